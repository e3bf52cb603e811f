/*
 * Declares the subcomponent and factory types for RegisterActivity. The factory that
 * DaggerAppComponent registers under this type returns the inject method of a
 * ResetPswActivitySubcomponentImpl, not an implementation of this interface.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.register.RegisterActivity;

import dagger.android.AndroidInjector;

public abstract class ActivitiesModule_ContributesRegisterActivity {
  private ActivitiesModule_ContributesRegisterActivity() {}

  /**
   * Binds RegisterActivitySubcomponent.Factory as the injector factory used for RegisterActivity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RegisterActivitySubcomponent.Factory builder);

  public interface RegisterActivitySubcomponent extends AndroidInjector<RegisterActivity> {
    /**
     * create(activity) must return an injector for that one instance.
     */
    interface Factory extends AndroidInjector.Factory<RegisterActivity> {}
  }
}
