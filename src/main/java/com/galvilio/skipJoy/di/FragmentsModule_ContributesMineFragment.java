/*
 * Declares the injector subcomponent for MineFragment; this holder cannot be instantiated because
 * its only constructor is private.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.tab.mine.MineFragment;

import dagger.android.AndroidInjector;

public abstract class FragmentsModule_ContributesMineFragment {
  private FragmentsModule_ContributesMineFragment() {}

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MineFragmentSubcomponent.Factory builder);

  public interface MineFragmentSubcomponent extends AndroidInjector<MineFragment> {
    interface Factory extends AndroidInjector.Factory<MineFragment> {}
  }
}
