/*
 * Wires the password screen by hand: a repository over a remote and a local source, a processor
 * holder over that repository, and the view model obtained for the activity.
 */
package com.galvilio.skipJoy.ui.modify

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import com.galvilio.skipJoy.http.service.ServiceManager

class PswModifyModule {
    fun providesRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider) =
        PswModifyDataSourceRepository(PswModifyRemoteDataSource(serviceManager, schedulerProvider), PswModifyLocalDataSource())

    fun providesActionProcessorHolder(repository: PswModifyDataSourceRepository, schedulerProvider: SchedulerProvider) =
        PswModifyActionProcessorHolder(repository, schedulerProvider)

    /**
     * ViewModelProviders keeps one PswModifyViewModel in the activity's store. The factory runs
     * only when none exists yet, and it ignores modelClass.
     */
    fun providesViewModel(activity: PswModifyActivity, processorHolder: PswModifyActionProcessorHolder): PswModifyViewModel =
        ViewModelProviders.of(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PswModifyViewModel(processorHolder) as T
        })[PswModifyViewModel::class.java]
}
