/*
 * Declares the AndroidInjector subcomponent for MeasureFragment, whose inject method fills the
 * fields of a MeasureFragment instance passed to it.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.tab.main.MeasureFragment;

import dagger.android.AndroidInjector;

public abstract class FragmentsModule_ContributesMeasureFragment {
  private FragmentsModule_ContributesMeasureFragment() {}

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MeasureFragmentSubcomponent.Factory builder);

  public interface MeasureFragmentSubcomponent extends AndroidInjector<MeasureFragment> {
    interface Factory extends AndroidInjector.Factory<MeasureFragment> {}
  }
}
