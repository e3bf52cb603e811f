/*
 * Wires the group-create screen in dependency order: a repository over remote and local sources, a
 * processor holder over that repository, then the view model.
 */
package com.galvilio.skipJoy.ui.group.create;

import androidx.lifecycle.ViewModelProviders;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

public final class GroupCreateModule {
    public final GroupCreateDataSourceRepository providesRepository(ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
        return new GroupCreateDataSourceRepository(new GroupCreateRemoteDataSource(serviceManager, schedulerProvider),
                new GroupCreateLocalDataSource(database));
    }

    public final GroupCreateActionProcessorHolder providesActionProcessorHolder(GroupCreateDataSourceRepository repository, SchedulerProvider schedulerProvider) {
        return new GroupCreateActionProcessorHolder(repository, schedulerProvider);
    }

    public final GroupCreateViewModel providesViewModel(GroupCreateActivity activity, GroupCreateActionProcessorHolder processorHolder) {
        // ViewModelProviders reuses an instance already stored for the activity, so the factory
        // runs only when none exists and the view model outlives configuration changes.
        return ViewModelProviders.of(activity, new GroupCreateViewModelFactory(processorHolder)).get(GroupCreateViewModel.class);
    }
}
