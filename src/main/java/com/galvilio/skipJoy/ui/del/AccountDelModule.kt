/*
 * Builds the account-deletion chain: the remote source and the account manager's local source go
 * into the repository, the repository and schedulers into the processor holder, and the holder
 * into a view model through an inline factory.
 */
package com.galvilio.skipJoy.ui.del

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.galvilio.skipJoy.db.DataBase
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import com.galvilio.skipJoy.http.service.ServiceManager
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrLocalDataSource

class AccountDelModule {
    /**
     * The local source is the one from account management, whose clearPrefsUser the repository
     * calls after the server answers code "0".
     */
    fun providesRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase) =
        AccountDelDataSourceRepository(AccountDelRemoteDataSource(serviceManager, schedulerProvider),
            AccountMgrLocalDataSource(database, schedulerProvider))

    fun providesActionProcessorHolder(repository: AccountDelDataSourceRepository, schedulerProvider: SchedulerProvider) =
        AccountDelActionProcessorHolder(repository, schedulerProvider)

    /**
     * The inline factory runs only when the activity holds no AccountDelViewModel yet; otherwise
     * the stored one is returned.
     */
    fun providesViewModel(activity: AccountDelActivity, processorHolder: AccountDelActionProcessorHolder): AccountDelViewModel =
        ViewModelProviders.of(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = AccountDelViewModel(processorHolder) as T
        })[AccountDelViewModel::class.java]
}
