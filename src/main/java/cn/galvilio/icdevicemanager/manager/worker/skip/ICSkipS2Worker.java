/*
 * Drives a jump-rope device over BLE. It connects, discovers one service, and enables
 * notifications first on the notify characteristic and then on the config characteristic. Once
 * both are on, it sends the clock and a device-info request; the cmd 10 reply marks the worker
 * connected and queues battery, user-info and history requests. Every outgoing command is encoded
 * by the ICBleProtocol handler into packets and queued in _writeDatas, and each write result sends
 * the next packet, so writes go out one at a time. Notify data is reassembled by the handler and
 * dispatched by cmd in handlePacketData: cmd 4 builds the live session in _skipData, cmd 5 uploads
 * and then deletes stored records, and cmd 11 turns device button events into pause, stop or start
 * commands. A mode started on the device is parsed from the config characteristic into _cfg, a
 * mode requested through onSettingCmdEvent is kept in _mcfg, and either one seeds the next
 * session.
 */
package cn.galvilio.icdevicemanager.manager.worker.skip;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICSkipInterruptData;
import cn.galvilio.icdevicemanager.model.data.ICSkipSoundSettingData;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICSkipParam;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields such as device, userInfo, self, scanInfo, state and bStop, and calls such as writeData,
 * setNotify, connect, cancelConnect, postWorkerEvent and postWorkerOver, are not declared here and
 * come from ICBaseWorker.
 */
public class ICSkipS2Worker extends ICBaseWorker {
    /**
     * Data arriving on the notify characteristic is fed to the protocol handler. Commands with no
     * explicit characteristic are written to the write characteristic, and all of them go under
     * SERVICE_UUID.
     */
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFF1-0000-1000-8000-00805F9B34FB";
    private static final String SERVICE_UUID = "0000FFF0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFF2-0000-1000-8000-00805F9B34FB";
    /**
     * The config characteristic is the target of the settings writes (sound, volume, play
     * frequency, BPM, max HR, user info). It is also a second notification source, parsed by hand
     * in onUploadData.
     */
    private static final String CHARACTERISTICS_CFG_UUID = "0000FFF3-0000-1000-8000-00805F9B34FB";
    private ICTimer _delayTimer;
    /**
     * Created in initWorker with a 10000 ms period. It is stopped and nulled on disconnect, on any
     * BLE state change and in dealloc.
     */
    public ICTimer _historyQueryDataTimer;
    /**
     * Skip mode the device reported starting on its own, parsed in onUploadData. It is consumed
     * and cleared when a cmd 11 packet with status 1 arrives.
     */
    public ICSkipParam _cfg;
    /**
     * Skip mode requested by the app. It is copied into the next freshly created _skipData and
     * then set to null, so it applies to one session only.
     */
    public ICSkipParam _mcfg;
    /**
     * Last battery level posted. initWorker sets it to -1, so the first report is posted unless
     * the device itself reports -1.
     */
    public int _battery;

    /**
     * Sub-command values sent under rope-control command 3. The methods below use the matching
     * literals (1, 2 and 3 in startSkip; 4, 5 and 6 for pause, resume and stop; 7 and 8 for
     * history; 10 for interval skipping).
     */
    private static final int ROPE_CTRL_START_FREE = 1;
    private static final int ROPE_CTRL_START_TIMER = 2;
    private static final int ROPE_CTRL_START_COUNT = 3;
    private static final int ROPE_CTRL_PAUSE = 4;
    private static final int ROPE_CTRL_RESUME = 5;
    private static final int ROPE_CTRL_STOP = 6;
    private static final int ROPE_CTRL_START_SYNC_HISTORY = 7;
    private static final int ROPE_CTRL_STOP_SYNC_HISTORY = 8;
    private static final int ROPE_CTRL_START_INTERVAL_SKIP = 10;
    private static final int ROPE_CTRL_START_SOUND_OR_VIDEO = 11;
    private static final int ROPE_CTRL_START_MUSIC = 12;
    /**
     * Number of history records received since the last query or deletion. deleteHistory receives
     * it as its parameter.
     */
    public int _historyCount;
    public boolean _bStabilized;
    /**
     * One-second window opened by a SetSkipMode request; when it fires it clears _isAppStart.
     */
    public ICTimer _checkAppStartTimer;
    private ICDeviceInfo _deviceInfo;
    private ArrayList<String> _deviceInfoUUIDs;
    private int _deviceInfoUUIDsReadIndex;
    /**
     * Debounce timer for history records. It is recreated on every cmd 5 record and fires 1 s
     * after the last one.
     */
    public ICTimer _historyDataTimer;
    /**
     * Per-interval records of the current interval session, matched by their index field. A new
     * list is created whenever a new session starts.
     */
    public List<ICSkipInterruptData> _interrutSKips;
    /**
     * Set when the app starts a session. While it is set, the next JumpOver snapshot is posted as
     * history data instead of live data, and then the flag is cleared.
     */
    public boolean _isAppStart;
    public boolean _isCall;
    /**
     * Becomes true only when the cmd 10 device-info reply arrives. It gates setting commands,
     * user-info pushes and the periodic history query.
     */
    public boolean _isConnected;
    /**
     * True while a packet write is waiting for its onWriteResult. Together with an empty queue, it
     * decides whether addWriteDatas must start writing itself.
     */
    private boolean _isWriting;
    /**
     * Set by stop so that notification-state callbacks during teardown do nothing further.
     */
    private boolean _isStopping;
    /**
     * _lastCount and _lastCountTime detect a pause in jumping for count and timing sessions.
     * _lastCountTime is 0 when no stall is being timed, and is otherwise the millisecond time the
     * count stopped changing.
     */
    public int _lastCount;
    public long _lastCountTime;
    /**
     * Highest most_jump value reported during the current session. It is reset to 0 when a session
     * finishes.
     */
    public int _most_jump;
    private ICBleProtocol _protocolHandler;
    /**
     * Current session. It is updated in place by each cmd 4 packet, and only clones of it are
     * posted, so listeners do not see later mutations through the posted object.
     */
    public ICSkipData _skipData;
    /**
     * FIFO of write jobs. Only the head job is being sent, and _writeIndex is the position of the
     * in-flight packet inside the head job's datas list.
     */
    private ArrayList<ICBleWriteDataObject> _writeDatas;
    private Integer _writeIndex;
    private int _lastTime = 0;

    /**
     * Enqueues a job. Writing starts here only when the queue was empty and nothing is in flight;
     * otherwise the packet is sent later by writeNext, driven by write results. A null job or an
     * empty packet list is logged and dropped.
     */
    private void addWriteDatas(ICBleWriteDataObject dataObject) {
        if (dataObject == null || dataObject.datas.size() == 0) {
            ICLoggerHandler.logWarn(device.macAddr, "write data is empty");
            return;
        }
        // The size is taken before the add, so only the call that turns an empty queue non-empty
        // sends packet 0. A second job added while the first is still going just waits in the
        // list.
        Integer oldSize = _writeDatas.size();
        _writeDatas.add(dataObject);
        if (!_isWriting && oldSize.intValue() == 0) {
            _writeIndex = 0;
            ICBleWriteDataObject oo = _writeDatas.get(0);
            List<byte[]> datas = oo.datas;
            _isWriting = true;
            // A null character means the default write characteristic; writeNext makes the same
            // choice, so the target stays consistent across the packets of one job.
            if (oo.character != null) {
                writeData(datas.get(_writeIndex), SERVICE_UUID, oo.character, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            } else {
                writeData(datas.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }
    }

    /**
     * Weight is cast to whole units and the whole product is computed in long integer arithmetic
     * before ceil. For example, weight 60.7 and time 600 give 60*12*600*1000/3600/1000 = 120. Time
     * below 1 or weight at or below 0 returns 0.
     */
    private double calcCalories(long time, double weight) {
        if (time >= 1L && !(weight <= 0.0)) {
            return ICCommon.ceil((long) weight * 12L * time * 1000L / 3600L / 1000L);
        }
        return 0.0;
    }

    // calories per hour over the given time in seconds
    private double calcFatBurned(long time, double calories) {
        // The guard also avoids dividing by zero. For example, 120 calories over 600 s gives
        // 120/600*3600 = 720; time 0 or non-positive calories give 0.
        if (time >= 1L && !(calories <= 0.0)) {
            return ICCommon.ceil(calories / time * 3600.0);
        }
        return 0.0;
    }

    /**
     * Sends ICCommon.getTimestamp() under command 1 to the default write characteristic. During
     * setup it is queued just before getDevInfo, so the device gets the time before the
     * device-info request.
     */
    public void updateTime() {
        long currentTs = ICCommon.getTimestamp();
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("time", currentTs);
        List<byte[]> writeDatas = _protocolHandler.encodeData(datas, 1);
        if (writeDatas != null && writeDatas.size() > 0) {
            addWriteDatasNoEventId(writeDatas);
        }
    }

    /**
     * Each flag is encoded as 0 or 1. For "on" the mapping is the reverse of the others: soundOn
     * true sends 0, while the other four flags send 1 when true. The command goes to the config
     * characteristic.
     */
    public void updateSoundSetting(ICSkipSoundSettingData setting) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("on", (setting.soundOn ? 0 : 1));
        datas.put("assistant_on", (setting.assistantOn ? 1 : 0));
        datas.put("bpm_on", (setting.bpmOn ? 1 : 0));
        datas.put("vibration_on", (setting.vibrationOn ? 1 : 0));
        datas.put("hr_monitor_on", (setting.hrMonitorOn ? 1 : 0));

        List<byte[]> writeDatas = _protocolHandler.encodeData(datas, 257);
        if (writeDatas != null && writeDatas.size() > 0) {
            addWriteDatasNoEventId(writeDatas, CHARACTERISTICS_CFG_UUID);
        }
    }

    /**
     * Volume, play frequency, BPM, max heart rate and user info are all written to the config
     * characteristic, each under its own command code and payload keys.
     */
    public void setSoundVol(int vol) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("vol", vol);
        List<byte[]> writeDatas = _protocolHandler.encodeData(datas, 65281);
        if (writeDatas != null && writeDatas.size() > 0) {
            addWriteDatasNoEventId(writeDatas, CHARACTERISTICS_CFG_UUID);
        }
    }

    public void setPlayFreq(int freq) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("freq", freq);
        List<byte[]> writeDatas = _protocolHandler.encodeData(datas, 65288);
        if (writeDatas != null && writeDatas.size() > 0) {
            addWriteDatasNoEventId(writeDatas, CHARACTERISTICS_CFG_UUID);
        }
    }

    public void setBPM(int bpmType, int bpm) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("bpm_type", bpmType);
        datas.put("bpm", bpm);
        List<byte[]> writeDatas = _protocolHandler.encodeData(datas, 516);
        if (writeDatas != null && writeDatas.size() > 0) {
            addWriteDatasNoEventId(writeDatas, CHARACTERISTICS_CFG_UUID);
        }
    }

    /**
     * Uses the same "hr" payload key as setMaxHR, but a different command code, and the default
     * write characteristic instead of the config one.
     */
    public void setHR(int hr) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("hr", hr);
        List<byte[]> writeDatas = _protocolHandler.encodeData(datas, 5);
        if (writeDatas != null && writeDatas.size() > 0) {
            addWriteDatasNoEventId(writeDatas);
        }
    }

    public void setMaxHR(int maxHR) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("hr", maxHR);
        List<byte[]> writeDatas = _protocolHandler.encodeData(datas, 517);
        if (writeDatas != null && writeDatas.size() > 0) {
            addWriteDatasNoEventId(writeDatas, CHARACTERISTICS_CFG_UUID);
        }
    }

    /**
     * Empty payload; the reply comes back as a cmd 2 map in handlePacketData, which posts the
     * level only when it changed.
     */
    public void getBattery() {
        HashMap<String, Object> datas = new HashMap<>();
        List<byte[]> writeDatas = _protocolHandler.encodeData(datas, 2);
        if (writeDatas != null && writeDatas.size() > 0) {
            addWriteDatasNoEventId(writeDatas);
        }
    }

    /**
     * Empty payload; the reply comes back as separate cmd 6, 7, 8, 9 and 10 maps, and cmd 10
     * completes the connection.
     */
    public void getDevInfo() {
        HashMap<String, Object> datas = new HashMap<>();
        List<byte[]> writeDatas = _protocolHandler.encodeData(datas, 4);
        if (writeDatas != null && writeDatas.size() > 0) {
            addWriteDatasNoEventId(writeDatas);
        }
    }

    /**
     * Needs userInfo and its sex to be non-null, or this throws. Sex goes out as the enum ordinal,
     * so reordering the enum constants changes the value the device receives. It is called when
     * cmd 10 arrives and when user info changes while connected.
     */
    public void updateUserInfo() {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("weight", userInfo.weight);
        datas.put("height", self.userInfo.height);
        datas.put("sex", self.userInfo.sex.ordinal());
        List<byte[]> writeDatas = _protocolHandler.encodeData(datas, 65289);
        if (writeDatas != null && writeDatas.size() > 0) {
            addWriteDatasNoEventId(writeDatas, CHARACTERISTICS_CFG_UUID);
        }
    }

    /**
     * Timing maps to sub-command 2 and count to 3. Freedom and every other mode, including the two
     * interval modes, stay at sub-command 1, so interval sessions must go through
     * startIntervalSkip instead. param carries the time or count limit.
     */
    public void startSkip(ICConstant.ICSkipMode mode, int param) {
        int ctrlVal = 1;
        if (mode == ICConstant.ICSkipMode.ICSkipModeTiming) {
            ctrlVal = 2;
        } else if (mode == ICConstant.ICSkipMode.ICSkipModeCount) {
            ctrlVal = 3;
        } else if (mode == ICConstant.ICSkipMode.ICSkipModeFreedom) {
            ctrlVal = 1;
        }
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("param", param);
        setRopeCtrl(ctrlVal, datas);
    }

    /**
     * Callers pass the limit either as time or as count and 0 for the other, matching the interval
     * mode. onSettingCmdEvent and the cmd 11 start path both do this.
     */
    public void startIntervalSkip(int time, int count, int restTime, int group) {
        int ctrlVal = 10;
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("time", time);
        datas.put("count", count);
        datas.put("rest_time", restTime);
        datas.put("group", group);
        setRopeCtrl(ctrlVal, datas);
    }

    /**
     * Pause, resume and stop carry no parameters besides the sub-command.
     */
    public void pauseSkip() {
        int ctrlVal = 4;
        HashMap<String, Object> datas = new HashMap<>();
        setRopeCtrl(ctrlVal, datas);
    }

    public void resumeSkip() {
        int ctrlVal = 5;
        HashMap<String, Object> datas = new HashMap<>();
        setRopeCtrl(ctrlVal, datas);
    }

    public void stopSkip() {
        int ctrlVal = 6;
        HashMap<String, Object> datas = new HashMap<>();
        setRopeCtrl(ctrlVal, datas);
    }

    /**
     * Resets the record counter before asking, so that a following deleteHistory covers only
     * records that arrive for this query.
     */
    public void queryHistory() {
        int ctrlVal = 7;
        HashMap<String, Object> datas = new HashMap<>();
        _historyCount = 0;
        setRopeCtrl(ctrlVal, datas);
    }

    /**
     * The number of records received is sent as "param"; the history debounce timer calls this
     * with _historyCount.
     */
    public void deleteHistory(int index) {
        int ctrlVal = 8;
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("param", index);
        setRopeCtrl(ctrlVal, datas);
    }

    /**
     * Every rope-control action is command 3. The sub_command is put first and params are merged
     * over it, and a null params map sends only the sub_command.
     */
    public void setRopeCtrl(int subCommand, HashMap<String, Object> params) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("sub_command", subCommand);
        if (params != null) {
            datas.putAll(params);
        }
        List<byte[]> writeDatas = _protocolHandler.encodeData(datas, 3);
        if (writeDatas != null && writeDatas.size() > 0) {
            addWriteDatasNoEventId(writeDatas);
        }
    }

    /**
     * Event id 0 and no character, so the job goes to the default write characteristic.
     */
    private void addWriteDatasNoEventId(List<byte[]> datas) {
        ICBleWriteDataObject object = new ICBleWriteDataObject();
        object.eventId = 0;
        object.datas = datas;
        addWriteDatas(object);
    }

    /**
     * Same as above, but the job goes to the given characteristic, which here is always the config
     * one.
     */
    private void addWriteDatasNoEventId(List<byte[]> datas, String uuid) {
        ICBleWriteDataObject object = new ICBleWriteDataObject();
        object.eventId = 0;
        object.datas = datas;
        object.character = uuid;
        addWriteDatas(object);
    }

    /**
     * Called on every write result, whether or not it carries an exception, and advances by one
     * packet. For example, with queue [A(2 packets), B(1)] and A0 in flight: the first result
     * sends A1; the second result reaches index 2, removes A and sends B0; the third removes B,
     * leaves the queue empty and clears _isWriting.
     */
    private void writeNext() {
        // A write result with nothing queued just resets the state, so a stray callback cannot
        // index an empty list.
        if (_writeDatas.size() == 0) {
            _writeIndex = 0;
            _isWriting = false;
            return;
        }
        _writeIndex = _writeIndex + 1;
        // Cleared first and set again only if another packet is actually sent. This is what lets
        // addWriteDatas restart the queue once it has drained.
        _isWriting = false;
        List<byte[]> datas = null;
        ICBleWriteDataObject oo = _writeDatas.get(0);
        datas = oo.datas;
        // The head job is finished. It is dropped and the next job, if any, starts from its packet
        // 0.
        if (_writeIndex >= datas.size()) {
            _writeIndex = 0;
            _writeDatas.remove(0);
            datas = null;
            if (_writeDatas.size() != 0) {
                oo = _writeDatas.get(0);
                datas = oo.datas;
            }
        }
        if (datas != null) {
            _isWriting = true;
            if (oo.character != null) {
                writeData(datas.get(_writeIndex), SERVICE_UUID, oo.character, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            } else {
                writeData(datas.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }
    }

    /**
     * Only a Perfect packet is decoded. Imperfect returns silently, Error and VerifyError are
     * logged and dropped, and any other status is ignored.
     */
    private void handlePacketData(ICBleProtocolPacketData pdata, String uuid) {
        ICBleProtocolPacketData.ICBlePacketStatus status = pdata.status;
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            return;
        } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
            return;
        } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
            return;
        } else if (status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            return;
        }
        // One packet can decode into several maps, each keyed by "cmd", and they are handled in
        // list order. The log line prints the whole result once per map.
        List<Map<String, Object>> result = _protocolHandler.decodeData(pdata.data, 0);
        for (Map<String, Object> map : result) {
            ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(result));
            // Handled cmd values are 2, 4, 5, 6 to 10 and 11; maps with any other cmd are skipped.
            int cmd = ((Integer) map.get("cmd")).intValue();
            if (cmd == 2) {
                // Posted as an UploadData event with type 4, only when the level differs from the
                // last one posted.
                int battery = ((Integer) map.get("battery")).intValue();
                if (_battery != battery) {
                    _battery = battery;
                    HashMap<String, Object> battery_type = new HashMap<>();
                    battery_type.put("battery", battery);
                    battery_type.put("type", 4);
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, battery_type);
                }
            } else if (cmd == 6) {
                // cmd 6 to 9 only fill _deviceInfo. They must arrive before cmd 10 to appear in
                // the device info that cmd 10 posts.
                _deviceInfo.manufactureName = (String) map.get("manufacturer_name");
            } else if (cmd == 8) {
                _deviceInfo.sn = (String) map.get("sn");
            } else if (cmd == 9) {
                _deviceInfo.firmwareVer = (String) map.get("software_ver");
            } else if (cmd == 10) {
                // cmd 10 completes setup. It marks the worker connected, posts Connected and then
                // a clone of the device info, and queues the battery, user-info and history
                // requests in that order.
                _deviceInfo.hardwareVer = (String) map.get("hardware_ver");
                _deviceInfo.mac = device.macAddr;
                _isConnected = true;
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, _deviceInfo.clone());
                getBattery();
                updateUserInfo();
                queryHistory();
            } else if (cmd == 7) {
                _deviceInfo.model = (String) map.get("model");
            } else if (cmd == 5) {
                // cmd 5 is one stored history record. Each record is posted as a finished session,
                // and the whole batch is deleted on the device after a quiet second.
                int historyCount = ((Integer) map.get("historyCount")).intValue();
                int time = ((Integer) map.get("time")).intValue();
                int skip_count = ((Integer) map.get("skip_count")).intValue();
                int skip_time = ((Integer) map.get("skip_time")).intValue();
                int freq_count = ((Integer) map.get("freq_count")).intValue();
                int most_jump = ((Integer) map.get("most_jump")).intValue();
                int calorie = ((Integer) map.get("calorie")).intValue();
                int haveExt = ((Integer) map.get("have_ext")).intValue();
                ICSkipData obj = new ICSkipData();
                // Interval details are present only when have_ext is 1. Mode 4 maps to
                // InterruptTime and mode 5 to InterruptCount; any other value leaves obj.mode at
                // the ICSkipData default.
                if (haveExt == 1) {
                    int avg_freq = ((Integer) map.get("avg_freq")).intValue();
                    int max_jump = ((Integer) map.get("max_jump")).intValue();
                    int mode = ((Integer) map.get("mode")).intValue();
                    List<Map<String, Object>> interval_skip = (List<Map<String, Object>>) map.get("interval_skip");
                    if (mode == 4) {
                        obj.mode = ICConstant.ICSkipMode.ICSkipModeInterruptTime;
                    } else if (mode == 5) {
                        obj.mode = ICConstant.ICSkipMode.ICSkipModeInterruptCount;
                    }
                    List<ICSkipInterruptData> lst = new ArrayList<>();
                    for (Map<String, Object> m : interval_skip) {
                        int index = ((Integer) m.get("index")).intValue();
                        int rest_time = ((Integer) m.get("rest_time")).intValue();
                        // The interval's "count" value is stored as its skip_count.
                        int plan_count = ((Integer) m.get("count")).intValue();
                        int i_time = ((Integer) m.get("time")).intValue();
                        int i_calorie = ((Integer) m.get("calorie")).intValue();
                        int i_avg_freq = ((Integer) m.get("avg_freq")).intValue();
                        int i_freq_count = ((Integer) m.get("freq_count")).intValue();
                        ICSkipInterruptData interruptData = new ICSkipInterruptData();
                        interruptData.index = index;
                        interruptData.rest_time = rest_time;
                        interruptData.skip_count = plan_count;
                        interruptData.calories_burned = i_calorie;
                        interruptData.avg_freq = i_avg_freq;
                        interruptData.time = i_time;
                        interruptData.freq_count = i_freq_count;
                        lst.add(interruptData);
                    }
                    obj.interrupts = lst;
                    obj.avg_freq = avg_freq;
                    obj.fastest_freq = max_jump;
                }
                // A history record is always marked as finished and stabilized, and skip_time is
                // used for both elapsed_time and actual_time.
                obj.status = ICConstant.ICSkipStatus.ICSkipStatusJumpOver;
                obj.time = time;
                obj.isStabilized = true;
                obj.most_jump = most_jump;
                obj.elapsed_time = skip_time;
                obj.actual_time = skip_time;
                obj.skip_count = skip_count;
                obj.freq_count = freq_count;
                obj.calories_burned = calorie;
                // For example, calorie 50 over skip_time 300 gives 50/300*3600 = 600.
                double f = calcFatBurned(skip_time, obj.calories_burned);
                obj.fat_burn_efficiency = f;
                // Records with zero jumps are not uploaded, but they are still counted below, so
                // the deletion also removes them from the device.
                if (skip_count == 0) {
                    ICLoggerHandler.logWarn(self.device.macAddr, "filter skip_count = 0");
                } else {
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, obj);
                }
                // Each record cancels the pending timer and starts a new one. For example, three
                // records 200 ms apart produce a single deleteHistory(3) about 1 s after the
                // third.
                if (_historyDataTimer != null) {
                    _historyDataTimer.stop();
                    _historyDataTimer = null;
                }
                _historyCount++;
                // once no further history record arrives for a second, delete the received ones on the device
                _historyDataTimer = ICTimer.create(1000, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onCallBack() {
                        deleteHistory(_historyCount);
                        _historyCount = 0;
                        _historyDataTimer.stop();
                        _historyDataTimer = null;
                    }
                });
                _historyDataTimer.start();
            } else if (cmd == 4) {
                // cmd 4 is a live snapshot of the running session; status 0 means finished, 1
                // jumping and 2 resting.
                int status1 = ((Integer) map.get("status")).intValue();
                int cur_time = ((Integer) map.get("time")).intValue();
                int cur_jump = ((Integer) map.get("skip_count")).intValue();
                int cur_speed = ((Integer) map.get("avg_freq")).intValue();
                int cur_freq = ((Integer) map.get("freq_count")).intValue();
                int most_jump = ((Integer) map.get("most_jump")).intValue();
                int calorie = ((Integer) map.get("calorie")).intValue();
                int haveExt = ((Integer) map.get("have_ext")).intValue();
                // Once a session has finished, a packet whose time is 0 to 2 past its elapsed_time
                // is treated as a repeat of the final snapshot and skipped. For example, after
                // finishing at 60, a packet at 61 is dropped, while one at 63 or at 5 starts a new
                // session.
                if (_skipData != null && _skipData.isStabilized && cur_time - _skipData.elapsed_time <= 2 && cur_time - _skipData.elapsed_time >= 0) {
                    ICLoggerHandler.logWarn(self.device.macAddr, "filter same skip data");
                    continue;
                }
                // The next packet after a finished session starts a new one. The finished object
                // is discarded, not reused.
                if (_skipData != null && _skipData.isStabilized) {
                    _skipData = null;
                    _interrutSKips = new ArrayList<>();
                }
                // Starts a session. It resets rest detection and the jump maximum and timestamps
                // the start, then applies and clears any pending app configuration in _mcfg.
                if (_skipData == null) {
                    _lastCountTime = 0;
                    _lastCount = 0;
                    _skipData = new ICSkipData();
                    _skipData.time = (int) ICCommon.getTimestamp();
                    _most_jump = 0;
                    _interrutSKips = new ArrayList<>();
                    if (_mcfg != null) {
                        _skipData.mode = _mcfg.mode;
                        _skipData.setting = _mcfg.param;
                        _skipData.setting_group = _mcfg.group;
                        _skipData.setting_rest_time = _mcfg.rest_time;
                        _mcfg = null;
                    }
                }
                if (most_jump > _most_jump) {
                    _most_jump = most_jump;
                }
                // time is 0 only for a session created by the cmd 11 start path. There the start
                // is derived as the current timestamp minus the device's reported elapsed time.
                if (_skipData.time == 0) {
                    _skipData.time = (int) (ICCommon.getTimestamp() - cur_time);
                }
                // Status 2 leaves isStabilized unchanged, and unknown status values leave the
                // status as it was.
                if (status1 == 0) {
                    _skipData.status = ICConstant.ICSkipStatus.ICSkipStatusJumpOver;
                    _skipData.isStabilized = true;
                } else if (status1 == 2) {
                    _skipData.status = ICConstant.ICSkipStatus.ICSkipStatusRest;
                } else if (status1 == 1) {
                    _skipData.status = ICConstant.ICSkipStatus.ICSkipStatusJumping;
                    _skipData.isStabilized = false;
                }
                _skipData.cur_speed = cur_speed;
                // cur_freq is read only with the extension and becomes the interval's avg_freq.
                // The per-interval bookkeeping runs only for modes 4 and 5.
                if (haveExt == 1) {
                    int m = ((Integer) map.get("cur_freq")).intValue();
                    int mode = ((Integer) map.get("mode")).intValue();
                    if (mode == 4 || mode == 5) {
                        if (mode == 4) {
                            _skipData.mode = ICConstant.ICSkipMode.ICSkipModeInterruptTime;
                        } else if (mode == 5) {
                            _skipData.mode = ICConstant.ICSkipMode.ICSkipModeInterruptCount;
                        }
                        int index = ((Integer) map.get("interval_index")).intValue();
                        int time = ((Integer) map.get("interval_time")).intValue();
                        if (_interrutSKips == null) {
                            _interrutSKips = new ArrayList<>();
                        }
                        ICSkipInterruptData skipInterruptData = null;
                        // The interval record is looked up by index and created on first sight.
                        // Resting packets update only rest_time, and jumping packets update the
                        // work fields. A finished packet only sets the index.
                        for (ICSkipInterruptData m1 : _interrutSKips) {
                            if (m1.index == index) {
                                skipInterruptData = m1;
                                break;
                            }
                        }
                        if (skipInterruptData == null) {
                            skipInterruptData = new ICSkipInterruptData();
                            _interrutSKips.add(skipInterruptData);
                        }
                        skipInterruptData.index = index;
                        if (_skipData.status == ICConstant.ICSkipStatus.ICSkipStatusRest) {
                            skipInterruptData.rest_time = time;
                        } else if (_skipData.status == ICConstant.ICSkipStatus.ICSkipStatusJumping) {
                            skipInterruptData.time = time;
                            skipInterruptData.skip_count = cur_jump;
                            skipInterruptData.calories_burned = calorie;
                            skipInterruptData.avg_freq = m;
                            skipInterruptData.freq_count = cur_freq;
                        }
                        // Assigns the same list reference, so _skipData.interrupts and
                        // _interrutSKips stay in step until a new list is created.
                        _skipData.interrupts = _interrutSKips;
                    }
                }
                // When an interval session finishes, the totals are rebuilt from the per-interval
                // records, and the total time includes rest. For example, intervals {time 30, rest
                // 10, count 80} and {time 30, rest 0, count 75} give actual_time 70 and skip_count
                // 155.
                if (_skipData.isStabilized && (_skipData.mode == ICConstant.ICSkipMode.ICSkipModeInterruptCount || _skipData.mode == ICConstant.ICSkipMode.ICSkipModeInterruptTime)) {
                    int r_time = 0;
                    int r_jump = 0;
                    int r_freq = 0;
                    int r_cal = 0;
                    for (ICSkipInterruptData mm : _interrutSKips) {
                        r_time += mm.time;
                        r_time += mm.rest_time;
                        r_jump += mm.skip_count;
                        r_cal += mm.calories_burned;
                        r_freq += mm.freq_count;
                    }
                    _skipData.actual_time = r_time;
                    _skipData.skip_count = r_jump;
                    _skipData.freq_count = r_freq;
                    _skipData.calories_burned = r_cal;
                } else if (_skipData.mode == ICConstant.ICSkipMode.ICSkipModeCount || _skipData.mode == ICConstant.ICSkipMode.ICSkipModeTiming) {
                    // _lastCount is the previous snapshot's count. For example, if the count stays
                    // at 100, the first equal packet stamps the time, a later equal packet more
                    // than 1000 ms after it marks Rest, and a change to 104 clears the stamp.
                    _lastCount = _skipData.skip_count;
                    long currentTime = System.currentTimeMillis();
                    // no new jumps for more than a second counts as resting
                    if (_lastCount != cur_jump || _lastCountTime != 0) {
                        if (_lastCount == cur_jump) {
                            long time = currentTime - _lastCountTime;
                            if (time > 1000) {
                                _skipData.status = ICConstant.ICSkipStatus.ICSkipStatusRest;
                                _skipData.cur_speed = 0;
                            }
                        } else {
                            _lastCountTime = 0;
                        }
                    } else {
                        _lastCountTime = currentTime;
                    }
                    _skipData.actual_time = cur_time;
                    _skipData.skip_count = cur_jump;
                    _skipData.freq_count = cur_freq;
                    _skipData.calories_burned = calorie;
                } else {
                    _skipData.actual_time = cur_time;
                    _skipData.skip_count = cur_jump;
                    _skipData.freq_count = cur_freq;
                    _skipData.calories_burned = calorie;
                }
                // Rest always forces the current speed to 0, whichever branch set the status.
                if (_skipData.status == ICConstant.ICSkipStatus.ICSkipStatusRest) {
                    _skipData.cur_speed = 0;
                }
                _skipData.elapsed_time = cur_time;
                _skipData.most_jump = _most_jump;
                _skipData.avg_freq = cur_speed;
                // Fat-burn efficiency uses the device's elapsed time, cur_time, not the summed
                // interval time.
                _skipData.fat_burn_efficiency = calcFatBurned(cur_time, _skipData.calories_burned);

                // Live snapshots are posted as UploadData. The first finished snapshot after an
                // app start is posted as history once, and _isAppStart is then cleared.
                ICWUploadEvent.ICWUploadEventType type = ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData;
                if (_skipData.status == ICConstant.ICSkipStatus.ICSkipStatusJumpOver && _isAppStart) {
                    type = ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData;
                    _isAppStart = false;
                }
                postWorkerEvent(type, _skipData.clone());
                // After a finish, a pending app configuration immediately prepares a fresh
                // session. Otherwise _skipData stays finished, and the next cmd 4 either replaces
                // it or is filtered as a repeat.
                if (_skipData.status == ICConstant.ICSkipStatus.ICSkipStatusJumpOver) {
                    _most_jump = 0;
                    if (_mcfg != null) {
                        _interrutSKips = new ArrayList<>();
                        _skipData = new ICSkipData();
                        _skipData.time = (int) ICCommon.getTimestamp();
                        _skipData.mode = _mcfg.mode;
                        _skipData.setting = _mcfg.param;
                        _skipData.setting_group = _mcfg.group;
                        _skipData.setting_rest_time = _mcfg.rest_time;
                        _mcfg = null;
                    }
                }
            } else if (cmd == 11) {
                // Device button events: status 2 pauses, 3 stops and 1 resumes or starts. Each
                // path also sends the matching rope-control command back to the device.
                int type = ((Integer) map.get("status")).intValue();
                if (type == 2) {
                    pauseSkip();
                    if (_skipData != null) {
                        _skipData.cur_speed = 0;
                        _skipData.status = ICConstant.ICSkipStatus.ICSkipStatusRest;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _skipData.clone());
                    }
                } else if (type == 3) {
                    stopSkip();
                    // Only an unfinished session with at least one jump is closed and posted.
                    // Interval totals are rebuilt the same way as in the cmd 4 finish path.
                    if (_skipData != null && !_skipData.isStabilized && _skipData.skip_count != 0) {
                        _lastCountTime = 0;
                        _lastCount = 0;
                        _skipData.isStabilized = true;
                        if (_skipData.mode == ICConstant.ICSkipMode.ICSkipModeInterruptCount || _skipData.mode == ICConstant.ICSkipMode.ICSkipModeInterruptTime) {
                            int r_time = 0;
                            int r_jump = 0;
                            int r_freq = 0;
                            int r_cal = 0;
                            for (ICSkipInterruptData mm : _interrutSKips) {
                                r_time += mm.time;
                                r_time += mm.rest_time;
                                r_jump += mm.skip_count;
                                r_cal += mm.calories_burned;
                                r_freq += mm.freq_count;
                            }
                            _skipData.actual_time = r_time;
                            _skipData.skip_count = r_jump;
                            _skipData.freq_count = r_freq;
                            _skipData.calories_burned = r_cal;
                        }
                        _skipData.status = ICConstant.ICSkipStatus.ICSkipStatusJumpOver;
                        _skipData.most_jump = _most_jump;
                        ICWUploadEvent.ICWUploadEventType typ = ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData;
                        // As in cmd 4, the first finish after an app start is posted as history
                        // and clears the flag.
                        if (_isAppStart) {
                            _isAppStart = false;
                            typ = ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData;
                        }
                        postWorkerEvent(typ, _skipData.clone());
                        _most_jump = 0;
                        if (_mcfg != null) {
                            _lastCountTime = 0;
                            _lastCount = 0;
                            _interrutSKips = new ArrayList<>();
                            _skipData = new ICSkipData();
                            _skipData.time = (int) ICCommon.getTimestamp();
                            _skipData.mode = _mcfg.mode;
                            _skipData.setting = _mcfg.param;
                            _skipData.setting_group = _mcfg.group;
                            _skipData.setting_rest_time = _mcfg.rest_time;
                            _mcfg = null;
                        }
                    }
                } else if (type == 1) {
                    // Resume is sent only when a session exists. If _cfg is also set, the start
                    // command for that mode is sent after it.
                    if (_skipData != null) {
                        resumeSkip();
                    }
                    // _cfg comes from the device's own mode report in onUploadData. The new
                    // session has time 0 so that the first cmd 4 packet backdates it, and clearing
                    // _cfg makes later status 1 events only resume.
                    if (_cfg != null) {
                        _lastCountTime = 0;
                        _lastCount = 0;
                        _interrutSKips = new ArrayList<>();
                        _skipData = new ICSkipData();
                        _skipData.time = 0;
                        _skipData.mode = _cfg.mode;
                        _skipData.setting = _cfg.param;
                        _skipData.setting_group = _cfg.group;
                        _skipData.setting_rest_time = _cfg.rest_time;
                        ICConstant.ICSkipMode tp = _skipData.mode;
                        // onUploadData always sets _cfg.mode, at least to Freedom, so the switch
                        // never sees a null mode from that source.
                        switch (tp) {
                            case ICSkipModeFreedom:
                            case ICSkipModeTiming:
                            case ICSkipModeCount:
                                startSkip(_cfg.mode, _cfg.param);
                                break;
                            case ICSkipModeInterruptTime:
                                startIntervalSkip(_cfg.param, 0, _cfg.rest_time, _cfg.group);
                                break;
                            case ICSkipModeInterruptCount:
                                startIntervalSkip(0, _cfg.param, _cfg.rest_time, _cfg.group);
                                break;
                        }
                        _cfg = null;
                    }
                }
            }
        }
        // A packet that decoded into no maps is logged in hex and otherwise ignored.
        if (result.size() == 0) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(pdata.data));
        }
    }

    @Override
    public void onDiscoverServices(List<String> list, Exception exception) {
        // A failure or a null service list cancels the connection. Otherwise the characteristics
        // of SERVICE_UUID are requested without checking that the list contains it.
        if (exception != null || list == null) {
            cancelConnect();
            return;
        }
        discoverCharacteristics(SERVICE_UUID);
    }

    @Override
    public void onUpdateNotificationState(String uuid, ICBleCharacteristicModel character, Exception exception) {
        // The base class is notified first, and an exception in the state change cancels the
        // connection.
        super.onUpdateNotificationState(uuid, character, exception);
        if (exception != null) {
            cancelConnect();
            return;
        }
        // notifications being switched off while stopping must not restart the setup chain
        if (_isStopping) {
            return;
        }
        // Enabling the notify characteristic chains to enabling the config characteristic. When
        // that (or any other characteristic) reports, the clock and the device-info request are
        // queued.
        if (character.characteristic.equalsIgnoreCase(CHARACTERISTICS_NOTIFY_UUID)) {
            setNotify(true, SERVICE_UUID, CHARACTERISTICS_CFG_UUID);
        } else {
            updateTime();
            getDevInfo();
        }
    }

    @Override
    public void onWriteResult(String uuid, ICBleCharacteristicModel character, Exception exception) {
        // Any write result, including a failed one, moves the queue forward by one packet.
        writeNext();
    }

    @Override
    public void onDiscoverCharacteristics(String uuid, List<ICBleCharacteristicModel> list, Exception exception) {
        // Any discovery error cancels the connection; results for other services are ignored.
        if (exception != null) {
            cancelConnect();
            return;
        }
        if (uuid.equalsIgnoreCase(SERVICE_UUID)) {
            for (ICBleCharacteristicModel character : list) {
                if (character.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID)) {
                    if ((character.property & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                        break;
                    }
                }
            }
            // Enabling notifications on the notify characteristic starts the setup chain that
            // continues in onUpdateNotificationState.
            setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
        }
    }

    @Override
    public void onUploadData(byte[] data, String uuid, ICBleCharacteristicModel character, Exception exception) {
        // Data from other services is ignored. Notify data goes to the protocol handler, which may
        // hand back an incomplete packet that handlePacketData then drops.
        if (uuid.equalsIgnoreCase(SERVICE_UUID)) {
            if (character.characteristic.equalsIgnoreCase(CHARACTERISTICS_NOTIFY_UUID)) {
                handlePacketData(_protocolHandler.addData(data), character.characteristic);
            } else {
                // skip mode started on the device itself, reported on the config characteristic
                ICStreamBuffer rdBuffer = ICStreamBuffer.createWithData(data);
                // The frame is read big-endian. After a two-position Skip comes a cmd byte, which
                // must be 3, then a type byte, where 0 is ignored; after another Skip(2) come the
                // type-specific fields.
                rdBuffer.SetLittleEndian(false);
                rdBuffer.Skip(2);
                int cmd = rdBuffer.ReadByte();
                if (cmd != 3) {
                    return;
                }
                int type = rdBuffer.ReadByte();
                if (type == 0) {
                    return;
                }
                rdBuffer.Skip(2);
                // Each report replaces _cfg. The mode defaults to Freedom, so a type other than 2,
                // 3 or 5 keeps Freedom with the default param.
                _cfg = new ICSkipParam();
                _cfg.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                int limit_time;
                int limit_count;
                int rest_time;
                int group;
                switch (type) {
                    case 2:
                        limit_time = rdBuffer.ReadShort();
                        _cfg.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
                        _cfg.param = limit_time;
                        break;
                    case 3:
                        limit_count = rdBuffer.ReadShort();
                        _cfg.mode = ICConstant.ICSkipMode.ICSkipModeCount;
                        _cfg.param = limit_count;
                        break;
                    // Type 5 reads time, count, rest time and group. A non-zero time wins over
                    // count; if both are 0 the mode stays Freedom, but rest_time and group are
                    // still stored. For example, time 0, count 50, rest 15, group 3 gives
                    // InterruptCount with param 50.
                    case 5:
                        limit_time = rdBuffer.ReadShort();
                        limit_count = rdBuffer.ReadShort();
                        rest_time = rdBuffer.ReadShort();
                        group = rdBuffer.ReadByte();
                        if (limit_time != 0) {
                            _cfg.mode = ICConstant.ICSkipMode.ICSkipModeInterruptTime;
                            _cfg.param = limit_time;
                        } else if (limit_count != 0) {
                            _cfg.mode = ICConstant.ICSkipMode.ICSkipModeInterruptCount;
                            _cfg.param = limit_count;
                        }
                        _cfg.rest_time = rest_time;
                        _cfg.group = group;
                        break;
                }
            }
        }
    }

    @Override
    public void initWorker() {
        // Resets the session and queue state for a new connection. A battery level of -1 ensures
        // the first report is posted.
        _lastCountTime = 0;
        _lastCount = 0;
        _most_jump = 0;
        _isAppStart = false;
        _isConnected = false;
        _deviceInfoUUIDsReadIndex = 0;
        _deviceInfo = new ICDeviceInfo();
        _bStabilized = false;
        _isCall = false;
        _isWriting = false;
        _writeDatas = new ArrayList<>();
        _writeIndex = 0;
        _battery = -1;
        _historyQueryDataTimer = ICTimer.create(10000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onCallBack() {
                // The periodic query runs only after setup completes and when no session is in
                // progress, meaning none has started or the last one has finished.
                if (_isConnected && (_skipData == null || _skipData.isStabilized))
                    queryHistory();
            }
        });
        _historyQueryDataTimer.start();
        // The protocol handler is created before connect, so it exists by the time the first
        // callbacks encode or decode data.
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeS2);
        connect();
    }

    @Override
    public void stop() {
        // Broadcast devices have no connection to tear down, so the worker just stops scanning and
        // finishes.
        if (scanInfo.communication_type == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            bStop = true;
            stopScan();
            postWorkerOver();
            return;
        }
        // Set before notifications are switched off, so their state callbacks return early. The
        // sleeps block the calling thread for up to 250 ms, and an interrupt restores the thread's
        // interrupt flag.
        _isStopping = true;
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            setNotify(false, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            setNotify(false, SERVICE_UUID, CHARACTERISTICS_CFG_UUID);
        }
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        super.stop();
    }

    @Override
    public void onSettingCmdEvent(Integer requestId, ICSettingPublishCode code, Object obj) {
        boolean result = false;
        // Nothing is queued before setup completes; every request then gets Failed.
        if (!_isConnected) {
            postFeedBackSettingEvent(requestId, ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        if (code == ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            // Stores a clone of the new user info and sets push_type to 1.
            self.push_type = 1;
            ICUserInfo user = (ICUserInfo) obj;
            self.userInfo = user.clone();
        }
        // Broadcast devices get FunctionIsNotSupport for every request code.
        if (self.scanInfo.communication_type == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            self.postFeedBackSettingEvent(requestId, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            // The map's "type" selects the shape: 0 carries "mode" and "setting", and anything
            // else carries an ICSkipParam under "ext". Rest detection is reset, and a fresh 1 s
            // timer means only a finish arriving within about a second is reposted as history.
            Map<String, Object> dd = (Map<String, Object>) obj;
            int type = (Integer) dd.get("type");
            _lastCountTime = 0;
            _lastCount = 0;
            if (_checkAppStartTimer != null) {
                _checkAppStartTimer.stop();
                _checkAppStartTimer = null;
            }
            _checkAppStartTimer = ICTimer.create(1000, new ICTimer.ICTimerCallBack() {
                @Override
                public void onCallBack() {
                    if (_isAppStart) {
                        _isAppStart = false;
                    }
                    if (_checkAppStartTimer != null) {
                        _checkAppStartTimer.stop();
                        _checkAppStartTimer = null;
                    }
                }
            });
            _checkAppStartTimer.start();
            if (type == 0) {
                ICSkipMode mode = (ICSkipMode) dd.get("mode");
                int setting = (Integer) dd.get("setting");
                _isAppStart = true;
                // Only mode and param are set, so group and rest time keep their ICSkipParam
                // defaults.
                _mcfg = new ICSkipParam();
                _mcfg.mode = mode;
                _mcfg.param = setting;
                _interrutSKips = new ArrayList<>();
                startSkip(mode, setting);
                result = true;
            } else {
                ICSkipParam setting = (ICSkipParam) dd.get("ext");
                if (setting != null) {
                    _mcfg = setting;
                    _isAppStart = true;
                    switch (setting.mode) {
                        case ICSkipModeFreedom:
                        case ICSkipModeTiming:
                        case ICSkipModeCount:
                            startSkip(setting.mode, setting.param);
                            break;

                        case ICSkipModeInterruptTime:
                            startIntervalSkip(setting.param, 0, setting.rest_time, setting.group);
                            break;

                        case ICSkipModeInterruptCount:
                            startIntervalSkip(0, setting.param, setting.rest_time, setting.group);
                            break;
                    }
                    result = true;
                } else {
                    // A missing "ext" cancels the window timer and answers Failed; the
                    // rest-detection counters have already been reset by then.
                    if (_checkAppStartTimer != null) {
                        _checkAppStartTimer.stop();
                        _checkAppStartTimer = null;
                    }
                    postFeedBackSettingEvent(requestId, ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
            }
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            // After stopping, history is queried as well, so the session the device stored can be
            // uploaded.
            stopSkip();
            queryHistory();
            result = true;
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetSkipPause) {
            pauseSkip();
            result = true;
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetSkipResume) {
            resumeSkip();
            result = true;
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetMaxHR) {
            // Each of these reads an Integer from the map. A missing key throws while unboxing, so
            // callers must always supply it. The volume request uses the "volume" key, which is
            // re-sent as "vol".
            Map<String, Object> dd = (Map<String, Object>) obj;
            int bpm = (Integer) dd.get("hr");
            setMaxHR(bpm);
            result = true;
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetHR) {
            Map<String, Object> dd = (Map<String, Object>) obj;
            int bpm = (Integer) dd.get("hr");
            setHR(bpm);
            result = true;
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetBPM) {
            Map<String, Object> dd = (Map<String, Object>) obj;
            int bpm = (Integer) dd.get("bpm");
            int type = (Integer) dd.get("bpm_type");
            setBPM(type, bpm);
            result = true;
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetVolume) {
            Map<String, Object> dd = (Map<String, Object>) obj;
            int bpm = (Integer) dd.get("volume");
            setSoundVol(bpm);
            result = true;
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetSkipPlayFreq) {
            Map<String, Object> dd = (Map<String, Object>) obj;
            int bpm = (Integer) dd.get("freq");
            setPlayFreq(bpm);
            result = true;
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetSkipSoundSetting) {
            ICSkipSoundSettingData setting = (ICSkipSoundSettingData) obj;
            updateSoundSetting(setting);
            result = true;
        }
        // Any handled code answers Success; any code not matched above answers
        // FunctionIsNotSupport.
        if (!result) {
            self.postFeedBackSettingEvent(requestId, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        } else {
            postFeedBackSettingEvent(requestId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        }
    }

    @Override
    public void onUpdateUserInfo(ICUserInfo new_userInfo, ICUserInfo old_userInfo) {
        super.onUpdateUserInfo(new_userInfo, old_userInfo);
        // Before setup completes the push is skipped; cmd 10 sends the user info once the
        // connection is ready.
        if (_isConnected) {
            updateUserInfo();
        }
    }

    @Override
    public void onBleStateChange(ICConstant.ICBleState bleState) {
        // Any BLE state change stops all three session timers and finishes the worker, whatever
        // the new state is.
        if (_historyQueryDataTimer != null) {
            _historyQueryDataTimer.stop();
            _historyQueryDataTimer = null;
        }
        if (_historyDataTimer != null) {
            _historyDataTimer.stop();
            _historyDataTimer = null;
        }
        if (_checkAppStartTimer != null) {
            _checkAppStartTimer.stop();
            _checkAppStartTimer = null;
        }
        postWorkerOver();
    }

    @Override
    public void onConnectState(ICConstant.ICDeviceConnectState connectState, Exception error_code) {
        // A Connected state that carries an error is cancelled instead of proceeding to discovery.
        if (error_code != null && connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            cancelConnect();
            return;
        }
        if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            if (_delayTimer != null) {
                _delayTimer.stop();
                _delayTimer = null;
            }
            if (_historyQueryDataTimer != null) {
                _historyQueryDataTimer.stop();
                _historyQueryDataTimer = null;
            }
            if (_historyDataTimer != null) {
                _historyDataTimer.stop();
                _historyDataTimer = null;
            }
            if (_checkAppStartTimer != null) {
                _checkAppStartTimer.stop();
                _checkAppStartTimer = null;
            }
            _bStabilized = false;
            postWorkerOver();
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void dealloc() {
        // All four timers are stopped before the base class releases the rest.
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        if (_historyQueryDataTimer != null) {
            _historyQueryDataTimer.stop();
            _historyQueryDataTimer = null;
        }
        if (_historyDataTimer != null) {
            _historyDataTimer.stop();
            _historyDataTimer = null;
        }
        if (_checkAppStartTimer != null) {
            _checkAppStartTimer.stop();
            _checkAppStartTimer = null;
        }
        super.dealloc();
    }
}
