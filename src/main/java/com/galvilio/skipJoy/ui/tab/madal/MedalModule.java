/*
 * Wires the medal wall's objects in a chain: a repository over a remote source and a local source,
 * then an action processor holder over that repository, then a view model bound to the fragment.
 */
package com.galvilio.skipJoy.ui.tab.madal;

import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import androidx.lifecycle.ViewModelProviders;

public final class MedalModule {

    public final MedalDataSourceRepository providesRepository(ServiceManager serviceManager, SchedulerProvider schedulerProvider) {
        return new MedalDataSourceRepository(new MedalRemoteDataSource(serviceManager, schedulerProvider), new MedalLocalDataSource());
    }

    public final MedalActionProcessorHolder providesActionProcessorHolder(MedalDataSourceRepository repository, SchedulerProvider schedulerProvider) {
        return new MedalActionProcessorHolder(repository, schedulerProvider);
    }

    /**
     * get returns the view model already stored for this fragment if there is one, so the factory
     * and its holder are used only on first creation.
     */
    public final MedalViewModel providesViewModel(MedalFragment fragment, MedalActionProcessorHolder processorHolder) {
        return ViewModelProviders.of(fragment, new MedalViewModelFactory(processorHolder)).get(MedalViewModel.class);
    }
}
