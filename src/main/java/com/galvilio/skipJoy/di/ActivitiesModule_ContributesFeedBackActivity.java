/*
 * Declares the subcomponent that injects FeedBackActivity and its factory type. DaggerAppComponent
 * implements it with FeedBackActivitySubcomponentImpl, which builds its provider chain in the
 * constructor.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.feedback.FeedBackActivity;

import dagger.android.AndroidInjector;

public abstract class ActivitiesModule_ContributesFeedBackActivity {
  private ActivitiesModule_ContributesFeedBackActivity() {}

  /**
   * Binds FeedBackActivitySubcomponent.Factory as the injector factory used for FeedBackActivity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FeedBackActivitySubcomponent.Factory builder);

  public interface FeedBackActivitySubcomponent extends AndroidInjector<FeedBackActivity> {
    /**
     * create(activity) is called once per activity instance being injected.
     */
    interface Factory extends AndroidInjector.Factory<FeedBackActivity> {}
  }
}
