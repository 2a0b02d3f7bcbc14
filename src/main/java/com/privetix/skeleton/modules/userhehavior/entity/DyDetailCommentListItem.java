package com.privetix.skeleton.modules.userhehavior.entity;

import java.util.List;

/**
 * One comment of a dynamic with the first replies to it. haveHideReply is set when it has more
 * replies than are listed, replyable when it can be replied to, isLastPop on the last popular one.
 */
public class DyDetailCommentListItem {

    public DyDetailCommentEntity comment;
    public List<DyDetailCommentEntity> reply;
    public boolean haveHideReply;
    public boolean replyable;
    public boolean isLastPop;

}
