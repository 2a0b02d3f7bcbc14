package com.privetix.skeleton.modules.usercenter.mine.entity;

/**
 * A tag category of the social profile (a game or a personality group), as the system defines
 * it or as the user owns it (then id is the user's and systemTagCategoryId the system's; "0" when
 * the user made it). isChecked 1 = chosen on the server, select = chosen now, isSelf 1 = the
 * user's own personality group, attach = added by the user in this edit.
 */
public class PersonalityCategoryEntity {

    public String id;
    public String systemTagCategoryId;
    public String tagCategoryName;
    public String tagIcon;
    public String tagImg;
    public int tagCategoryType;
    public int auditStatus;
    public int isChecked;
    public int isSelf;
    private boolean select;
    private boolean attach;

    public int isSelf() {
        return isSelf;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isAttach() {
        return attach;
    }

    public void setAttach(boolean attach) {
        this.attach = attach;
    }
}
