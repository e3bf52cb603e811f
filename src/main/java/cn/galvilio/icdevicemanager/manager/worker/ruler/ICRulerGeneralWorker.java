/*
 * Drives one ruler-type Bluetooth LE measuring device and turns its packets into worker events. A
 * connected device goes through connect, service discovery, an optional one-by-one read of every
 * Device Information characteristic, and then main-service discovery. After that the worker
 * enables notifications, writes a settings packet and posts Connected. A broadcast device is never
 * connected: its advertisement manufacturer data is fed into the same parser. Complete packets are
 * decoded into unit and mode changes, live readings, final readings and history records.
 * `_rulerData` carries the live reading from one packet to the next until the final result is
 * posted.
 */
package cn.galvilio.icdevicemanager.manager.worker.ruler;

import support.common.protocol.util.MessageBuilder;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ICRulerGeneralWorker extends ICBaseWorker {
    private ICBleProtocol _protocolHandler;
    private boolean _bFirstUpload;
    private boolean _bStabilized;
    /**
     * Holds the reading in progress between live packets. It is null when no measurement is open
     * and is reset to null after each final result is posted.
     */
    private ICRulerData _rulerData;
    /**
     * Stopped and cleared both in dealloc and on any non-connected state, so it never outlives the
     * link.
     */
    private ICTimer _delayTimer;
    /**
     * Collects the Device Information values as they are read. It is set to null when the device
     * lacks that service, which also stops the device-info event from being posted.
     */
    private ICDeviceInfo _deviceInfo;
    /**
     * The Device Information characteristics in discovery order, read one at a time; the index is
     * the position of the next one to request.
     */
    private ArrayList<String> _deviceInfoUUIDs;
    private int _deviceInfoUUIDsReadIndex;

    /**
     * Main service: the device sends notifications on FEB2, and settings packets are written to
     * FEB1.
     */
    private static final String SERVICE_UUID = "0000FEB0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FEB2-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FEB1-0000-1000-8000-00805F9B34FB";

    /**
     * 0x180A is the standard Bluetooth Device Information service; the characteristic constants
     * below are matched against its read replies.
     */
    private static final String DEVINFO_SERVICE_UUID = "0000180A-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_MAC_UUID = "00002A23-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_MODEL_UUID = "00002A24-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_SN_UUID = "00002A25-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_FIRMWAREVER_UUID = "00002A26-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_HARDWAREVER_UUID = "00002A27-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_SOFTWAREVER_UUID = "00002A28-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_MANFNAME_UUID = "00002A29-0000-1000-8000-00805F9B34FB";


    @Override
    public void dealloc() {
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }

    @Override
    public void initWorker() {
        // Resets all per-session state, so the worker can be started again without stale reads or
        // indices.
        this._bFirstUpload = true;
        this._bStabilized = false;

        this._deviceInfoUUIDs = new ArrayList<>();
        this._deviceInfoUUIDsReadIndex = 0;

        this._deviceInfo = new ICDeviceInfo();
        // Seeds the MAC from the scanned device; the MAC characteristic reply later writes the
        // same address rather than the bytes it receives.
        this._deviceInfo.mac = this.device.macAddr;

        // One protocol handler serves both directions: it buffers and decodes incoming bytes, and
        // MessageBuilder uses it to encode settings.
        this._protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerRulerGeneral);

        // A broadcast device has no link, so Connected is posted at once and all data then arrives
        // through onScanDevice.
        if (this.self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            // 广播设备：不建立连接，通过扫描接收数据
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
        } else {
            connect();
        }
    }

    @Override
    public void onConnectState(ICConstant.ICDeviceConnectState connectState, Exception excp) {
        // A connected link starts the discovery chain. Any other state ends the worker and reports
        // a disconnect after clearing timer and flag state.
        if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            if (_delayTimer != null) {
                _delayTimer.stop();
                _delayTimer = null;
            }
            _bStabilized = false;
            postWorkerOver();
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onBleStateChange(ICConstant.ICBleState bleState) {
        // Any change of the Bluetooth adapter state ends this worker, whatever the new state is.
        postWorkerOver();
    }

    @Override
    public void onDiscoverServices(List<String> uuids, Exception akException) {
        // List.contains is case-sensitive, so both the upper- and lower-case forms are checked.
        // Without the service the info object is dropped and discovery skips straight to the main
        // service.
        if (uuids.contains(DEVINFO_SERVICE_UUID) || uuids.contains(DEVINFO_SERVICE_UUID.toLowerCase())) {
            discoverCharacteristics(DEVINFO_SERVICE_UUID);
        } else {
            this._deviceInfo = null;
            discoverCharacteristics(SERVICE_UUID);
        }
    }

    @Override
    public void onDiscoverCharacteristics(String serviceUUID, List<ICBleCharacteristicModel> akCharacteristicModels, Exception akException) {
        if (serviceUUID.equalsIgnoreCase(DEVINFO_SERVICE_UUID)) {
            // Every characteristic is queued and only the first is read here; each reply in
            // onUploadData requests the next one.
            for (ICBleCharacteristicModel ch : akCharacteristicModels){
                this._deviceInfoUUIDs.add(ch.characteristic);
            }
            readData(DEVINFO_SERVICE_UUID, this._deviceInfoUUIDs.get(this._deviceInfoUUIDsReadIndex));
            // The index counts reads already issued. With 7 characteristics it reaches 7 once the
            // last read is sent, so that read's reply triggers main-service discovery.
            _deviceInfoUUIDsReadIndex++;
        } else if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            // Notifications are enabled before the settings write so the device's replies are
            // received.
            setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            try {
                // Blocks the calling thread for 300 ms between enabling notify and writing
                // settings. An interruption is only printed and the sequence continues.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.updateSetting();

            // Connected is posted only once notify and settings are in place; the device info is
            // sent as a clone so later edits to the field do not reach listeners.
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            if (this._deviceInfo != null) {
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, this._deviceInfo.clone());
            }
        }
    }

    @Override
    public void onUploadData(byte[] datas, String serviceUUID, ICBleCharacteristicModel dataModel, Exception akException) {
        // Replies are matched by characteristic UUID ignoring case. Payload bytes become Strings
        // using the platform default charset.
        if (serviceUUID.equalsIgnoreCase(DEVINFO_SERVICE_UUID)){
            if (dataModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_MAC_UUID)){
                this._deviceInfo.mac = this.device.macAddr;
            }
            else if (dataModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_MODEL_UUID)) {
                this._deviceInfo.model = new String(datas);
            }
            else if (dataModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_SN_UUID)) {
                // A missing or empty serial number becomes an empty string rather than failing.
                if (datas == null || datas.length == 0) {
                    this._deviceInfo.sn = "";
                } else {
                    this._deviceInfo.sn = new String(datas);
                }
            }
            else if (dataModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_FIRMWAREVER_UUID)) {
                this._deviceInfo.firmwareVer = new String(datas);
            }
            else if (dataModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_HARDWAREVER_UUID)) {
                this._deviceInfo.hardwareVer = new String(datas);
            }
            else if (dataModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_SOFTWAREVER_UUID)) {
                this._deviceInfo.softwareVer = new String(datas);
            }
            else if (dataModel.characteristic.equalsIgnoreCase(CHARACTERISTICS_MANFNAME_UUID)) {
                this._deviceInfo.manufactureName = new String(datas);
            }

            // 所有设备信息特征读取完毕后再发现主服务
            if (this._deviceInfoUUIDsReadIndex >= this._deviceInfoUUIDs.size()) {
                discoverCharacteristics(SERVICE_UUID);
            } else {
                readData(DEVINFO_SERVICE_UUID, this._deviceInfoUUIDs.get(this._deviceInfoUUIDsReadIndex));
                _deviceInfoUUIDsReadIndex++;
            }
        } else if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            // Notification bytes are appended to the handler's buffer. A chunk that does not
            // finish a packet returns a status that handlePacketData does not act on.
            ICBleProtocolPacketData packet = _protocolHandler.addData(datas);
            handlePacketData(packet, dataModel.characteristic);
        }
    }

    @Override
    public void onSettingCmdEvent(final Integer event_id, ICSettingPublishEvent.ICSettingPublishCode code, Object value) {
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerUnit) {
            ICConstant.ICRulerUnit ruler_unit = (ICConstant.ICRulerUnit)value;
            this.userInfo.rulerUnit = ruler_unit;
            this.updateSetting();
            self.postFeedBackSettingEvent(event_id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        }
        else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerMode) {
            ICConstant.ICRulerMeasureMode mode = (ICConstant.ICRulerMeasureMode)value;
            self.userInfo.rulerMode = mode;
            this.updateSetting();
            self.postFeedBackSettingEvent(event_id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        }
        else {
            self.postFeedBackSettingEvent(event_id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public void onUpdateUserInfo(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        // Base handling runs first. A new settings packet goes to the device only when unit or
        // mode differs from the previous user info.
        super.onUpdateUserInfo(newUserInfo, oldUserInfo);
        if (newUserInfo.rulerUnit != oldUserInfo.rulerUnit || newUserInfo.rulerMode != oldUserInfo.rulerMode){
            this.updateSetting();
        }
    }

    @Override
    public void onScanDevice(ICBleUScanDeviceModel akDevice) {
        // Manufacturer data from each advertisement goes through the same buffering and decoding
        // as notifications; advertisements without it are ignored.
        byte[] datas = akDevice.manfactureData;
        if (datas != null) {
            ICBleProtocolPacketData packet = _protocolHandler.addData(datas);
            handlePacketData(packet, "A");
        }
    }

    /**
     * 停止搜索或者断开连接
     */
    @Override
    public void stop() {
        // Broadcast mode has no link to close, so it marks the worker stopped, stops scanning and
        // ends the worker directly; connected devices use the base stop.
        if (this.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.bStop = true;
            this.stopScan();
            this.postWorkerOver();
        } else {
            super.stop();
        }
    }

    // ======================================================================== 发送指令 ========================================================================

    public void updateSetting() {
        // Time is Unix seconds truncated to int. getRawOffset excludes daylight saving, so UTC+8
        // gives 28800000 ms / 1000 = 28800 whatever the season.
        Long stamp = System.currentTimeMillis() / 1000;
        Integer time = stamp.intValue();
        TimeZone timeZone = TimeZone.getDefault();
        Integer utc_offset = timeZone.getRawOffset() / 1000;

        Map<String, Object> settingDict = new HashMap<String, Object>();
        // Unit and mode are sent as their enum values, and command 1 is written with response on
        // the write characteristic.
        settingDict.put("unit", this.userInfo.rulerUnit.getValue());
        settingDict.put("type", this.userInfo.rulerMode.getValue());
        settingDict.put("time", time);
        settingDict.put("utc_offset", utc_offset);

        ICLoggerHandler.logInfo(device.getMacAddr(), "update setting :%s", ICCommon.convertDictToString(settingDict));
        byte[] data = (byte[]) MessageBuilder.buildPacket((int)1, _protocolHandler, settingDict, 0);
        this.writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
}

    // ======================================================================== 解析数据 ========================================================================

    private void handlePacketData(ICBleProtocolPacketData packetData, final String uuid) {
        // Only a Perfect packet is decoded; error and verify-error packets are logged and dropped.
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(this.device.getMacAddr(), "packet data error");
        }
        else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // Only the first decoded map is used; an empty result is logged as hex and the packet
            // is ignored.
            List<Map<String, Object>> datas = _protocolHandler.decodeData(packetData.data, 0);
            if (datas.size() > 0) {
                ICLoggerHandler.logInfo(this.device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(datas));
            }
            else {
                ICLoggerHandler.logWarn(this.device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packetData.data));
                return;
            }
            Map<String, Object> data = datas.get(0);
            Integer package_type = (Integer)data.get("package_type");
            // Unit code 1 means centimetres and 3 means inches; any other code leaves the
            // centimetre default.
            Integer multiplier = (Integer)data.get("unit");
            ICConstant.ICRulerUnit rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitCM;
            if (multiplier == 1) {
                rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitCM;
            }
            else if (multiplier == 3) {
                rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitInch;
            }
            boolean bUpdate = false;
            // A unit reported by the device overwrites the user setting and is posted as a type 2
            // event. It also forces the current live reading to be republished.
            if (rulerUnit != this.self.userInfo.rulerUnit) {
                this.self.userInfo.rulerUnit = rulerUnit;
                HashMap<String, Object> temp = new HashMap<String, Object>();
                temp.put("type", 2);
                temp.put("unit", rulerUnit);
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, temp);
                bUpdate = true;
            }
            // 0xA0 is a live reading, 0xA1 a final reading and 0xA2 a history batch; other package
            // types only take part in the unit check above.
            if (package_type == 0xA0 || package_type == 0xA1) {
                // 实时测量
                Integer length_src = (Integer)data.get("length_src");
                double length_cm = (double)data.get("length_cm");
                double length_in = (double)data.get("length_in");
                Integer point_in = (Integer)data.get("point_in");
                Integer point_cm = (Integer)data.get("point_cm");
                Integer type = (Integer)data.get("type"); // 0 身长测量 | 1 胸围测量
                Integer length_ft = (Integer)data.get("length_ft");
                double length_ft_in = (double)data.get("length_ft_in");

                // Type 1 selects girth and anything else selects length; a change is mirrored into
                // user info and posted as a type 3 event.
                ICConstant.ICRulerMeasureMode measureMode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeLength;
                if (type == 1) {
                    measureMode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeGirth;
                }
                if (measureMode != this.self.userInfo.rulerMode) {
                    this.self.userInfo.rulerMode = measureMode;
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("type", 3);
                    temp.put("mode", measureMode);
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, temp);
                    bUpdate = true;
                }
                if (package_type == 0xA0) {
                    // 处于测量过程中
                    if (this._rulerData == null) {
                        this._rulerData = new ICRulerData();
                    }
                    // A live reading is posted only when the raw length or the unit or mode
                    // changed. Two packets in a row with length_src 1234 and the same unit post
                    // once.
                    if (this._rulerData.distance != length_src){
                        bUpdate = true;
                    }
                    this._rulerData.unit = rulerUnit;
                    this._rulerData.isStabilized = false;
                    // Every branch tags the reading with the shoulder parts type, whatever the
                    // mode is.
                    this._rulerData.partsType = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder;
                    this._rulerData.precision_cm = point_cm;
                    this._rulerData.precision_in = point_in;
                    this._rulerData.distance_cm = length_cm;
                    this._rulerData.distance_in = length_in;
                    this._rulerData.distance_ft = length_ft;
                    this._rulerData.distance_ft_in = length_ft_in;
                    this._rulerData.distance = length_src;
                    this._rulerData.mode = measureMode;
                    this._rulerData.time = System.currentTimeMillis() / 1000;

                    if (bUpdate) {
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this._rulerData.clone());
                    }
                }
                else {
                    // 测量完成
                    if (this.scanInfo.deviceSubType == 3) {
                        // 子类型为3的设备直接以本次数据作为测量结果
                        this._rulerData = new ICRulerData();
                    }

                    // Except on subtype 3, a final packet is only reported when a live packet
                    // opened a measurement. An 0xA1 with no preceding 0xA0 posts nothing.
                    if (this._rulerData != null) {
                        this._rulerData.unit = rulerUnit;
                        this._rulerData.isStabilized = true;
                        this._rulerData.partsType = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder;
                        this._rulerData.precision_cm = point_cm;
                        this._rulerData.precision_in = point_in;
                        this._rulerData.distance_cm = length_cm;
                        this._rulerData.distance_in = length_in;
                        this._rulerData.distance_ft = length_ft;
                        this._rulerData.distance_ft_in = length_ft_in;
                        this._rulerData.distance = length_src;
                        this._rulerData.mode = measureMode;
                        this._rulerData.time = System.currentTimeMillis() / 1000;

                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this._rulerData.clone());
                        // Clearing the reading closes the measurement, so a repeated 0xA1 is not
                        // posted twice and the next 0xA0 starts fresh.
                        this._rulerData = null;
                    }

                }
            }
            else if (package_type == 0xA2) {
                // 历史数据
                List<Map<String, Object>> history = (List<Map<String, Object>>)data.get("datas");
                // Each stored record becomes its own history event. It carries the record's own
                // time and the unit code from the enclosing packet.
                for (Map<String, Object> temp : history) {
                    Integer length_src = (Integer)temp.get("length_src");
                    double length_cm = (double)temp.get("length_cm");
                    double length_in = (double)temp.get("length_in");
                    Integer point_in = (Integer)temp.get("point_in");
                    Integer point_cm = (Integer)temp.get("point_cm");
                    Integer type = (Integer)temp.get("type"); // 0 身长测量 | 1 胸围测量
                    Integer time = (Integer)temp.get("time");
                    Integer length_ft = (Integer)temp.get("length_ft");
                    double length_ft_in = (double)temp.get("length_ft_in");

                    ICConstant.ICRulerMeasureMode measureMode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeLength;
                    // The same type rule as live readings applies, but history records never
                    // change the user's mode setting.
                    if (type == 1) {
                        measureMode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeGirth;
                    }

                    ICRulerData resultModel = new ICRulerData();
                    resultModel.unit = rulerUnit;
                    resultModel.isStabilized = true;
                    resultModel.partsType = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder;

                    resultModel.precision_cm = point_cm;
                    resultModel.precision_in = point_in;

                    resultModel.distance_cm = length_cm;
                    resultModel.distance_in = length_in;
                    resultModel.distance_ft = length_ft;
                    resultModel.distance_ft_in = length_ft_in;
                    resultModel.distance = length_src;

                    resultModel.mode = measureMode;
                    resultModel.time = time;

                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, resultModel.clone());
                }
            }
        }
        else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            // A checksum-style verify failure is only logged; the buffered data is not used.
            ICLoggerHandler.logWarn(this.device.getMacAddr(), "verify data error");
        }
    }
}
