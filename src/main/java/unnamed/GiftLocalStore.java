package unnamed;

import com.privetix.skeleton.modules.database.entity.GiftInfo;
import com.privetix.skeleton.modules.database.entity.GiftsListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift lists stored locally, keyed by one String, with a second String on the per-list calls.
 */
public interface GiftLocalStore {


    boolean hasGifts(String str, String str2);

    void saveGifts(String str, String str2, List<GiftInfo> giftInfos);

    /**
     * Takes gifts already split into nested lists, one inner list per group.
     */
    void saveGiftGroups(String str, String str2, ArrayList<ArrayList<GiftInfo>> giftsList);

    void clearGifts(String str);

    void appendGifts(String str, String str2, ArrayList<GiftInfo> giftInfos);

    GiftsListEntity getGifts(String str);

    boolean hasCache(String str);
}
