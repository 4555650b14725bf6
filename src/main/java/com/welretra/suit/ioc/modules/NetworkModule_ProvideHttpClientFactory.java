/*
 * Dagger factory for NetworkModule's IHttpClient binding: get() fetches the application Context
 * from appContextProvider and passes it to the module's provideHttpClient, which builds a new
 * client on each call.
 */
package com.welretra.suit.ioc.modules;

import android.content.Context;

import com.welretra.network.httpclient.interfaces.IHttpClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideHttpClientFactory implements Factory<IHttpClient> {
  public final NetworkModule module;

  // Supplies the Context for provideHttpClient; the factory does not cache it, so each get() asks
  // the provider again.
  public final Provider<Context> appContextProvider;

  public NetworkModule_ProvideHttpClientFactory(NetworkModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public IHttpClient get() {
    return provideHttpClient(module, appContextProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(NetworkModule module,
      Provider<Context> appContextProvider) {
    return new NetworkModule_ProvideHttpClientFactory(module, appContextProvider);
  }

  public static IHttpClient provideHttpClient(NetworkModule instance, Context context) {
    // Rejects a null client with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideHttpClient(context));
  }
}
