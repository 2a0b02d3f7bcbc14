package com.privetix.usercenter.userstates.entity;

/** A game of the new user's guide, as GuideGameInfoHolder keeps them in lists; callers read no field. */
public class GuideAlreadyPlayGameInfo {
}
