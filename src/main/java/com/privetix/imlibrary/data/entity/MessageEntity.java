/*
 * Groups IM message payload shapes as nested classes: hint text with styled ranges, system, order,
 * pre-room prepare and interactive notices. Each is a non-static inner class with a private
 * constructor, so only code inside MessageEntity can create one, and only through an enclosing
 * instance.
 */
package com.privetix.imlibrary.data.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;

import java.util.List;

public class MessageEntity {


    /**
     * IM 提示类型消息
     */
    class HintMessage{
        String content;
        List<FontInfo> fontInfos;

        private HintMessage() {}

        /** 消息文本，在工单中可能包含多种跳转的 key word**/
        class FontInfo{
            int start;
            int end;
            int color;
            int size;
            ActionInfo actionInfo;
        }
    }

    /**
     * 系统消息
     */
    class SystemMessage{
        String title;
        String cover;
        String content;

        ActionInfo actionInfo;
        String guidance;

        private SystemMessage() {}
    }

    /**
     * 订单消息
     */
    class OrderMessage{
        int type;

        String orderNumber;
        String orderName;

        long orderTime;
        int state;

        //工单状态
        String title;
        //支付时间
        long payTime;
        //工单内容
        String content;


        BaseUserInfo hunter;

        //引导文案
        String guidance;

        private OrderMessage() {}
    }

    /**
     * 准备消息相关(进入房间前的状态和数据)
     */
    class PrepareMessage {

        int state;
        String content;

        private PrepareMessage() {}
    }


    /** 互动消息之 点赞、分享、关注、评论 */
    class InteractiveMessage {
        //消息类型
        int type;
        //消息发送时间
        long time;


        CommentEntity comment;
        /**
         * Inner to InteractiveMessage, so it needs an enclosing instance; it holds a comment id
         * and that comment's text.
         */
        class CommentEntity{
            String commentId;
            String commentContent;
        }
        //动态内容
        BaseDynamicEntity dynamic;
        //谁发的
        BaseUserInfo user;
        //被其广播的用户
        BaseUserInfo toUser;

        private InteractiveMessage() {}
    }


}
