package com.privetix.skeleton.modules.usercenter.mine.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

/**
 * One user in the list to add to the black list: the user, when the relation began, whether the
 * user is already black-listed (inBlackList 1) and whether it is ticked in the list.
 */
public class BlackListDataEntity {

    public BaseUserInfo user;

    public String createTimeFormat;

    public int inBlackList;

    public boolean isSelect;

}
