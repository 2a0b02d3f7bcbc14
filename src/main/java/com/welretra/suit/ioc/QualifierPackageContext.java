package com.welretra.suit.ioc;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks an injected Context as the package context (the one the cache stores are opened with).
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface QualifierPackageContext {
}
