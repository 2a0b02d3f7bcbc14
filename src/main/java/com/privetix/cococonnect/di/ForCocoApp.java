package com.privetix.cococonnect.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Objects kept once for the whole Coco connection component.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ForCocoApp {
}
