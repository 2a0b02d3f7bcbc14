package com.privetix.medialibrary.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Objects of which the media component keeps one instance.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ForMediaApp {
}
