package com.privetix.usercenter.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Objects of which the user centre's app component graph keeps one instance.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ForAppCmp {
}
