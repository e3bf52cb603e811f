/*
 * Holds the subcomponent for DeviceMgrFragment; bindAndroidInjectorFactory takes its Factory and
 * returns it as AndroidInjector.Factory<?>, dropping the specific fragment type.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrFragment;

import dagger.android.AndroidInjector;

public abstract class FragmentsModule_ContributesDeviceMgrFragment {
  private FragmentsModule_ContributesDeviceMgrFragment() {}

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceMgrFragmentSubcomponent.Factory builder);

  public interface DeviceMgrFragmentSubcomponent extends AndroidInjector<DeviceMgrFragment> {
    interface Factory extends AndroidInjector.Factory<DeviceMgrFragment> {}
  }
}
