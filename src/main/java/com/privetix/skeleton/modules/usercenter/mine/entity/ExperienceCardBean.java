package com.privetix.skeleton.modules.usercenter.mine.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's nobility trial cards, with the user's nobility (which card it runs on).
 */
public class ExperienceCardBean {

    public List<NobilityExperienceCardBean> experienceCardList = new ArrayList<>();

    public Nobility nobility;

    public static class Nobility {

        public String ownCardId;
    }
}
