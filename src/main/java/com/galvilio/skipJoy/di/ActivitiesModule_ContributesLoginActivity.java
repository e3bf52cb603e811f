/*
 * Declares the subcomponent that injects LoginActivity and its factory type. DaggerAppComponent
 * registers LoginActivitySubcomponentImpl::new, which builds the login chain in its constructor.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.login.LoginActivity;

import dagger.android.AndroidInjector;

public abstract class ActivitiesModule_ContributesLoginActivity {
  private ActivitiesModule_ContributesLoginActivity() {}

  /**
   * Binds LoginActivitySubcomponent.Factory as the injector factory used for LoginActivity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginActivitySubcomponent.Factory builder);

  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    /**
     * Each create call gives the activity passed in its own subcomponent.
     */
    interface Factory extends AndroidInjector.Factory<LoginActivity> {}
  }
}
