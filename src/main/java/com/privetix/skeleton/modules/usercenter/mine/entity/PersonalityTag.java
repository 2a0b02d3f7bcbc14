package com.privetix.skeleton.modules.usercenter.mine.entity;

/**
 * A tag of the social profile, as the system defines it or as the user owns it (then id is the
 * user's and systemTagId the system's; "0" when the user made it). isChecked 1 = chosen on the
 * server, select = chosen now, isCreatedTagCatByUser 1 = its category was made by the user.
 */
public class PersonalityTag {

    public String id;
    public String systemTagId;
    public String tagCategoryId;
    public String tagName;
    public int auditStatus;
    public int isChecked;
    public int isCreatedTagCatByUser;
    private boolean select;

    /**
     * A tag the user makes now in the given category: it has no id on the server yet ("0" for
     * both ids) and starts chosen.
     */
    public static PersonalityTag newPersonalityTag(String categoryId, String tagName) {
        PersonalityTag tag = new PersonalityTag();
        tag.id = "0";
        tag.systemTagId = "0";
        tag.tagCategoryId = categoryId;
        tag.tagName = tagName;
        tag.select = true;
        return tag;
    }

    public void setCreatedTagCatByUser(int createdTagCatByUser) {
        this.isCreatedTagCatByUser = createdTagCatByUser;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Takes the chosen state the server gave (isChecked) as the current choice.
     */
    public void reInit() {
        select = isChecked == 1;
    }
}
