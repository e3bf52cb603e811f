package cn.galvilio.icdevicemanager.manager.worker.skip;

import support.common.protocol.util.MessageBuilder;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocol.ICBleProtocolVer;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICSkipParam;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel.ICBlePWriteDataType;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel.ICBleCharacteristicProperty;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ICBaseStationWorker extends ICBaseWorker {
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFF1-0000-1000-8000-00805F9B34FB";

    private static final String SERVICE_UUID = "0000FFC0-0000-1000-8000-00805F9B34FB";

    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFF4-0000-1000-8000-00805F9B34FB";

    private boolean isShouba = false;

    private int _lastUploadTime = 0;
    public boolean _bStabilized;

    public boolean _isCall;
    private ArrayList<ICBleWriteDataObject> _writeDatas;
    private Integer _writeIndex;
    private boolean _isWriting;
    public int _battery;

    public boolean _isConnected;
    private ICDeviceInfo _deviceInfo;


    private ArrayList<String> _deviceInfoUUIDs;

    private static final String DEVINFO_SERVICE_UUID = "0000180a-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_MAC_UUID = "00002a23-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_MODEL_UUID = "00002a24-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_SOFTWAREVER_UUID = "00002a28-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_FIRMWAREVER_UUID = "00002a26-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_HARDWAREVER_UUID = "00002a27-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_MANFNAME_UUID = "00002a29-0000-1000-8000-00805f9b34fb";

    public ICSkipData _skipData;

    private ICBleProtocol _protocolHandler;

    private ICTimer _delayTimer;

    private int _lastTime = 0;


    private int _deviceInfoUUIDsReadIndex;

    @Override
    public void initWorker() {
        _isConnected = false;
        isShouba = scanInfo.broadcastName.equalsIgnoreCase("tmts");
        _deviceInfoUUIDs = new ArrayList<>();
        _deviceInfoUUIDs.add(CHARACTERISTICS_MAC_UUID);
        _deviceInfoUUIDs.add(CHARACTERISTICS_MODEL_UUID);
        _deviceInfoUUIDs.add(CHARACTERISTICS_SOFTWAREVER_UUID);
        _deviceInfoUUIDs.add(CHARACTERISTICS_FIRMWAREVER_UUID);
        _deviceInfoUUIDs.add(CHARACTERISTICS_HARDWAREVER_UUID);
        _deviceInfoUUIDs.add(CHARACTERISTICS_MANFNAME_UUID);
        _deviceInfoUUIDsReadIndex = 0;
        _deviceInfo = new ICDeviceInfo();

        _bStabilized = false;
        _isCall = false;
        _isWriting = false;
        _writeDatas = new ArrayList<ICBleWriteDataObject>();
        _writeIndex = 0;
        _battery = -1;
        _protocolHandler = ICBleProtocol.create(ICBleProtocolVer.ICBleProtocolVerJumpRopeSt);
        // Broadcast devices get no GATT connection. Connected is posted at once, and data comes
        // from scanning.
        if (self.scanInfo.communication_type == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
        } else {
            connect();
        }
    }

    @Override
    public void dealloc() {

        // The timer is stopped before super.dealloc().
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer =null;
        }
        super.dealloc();
    }

    @Override
    public void onBleStateChange(ICBleState state) {
        // Any Bluetooth state change ends this worker.
        postWorkerOver();
    }

    private void addWriteDatas(ICBleWriteDataObject data) {
        // A null object or one with no packets is dropped with a warning, so every queued object
        // has at least one packet for writeNext() to send.
        if (data == null || data.datas.size() == 0) {
            ICLoggerHandler.logWarn(device.macAddr, "write data is empty");
            return;
        }
        Integer size = _writeDatas.size();
        _writeDatas.add(data);
        // Only an idle, empty queue starts writing here. Otherwise the object waits and is sent
        // from writeNext(), which runs once per write result.
        if (!_isWriting && size == 0) {
            _writeIndex = 0;
            List<byte[]> datas = _writeDatas.get(0).datas;
            _isWriting = true;
            writeData(datas.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    private void addWriteDatasNoEventId(List<byte[]> datas) {
        ICBleWriteDataObject writeDataObject = new ICBleWriteDataObject();
        // Event id 0 marks a queued write that has no setting event to answer.
        writeDataObject.eventId = 0;
        writeDataObject.datas = datas;
        this.addWriteDatas(writeDataObject);
    }

    /**
     * Sends the packet after the one just acknowledged. When the index passes the last packet of
     * the head object, that object is removed and the next one starts at packet 0. With nothing
     * left, _isWriting drops to false so the next addWriteDatas call starts a fresh write.
     */
    private void writeNext() {
        int size = _writeDatas.size();
        if (size == 0) {
            _writeIndex = 0;
            _isWriting = false;
            return;
        }
        _writeIndex = MessageBuilder.add(_writeIndex, 1);

        _isWriting = false;
        List<byte[]> datas = _writeDatas.get(0).datas;
        if (_writeIndex >= datas.size()) {
            _writeIndex = 0;
            _writeDatas.remove(0);
            if (_writeDatas.size() != 0) {
                datas = _writeDatas.get(0).datas;
            } else {
                datas = null;
            }
        }
        if (datas != null) {
            _isWriting = true;
            writeData(datas.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);

        }
    }

    @Override
    public void onConnectState(ICDeviceConnectState state, Exception e) {
        // Any state other than connected ends the worker. The timer is stopped and stabilization
        // is reset before the over and disconnected events are posted.
        if (state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            if (_delayTimer != null) {
                _delayTimer.stop();
                _delayTimer =null;
            }
            _bStabilized = false;
            this.postWorkerOver();
            postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }


    @Override
    public void onWriteResult(String identifier, ICBleCharacteristicModel characteristic, Exception e) {
        // Every write result moves the queue on, whatever its exception, so a failed packet is not
        // retried.
        writeNext();
    }


    @Override
    public void onUpdateNotificationState(String characteristic, ICBleCharacteristicModel characteristicModel, Exception e) {
        super.onUpdateNotificationState(characteristic, characteristicModel, e);

    }

    @Override
    public void onUploadData(byte[] data, String characteristic, ICBleCharacteristicModel characteristicModel, Exception e) {
        // Only data reported under SERVICE_UUID is passed to the protocol handler, with a fixed
        // nodeId parameter.
        if (characteristic.equalsIgnoreCase(SERVICE_UUID)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("nodeId", 65535);
            ICBleProtocolPacketData packetData = _protocolHandler.addData(data, params);
            handlePacketData(packetData, characteristicModel.characteristic);
        }
    }

    @Override
    public void onDiscoverServices(List<String> services, Exception e) {
        // An error or a null service list cancels the connection. Otherwise only the skip
        // service's characteristics are discovered.
        if (e != null || services == null) {
            cancelConnect();
            return;
        }
        this.discoverCharacteristics(SERVICE_UUID);
    }

    @Override
    public void onDiscoverCharacteristics(String service, List<ICBleCharacteristicModel> characteristics, Exception e) {
        if (service.equalsIgnoreCase(SERVICE_UUID)) {
            for (ICBleCharacteristicModel characteristic : characteristics) {
                if (characteristic.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID)
                        && (characteristic.property & ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                    break;
                }
            }
            // Notifications are enabled and an initial updateInfo(0, 0) is sent before
            // _isConnected is set. After that, onSettingCmdEvent accepts commands.
            setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            updateInfo(0, 0);
            _isConnected = true;
            postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    // Sub type with the flag bits for connected or broadcast communication
    private int getDeviceType() {
        ICDeviceCommunicationType communicationType = self.scanInfo.communication_type;
        int _Type = self.scanInfo.deviceSubType;
        // Worked example: subtype 0x05 gives 0x65 for connect devices and 0xE5 for the other
        // types.
        if (communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            return _Type | 0x60;
        }
        return _Type | 0xe0;
    }

    public void changeName(String name, int srcId, int dstId) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("device_type", getDeviceType());
        datas.put("name", name);
        datas.put("dstId", dstId);
        datas.put("srcId", srcId);
        Iterator packs = MessageBuilder.encode(196, _protocolHandler, datas);
        while (packs.hasNext()) {
            writeData((byte[]) packs.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void queryNode() {
        HashMap<String, Object> datas = new HashMap<>();
        MessageBuilder.putEntries(getDeviceType(), datas, "device_type", 1, "type");
        Iterator packs = MessageBuilder.encode(225, _protocolHandler, datas);
        while (packs.hasNext()) {
            writeData((byte[]) packs.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void bindDevice(int srcId, int dstId, int group_id) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("device_type", getDeviceType());
        datas.put("srcId", srcId);
        datas.put("dstId", dstId);
        datas.put("st_no", group_id);
        Iterator packs = MessageBuilder.encode(197, _protocolHandler, datas);
        while (packs.hasNext()) {
            writeData((byte[]) packs.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void updateInfo(int type, int param) {
        // The timestamp is cast to int, and send_interval is always 10.
        int time = (int) ICCommon.getTimestamp();
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("device_type", getDeviceType());
        datas.put("time", time);
        datas.put("send_interval", 10);
        datas.put("mode", type);
        datas.put("param", param);
        Iterator packs = MessageBuilder.encode(192, _protocolHandler, datas);
        while (packs.hasNext()) {
            writeData((byte[]) packs.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void stopSkip(int type) {
        HashMap<String, Object> datas = new HashMap<>();
        // 96 is 0x60, the value getDeviceType() returns for a connect device with subtype 0. The
        // scanned subtype is not used here.
        MessageBuilder.putEntries(96, datas, "device_type", type, "type");
        Iterator packs = MessageBuilder.encode(194, _protocolHandler, datas);
        while (packs.hasNext()) {
            writeData((byte[]) packs.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void writeResp(int cmd, int opcode, int nodeId, int success) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("cmd", cmd);
        datas.put("opcode", opcode);
        datas.put("nodeId", nodeId);
        datas.put("success", success);
        Iterator packs = MessageBuilder.encode(161, _protocolHandler, datas);
        while (packs.hasNext()) {
            writeData((byte[]) packs.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Only packets with perfect status are decoded; any other status is logged as an error. Each
     * decoded map must carry Integer values for cmd, nodeId, opcode and nodeInfo, or the unboxing
     * below throws.
     */
    public void handlePacketData(ICBleProtocolPacketData packetData, String uuid) {
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List<Map<String, Object>> result = _protocolHandler.decodeData(packetData.data, 0);
            Integer notifyNodeId = 0;
            for (Map<String, Object> datas : result) {
                ICLoggerHandler.logInfo(self.device.macAddr, "decode data:%s", ICCommon.convertDictToString(datas));
                int cmd = (Integer) datas.get("cmd");
                int nodeId = (Integer) datas.get("nodeId");
                int opcode = (Integer) datas.get("opcode");
                int nodeInfo = (Integer) datas.get("nodeInfo");
                ICSkipMode skipMode = ICSkipMode.ICSkipModeFreedom;
                // Opcode 246 is a finished session. The built record is cloned and posted, then
                // _skipData is cleared so the next 245 update starts a new record, and the station
                // gets an ack with success 1.
                if (opcode == 246) {
                    int mode = (Integer) datas.get("mode");
                    int param = (Integer) datas.get("param");
                    int count_time = (Integer) datas.get("count_time");
                    int time = (Integer) datas.get("time");
                    int count = (Integer) datas.get("count");
                    int avg_freq = (Integer) datas.get("avg");
                    int fastest_freq = (Integer) datas.get("fast");
                    int freq_count = (Integer) datas.get("freq_count");
                    String mac = (String) datas.get("mac");
                    // Only a 12-character MAC is reformatted; any other length, or null, is stored
                    // as it came.
                    if (mac != null && mac.length() == 12) {
                        mac = ICCommon.prettyMacAddr(mac);
                    }
                    if (_skipData == null) {
                        _skipData = new ICSkipData();
                    }
                    if (notifyNodeId == 0) {
                        notifyNodeId = nodeId;
                    }
                    _skipData.nodeId = nodeId;
                    _skipData.nodeInfo = nodeInfo;

                    _skipData.nodeMac = mac;

                    _skipData.isStabilized = true;
                    _skipData.time = time;
                    _lastTime = time;
                    _skipData.freq_count = freq_count;
                    _skipData.most_jump = 0;
                    // Mode 0 leaves _skipData.mode as it was, either from earlier 245 updates of
                    // this record or the ICSkipData default.
                    switch (mode) {
                        case 0:
                            break;
                        case 1:
                            skipMode = ICSkipMode.ICSkipModeFreedom;
                            _skipData.mode = skipMode;
                            break;
                        case 2:
                            skipMode = ICSkipMode.ICSkipModeTiming;
                            _skipData.mode = skipMode;
                            break;
                        case 3:
                            skipMode = ICSkipMode.ICSkipModeCount;
                            _skipData.mode = skipMode;
                            break;
                    }
                    _skipData.freqs= null;
                    _skipData.avg_freq = avg_freq;
                    _skipData.fastest_freq = fastest_freq;
                    _skipData.elapsed_time = count_time;
                    _skipData.actual_time = count_time;
                    _skipData.skip_count = count;
                    _skipData.setting = param;
                    _skipData.calories_burned = calcCalories(count_time, self.userInfo.weight);
                    _skipData.fat_burn_efficiency = calcFatBurned(count_time, _skipData.calories_burned);



                    this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, this._skipData.clone());
                    this._skipData = null;
                    writeResp(225, 246, nodeId, 1);
                } else if (opcode == 245) {
                    int mode = (Integer) datas.get("mode");
                    int param = (Integer) datas.get("param");
                    int count_time = (Integer) datas.get("count_time");
                    int count = (Integer) datas.get("count");
                    int freq_count = (Integer) datas.get("freq_count");
                    int battery1 = (Integer) datas.get("battery");
                    if (_skipData == null) {
                        _skipData = new ICSkipData();
                        _skipData.skip_count = -1;
                    }
                    switch (mode) {
                        case 0:
                            // This returns from the whole method, not just this map, so later maps
                            // in the result and the empty-result warning are skipped.
                            return;
                        case 1:
                            skipMode = ICSkipMode.ICSkipModeFreedom;
                            break;
                        case 2:
                            skipMode = ICSkipMode.ICSkipModeTiming;
                            break;
                        case 3:
                            skipMode = ICSkipMode.ICSkipModeCount;
                            break;
                    }
                    _skipData.nodeId = nodeId;
                    _skipData.battery = battery1;
                    _skipData.nodeInfo = nodeInfo;
                    _skipData.mode = skipMode;
                    // Live updates are stamped with the phone's clock, while final results in the
                    // 246 branch keep the device's time field.
                    _skipData.time = (int) ICCommon.getTimestamp();
                    _skipData.elapsed_time = count_time;
                    _skipData.skip_count = count;
                    _skipData.setting = param;
                    _skipData.freq_count = freq_count;
                    _skipData.actual_time = count_time;
                    _skipData.avg_freq = 0;
                    _skipData.fastest_freq = 0;
                    _skipData.calories_burned = calcCalories(count_time, self.userInfo.weight);
                    _skipData.fat_burn_efficiency = calcFatBurned(count_time, _skipData.calories_burned);

                    _skipData.isStabilized = false;
                    this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, this._skipData.clone());
                } else if (opcode == 241) {
                    Map<String, Object> nodeDatas = new HashMap<>();
                    nodeDatas.put("nodeId", nodeId);
                    this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, nodeDatas);
                } else if (opcode == 244) {
                    Map<String, Object> nodeDatas = new HashMap<>();
                    nodeDatas.put("nodeId", nodeId);
                    this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeDisConnected, nodeDatas);
                } else if (opcode == 255) {
                    // Each entry of the node list is posted as a separate connected event,
                    // unchanged.
                    List<Map<String, Object>>nodes =(List<Map<String, Object>>) datas.get("nodes");
                    for (Map<String, Object> node : nodes) {
                          this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, node);
                    }
                } else if (opcode == 247) {
                    int battery1 = (Integer) datas.get("battery");
                    Map<String, Object> nodeDatas = new HashMap<>();
                    nodeDatas.put("type", 65327);
                    nodeDatas.put("nodeId", nodeId);
                    nodeDatas.put("battery", battery1);
                    this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, nodeDatas);
                }
            }
            if (result.size() == 0) {
                ICLoggerHandler.logWarn(self.device.macAddr, "decode failed");
            }
        } else {
            ICLoggerHandler.logError(self.device.macAddr, "decode failed: status = %s", packetData.status);
        }
    }


    /**
     * Weight is cut to whole kilograms and all arithmetic is long, so the fraction is gone before
     * ceil. Example: 50 kg over 100 s gives 60,000,000 / 3600 = 16666, then / 1000 = 16 kcal. A
     * time under 1 s or a weight of 0 or less gives 0.
     */
    private double calcCalories(long countTime, double userWeight) {
        if (countTime < 1 || userWeight <= 0)
            return 0;
        return ICCommon.ceil((long) userWeight * 12L * countTime * 1000L / 3600L / 1000L);
    }

    /**
     * Calories per hour of the session, rounded up. Example: 16 kcal over 100 s gives 0.16 * 3600
     * = 576.
     */
    private double calcFatBurned(long countTime, double kcal) {
        // 脂肪燃烧效率 脂肪燃烧——脂肪燃烧效率的计算：该环节的脂肪燃烧效率=消耗的能量值/时间
        if (countTime < 1 || kcal <= 0)
            return 0;
        double time = (double) countTime;
        double hour = 3600d;
        double quotient = kcal / time;
        double ret = quotient * hour;
        ret = ICCommon.ceil(ret);
        return ret;
    }

    @Override
    public void onSettingCmdEvent(Integer eventId, ICSettingPublishCode settingCode, Object data) {
        // Every setting fails until characteristic discovery has set _isConnected.
        if (!_isConnected) {
            postFeedBackSettingEvent(eventId, ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        if (settingCode == ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            // The copied user info supplies the weight for later calorie figures. No branch below
            // handles this code, so it still ends in the not-supported reply.
            this.self.push_type = 1;
            this.self.userInfo = ((ICUserInfo) data).clone();
        }
        if (self.scanInfo.communication_type == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            self.postFeedBackSettingEvent(eventId, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }
        if (settingCode == ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            Map<String, Object> map = (Map<String, Object>) data;
            int type = (Integer) map.get("type");
            if (type == 0) {
                ICSkipMode skipMode = (ICSkipMode) map.get("mode");
                int skipSetting = (Integer) map.get("setting");
                // The wire mode is ordinal() + 1, so reordering ICSkipMode changes what the
                // station receives.
                updateInfo(skipMode.ordinal() + 1, skipSetting);
                // Success is reported once the packets have been written, not when the station
                // confirms them.
                postFeedBackSettingEvent(eventId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                return;
            }
            // For any type other than 0 the parameters come from "ext". Without it the request
            // fails.
            ICSkipParam param = (ICSkipParam) map.get("ext");
            if (param != null) {
                updateInfo(param.mode.ordinal() + 1, param.param);
                postFeedBackSettingEvent(eventId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                return;
            }
            postFeedBackSettingEvent(eventId, ICSettingCallBackCode.ICSettingCallBackCodeFailed);
        } else if (settingCode == ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            Map<String, Object> map = (Map<String, Object>) data;
            int type = (Integer) map.get("type");
            stopSkip(type);
            postFeedBackSettingEvent(eventId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingCode == ICSettingPublishCode.ICSettingPublishCodeQueryNode) {
            queryNode();
            postFeedBackSettingEvent(eventId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingCode == ICSettingPublishCode.ICSettingPublishCodeChangeStName) {
            Map<String, Object> map = (Map<String, Object>) data;
            String name = (String) map.get("name");
            // Source and destination ids are both passed as 65535, as in bindDevice below.
            changeName(name, 65535, 65535);
            postFeedBackSettingEvent(eventId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingCode == ICSettingPublishCode.ICSettingPublishCodeBindDevice) {
            Map<String, Object> map = (Map<String, Object>) data;
            int stNo = (Integer) map.get("st_no");
            bindDevice(65535, 65535, stNo);
            postFeedBackSettingEvent(eventId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            self.postFeedBackSettingEvent(eventId, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public void stop() {
        // Broadcast mode has no connection to tear down, so it stops scanning and ends the worker
        // directly.
        if (scanInfo.communication_type == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            bStop = true;
            stopScan();
            postWorkerOver();
        } else {
            if (state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
                setNotify(false, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            }
            try {
                // This blocks the calling thread for 150 ms between the notify-off request and
                // super.stop().
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            super.stop();
        }
    }
}
