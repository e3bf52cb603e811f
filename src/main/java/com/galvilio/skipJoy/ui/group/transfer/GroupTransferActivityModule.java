/*
 * Builds the group-transfer screen's object graph: a repository over a remote source (service
 * manager and scheduler) and a local source (database), an action processor holder over that
 * repository, and the view model made from that holder. Each method null-checks its arguments and
 * returns a new object, except providesViewModel, which goes through the activity's
 * ViewModelProvider.
 */
package com.galvilio.skipJoy.ui.group.transfer;

import kotlin.jvm.internal.Intrinsics;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

public final class GroupTransferActivityModule {

    public final GroupTransferViewModel providesViewModel(
            GroupTransferActivity activity,
            GroupTransferActionProcessorHolder processorHolder) {

        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(processorHolder, "processorHolder");

        // ViewModelProviders returns the view model already stored for this activity if there is
        // one; only otherwise does GroupTransferViewModelFactory build one from processorHolder,
        // so a recreated activity keeps the same view model.
        ViewModel viewModel = ViewModelProviders.of(activity, new GroupTransferViewModelFactory(processorHolder)).get(GroupTransferViewModel.class);
        return (GroupTransferViewModel) viewModel;
    }

    public final GroupTransferDataSourceRepository providesRepository(
            ServiceManager serviceManager,
            SchedulerProvider schedulerProvider,
            DataBase database) {

        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        Intrinsics.checkNotNullParameter(database, "database");

        return new GroupTransferDataSourceRepository(
                new GroupTransferRemoteDataSource(serviceManager, schedulerProvider),
                new GroupTransferLocalDataSource(database)
        );
    }

    public final GroupTransferActionProcessorHolder providesActionProcessorHolder(
            GroupTransferDataSourceRepository repository,
            SchedulerProvider schedulerProvider) {

        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");

        return new GroupTransferActionProcessorHolder(repository, schedulerProvider);
    }

}
