/*
 * Declares the subcomponent that injects AboutActivity and the factory type for it.
 * DaggerAppComponent registers AboutActivitySubcomponentImpl::new as that factory under
 * AboutActivity.class.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.about.AboutActivity;

import dagger.android.AndroidInjector;

public abstract class ActivitiesModule_ContributesAboutActivity {
  private ActivitiesModule_ContributesAboutActivity() {}

  /**
   * Binds AboutActivitySubcomponent.Factory as the injector factory used for AboutActivity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AboutActivitySubcomponent.Factory builder);

  public interface AboutActivitySubcomponent extends AndroidInjector<AboutActivity> {
    /**
     * create(activity) returns an injector for that one activity, so each AboutActivity gets its
     * own subcomponent.
     */
    interface Factory extends AndroidInjector.Factory<AboutActivity> {}
  }
}
