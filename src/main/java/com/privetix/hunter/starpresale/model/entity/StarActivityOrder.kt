package com.privetix.hunter.starpresale.model.entity

/**
 * Unlike the Parcelable entities, every field is required and immutable. status, lotteryQuality,
 * lotteryQualityLock and luckyDog are plain Int codes listed on each field, so nothing checks
 * their range.
 */
data class StarActivityOrder(
        /**
         * 订单id
         */
        val id: Int,
        /**
         * 发单方uid
         */
        val bid: String,
        /**
         * 活动ID
         */
        val activityId: Int,
        /**
         * 活动类型ID
         */
        val categoryId: Int,
        /**
         * 角色 A-接单方 B-发单方
         */
        val role: String,
        /**
         * 枚举值
        1-已下单/付款未发货
        2-已接单/已发货未收货
        3-已接单/已收货
        4-已到期/未完成
        5-已完成(等待结算)
        6-已结算(已提现)
        7-已提现
         */
        val status: Int,
        /**
         * 下单时间
         */
        val createTime: Long,
        /**
         * 下单时游戏段位图标
         */
        val levelPic: String,
        /**
         * 下单时游戏区配置ID
         */
        val gameAreaConfigId: String,
        /**
         * 段位ID
         */
        val levelConfigId: Int,
        /**
         * 是否已抽免单 0-未抽 1-已抽
         */
        val lotteryQuality: Int,
        /**
         * 免单机会是否已绑定订单 0-否 1-是
         */
        val lotteryQualityLock: Int,
        /**
         * 免单抽奖时间戳
         */
        val enrollLotteryTime: Int,
        /**
         * 是否已中奖 0-未中奖 1-运营那边未操作 2-已发货 3-未填写实物中奖信息 4-已填写实物中奖信息
         */
        val luckyDog: Int
)
