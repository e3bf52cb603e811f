/*
 * Builds the splash screen's objects in dependency order. A repository combines a remote and a
 * local login data source, both given the same database and scheduler provider. A processor holder
 * wraps that repository, and the view model is obtained for the activity with a factory carrying
 * that holder.
 */
package com.galvilio.skipJoy.ui.splash;

import androidx.lifecycle.ViewModelProviders;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.ui.SplashActivity;

public final class SplashModule {

    public final SplashRepository providesRepository(ServiceManager serviceManager,
                                                    SchedulerProvider schedulerProvider,
                                                    DataBase database) {
        LoginRemoteDataSource remoteDataSource = new LoginRemoteDataSource(serviceManager, schedulerProvider, database);
        LoginLocalDataSource localDataSource = new LoginLocalDataSource(database, schedulerProvider);
        return new SplashRepository(remoteDataSource, localDataSource);
    }

    public final SplashActionProcessorHolder providesActionProcessorHolder(SplashRepository repository,
                                                                           SchedulerProvider schedulerProvider) {
        return new SplashActionProcessorHolder(repository, schedulerProvider);
    }

    public final SplashViewModel providesViewModel(SplashActivity activity, SplashActionProcessorHolder processorHolder) {
        // ViewModelProviders scopes the view model to the activity, so one already held for it is
        // returned as is. The factory, and so the given processor holder, is used only when none
        // exists yet.
        SplashViewModel viewModel = ViewModelProviders.of(activity, new SplashViewModelFactory(processorHolder)).get(SplashViewModel.class);
        return viewModel;
    }
}
