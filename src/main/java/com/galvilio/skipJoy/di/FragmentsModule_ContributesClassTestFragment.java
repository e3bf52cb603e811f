/*
 * Declares the AndroidInjector subcomponent for ClassTestFragment; the private constructor keeps
 * this abstract holder from being instantiated or subclassed elsewhere.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.tab.test.ClassTestFragment;

import dagger.android.AndroidInjector;

public abstract class FragmentsModule_ContributesClassTestFragment {
  private FragmentsModule_ContributesClassTestFragment() {}

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ClassTestFragmentSubcomponent.Factory builder);

  public interface ClassTestFragmentSubcomponent extends AndroidInjector<ClassTestFragment> {
    interface Factory extends AndroidInjector.Factory<ClassTestFragment> {}
  }
}
