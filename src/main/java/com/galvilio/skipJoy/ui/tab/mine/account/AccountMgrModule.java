/*
 * Builds the account screen's objects in order: a repository from a remote and a local data source
 * that share one scheduler provider, a processor holder from that repository, and a view model
 * scoped to the fragment.
 */
package com.galvilio.skipJoy.ui.tab.mine.account;

import androidx.lifecycle.ViewModel;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import androidx.lifecycle.ViewModelProviders;

public final class AccountMgrModule {

    public final AccountMgrDataSourceRepository providesRepository(   ServiceManager serviceManager,   SchedulerProvider schedulerProvider,   DataBase database) {
        return new AccountMgrDataSourceRepository( (new AccountMgrRemoteDataSource(serviceManager, schedulerProvider)),  (new AccountMgrLocalDataSource(database, schedulerProvider)));
    }


    public final AccountMgrActionProcessorHolder providesProcessorHolder(   AccountMgrDataSourceRepository repository,   SchedulerProvider schedulerProvider) {
        return new AccountMgrActionProcessorHolder( repository,  schedulerProvider);
    }


    public final AccountMgrViewModel providesViewModel(   AccountMgrFragment fragment,   AccountMgrActionProcessorHolder processorHolder) {

        // ViewModelProviders.of(fragment, ...) hands back the view model already kept for this
        // fragment if there is one, for example after a configuration change; the factory, and so
        // this processor holder, is used only when none exists yet.
        ViewModel viewModel = ViewModelProviders.of(fragment, new AccountMgrViewModelFactory( processorHolder)).get(AccountMgrViewModel.class);

        return (AccountMgrViewModel)viewModel;
    }
}
