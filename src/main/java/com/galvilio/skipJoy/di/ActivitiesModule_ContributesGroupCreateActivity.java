/*
 * Declares the subcomponent that injects GroupCreateActivity and its factory type.
 * DaggerAppComponent registers GroupCreateActivitySubcomponentImpl::new as the factory, and that
 * class builds the chain during inject.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.group.create.GroupCreateActivity;

import dagger.android.AndroidInjector;

public abstract class ActivitiesModule_ContributesGroupCreateActivity {
  private ActivitiesModule_ContributesGroupCreateActivity() {}

  /**
   * Binds GroupCreateActivitySubcomponent.Factory as the injector factory used for GroupCreateActivity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GroupCreateActivitySubcomponent.Factory builder);

  public interface GroupCreateActivitySubcomponent extends AndroidInjector<GroupCreateActivity> {
    /**
     * Each create call returns a new subcomponent tied to the activity passed in.
     */
    interface Factory extends AndroidInjector.Factory<GroupCreateActivity> {}
  }
}
