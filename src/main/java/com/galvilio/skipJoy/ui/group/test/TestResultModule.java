/*
 * Wires the test-result screen: the repository from a remote and a local source, the processor
 * holder on top of it, and the view model bound to the fragment.
 */
package com.galvilio.skipJoy.ui.group.test;

import androidx.lifecycle.ViewModelProviders;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.ui.tab.test.ClassTestFragment;

public final class TestResultModule {
    public final TestResultDataSourceRepository providesRepository(ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
        return new TestResultDataSourceRepository(new TestResultRemoteDataSource(serviceManager, schedulerProvider),
                new TestResultLocalDataSource(database));
    }

    public final TestResultActionProcessorHolder providesActionProcessorHolder(TestResultDataSourceRepository repository, SchedulerProvider schedulerProvider) {
        return new TestResultActionProcessorHolder(repository, schedulerProvider);
    }

    public final TestResultViewModel providesViewModel(ClassTestFragment fragment, TestResultActionProcessorHolder processorHolder) {
        // ViewModelProviders returns the fragment's existing TestResultViewModel when there is
        // one, so the new factory and holder only matter for the first request.
        return ViewModelProviders.of(fragment, new TestResultViewModelFactory(processorHolder)).get(TestResultViewModel.class);
    }
}
