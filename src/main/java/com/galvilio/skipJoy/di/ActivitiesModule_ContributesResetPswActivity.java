/*
 * Declares the subcomponent and factory types for ResetPswActivity. DaggerAppComponent registers a
 * lambda of this factory type that returns ResetPswActivitySubcomponentImpl::inject rather than an
 * implementing class.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.forget.ResetPswActivity;

import dagger.android.AndroidInjector;

public abstract class ActivitiesModule_ContributesResetPswActivity {
  private ActivitiesModule_ContributesResetPswActivity() {}

  /**
   * Binds ResetPswActivitySubcomponent.Factory as the injector factory used for ResetPswActivity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ResetPswActivitySubcomponent.Factory builder);

  public interface ResetPswActivitySubcomponent extends AndroidInjector<ResetPswActivity> {
    /**
     * create(activity) must return an injector for that one instance.
     */
    interface Factory extends AndroidInjector.Factory<ResetPswActivity> {}
  }
}
