package com.privetix.skeleton.modules.dynamic.entity;

/**
 * One option of a hunter system category config; weight orders options such as technical levels.
 */
public class HunterSystemCategoryConfigOptionEntity {

    public int id;
    public int configId;
    public String option;
    public int weight;

}
