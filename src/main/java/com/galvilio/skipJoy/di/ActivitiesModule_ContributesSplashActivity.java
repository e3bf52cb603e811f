/*
 * Declares the subcomponent that injects SplashActivity and its factory type. DaggerAppComponent
 * registers SplashActivitySubcomponentImpl::new, which wires the splash providers in its
 * constructor.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.SplashActivity;

import dagger.android.AndroidInjector;

public abstract class ActivitiesModule_ContributesSplashActivity {
  private ActivitiesModule_ContributesSplashActivity() {}

  /**
   * Binds SplashActivitySubcomponent.Factory as the injector factory used for SplashActivity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashActivitySubcomponent.Factory builder);

  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    /**
     * Each create call gives the activity passed in its own subcomponent.
     */
    interface Factory extends AndroidInjector.Factory<SplashActivity> {}
  }
}
