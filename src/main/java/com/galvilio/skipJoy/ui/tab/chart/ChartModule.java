/*
 * Module methods for the chart tab. They wire a repository from remote and local data sources that
 * share one SchedulerProvider, a processor holder around that repository, and the view model tied
 * to the fragment.
 */
package com.galvilio.skipJoy.ui.tab.chart;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

/*** 图表依赖注入module*/
public final class ChartModule {

    /**
     * 创建 图表仓库
     * */
    public final ChartDataSourceRepository providesChartRepository(ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
        ChartRemoteDataSource remoteDataSource = new ChartRemoteDataSource(serviceManager, schedulerProvider);
        ChartLocalDataSource localDataSource = new ChartLocalDataSource(database,schedulerProvider);
        return new ChartDataSourceRepository(remoteDataSource,localDataSource);
    }

    /**
     * 创建 图表的 处理器
     * */
    public final ChartActionProcessorHolder providesChartActionProcessorHolder(ChartDataSourceRepository chartRepository,SchedulerProvider schedulerProvider) {
        return new ChartActionProcessorHolder(chartRepository,schedulerProvider);
    }


    /**
     * 创建viewModel
     * */
    public final ChartViewModel providesViewModel(ChartFragment fragment, ChartActionProcessorHolder processorHolder) {
        // ViewModelProviders returns the view model already stored for this fragment if there is
        // one, so the new factory and its processor holder are used only when none exists yet.
        ViewModel  viewModel = ViewModelProviders.of(fragment, new ChartViewModelFactory(processorHolder))
                .get(ChartViewModel.class);
        return (ChartViewModel) viewModel;
    }
}
