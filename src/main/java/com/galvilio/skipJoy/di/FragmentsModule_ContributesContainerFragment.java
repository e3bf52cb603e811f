/*
 * Declares the injector subcomponent for ContainerFragment, with a Factory whose create takes the
 * fragment and returns the AndroidInjector that injects it.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.tab.ContainerFragment;

import dagger.android.AndroidInjector;

public abstract class FragmentsModule_ContributesContainerFragment {
  private FragmentsModule_ContributesContainerFragment() {}

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ContainerFragmentSubcomponent.Factory builder);

  public interface ContainerFragmentSubcomponent extends AndroidInjector<ContainerFragment> {
    interface Factory extends AndroidInjector.Factory<ContainerFragment> {}
  }
}
