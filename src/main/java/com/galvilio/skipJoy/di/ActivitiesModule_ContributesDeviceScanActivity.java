/*
 * Declares the subcomponent that injects DeviceScanActivity and its factory type.
 * DaggerAppComponent registers DeviceScanActivitySubcomponentImpl::new as that factory, and that
 * class builds the scan chain inside inject.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.scan.DeviceScanActivity;

import dagger.android.AndroidInjector;

public abstract class ActivitiesModule_ContributesDeviceScanActivity {
  private ActivitiesModule_ContributesDeviceScanActivity() {}

  /**
   * Binds DeviceScanActivitySubcomponent.Factory as the injector factory used for DeviceScanActivity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceScanActivitySubcomponent.Factory builder);

  public interface DeviceScanActivitySubcomponent extends AndroidInjector<DeviceScanActivity> {
    /**
     * Each create call yields a fresh subcomponent for the one activity passed in.
     */
    interface Factory extends AndroidInjector.Factory<DeviceScanActivity> {}
  }
}
