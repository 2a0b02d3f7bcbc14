package com.privetix.skeleton.modules.dynamic.entity;

/**
 * One filter config of a hunter system category, as the server sends it. valueType is "radio",
 * "tagcheckbox" or "indexcheckbox".
 */
public class HunterSystemCategoryConfigEntity {

    public int id;
    public String configName;
    public String valueType;

}
