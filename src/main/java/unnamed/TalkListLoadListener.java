package unnamed;

import com.privetix.imlibrary.data.entity.TalkExtraEntity;

import im.coco.sdk.talk.TalkInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 聊天列表加载监听器
 */
public interface TalkListLoadListener {
    /**
     * 返回加载完成的聊天列表
     * 
     * @param talkLists 聊天列表
     */
    void onTalkListLoaded(ArrayList<Map<TalkInfo, TalkExtraEntity>> talkLists);
}
