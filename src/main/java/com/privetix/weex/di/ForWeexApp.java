package com.privetix.weex.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of the Weex component: one Weex storage and one upload manager per component.
 */
@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ForWeexApp {
}
