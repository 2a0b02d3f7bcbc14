/*
 * Serves as the negative action of the delete-category dialog. It removes the category from
 * SocialTagCache by the entity's id, then refreshes the selected-games section and the full game
 * list.
 */
package com.privetix.usercenter.mine.show.activity

import android.view.View
import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityCategoryEntity
import unnamed.SocialTagCache

internal class CategorySelectClickListener(
    private val entity: PersonalityCategoryEntity,
    private val activity: EditPersonalityActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        SocialTagCache.removeGameCategory(entity.id)
        activity.refreshGameTagsSection()
        activity.totalGameTagAdapter.notifyDataSetChanged()
    }
}
