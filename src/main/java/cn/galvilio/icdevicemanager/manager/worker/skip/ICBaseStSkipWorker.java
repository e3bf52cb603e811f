/*
 * Drives a jump-rope device over BLE. It either connects or scans, depending on the advertised
 * communication type, and turns each decoded protocol record into worker events. Incoming bytes go
 * from onUploadData through the shared ICBleProtocol handler into handlePacketData. That method
 * builds ICSkipData for live progress, finished sessions and history records, and answers the
 * device through writeResp. Outgoing commands are encoded by MessageBuilder into byte chunks and
 * written to the FFF1 characteristic of the FFC0 service. _skipData carries one in-progress
 * session across packets until a final record clears it. Setting commands are refused while
 * _isConnected is false, and onDiscoverCharacteristics sets it to true.
 */
package cn.galvilio.icdevicemanager.manager.worker.skip;

import support.common.protocol.util.MessageBuilder;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICSkipFreqData;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICSkipParam;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Worker for one jump-rope device. The base worker calls its callbacks for BLE state, connection,
 * discovery, incoming data and write results, and it reports back through postWorkerEvent and
 * postFeedBackSettingEvent.
 */
public class ICBaseStSkipWorker extends ICBaseWorker {
    private static final String CHARACTERISTICS_MAC_UUID = "00002a23-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_MODEL_UUID = "00002a24-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_FIRMWAREVER_UUID = "00002a26-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_HARDWAREVER_UUID = "00002a27-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_SOFTWAREVER_UUID = "00002a28-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_MANFNAME_UUID = "00002a29-0000-1000-8000-00805f9b34fb";
    private static final String DEVINFO_SERVICE_UUID = "0000180a-0000-1000-8000-00805f9b34fb";
    /**
     * Every command write and notification in this worker goes through this service. The
     * device-information UUIDs above are only collected into _deviceInfoUUIDs.
     */
    private static final String SERVICE_UUID = "0000FFC0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFF1-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFF4-0000-1000-8000-00805F9B34FB";

    /**
     * Set to -1 in initWorker. Battery values decoded from packets are placed on ICSkipData or
     * event maps instead of here.
     */
    public int _battery;
    public boolean _bStabilized;
    public boolean _isCall;
    public boolean _isConnected;
    private ICTimer _delayTimer;
    /**
     * Set to the device-reported time of the latest final or stabilized record (opcodes 0xf6 and
     * 0xf9).
     */
    private int _lastTime = 0;
    private int _lastUploadTime = 0;
    private ICDeviceInfo _deviceInfo;
    private ArrayList<String> _deviceInfoUUIDs;
    private int _deviceInfoUUIDsReadIndex;
    /**
     * FIFO of multi-chunk writes. The head object's datas list is written chunk by chunk, and it
     * is removed once every chunk has been acknowledged through writeNext.
     */
    private ArrayList<ICBleWriteDataObject> _writeDatas;
    private boolean _isWriting;
    /**
     * Index of the chunk of the head entry in _writeDatas that is currently being written. It is
     * reset to 0 whenever the head changes or the queue empties.
     */
    private Integer _writeIndex;
    /**
     * The live session shared between opcode 0xf5 progress packets and the closing 0xf6 or 0xf9
     * record. Both closing records set it back to null so the next session starts fresh.
     */
    public ICSkipData _skipData;
    private ICBleProtocol _protocolHandler;
    private boolean isShouba = false;

    /**
     * Builds the device_type byte sent in most commands by ORing the scan sub-type into a base.
     * The base is 0x60 for connect-type devices and 0xe0 otherwise. For example, sub-type 3 gives
     * 0x63 when connected and 0xE3 for broadcast. The OR assumes subType fits in the low bits not
     * used by the base.
     */
    private int getDeviceType() {
        ICConstant.ICDeviceCommunicationType type = self.scanInfo.communication_type;
        int subType = self.scanInfo.deviceSubType;
        int device_type = 0;
        if (type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect ) {
            device_type = 0x60|subType;
        }else {
            device_type = 0xe0|subType;
        }
        return device_type;
    }

    /**
     * Called after each write result to move the queue forward. It advances the chunk index of the
     * head entry. Once the index passes that entry's last chunk, it drops the entry and starts at
     * chunk 0 of the next one. Example: a head with 2 chunks writes chunk 0, then chunk 1 after
     * the first result. After the second result the index reaches 2, so the head is removed and
     * the next entry's chunk 0 is sent, or writing stops if none is left.
     */
    private void writeNext() {
        if (_writeDatas.size() == 0) {
            _writeIndex = 0;
            _isWriting = false;
            return;
        }
        _writeIndex = MessageBuilder.addInt(_writeIndex, 1);
        _isWriting = false;
        List<byte[]> datas = _writeDatas.get(0).datas;
        // The bounds check runs before datas.get, so an exhausted entry is never indexed past its
        // end.
        if (_writeIndex >= datas.size()) {
            _writeIndex = 0;
            _writeDatas.remove(0);
            datas = (_writeDatas.size() != 0) ? _writeDatas.get(0).datas : null;
        }
        // A null value means the queue became empty after the finished head was removed.
        // _isWriting stays false, so the next addWriteDatas starts writing again.
        if (datas == null) {
            return;
        }
        _isWriting = true;
        byte[] data = datas.get(_writeIndex);
        writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    /**
     * Appends a chunked write. It only starts writing when nothing is in flight and the queue was
     * empty before this add. In every other case the entry waits until writeNext reaches it. Null
     * or empty input is logged and dropped, because writeNext assumes each queued entry has at
     * least one chunk.
     */
    private void addWriteDatas(ICBleWriteDataObject data) {
        if (data == null || data.datas.size() == 0) {
            ICLoggerHandler.logWarn(device.macAddr, "write data is empty");
            return;
        }
        int size = _writeDatas.size();
        _writeDatas.add(data);
        if (!_isWriting && size == 0) {
            _writeIndex = 0;
            List<byte[]> datas = _writeDatas.get(0).datas;
            _isWriting = true;
            writeData(datas.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Wraps raw chunks with eventId 0, so they are queued without a settings event to report back
     * to.
     */
    private void addWriteDatasNoEventId(List<byte[]> datas) {
        ICBleWriteDataObject data = new ICBleWriteDataObject();
        data.eventId = 0;
        data.datas = datas;
        addWriteDatas(data);
    }

    /**
     * Estimates calories from the elapsed seconds and the user's weight using long arithmetic
     * only. The weight is cut to a whole number, and each division truncates. Example: 60 s at
     * 60.0 kg gives step 720, then 60*720*1000 = 43,200,000, divided by 3600 gives 12,000, divided
     * by 1000 gives 12. That value is passed to ICCommon.ceil. The result is 0 when the time is
     * under 1 or the weight is not positive.
     */
    private double calcCalories(long actual_time, double weight){
        if(!(actual_time >= 1 && !(weight <= 0.0))){
            return 0.0;
        }
        long step = 12 * actual_time;
        long calories = (long)weight * step * 1000;
        calories = calories / 3600;
        calories /= 1000;
        double calo = ICCommon.ceil(calories);
        return calo;
    }

    /**
     * Scales calories to a per-hour figure. Example: 12 calories over 60 s gives 12/60*3600 = 720.
     * The result is 0 when the time is under 1 or the calories are not positive, which also avoids
     * dividing by zero.
     */
    private double calcFatBurned(long actual_time,double calories_burned){
        if(!(actual_time >= 1 && !(calories_burned <= 0.0))){
            return 0.0;
        }
        // 热量 * (1小时 / 用时)
        double fat_burned =  (calories_burned / actual_time) * 3600;
        return ICCommon.ceil(fat_burned);
    }

    /**
     * Encodes command 196 with the new name and the source and destination ids, then writes each
     * encoded chunk straight to the write characteristic. These writes do not go through the
     * _writeDatas queue.
     */
    public void changeName(final String newName, final int srcId, final int dstId) {
        HashMap args = new HashMap();
        args.put("device_type", getDeviceType());
        args.put("name", newName);
        args.put("dstId", dstId);
        args.put("srcId", srcId);
        Iterator<byte[]> iterator = MessageBuilder.encodeIterator(196, _protocolHandler, args);
        while (iterator.hasNext()) {
            byte[] data = iterator.next();
            writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

    }

    public void stopSkip(int type) {
        HashMap args = new HashMap();
        // Unlike the other commands, device_type is fixed at 0x60 here instead of coming from
        // getDeviceType.
        MessageBuilder.putTwo(0x60, args, "device_type", type, "type");
        Iterator<byte[]> iterator = MessageBuilder.encodeIterator(0xC2, _protocolHandler, args);
        while (iterator.hasNext()) {
            byte[] data = iterator.next();
            writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

    }

    /**
     * Sends the current timestamp, cut to int, as command 0xC1. It includes the nodeId parsed from
     * the broadcast name in initWorker. onDiscoverCharacteristics sends it once, after
     * notifications are enabled.
     */
    public void updateTime() {
        int timestamp = (int) ICCommon.getTimestamp();
        HashMap args = new HashMap();
        MessageBuilder.putTwo(getDeviceType(), args, "device_type", timestamp, "time");
        args.put("nodeId", nodeId);
        Iterator<byte[]> iterator = MessageBuilder.encodeIterator(0xC1, _protocolHandler, args);
        while (iterator.hasNext()) {
            byte[] data = iterator.next();
            writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

    }

    /**
     * Sends command 0xC0 to set the skip mode and its parameter, with the current time and a fixed
     * send_interval of 10. The mode uses the same 1, 2, 3 numbering that handlePacketData maps to
     * freedom, timing and count.
     */
    public void updateInfo(
            final int mode,
            final int param) {
        int time = (int) ICCommon.getTimestamp();
        HashMap args = new HashMap();
        args.put("device_type", getDeviceType());
        args.put("time", time);
        args.put("send_interval", 10);
        args.put("mode", mode);
        args.put("param", param);
        Iterator<byte[]> iterator = MessageBuilder.encodeIterator(0xC0, _protocolHandler, args);
        while (iterator.hasNext()) {
            byte[] data = iterator.next();
            writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

    }

    /**
     * Asks the device for its nodes with command 0xE1 and type 1. The answer arrives as an opcode
     * 0xff record in handlePacketData.
     */
    public void queryNode() {
        HashMap args = new HashMap();
        MessageBuilder.putTwo(getDeviceType(), args, "device_type", 1, "type");
        Iterator<byte[]> iterator = MessageBuilder.encodeIterator(0xE1, _protocolHandler, args);
        while (iterator.hasNext()) {
            byte[] data = iterator.next();
            writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

    }

    /**
     * Sends command 0xC5 with st_no and the source and destination ids. onSettingCmdEvent passes
     * 65535 for both ids.
     */
    public void bindDevice(int srcId, int dstId, int st_no) {
        HashMap args = new HashMap();
        args.put("device_type", getDeviceType());
        args.put("srcId", srcId);
        args.put("dstId", dstId);
        args.put("st_no", st_no);

        Iterator<byte[]> iterator = MessageBuilder.encodeIterator(0xC5, _protocolHandler, args);
        while (iterator.hasNext()) {
            byte[] data = iterator.next();
            writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }


    }

    /**
     * Sends an acknowledgement (command 0xA1) that echoes the cmd and opcode of the record being
     * answered. The result is sent under the key "success". handlePacketData sends it after final
     * and history records.
     */
    public void writeResp(
            final int cmd,
            final int opcode,
            final int nodeId,
            final int result)
    {
        HashMap args = new HashMap();
        args.put("cmd", cmd);
        args.put("opcode", opcode);
        args.put("nodeId", nodeId);
        args.put("success", result);
        Iterator<byte[]> iterator = MessageBuilder.encodeIterator(0xA1, _protocolHandler, args);
        while (iterator.hasNext()) {
            byte[] data = iterator.next();
            writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

    }

    /**
     * Node id taken from the broadcast name in initWorker. onUploadData passes it to the protocol
     * decoder, and updateTime sends it to the device.
     */
    private int nodeId = 0;


    @Override
    public void dealloc() {
        // Stops and releases the delay timer, if there is one, before the base class tears down
        // the worker.
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }

    /**
     * Decodes one complete packet into a list of records and dispatches each record by opcode.
     * Every record must carry Integer values for cmd, opcode, nodeId and nodeInfo. A missing key
     * fails when it is unboxed and throws NullPointerException. Packets whose status is not
     * Perfect are logged and ignored.
     */
    public void handlePacketData(final ICBleProtocolPacketData data, final String characteristicUUID) {
        if (data.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            ICLoggerHandler.logError(self.device.macAddr, "decode failed: status = %s", data.status);
            return;
        }

        List<Map<String, Object>> result = _protocolHandler.decodeData(data.data, 0);
        // Local per-packet holder for the first node id seen in a final or history record. It does
        // not outlive this call.
        int _nodeId = 0;
        for (Map<String, Object> item : result) {
            ICLoggerHandler.logInfo(self.device.macAddr, "decode data:%s", ICCommon.convertDictToString(item));
            int cmd = (Integer) item.get("cmd");
            int opcode = (Integer) item.get("opcode");
            int nodeId = (Integer) item.get("nodeId");
            int nodeInfo = (Integer) item.get("nodeInfo");

            // Opcode 0xf5 is live progress. It updates the shared _skipData and posts an
            // unstabilized snapshot. Average and fastest frequency are zeroed because only the
            // final records carry them.
            if (opcode == 0xf5) {

                int mode = (Integer) item.get("mode");
                int setting = (Integer) item.get("param");
                int elapsedTime = (Integer) item.get("count_time");
                int count = (Integer) item.get("count");
                int pace = (Integer) item.get("freq_count");
                int battery = (Integer) item.get("battery");


                if (_skipData == null) {
                    _skipData = new ICSkipData();
                    // A session created from a progress packet starts with skip_count -1, which is
                    // overwritten with the device count a few lines below.
                    _skipData.skip_count = -1;
                }


                ICConstant.ICSkipMode icMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                switch (mode) {
                    case 0:// 挂机
                        // Mode 0 returns from the whole method, not just this record. Later
                        // records in the same packet are not handled, and the empty-result warning
                        // is skipped.
                        return;
                    case 1:// 自由跳
                        // Any mode value outside 0 to 3 keeps the freedom default chosen above.
                        icMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                        break;
                    case 2:    // 定时
                        icMode = ICConstant.ICSkipMode.ICSkipModeTiming;

                        break;
                    case 3:
                        icMode = ICConstant.ICSkipMode.ICSkipModeCount;

                        break;
                }
                _skipData.nodeId = nodeId;
                _skipData.battery = battery;
                _skipData.nodeInfo = nodeInfo;
                _skipData.mode = icMode ;
                _skipData.time = (int) ICCommon.getTimestamp();
                _skipData.elapsed_time = elapsedTime;
                _skipData.skip_count = count;
                _skipData.setting = setting;
                _skipData.freq_count = pace;
                // Progress packets have no separate real-time field, so actual_time reuses
                // count_time.
                _skipData.actual_time = elapsedTime;
                _skipData.avg_freq = 0;
                _skipData.fastest_freq =  0;
                // Depends on self.userInfo being set, for example by the SetUserInfo setting
                // command. Its weight drives both calorie figures.
                _skipData.calories_burned = calcCalories(elapsedTime, self.userInfo.weight);
                _skipData.fat_burn_efficiency = calcFatBurned(elapsedTime, _skipData.calories_burned);
                _skipData.isStabilized = false;
                // Posts the result of clone() instead of the shared field, because _skipData keeps
                // changing with later packets.
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _skipData.clone());

            } else if (opcode == 0xf6) {
                int mode = (Integer) item.get("mode");
                int setting = (Integer) item.get("param");
                int elapsedTime = (Integer) item.get("count_time");
                int time = (Integer) item.get("time");
                int count = (Integer) item.get("count");
                int avgPace = (Integer) item.get("avg");
                int maxPace = (Integer) item.get("fast");
                int pace = (Integer) item.get("freq_count");

               if (_skipData == null) {
                    _skipData = new ICSkipData();
                }
                if (_nodeId == 0) {
                    _nodeId = nodeId;
                }

                _skipData.nodeId = nodeId;
                _skipData.nodeInfo = nodeInfo;
                _skipData.time = time;
                _skipData.isStabilized = true;
                _lastTime = time;
                _skipData.freq_count = pace;
                _skipData.most_jump = 0;

                // Unlike the progress branch, mode 0 or an unknown mode leaves the mode already on
                // _skipData, or the default of a new object, unchanged.
                switch (mode) {
                    case 0:// 挂机
                        break;
                    case 1:// 自由跳
                        _skipData.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                        break;
                    case 2:    // 定时
                        _skipData.mode =  ICConstant.ICSkipMode.ICSkipModeTiming;

                        break;
                    case 3:
                        _skipData.mode = ICConstant.ICSkipMode.ICSkipModeCount;

                        break;
                    default:
                        break;
                }
                _skipData.freqs = null;
                _skipData.avg_freq = avgPace;
                _skipData.fastest_freq =  maxPace;
                _skipData.elapsed_time = elapsedTime;
                _skipData.actual_time = elapsedTime;
                _skipData.skip_count = count;
                _skipData.setting = setting;
                _skipData.calories_burned = calcCalories(elapsedTime, self.userInfo.weight);
                _skipData.fat_burn_efficiency = calcFatBurned(elapsedTime, _skipData.calories_burned);


                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _skipData.clone());
                // Clearing the session here means the next 0xf5 packet starts a new ICSkipData.
                _skipData = null;
                writeResp(0xE1, 0xF6, nodeId, 1);
                } else if (opcode == 0xff) {
                List<Map> nodes = (List<Map>) item.get("nodes");
                for (Map node : nodes) {
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, node);
                }

            } else if (opcode == 0xf4) {
                HashMap args = new HashMap();
                args.put("nodeId", nodeId);
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, args);

            } else if (opcode == 0xf1) {
                HashMap args = new HashMap();
                args.put("nodeId", nodeId);
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, args);

            }else if (opcode == 0xf7) {
                int battery = (Integer)item.get("battery");
                HashMap args = new HashMap();
                args.put("type", 0xff2f);
                args.put("nodeId", nodeId);
                args.put("battery", battery);
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, args);

        } else if (opcode == 0xf9) {

            int mode = (Integer) item.get("mode");
            int setting = (Integer) item.get("param");
            int elapsedTime = (Integer) item.get("count_time");
            int time = (Integer) item.get("time");
            int actualTime = (Integer) item.get("realTime");
            int count = (Integer) item.get("count");
            int avgPace = (Integer) item.get("avg");
            int maxPace = (Integer) item.get("fast");
            int pace = (Integer) item.get("freq_count");
            int mostJump = (Integer) item.get("mostJump");
            int mostJumpTime = (Integer) item.get("mostJumpTime");
            List<Integer> freqsData = (List<Integer>) item.get("durations");

            if (_skipData == null) {
                _skipData = new ICSkipData();
            }
            if (_nodeId == 0) {
                _nodeId = nodeId;
            }

            _skipData.nodeId = nodeId;
            _skipData.nodeInfo = nodeInfo;
            _skipData.time = time;
            _skipData.isStabilized = true;
            _lastTime = time;
            _skipData.freq_count = pace;
            _skipData.most_jump = mostJump;

            switch (mode) {
                case 0:// 挂机
                    break;
                case 1:// 自由跳
                    _skipData.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                    break;
                case 2:    // 定时
                    _skipData.mode =  ICConstant.ICSkipMode.ICSkipModeTiming;

                    break;
                case 3:
                    _skipData.mode = ICConstant.ICSkipMode.ICSkipModeCount;

                    break;
                default:
                    break;
            }

            ArrayList<ICSkipFreqData> freqs = new ArrayList<ICSkipFreqData>();
            // durations is a flat list of pairs, duration then skip count. For example, [30, 50,
            // 20, 40] gives two entries, (30, 50) and (20, 40). An odd-length list throws
            // IndexOutOfBoundsException at get(i+1).
            for (int i= 0; i < freqsData.size(); i += 2) {
                ICSkipFreqData freq = new ICSkipFreqData();
                freq.duration = freqsData.get(i);
                freq.skip_count = freqsData.get(i+1);
                freqs.add(freq);
            }


            _skipData.freqs = freqs;
            _skipData.avg_freq = avgPace;
            _skipData.fastest_freq =  maxPace;
            _skipData.elapsed_time = elapsedTime;
            // actual_time takes realTime from the device, while the calorie and fat figures below
            // are still computed from count_time.
            _skipData.actual_time = actualTime;
            _skipData.skip_count = count;
            _skipData.setting = setting;
            _skipData.calories_burned = calcCalories(elapsedTime, self.userInfo.weight);
            _skipData.fat_burn_efficiency = calcFatBurned(elapsedTime, _skipData.calories_burned);

            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _skipData.clone());
            _skipData = null;
            // The acknowledgement for this record names opcode 0xF8 with result 3, the same reply
            // the history branch sends.
            writeResp(0xE1, 0xF8, nodeId, 3);
        } else if (opcode == 0xf8) {
            int mode = (Integer) item.get("mode");
            int setting = (Integer) item.get("param");
            int elapsedTime = (Integer) item.get("count_time");
            int time = (Integer) item.get("time");
            int actualTime = (Integer) item.get("realTime");
            int count = (Integer) item.get("count");
            int avgPace = (Integer) item.get("avg");
            int maxPace = (Integer) item.get("fast");
            int pace = (Integer) item.get("freq_count");
            int mostJump = (Integer) item.get("mostJump");
            int mostJumpTime = (Integer) item.get("mostJumpTime");
            List<Integer> freqsData = (List<Integer>) item.get("durations");

            ICSkipData data1 = new ICSkipData();
            if (_nodeId == 0) {
                _nodeId = nodeId;
            }

            data1.nodeId = nodeId;
            data1.nodeInfo = nodeInfo;
            data1.time = time;
            data1.isStabilized = true;
            data1.freq_count = pace;
            data1.most_jump = mostJump;

            switch (mode) {
                case 0:// 挂机
                    break;
                case 1:// 自由跳
                    data1.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                    break;
                case 2:    // 定时
                    data1.mode =  ICConstant.ICSkipMode.ICSkipModeTiming;

                    break;
                case 3:
                    data1.mode = ICConstant.ICSkipMode.ICSkipModeCount;

                    break;
                default:
                    break;
            }

            ArrayList<ICSkipFreqData> freqs = new ArrayList<ICSkipFreqData>();
            for (int i= 0; i < freqsData.size(); i += 2) {
                ICSkipFreqData freq = new ICSkipFreqData();
                freq.duration = freqsData.get(i);
                freq.skip_count = freqsData.get(i+1);
                freqs.add(freq);
            }


            data1.freqs = freqs;
            data1.avg_freq = avgPace;
            data1.fastest_freq =  maxPace;
            data1.elapsed_time = elapsedTime;
            data1.actual_time = actualTime;
            data1.skip_count = count;
            data1.setting = setting;
            data1.calories_burned = calcCalories(elapsedTime, self.userInfo.weight);
            data1.fat_burn_efficiency = calcFatBurned(elapsedTime, data1.calories_burned);
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, data1.clone());

            writeResp(0xE1, 0xF8, nodeId, 3);
        }
    }
    // A decode that yields no records is only logged. Nothing is posted or acknowledged.
    if (result.size() == 0) {
        ICLoggerHandler.logWarn(self.device.macAddr, "decode failed");
    }
}

@Override
public void initWorker() {
    _isConnected = false;
    // isShouba is true only for the broadcast name "tmts", ignoring case.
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
    _writeDatas = new ArrayList<>();
    _writeIndex = 0;
    // split throws NullPointerException on a null broadcast name. A suffix after the first
    // underscore that is not valid hex makes parseInt below throw NumberFormatException.
    String[] arr = this.self.scanInfo.broadcastName.split("_");
    // The part after the first underscore of the broadcast name is read as hex, so "X_1F" gives
    // 31. A name without an underscore gives 0.
    nodeId = arr.length > 1 ? Integer.parseInt(arr[1], 16) : 0;
    _battery = -1;
    // Creates a new protocol handler on each init, so buffered partial packets from an earlier run
    // are not carried over.
    _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeSt);

    // Broadcast devices are reported as connected at once and fed by scanning. The other type goes
    // through connect, then onConnectState, service discovery and characteristic discovery.
    if (this.self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        startScan();
    } else {
        connect();
    }

}

@Override
public void onBleStateChange(ICConstant.ICBleState state) {
    postWorkerOver();
}

@Override
public void onConnectState(final ICConstant.ICDeviceConnectState state, Exception e) {
    // Connecting only starts service discovery. The worker is not marked connected until
    // characteristics are discovered.
    if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
        discoverServices();
    } else {
        // On any state other than connected, the delay timer is stopped, stabilization is reset,
        // the worker is ended, and a disconnect event is posted.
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
public void onDiscoverCharacteristics(final String serviceUUID, final List<ICBleCharacteristicModel> array, Exception exception) {
    if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
        for (ICBleCharacteristicModel model : array) {
            if (model.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID)
                    && (model.property.intValue()
                    & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                break;
            }
        }

        setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
        try{
            // This blocks the calling thread. If it is interrupted, the stack trace is printed and
            // setup carries on.
            Thread.sleep(100);
        } catch ( InterruptedException e) {
            e.printStackTrace();
        }


        updateTime();
        _isConnected = true;
        this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
    }
}

@Override
public void onDiscoverServices(List<String> serviceUUIDs, Exception e) {
    // A discovery error or a null list cancels the connection. Otherwise only the FFC0 service's
    // characteristics are requested.
    if (e != null || serviceUUIDs == null) {
        cancelConnect();
        return;
    }
    this.discoverCharacteristics(SERVICE_UUID);
}

@Override
public void onSettingCmdEvent(final Integer eventId, ICSettingPublishEvent.ICSettingPublishCode code, final Object obj) {
    if (_isConnected) {
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            // Stores a clone of the user info, so later calorie figures use its weight. No branch
            // below matches this code, so the feedback posted for it is FunctionIsNotSupport.
            this.self.push_type = 1;
            this.self.userInfo = ((ICUserInfo) obj).clone();
        }

        if (this.self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            Map map = (Map)obj;
            // type 0 carries the mode and setting directly, and any other type carries an
            // ICSkipParam under "ext". A missing "ext" leads to Failed at the end of this branch.
            if ((Integer)map.get("type") == 0) {
                ICConstant.ICSkipMode skipMode= (ICConstant.ICSkipMode) map.get("mode");
                int setting = (Integer) map.get("setting");
                // ordinal() + 1 turns the enum into the device's mode numbers. The ICSkipMode
                // constants must therefore stay in the order freedom, timing, count to match the
                // 1, 2, 3 that handlePacketData decodes.
                this.updateInfo(skipMode.ordinal() + 1, setting);
                // Success is reported as soon as the command bytes have been written, not when the
                // device confirms them.
                this.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                return;
            } else {
                ICSkipParam skipParam= (ICSkipParam) map.get("ext");
                if (skipParam != null) {
                    this.updateInfo(skipParam.mode.ordinal() + 1, skipParam.param);
                    this.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                    return;
                }
            }
            this.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            Map args = (Map)obj;
            int type = (int)args.get("type");
            this.stopSkip(type);
            this.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeQueryNode) {
            this.queryNode();
            this.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeStName) {
            Map args = (Map)obj;
            String name = (String)args.get("name");
            // The rename is sent with 65535 as both the source and destination id.
            this.changeName(name,  65535, 65535);
            this.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindDevice) {
            Map args = (Map)obj;
            int st_no = (int)args.get("st_no");
            // Binding also uses 65535 for both ids. Only st_no comes from the caller.
            this.bindDevice( 65535,  65535, st_no);
            this.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }
        this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        return;

    }
    // Reached only while _isConnected is false.
    this.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);

}

@Override
public void onUpdateNotificationState(String serviceUUID, ICBleCharacteristicModel characteristic, Exception e) {
    super.onUpdateNotificationState(serviceUUID, characteristic, e);
}

@Override
public void onUploadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception e) {
    // Only data from the FFC0 service is fed to the decoder. The decoder receives the nodeId
    // parsed at init and returns packet data for handlePacketData.
    if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("nodeId", nodeId);
        ICBleProtocolPacketData packetData = _protocolHandler.addData(data, args);
        handlePacketData(packetData, characteristic.characteristic);
    }
}

@Override
public void onWriteResult(String serviceUUID, ICBleCharacteristicModel characteristic, Exception e) {
    this.writeNext();
}

@Override
public void stop() {
    // Broadcast workers only need to stop scanning. The bStop flag is set before the worker is
    // ended.
    if (this.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
        this.bStop = true;
        this.stopScan();
        this.postWorkerOver();
    } else {
        // Notifications are turned off only on a live connection. The 150 ms pause follows before
        // the base stop runs.
        if (this.state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.setNotify(false, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
        }
        try {
            Thread.sleep(150);
        } catch ( InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag cleared by catching the exception, so callers further up
            // can still see the interruption.
            Thread.currentThread().interrupt();
        }
        super.stop();
    }
}

}
