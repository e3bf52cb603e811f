/*
 * Drives a Bluetooth LE jump-rope device that is either a single board or a dual board, decided by
 * which write characteristic it exposes. initWorker sets up state, starts a private HandlerThread
 * and connects. The connect, service and characteristic callbacks then enable notifications and
 * report the connection. Notifications pass through the ICBleProtocol decoder into
 * handlePacketData, which turns each decoded opcode into upload, connect, disconnect or
 * setting-feedback events; a read of the write characteristic comes back through handleUserInfo
 * instead. Setting commands arrive in onSettingCmdEvent and are encoded by helper methods, and
 * each resulting frame goes through writeData, which hops from the private thread to the shared
 * ICThreadManager thread before posting the BLE write. On the dual board, incoming node ids 0 and
 * 65535 are shown as 1, and an outgoing 1 is sent as 65535.
 */
package cn.galvilio.icdevicemanager.manager.worker.skip;

import support.common.protocol.util.MessageBuilder;

import android.os.Handler;
import android.os.HandlerThread;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICSkipParam;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One worker per device; most fields are assigned in initWorker, so they hold meaningful values
 * only after it has run.
 */
public  class ICBaseSt3IN1SkipWorker extends ICBaseWorker {
    private  ICBleProtocol _protocolHandler;
    private   static  final  String SERVICE_UUID = "0000FFC0-0000-1000-8000-00805F9B34FB";
    /**
     * Not final: onDiscoverCharacteristics may overwrite it with FFF5 or FFF1, and every outgoing
     * write, as well as the user-info check in onUploadData, uses whatever value it holds at that
     * moment.
     */
    private  String CHARACTERISTICS_WRITE_UUID = "0000FFF5-0000-1000-8000-00805F9B34FB";
    /**
     * Also reassigned in onDiscoverCharacteristics, though both branches set the same value; stop
     * uses it to turn notifications off.
     */
    private  String CHARACTERISTICS_NOTIFY_UUID = "0000FFF4-0000-1000-8000-00805F9B34FB";
    private   static  final  String DEVINFO_SERVICE_UUID             = "0000180a-0000-1000-8000-00805f9b34fb";
    private   static  final  String CHARACTERISTICS_MAC_UUID         = "00002a23-0000-1000-8000-00805f9b34fb";
    private   static  final  String CHARACTERISTICS_MODEL_UUID       = "00002a24-0000-1000-8000-00805f9b34fb";
    private   static  final  String CHARACTERISTICS_SOFTWAREVER_UUID = "00002a28-0000-1000-8000-00805f9b34fb";
    private   static  final  String CHARACTERISTICS_FIRMWAREVER_UUID = "00002a26-0000-1000-8000-00805f9b34fb";
    private   static  final  String CHARACTERISTICS_HARDWAREVER_UUID = "00002a27-0000-1000-8000-00805f9b34fb";
    private   static  final  String CHARACTERISTICS_MANFNAME_UUID    = "00002a29-0000-1000-8000-00805f9b34fb";
    /**
     * Starts at -1 in initWorker; battery levels from packets go into _skipData or upload maps,
     * not into this field.
     */
    public    int     _battery;
    public    boolean _isCall;
    public    boolean _isConnected;
    /**
     * Reused across real-time packets (opcode 245) within one session and set to null after a
     * final result (opcode 246); listeners only ever receive clones of it.
     */
    public    ICSkipData _skipData; // 数据上报
    /**
     * Set by readUserNickAndHead and cleared at the top of handleUserInfo, so only one read of the
     * write characteristic is outstanding at a time.
     */
    private   boolean _read_userinfo_ing;
    /**
     * Starts true and is settled in onDiscoverCharacteristics; it controls the node-id remapping
     * and whether several settings are refused.
     */
    private   boolean _isBaseSt; // true:单板st  false:双板hw

    private   ArrayList<String>  _deviceInfoUUIDs;    /* 设备信息特征数组 */
    private   int _deviceInfoUUIDsReadIndex;    /* 设备信息写入index */
    /**
     * Maps a node id to the setting event id of a pending heart-rate bind; an opcode 202 reply
     * removes the entry and answers that event. A second bind to the same node before the reply
     * replaces the first event id.
     */
    private   Map<Integer, Integer> _eventMaps; // event_id
    private   boolean     _isWriting;
    /**
     * Queue of write batches; the head batch is the one being sent, and _writeIndex selects its
     * current chunk.
     */
    private   ArrayList<ICBleWriteDataObject> _writeDatas;
    private   Integer              _writeIndex;
    private   ICDeviceInfo      _deviceInfo;
    /**
     * Holds the device-reported time of the last final result (opcode 246).
     */
    private   int _lastTime = 0;
    private   int _lastUploadTime = 0;
    public    boolean _bStabilized; // 是否已稳定
    //双板设备需要用到的参数
    private int _nodeId;
    private ICTimer _delayTimer;
    private  boolean isShouba = false;

    /**
     * A single background looper runs the first stage of every writeData call, so those stages run
     * in the order they were posted.
     */
    public HandlerThread workHandlerThread;
    private Handler workHandler;


    @Override
    public void initWorker () {

        _isBaseSt = true;
        _eventMaps = new HashMap<>();
        _isConnected = false;
        _read_userinfo_ing = false;

        _deviceInfoUUIDs = new ArrayList<>();
        _deviceInfoUUIDs.add(CHARACTERISTICS_MAC_UUID);
        _deviceInfoUUIDs.add(CHARACTERISTICS_MODEL_UUID);
        _deviceInfoUUIDs.add(CHARACTERISTICS_SOFTWAREVER_UUID);
        _deviceInfoUUIDs.add(CHARACTERISTICS_FIRMWAREVER_UUID);
        _deviceInfoUUIDs.add(CHARACTERISTICS_HARDWAREVER_UUID);
        _deviceInfoUUIDs.add(CHARACTERISTICS_MANFNAME_UUID);
        _deviceInfoUUIDsReadIndex = 0;
        // scanInfo must already be set before initWorker runs, because its nodeId is read here.
        _nodeId = this.scanInfo.nodeId;

        _deviceInfo = new ICDeviceInfo();
        _bStabilized = false;
        _isCall = false;
        _isWriting = false;
        _writeDatas = new ArrayList<>();
        _writeIndex = 0;
        _battery = -1;

        // The thread and its Handler are created before connect(). Every write posts to
        // workHandler, and a null handler would throw.
        workHandlerThread = new HandlerThread("workThread3iN1W");
        workHandlerThread.start();
        workHandler = new Handler(workHandlerThread.getLooper());


        // A single decoder instance keeps its state across notifications; addData is fed raw
        // chunks in arrival order.
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeStHW);
        connect();
    }

    // ---------------- ble 回调 ------------------------
    @Override
    public void onBleStateChange (ICConstant.ICBleState bleState) {
        // Any adapter state change ends the worker, whatever the new state is.
        postWorkerOver();
    }
    @Override
    public void onConnectState (ICConstant.ICDeviceConnectState connectState, Exception exception) {
        // Only the Connected state moves on to discovery; any other state is handled as a drop.
        if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            if (_delayTimer != null) {
                _delayTimer.stop();
                _delayTimer = null;
            }
            // Reset so that a reconnect starts out unstabilised; the disconnect is reported after
            // the worker-over notice.
            _bStabilized = false;
            postWorkerOver();
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }
    @Override
    public void onDiscoverServices(List<String> services, Exception exception) {
        // A failed discovery or a null list cancels the connection. Only SERVICE_UUID's
        // characteristics are requested next, so the device-info service is not browsed here.
        if (exception != null || services == null) {
            cancelConnect();
            return;
        }
        discoverCharacteristics(SERVICE_UUID);
    }
    @Override
    public void onDiscoverCharacteristics(String service, List<ICBleCharacteristicModel> characteristics, Exception exception) {
        // Callbacks for any other service are ignored.
        if (service.equalsIgnoreCase(SERVICE_UUID)) {
            ArrayList<String> uuids = new ArrayList<>();
            for (ICBleCharacteristicModel model : characteristics) {
                // Upper-cased so the contains checks below match whatever case the stack reports.
                String c = model.characteristic.toUpperCase();
                uuids.add(c);
                if (model.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID)) {
                    // Collection stops at the write characteristic when its property, masked with
                    // the write-without-response bit, equals 1. Characteristics listed after it
                    // are then left out of uuids.
                    if ((model.property.intValue() & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                        break;
                    }
                }
            }

            // Board type is chosen by which write characteristic exists. FFF5 is checked first, so
            // a device exposing both FFF5 and FFF1 is treated as dual-board. If neither is found,
            // the UUIDs and _isBaseSt keep their earlier values.
            if (uuids.contains("0000FFF5-0000-1000-8000-00805F9B34FB")) {
                CHARACTERISTICS_WRITE_UUID = "0000FFF5-0000-1000-8000-00805F9B34FB";
                CHARACTERISTICS_NOTIFY_UUID = "0000FFF4-0000-1000-8000-00805F9B34FB";
                _isBaseSt = false;
            } else if (uuids.contains("0000FFF1-0000-1000-8000-00805F9B34FB")) {
                CHARACTERISTICS_WRITE_UUID = "0000FFF1-0000-1000-8000-00805F9B34FB";
                CHARACTERISTICS_NOTIFY_UUID = "0000FFF4-0000-1000-8000-00805F9B34FB";
                _isBaseSt = true;
            }
            // Notifications are enabled on FFF4 for both board types before the connection is
            // reported.
            setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);

            _isConnected = true;
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            // The dual board posts a second Connected event carrying nodeId 1, the same id that
            // incoming dual-board packets are mapped to.
            if(!_isBaseSt){
                HashMap<String, Object> baseInitInfo = new HashMap();
                baseInitInfo.put("nodeId", 1);
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, baseInitInfo);
            }
        }
    }
    @Override
    public void  onUploadData(byte[] data, String service, ICBleCharacteristicModel modelCharacteristic, Exception exception) {
        // Data reported on the write characteristic is the reply to readUserNickAndHead's read
        // rather than a notification, so it skips the packet decoder.
        if (modelCharacteristic.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID)) {
            handleUserInfo(data);
            return;
        }
        HashMap<String, Object> extMap = new HashMap<>();
        // The decoder is given 65535 as the node id in its extra map for every notification.
        extMap.put("nodeId", 65535);
        ICBleProtocolPacketData decodeData = _protocolHandler.addData(data, extMap);
        handlePacketData(decodeData, modelCharacteristic.characteristic);
    }
    @Override
    public void onUpdateNotificationState(String service, ICBleCharacteristicModel modelCharacteristic, Exception exception) {
        super.onUpdateNotificationState(service, modelCharacteristic, exception);
    }
    @Override
    public void onWriteResult(String service, ICBleCharacteristicModel modelCharacteristic, Exception exception) {
        // Each write acknowledgement advances the batch queue, even when nothing was queued; in
        // that case writeNext only resets the index.
        writeNext();
    }

    //---- 配置命令处理 ---
    @Override
    public void  onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode settingPublishCode, Object data) {
        ICConstant.ICSettingCallBackCode code;

        // Until characteristic setup has completed, every command fails immediately.
        if (!_isConnected) {
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
            postFeedBackSettingEvent(eventId, code);
            return;
        }

        // The profile is stored before the broadcast check, so it is kept even for broadcast
        // devices. No branch of the chain below matches this code, so its feedback comes from the
        // final else.
        if (settingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            this.self.push_type = 1;
            ICUserInfo userInfo = (ICUserInfo)data;
            this.self.userInfo = userInfo.clone();
        }

        // Broadcast devices are not written to, so every setting past this point is refused for
        // them.
        if (this.self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        if (settingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            Map<String, Object> param = (Map<String, Object>)data;
            // Type 0 carries mode, setting and matchMode directly in the map; any other type
            // carries an ICSkipParam under "ext". The mode is sent as its ordinal plus 1, so the
            // first ICSkipMode constant goes out as 1.
            int type = (int)param.get("type");
            if (type == 0) {
                ICConstant.ICSkipMode skipMode = (ICConstant.ICSkipMode)param.get("mode");
                int setting = (int)param.get("setting");
                int matchMode = (int)param.get("matchMode");
                this.updateInfo(skipMode.ordinal() + 1, setting, matchMode);
                // After ignoreDevice is cleared, a later final result does not trigger writeResp
                // until something sets it again.
                ICConfigManager.shared().ignoreDevice = null;
                code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
            } else {
                ICSkipParam p = (ICSkipParam)param.get("ext");
                if (p != null) {
                    this.updateInfo(p.mode.ordinal() + 1, p.param, p.matchMode);
                    ICConfigManager.shared().ignoreDevice = null;
                    code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                } else {
                    code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                }
            }
        } else if (settingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            Map<String, Object> temp = (Map<String, Object>)data;
            int stopType = (int)temp.get("type");
            // Type 1 needs no parameters and sends zeros; every other type needs an ICSkipParam
            // under "param" and fails without one.
            if (stopType == 1) {
                this.stopSkip(1, 0, 0, 0);
                code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
            } else {
                ICSkipParam param = (ICSkipParam)temp.get("param");
                if (param != null) {
                    this.stopSkip(stopType, param.mode.ordinal() + 1, param.param, param.matchMode);
                    code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                } else {
                    code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                }
            }
        } else if (settingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeQueryNode) {
            this.queryNode();
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (settingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeStName) {
            Map<String, Object> param = (Map<String, Object>)data;
            String name = (String)param.get("name");
            // _nodeId is passed as both the source and the destination.
            this.changeName(name, this._nodeId, this._nodeId);
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (settingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindDevice) {
            Map<String, Object> param = (Map<String, Object>)data;
            int dstId = (int)param.get("dstId");
            int stNo = (int)param.get("st_no");
            // On the dual board, when the scan node id is 0 or 65535, the bind is sent twice, once
            // from 0 and once from 65535.
            if(!_isBaseSt) {
                if(this.self.scanInfo.nodeId == 0 || this.self.scanInfo.nodeId == 65535) {
                    bindDevice(0, dstId, stNo);
                    bindDevice(65535, dstId, stNo);
                }else {
                    bindDevice(this.self.scanInfo.nodeId, dstId, stNo);
                }

            }else{
                bindDevice(this.self.scanInfo.nodeId, dstId, stNo);
            }
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (settingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNickName) {
            Map<String, Object> param = (Map<String, Object>)data;
            int nodeId = (int)param.get("nodeId");
            String nickName = (String)param.get("nickname");
            int headType = (int)param.get("headType");
            int classNum = (int)param.get("class");
            int gradeNum = (int)param.get("grade");
            long stuno =  (int)param.get("studentNo");
            // Class and grade above 255 are rejected as invalid parameters; only the upper bounds
            // are checked.
            boolean isNotRange = classNum > 255 || gradeNum > 255 || stuno > 0xffffffffL;
            if (isNotRange) {
                code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeInvalidParameter;
            } else {
                this.changeNickName(nodeId, nickName, headType, classNum, gradeNum, (int)stuno);
                code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
            }
        } else if (settingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetClientNode) {
            if (_isBaseSt) {
                postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            // The client node is set for both 0 and 0xffff.
            this.setClientNodeId(0);
            this.setClientNodeId(0xffff);
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (settingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeReadUserInfo) {
            if (_isBaseSt) {
                postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            // The reply arrives later through onUploadData and handleUserInfo, not as part of this
            // feedback.
            this.readUserNickAndHead();
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (settingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNodes) {
            Map<String, Object> param = (Map<String, Object>)data;
            List<Integer> nodes = (List<Integer>)param.get("nodeIds");
            changeNodeIds(nodes);
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (settingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeExitNet) {
            if (_isBaseSt) {
                postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            this.exitNetwork();
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (settingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRootNode) {
            if (_isBaseSt) {
                postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            Map<String, Object> param = (Map<String, Object>)data;
            int matchMode = (int)param.get("matchMode");
            int nodeId = this.self.scanInfo.nodeId;
            // Uses the same double send as the bind case when the scan node id is 0 or 65535. Each
            // setRootNodeId call blocks about 200 ms, so this branch can block around 400 ms.
            if(nodeId == 0 || nodeId == 65535) {
                this.setRootNodeId(0, matchMode);
                this.setRootNodeId(65535, matchMode);
            }else{
                this.setRootNodeId(nodeId, matchMode);
            }
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (settingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindHRDevice) {
            Map<String, Object> param = (Map<String, Object>)data;
            int nodeId = (int)param.get("nodeId");
            String deviceMac  = (String)param.get("device");
            bindHRDevice(nodeId, deviceMac);
            // No feedback is posted now; it goes out when an opcode 202 packet for this node
            // arrives. The key is the caller's node id, while bindHRDevice may send 65535 in place
            // of 1. Incoming dual-board ids are mapped back to 1, so the two keys match.
            _eventMaps.put(nodeId, eventId);
            return;
        } else {
            this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }
        // Branches that fall through post their code here; the branches that returned early have
        // already answered.
        postFeedBackSettingEvent(eventId, code);
    }

    // ---------------- 业务处理 ------------------------
    public void  handlePacketData(ICBleProtocolPacketData packetDataModel, String uuid) {
        if (packetDataModel.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            ICLoggerHandler.logError(this.self.device.macAddr, "decode failed: status = %s", packetDataModel.status.toString());
            return;
        }
        Integer extData = 0;
        List<Map<String, Object>> decodeDataArray = _protocolHandler.decodeData(packetDataModel.data, extData);
        int lastNodeId = 0;
        for (Map<String, Object> ext : decodeDataArray) {
            ICLoggerHandler.logInfo(this.self.device.macAddr, "decode data:%s", ICCommon.convertDictToString(ext));
            int cmd          = (int)ext.get("cmd");
            int opcode       = (int)ext.get("opcode");
            int nodeId       = (int)ext.get("nodeId");
            int rsi          = (int)ext.get("nodeInfo");
            // Dual-board ids 0 and 65535 become 1 before any branch uses them.
            if(!_isBaseSt && (nodeId == 0 || nodeId == 65535)) {
                nodeId = 1;
            }
            if (opcode == 245) {
                // 实时数据上报
                int mode = (int)ext.get("mode");
                int param = (int)ext.get("param");
                int count_time = (int)ext.get("count_time");
                int count = (int)ext.get("count");
                int freq_count = (int)ext.get("freq_count");
                int battery = (int)ext.get("battery");
                int speed = (int)ext.get("speed");
                int heart = (int)ext.get("hr");
                // A fresh session object starts with skip_count -1 and is filled in just below.
                if (_skipData == null) {
                    _skipData = new ICSkipData();
                    _skipData.skip_count = -1;
                }
                ICConstant.ICSkipMode m = ICConstant.ICSkipMode.ICSkipModeFreedom;
                // Mode 0 returns from the whole method, so any maps decoded after it in the same
                // packet are dropped; unknown mode values keep freedom mode.
                switch (mode) {
                    case 0:
                        return;
                    case 1:
                        break;
                    case 2:
                        m = ICConstant.ICSkipMode.ICSkipModeTiming;
                        break;
                    case 3:
                        m = ICConstant.ICSkipMode.ICSkipModeCount;
                        break;
                }
                _skipData.nodeId = nodeId;
                _skipData.battery = battery;
                _skipData.nodeInfo = rsi;
                _skipData.mode = m;
                // Real-time reports are stamped with the phone's timestamp cast to int, while
                // final results use the time the device reports.
                _skipData.time = (int) ICCommon.getTimestamp();
                _skipData.elapsed_time =  count_time;
                _skipData.skip_count =  count;
                _skipData.setting =  param;
                _skipData.hr = heart;
                _skipData.freq_count = freq_count;
                _skipData.actual_time = count_time;
                _skipData.avg_freq = speed;
                _skipData.fastest_freq = 0;
                // self.userInfo must be non-null here, since its weight feeds the calorie
                // calculation.
                _skipData.calories_burned = this.calcCalories(_skipData.elapsed_time, self.userInfo.weight);
                _skipData.fat_burn_efficiency = this.calcFatBurned(_skipData.elapsed_time, _skipData.calories_burned);
                _skipData.isStabilized = false;

                // A clone is posted so that later packets can keep changing _skipData without
                // altering what listeners already received.
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _skipData.clone());
            }else if (opcode == 246) {
                int mode = (int)ext.get("mode");
                int param = (int)ext.get("param");
                int count_time = (int)ext.get("count_time");

                int time = (int)ext.get("time");
                int count = (int)ext.get("count");
                int avg = (int)ext.get("avg");
                int fast = (int)ext.get("fast");
                int freq_count = (int)ext.get("freq_count");
                int heart = (int)ext.get("hr");
                String mac  = (String)ext.get("mac");
                // Only a 12-character MAC is reformatted with prettyMacAddr; any other length
                // passes through unchanged.
                if (mac != null && mac.length() == 12) {
                    mac = ICCommon.prettyMacAddr(mac);
                }

                if (_skipData == null) {
                    _skipData = new ICSkipData();
                }
                if(lastNodeId == 0) {
                    lastNodeId = nodeId;
                }
                _skipData.nodeId = nodeId;
                _skipData.nodeInfo = rsi;
                _skipData.nodeMac = mac;
                _skipData.time = time;
                _skipData.hr = heart;
                // Marked as stabilised, unlike the real-time reports.
                _skipData.isStabilized = true;
                _lastTime = time;

                _skipData.freq_count = freq_count;
                _skipData.most_jump = 0;
                // Unlike opcode 245, a mode of 0 or an unknown value leaves the previous mode in
                // place, or the default of a new ICSkipData.
                switch (mode) {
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
                _skipData.avg_freq = avg;
                _skipData.fastest_freq = fast;
                _skipData.elapsed_time =  count_time;
                _skipData.actual_time = count_time;
                _skipData.skip_count =  count;
                _skipData.setting =  param;
                _skipData.calories_burned = this.calcCalories(_skipData.elapsed_time, self.userInfo.weight);
                _skipData.fat_burn_efficiency = this.calcFatBurned(_skipData.elapsed_time, _skipData.calories_burned);
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _skipData.clone());
                // Cleared so that the next real-time packet starts a new session.
                _skipData = null;
                //判断是否要回复跳绳结束
                ICDevice ignoreDevice = ICConfigManager.shared().ignoreDevice;
                // A reply with success 1 is written only when some other device is marked as
                // ignored; when ignoreDevice is null or is this device, nothing is sent.
                if(ignoreDevice != null && !ignoreDevice.equals(device)) {
                    writeResp(nodeId, 1);
                }
            } else if (opcode == 255) {
                //查询节点结果
                List<Map<String, Object>> nodes = (List<Map<String, Object>>) ext.get("nodes");
                for (Map<String, Object> nodeInfo : nodes) {
                    int nid = (int) nodeInfo.get("nodeId");
                    // Each listed node gets the dual-board remapping and is posted as its own
                    // Connected event.
                    if(!_isBaseSt && (nid == 0 || nid == 65535)) {
                        nid = 1;
                    }
                    nodeInfo.put("nodeId", nid);
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, nodeInfo);
                }
            } else if (opcode == 250) {
                // Entries here keep their node id as decoded, without the dual-board remapping;
                // each becomes a type-249 upload map, like opcode 249.
                List<Map<String, Object>> infos = (List<Map<String, Object>>)ext.get("nodeInfos");
                for (Map<String, Object> info : infos) {
                    String nickName = (String) info.get("nickname");
                    int headType = (int) info.get("headType");
                    int classNum = (int) info.get("class");
                    int gradeNum = (int) info.get("grade");
                    int sno = (int) info.get("student_no");
                    int nid = (int)info.get("nodeId");
                    Map<String, Object> res = new HashMap<>();
                    res.put("type", 249);
                    res.put("nodeId", nid);
                    res.put("headType", headType);
                    res.put("nickName", nickName);
                    res.put("class", classNum);
                    res.put("grade", gradeNum);
                    res.put("student_no", sno);
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, res);
                }

            } else if (opcode == 249) {
                String nickName = (String) ext.get("nickname");
                int headType = (int) ext.get("headType");
                int classNum = (int) ext.get("class");
                int gradeNum = (int) ext.get("grade");
                int sno = (int) ext.get("student_no");
                Map<String, Object> res = new HashMap<>();
                res.put("type", 249);
                res.put("nodeId", nodeId);
                res.put("headType", headType);
                res.put("nickName", nickName);
                res.put("class", classNum);
                res.put("grade", gradeNum);
                res.put("student_no", sno);
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, res);
            } else if (opcode == 241) {
                Map<String, Object> res = new HashMap<>();
                res.put("nodeId", nodeId);
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, res);
            } else if (opcode == 244) {
                if(!_isBaseSt && (nodeId == 0 || nodeId == 65535)) {
                    nodeId = 1;
                }
                Map<String, Object> res = new HashMap<>();
                res.put("nodeId", nodeId);
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, res);
            } else if (opcode == 247) {
                int battery = (int) ext.get("battery");
                Map<String, Object> res = new HashMap<>();
                // Battery reports are uploaded as maps tagged with type 65327 rather than through
                // ICSkipData.
                res.put("type", 65327);
                res.put("nodeId", nodeId);
                res.put("battery", battery);
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, res);
            } else if (opcode == 202) {
                int state = (int)ext.get("state");
                // A result for a node with no pending bind is skipped. Otherwise the entry is
                // removed, so a duplicate reply is ignored; state 1 maps to success and any other
                // value to failure.
                if (!_eventMaps.containsKey(nodeId)) {
                    continue;
                }
                int e = _eventMaps.get(nodeId);
                _eventMaps.remove(nodeId);
                postFeedBackSettingEvent(e, state == 1 ? ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess : ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            }
        }
        // Logged only when the decoder returned no maps at all.
        if (decodeDataArray.size() == 0) {
            ICLoggerHandler.logWarn(this.self.device.macAddr, "decode failed");
        }
    }
    /**
     * Parses the read reply: a little-endian 16-bit length followed by that many bytes of records,
     * each posted as a type-249 upload map.
     */
    public void  handleUserInfo(byte[] userInfoData) {
        // Cleared first, so even a rejected reply allows the next read.
        _read_userinfo_ing = false;
        int packetLen = userInfoData.length;
        // Replies of three bytes or fewer are ignored.
        if (packetLen <= 3) {
            return;
        }
        ICStreamBuffer stream = ICStreamBuffer.createWithData(userInfoData);
        stream.SetLittleEndian(true);
        int userInfoDataLen = stream.ReadShort();
        // The declared length must be non-negative and must fit in the bytes left after the length
        // field.
        if (userInfoDataLen < 0 || userInfoDataLen > stream.GetSize() - stream.GetPosition()) {
            return;
        }
        byte[] userInfoDatas = new byte[userInfoDataLen];
        stream.Read(userInfoDatas,userInfoDataLen);
        ArrayList<ICUserInfo> userInfos = new ArrayList<>();
        ICStreamBuffer subStream = ICStreamBuffer.createWithData(userInfoDatas);
        subStream.SetLittleEndian(true);
        while (!subStream.isEOF()) {
            // At least two bytes must remain to read a node id.
            if (subStream.GetSize() - subStream.GetPosition() <= 1) {
                break;
            }
            int nodeId =  subStream.ReadShort();
            int nickNameLen =  subStream.ReadByte();
            if (nickNameLen == 0) {
                break;
            }
            if(!_isBaseSt && (nodeId == 0 || nodeId == 65535)) {
                nodeId = 1;
            }
            // The name byte count is the length byte minus 8; for example, a length byte of 14
            // gives a 6-byte name. A count of zero or less, or more than the bytes left, stops
            // parsing and keeps the records read so far.
            int nLen= nickNameLen - 8;
            if(nLen <= 0)
                break;
            if (nLen > subStream.GetSize() - subStream.GetPosition()) {
                break;
            }
            byte[] nb = new byte[nLen];
            subStream.Read(nb,nLen);

            String nickName = new String(nb,0,nLen,StandardCharsets.UTF_8);
            // The bytes after the name are head type, class and grade as single bytes, then a
            // 4-byte student number.
            int headType =  subStream.ReadByte();
            int clsNum =  subStream.ReadByte();
            int grade =  subStream.ReadByte();
            int stu_no =  subStream.ReadInt();

            ICUserInfo userInfo = new ICUserInfo();

            userInfo.headType = headType;
            userInfo.nickName = nickName;
            userInfo.nodeId = nodeId;
            userInfo.sclass = clsNum;
            userInfo.grade = grade;
            userInfo.studentNo = stu_no;

            userInfos.add(userInfo);
        }


        // Records are posted only after the whole buffer has been parsed.
        for(int i = 0; i < userInfos.size(); i++) {
            ICUserInfo userInfo = userInfos.get(i);
            Map<String, Object>  _retMap = new HashMap<>();
            _retMap.put("type", 249);
            _retMap.put("nodeId", userInfo.nodeId);
            _retMap.put("headType", userInfo.headType);
            _retMap.put("nickName", userInfo.nickName);
            _retMap.put("class", userInfo.sclass);
            _retMap.put("grade", userInfo.grade);
            _retMap.put("student_no", userInfo.studentNo);
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _retMap);
        }
    }

    /**
     * Queues a batch of chunks and starts writing only when nothing is in flight and the queue was
     * empty; otherwise writeNext picks the batch up after acknowledgements. A null or empty batch
     * is logged and dropped.
     */
    private void  addWriteDatas(ICBleWriteDataObject data) {
        if (data == null || data.datas.size() == 0) {
            ICLoggerHandler.logWarn(device.macAddr, "write data is empty");
            return;
        }
        int oldCount = _writeDatas.size();
        _writeDatas.add(data);
        if (!_isWriting && oldCount == 0) {
            _writeIndex = 0;
            List<byte[]> ds = _writeDatas.get(0).datas;
            _isWriting = true;
            writeData(ds.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }
    /**
     * Wraps the chunks in a batch with event id 0.
     */
    private void addWriteDatasNoEventId(List<byte[]> datas) {
        ICBleWriteDataObject data = new ICBleWriteDataObject();
        data.eventId = 0;
        data.datas = datas;
        addWriteDatas(data);
    }

    /**
     * Once the index returned by MessageBuilder.N reaches the head batch's chunk count, that batch
     * is removed and the next one starts at chunk 0. When no batch is left, _isWriting stays
     * false.
     */
    private void  writeNext() {
        if (_writeDatas.size() == 0) {
            _writeIndex = 0;
            _isWriting = false;
            return;
        }
        _writeIndex = MessageBuilder.N(_writeIndex, 1);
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
        if (datas == null) return;
        _isWriting = true;
        writeData(datas.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    /**
     * Tasks run on the private looper; after dealloc has quit that looper, newly posted tasks no
     * longer run.
     */
    public void  runOnWorkThread(final ICThreadManager.ICThreadTask task) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                task.onRun();
            }
        });
    }

    /**
     * Connect-type devices use 0x60 OR'd with the subtype, others 0xE0; a subtype of 3 gives 0x63
     * or 0xE3. scanInfo must actually be an ICBleUScanDeviceModel, or the cast throws.
     */
    private  int getDeviceType(){
        int deviceType =0;
        ICBleUScanDeviceModel modelExt = (ICBleUScanDeviceModel)this.self.scanInfo;
        if(modelExt.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            deviceType =0x60 |  modelExt.deviceSubType ; // 强制转换
        }else{
            deviceType =0xE0 | modelExt.deviceSubType ; // 强制转换
        }
        return  deviceType;
    }

    //计算卡路里
    private double calcCalories(long elapsed_time,double weight){
        // The weight is truncated to a whole number and the formula runs in long arithmetic, each
        // division dropping its remainder. For example, 60.7 kg over 30 gives 60*12*30*1000 =
        // 21,600,000, then /3600 = 6000, then /1000 = 6. Zero time or a non-positive weight
        // returns 0.
        double calories =0;
        if(elapsed_time < 1 || weight <= 0){
            return  calories;
        }
        calories = (long) weight * 12L * elapsed_time * 1000L / 3600L / 1000L;
        calories = ICCommon.ceil(calories);
        return  calories;
    }
    //计算脂肪燃烧
    private double calcFatBurned(long elapsed_time,double calories_burned){
        // Divides calories by elapsed time in floating point and scales by 3600; 6 over 30 gives
        // 720 before ICCommon.ceil. Non-positive inputs return 0.
        double burned =0;
        if(elapsed_time < 1 || calories_burned <= 0){
            return  burned;
        }
        burned = calories_burned / elapsed_time * 3600;
        burned = ICCommon.ceil(burned);
        return  burned;
    }
    // ---------------- ble api ------------------------
    /**
     * 写数据
     * @param data: 数据
     * @param serviceUUID: 特征服务
     * @param characteristicUUID: 特征
     * @param type: 类型
     */
    @Override
    public void writeData(final byte[] data, final String serviceUUID, final String characteristicUUID, final ICBlePWriteDataModel.ICBlePWriteDataType type) {
        // Returns at once: the model is built on the private looper, and the BLE event is posted
        // from ICThreadManager's shared thread, so the write has not happened yet when the caller
        // continues. The self capture keeps the worker reference inside the nested anonymous
        // classes.
        ICLoggerHandler.logInfo(device.getMacAddr(), "write data:%s, type=%s", ICCommon.byte2hex(data), type);
        final ICBaseSt3IN1SkipWorker self = this;
        runOnWorkThread(new ICThreadManager.ICThreadTask() {
                    public void onRun() {
                        final ICBlePWriteDataModel model = new ICBlePWriteDataModel();
                        model.service = serviceUUID;
                        model.characteristic = characteristicUUID;
                        model.data = data;
                        model.type = type;

                        ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
                            public void onRun() {
                                self.postBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue, model);
                            }
                        });
                    }
                }
        );

    }
    @Override
    public void stop () {
        // A broadcast device only stops scanning and ends the worker.
        if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            bStop = true;
            stopScan();
            postWorkerOver();
        } else {
            // Notifications are turned off only while still connected; the 150 ms sleep then
            // blocks the calling thread before super.stop.
            if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                setNotify(false, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            }

            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.stop();
        }
    }
    @Override
    public void dealloc(){
        try {
            if(workHandlerThread != null){
                // quitSafely lets messages that are already due finish, then ends the looper.
                workHandlerThread.quitSafely();
            }
        } catch (Exception e) {
            ICLoggerHandler.logError(device.macAddr, MessageBuilder.u("dealloc work thread error, ").append(e.getMessage()).toString());
        }
        // The timer is stopped before super.dealloc, mirroring the disconnect path.
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }


    /**
     * Sends code 225 with the device type; replies come back as opcode 255 node lists in
     * handlePacketData.
     */
    public void queryNode(){
        HashMap<String, Object> param = new HashMap<>();
        MessageBuilder.G(getDeviceType(), param, "device_type", 1, "type");
        Iterator<byte[]> iterator = MessageBuilder.D(225, _protocolHandler, param);
        while (iterator.hasNext()) {
            byte[] pdata = iterator.next();
            writeData(pdata, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }
    /**
     * Sends code 196 with the device type, the new name and both ids; each byte array from the
     * iterator is written without response.
     */
    public void changeName(String name,int srcId,int destId){
        HashMap<String, Object> param = new HashMap<>();
        param.put("device_type",getDeviceType());
        param.put("name",name);
        param.put("dstId",destId);
        param.put("srcId",srcId);
        Iterator<byte[]> iterator = MessageBuilder.D(196, _protocolHandler, param);
        while (iterator.hasNext()) {
            byte[] pdata = iterator.next();
            writeData(pdata, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }
    /**
     * Sends code 197 with the device type, both ids and st_no.
     */
    public void bindDevice(int srcId,int destId,int stNo){
        HashMap<String, Object> param = new HashMap<>();
        param.put("device_type",getDeviceType());
        param.put("srcId",srcId);
        param.put("dstId",destId);
        param.put("st_no", stNo);
        Iterator<byte[]> iterator = MessageBuilder.D(197, _protocolHandler, param);
        while (iterator.hasNext()) {
            byte[] pdata = iterator.next();
            writeData(pdata, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }
    /**
     * Sends code 192 with the current timestamp cast to int, a send interval of 10 and the mode
     * number, which the setting handler gives as ordinal plus 1.
     */
    public void updateInfo(int mode,int param,int matchMode){
        int curTime = (int) (ICCommon.getTimestamp());

        HashMap<String, Object> pram = new HashMap<>();
        pram.put("device_type",getDeviceType());
        pram.put("time",curTime);
        pram.put("send_interval",10);
        pram.put("mode",mode);
        MessageBuilder.G(param, pram, "param", matchMode, "matchMode");
        Iterator<byte[]> iterator = MessageBuilder.D(192, _protocolHandler, pram);
        while (iterator.hasNext()) {
            byte[] pdata = iterator.next();
            writeData(pdata, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }
    /**
     * Sends code 194; type 1 is sent with zero mode, param and matchMode by the setting handler.
     */
    public  void stopSkip(int type,int mode,int param,int matchMode){

        HashMap<String, Object> pram = new HashMap<>();
        pram.put("type",type);
        pram.put("mode",mode);
        pram.put("param",param);
        pram.put("matchMode",matchMode);

        Iterator<byte[]> iterator = MessageBuilder.D(194, _protocolHandler, pram);
        while (iterator.hasNext()) {
            byte[] pdata = iterator.next();
            writeData(pdata, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }
    /**
     * Sends code 198 with type 0xff, then writes stopSkip(2, 1, 60, 0) twice, each after a 100 ms
     * sleep, blocking the caller about 200 ms. An interrupt skips whatever remains of that
     * sequence.
     */
    public  void setRootNodeId(int nodeId,int matchMode){
        HashMap<String, Object> pram = new HashMap<>();
        pram.put("type",0xff);
        pram.put("nodeId",nodeId);
        pram.put("matchMode",matchMode);
        Iterator<byte[]> iterator = MessageBuilder.D(198, _protocolHandler, pram);
        while (iterator.hasNext()) {
            byte[] pdata = iterator.next();
            writeData(pdata, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
        try {
            Thread.sleep(100);
            stopSkip(2, 1,60, 0);
            Thread.sleep(100);
            stopSkip(2, 1,60, 0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the write characteristic; the result arrives through onUploadData. The flag stays set
     * until a reply reaches handleUserInfo, so any further calls before then do nothing.
     */
    public  void readUserNickAndHead(){
        if (_read_userinfo_ing) {
            return;
        }
        _read_userinfo_ing = true;
       this.readData(SERVICE_UUID, CHARACTERISTICS_WRITE_UUID);
    }
    public void setClientNodeId(int nodeId){
        HashMap<String, Object> pram = new HashMap<>();
        pram.put("type",0xFE); //0xFE:客户端下午，0xFF：指定根节点
        pram.put("nodeId", nodeId);
        pram.put("matchMode", 0);
        Iterator<byte[]> iterator = MessageBuilder.D(198, _protocolHandler, pram);
        while (iterator.hasNext()) {
            byte[] pdata = iterator.next();
            writeData(pdata, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }
    /**
     * On the dual board, node 1 is sent as 65535. The MAC is split on colons, each part is parsed
     * as hex and the list is reversed, so "01:02:03:04:05:06" becomes [6, 5, 4, 3, 2, 1]; a part
     * that is not hex throws NumberFormatException.
     */
    public void bindHRDevice(int nodeId,String device){
        if(!_isBaseSt) {
            if(nodeId == 1) {
                nodeId =  65535;
            }
        }
        String[] items = device.split(":");
        List<Integer> macItems =  new ArrayList<>();
        for(int i = 0; i< items.length; i++){
            macItems.add(Integer.parseInt(items[i].toString(),16));
        }
        List<Integer> macs = new ArrayList<>();
        for(int i = macItems.size() - 1; i >= 0; i--){
            macs.add(macItems.get(i));
        }

        HashMap<String, Object> pram = new HashMap<>();
        pram.put("nodeId",nodeId);
        pram.put("macItems",macs);
        Iterator<byte[]> iterator = MessageBuilder.D(202, _protocolHandler, pram);
        while (iterator.hasNext()) {
            byte[] pdata = iterator.next();
            writeData(pdata, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Sends code 201 with the node id list exactly as given.
     */
    public  void changeNodeIds(List<Integer> nodeIds) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("nodeIds", nodeIds);
        Iterator<byte[]> iterator = MessageBuilder.D(201, _protocolHandler, param);
        while (iterator.hasNext()) {
            byte[] pdata = iterator.next();
            writeData(pdata, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * On the dual board, node 1 is sent as 65535; range checks on class and grade are left to the
     * caller. Sends code 195.
     */
    public void  changeNickName(int nodeId,String nickName,int headType,int class_num,int grade,int studentNo) {
        if(!_isBaseSt) {
            if(nodeId == 1) {
                nodeId =  65535;
            }
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("nodeId", nodeId);
        param.put("nickname", nickName);
        param.put("headType", headType);
        param.put("class", class_num);
        param.put("grade", grade);
        param.put("student_no", studentNo);

        Iterator<byte[]> iterator = MessageBuilder.D(195, _protocolHandler, param);
        while (iterator.hasNext()) {
            byte[] pdata = iterator.next();
           writeData(pdata, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Sends code 200 with an empty parameter map.
     */
    public  void exitNetwork(){
        HashMap<String, Object> param = new HashMap<>();
        Iterator<byte[]> iterator = MessageBuilder.D(200, _protocolHandler, param);
        while (iterator.hasNext()) {
            byte[] pdata = iterator.next();
            writeData(pdata, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Sends code 161. On the dual board, node 1 goes out as 65535, the reverse of the mapping
     * applied to incoming packets.
     */
    public void writeResp(int nodeId,int success){

        int nId = nodeId;
        if(!_isBaseSt && nodeId == 1) {
            nId = 65535;
        }

        HashMap<String, Object> pram = new HashMap<>();
        MessageBuilder.G(nId, pram, "nodeId", success, "success");

        Iterator<byte[]> iterator = MessageBuilder.D(161, _protocolHandler, pram);
        while (iterator.hasNext()) {
            byte[] pdata = iterator.next();
            writeData(pdata, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }
}
