package cn.galvilio.icdevicemanager.callback;

import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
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

    default void onReceiveWeightData(ICDevice device, ICWeightData data) {
    }

    /**
     * Left/right balance of a weighing.
     */
    default void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData data) {
    }

    default void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit unit) {
    }

    default void onReceiveWeightHistoryData(ICDevice device, ICWeightHistoryData data) {
    }

    /**
     * A step of a measurement: data is an ICWeightData, or an ICWeightCenterData for the centre
     * step.
     */
    default void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data) {
    }

    default void onReceiveKitchenScaleData(ICDevice device, ICKitchenScaleData data) {
    }

    default void onReceiveKitchenScaleUnitChanged(ICDevice device, ICConstant.ICKitchenScaleUnit unit) {
    }

    default void onReceiveRulerData(ICDevice device, ICRulerData data) {
    }

    default void onReceiveRulerHistoryData(ICDevice device, ICRulerData data) {
    }

    default void onReceiveRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit unit) {
    }

    default void onReceiveRulerMeasureModeChanged(ICDevice device, ICConstant.ICRulerMeasureMode mode) {
    }

    default void onReceiveHR(ICDevice device, int hr) {
    }
}
