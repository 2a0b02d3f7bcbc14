package com.privetix.renvilin.homepagelib.entity

/**
 * One hunter of the new high-quality hunter answer's hunterList. The page shows
 * categoryHunterList; the fields of these entries are not read by the app.
 */
class HunterListInfo
