/*
 * Supplies MetalService instances by taking a Retrofit from retrofitProvider and handing it to
 * AppModule.provideMetalService. get() and the static provideMetalService share that path, so both
 * reject a null result the same way.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.http.service.MetalService;

import javax.inject.Provider;

import java.util.Objects;

import retrofit2.Retrofit;

public final class AppModule_ProvideMetalServiceFactory implements Provider<MetalService> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideMetalServiceFactory(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MetalService get() {
    // A Retrofit is pulled from the provider on every call and none is kept here, so any reuse of
    // instances depends on that provider and the module.
    return provideMetalService(module, retrofitProvider.get());
  }

  public static AppModule_ProvideMetalServiceFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideMetalServiceFactory(module, retrofitProvider);
  }

  public static MetalService provideMetalService(AppModule instance, Retrofit retrofit) {
    // A null from the module becomes a NullPointerException with this message rather than reaching
    // the caller.
    return Objects.requireNonNull(instance.provideMetalService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
