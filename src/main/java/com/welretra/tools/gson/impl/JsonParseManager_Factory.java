/*
 * Dagger factory for JsonParseManager. get builds the manager with its no-argument constructor,
 * then sets its jsonParser field through the members injector using the provider. Each get returns
 * a new manager. Whether the parser is shared depends on the provider's scope.
 */
package com.welretra.tools.gson.impl;

import com.welretra.tools.gson.interfaces.IJsonParser;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class JsonParseManager_Factory implements Factory<JsonParseManager> {
  public final Provider<IJsonParser> jsonParserProvider;

  public JsonParseManager_Factory(Provider<IJsonParser> jsonParserProvider) {
    this.jsonParserProvider = jsonParserProvider;
  }

  @Override
  public JsonParseManager get() {
    JsonParseManager instance = newInstance();
    // The provider is asked again on every get, before the manager is returned.
    JsonParseManager_MembersInjector.injectJsonParser(instance, jsonParserProvider.get());
    return instance;
  }

  public static JsonParseManager_Factory create(Provider<IJsonParser> jsonParserProvider) {
    return new JsonParseManager_Factory(jsonParserProvider);
  }

  public static JsonParseManager newInstance() {
    return new JsonParseManager();
  }
}
