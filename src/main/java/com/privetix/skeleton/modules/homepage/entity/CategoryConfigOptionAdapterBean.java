package com.privetix.skeleton.modules.homepage.entity;

/**
 * One option of a category filter config as the filter grid shows it: id, name, whether it is
 * the group's single-choice ("不限") item and whether it is selected.
 */
public class CategoryConfigOptionAdapterBean {

    private String optionId;
    private String optionName;
    private boolean radioItem;
    private boolean selected;

    public CategoryConfigOptionAdapterBean() {
    }

    /**
     * A copy of another option, so a view can change selections without touching the source.
     */
    public CategoryConfigOptionAdapterBean(CategoryConfigOptionAdapterBean other) {
        this.optionId = other.optionId;
        this.optionName = other.optionName;
        this.radioItem = other.radioItem;
        this.selected = other.selected;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public boolean isRadioItem() {
        return radioItem;
    }

    public void setRadioItem(boolean radioItem) {
        this.radioItem = radioItem;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
