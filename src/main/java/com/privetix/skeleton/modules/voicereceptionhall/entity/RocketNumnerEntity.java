package com.privetix.skeleton.modules.voicereceptionhall.entity;

/**
 * 可用火箭数、排队等待数和是否可使用加倍卡
 */
public class RocketNumnerEntity {

    private int number;
    private int waitNumber;
    private int useDouble;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getWaitNumber() {
        return waitNumber;
    }

    public void setWaitNumber(int waitNumber) {
        this.waitNumber = waitNumber;
    }

    public int getUseDouble() {
        return useDouble;
    }

    public void setUseDouble(int useDouble) {
        this.useDouble = useDouble;
    }
}
