/*
 * Wires the profile screen. It builds a repository over a remote data source and the database,
 * then an action processor holder on that repository, then a UserInfoViewModel kept by the
 * activity. The Intrinsics checks throw, naming the parameter, when a null is passed, before
 * anything is built.
 */
package com.galvilio.skipJoy.ui.userinfo;

import kotlin.jvm.internal.Intrinsics;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.ViewModel;

public final class UserInfoModule {

    public final UserInfoDataSourceRepository providesRepository(ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase dataBase) {
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        // The remote data source gets the service manager and the schedulers, and the database
        // goes straight to the repository.
        return new UserInfoDataSourceRepository(new UserInfoRemoteDataSource(serviceManager, schedulerProvider), dataBase);
    }

    public final UserInfoActionProcessorHolder providesActionProcessorHolder(UserInfoDataSourceRepository repository, SchedulerProvider schedulerProvider) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        return new UserInfoActionProcessorHolder(repository, schedulerProvider);
    }

    public final UserInfoViewModel providesViewModel(UserInfoActivity activity, UserInfoActionProcessorHolder processorHolder) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(processorHolder, "processorHolder");
        // ViewModelProviders returns the UserInfoViewModel already stored for this activity and
        // calls the factory only the first time, so a configuration change keeps the same
        // instance.
        ViewModel viewModel = ViewModelProviders.of(activity, new UserInfoViewModelFactory(processorHolder)).get(UserInfoViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders\n            .of(activity, UserInfoViewModelFactory(processorHolder))[UserInfoViewModel::class.java]");
        // The cast is needed because the result was held as a plain ViewModel.
        return (UserInfoViewModel) viewModel;
    }

}
