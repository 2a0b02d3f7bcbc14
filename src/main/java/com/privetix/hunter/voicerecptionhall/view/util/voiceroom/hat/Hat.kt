/*
 * Hat levels for male and female users: each pairs an inclusive min to max value range with a
 * drawable, and the three ranges run on from 100 with no gaps.
 */
package com.privetix.hunter.voicerecptionhall.view.util.voiceroom.hat

import android.support.annotation.DrawableRes

import com.privetix.hunter.voicerecptionhall.R

enum class Hat constructor(val minValue: Int, val maxValue: Int, @param:DrawableRes val resId: Int) {

    /*

    排名 >= 100 等级1
    排名 >= 1000 等级2
    排名 >= 5200 等级3
     */
    MALE_LEVEL_ONE(100, 999, R.drawable.ic_male_hat_level_1),
    MALE_LEVEL_TWO(1000, 5199, R.drawable.ic_male_hat_level_2),
    /**
     * Integer.MAX_VALUE makes the top level open-ended; values under 100 match no level.
     */
    MALE_LEVEL_THREE(5200, Integer.MAX_VALUE, R.drawable.ic_male_hat_level_3),


    FEMALE_LEVEL_ONE(100, 999, R.drawable.ic_female_hat_level_1),
    FEMALE_LEVEL_TWO(1000, 5199, R.drawable.ic_female_hat_level_2),
    FEMALE_LEVEL_THREE(5200, Integer.MAX_VALUE, R.drawable.ic_female_hat_level_3)

}
