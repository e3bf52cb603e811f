/*
 * Assembles a ServiceManager from four services, each drawn from its own Provider, and passes them
 * to AppModule.provideServiceManager. get() resolves the providers in a fixed order (user, login,
 * device, metal) before the module is called, so an exception from any of them aborts construction
 * and no ServiceManager is made. The static provideServiceManager lets a caller that already holds
 * the four services skip the providers and still get the same null check.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.http.service.DeviceService;
import com.galvilio.skipJoy.http.service.LoginService;
import com.galvilio.skipJoy.http.service.MetalService;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.http.service.UserService;

import javax.inject.Provider;

import java.util.Objects;

public final class AppModule_ProvideServiceManagerFactory implements Provider<ServiceManager> {
  private final AppModule module;

  private final Provider<UserService> userServiceProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<MetalService> metalServiceProvider;

  /**
   * Parameter order here matches create and provideServiceManager; the four Provider types are
   * distinct generic types, so passing two of them in swapped positions would not compile.
   */
  public AppModule_ProvideServiceManagerFactory(AppModule module,
      Provider<UserService> userServiceProvider, Provider<LoginService> loginServiceProvider,
      Provider<DeviceService> deviceServiceProvider, Provider<MetalService> metalServiceProvider) {
    this.module = module;
    this.userServiceProvider = userServiceProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
    this.metalServiceProvider = metalServiceProvider;
  }

  @Override
  public ServiceManager get() {
    // All four services are fetched anew on each get(), so repeated calls can produce different
    // ServiceManager instances unless the module or providers reuse them.
    return provideServiceManager(module, userServiceProvider.get(), loginServiceProvider.get(), deviceServiceProvider.get(), metalServiceProvider.get());
  }

  public static AppModule_ProvideServiceManagerFactory create(AppModule module,
      Provider<UserService> userServiceProvider, Provider<LoginService> loginServiceProvider,
      Provider<DeviceService> deviceServiceProvider, Provider<MetalService> metalServiceProvider) {
    return new AppModule_ProvideServiceManagerFactory(module, userServiceProvider, loginServiceProvider, deviceServiceProvider, metalServiceProvider);
  }

  public static ServiceManager provideServiceManager(AppModule instance, UserService userService,
      LoginService loginService, DeviceService deviceService, MetalService metalService) {
    // Rejects a null ServiceManager from the module with a NullPointerException carrying this
    // message.
    return Objects.requireNonNull(instance.provideServiceManager(userService, loginService, deviceService, metalService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
