/*
 * Declares the subcomponent that injects GroupSettingActivity and its factory type.
 * DaggerAppComponent implements it with GroupSettingActivitySubcomponentImpl, which wires the
 * repository, processor holder and view model providers in its constructor.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.group.setting.GroupSettingActivity;

import dagger.android.AndroidInjector;

public abstract class ActivitiesModule_ContributesGroupSettingActivity {
  private ActivitiesModule_ContributesGroupSettingActivity() {}

  /**
   * Binds GroupSettingActivitySubcomponent.Factory as the injector factory used for GroupSettingActivity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GroupSettingActivitySubcomponent.Factory builder);

  public interface GroupSettingActivitySubcomponent extends AndroidInjector<GroupSettingActivity> {
    /**
     * create(activity) runs once per activity instance being injected.
     */
    interface Factory extends AndroidInjector.Factory<GroupSettingActivity> {}
  }
}
