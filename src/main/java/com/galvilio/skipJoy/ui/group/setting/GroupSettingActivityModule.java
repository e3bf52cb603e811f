/*
 * Builds this screen's objects through plain provider methods. The repository pairs a remote and a
 * local data source that share one SchedulerProvider. The processor holder wraps that repository.
 * The view model is taken from the activity's ViewModelStore.
 */
package com.galvilio.skipJoy.ui.group.setting;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

public final class GroupSettingActivityModule {
    public final GroupSettingDataSourceRepository providesRepository(ServiceManager serviceManager
                                        ,SchedulerProvider schedulerProvider
                                        ,DataBase database){
        return new GroupSettingDataSourceRepository(new GroupSettingRemoteDataSource(serviceManager,schedulerProvider)
                                                ,new GroupSettingLocalDataSource(database,schedulerProvider));
    }

    public final GroupSettingActionProcessorHolder providesActionProcessorHolder(GroupSettingDataSourceRepository repository, SchedulerProvider schedulerProvider){
        return new GroupSettingActionProcessorHolder(repository,schedulerProvider);
    }

    public final GroupSettingViewModel providesViewModel(GroupSettingActivity activity, GroupSettingActionProcessorHolder processorHolder){
        // get() returns the view model already stored for this activity if there is one, so the
        // factory, and with it processorHolder, is used only when none exists; after a rotation,
        // for example, the old view model keeps its first holder.
        ViewModel viewModel = ViewModelProviders.of(activity,new GroupSettingViewModelFactory(processorHolder)).get(GroupSettingViewModel.class);
        return (GroupSettingViewModel) viewModel;
    }
}
