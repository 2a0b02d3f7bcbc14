package com.privetix.usercenter.sidebar.entity;

/**
 * One row of a list indexed by a letter side bar: the item's id and name, the letter it is filed
 * under ("#" for names that start with no letter) and whether it is selected.
 */
public class SortEntity {
    private int id;
    private String name;
    private String sortLetters;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
