/*
 * Makes the module's LoginService method available as a Provider. Each get() takes a Retrofit from
 * retrofitProvider and hands it, with the module, to the static provideLoginService.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.http.service.LoginService;

import javax.inject.Provider;

import java.util.Objects;

import retrofit2.Retrofit;

/**
 * Supplies LoginService by giving the module the Retrofit from retrofitProvider. This class keeps
 * no instance, so each get() asks both again.
 */
public final class AppModule_ProvideLoginServiceFactory implements Provider<LoginService> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideLoginServiceFactory(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginService get() {
    return provideLoginService(module, retrofitProvider.get());
  }

  /**
   * Builds the same object as the constructor. Neither checks its arguments, so a null module or
   * provider fails only when get() runs.
   */
  public static AppModule_ProvideLoginServiceFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideLoginServiceFactory(module, retrofitProvider);
  }

  /**
   * A null LoginService from the module stops here: requireNonNull throws a NullPointerException
   * carrying the message below.
   */
  public static LoginService provideLoginService(AppModule instance, Retrofit retrofit) {
    return Objects.requireNonNull(instance.provideLoginService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
