/*
 * Adapts two repositories to Flowable results. getSetting and downLoad call through
 * getRemoteDataSource, and devBind goes through getLocalDataSource. The responses are passed on as
 * they come.
 */
package com.galvilio.skipJoy.ui.tab;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.BingDevResp;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.room.RoomDevice;
import com.galvilio.skipJoy.ui.scan.DeviceScanDataSourceRepository;
import com.galvilio.skipJoy.ui.splash.SplashRepository;

import arch.mvi.core.base.data.repository.BaseRepository;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * The main screen's repository: the app settings and the translation download of the splash
 * screen, and the binding of a scanned rope of the scan screen.
 */
public final class ContainerDataSourceRepository extends BaseRepository<SplashRepository, DeviceScanDataSourceRepository> {

    public ContainerDataSourceRepository(SplashRepository splashRepository, DeviceScanDataSourceRepository deviceScanRepository) {
        super(splashRepository, deviceScanRepository);
    }

    public final Flowable<BaseResponse<CommonResp>> getSetting(boolean hasPermission) {
        // BackpressureStrategy.BUFFER keeps every item when the subscriber falls behind, so none
        // is dropped; the buffer has no bound.
        return getRemoteDataSource().getSetting(hasPermission).toFlowable(BackpressureStrategy.BUFFER);
    }

    public final Flowable<BaseResponse<CommonResp>> downLoad() {
        return getRemoteDataSource().downLoad().toFlowable(BackpressureStrategy.BUFFER);
    }

    public final Flowable<BaseResponse<BingDevResp>> devBind(RoomDevice device) {
        // Passed through as is; unlike the two calls above, it needs no conversion.
        return getLocalDataSource().devBind(device);
    }
}
