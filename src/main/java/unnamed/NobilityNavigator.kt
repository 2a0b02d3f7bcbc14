package unnamed

import android.content.Context

interface NobilityNavigator {
    fun openMyNobility(context: Context)
    fun openAllNobilityRecords(context: Context)
    fun openExperienceCard(context: Context, level: Int, resumeLevel: Int, isUseExp: Boolean)
    /**
     * Default arguments live on the interface; overriding functions inherit them and may not
     * redeclare them.
     */
    fun openNobility(context: Context, from: Int = 4, id: String = "", name: String = "", level: Int = 0)

    /** The nobility page with the default source. */
    fun openNoblePage(context: Context) = openNobility(context)

    /** The member centre (action code 49): the user's own nobility. */
    fun openMemberCenter(context: Context) = openMyNobility(context)
}
