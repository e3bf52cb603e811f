/*
 * Requests a group's members from the user service.
 */
package com.galvilio.skipJoy.ui.group.test;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.GroupIdReqModel;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

import java.util.List;

public final class TestResultRemoteDataSource implements DataSource {
    private final ServiceManager serviceManager;
    private final SchedulerProvider schedulers;

    public TestResultRemoteDataSource(ServiceManager serviceManager, SchedulerProvider schedulers) {
        this.serviceManager = serviceManager;
        this.schedulers = schedulers;
    }

    public final Flowable<BaseResponse<List<RoomUser>>> groupMembers(String groupId) {
        // The group id is wrapped in GroupIdReqModel and serialized to JSON, which ParamHelper
        // turns into the request body.
        String json = GsonUtilsKt.toJson(new GroupIdReqModel(groupId));
        // The JSON is built when this method is called; subscribeOn places the subscription to the
        // service call on the io scheduler, so callers need not switch threads for it.
        return serviceManager.getUserService().groupMembers(ParamHelper.INSTANCE.buildReqBody(json)).subscribeOn(schedulers.io());
    }
}
