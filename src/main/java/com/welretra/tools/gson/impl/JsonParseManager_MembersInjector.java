/*
 * Dagger members injector that fills JsonParseManager.jsonParser. injectMembers asks the provider
 * for a parser on every call. The static injectJsonParser writes the field directly, and
 * JsonParseManager_Factory calls it too, so the field has to be reachable from this package.
 */
package com.welretra.tools.gson.impl;

import com.welretra.tools.gson.interfaces.IJsonParser;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class JsonParseManager_MembersInjector implements MembersInjector<JsonParseManager> {
  public final Provider<IJsonParser> jsonParserProvider;

  public JsonParseManager_MembersInjector(Provider<IJsonParser> jsonParserProvider) {
    this.jsonParserProvider = jsonParserProvider;
  }

  public static MembersInjector<JsonParseManager> create(Provider<IJsonParser> jsonParserProvider) {
    return new JsonParseManager_MembersInjector(jsonParserProvider);
  }

  @Override
  public void injectMembers(JsonParseManager instance) {
    injectJsonParser(instance, jsonParserProvider.get());
  }

  @InjectedFieldSignature("com.welretra.tools.gson.impl.JsonParseManager.jsonParser")
  public static void injectJsonParser(JsonParseManager instance, IJsonParser jsonParser) {
    // Any value the field already holds is overwritten.
    instance.jsonParser = jsonParser;
  }
}
