/*
 * Holds the subcomponent for MedalFragment; its Factory turns a MedalFragment instance into the
 * injector used to inject that fragment.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.tab.madal.MedalFragment;

import dagger.android.AndroidInjector;

public abstract class FragmentsModule_ContributesMedalFragment {
  private FragmentsModule_ContributesMedalFragment() {}

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MedalFragmentSubcomponent.Factory builder);

  public interface MedalFragmentSubcomponent extends AndroidInjector<MedalFragment> {
    interface Factory extends AndroidInjector.Factory<MedalFragment> {}
  }
}
