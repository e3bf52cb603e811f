/*
 * Declares the subcomponent that injects SkipModeActivity and its factory type. DaggerAppComponent
 * registers SkipModeActivitySubcomponentImpl::new as the factory, and that class builds the chain
 * inside inject.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.mode.free.SkipModeActivity;

import dagger.android.AndroidInjector;

public abstract class ActivitiesModule_ContributesSkipModeActivity {
  private ActivitiesModule_ContributesSkipModeActivity() {}

  /**
   * Binds SkipModeActivitySubcomponent.Factory as the injector factory used for SkipModeActivity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipModeActivitySubcomponent.Factory builder);

  public interface SkipModeActivitySubcomponent extends AndroidInjector<SkipModeActivity> {
    /**
     * Each create call gives the activity passed in its own subcomponent.
     */
    interface Factory extends AndroidInjector.Factory<SkipModeActivity> {}
  }
}
