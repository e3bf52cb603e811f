package com.galvilio.skipJoy.ui.group.setting;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import e.j.b.e_2;
import e.p.y;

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
        y viewModel = e_2.L(activity,new GroupSettingViewModelFactory(processorHolder)).a(GroupSettingViewModel.class);
        return (GroupSettingViewModel) viewModel;
    }
}
