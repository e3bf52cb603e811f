/*
 * Makes the module's DeviceService method available as a Provider. Each get() takes a Retrofit
 * from retrofitProvider and hands it, with the module, to the static provideDeviceService, which
 * calls the module and checks its result.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.http.service.DeviceService;

import javax.inject.Provider;

import java.util.Objects;

import retrofit2.Retrofit;

/**
 * Supplies DeviceService by giving the module the Retrofit from retrofitProvider. This class keeps
 * no instance, so each get() asks both again.
 */
public final class AppModule_ProvideDeviceServiceFactory implements Provider<DeviceService> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideDeviceServiceFactory(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeviceService get() {
    return provideDeviceService(module, retrofitProvider.get());
  }

  public static AppModule_ProvideDeviceServiceFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideDeviceServiceFactory(module, retrofitProvider);
  }

  /**
   * The module's result is never passed on as null: requireNonNull throws a NullPointerException
   * with the message below, so callers may rely on a non-null DeviceService.
   */
  public static DeviceService provideDeviceService(AppModule instance, Retrofit retrofit) {
    return Objects.requireNonNull(instance.provideDeviceService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
