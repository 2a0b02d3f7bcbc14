package com.privetix.skeleton.modules.database.entity;

/**
 * A group helper message: an operation (apply, gain, join, ...) on an IM group, the group it
 * concerns and the user who did it.
 */
public class ImGroupOperationEntity {

    private static final String GROUP_APPLY = "GroupApply";
    private static final String GROUP_GAIN = "GroupGain";
    private static final String GROUP_JOIN = "GroupJoin";

    private int applyId;
    private String operation;
    private String operationBid;
    private String operationNickName;
    private String gid;
    private String gName;
    private String createBid;
    private String groupPortrait;
    private String intro;
    private int type;
    private int status;

    public static String getGroupApply() {
        return GROUP_APPLY;
    }

    public static String getGroupGain() {
        return GROUP_GAIN;
    }

    public static String getGroupJoin() {
        return GROUP_JOIN;
    }

    public static boolean isGroupGain(String operation) {
        return GROUP_GAIN.equals(operation);
    }

    public int getApplyId() {
        return applyId;
    }

    public String getOperation() {
        return operation;
    }

    public String getOperationBid() {
        return operationBid;
    }

    public String getOperationNickName() {
        return operationNickName;
    }

    public String getGid() {
        return gid;
    }

    public String getgName() {
        return gName;
    }

    public String getCreateBid() {
        return createBid;
    }

    public String getGroupPortrait() {
        return groupPortrait;
    }

    public String getIntro() {
        return intro;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
