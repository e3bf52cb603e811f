/*
 * Assembles the login screen's objects by hand. The repository gets a remote source built from the
 * service manager, scheduler and database, and a local source built from the database and
 * scheduler. The processor holder wraps that repository, and the view model is fetched through
 * ViewModelProviders with a LoginViewModelFactory, so it is scoped to the given activity. Each
 * method checks its arguments for null first.
 */
package com.galvilio.skipJoy.ui.login;

import kotlin.jvm.internal.Intrinsics;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import androidx.lifecycle.ViewModelProviders;
import com.galvilio.skipJoy.ui.splash.LoginLocalDataSource;
import com.galvilio.skipJoy.ui.splash.LoginRemoteDataSource;
import androidx.lifecycle.ViewModel;

public final class LoginModule {

    /**
     * The remote and local sources are built here and passed straight to the repository, so each
     * call gives a repository with its own pair of data sources.
     */
    public final LoginDataSourceRepository providesRepository(ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        Intrinsics.checkNotNullParameter(database, "database");
        LoginRemoteDataSource remoteDataSource = new LoginRemoteDataSource(serviceManager, schedulerProvider, database);
        LoginLocalDataSource localDataSource = new LoginLocalDataSource(database, schedulerProvider);
        return new LoginDataSourceRepository(remoteDataSource, localDataSource);
    }

    public final LoginActionProcessorHolder providesActionProcessorHolder(LoginDataSourceRepository repository, SchedulerProvider schedulerProvider) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        return new LoginActionProcessorHolder(repository, schedulerProvider);
    }

    public final LoginViewModel providesViewModel(LoginActivity activity, LoginActionProcessorHolder processorHolder) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(processorHolder, "processorHolder");
        // ViewModelProviders returns the LoginViewModel already kept for this activity if there is
        // one, so the new factory is only used to build the first one.
        ViewModel viewModel = ViewModelProviders.of(activity, new LoginViewModelFactory(processorHolder)).get(LoginViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders\n            .of(activity, LoginViewModelFactory(processorHolder))[LoginViewModel::class.java]");
        return (LoginViewModel) viewModel;
    }

}
