/*
 * Manages one Bluetooth LE jump-rope hub and the skipping nodes it reports, turning notification
 * bytes into upload events and setting commands into protocol frames. The connection runs as a
 * callback chain: initWorker calls connect, a connected state starts service discovery, discovery
 * of SERVICE_UUID's characteristics enables notifications, and only then does _isConnected let
 * onSettingCmdEvent send commands. Incoming notifications are reassembled and decoded by
 * _protocolHandler, and handlePacketData turns each decoded map into skip data, node connect or
 * disconnect, user info or battery events. A read of the write characteristic returns a packed
 * user list that handleUserInfo parses. Outgoing commands are built by MessageBuilder.encode with
 * a command code and written straight to the write characteristic.
 */
package cn.galvilio.icdevicemanager.manager.worker.skip;

import support.common.protocol.util.MessageBuilder;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICSkipParam;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ICBaseStHWSkipWorker extends ICBaseWorker {


    /**
     * Every protocol frame goes through this service, with commands on the write characteristic
     * and device reports on the notify one. UUIDs are compared with equalsIgnoreCase, so the
     * letter case of these strings need not match what the stack reports.
     */
    private static final String SERVICE_UUID                   = "0000FFC0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_WRITE_UUID     = "0000FFF1-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_NOTIFY_UUID    = "0000FFF4-0000-1000-8000-00805F9B34FB";

    /**
     * initWorker puts these six characteristic UUIDs into _deviceInfoUUIDs and starts
     * _deviceInfoUUIDsReadIndex at 0.
     */
    private static final String CHARACTERISTICS_MAC_UUID   = "00002a23-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_MODEL_UUID = "00002a24-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_SOFTWAREVER_UUID   = "00002a28-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_FIRMWAREVER_UUID   = "00002a26-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_HARDWAREVER_UUID   = "00002a27-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_MANFNAME_UUID   = "00002a29-0000-1000-8000-00805f9b34fb";
    private static final String DEVINFO_SERVICE_UUID = "0000180a-0000-1000-8000-00805f9b34fb";

    private boolean isShouba = false;

    /**
     * Appends a batch of packets to the FIFO and starts sending only when the queue was empty and
     * no write is in flight; otherwise writeNext reaches the batch after the earlier ones finish.
     * A null or empty batch is logged and dropped, so every queued batch has at least one packet,
     * which writeNext relies on when it sends packet 0 of the next batch. Example: empty queue,
     * batch of three packets gives packet 0 written with response, _isWriting true and the rest
     * sent one per write result.
     */
    private void addWriteDatas(ICBaseWorker.ICBleWriteDataObject object) {
        if(object == null || object.datas.size() == 0) {
            ICLoggerHandler.logWarn(device.macAddr, "write data is empty");
            return;
        }
        // The size is read before the add so the test below can tell whether this batch became the
        // head.
        Integer _lastSize = _writeDatas.size();
        _writeDatas.add(object);

        if(!_isWriting && _lastSize == 0) {
            _writeIndex = 0;
            ICBleWriteDataObject writeHeader = _writeDatas.get(0);
            List<byte[]> arr = writeHeader.datas;
            _isWriting = true;
            writeData(arr.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }
    /**
     * True while a queued packet is waiting for its write result; cleared and set again by
     * writeNext.
     */
    private boolean _isWriting;
    /**
     * Position of the next packet to send inside the head batch of _writeDatas.
     */
    private Integer _writeIndex;
    /**
     * FIFO of batches; the head batch is the one being written and is removed only after its last
     * packet's write result.
     */
    private ArrayList<ICBleWriteDataObject> _writeDatas;
    /**
     * Reassembles notification fragments (addData), decodes complete packets (decodeData) and
     * frames outgoing commands for MessageBuilder.encode; it is created in initWorker, so nothing
     * here may use it before that.
     */
    private ICBleProtocol _protocolHandler;
    /**
     * Set false in initWorker and true only once notifications are enabled in
     * onDiscoverCharacteristics; while false, every setting command fails at once.
     */
    public boolean _isConnected;
    private ArrayList<String> _deviceInfoUUIDs;
    private int _deviceInfoUUIDsReadIndex;
    private ICDeviceInfo _deviceInfo;
    /**
     * Cleared when the connection drops.
     */
    public boolean _bStabilized;
    /**
     * Stopped and released both in dealloc and when the connection drops.
     */
    private ICTimer _delayTimer;
    /**
     * Guards against overlapping user-info reads: readUserNickAndHead sets it and handleUserInfo
     * clears it when the read result arrives.
     */
    private boolean _read_userinfo_ing;
    /**
     * Holds the device timestamp of the last final skip record seen.
     */
    private int _lastTime = 0;
    private int _lastUploadTime = 0;

    /**
     * Record shared by live updates and the final result of one session; it is set to null after
     * each final record so the next session starts a new one.
     */
    public ICSkipData _skipData;
    public boolean _isCall;
    /**
     * initWorker sets -1; battery readings from packets go into _skipData and upload maps instead.
     */
    public int _battery;


    /**
     * Builds the device_type byte from the connection style and the scanned subtype: 0x60 for a
     * connect-type device, 0xE0 otherwise, ORed with deviceSubType. Example: subtype 0x03 gives
     * 0x63 when connected, 0xE3 when broadcasting. Since it is an OR, subtype bits at 0x20 or
     * above would merge with the high bits.
     */
    private int getDeviceType() {
        int device_type = 0;

        if (self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            device_type |= 0x60;
        } else {
            device_type |= 0xE0;
        }
        device_type |= self.scanInfo.deviceSubType;
        return device_type;
    }

    /**
     * Wraps raw packets in a batch with eventId 0 and queues it through addWriteDatas.
     */
    private void addWriteDatasNoEventId(List<byte[]> datas) {
        ICBleWriteDataObject object = new ICBleWriteDataObject();
        object.eventId = 0;
        object.datas = datas;
        addWriteDatas(object);
    }

    /**
     * Runs after every write result: steps to the next packet of the head batch, and once past its
     * end removes the batch and starts the next one at packet 0. Example: head batch of 2 with
     * index 1 acknowledged gives index 2, which is not below 2, so the batch is dropped and packet
     * 0 of the following batch is written. An empty queue just resets the index and clears
     * _isWriting.
     */
    private void writeNext() {
        if(_writeDatas.size() == 0) {
            _writeIndex = 0;
            _isWriting = false;
            return;
        }
        _writeIndex++;
        _isWriting = false;
        ICBleWriteDataObject writeHeader = _writeDatas.get(0);
        List<byte[]> arr = writeHeader.datas;
        if(_writeIndex >= arr.size()) {
            _writeIndex = 0;
            _writeDatas.remove(0);
            arr = _writeDatas.size() != 0?_writeDatas.get(0).datas:null;
        }
        if(arr != null) {
            _isWriting = true;
            writeData(arr.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Calories from whole seconds and body weight using integer arithmetic: weight is cast to
     * long, dropping its fraction, and each division truncates before ICCommon.ceil sees the
     * value. Example: 60 kg for 300 s gives 60*12*300*1000 = 216000000, /3600 = 60000, /1000 = 60.
     * Times under 1 s or non-positive weight return 0.
     */
    private double calcCalories(long skip_time, double weight) {
        if(skip_time < 1 || weight <= 0) {
            return 0;
        }


        return ICCommon.ceil((long) weight * 12 * skip_time * 1000 / 3600 / 1000);
    }

    /**
     * Calories per hour in double arithmetic. Example: 60 calories over 300 s gives 60/300*3600 =
     * 720. The guard returns 0 for times under 1 s, which also avoids dividing by zero.
     */
    private double calcFatBurned(long skip_time, double calories) {
        if(skip_time < 1 || calories <= 0) {
            return 0;
        }
        return ICCommon.ceil(calories / skip_time * 3600);
    }

    /**
     * Stops the timer before the base class tears the worker down.
     */
    @Override
    public void dealloc() {
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }

    /**
     * Resets all per-connection state, creates the protocol handler and then calls connect; the
     * rest of setup is driven by the connection callbacks.
     */
    @Override
    public void initWorker() {
        _isConnected = false;

        _read_userinfo_ing = false;
        _deviceInfoUUIDs = new ArrayList<>();
        this._deviceInfoUUIDs.add(CHARACTERISTICS_MAC_UUID);
        this._deviceInfoUUIDs.add(CHARACTERISTICS_MODEL_UUID);
        this._deviceInfoUUIDs.add(CHARACTERISTICS_SOFTWAREVER_UUID);
        this._deviceInfoUUIDs.add(CHARACTERISTICS_FIRMWAREVER_UUID);
        this._deviceInfoUUIDs.add(CHARACTERISTICS_HARDWAREVER_UUID);
        _deviceInfoUUIDs.add(CHARACTERISTICS_MANFNAME_UUID);
        _deviceInfoUUIDsReadIndex = 0;
        _deviceInfo = new ICDeviceInfo();

        _bStabilized = false;
        _isCall = false;

        _isWriting = false;
        _writeDatas = new ArrayList<ICBleWriteDataObject>();
        _writeIndex = 0;
        _battery = -1;
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeStHW);
        connect();
    }

    /**
     * Any adapter state change, whatever its value, ends the worker.
     */
    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        postWorkerOver();
    }

    /**
     * A connected state starts service discovery; every other state stops the timer, clears
     * _bStabilized, ends the worker and posts a disconnected event with no payload.
     */
    @Override
    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception e) {
        if(state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        }else {
            if (_delayTimer != null) {
                _delayTimer.stop();
                _delayTimer = null;
            }
            _bStabilized = false;
            postWorkerOver();
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    /**
     * A discovery error or null list cancels the connection; otherwise only SERVICE_UUID's
     * characteristics are requested, whether or not it appears in the list.
     */
    @Override
    public void onDiscoverServices(List<String> uuids, Exception error) {
        if(error != null || uuids == null) {
            cancelConnect();
            return;
        }
        discoverCharacteristics(SERVICE_UUID);
    }
    /**
     * Reacts only to SERVICE_UUID: it enables notifications, marks the worker connected and posts
     * two connected events, the first with no payload and the second tagged nodeId 1, the id
     * handlePacketData uses for node ids 0 and 0xffff.
     */
    @Override
    public void onDiscoverCharacteristics(String service, List<ICBleCharacteristicModel> characteristics, Exception error) {
        if(service.equalsIgnoreCase(SERVICE_UUID)) {
            for (ICBleCharacteristicModel ch: characteristics
            ) {
                if (ch.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID)) {
                    if ((ch.property & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                        break;
                    }
                }
            }
            setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            _isConnected = true;
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            Map<String, Object> upload = new HashMap<String, Object>();
            upload.put("nodeId", 1);
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, upload);
        }
    }
    /**
     * Defers entirely to the base class.
     */
    @Override
    public void onUpdateNotificationState(String errorMsg, ICBleCharacteristicModel characteristic, Exception error) {
        super.onUpdateNotificationState(errorMsg, characteristic, error);
    }
    /**
     * Dispatches one setting command. The order matters: not connected fails at once, user info is
     * stored next, broadcast devices then get not-supported, and each remaining branch writes its
     * frames. Success is posted once the frames are handed to writeData; no device reply is
     * awaited. A missing map key read through an Integer cast unboxes null and throws
     * NullPointerException.
     */
    @Override
    public void onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode code, Object params) {
        if(!_isConnected) {
            postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        // User info is stored before the broadcast check, so calcCalories uses the new weight even
        // when this call itself reports not-supported; the branch chain below has no case for this
        // code, so here it ends in the not-supported reply.
        if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            self.push_type = 1;
            self.userInfo = ((ICUserInfo)params).clone();
        }
        if(self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        // Type 0 reads mode, setting and matchMode from the map; any other type reads an
        // ICSkipParam under "ext" and fails if absent. Modes go out as ordinal+1, so the first
        // enum constant is sent as 1; handlePacketData maps 1, 2 and 3 back to Freedom, Timing and
        // Count.
        if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            Map<String, Object> obj = (Map<String, Object>)params;
            int type = (Integer) obj.get("type");
            if(type == 0) {


                ICConstant.ICSkipMode mode = (ICConstant.ICSkipMode)obj.get("mode");
                int setting = (Integer) obj.get("setting");
                int matchMode = (Integer) obj.get("matchMode");
                updateInfo(mode.ordinal()+1, setting, matchMode);
            }else {
                ICSkipParam skipParam = (ICSkipParam)obj.get("ext");
                if(skipParam != null) {
                    updateInfo(skipParam.mode.ordinal()+1, skipParam.param, skipParam.matchMode);
                }else {
                    postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
            }

        }else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            Map<String, Object> obj = (Map<String, Object>)params;
            int type = (Integer) obj.get("type");
            if(type == 1) {
                stopSkip(1, 0, 0,0);
            }else {
                ICSkipParam skipParam = (ICSkipParam) obj.get("param");
                if(skipParam != null) {
                    stopSkip(type, skipParam.mode.ordinal()+1, skipParam.param,skipParam.matchMode);
                }else {
                    postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
            }
            postFeedBackSettingEvent(eventId,  ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;

        }else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeQueryNode) {
            queryNode();
        }else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeStName) {
            Map<String, Object> obj = (Map<String, Object>)params;
            String name = (String)obj.get("name");
            changeName(name, 65535, 65535);
        }else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindDevice) {

            // Both 0 and 65535 are treated as node 1 elsewhere in this class, so when the device's
            // own node id is either one the bind is sent with each as the source.
            Map<String, Object> obj = (Map<String, Object>)params;
            int dstId = (Integer)obj.get("dstId");
            int st_no = (Integer)obj.get("st_no");
            int srcId = self.scanInfo.nodeId;
            if(srcId == 0 || srcId == 65535) {
                bindDevice(0, dstId, st_no);
                bindDevice(65535, dstId, st_no);
            }else {
                bindDevice(srcId, dstId, st_no);
            }
        }else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNickName) {
            Map<String, Object> obj = (Map<String, Object>)params;
            int nodeId = (Integer)obj.get("nodeId");
            String nick = (String)obj.get("nickname");
            int headType = (Integer)obj.get("headType");
            int sclass = (Integer)obj.get("class");
            int grade = (Integer)obj.get("grade");
            long studentNo = (Integer)obj.get("studentNo");
            // Class and grade must fit in one byte each; handleUserInfo reads them back with
            // ReadByte.
            if(sclass > 255 || grade > 255 || studentNo > 0xffffffffL) {
                postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeInvalidParameter);
                return;
            }
            changeNickName(nodeId, nick, headType, sclass, grade, (int) studentNo);
        }else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetClientNode) {
            // Sent for both node id 0 and 65535, whatever the scanned node id is.
            setClientNodeId(0);
            setClientNodeId(65535);

        }else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeReadUserInfo) {
            // No callback is posted here; the user list arrives later as upload events from
            // handleUserInfo.
            readUserNickAndHead();
            return;
        }else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNodes) {
            Map<String, Object> obj = (Map<String, Object>)params;
            changeNodeIds((List<Integer>)obj.get("nodeIds"));
        }else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeExitNet) {
            exitNetwork();
        }else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRootNode) {
            Map<String, Object> obj = (Map<String, Object>)params;
            int matchMode = (Integer)obj.get("matchMode");
            int srcId = self.scanInfo.nodeId;
            if(srcId == 0 || srcId == 65535) {
                setRootNodeId(0, matchMode);
                setRootNodeId(65535, matchMode);
            }else {
                setRootNodeId(srcId, matchMode);
            }
        }else {
            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
    }

    /**
     * Data from the write characteristic is the result of the read started by readUserNickAndHead;
     * everything else is notification data passed through fragment reassembly with a default
     * nodeId of 65535.
     */
    @Override
    public void onUploadData(byte[] data, String service, ICBleCharacteristicModel characteristic, Exception error) {
        if(characteristic.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID)) {
            handleUserInfo(data);
        }else {

            HashMap<String, Object> extra = new HashMap<>();
            extra.put("nodeId", 65535);
            ICBleProtocolPacketData packetData = _protocolHandler.addData(data, extra);
            handlePacketData(packetData, characteristic.characteristic);
        }

    }

    /**
     * Every write result advances the write queue.
     */
    @Override
    public void onWriteResult(String errorMsg, ICBleCharacteristicModel characteristic, Exception error) {
        this.writeNext();
    }

    /**
     * Decodes only packets whose reassembly status is Perfect; other statuses are logged. Each
     * decoded map carries opcode, nodeId and nodeInfo, and the opcode picks the event: 0xf5 live
     * progress, 0xf6 final result acknowledged with writeResp, 0xff list of connected nodes, 0xf4
     * disconnect, 0xfa and 0xf9 user info, 0xf1 connect, 0xf7 battery. Other opcodes are ignored.
     */
    public void handlePacketData(ICBleProtocolPacketData packetData, String characteristics) {
        if(packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List<Map<String, Object>> arr = _protocolHandler.decodeData(packetData.data, 0);
            int realNodeId = 0;
            for (Map<String, Object> dict : arr
            ) {
                ICLoggerHandler.logInfo(self.device.macAddr, "decode data:%s", ICCommon.convertDictToString(dict));
                int cmd = (Integer) dict.get("cmd");
                int opcode = (Integer) dict.get("opcode");
                int nodeId = (Integer) dict.get("nodeId");
                int nodeInfo = (Integer) dict.get("nodeInfo");
                // node ids 0 and 0xffff are reported as node 1
                if (nodeId == 0xffff || nodeId == 0) {
                    nodeId = 0x01;
                }
                if (opcode == 0xf5) {
                    int skipMode = (Integer) dict.get("mode");
                    int param = (Integer) dict.get("param");
                    int count_time = (Integer) dict.get("count_time");
                    int skip_count = (Integer) dict.get("count");
                    int skip_freq = (Integer) dict.get("freq_count");
                    int battery = (Integer) dict.get("battery");
                    int avg_freq = (Integer) dict.get("speed");
                    // skip_count -1 is set only when the record is first created here and is
                    // overwritten below.
                    if (_skipData == null) {
                        _skipData = new ICSkipData();
                        _skipData.skip_count = -1;
                    }

                    ICConstant.ICSkipMode skipEnum = ICConstant.ICSkipMode.ICSkipModeFreedom;
                    // Mode 0 returns from the whole method, so any later maps in this packet are
                    // dropped and the empty-result warning is skipped; a value above 3 keeps the
                    // Freedom default.
                    switch (skipMode) {
                        case 0:
                            return;
                        case 1:
                            skipEnum = ICConstant.ICSkipMode.ICSkipModeFreedom;
                            break;
                        case 2:
                            skipEnum = ICConstant.ICSkipMode.ICSkipModeTiming;
                            break;
                        case 3:
                            skipEnum = ICConstant.ICSkipMode.ICSkipModeCount;
                            break;
                    }

                    _skipData.nodeId = nodeId;
                    _skipData.battery = battery;
                    _skipData.nodeInfo = nodeInfo;
                    _skipData.mode = skipEnum;
                    // Live updates are stamped with the local clock, while final records use the
                    // device's own time.
                    _skipData.time = (int)ICCommon.getTimestamp();
                    _skipData.elapsed_time = count_time;
                    _skipData.skip_count = skip_count;
                    _skipData.setting = param;
                    _skipData.freq_count = skip_freq;
                    _skipData.actual_time = count_time;
                    _skipData.avg_freq = avg_freq;
                    _skipData.fastest_freq = 0;
                    // Both derived values use the elapsed seconds and the stored user's weight;
                    // see calcCalories and calcFatBurned for worked numbers.
                    _skipData.calories_burned = calcCalories(_skipData.actual_time, self.userInfo.weight);

                    _skipData.fat_burn_efficiency = calcFatBurned(_skipData.actual_time, _skipData.calories_burned);
                    _skipData.isStabilized = false;

                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _skipData.clone());
                } else if (opcode == 0xf6) {
                    int skipMode = (Integer) dict.get("mode");
                    int param = (Integer) dict.get("param");
                    int count_time = (Integer) dict.get("count_time");
                    int timestamp = (Integer) dict.get("time");
                    int skip_count = (Integer) dict.get("count");
                    int avg_freq = (Integer) dict.get("avg");
                    int fastest_freq = (Integer) dict.get("fast");

                    int freq_count = (Integer) dict.get("freq_count");
                    String macAddress = (String) dict.get("mac");
                    if (macAddress != null && macAddress.length() == 12) {
                        macAddress = ICCommon.prettyMacAddr(macAddress);
                    }

                    if (_skipData == null) {
                        _skipData = new ICSkipData();
                    }

                    if (realNodeId == 0) {
                        realNodeId = nodeId;
                    }
                    _skipData.nodeId = nodeId;
                    _skipData.nodeInfo = nodeInfo;
                    _skipData.nodeMac = macAddress;
                    _skipData.time = timestamp;
                    _skipData.isStabilized = true;
                    _lastTime = timestamp;

                    _skipData.freq_count = freq_count;
                    _skipData.most_jump = 0;
                    switch (skipMode) {
                        case 1:
                            _skipData.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                            break;
                        case 2:
                            _skipData.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
                            break;
                        case 3:
                            _skipData.mode = ICConstant.ICSkipMode.ICSkipModeCount;
                            break;
                    }
                    _skipData.freqs = null;
                    _skipData.avg_freq = avg_freq;
                    _skipData.fastest_freq = fastest_freq;
                    _skipData.elapsed_time = count_time;
                    _skipData.skip_count = skip_count;
                    _skipData.setting = param;
                    _skipData.actual_time = count_time;
                    _skipData.calories_burned = calcCalories(_skipData.actual_time, self.userInfo.weight);

                    _skipData.fat_burn_efficiency = calcFatBurned(_skipData.actual_time, _skipData.calories_burned);
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _skipData.clone());
                    // Releasing the record makes the next live update start a new session, and the
                    // acknowledgement carries success 1 for this node.
                    _skipData = null;
                    writeResp(nodeId, 1);
                }else if(opcode == 0xff) {
                    // Each listed node's id is normalized the same way as nodeId above, written
                    // back into its own map and posted as a separate connected event.
                    List<Map<String, Object>> connectedList = (List<Map<String, Object>>)dict.get("nodes");
                    for (Map<String, Object> node : connectedList
                    ) {
                        int connecteNodeId = (Integer)node.get("nodeId");
                        if(connecteNodeId == 0 || connecteNodeId == 65535) {
                            connecteNodeId = 1;
                        }
                        node.put("nodeId", connecteNodeId);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, node);
                    }
                }else if (opcode == 0xf4) {
                    // nodeId was already normalized above, so this node reaches the disconnected
                    // event as 1 when it arrived as 0 or 65535.
                    if (nodeId == 0 || nodeId == 65535) {
                        nodeId = 1;
                    }
                    Map<String, Object> advData = new HashMap<>();
                    advData.put("nodeId", nodeId);
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, advData);
                }else if(opcode == 0xfa) {
                    // Each entry is posted with type 0xf9 in the same shape as the single 0xf9
                    // branch and handleUserInfo, so consumers see one format; the per-entry nodeId
                    // is passed on without normalization.
                    List<Map<String, Object>> infoList = (List<Map<String, Object>>)dict.get("nodeInfos");
                    for (Map<String, Object> info : infoList
                    ) {
                        String nick = (String)info.get("nickname");
                        int headType = (Integer)info.get("headType");
                        int sclass = (Integer)info.get("class");
                        int grade = (Integer)info.get("grade");
                        int student_no = (Integer)info.get("student_no");
                        int nodeidCur = (Integer) info.get("nodeId");

                        Map<String, Object> outInfo = new HashMap<>();
                        outInfo.put("type", 0xf9);
                        outInfo.put("nodeId", nodeidCur);
                        outInfo.put("headType", headType);
                        outInfo.put("nickName", nick);
                        outInfo.put("class", sclass);
                        outInfo.put("grade", grade);
                        outInfo.put("student_no", student_no);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, outInfo);

                    }
                }else if(opcode == 0xf9) {
                    String nick = (String)dict.get("nickname");
                    int headType = (Integer)dict.get("headType");
                    int sclass = (Integer)dict.get("class");
                    int grade = (Integer)dict.get("grade");
                    int student_no = (Integer)dict.get("student_no");
                    Map<String, Object> info = new HashMap<>();
                    info.put("type", 0xf9);
                    info.put("nodeId", nodeId);
                    info.put("headType", headType);
                    info.put("nickName", nick);
                    info.put("class", sclass);
                    info.put("grade", grade);
                    info.put("student_no", student_no);
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, info);
                }else if (opcode == 0xf1) {
                    Map<String, Object> advData = new HashMap<>();
                    advData.put("nodeId", nodeId);
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, advData);
                }else if (opcode == 0xf7) {
                    // Battery readings are posted with type 0xff2f.
                    int battery = (Integer)dict.get("battery");
                    Map<String, Object> info = new HashMap<>();
                    info.put("type", 0xff2f);
                    info.put("nodeId", nodeId);
                    info.put("battery", battery);
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, info);
                }

            }

            // An empty decode result is logged even though the packet status was Perfect.
            if(arr.size() == 0) {
                ICLoggerHandler.logWarn(self.device.macAddr, "decode failed");
            }
        }else {
            ICLoggerHandler.logError(self.device.macAddr, "decode failed: status = %s", packetData.status);
        }
    }

    /**
     * Parses the user list read from the write characteristic: a little-endian 16-bit length, then
     * that many bytes of records. Each record is a 2-byte node id, a length byte, the UTF-8 name,
     * then headType, class and grade as one byte each and a 4-byte student number. Example: length
     * byte 13 gives a 5-byte name, which needs 5+7 = 12 bytes left. A zero length byte, a name
     * length of 0 or less, or a truncated record ends parsing, and records parsed before it are
     * still posted.
     */
    public void handleUserInfo(byte[] data) {
        // Cleared before any validation, so even a short or rejected reply lets the next read
        // start.
        _read_userinfo_ing =false;
        if(data.length <= 3) {
            return;
        }
        ICStreamBuffer buffer = ICStreamBuffer.createWithData(data);
        buffer.SetLittleEndian(true);
        byte[] tmp = null;
        int length = buffer.ReadShort();
        // A negative or oversized length drops the whole reply.
        if(length < 0 || length > buffer.GetSize() - buffer.GetPosition()) {
            return;
        }
        tmp = new byte[length];
        buffer.Read(tmp, tmp.length);
        ArrayList<ICUserInfo> userList = new ArrayList<ICUserInfo>();


        ICStreamBuffer sbuffer = ICStreamBuffer.createWithData(tmp);
        sbuffer.SetLittleEndian(true);
        while (!sbuffer.isEOF()) {
            if(sbuffer.GetSize() - sbuffer.GetPosition() <= 1) {
                break;
            }
            int nodeId = sbuffer.ReadShort();
            int nameLen = sbuffer.ReadByte();
            if(nameLen == 0) {
                break;
            }
            if(nodeId == 0 || nodeId == 65535) {
                nodeId = 1;
            }
            // the length byte includes the 8 bytes that follow the name
            nameLen -= 8;
            if(nameLen <= 0) {
                break;
            }
            if(nameLen + 7 > sbuffer.GetSize() - sbuffer.GetPosition()) {
                break;
            }
            byte[] namedata = new byte[nameLen];
            sbuffer.Read(namedata, namedata.length);
            String nick = new String(namedata, 0, namedata.length, StandardCharsets.UTF_8);
            int headType = sbuffer.ReadByte();
            int sclass = sbuffer.ReadByte();
            int grade = sbuffer.ReadByte();
            int studentNo = sbuffer.ReadInt();
            ICUserInfo info = new ICUserInfo();
            info.headType = headType;
            info.nickName = nick;
            info.nodeId = nodeId;
            info.sclass = sclass;
            info.grade = grade;
            info.studentNo = studentNo;
            userList.add(info);
        }
        for (ICUserInfo info: userList
        ) {
            Map<String, Object> outInfo = new HashMap<>();
            outInfo.put("type", 0xf9);
            outInfo.put("nodeId", info.nodeId);
            outInfo.put("headType", info.headType);
            outInfo.put("nickName", info.nickName);
            outInfo.put("class", info.sclass);
            outInfo.put("grade", info.grade);
            outInfo.put("student_no", info.studentNo);
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, outInfo);
        }
    }
    /**
     * Broadcast devices only stop scanning and end the worker. Connected devices have
     * notifications disabled first, then the calling thread blocks 150 ms before the base stop; an
     * interrupt restores the thread's interrupt flag and still proceeds to super.stop().
     */
    @Override
    public void stop() {
        if(scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            bStop = true;
            stopScan();
            postWorkerOver();
        }else {
            if(state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                setNotify(false, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            }
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            super.stop();
        }
    }


    /**
     * Encodes command 0xc0 with the device type, the current timestamp, a fixed send_interval of
     * 10 and the session settings. Like every command method below, its frames go straight to
     * writeData without response and do not pass through the _writeDatas queue.
     */
    public void updateInfo(int mode, int param, int matchMode) {
        int timestamp = (int) ICCommon.getTimestamp();
        HashMap<String, Object> data = new HashMap<>();
        data.put("device_type", getDeviceType());
        data.put("time", timestamp);
        data.put("send_interval", 10);
        data.put("mode", mode);
        data.put("param", param);
        data.put("matchMode", matchMode);
        Iterator arr = MessageBuilder.encode(0xc0, _protocolHandler, data);
        while (arr.hasNext()) {
            writeData((byte[]) arr.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }
    /**
     * Command 0xc2; unlike the start command, it carries no device type or timestamp.
     */
    public void stopSkip(int type, int mode,int param, int matchMode) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("mode", mode);
        data.put("param", param);
        data.put("matchMode", matchMode);
        Iterator arr = MessageBuilder.encode(0xc2, _protocolHandler, data);
        while (arr.hasNext()) {
            writeData((byte[]) arr.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Command 0xe1 with type fixed at 1.
     */
    public void queryNode() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("device_type", getDeviceType());
        data.put("type", 1);
        Iterator arr = MessageBuilder.encode(0xe1, _protocolHandler, data);
        while (arr.hasNext()) {
            writeData((byte[]) arr.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }
    /**
     * Command 0xc5; onSettingCmdEvent may call it twice with source ids 0 and 65535.
     */
    public void bindDevice(int srcId, int dstId, int st_no) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("device_type", getDeviceType());
        data.put("srcId", srcId);
        data.put("dstId", dstId);
        data.put("st_no", st_no);
        Iterator arr = MessageBuilder.encode(0xc5, _protocolHandler, data);
        while (arr.hasNext()) {
            writeData((byte[]) arr.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }
    /**
     * Command 0xc4; onSettingCmdEvent passes 65535 for both ids.
     */
    public void changeName(String name, int srcId, int dstId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("device_type", getDeviceType());
        data.put("name", name);
        data.put("dstId", dstId);
        data.put("srcId", srcId);
        Iterator arr = MessageBuilder.encode(0xc4, _protocolHandler, data);
        while (arr.hasNext()) {
            writeData((byte[]) arr.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Inbound handling reports node ids 0 and 0xffff as 1, so node 1 is turned back into 0xffff
     * before encoding command 0xc3.
     */
    public void changeNickName(int nodeId, String nick, int headType,int sclass, int grade, int studentNo) {

        if(nodeId == 1) {
            nodeId = 0xffff;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("nodeId", nodeId);
        data.put("nickname", nick);
        data.put("headType", headType);
        data.put("class", sclass);
        data.put("grade", grade);
        data.put("student_no", studentNo);
        Iterator arr = MessageBuilder.encode(0xc3, _protocolHandler, data);
        while (arr.hasNext()) {
            writeData((byte[]) arr.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Command 0xc6 with type 0xff, then two identical stop frames (type 2, mode 1, parameter 60)
     * each after a 100 ms pause, blocking the caller for at least 200 ms; onSettingCmdEvent may
     * call this twice. An interrupt during a pause skips the stop frames that follow it.
     */
    public void setRootNodeId(int nodeId, int matchMode) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", 0xff);
        data.put("nodeId", nodeId);
        data.put("matchMode", matchMode);
        Iterator arr = MessageBuilder.encode(0xc6, _protocolHandler, data);
        while (arr.hasNext()) {
            writeData((byte[]) arr.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
        try {
            Thread.sleep(100);
            stopSkip(2, 1, 60,0);
            Thread.sleep(100);
            stopSkip(2, 1, 60,0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
    /**
     * Shares command 0xc6 with setRootNodeId; type 0xfe and matchMode 0 select the client form.
     */
    public void setClientNodeId(int nodeId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", 0xfe);
        data.put("nodeId", nodeId);
        data.put("matchMode", 0);
        Iterator arr = MessageBuilder.encode(0xc6, _protocolHandler, data);
        while (arr.hasNext()) {
            writeData((byte[]) arr.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Command 0xa1 acknowledging a final skip record; node 1 becomes 0xffff as in changeNickName.
     */
    public void writeResp(int nodeId, int success) {
        if(nodeId == 1) {
            nodeId = 0xffff;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("nodeId", nodeId);
        data.put("success", success);
        Iterator arr = MessageBuilder.encode(0xa1, _protocolHandler, data);
        while (arr.hasNext()) {
            writeData((byte[]) arr.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Ignores calls while a read is pending; only handleUserInfo clears the flag, so a read whose
     * result never reaches onUploadData keeps later requests ignored.
     */
    public void readUserNickAndHead() {
        if(_read_userinfo_ing) {
            return;
        }
        _read_userinfo_ing = true;
        readData(SERVICE_UUID, CHARACTERISTICS_WRITE_UUID);


    }

    /**
     * Command 0xc9 with the caller's list passed to the encoder as given.
     */
    public void changeNodeIds(List<Integer> nodeIds) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("nodeIds", nodeIds);
        Iterator arr = MessageBuilder.encode(0xc9, _protocolHandler, data);
        while (arr.hasNext()) {
            writeData((byte[]) arr.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }
    /**
     * Command 0xc8 with an empty payload map.
     */
    public void exitNetwork() {
        HashMap<String, Object> data = new HashMap<>();
        Iterator arr = MessageBuilder.encode(0xc8, _protocolHandler, data);
        while (arr.hasNext()) {
            writeData((byte[]) arr.next(), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }





}
