/*
 * Passes each call unchanged to the device or the account repository and returns the resulting
 * Flowable as it is. It adds no caching, threading or error handling of its own, so those come
 * from the repository it calls.
 */
package com.galvilio.skipJoy.ui.tab.mine;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.entity.room.RoomBind;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrDataSourceRepository;
import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrDataSourceRepository;

import java.util.List;

import io.reactivex.Flowable;

/**
 * The tab's repository: the bound devices through the device management repository, the logout
 * through the account management one.
 */
public final class MineDataSourceRepository {
    private final DeviceMgrDataSourceRepository devices;
    private final AccountMgrDataSourceRepository account;

    public MineDataSourceRepository(DeviceMgrDataSourceRepository devices, AccountMgrDataSourceRepository account) {
        this.devices = devices;
        this.account = account;
    }

    public Flowable<List<RoomBind>> queryDevices() {
        return devices.queryDevices();
    }

    public Flowable<BaseResponse<LoginResp>> loginOut() {
        return account.loginOut();
    }

    /**
     * The whole binding record is handed on, not just an id, and the repository decides which
     * fields to use.
     */
    public Flowable<BaseResponse<CommonResp>> delBind(RoomBind bind) {
        return devices.delBind(bind);
    }

    public Flowable<BaseResponse<CommonResp>> modifyName(String name, String deviceId) {
        return devices.modifyName(name, deviceId);
    }
}
