/*
 * Holds the subcomponent through which ChartFragment is injected; bindAndroidInjectorFactory
 * exposes its Factory under the wildcard type AndroidInjector.Factory<?>.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.tab.chart.ChartFragment;

import dagger.android.AndroidInjector;

public abstract class FragmentsModule_ContributesChartFragment {
  private FragmentsModule_ContributesChartFragment() {}

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChartFragmentSubcomponent.Factory builder);

  public interface ChartFragmentSubcomponent extends AndroidInjector<ChartFragment> {
    interface Factory extends AndroidInjector.Factory<ChartFragment> {}
  }
}
