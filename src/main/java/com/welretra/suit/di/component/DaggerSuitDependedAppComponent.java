/*
 * Builds the singleton app-wide graph that supplies two contexts, the Application, an HTTP client
 * and JSON parsing objects. build() fills in defaults, and the constructor calls initialize()
 * once. initialize() wraps each factory in DoubleCheck, so each binding is created lazily on first
 * request and then reused. Dependencies flow between providers: the HTTP client receives the
 * application-context provider, and the JSON side chains GsonParser into IJsonParser, then
 * JsonParseManager, then IJsonParseManager. The activity and service components read all of these
 * bindings through this type's getters.
 */
package com.welretra.suit.di.component;

import android.app.Application;
import android.content.Context;

import com.welretra.network.httpclient.interfaces.IHttpClient;
import com.welretra.suit.di.module.SuitDependedAppComponentModule;
import com.welretra.suit.di.module.SuitDependedAppComponentModule_ProvideIGsonManagerFactory;
import com.welretra.suit.di.module.SuitDependedAppComponentModule_ProvideIJsonParserFactory;
import com.welretra.suit.di.module.SuitNoScopeModules;
import com.welretra.suit.ioc.modules.BaseAppModule;
import com.welretra.suit.ioc.modules.BaseAppModule_ProvideAppContextFactory;
import com.welretra.suit.ioc.modules.BaseAppModule_ProvideApplicationFactory;
import com.welretra.suit.ioc.modules.BasePackageContextModule;
import com.welretra.suit.ioc.modules.BasePackageContextModule_ProvideAppContextFactory;
import com.welretra.suit.ioc.modules.NetworkModule;
import com.welretra.suit.ioc.modules.NetworkModule_ProvideHttpClientFactory;
import com.welretra.tools.gson.impl.JsonParseManager;
import com.welretra.tools.gson.impl.JsonParseManager_Factory;
import com.welretra.tools.gson.interfaces.IJsonParseManager;
import com.welretra.tools.gson.interfaces.IJsonParser;
import com.welretra.tools.gson.parser.GsonParser;
import com.welretra.tools.gson.parser.GsonParser_Factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSuitDependedAppComponent implements SuitDependedAppComponent {
  public final DaggerSuitDependedAppComponent suitDependedAppComponent = this;

  // Application context from BaseAppModule. It backs applicationContext() and is also fed to the
  // HTTP client factory.
  public Provider<Context> provideAppContextProvider;

  // Context from BasePackageContextModule, backing packageContext(). It is a separate provider
  // from the application-context one, even though both produce a Context.
  public Provider<Context> provideAppContextProvider2;

  public Provider<Application> provideApplicationProvider;

  public Provider<IHttpClient> provideHttpClientProvider;

  public Provider<IJsonParser> provideIJsonParserProvider;

  public Provider<IJsonParseManager> provideIGsonManagerProvider;

  // Intermediate binding that no getter exposes; it only feeds provideIGsonManagerProvider.
  public Provider<JsonParseManager> jsonParseManagerProvider;

  // Intermediate binding that no getter exposes; it only feeds provideIJsonParserProvider.
  public Provider<GsonParser> gsonParserProvider;

  private DaggerSuitDependedAppComponent(
      SuitDependedAppComponentModule suitDependedAppComponentModuleParam,
      BasePackageContextModule basePackageContextModuleParam, BaseAppModule baseAppModuleParam,
      NetworkModule networkModuleParam) {

    initialize(suitDependedAppComponentModuleParam, basePackageContextModuleParam, baseAppModuleParam, networkModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }


  @SuppressWarnings("unchecked")
  public final void initialize(
      final SuitDependedAppComponentModule suitDependedAppComponentModuleParam,
      final BasePackageContextModule basePackageContextModuleParam,
      final BaseAppModule baseAppModuleParam, final NetworkModule networkModuleParam) {

    // Must be assigned before the HTTP client provider below, which is created from this field.
    // Moving it later would pass null into that factory.
    this.provideAppContextProvider = DoubleCheck.provider(BaseAppModule_ProvideAppContextFactory.create(baseAppModuleParam));

    this.provideAppContextProvider2 =  DoubleCheck.provider(BasePackageContextModule_ProvideAppContextFactory.create(basePackageContextModuleParam));

    this.provideApplicationProvider =  DoubleCheck.provider(BaseAppModule_ProvideApplicationFactory.create(baseAppModuleParam));

    this.provideHttpClientProvider =  DoubleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(networkModuleParam, provideAppContextProvider));

    // From here the order follows the JSON dependency chain. Each provider is built from the one
    // assigned just before it, so any reordering would hand a still-null field to a factory.
    this.gsonParserProvider =  DoubleCheck.provider(GsonParser_Factory.create());

    this.provideIJsonParserProvider = DoubleCheck.provider(SuitDependedAppComponentModule_ProvideIJsonParserFactory.create(suitDependedAppComponentModuleParam, gsonParserProvider));

    this.jsonParseManagerProvider =  DoubleCheck.provider(JsonParseManager_Factory.create(provideIJsonParserProvider));

    this.provideIGsonManagerProvider =  DoubleCheck.provider(SuitDependedAppComponentModule_ProvideIGsonManagerFactory.create(suitDependedAppComponentModuleParam, jsonParseManagerProvider));

  }

  @Override
  public Context applicationContext() {
    return provideAppContextProvider.get();
  }

  @Override
  public Context packageContext() {
    return provideAppContextProvider2.get();
  }

  @Override
  public Application application() {
    return provideApplicationProvider.get();
  }

  @Override
  public IHttpClient httpClient() {
    // Repeated calls return the same client because of the DoubleCheck wrapper, which matches the
    // @Singleton scope on the interface.
    return provideHttpClientProvider.get();
  }

  @Override
  public IJsonParseManager getJsonParseManager() {
    return provideIGsonManagerProvider.get();
  }

  @Override
  public IJsonParser getIJsonParser() {
    return provideIJsonParserProvider.get();
  }

  // Holds the four module inputs. Each setter rejects null and returns this.
  public static final class Builder {
    public NetworkModule networkModule;

    public BaseAppModule baseAppModule;

    public BasePackageContextModule basePackageContextModule;

    public SuitDependedAppComponentModule suitDependedAppComponentModule;

    private Builder() {
    }

    public Builder suitDependedAppComponentModule(
        SuitDependedAppComponentModule suitDependedAppComponentModule) {
      this.suitDependedAppComponentModule = Preconditions.checkNotNull(suitDependedAppComponentModule);
      return this;
    }

    public Builder basePackageContextModule(
        BasePackageContextModule basePackageContextModule) {
      this.basePackageContextModule = Preconditions.checkNotNull(basePackageContextModule);
      return this;
    }

    public Builder baseAppModule(BaseAppModule baseAppModule) {
      this.baseAppModule = Preconditions.checkNotNull(baseAppModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Null-checks the module and then discards it; no provider in this graph uses it.
     */
    @Deprecated
    public Builder suitNoScopeModules(SuitNoScopeModules suitNoScopeModules) {
      Preconditions.checkNotNull(suitNoScopeModules);
      return this;
    }

    public SuitDependedAppComponent build() {
      // This is the only optional input. It has a no-argument constructor, so when the caller
      // never set one a default instance is made here.
      if (suitDependedAppComponentModule == null) {
        this.suitDependedAppComponentModule = new SuitDependedAppComponentModule();
      }
      // The remaining three modules have no default. If one is missing, IllegalStateException is
      // thrown before any provider is wired.
      Preconditions.checkBuilderRequirement(basePackageContextModule, BasePackageContextModule.class);
      Preconditions.checkBuilderRequirement(baseAppModule, BaseAppModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new DaggerSuitDependedAppComponent(suitDependedAppComponentModule, basePackageContextModule, baseAppModule, networkModule);
    }
  }
}
