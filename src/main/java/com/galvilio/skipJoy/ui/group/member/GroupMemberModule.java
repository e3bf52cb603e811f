/*
 * Builds the member screen's objects: one repository over remote and local sources, a processor
 * holder that shares the scheduler provider with the remote source, and the view model.
 */
package com.galvilio.skipJoy.ui.group.member;

import androidx.lifecycle.ViewModelProviders;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

public final class GroupMemberModule {
    public final GroupMemberDataSourceRepository providesRepository(ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
        return new GroupMemberDataSourceRepository(new GroupMemberRemoteDataSource(serviceManager, schedulerProvider),
                new GroupMemberLocalDataSource(database));
    }

    public final GroupMemberActionProcessorHolder providesActionProcessorHolder(GroupMemberDataSourceRepository repository, SchedulerProvider schedulerProvider) {
        return new GroupMemberActionProcessorHolder(repository, schedulerProvider);
    }

    public final GroupMemberViewModel providesViewModel(GroupMemberActivity activity, GroupMemberActionProcessorHolder processorHolder) {
        // The activity owns the view model store, so a stored GroupMemberViewModel is returned
        // across re-creation and the factory only runs when none exists.
        return ViewModelProviders.of(activity, new GroupMemberViewModelFactory(processorHolder)).get(GroupMemberViewModel.class);
    }
}
