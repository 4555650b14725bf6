/*
 * Dagger factory that binds IImageManager: it takes a GlideImageLoader from the supplied provider
 * and lets the module's provideImageManger turn it into the interface value. Both the instance
 * path through get() and the static path end in the same null-checked module call.
 */
package com.welretra.suit.di.module;

import com.privetix.imagelib.glideimpl.GlideImageLoader;
import com.privetix.imagelib.interfaces.IImageManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SuitDependedAppComponentModule_ProvideImageMangerFactory implements Factory<IImageManager> {
  public final SuitDependedAppComponentModule module;

  public final Provider<GlideImageLoader> imageManagerProvider;

  public SuitDependedAppComponentModule_ProvideImageMangerFactory(
      SuitDependedAppComponentModule module, Provider<GlideImageLoader> imageManagerProvider) {
    this.module = module;
    this.imageManagerProvider = imageManagerProvider;
  }

  @Override
  public IImageManager get() {
    // Each get() asks imageManagerProvider for a loader before calling the module, so scoping of
    // the loader is decided by whichever provider was injected.
    return provideImageManger(module, imageManagerProvider.get());
  }

  public static SuitDependedAppComponentModule_ProvideImageMangerFactory create(
      SuitDependedAppComponentModule module, Provider<GlideImageLoader> imageManagerProvider) {
    return new SuitDependedAppComponentModule_ProvideImageMangerFactory(module, imageManagerProvider);
  }

  public static IImageManager provideImageManger(SuitDependedAppComponentModule instance,
      GlideImageLoader imageManager) {
    // If the module returns null, checkNotNullFromProvides throws instead of handing null to
    // callers.
    return Preconditions.checkNotNullFromProvides(instance.provideImageManger(imageManager));
  }
}
