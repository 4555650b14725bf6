/*
 * Dagger factory for GsonParser, which needs no dependencies. create returns one shared factory
 * held in a nested class, and get builds a new GsonParser on every call.
 */
package com.welretra.tools.gson.parser;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GsonParser_Factory implements Factory<GsonParser> {
  @Override
  public GsonParser get() {
    return newInstance();
  }

  public static GsonParser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GsonParser newInstance() {
    return new GsonParser();
  }

  public static final class InstanceHolder {
    public static final GsonParser_Factory INSTANCE = new GsonParser_Factory();
  }
}
