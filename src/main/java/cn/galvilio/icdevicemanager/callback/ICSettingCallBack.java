package cn.galvilio.icdevicemanager.callback;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public interface ICSettingCallBack {
    void onCallBack(ICConstant.ICSettingCallBackCode code);
}
