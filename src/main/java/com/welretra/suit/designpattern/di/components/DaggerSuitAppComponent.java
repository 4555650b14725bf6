/*
 * Dagger-generated app-level component that owns one memoized provider per binding: two contexts,
 * the Application, the HTTP client and a JSON chain of GsonParser, IJsonParser, JsonParseManager
 * and IJsonParseManager. The Builder gathers the modules, and build fills in the one optional
 * module and checks the other three. The constructor hands everything to initialize, which wires
 * the providers in dependency order. Each accessor calls get on its provider, so every object is
 * created lazily on first request and then reused for the life of this component.
 */
package com.welretra.suit.designpattern.di.components;

import android.app.Application;
import android.content.Context;

import com.welretra.network.httpclient.interfaces.IHttpClient;
import com.welretra.suit.designpattern.di.modules.SuitAppModule;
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
public final class DaggerSuitAppComponent implements SuitAppComponent {
  public final DaggerSuitAppComponent suitAppComponent = this;

  // From BaseAppModule. It is served by applicationContext and is also passed to the HTTP client
  // factory.
  public Provider<Context> provideAppContextProvider;

  // From BasePackageContextModule and served by packageContext. The suffix only separates it from
  // the provider above, since both factories are named ProvideAppContext.
  public Provider<Context> provideAppContextProvider2;

  public Provider<Application> provideApplicationProvider;

  public Provider<IHttpClient> provideHttpClientProvider;

  public Provider<IJsonParseManager> provideIGsonManagerProvider;

  // Used only as an input to the JSON chain in initialize; no accessor returns the GsonParser or
  // JsonParseManager directly.
  public Provider<GsonParser> gsonParserProvider;

  public Provider<JsonParseManager> jsonParseManagerProvider;

  public Provider<IJsonParser> provideIJsonParserProvider;

  private DaggerSuitAppComponent(SuitDependedAppComponentModule suitDependedAppComponentModuleParam,
      BasePackageContextModule basePackageContextModuleParam,
      BaseAppModule baseAppModuleParam, NetworkModule networkModuleParam) {

    initialize(suitDependedAppComponentModuleParam, basePackageContextModuleParam, baseAppModuleParam, networkModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters: every provider passed into a factory must already be assigned here, or the
  // factory would hold null. For example, provideAppContextProvider comes before
  // provideHttpClientProvider, and gsonParserProvider comes before provideIJsonParserProvider.
  // Everything is wrapped in DoubleCheck, so nothing is constructed during this method; creation
  // happens on the first get.
  @SuppressWarnings("unchecked")
  public final void initialize(final SuitDependedAppComponentModule suitDependedAppComponentModuleParam,
      final BasePackageContextModule basePackageContextModuleParam,
      final BaseAppModule baseAppModuleParam, final NetworkModule networkModuleParam) {

    this.provideAppContextProvider = DoubleCheck.provider(BaseAppModule_ProvideAppContextFactory.create(baseAppModuleParam));

    this.provideAppContextProvider2 = DoubleCheck.provider(BasePackageContextModule_ProvideAppContextFactory.create(basePackageContextModuleParam));

    this.provideApplicationProvider = DoubleCheck.provider(BaseAppModule_ProvideApplicationFactory.create(baseAppModuleParam));

    // The HTTP client receives the BaseAppModule context, not the package context.
    this.provideHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(networkModuleParam, provideAppContextProvider));

    this.gsonParserProvider = DoubleCheck.provider(GsonParser_Factory.create());

    this.provideIJsonParserProvider = DoubleCheck.provider(SuitDependedAppComponentModule_ProvideIJsonParserFactory.create(suitDependedAppComponentModuleParam, gsonParserProvider));

    this.jsonParseManagerProvider = DoubleCheck.provider(JsonParseManager_Factory.create(provideIJsonParserProvider));

    // A getJsonParseManager call walks the chain: this provider asks the JsonParseManager
    // provider, which asks the IJsonParser provider, which asks the GsonParser provider. Each
    // level is built once and then cached, so the GsonParser provider hands out a single instance.
    this.provideIGsonManagerProvider = DoubleCheck.provider(SuitDependedAppComponentModule_ProvideIGsonManagerFactory.create(suitDependedAppComponentModuleParam, jsonParseManagerProvider));

  }

  public static final class Builder {
    public SuitDependedAppComponentModule suitDependedAppComponentModule;

    public BasePackageContextModule basePackageContextModule;

    public BaseAppModule baseAppModule;

    public NetworkModule networkModule;

    private Builder() {
    }

    public Builder suitDependedAppComponentModule(SuitDependedAppComponentModule suitDependedAppComponentModule) {
      this.suitDependedAppComponentModule = Preconditions.checkNotNull(suitDependedAppComponentModule);
      return this;
    }

    public Builder basePackageContextModule(BasePackageContextModule basePackageContextModule) {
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
     * Accepted for compatibility only: the argument is null-checked and discarded, so this module
     * and the one below never reach the component.
     */
    @Deprecated
    public Builder suitNoScopeModules(SuitNoScopeModules suitNoScopeModules) {
      Preconditions.checkNotNull(suitNoScopeModules);
      return this;
    }

    @Deprecated
    public Builder suitAppModule(SuitAppModule suitAppModule) {
      Preconditions.checkNotNull(suitAppModule);
      return this;
    }

    public SuitAppComponent build() {
      // This is the only optional module. When it is not supplied, a fresh default instance is
      // created here, which is why SuitDI does not pass one.
      if(suitDependedAppComponentModule == null) {
        this.suitDependedAppComponentModule = new SuitDependedAppComponentModule();
      }
      // The other three modules are required. A missing one throws IllegalStateException before
      // construction.
      Preconditions.checkBuilderRequirement(basePackageContextModule, BasePackageContextModule.class);
      Preconditions.checkBuilderRequirement(baseAppModule, BaseAppModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new DaggerSuitAppComponent(suitDependedAppComponentModule, basePackageContextModule, baseAppModule, networkModule);
    }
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
    return provideHttpClientProvider.get();
  }

  @Override
  public IJsonParseManager getJsonParseManager() {
    // Returns the binding built by the module's provider method from the cached JsonParseManager.
    return provideIGsonManagerProvider.get();
  }

  @Override
  public IJsonParser getIJsonParser() {
    return provideIJsonParserProvider.get();
  }
}
