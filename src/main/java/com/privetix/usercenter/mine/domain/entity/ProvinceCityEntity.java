package com.privetix.usercenter.mine.domain.entity;

import java.util.List;

/**
 * One province of the bundled province list (province.json): its name and the names of its cities.
 */
public class ProvinceCityEntity {

    private String name;

    private List<String> city;

    public String getName() {
        return name;
    }

    public List<String> getCity() {
        return city;
    }
}
