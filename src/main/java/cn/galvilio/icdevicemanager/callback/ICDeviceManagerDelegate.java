package cn.galvilio.icdevicemanager.callback;

import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * What the device manager reports. Calls arrive on the SDK work thread.
 */
public interface ICDeviceManagerDelegate {
    default void onInitFinish(boolean success) {
    }

    default void onBleState(ICConstant.ICBleState state) {
    }

    default void onDeviceConnectionChanged(ICDevice device, ICConstant.ICDeviceConnectState state) {
    }

    /**
     * A board or rope behind a base station or multi-board device came or went.
     */
    default void onNodeConnectionChanged(ICDevice device, int nodeId, ICConstant.ICDeviceConnectState state) {
    }

    /**
     * Live data (isStabilized false) and finished sessions (isStabilized true).
     */
    default void onReceiveSkipData(ICDevice device, ICSkipData data) {
    }

    default void onReceiveHistorySkipData(ICDevice device, ICSkipData data) {
    }

    default void onReceiveSkipBattery(ICDevice device, int nodeId, int battery) {
    }

    /**
     * The user set on a node: nodeId, nickName, headType, sclass, grade and studentNo.
     */
    default void onReceiveNodeUserInfo(ICDevice device, ICUserInfo userInfo) {
    }

    default void onReceiveDeviceInfo(ICDevice device, ICDeviceInfo deviceInfo) {
    }

    default void onReceiveUpgradePercent(ICDevice device, ICConstant.ICUpgradeStatus status, int percent) {
    }
}
