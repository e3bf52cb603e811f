/*
 * Supplies the DataBase by passing the Application from applicationProvider to
 * AppModule.provideUserDatabase, following the same fetch-then-delegate path as the other
 * AppModule factories in this package.
 */
package com.galvilio.skipJoy.di;

import android.app.Application;

import com.galvilio.skipJoy.db.DataBase;

import javax.inject.Provider;

import java.util.Objects;

public final class AppModule_ProvideUserDatabaseFactory implements Provider<DataBase> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideUserDatabaseFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DataBase get() {
    return provideUserDatabase(module, applicationProvider.get());
  }

  public static AppModule_ProvideUserDatabaseFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideUserDatabaseFactory(module, applicationProvider);
  }

  public static DataBase provideUserDatabase(AppModule instance, Application application) {
    // This calls the module on every use, so whether one DataBase is shared depends on the module
    // method and the Provider wiring; a null result throws NullPointerException.
    return Objects.requireNonNull(instance.provideUserDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
