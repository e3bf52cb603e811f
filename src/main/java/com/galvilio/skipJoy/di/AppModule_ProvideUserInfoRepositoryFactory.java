/*
 * Produces an MKHelper by handing SharedPreferences from spProvider to
 * AppModule.provideUserInfoRepository. The module method name differs from the returned type, so
 * search for provideUserInfoRepository when tracing where MKHelper comes from.
 */
package com.galvilio.skipJoy.di;

import android.content.SharedPreferences;

import com.galvilio.skipJoy.repository.MKHelper;

import javax.inject.Provider;

import java.util.Objects;

public final class AppModule_ProvideUserInfoRepositoryFactory implements Provider<MKHelper> {
  private final AppModule module;

  private final Provider<SharedPreferences> spProvider;

  public AppModule_ProvideUserInfoRepositoryFactory(AppModule module,
      Provider<SharedPreferences> spProvider) {
    this.module = module;
    this.spProvider = spProvider;
  }

  @Override
  public MKHelper get() {
    // SharedPreferences is resolved before the module runs, so MKHelper creation depends on
    // whatever supplies spProvider succeeding first.
    return provideUserInfoRepository(module, spProvider.get());
  }

  public static AppModule_ProvideUserInfoRepositoryFactory create(AppModule module,
      Provider<SharedPreferences> spProvider) {
    return new AppModule_ProvideUserInfoRepositoryFactory(module, spProvider);
  }

  public static MKHelper provideUserInfoRepository(AppModule instance,
      SharedPreferences sp) {
    return Objects.requireNonNull(instance.provideUserInfoRepository(sp), "Cannot return null from a non-@Nullable @Provides method");
  }
}
