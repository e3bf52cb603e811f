/*
 * Builds the reset screen's chain; the same chain serves registration, since the repository is
 * told whether the activity is a RegisterActivity and then creates an account instead of resetting
 * a password.
 */
package com.galvilio.skipJoy.ui.forget

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import com.galvilio.skipJoy.http.service.ServiceManager
import com.galvilio.skipJoy.ui.register.RegisterActivity

class ResetPswModule {
    /**
     * The flag is true only when the passed activity is a RegisterActivity.
     */
    fun providesRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider,
                           activity: ResetPswActivity): ResetPswDataSourceRepository =
        ResetPswDataSourceRepository(ResetPswRemoteDataSource(serviceManager, schedulerProvider), activity is RegisterActivity)

    fun providesActionProcessorHolder(repository: ResetPswDataSourceRepository, schedulerProvider: SchedulerProvider) =
        ResetPswActionProcessorHolder(repository, schedulerProvider)

    /**
     * The inline factory runs only when the activity holds no ResetPswViewModel yet; otherwise the
     * stored one is returned.
     */
    fun providesViewModel(activity: ResetPswActivity, processorHolder: ResetPswActionProcessorHolder): ResetPswViewModel =
        ViewModelProviders.of(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ResetPswViewModel(processorHolder) as T
        })[ResetPswViewModel::class.java]
}
