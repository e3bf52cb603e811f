/*
 * Holds the subcomponent for SettingFragment, whose Factory is exposed by
 * bindAndroidInjectorFactory as a wildcard AndroidInjector.Factory<?>.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.tab.mine.setting.SettingFragment;

import dagger.android.AndroidInjector;

public abstract class FragmentsModule_ContributesSettingFragment {
  private FragmentsModule_ContributesSettingFragment() {}

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingFragmentSubcomponent.Factory builder);

  public interface SettingFragmentSubcomponent extends AndroidInjector<SettingFragment> {
    interface Factory extends AndroidInjector.Factory<SettingFragment> {}
  }
}
