/*
 * Declares the subcomponent that injects GroupMemberActivity and its factory type.
 * DaggerAppComponent registers GroupMemberActivitySubcomponentImpl::new as the factory, and that
 * class builds the chain during inject.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.group.member.GroupMemberActivity;

import dagger.android.AndroidInjector;

public abstract class ActivitiesModule_ContributesGroupMemberActivity {
  private ActivitiesModule_ContributesGroupMemberActivity() {}

  /**
   * Binds GroupMemberActivitySubcomponent.Factory as the injector factory used for GroupMemberActivity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GroupMemberActivitySubcomponent.Factory builder);

  public interface GroupMemberActivitySubcomponent extends AndroidInjector<GroupMemberActivity> {
    /**
     * Each create call returns a new subcomponent tied to the activity passed in.
     */
    interface Factory extends AndroidInjector.Factory<GroupMemberActivity> {}
  }
}
