package com.privetix.skeleton.modules.dynamic.entity

/** Row types of the open-theme-service forms (ThemeServiceListItemEntity.itemType). */
const val TYPE_OPEN_THEME_GAME = 0
const val TYPE_OPEN_THEME_INPUT_TEXT = 1
const val TYPE_OPEN_THEME_JUMP_TEXT = 2
const val TYPE_OPEN_THEME_MORE_CONFIG = 3

/** How a service config is edited (SystemThemeServiceConfigEntity.editLimit): in place, or on its own page. */
const val TYPE_EDIT_LIMIT_EDIT = 1
const val TYPE_EDIT_LIMIT_JUMP = 2

/** Price modes of a theme service (ApplyPriceItemEntity.priceType): by time, by round, by count. */
const val TYPE_MODE_PRICE_TIME = 1
const val TYPE_MODE_PRICE_ROUND = 2
const val TYPE_MODE_PRICE_FREQUENCY = 3
