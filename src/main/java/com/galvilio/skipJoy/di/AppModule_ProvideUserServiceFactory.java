/*
 * Supplies UserService by fetching a Retrofit from retrofitProvider and passing it to
 * AppModule.provideUserService, the same shape as the MetalService factory, with a null result
 * rejected.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.http.service.UserService;

import javax.inject.Provider;

import java.util.Objects;

import retrofit2.Retrofit;

public final class AppModule_ProvideUserServiceFactory implements Provider<UserService> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideUserServiceFactory(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {
    // The Retrofit is taken from the provider on every get(), so a new UserService may be built
    // each call unless the module or provider reuses one.
    return provideUserService(module, retrofitProvider.get());
  }

  public static AppModule_ProvideUserServiceFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideUserServiceFactory(module, retrofitProvider);
  }

  public static UserService provideUserService(AppModule instance, Retrofit retrofit) {
    return Objects.requireNonNull(instance.provideUserService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
