package com.privetix.hunter.order.di.scope

import javax.inject.Scope

/**
 * Scope of the order module's component: objects provided with it live as long as that component.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ForOrderApp
