package com.welretra.suit.ioc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Objects of which an activity's component keeps one instance for the activity's life.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ForActivity {
}
