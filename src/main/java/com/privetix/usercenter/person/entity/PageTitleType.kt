/*
 * Enumerates the section kinds that a PageTitle can carry as its type.
 */
package com.privetix.usercenter.person.entity

enum class PageTitleType {
    DESC, GUILD, TRICK, SERVICE, DYNAMIC, LIVEING, WONDERFUL_EVALUATE, LATEST_EVALUATE
}
