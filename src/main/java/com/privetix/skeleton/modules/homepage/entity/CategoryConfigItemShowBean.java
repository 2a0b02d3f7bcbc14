package com.privetix.skeleton.modules.homepage.entity;

import java.util.ArrayList;

/**
 * One filter config group as the filter dialog shows it: its name and id, whether one option or
 * several may be chosen, its options, the chosen ones, and whether the group is folded.
 */
public class CategoryConfigItemShowBean {

    public String configId;

    public String configName;

    public boolean isRadio;

    public boolean isHiding;

    public ArrayList<CategoryConfigOptionAdapterBean> optionList = new ArrayList<>();

    public ArrayList<CategoryConfigOptionAdapterBean> selectedOptionList = new ArrayList<>();

}
