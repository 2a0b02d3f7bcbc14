package com.privetix.usercenter.nobility.entity

/**
 * Placeholder row of the nobility detail list, shown in place of the nobility items while the
 * user has none. It carries no data; one instance stands for the row.
 */
class NobilityDetailEmpty
