package com.welretra.suit.ioc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * 标记 Application 的 Context
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface QualifierApplicationContext {
}
