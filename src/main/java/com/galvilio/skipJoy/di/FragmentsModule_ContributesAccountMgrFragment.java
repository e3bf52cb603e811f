/*
 * Declares the injector subcomponent for AccountMgrFragment: its Factory's create takes the
 * fragment and yields an AndroidInjector whose inject fills that fragment's injected members.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrFragment;

import dagger.android.AndroidInjector;

public abstract class FragmentsModule_ContributesAccountMgrFragment {
  private FragmentsModule_ContributesAccountMgrFragment() {}

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountMgrFragmentSubcomponent.Factory builder);

  public interface AccountMgrFragmentSubcomponent extends AndroidInjector<AccountMgrFragment> {
    interface Factory extends AndroidInjector.Factory<AccountMgrFragment> {}
  }
}
