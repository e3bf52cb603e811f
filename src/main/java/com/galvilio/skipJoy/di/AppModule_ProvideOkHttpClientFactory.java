/*
 * Supplies an OkHttpClient by calling AppModule.provideOkHttpClient on the stored module each time
 * get() runs, with no caching in this class.
 */
package com.galvilio.skipJoy.di;

import javax.inject.Provider;

import java.util.Objects;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpClientFactory implements Provider<OkHttpClient> {
  private final AppModule module;

  public AppModule_ProvideOkHttpClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static AppModule_ProvideOkHttpClientFactory create(AppModule module) {
    return new AppModule_ProvideOkHttpClientFactory(module);
  }

  public static OkHttpClient provideOkHttpClient(AppModule instance) {
    // A null client from the module raises NullPointerException with this message instead of being
    // handed to whatever consumes the client.
    return Objects.requireNonNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
