/*
 * Sends the logout request through the login service and returns the response stream, set to
 * subscribe on the IO scheduler.
 */
package com.galvilio.skipJoy.ui.tab.mine.account;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

public final class AccountMgrRemoteDataSource implements DataSource {
    private final ServiceManager serviceManager;
    private final SchedulerProvider schedulers;

    public AccountMgrRemoteDataSource(  ServiceManager serviceManager,   SchedulerProvider schedulers) {
        this.serviceManager = serviceManager;
        this.schedulers = schedulers;
    }

    public final ServiceManager getServiceManager() {
        return this.serviceManager;
    }

    public final SchedulerProvider getSchedulers() {
        return this.schedulers;
    }

    public final Flowable<BaseResponse<LoginResp>> logOut() {
        // The request body comes from ParamHelper.buildReqBody with an empty argument; no user
        // values are read here.
        Flowable<BaseResponse<LoginResp>> observable = this.serviceManager.getLoginService().logout(ParamHelper.INSTANCE.buildReqBody(""));

        // subscribeOn moves the subscription, and with it the request, onto the IO scheduler; the
        // thread that receives results is left to the caller.
        return observable.subscribeOn(this.schedulers.io());
    }
}
