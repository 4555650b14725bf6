package com.welretra.suit.ioc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * 与 Activity 同生命周期
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ForActivity {
}
