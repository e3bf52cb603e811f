/*
 * Sends the medal query and upload to the user service, each JSON string first wrapped by
 * ParamHelper.buildReqBody. Each subscription is moved onto the io scheduler. Responses pass
 * through as BaseResponse with their codes unchecked.
 */
package com.galvilio.skipJoy.ui.tab.madal;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.room.RoomMetal;
import com.galvilio.skipJoy.entity.room.RoomParentMetal;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

import java.util.List;

public final class MedalRemoteDataSource implements DataSource {
    private final ServiceManager serviceManager;
    private final SchedulerProvider schedulers;

    public MedalRemoteDataSource(ServiceManager serviceManager, SchedulerProvider schedulers) {
        this.serviceManager = serviceManager;
        this.schedulers = schedulers;
    }

    public final Flowable<BaseResponse<List<RoomParentMetal>>> queryMetals(String json) {
        // subscribeOn here means callers get the request already bound to the io scheduler, while
        // the thread they observe on is still theirs to choose.
        return serviceManager.getUserService().getUserMedals(ParamHelper.INSTANCE.buildReqBody(json)).subscribeOn(schedulers.io());
    }

    public final Flowable<BaseResponse<List<RoomMetal>>> uploadMetals(String json) {
        return serviceManager.getUserService().updatedmedals(ParamHelper.INSTANCE.buildReqBody(json)).subscribeOn(schedulers.io());
    }
}
