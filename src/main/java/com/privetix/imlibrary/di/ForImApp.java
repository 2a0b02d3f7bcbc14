package com.privetix.imlibrary.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * IM服务范围内可以单例的对象
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ForImApp {
}
