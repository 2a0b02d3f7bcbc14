/*
 * Holds a single URL string that may be null, so readers must check for null.
 */
package com.privetix.usercenter.nobility.entity

data class NobilityDetailPrivilege(val url:String?)
