/*
 * Sends the create-group request: the given JSON is wrapped into a request body by ParamHelper and
 * posted through the user service, subscribed on the io scheduler so the network call leaves the
 * caller's thread.
 */
package com.galvilio.skipJoy.ui.group.create;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.room.RoomGroup;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

public final class GroupCreateRemoteDataSource implements DataSource {
    private final ServiceManager serviceManager;
    private final SchedulerProvider schedulers;

    public GroupCreateRemoteDataSource(ServiceManager serviceManager, SchedulerProvider schedulers) {
        this.serviceManager = serviceManager;
        this.schedulers = schedulers;
    }

    public final Flowable<BaseResponse<RoomGroup>> groupCreate(String json) {
        // Returns the service Flowable as it comes; response codes are checked by the repository
        // and the processor holder.
        return serviceManager.getUserService().groupCreate(ParamHelper.INSTANCE.buildReqBody(json)).subscribeOn(schedulers.io());
    }
}
