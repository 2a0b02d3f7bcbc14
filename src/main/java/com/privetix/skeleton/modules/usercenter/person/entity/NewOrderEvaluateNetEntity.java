package com.privetix.skeleton.modules.usercenter.person.entity;

import java.util.List;

/**
 * One page of a hunter's reviews: the highlighted ("wonderful") ones and the ordinary ones.
 */
public class NewOrderEvaluateNetEntity {

    private List<OrderEvaluateListEntity> evaluateWonderfulList;

    private List<OrderEvaluateListEntity> orderEvaluateList;

    public List<OrderEvaluateListEntity> getEvaluateWonderfulList() {
        return evaluateWonderfulList;
    }

    public List<OrderEvaluateListEntity> getOrderEvaluateList() {
        return orderEvaluateList;
    }
}
