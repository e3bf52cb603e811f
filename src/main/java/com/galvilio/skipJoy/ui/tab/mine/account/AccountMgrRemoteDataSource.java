package com.galvilio.skipJoy.ui.tab.mine.account;

import arch.common.rx.schedulers.MessageBuilder;
import arch.mvi.core.base.data.source.DataSource;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.ParamHelper;

import i.a.d_2;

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

    /**
     * The logout request body is built from an empty payload, so the only request content is what
     * buildReqBody produces.
     */
    public final d_2<BaseResponse<LoginResp>> logOut() {
        d_2<BaseResponse<LoginResp>> observable = this.serviceManager.getLoginService().logout(ParamHelper.INSTANCE.buildReqBody(""));

        // The third argument is only a text copy of the call chain. Nothing derives it from the
        // code above, so update it by hand if the request changes.
        return MessageBuilder.build(this.schedulers, observable,
                "serviceManager.loginService\n            .logout(ParamHelper.buildReqBody(\"\"))\n            .subscribeOn(schedulers.io())");
    }
}
