/*
 * Supplies SharedPreferences by getting the Application from applicationProvider and passing it to
 * AppModule.provideSharedPreferences. The result is checked for null before it is returned, and
 * both get() and the static method take that same route.
 */
package com.galvilio.skipJoy.di;

import android.app.Application;
import android.content.SharedPreferences;

import javax.inject.Provider;

import java.util.Objects;

public final class AppModule_ProvideSharedPreferencesFactory implements Provider<SharedPreferences> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideSharedPreferencesFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application is requested anew on each call and the module is called each time; this
    // class keeps no SharedPreferences of its own.
    return provideSharedPreferences(module, applicationProvider.get());
  }

  public static AppModule_ProvideSharedPreferencesFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideSharedPreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences provideSharedPreferences(AppModule instance,
      Application application) {
    return Objects.requireNonNull(instance.provideSharedPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
