package com.privetix.skeleton.modules.usercenter.mine.entity;

/**
 * A nobility trial card the user owns: the card (level, name, days) and the user's copy of it
 * (id, status, end, and whether it is the one in use).
 */
public class NobilityExperienceCardBean {

    public ExperienceCard nobilityExperienceCard;

    public OwnExperienceCard nobilityOwnExperienceCard;

    public static class ExperienceCard {

        public int nobilityLevel;

        public String cardName;

        public int nobilityDays;
    }

    public static class OwnExperienceCard {

        public String id;

        public int cardStatus;

        public String deadlineFormat;

        public boolean use;

        public boolean isUse() {
            return use;
        }
    }
}
