/*
 * Declares the subcomponent that injects UserInfoActivity and its factory type. DaggerAppComponent
 * registers UserInfoActivitySubcomponentImpl::new, which builds its providers from plain lambdas.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.userinfo.UserInfoActivity;

import dagger.android.AndroidInjector;

public abstract class ActivitiesModule_ContributesUserInfoActivity {
  private ActivitiesModule_ContributesUserInfoActivity() {}

  /**
   * Binds UserInfoActivitySubcomponent.Factory as the injector factory used for UserInfoActivity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UserInfoActivitySubcomponent.Factory builder);

  public interface UserInfoActivitySubcomponent extends AndroidInjector<UserInfoActivity> {
    /**
     * Each create call gives the activity passed in its own subcomponent.
     */
    interface Factory extends AndroidInjector.Factory<UserInfoActivity> {}
  }
}
