/*
 * Provides the settings screen's objects in a chain. The first is a repository wrapping an account
 * management repository, the second an action processor holder over it, and the third a
 * SettingViewModel kept by the fragment. Each provider takes the previous one's product as input.
 */
package com.galvilio.skipJoy.ui.tab.mine.setting;

import androidx.lifecycle.ViewModelProviders;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrDataSourceRepository;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrLocalDataSource;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrRemoteDataSource;

public final class SettingModule {

    public final SettingDataSourceRepository providesRepository(ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
        // Builds a fresh account repository from a remote and a local data source, which share one
        // scheduler provider.
        return new SettingDataSourceRepository(new AccountMgrDataSourceRepository(new AccountMgrRemoteDataSource(serviceManager, schedulerProvider),
                new AccountMgrLocalDataSource(database, schedulerProvider)));
    }

    public final SettingActionProcessorHolder providesActionProcessorHolder(SettingDataSourceRepository repository, SchedulerProvider schedulerProvider) {
        return new SettingActionProcessorHolder(repository, schedulerProvider);
    }

    public final SettingViewModel providesViewModel(SettingFragment fragment, SettingActionProcessorHolder processorHolder) {
        // ViewModelProviders returns the SettingViewModel already stored for this fragment and
        // uses the factory only to create the first one.
        return ViewModelProviders.of(fragment, new SettingViewModelFactory(processorHolder)).get(SettingViewModel.class);
    }
}
