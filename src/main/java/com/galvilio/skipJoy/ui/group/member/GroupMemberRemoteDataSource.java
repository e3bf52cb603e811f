/*
 * Member add and delete calls to the user service. Each serializes a small request model to JSON,
 * wraps it into a request body with ParamHelper and subscribes on io so the network work leaves
 * the calling thread. Responses are returned untouched for the repository to check.
 */
package com.galvilio.skipJoy.ui.group.member;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.GroupMemberReqModel;
import com.galvilio.skipJoy.entity.GroupSettingReqModel;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

public final class GroupMemberRemoteDataSource implements DataSource {
    private final ServiceManager serviceManager;
    private final SchedulerProvider schedulers;

    public GroupMemberRemoteDataSource(ServiceManager serviceManager, SchedulerProvider schedulers) {
        this.serviceManager = serviceManager;
        this.schedulers = schedulers;
    }

    public final Flowable<BaseResponse<CommonResp>> memberAdd(long memberId, String groupId) {
        // Add sends both the member id and the target group id.
        String json = GsonUtilsKt.toJson(new GroupMemberReqModel(memberId, groupId));
        return serviceManager.getUserService().groupMemberAdd(ParamHelper.INSTANCE.buildReqBody(json)).subscribeOn(schedulers.io());
    }

    public final Flowable<BaseResponse<CommonResp>> memberDel(long memberId) {
        // Delete sends only the member id, in a GroupSettingReqModel; no group id is part of this
        // request.
        String json = GsonUtilsKt.toJson(new GroupSettingReqModel(memberId));
        return serviceManager.getUserService().groupMemberDel(ParamHelper.INSTANCE.buildReqBody(json)).subscribeOn(schedulers.io());
    }
}
