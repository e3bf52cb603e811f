/*
 * Declares the subcomponent that injects GroupTransferActivity and its factory type.
 * DaggerAppComponent implements it with GroupTransferActivitySubcomponentImpl, which wires the
 * repository, processor holder and view model providers in its constructor.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.group.transfer.GroupTransferActivity;

import dagger.android.AndroidInjector;

public abstract class ActivitiesModule_ContributesGroupTransferActivity {
  private ActivitiesModule_ContributesGroupTransferActivity() {}

  /**
   * Binds GroupTransferActivitySubcomponent.Factory as the injector factory used for GroupTransferActivity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GroupTransferActivitySubcomponent.Factory builder);

  public interface GroupTransferActivitySubcomponent extends AndroidInjector<GroupTransferActivity> {
    /**
     * create(activity) runs once per activity instance being injected.
     */
    interface Factory extends AndroidInjector.Factory<GroupTransferActivity> {}
  }
}
