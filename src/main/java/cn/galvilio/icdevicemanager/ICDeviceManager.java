package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.callback.ICDeviceManagerDelegate;
import cn.galvilio.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.galvilio.icdevicemanager.callback.ICSettingCallBack;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleManager;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseOTAWorker;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.manager.worker.hr.ICHRWorker;
import cn.galvilio.icdevicemanager.manager.worker.kitchen.ICKitchenScaleGeneralWorker;
import cn.galvilio.icdevicemanager.manager.worker.kitchen.ICKitchenScaleWorker;
import cn.galvilio.icdevicemanager.manager.worker.ota.ICBaseSTOTAWorker;
import cn.galvilio.icdevicemanager.manager.worker.ota.ICNrfOTAWorker;
import cn.galvilio.icdevicemanager.manager.worker.ota.ICSkipOTAWorker;
import cn.galvilio.icdevicemanager.manager.worker.ruler.ICRulerGeneralWorker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScale27Worker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleA4Worker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleBroadcastBM02Woker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleBroadcastWoker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleNewWorker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleV3Worker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleWoker;
import cn.galvilio.icdevicemanager.manager.worker.skip.ICBaseSt3IN1SkipWorker;
import cn.galvilio.icdevicemanager.manager.worker.skip.ICBaseStHWSkipWorker;
import cn.galvilio.icdevicemanager.manager.worker.skip.ICBaseStSkipWorker;
import cn.galvilio.icdevicemanager.manager.worker.skip.ICBaseStationWorker;
import cn.galvilio.icdevicemanager.manager.worker.skip.ICSkipS2Worker;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICSkipSoundSettingData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.ICWUUploadDataExModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's entry. It scans, keeps the added devices connected through one worker each (the
 * worker that fits the device's type and protocol), hands settings to the worker and relays the
 * workers' events to the delegate. All state lives on the SDK work thread.
 */
public class ICDeviceManager implements ICBaseWorker.ICWorkerDelegate, ICBleManager.ICBleScanListener {

    private static final int OTA_RETRIES = 3;
    private static final ICDeviceManager INSTANCE = new ICDeviceManager();
    private final Object _userScan = new Object();
    private final Map<String, ICDevice> _devices = new HashMap<>();
    private final Map<String, ICBaseWorker> _workers = new HashMap<>();
    private final Map<String, OTARequest> _upgrades = new HashMap<>();
    private final Map<Integer, ICSettingCallBack> _settingCallBacks = new HashMap<>();
    private ICDeviceManagerDelegate _delegate;
    private ICScanDeviceDelegate _scanDelegate;
    private ICUserInfo _userInfo = new ICUserInfo();
    private boolean _backgroundScan;
    private int _eventId;
    private String _logPath = "";

    private static class OTARequest {
        String filePath;
        ICConstant.ICOTAMode mode;
        int retries;
        boolean reconnect;
    }

    public static ICDeviceManager shared() {
        return INSTANCE;
    }

    public void setDelegate(ICDeviceManagerDelegate delegate) {
        _delegate = delegate;
    }

    /**
     * Starts the SDK; the delegate's onInitFinish tells whether BLE can be used.
     */
    public void initMgrWithConfig(final ICDeviceManagerConfig config) {
        ICConfigManager.shared().setConfig(config);
        if (config.getContext() != null) {
            _logPath = config.getContext().getFilesDir() + "/icdevicemanager/log";
            ICCommon.mkdirs(_logPath);
            ICLoggerHandler.logInfo("manager", "init, log path %s", _logPath);
        }
        ICBleManager.shared().setScanListener(this);
        runOnWorkThread(() -> {
            if (_delegate != null) {
                _delegate.onInitFinish(ICBleManager.shared().isAvailable());
            }
        });
    }

    /**
     * The folder where the SDK keeps its logs.
     */
    public String getLogPath() {
        return _logPath;
    }

    public void scanDevice(final ICScanDeviceDelegate delegate) {
        runOnWorkThread(() -> {
            _scanDelegate = delegate;
            ICBleManager.shared().startScan(_userScan);
        });
    }

    public void stopScan() {
        runOnWorkThread(() -> {
            _scanDelegate = null;
            ICBleManager.shared().stopScan(_userScan);
        });
    }

    /**
     * The devices are connected as soon as a scan finds them, and again whenever they drop.
     */
    public void addDevices(final List<ICDevice> devices) {
        runOnWorkThread(() -> {
            for (ICDevice device : devices) {
                _devices.put(key(device.macAddr), device);
            }
            updateBackgroundScan();
        });
    }

    public void removeDevices(final List<ICDevice> devices) {
        runOnWorkThread(() -> {
            for (ICDevice device : devices) {
                _devices.remove(key(device.macAddr));
                ICBaseWorker worker = _workers.get(key(device.macAddr));
                if (worker != null && !(worker instanceof ICBaseOTAWorker)) {
                    worker.stop();
                }
            }
            updateBackgroundScan();
        });
    }

    /**
     * Hands the user (weight, height, sex) to every worker; ropes that keep a user get it written.
     */
    public void updateUserInfo(final ICUserInfo userInfo) {
        runOnWorkThread(() -> {
            ICUserInfo old = _userInfo;
            _userInfo = userInfo.clone();
            for (ICBaseWorker worker : new ArrayList<>(_workers.values())) {
                worker.userInfo = userInfo.clone();
                worker.onUpdateUserInfo(worker.userInfo, old);
            }
        });
    }

    /**
     * Starts a skip session: free (param unused), by time (seconds) or by count.
     */
    public void setSkipMode(ICDevice device, ICConstant.ICSkipMode mode, int param, ICSettingCallBack callBack) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("mode", mode);
        data.put("setting", param);
        data.put("matchMode", 0);
        sendSetting(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode, data, callBack);
    }

    public void stopSkip(ICDevice device, ICSettingCallBack callBack) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", 1);
        sendSetting(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop, data, callBack);
    }

    public void setSkipSoundSetting(ICDevice device, ICSkipSoundSettingData setting, ICSettingCallBack callBack) {
        sendSetting(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipSoundSetting, setting, callBack);
    }

    public void setScaleUnit(ICDevice device, ICConstant.ICWeightUnit unit, ICSettingCallBack callBack) {
        sendSetting(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit, unit, callBack);
    }

    public void setKitchenScaleUnit(ICDevice device, ICConstant.ICKitchenScaleUnit unit, ICSettingCallBack callBack) {
        sendSetting(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleUnit, unit, callBack);
    }

    public void deleteTareWeight(ICDevice device, ICSettingCallBack callBack) {
        sendSetting(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleTareWeight, null, callBack);
    }

    public void powerOffKitchenScale(ICDevice device, ICSettingCallBack callBack) {
        sendSetting(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScalePowerOff, null, callBack);
    }

    public void setRulerUnit(ICDevice device, ICConstant.ICRulerUnit unit, ICSettingCallBack callBack) {
        sendSetting(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerUnit, unit, callBack);
    }

    public void setRulerMeasureMode(ICDevice device, ICConstant.ICRulerMeasureMode mode, ICSettingCallBack callBack) {
        sendSetting(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerMode, mode, callBack);
    }

    /**
     * Upgrades the device's firmware from filePath; progress and the outcome arrive through
     * onReceiveUpgradePercent.
     */
    public void upgradeDevice(final ICDevice device, final String filePath, final ICConstant.ICOTAMode mode) {
        runOnWorkThread(() -> {
            OTARequest request = new OTARequest();
            request.filePath = filePath;
            request.mode = mode;
            _upgrades.put(key(device.macAddr), request);
            ICBaseWorker worker = _workers.get(key(device.macAddr));
            if (worker != null) {
                worker.stop();
            }
            updateBackgroundScan();
        });
    }

    private void sendSetting(final ICDevice device, final ICSettingPublishEvent.ICSettingPublishCode code, final Object data, final ICSettingCallBack callBack) {
        runOnWorkThread(() -> {
            ICBaseWorker worker = _workers.get(key(device.macAddr));
            if (worker == null) {
                callBack.onCallBack(ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                return;
            }
            _eventId += 1;
            _settingCallBacks.put(_eventId, callBack);
            worker.onSettingCmdEvent(_eventId, code, data);
        });
    }

    // ---------------- scanning and workers ----------------

    private void updateBackgroundScan() {
        boolean needed = false;
        for (String mac : _devices.keySet()) {
            needed |= !_workers.containsKey(mac);
        }
        for (String mac : _upgrades.keySet()) {
            needed |= !_workers.containsKey(mac);
        }
        if (needed != _backgroundScan) {
            _backgroundScan = needed;
            if (needed) {
                ICBleManager.shared().startScan(this);
            } else {
                ICBleManager.shared().stopScan(this);
            }
        }
    }

    @Override
    public void onBleState(ICConstant.ICBleState state) {
        if (_delegate != null) {
            _delegate.onBleState(state);
        }
    }

    /**
     * Manufacturer data of the ropes: [0xAC, ICDeviceType ordinal, ICSkipProtocol ordinal,
     * sub type, ICDeviceCommunicationType ordinal, node id low byte, node id high byte].
     */
    @Override
    public void onScanResult(String mac, String name, int rssi, byte[] data) {
        if (data == null || data.length < 7 || (data[0] & 0xFF) != 0xAC) {
            return;
        }
        ICBleUScanDeviceModel model = new ICBleUScanDeviceModel();
        model.macAddr = mac;
        model.broadcastName = name == null ? "" : name;
        model.rssi = rssi;
        model.type = ICConstant.ICDeviceType.values()[data[1]];
        model.protocol_ver = data[2];
        model.deviceSubType = data[3];
        model.communication_type = ICConstant.ICDeviceCommunicationType.values()[data[4]];
        model.nodeId = (data[5] & 0xFF) | ((data[6] & 0xFF) << 8);
        model.manfactureData = data;
        if (_scanDelegate != null) {
            ICScanDeviceInfo info = new ICScanDeviceInfo();
            info.name = model.broadcastName;
            info.macAddr = mac;
            info.type = model.type;
            info.subType = model.deviceSubType;
            info.communicationType = model.communication_type;
            info.rssi = rssi;
            _scanDelegate.onScanResult(info);
        }
        ICBaseWorker worker = _workers.get(key(mac));
        if (worker != null) {
            if (model.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
                worker.onScanDevice(model);
            }
        } else if (_upgrades.containsKey(key(mac)) || _devices.containsKey(key(mac))) {
            startWorker(model);
        }
    }

    private void startWorker(ICBleUScanDeviceModel model) {
        String mac = key(model.macAddr);
        OTARequest upgrade = _upgrades.get(mac);
        ICBaseWorker worker = upgrade != null ? createOTAWorker(upgrade.mode) : createWorker(model);
        if (worker == null) {
            ICLoggerHandler.logWarn(model.macAddr, "no worker for type %s, protocol %s", model.type, model.protocol_ver);
            return;
        }
        if (upgrade != null) {
            ((ICBaseOTAWorker) worker).otaFilePath = upgrade.filePath;
            ((ICBaseOTAWorker) worker).identifier = model.macAddr;
        }
        ICDevice device = _devices.get(mac);
        worker.device = device != null ? device : new ICDevice(model.macAddr);
        worker.scanInfo = model;
        worker.userInfo = _userInfo.clone();
        worker.userInfoList = new ArrayList<>();
        worker.userInfoList.add(worker.userInfo);
        worker.workerDelegate = this;
        _workers.put(mac, worker);
        updateBackgroundScan();
        ICBleManager.shared().register(model.macAddr, worker);
        worker.initWorker();
    }

    private static ICBaseWorker createWorker(ICBleUScanDeviceModel model) {
        if (model.type == ICConstant.ICDeviceType.ICDeviceTypeHR) {
            return new ICHRWorker();
        }
        if (model.type != ICConstant.ICDeviceType.ICDeviceTypeSkip) {
            return createScaleWorker(model);
        }
        if (model.protocol_ver >= ICConstant.ICSkipProtocol.values().length) {
            return null;
        }
        switch (ICConstant.ICSkipProtocol.values()[model.protocol_ver]) {
            case ICSkipProtocolSt:
                return new ICBaseStSkipWorker();
            case ICSkipProtocolStation:
                return new ICBaseStationWorker();
            case ICSkipProtocolSt3IN1:
                return new ICBaseSt3IN1SkipWorker();
            case ICSkipProtocolStHW:
                return new ICBaseStHWSkipWorker();
            case ICSkipProtocolS2:
                return new ICSkipS2Worker();
            default:
                return null;
        }
    }

    /**
     * Scales, kitchen scales and rulers advertise an ICScaleProtocol ordinal as their protocol.
     */
    private static ICBaseWorker createScaleWorker(ICBleUScanDeviceModel model) {
        if (model.protocol_ver < 0 || model.protocol_ver >= ICConstant.ICScaleProtocol.values().length) {
            return null;
        }
        switch (ICConstant.ICScaleProtocol.values()[model.protocol_ver]) {
            case ICScaleProtocolScale:
                return new ICWeightScaleWoker();
            case ICScaleProtocolBroadcast:
                return new ICWeightScaleBroadcastWoker();
            case ICScaleProtocolBroadcastBM02:
                return new ICWeightScaleBroadcastBM02Woker();
            case ICScaleProtocolNew:
                return new ICWeightScaleNewWorker();
            case ICScaleProtocolA4:
                return new ICWeightScaleA4Worker();
            case ICScaleProtocol27:
                return new ICWeightScale27Worker();
            case ICScaleProtocolWeightGeneral:
                return new ICWeightScaleV3Worker();
            case ICScaleProtocolKitchen:
                return new ICKitchenScaleWorker();
            case ICScaleProtocolKitchenGeneral:
                return new ICKitchenScaleGeneralWorker();
            case ICScaleProtocolRuler:
                return new ICRulerGeneralWorker();
            default:
                return null;
        }
    }

    private static ICBaseWorker createOTAWorker(ICConstant.ICOTAMode mode) {
        switch (mode) {
            case ICOTAModeBaseST:
                return new ICBaseSTOTAWorker();
            case ICOTAModeNrf:
                return new ICNrfOTAWorker();
            default:
                return new ICSkipOTAWorker();
        }
    }

    // ---------------- worker events ----------------

    @Override
    public void onWorkerEvent(ICBaseWorker worker, ICWUploadEvent.ICWUploadEventType type, Object data) {
        if (_delegate == null) {
            return;
        }
        ICDevice device = worker.device;
        switch (type) {
            case ICWUploadEventTypeConnected:
            case ICWUploadEventTypeDisConnected: {
                ICConstant.ICDeviceConnectState state = type == ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected
                        ? ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected
                        : ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
                if (data instanceof Map) {
                    _delegate.onNodeConnectionChanged(device, (Integer) ((Map) data).get("nodeId"), state);
                } else {
                    _delegate.onDeviceConnectionChanged(device, state);
                }
                break;
            }
            case ICWUploadEventTypeUploadData:
                if (data instanceof ICSkipData) {
                    _delegate.onReceiveSkipData(device, (ICSkipData) data);
                } else if (data instanceof ICWeightData) {
                    _delegate.onReceiveWeightData(device, (ICWeightData) data);
                } else if (data instanceof ICWeightCenterData) {
                    _delegate.onReceiveWeightCenterData(device, (ICWeightCenterData) data);
                } else if (data instanceof ICWeightHistoryData) {
                    _delegate.onReceiveWeightHistoryData(device, (ICWeightHistoryData) data);
                } else if (data instanceof ICKitchenScaleData) {
                    _delegate.onReceiveKitchenScaleData(device, (ICKitchenScaleData) data);
                } else if (data instanceof Integer) {
                    _delegate.onReceiveKitchenScaleUnitChanged(device, ICConstant.ICKitchenScaleUnit.value((Integer) data));
                } else if (data instanceof ICRulerData) {
                    _delegate.onReceiveRulerData(device, (ICRulerData) data);
                } else if (data instanceof Map) {
                    relayMap(device, (Map) data);
                }
                break;
            case ICWUploadEventTypeUploadHistoryData:
                if (data instanceof ICSkipData) {
                    _delegate.onReceiveHistorySkipData(device, (ICSkipData) data);
                } else if (data instanceof ICWeightHistoryData) {
                    _delegate.onReceiveWeightHistoryData(device, (ICWeightHistoryData) data);
                } else if (data instanceof ICRulerData) {
                    _delegate.onReceiveRulerHistoryData(device, (ICRulerData) data);
                }
                break;
            case ICWUploadEventTypeUploadDataEx: {
                ICWUUploadDataExModel model = (ICWUUploadDataExModel) data;
                _delegate.onReceiveMeasureStepData(device, model.step, model.model);
                break;
            }
            case ICWUploadEventTypeUploadDeviceInfo:
                if (data instanceof ICDeviceInfo) {
                    _delegate.onReceiveDeviceInfo(device, (ICDeviceInfo) data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Map payloads by their type: 1 scale unit, 2 ruler unit, 3 ruler mode, 4 and 0xFF2F battery,
     * 5 upgrade progress, 249 node user, 0x180D heart rate.
     */
    private void relayMap(ICDevice device, Map data) {
        int type = (Integer) data.get("type");
        if (type == 1) {
            _delegate.onReceiveWeightUnitChanged(device, ICConstant.ICWeightUnit.valueOf((int) (Integer) data.get("unit")));
        } else if (type == 2) {
            _delegate.onReceiveRulerUnitChanged(device, (ICConstant.ICRulerUnit) data.get("unit"));
        } else if (type == 3) {
            _delegate.onReceiveRulerMeasureModeChanged(device, (ICConstant.ICRulerMeasureMode) data.get("mode"));
        } else if (type == 0x180D) {
            _delegate.onReceiveHR(device, (Integer) data.get("hr"));
        } else if (type == 4 || type == 0xFF2F) {
            Object nodeId = data.get("nodeId");
            _delegate.onReceiveSkipBattery(device, nodeId == null ? 0 : (Integer) nodeId, (Integer) data.get("battery"));
        } else if (type == 5) {
            _delegate.onReceiveUpgradePercent(device, (ICConstant.ICUpgradeStatus) data.get("status"), (Integer) data.get("percent"));
        } else if (type == 249) {
            ICUserInfo user = new ICUserInfo();
            user.nodeId = (Integer) data.get("nodeId");
            user.nickName = (String) data.get("nickName");
            user.headType = (Integer) data.get("headType");
            user.sclass = (Integer) data.get("class");
            user.grade = (Integer) data.get("grade");
            user.studentNo = (Integer) data.get("student_no");
            _delegate.onReceiveNodeUserInfo(device, user);
        }
    }

    @Override
    public void onSettingFeedBack(ICBaseWorker worker, Integer eventId, ICConstant.ICSettingCallBackCode code) {
        ICSettingCallBack callBack = _settingCallBacks.remove(eventId);
        if (callBack != null) {
            callBack.onCallBack(code);
        }
    }

    @Override
    public void onGlobalEvent(ICBaseWorker worker, ICGPublishEvent.ICGPublishEventType type, Object data) {
        ICLoggerHandler.logInfo(worker.device.macAddr, "global event %s: %s", type, data);
    }

    @Override
    public void onWorkerOver(ICBaseWorker worker) {
        String mac = key(worker.device.macAddr);
        worker.dealloc();
        if (_workers.get(mac) == worker) {
            _workers.remove(mac);
        }
        OTARequest upgrade = _upgrades.get(mac);
        if (upgrade != null && worker instanceof ICBaseOTAWorker) {
            if (upgrade.reconnect) {
                upgrade.reconnect = false;
            } else {
                _upgrades.remove(mac);
            }
        }
        updateBackgroundScan();
    }

    @Override
    public void onReConnect(ICBaseWorker worker) {
        OTARequest upgrade = _upgrades.get(key(worker.device.macAddr));
        if (upgrade == null) {
            return;
        }
        upgrade.retries += 1;
        upgrade.reconnect = upgrade.retries <= OTA_RETRIES;
        if (!upgrade.reconnect && _delegate != null) {
            _delegate.onReceiveUpgradePercent(worker.device, ICConstant.ICUpgradeStatus.ICUpgradeStatusFail, 0);
        }
    }

    private static void runOnWorkThread(ICThreadManager.ICThreadTask task) {
        ICThreadManager.shared().runOnWorkThread(task);
    }

    private static String key(String mac) {
        return mac.toUpperCase();
    }
}
