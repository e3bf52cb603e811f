package cn.galvilio.icdevicemanager.manager.worker.base;

import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleManager;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.List;

/**
 * Base of the device workers: one worker per device and protocol. Every callback and setting
 * reaches the worker on the SDK work thread, so workers may block inside them. BLE operations go
 * through ICBleManager, which queues them per device.
 */
public abstract class ICBaseWorker {

    /**
     * What a worker tells the device manager.
     */
    public interface ICWorkerDelegate {
        void onWorkerEvent(ICBaseWorker worker, ICWUploadEvent.ICWUploadEventType type, Object data);

        void onSettingFeedBack(ICBaseWorker worker, Integer eventId, ICConstant.ICSettingCallBackCode code);

        void onGlobalEvent(ICBaseWorker worker, ICGPublishEvent.ICGPublishEventType type, Object data);

        void onWorkerOver(ICBaseWorker worker);

        void onReConnect(ICBaseWorker worker);
    }

    public static class ICBleWriteDataObject {
        public Integer eventId;
        public List<byte[]> datas;
        /**
         * The characteristic to write; null means the worker's default one.
         */
        public String character;
    }

    public ICBaseWorker self = this;
    public ICDevice device;
    public ICBleUScanDeviceModel scanInfo;
    public ICUserInfo userInfo;
    public List<ICUserInfo> userInfoList;
    public ICConstant.ICDeviceConnectState state = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
    public boolean bStop;
    public int push_type;
    public ICWorkerDelegate workerDelegate;
    private boolean _over;

    public abstract void initWorker();

    /**
     * Ends the worker: a connected device is disconnected, and the worker is over once the link is
     * down.
     */
    public void stop() {
        bStop = true;
        cancelConnect();
        if (state != ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            postWorkerOver();
        }
    }

    public void dealloc() {
        ICBleManager.shared().stopScan(this);
        ICBleManager.shared().unregister(device.macAddr, this);
    }

    // ---------------- BLE operations ----------------

    public void startScan() {
        ICBleManager.shared().startScan(this);
    }

    public void stopScan() {
        ICBleManager.shared().stopScan(this);
    }

    public void postAdv(byte[] data) {
        ICBleManager.shared().advertise(data);
    }

    public void connect() {
        ICBleManager.shared().register(device.macAddr, this);
        ICBleManager.shared().connect(device.macAddr);
    }

    public void cancelConnect() {
        ICBleManager.shared().disconnect(device.macAddr);
    }

    public void discoverServices() {
        ICBleManager.shared().discoverServices(device.macAddr);
    }

    public void discoverCharacteristics(String serviceUUID) {
        ICBleManager.shared().discoverCharacteristics(device.macAddr, serviceUUID);
    }

    public void setNotify(boolean enable, String serviceUUID, String characteristicUUID) {
        ICBleManager.shared().setNotify(device.macAddr, serviceUUID, characteristicUUID, enable);
    }

    /**
     * The value read comes back through onUploadData.
     */
    public void readData(String serviceUUID, String characteristicUUID) {
        ICBleManager.shared().read(device.macAddr, serviceUUID, characteristicUUID);
    }

    public void writeData(byte[] data, String serviceUUID, String characteristicUUID, ICBlePWriteDataModel.ICBlePWriteDataType type) {
        writeData(data, serviceUUID, characteristicUUID, type, 0);
    }

    public void writeData(byte[] data, String serviceUUID, String characteristicUUID, ICBlePWriteDataModel.ICBlePWriteDataType type, int delayMs) {
        ICBlePWriteDataModel model = new ICBlePWriteDataModel();
        model.service = serviceUUID;
        model.characteristic = characteristicUUID;
        model.data = data;
        model.type = type;
        model.delay = delayMs;
        postBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue, model);
    }

    public void requestMtu(int mtu) {
        ICBleManager.shared().requestMtu(device.macAddr, mtu);
    }

    // ---------------- events ----------------

    public void postBleEvent(ICBlePublishEvent.ICBlePublishEventType type, Object data) {
        if (type == ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue) {
            ICBlePWriteDataModel model = (ICBlePWriteDataModel) data;
            boolean withResponse = model.type == ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse;
            ICBleManager.shared().write(device.macAddr, model.service, model.characteristic, model.data, withResponse, model.delay);
        }
    }

    public void postWorkerEvent(ICWUploadEvent.ICWUploadEventType type, Object data) {
        workerDelegate.onWorkerEvent(this, type, data);
    }

    public void postFeedBackSettingEvent(Integer eventId, ICConstant.ICSettingCallBackCode code) {
        workerDelegate.onSettingFeedBack(this, eventId, code);
    }

    public void postGlobalEvent(ICGPublishEvent.ICGPublishEventType type, Object data) {
        workerDelegate.onGlobalEvent(this, type, data);
    }

    /**
     * The worker has ended. The manager deallocs it after the current callback has run, so events
     * posted after this call still arrive.
     */
    public void postWorkerOver() {
        if (_over) {
            return;
        }
        _over = true;
        ICThreadManager.shared().runOnWorkThread(() -> workerDelegate.onWorkerOver(this));
    }

    // ---------------- callbacks ----------------

    public void onBleStateChange(ICConstant.ICBleState state) {
    }

    public void onScanDevice(ICBleUScanDeviceModel model) {
    }

    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception e) {
    }

    public void onDiscoverServices(List<String> serviceUUIDs, Exception e) {
    }

    public void onDiscoverCharacteristics(String serviceUUID, List<ICBleCharacteristicModel> characteristics, Exception e) {
    }

    public void onUpdateNotificationState(String serviceUUID, ICBleCharacteristicModel characteristic, Exception e) {
    }

    public void onUploadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception e) {
    }

    public void onWriteResult(String serviceUUID, ICBleCharacteristicModel characteristic, Exception e) {
    }

    public void onMtuChanged(Integer mtu, Exception e) {
    }

    /**
     * A worker that takes no settings answers each as not supported.
     */
    public void onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    /**
     * userInfo already holds the new info when this is called.
     */
    public void onUpdateUserInfo(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
    }

    public void onUpdateUserInfoList(List<ICUserInfo> userInfos) {
    }
}
