/*
 * Dagger factory for the IJsonParser binding: get() pulls a GsonParser from its provider and
 * passes it to the module's provideIJsonParser, whose result becomes the bound value. The static
 * create and provideIJsonParser methods let component code build the factory, or call the module
 * without keeping a factory.
 */
package com.welretra.suit.di.module;

import com.welretra.tools.gson.interfaces.IJsonParser;
import com.welretra.tools.gson.parser.GsonParser;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SuitDependedAppComponentModule_ProvideIJsonParserFactory implements Factory<IJsonParser> {
  public final SuitDependedAppComponentModule module;

  public final Provider<GsonParser> jsonParserProvider;

  public SuitDependedAppComponentModule_ProvideIJsonParserFactory(SuitDependedAppComponentModule module,
      Provider<GsonParser> jsonParserProvider) {
    this.module = module;
    this.jsonParserProvider = jsonParserProvider;
  }

  @Override
  public IJsonParser get() {
    // No caching here: each call asks jsonParserProvider again, so any reuse comes from a scoping
    // wrapper placed around this factory.
    return provideIJsonParser(module, jsonParserProvider.get());
  }

  public static SuitDependedAppComponentModule_ProvideIJsonParserFactory create(
      SuitDependedAppComponentModule module, Provider<GsonParser> jsonParserProvider) {
    return new SuitDependedAppComponentModule_ProvideIJsonParserFactory(module, jsonParserProvider);
  }

  public static IJsonParser provideIJsonParser(SuitDependedAppComponentModule instance,
      GsonParser jsonParser) {
    // A null from the module method is rejected with a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideIJsonParser(jsonParser));
  }
}
