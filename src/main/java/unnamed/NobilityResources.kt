/*
 * Maps a nobility level key string to the drawable resource for each place a level is shown: tags,
 * large and medium badges, name icons, square backgrounds, order and dialog backgrounds, labels
 * and avatar frames. Every function compares the key against the same seven NobilityLevel keys in
 * the same order, using string equality, and returns 0 for any other key, including an empty
 * string. Since 0 is never a valid resource ID, callers must treat it as "no drawable" before
 * using the result.
 */
package unnamed

import com.privetix.skeleton.modules.nobility.NobilityLevel
import com.privetix.ui.R

/**
 * Returns the tag drawable. Matching is exact and case-sensitive, so a key that differs from a
 * NobilityLevel key only by case returns 0.
 */
fun getNobilityTagIcon(nobilityLevel: String): Int {
    return when(nobilityLevel) {
        NobilityLevel.Ranger.key -> R.drawable.uc_icon_nobility_ranger_tag
        NobilityLevel.Swordman.key -> R.drawable.uc_icon_nobility_sword_tag
        NobilityLevel.Knight.key -> R.drawable.uc_icon_nobility_knight_tag
        NobilityLevel.Duke.key -> R.drawable.uc_icon_nobility_duke_tag
        NobilityLevel.Prince.key -> R.drawable.uc_icon_nobility_prince_tag
        NobilityLevel.King.key -> R.drawable.uc_icon_nobility_king_tag
        NobilityLevel.Emperor.key -> R.drawable.uc_icon_nobility_emperor_tag
        else -> 0
    }
}

/**
 * Returns the 250-suffixed badge, with the same key set and 0 fallback as the tag lookup. Adding a
 * level means adding a branch here and in every sibling function.
 */
fun getNobilityLargeIcon(nobilityLevel: String): Int {
    return when(nobilityLevel) {
        NobilityLevel.Ranger.key -> R.drawable.uc_icon_nobility_ranger_250
        NobilityLevel.Swordman.key -> R.drawable.uc_icon_nobility_swordman_250
        NobilityLevel.Knight.key -> R.drawable.uc_icon_nobility_knight_250
        NobilityLevel.Duke.key -> R.drawable.uc_icon_nobility_duke_250
        NobilityLevel.Prince.key -> R.drawable.uc_icon_nobility_prince_250
        NobilityLevel.King.key -> R.drawable.uc_icon_nobility_king_250
        NobilityLevel.Emperor.key -> R.drawable.uc_icon_nobility_emperor_250
        else -> 0
    }
}

/**
 * This is the 52-suffixed counterpart of getNobilityLargeIcon. Keep the two in step so that a
 * level never has one size without the other.
 */
fun getNobilityMediumIcon(nobilityLevel: String): Int {
    return when(nobilityLevel) {
        NobilityLevel.Ranger.key -> R.drawable.uc_icon_nobility_ranger_52
        NobilityLevel.Swordman.key -> R.drawable.uc_icon_nobility_swordman_52
        NobilityLevel.Knight.key -> R.drawable.uc_icon_nobility_knight_52
        NobilityLevel.Duke.key -> R.drawable.uc_icon_nobility_duke_52
        NobilityLevel.Prince.key -> R.drawable.uc_icon_nobility_prince_52
        NobilityLevel.King.key -> R.drawable.uc_icon_nobility_king_52
        NobilityLevel.Emperor.key -> R.drawable.uc_icon_nobility_emperor_52
        else -> 0
    }
}

/**
 * Returns the name-icon drawable for the level. An unknown key yields 0 rather than some default
 * level's icon, unlike getZodiacIcon, which falls back to a fixed drawable.
 */
fun getNobilityNameIcon(nobilityLevel: String): Int {
    return when(nobilityLevel) {
        NobilityLevel.Ranger.key -> R.drawable.uc_icon_name_ranger
        NobilityLevel.Swordman.key -> R.drawable.uc_icon_name_swordman
        NobilityLevel.Knight.key -> R.drawable.uc_icon_name_knight
        NobilityLevel.Duke.key -> R.drawable.uc_icon_name_duke
        NobilityLevel.Prince.key -> R.drawable.uc_icon_name_prince
        NobilityLevel.King.key -> R.drawable.uc_icon_name_king
        NobilityLevel.Emperor.key -> R.drawable.uc_icon_name_emperor
        else -> 0
    }
}

/**
 * Returns the plain square background. The two functions below return its exp and exp-bottom
 * variants for the same key.
 */
fun getNobilitySquareBackground(nobilityLevel: String): Int {
    return when(nobilityLevel) {
        NobilityLevel.Ranger.key -> R.drawable.uc_bg_nobility_ranger_square
        NobilityLevel.Swordman.key -> R.drawable.uc_bg_nobility_swordman_square
        NobilityLevel.Knight.key -> R.drawable.uc_bg_nobility_knight_square
        NobilityLevel.Duke.key -> R.drawable.uc_bg_nobility_duke_square
        NobilityLevel.Prince.key -> R.drawable.uc_bg_nobility_prince_square
        NobilityLevel.King.key -> R.drawable.uc_bg_nobility_king_square
        NobilityLevel.Emperor.key -> R.drawable.uc_bg_nobility_emperor_square
        else -> 0
    }
}


/**
 * Returns the square background variant with exp. It pairs with
 * getNobilitySquareExpBottomBackground, so both should be called with the same key to get matching
 * pieces.
 */
fun getNobilitySquareExpBackground(nobilityLevel: String): Int {
    return when(nobilityLevel) {
        NobilityLevel.Ranger.key -> R.drawable.uc_bg_nobility_ranger_square_with_exp
        NobilityLevel.Swordman.key -> R.drawable.uc_bg_nobility_swordman_square_with_exp
        NobilityLevel.Knight.key -> R.drawable.uc_bg_nobility_knight_square_with_exp
        NobilityLevel.Duke.key -> R.drawable.uc_bg_nobility_duke_square_with_exp
        NobilityLevel.Prince.key -> R.drawable.uc_bg_nobility_prince_square_with_exp
        NobilityLevel.King.key -> R.drawable.uc_bg_nobility_king_square_with_exp
        NobilityLevel.Emperor.key -> R.drawable.uc_bg_nobility_emperor_square_with_exp
        else -> 0
    }
}

/**
 * Returns the bottom piece of the exp square background. It returns 0 under the same conditions as
 * its siblings.
 */
fun getNobilitySquareExpBottomBackground(nobilityLevel: String): Int {
    return when(nobilityLevel) {
        NobilityLevel.Ranger.key -> R.drawable.uc_bg_nobility_ranger_square_with_exp_bottom
        NobilityLevel.Swordman.key -> R.drawable.uc_bg_nobility_swordman_square_with_exp_bottom
        NobilityLevel.Knight.key -> R.drawable.uc_bg_nobility_knight_square_with_exp_bottom
        NobilityLevel.Duke.key -> R.drawable.uc_bg_nobility_duke_square_with_exp_bottom
        NobilityLevel.Prince.key -> R.drawable.uc_bg_nobility_prince_square_with_exp_bottom
        NobilityLevel.King.key -> R.drawable.uc_bg_nobility_king_square_with_exp_bottom
        NobilityLevel.Emperor.key -> R.drawable.uc_bg_nobility_emperor_square_with_exp_bottom
        else -> 0
    }
}

/**
 * Returns the rounded order background per level. It uses the order_ resource prefix instead of
 * uc_, but follows the same key order and 0 fallback.
 */
fun getNobilityOrderBackground(nobilityLevel: String): Int {
    return when(nobilityLevel) {
        NobilityLevel.Ranger.key -> R.drawable.order_bg_round_ranger
        NobilityLevel.Swordman.key -> R.drawable.order_bg_round_swordman
        NobilityLevel.Knight.key -> R.drawable.order_bg_round_knight
        NobilityLevel.Duke.key -> R.drawable.order_bg_round_duke
        NobilityLevel.Prince.key -> R.drawable.order_bg_round_prince
        NobilityLevel.King.key -> R.drawable.order_bg_round_king
        NobilityLevel.Emperor.key -> R.drawable.order_bg_round_emperor
        else -> 0
    }
}

/**
 * Returns the dialog background. The drawable names carry the level's position, 1 to 7, in the
 * same order as the branches, from Ranger to Emperor.
 */
fun getNobilityDialogBackground(nobilityLevel: String): Int {
    return when(nobilityLevel) {
        NobilityLevel.Ranger.key -> R.drawable.uc_bg_dialog_ranger_1
        NobilityLevel.Swordman.key -> R.drawable.uc_bg_dialog_swordman_2
        NobilityLevel.Knight.key -> R.drawable.uc_bg_dialog_knight_3
        NobilityLevel.Duke.key -> R.drawable.uc_bg_dialog_duke_4
        NobilityLevel.Prince.key -> R.drawable.uc_bg_dialog_prince_5
        NobilityLevel.King.key -> R.drawable.uc_bg_dialog_king_6
        NobilityLevel.Emperor.key -> R.drawable.uc_bg_dialog_emperor_7
        else -> 0
    }
}


/**
 * Returns the small label icon. As in the tag lookup, the Swordman case maps to a sword-named
 * drawable.
 */
fun getNobilityLabelIcon(nobilityLevel: String): Int {
    return when(nobilityLevel) {
        NobilityLevel.Ranger.key -> R.drawable.uc_icon_label_ranger_small
        NobilityLevel.Swordman.key -> R.drawable.uc_icon_label_sword_small
        NobilityLevel.Knight.key -> R.drawable.uc_icon_label_knight_small
        NobilityLevel.Duke.key -> R.drawable.uc_icon_label_duke_small
        NobilityLevel.Prince.key -> R.drawable.uc_icon_label_prince_small
        NobilityLevel.King.key -> R.drawable.uc_icon_label_king_small
        NobilityLevel.Emperor.key -> R.drawable.uc_icon_label_emperor_small
        else -> 0
    }
}


/**
 * Returns the avatar frame drawable, numbered 1 to 7 in the same order as the dialog backgrounds.
 * An unknown key gives 0, meaning no frame drawable.
 */
fun getNobilityAvatarFrame(nobilityLevel: String): Int {
    return when(nobilityLevel) {
        NobilityLevel.Ranger.key -> R.drawable.uc_icon_avatar_ranger_1
        NobilityLevel.Swordman.key -> R.drawable.uc_icon_avatar_sword_2
        NobilityLevel.Knight.key -> R.drawable.uc_icon_avatar_knight_3
        NobilityLevel.Duke.key -> R.drawable.uc_icon_avatar_duke_4
        NobilityLevel.Prince.key -> R.drawable.uc_icon_avatar_prince_5
        NobilityLevel.King.key -> R.drawable.uc_icon_avatar_king_6
        NobilityLevel.Emperor.key -> R.drawable.uc_icon_avatar_emperor_7
        else -> 0
    }
}
