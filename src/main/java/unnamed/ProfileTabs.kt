/*
 * Holds the Chinese tab labels of the profile page as constants in a companion object.
 */
package unnamed

class ProfileTabs {
    companion object {
        //猎人标签
        const val HUNTER = "猎人"

        //动态标签
        const val DYNAMIC = "动态"

        //评价标签
        const val REVIEW = "评价"

        //榜单标签
        const val RANKING = "榜单"

        //资料标签
        const val PROFILE = "资料"
    }
}
