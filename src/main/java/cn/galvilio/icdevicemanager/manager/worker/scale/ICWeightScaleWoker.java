/*
 * Drives a Bluetooth LE body scale over one service. It connects, finds the write and notify
 * characteristics, sends user data, time and unit, and then turns decoded notification packets
 * into weight, balance and body composition reports that it posts as worker events. Commands
 * either go out directly as writes without response or, when the write characteristic allows
 * acknowledged writes, pass through a queue of packet lists; the queue moves on write results and
 * on 0xCC acknowledgement packets. Incoming bytes go from onUploadData through the ICBleProtocol
 * parser into handlePacketData, which dispatches each decoded map on package_type. Shared fields
 * track each measurement session: _weightData holds the reading being built, _bStabilized marks
 * that a stable weight was seen, _isCall marks that the final result was posted, and _delayTimer
 * posts a fallback stabilized result when no impedance result arrives.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import support.common.protocol.util.MessageBuilder;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel.ICBlePWriteDataType;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps per-connection state for one scale. The packet handlers and the timer callbacks created
 * here read and write the same fields, and the order of frames from the scale decides when a
 * session opens, when its final result is posted and when it closes.
 */
public class ICWeightScaleWoker extends ICBaseWorker {

    /**
     * Created in initWorker. It turns incoming bytes into packets with a status, decodes Perfect
     * packets into maps, and encodes command maps into lists of packets.
     */
    private ICBleProtocol _protocolHandler;

    /**
     * True while an acknowledged write of a queued packet is outstanding. addWriteDatas starts a
     * write only when this is false and the queue was empty before the add.
     */
    private boolean _isWriting;
    /**
     * Set in onDiscoverCharacteristics when the write characteristic has the Write property. It
     * chooses between the acknowledged queue and direct writes without response for every command,
     * and it decides where Connected is posted.
     */
    private boolean _bWriteWithResp;
    /**
     * Becomes true on the first successful 0xCC acknowledgement of data type 3. In acknowledged
     * mode that is the moment Connected is posted.
     */
    private boolean _bWriteUser;
    /**
     * True once the final stabilized result of the current session has been posted, whether by
     * timer, impedance or scale-calculated data. It blocks further stable, impedance and 0xA9
     * updates until a frame that closes the session clears it.
     */
    private boolean _isCall;
    /**
     * True after the first stable weight frame of a session. Frames that close a session clear it,
     * and so does a disconnect.
     */
    private boolean _bStabilized;
    /**
     * Makes sure the point-info request goes out at most once per worker, even while type 7 frames
     * keep arriving before the answer.
     */
    private boolean _is_get_point;
    /**
     * True by default, which means body data is calculated in the app. A 0x10 package sets it
     * false, and only initWorker sets it back to true.
     */
    private boolean _is_app_calc;

    /**
     * Index of the next packet inside the head queue object. It is set to -1 for a moment so that
     * writeNext steps it to 0.
     */
    private Integer _writeIndex;
    /**
     * FIFO of pending command objects, of which only the head is written. The head stays in place
     * until a 0xCC ack removes it or writeNext runs past its last packet.
     */
    private ArrayList<ICBleWriteDataObject> _writeDatas;

    /**
     * Reading of the current session. It is null after a final result is posted, until the next
     * weight frame creates a new one.
     */
    private ICWeightData _weightData;
    /**
     * Once a stable weight is posted, this refers to the same object as _weightData and is not a
     * clone. The balance branch can therefore still read the total weight after _weightData is set
     * to null.
     */
    private ICWeightData _weightDataCopy;
    /**
     * Non-null only while balance packets should be accepted. It is created when a final result is
     * posted or a stable 0xad frame arrives, and dropped after a 0xC4 result or a session reset.
     */
    private ICWeightCenterData _weightCenterData;

    /**
     * Last temperature seen. It is copied into stabilized results, which may be built from a later
     * frame that carries no temperature.
     */
    private double _temperature;
    /**
     * Pending fallback timer for the stabilized result. Every path that posts a final result or
     * closes a session stops and nulls it first, so the timer's snapshot is not posted as a second
     * result.
     */
    private ICTimer _delayTimer;
    /**
     * Holds a 20-byte 0xAC packet flagged with 255 until a following packet that starts with 1
     * arrives.
     */
    private byte[] _historyData;

    /**
     * Point-info map decoded from package type 5. While it is null, type 7 frames are dropped.
     */
    private Map<String, Object> _points;
    /**
     * Point counts from the point-info map: _point_src scales raw weight counts, and the other
     * three set rounding and precision for kg, lb and st:lb output.
     */
    private int _point_src;
    private int _point_lb;
    private int _point_kg;
    private int _point_st;

    /**
     * Service and characteristic UUIDs used for discovery, notifications and writes. A discovery
     * result for any other service cancels the connection.
     */
    private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_READ_UUID = "0000FFB3-0000-1000-8000-00805F9B34FB";

    /**
     * Appends one command object to the queue and, only when the queue was empty and idle, writes
     * its first packet with response. Later objects wait until writeNext reaches them. A null
     * object or one without packets is logged and dropped, so it never produces an acknowledgement
     * or feedback event.
     */
    private void addWriteDatas(ICBleWriteDataObject datas)
    {
        if (datas == null || datas.datas.size() == 0) {
            ICLoggerHandler.logWarn(device.macAddr, "write data is empty");
            return;
        }
        // The size before the add shows whether the new object became the head.
        Integer index = _writeDatas.size();
        _writeDatas.add(datas);
        if (!_isWriting && index == 0)
        {
            // _isWriting is raised before writeData, so any add made while this write is pending
            // sees a busy queue and only appends.
            _writeIndex = 0;
            List<byte[]> writeDatas = _writeDatas.get(0).datas;
            _isWriting = true;
            writeData(writeDatas.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Wraps packets in an object with eventId 0. Its acknowledgement still posts setting feedback
     * for data types 2, 3 and 4, with eventId 0 unless onSettingCmdEvent overwrites the tail's
     * eventId after this add.
     */
    private void addWriteDatasNoEventId(List<byte[]> datas)
    {
        ICBleWriteDataObject dataObject = new ICBleWriteDataObject();
        dataObject.eventId = 0;
        dataObject.datas = datas;
        addWriteDatas(dataObject);
    }

    // Truncates to the given precision, rounding up only when the dropped part exceeds 0.9
    private double fixWeight(double weight, int precision)
    {
        // Example: 73.56 at precision 1 gives load 735.6 and ret 735. The dropped 0.6 is not above
        // 0.9, so the result is 73.5. 73.595 gives 735.95, and its dropped 0.95 rounds up to 73.6.
        double load = weight * Math.pow(10, precision);
        double ret = (int)load;

        // 0.9f is a float literal and is widened to double for this comparison.
        if (load - ret > 0.9f)
        {
            ret = ret + 1;
        }
        ret = ret / Math.pow(10, precision);
        return ret;
    }

    // Device type code expected by the scale protocol
    private Integer getDeviceType()
    {
        // With connect communication, fat scale and balance give 2 and fat scale with temperature
        // gives 3. The temperature type gives 1 with any other communication type, and every
        // remaining case gives 0.
        Integer type = 0;
        switch (scanInfo.type)
        {
            case ICDeviceTypeFatScale:
            {
                if (scanInfo.communication_type == ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    type = 2;
                }
                break;
            }
            case ICDeviceTypeFatScaleWithTemperature:
            {
                if (scanInfo.communication_type == ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    type = 3;
                } else {
                    type = 1;
                }
                break;
            }
            case ICDeviceTypeBalance:
            {
                if (scanInfo.communication_type == ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    type = 2;
                }
                break;
            }
            default:
                break;
        }
        return type;
    }

    /**
     * Requests the point layout with command code 5 and the device type. handlePacketData stores
     * any package type 5 map into _points. Type 7 frames need that map before they can be
     * converted.
     */
    private void getPointInfo()
    {
        Map<String, Object> map = MessageBuilder.logAndCreateMap(device.getMacAddr(), "get point info", new Object[0]);
        Integer deviceType = getDeviceType();
        map.put("device_type", deviceType);

        List<byte[]> datas = _protocolHandler.encodeData(map, 5);
        // Without acknowledged writes each packet goes out at once and no ack is awaited. With
        // them the packets join the queue behind any pending commands.
        if (!_bWriteWithResp)
        {
            for (byte[] data : datas)
            {
                String service = SERVICE_UUID;
                String characteristic = CHARACTERISTICS_WRITE_UUID;
                writeData(data, service, characteristic, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
        else
        {
            addWriteDatasNoEventId(datas);
        }
    }

    /**
     * Handles one parsed packet. Only Perfect packets are decoded, and each resulting map is
     * dispatched on package_type. Most branches continue with the next map, but the 0xCC ack, the
     * 0xA9 and 0xCA/0xAA guards and the stable 0xad guard return, which skips the remaining maps
     * of the packet.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData, String characteristic)
    {
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError)
        {
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
        }
        else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect)
        {
            // One packet can decode into several maps. An empty list produces the warning after
            // the loop.
            List<Map<String, Object>> decodeDatas = _protocolHandler.decodeData(packetData.data, 0);
            for (Map<String, Object> map : decodeDatas)
            {
                Integer packageType = (Integer) map.get("package_type");
                // The whole decoded list is logged once for each map, so a packet that decodes
                // into three maps logs it three times.
                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(decodeDatas));
                if (packageType == 0xCC)
                {
                    // Acknowledgement of a queued write
                    Integer dataType = (Integer) map.get("type");
                    Integer status = (Integer) map.get("state");
                    // An ack with an empty queue removes nothing and the loop moves on to the next
                    // map.
                    if (_writeDatas.size() > 0)
                    {
                        ICBleWriteDataObject dataObject = _writeDatas.get(0);
                        // Only data types 2, 3 and 4 produce a setting feedback event. Acks of
                        // other types still drop the head object below.
                        if (dataType == 2 || dataType == 3 || dataType == 4)
                        {
                            ICSettingCallBackCode code = ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                            // State 0 means failure, and any other state means success.
                            if (status == 0)
                            {
                                code = ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                            }
                            // A successful type 3 ack marks the user data as written once. In
                            // acknowledged mode Connected is posted here, because
                            // onUpdateNotificationState posts it only when writes have no
                            // response.
                            if (dataType == 3 && !_bWriteUser && code == ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
                            {
                                _bWriteUser = true;
                                if (_bWriteWithResp)
                                {
                                    postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null);
                                }
                            }
                            // Feedback goes to the head object's eventId, which is 0 unless
                            // onSettingCmdEvent attached one.
                            postFeedBackSettingEvent(dataObject.eventId, code);
                        }
                        // Setting _writeIndex to -1 before removing the head lets writeNext step
                        // it to 0, so the next queued object starts at its first packet. Only this
                        // path moves the queue past an object.
                        _writeIndex = -1;
                        _writeDatas.remove(0);
                        writeNext();
                        // The return leaves handlePacketData, so maps that follow the ack in the
                        // same packet are not handled.
                        return;
                    }
                }
                else if (packageType == 5)
                {
                    // The whole map is kept. Its four point values drive toG, toKg, toLb and every
                    // precision field set from type 7 frames. The unboxing casts expect each key
                    // to hold an Integer.
                    _points = map;
                    _point_src = (int)_points.get("point_src");
                    _point_st = (int)_points.get("point_st");
                    _point_lb = (int)_points.get("point_lb");
                    _point_kg = (int)_points.get("point_kg");
                    continue;
                }
                else if (packageType == 7)
                {
                    // Raw weight values need the decimal point info first
                    if (_points == null)
                    {
                        // The frame that triggers the request is dropped either way. Type 7 frames
                        // are handled once a package type 5 map has arrived.
                        if (!_is_get_point)
                        {
                            getPointInfo();
                            _is_get_point = true;
                        }
                        continue;
                    }

                    // The state field picks the branch. State 1 closes any stable session and
                    // reports a live weight, states 2 and 3 report a stable weight and start the
                    // fallback timer, and other values are ignored. The weight field is a raw
                    // count scaled by _point_src.
                    int state = (Integer) map.get("state");
                    int weightg = (Integer) map.get("weight");
                    double temperature = (Double) map.get("temp");
                    int has_temperature = (Integer) map.get("has_temperature");
                    if (state == 1)
                    {
                        // Closes the previous stable session. If no final result was posted yet,
                        // the current reading is posted now as stabilized instead of waiting for
                        // the timer.
                        if (_bStabilized)
                        {
                            if (_delayTimer != null)
                            {
                                _delayTimer.stop();
                                _delayTimer = null;
                            }
                            if (!_isCall)
                            {
                                _weightData.isStabilized = true;
                                _weightData.temperature = _temperature;
                                _weightData.time = System.currentTimeMillis() / 1000;
                                // The reading is posted as a clone and then dropped, so the lines
                                // below start from a fresh ICWeightData.
                                postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            }
                            _weightData = null;
                        }
                        // Resetting every session flag lets the next stable frame open a new
                        // session and makes later balance frames wait for new center data.
                        _isCall = false;
                        _bStabilized = false;
                        _weightDataCopy = null;
                        _weightCenterData = null;
                        if (_weightData == null)
                        {
                            // A fresh reading takes the user's body fat algorithm type from
                            // userInfo.
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }
                        // Example with _point_src 2, _point_kg 1, _point_lb 1 and a raw weight of
                        // 7356: g is 73560, kg is 73.6 and lb is 162.1, which toStLb splits into
                        // 11 st and about 8.1 lb.
                        int g = toG(weightg);
                        double kg = toKg(weightg);
                        double lb = toLb(weightg);
                        List<Object> stlbs = toStLb(lb);
                        Integer st = (Integer) stlbs.get(0);
                        double stlb = (double) stlbs.get(1);
                        boolean change = false;
                        // A live update is posted only when kg moves by more than 0.0001 or, with
                        // has_temperature equal to 1, the temperature moves by more than 0.001.
                        // Repeated identical frames therefore post nothing.
                        if (Math.abs(kg - _weightData.weight_kg) > 0.0001f)
                        {
                            change = true;
                        }

                        if (has_temperature == 1)
                        {
                            if (Math.abs(temperature - _weightData.temperature) > 0.001f)
                            {
                                _temperature = temperature;
                                _weightData.temperature = _temperature;
                                change = true;
                            }
                        }
                        if (change)
                        {
                            _weightData.weight_g = g;

                            // A point count of exactly 1 gives scale division 3, and any other
                            // count gives 0.
                            if (_point_kg == 1)
                            {
                                _weightData.kg_scale_division = 3;
                            }
                            else
                            {
                                _weightData.kg_scale_division = 0;
                            }

                            if (_point_lb == 1)
                            {
                                _weightData.lb_scale_division = 3;
                            }
                            else
                            {
                                _weightData.lb_scale_division = 0;
                            }
                            _weightData.precision_kg = _point_kg;
                            _weightData.precision_st_lb = _point_st;
                            _weightData.precision_lb = _point_lb;

                            // The lb and st:lb values pass through fixWeight at their own point
                            // counts. weight_st takes the whole stones from toStLb unchanged.
                            _weightData.weight_kg = fixWeight(kg, _point_kg);
                            _weightData.weight_lb = fixWeight(lb, _point_lb);
                            _weightData.weight_st = st;
                            _weightData.weight_st_lb = fixWeight(stlb, _point_st);
                            _weightData.time = System.currentTimeMillis() / 1000;
                            _weightData.isStabilized = false;
                            postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        }
                    }
                    else if (state == 2 || state == 3)
                    {
                        // Once a stable frame or a final result belongs to this session, further
                        // stable frames are ignored until a state 1 frame resets the flags.
                        if (_bStabilized || _isCall)
                        {
                            continue;
                        }
                        if (_weightData == null)
                        {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }
                        int g = toG(weightg);
                        double kg = toKg(weightg);
                        double lb = toLb(weightg);
                        List<Object> stlbs = toStLb(lb);
                        Integer st = (Integer) stlbs.get(0);
                        double stlb = (double) stlbs.get(1);
                        // The check above leaves _bStabilized false at this point, so change
                        // starts true and the first stable frame of a session is always posted.
                        boolean change = !_bStabilized;
                        _bStabilized = true;
                        if (Math.abs(kg - _weightData.weight_kg) > 0.0001f)
                        {
                            change = true;
                        }

                        if (has_temperature == 1)
                        {
                            if (Math.abs(temperature - _weightData.temperature) > 0.001f)
                            {
                                _temperature = temperature;
                                _weightData.temperature = _temperature;
                                change = true;
                            }
                        }
                        if (!change)
                        {
                            continue;
                        }
                        {
                            _weightData.weight_g = g;
                            _weightData.weight_g = g;
                            if (_point_kg == 1) {
                                _weightData.kg_scale_division = 3;
                            } else {
                                _weightData.kg_scale_division = 0;
                            }
                            if (_point_lb == 1) {
                                _weightData.lb_scale_division = 3;
                            } else {
                                _weightData.lb_scale_division = 0;
                            }
                            _weightData.precision_kg = _point_kg;
                            _weightData.precision_st_lb = _point_st;
                            _weightData.precision_lb = _point_lb;

                            _weightData.weight_kg = fixWeight(kg, _point_kg);
                            _weightData.weight_lb = fixWeight(lb, _point_lb);
                            _weightData.weight_st = st;
                            _weightData.weight_st_lb = fixWeight(stlb, _point_st);

                            // This is an alias and not a copy, so later changes to _weightData
                            // also show through _weightDataCopy.
                            _weightDataCopy = _weightData;
                            postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightDataCopy.clone());

                            // tempData is a snapshot taken now. It is marked stabilized and
                            // carries _temperature and a BMI from the current kg and userInfo
                            // height. When the timer fires it posts this snapshot with only its
                            // time updated.
                            final ICWeightData tempData = _weightData.clone();
                            tempData.isStabilized = true;
                            tempData.temperature = _temperature;
                            Integer height = self.userInfo.height;

                            double bmi = ICAlgorithmManager.getBMI((float) _weightData.weight_kg, height);
                            tempData.bmi = bmi;

                            // Report the stabilized weight if no impedance result arrives in time
                            _delayTimer = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
                                @Override
                                public void onCallBack()
                                {
                                    // The timer nulls its own field, so later code does not try to
                                    // stop a timer that has already fired.
                                    if (_delayTimer != null) {
                                        _delayTimer.stop();
                                        _delayTimer = null;
                                    }
                                    // Setting _isCall stops later stable and impedance frames from
                                    // posting another final result. The new center data lets the
                                    // balance branch accept frames for this session.
                                    _isCall = true;
                                    tempData.time = System.currentTimeMillis() / 1000;
                                    postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
                                    _weightCenterData = new ICWeightCenterData();
                                }
                            });
                            _delayTimer.start();
                        }
                        continue;
                    }
                    // States other than 1, 2 and 3 end here without any effect.
                    continue;
                }
                else if (packageType == 0xCE || packageType == 0xAE)
                {
                    // 0xCE and 0xAE close the session the same way a type 7 state 1 frame does.
                    if (_bStabilized)
                    {
                        if (_delayTimer != null)
                        {
                            _delayTimer.stop();
                            _delayTimer = null;
                        }
                        if (!_isCall)
                        {
                            if (_weightData != null)
                            {
                                _weightData.isStabilized = true;
                                _weightData.temperature = _temperature;
                                _weightData.time = System.currentTimeMillis() / 1000;
                                postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            }
                        }
                        _weightData = null;
                    }
                    _isCall = false;
                    _bStabilized = false;
                    _weightDataCopy = null;
                    _weightCenterData = null;
                    if (_weightData == null)
                    {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = userInfo.bfaType;
                    }
                    // These maps already hold converted kg, lb, st and st:lb values and a
                    // precision, so no point info or conversion is needed.
                    double kg = (Double) map.get("weight_kg");
                    double lb = (Double) map.get("weight_lb");
                    Integer st = (Integer) map.get("weight_st");
                    double stlb = (Double) map.get("weight_st_lb");
                    Integer precision = (Integer) map.get("precision");
                    Integer g = (Integer) map.get("weight_g");
                    Integer kg_scale_division = (Integer) map.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) map.get("lb_scale_division");
                    Integer has_temperature = (Integer) map.get("has_temperature");
                    boolean change = false;
                    // Only 0xCE looks at temperature. For 0xAE, a temperature change alone does
                    // not trigger an update.
                    if (packageType == 0xCE)
                    {
                        if (Math.abs(kg - _weightData.weight_kg) > 0.0001f)
                        {
                            change = true;
                        }
                        if (has_temperature == 1)
                        {
                            double temperature = (Double) map.get("temperature");
                            if (Math.abs(temperature - _weightData.temperature) > 0.001f)
                            {
                                _temperature = temperature;
                                _weightData.temperature = _temperature;
                                change = true;
                            }
                        }
                    }
                    else
                    {
                        if (Math.abs(kg - _weightData.weight_kg) > 0.0001f)
                        {
                            change = true;
                        }
                    }
                    if (change)
                    {
                        _weightData.weight_g = g;
                        _weightData.kg_scale_division = kg_scale_division;
                        _weightData.lb_scale_division = lb_scale_division;
                        // A single precision value is used for kg, lb and st:lb alike.
                        _weightData.precision_kg = precision;
                        _weightData.precision_st_lb = precision;
                        _weightData.precision_lb = precision;

                        _weightData.weight_kg = kg;
                        _weightData.weight_lb = lb;
                        _weightData.weight_st = st;
                        _weightData.weight_st_lb = stlb;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _weightData.isStabilized = false;
                        postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                    continue;
                }
                else if (packageType == 0xA9)
                {
                    // 0xA9 is a live reading that always carries a temperature. After a final
                    // result it returns, which also skips any later maps of this packet.
                    if (_isCall)
                    {
                        return;
                    }
                    double temperature = (Double) map.get("temperature");
                    double kg = (Double) map.get("weight_kg");
                    double lb = (Double) map.get("weight_lb");
                    Integer st = (Integer) map.get("weight_st");
                    double stlb = (Double) map.get("weight_st_lb");
                    Integer g = (Integer) map.get("weight_g");
                    Integer kg_scale_division = (Integer) map.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) map.get("lb_scale_division");
                    Integer precision = (Integer) map.get("precision");
                    if (_weightData == null)
                    {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = userInfo.bfaType;
                    }
                    // The temperature is always stored, but a post happens only when kg changes. A
                    // temperature change alone waits for the next posted reading.
                    _temperature = temperature;
                    _weightData.temperature = temperature;
                    if (Math.abs(kg - _weightData.weight_kg) > 0.0001f)
                    {
                        _weightData.weight_g = g;
                        _weightData.kg_scale_division = kg_scale_division;
                        _weightData.lb_scale_division = lb_scale_division;
                        _weightData.precision_kg = precision;
                        _weightData.precision_st_lb = precision;
                        _weightData.precision_lb = precision;

                        _weightData.weight_kg = kg;
                        _weightData.weight_lb = lb;
                        _weightData.weight_st = st;
                        _weightData.weight_st_lb = stlb;
                        _weightData.isStabilized = false;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                    continue;
                }
                else if (packageType == 0xCA || packageType == 0xAA)
                {
                    // Stabilized weight
                    if (_isCall || _bStabilized)
                    {
                        // The return also skips later maps of this packet once the session is
                        // stable or finished.
                        return;
                    }
                    if (_weightData == null)
                    {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = userInfo.bfaType;
                    }
                    double kg = (Double) map.get("weight_kg");
                    double lb = (Double) map.get("weight_lb");
                    Integer st = (Integer) map.get("weight_st");
                    double stlb = (Double) map.get("weight_st_lb");
                    Integer g = (Integer) map.get("weight_g");
                    Integer kg_scale_division = (Integer) map.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) map.get("lb_scale_division");
                    Integer precision = (Integer) map.get("precision");
                    Integer has_temperature = (Integer) map.get("has_temperature");
                    // change is always true here, because the guard above returns when
                    // _bStabilized is set. The 0xCA temperature check still updates _temperature
                    // for the snapshot below.
                    boolean change = !_bStabilized;
                    _bStabilized = true;
                    if (packageType == 0xCA)
                    {
                        if (Math.abs(kg - _weightData.weight_kg) > 0.0001f)
                        {
                            change = true;
                        }
                        if (has_temperature == 1)
                        {
                            double temperature = (Double) map.get("temperature");
                            if (Math.abs(temperature - _weightData.temperature) > 0.001f)
                            {
                                _temperature = temperature;
                                _weightData.temperature = temperature;
                                change = true;
                            }
                        }
                    }
                    else if (Math.abs(kg - _weightData.weight_kg) > 0.0001f)
                    {
                        change = true;
                    }
                    if (change)
                    {
                        _weightData.weight_g = g;
                        _weightData.kg_scale_division = kg_scale_division;
                        _weightData.lb_scale_division = lb_scale_division;
                        _weightData.precision_kg = precision;
                        _weightData.precision_st_lb = precision;
                        _weightData.precision_lb = precision;

                        _weightData.weight_kg = kg;
                        _weightData.weight_lb = lb;
                        _weightData.weight_st = st;
                        _weightData.weight_st_lb = stlb;
                        // Same aliasing as in the type 7 branch. The 0xC0/0xC4 branch reads the
                        // total weight through this alias.
                        _weightDataCopy = _weightData;
                        postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightDataCopy.clone());

                        final ICWeightData tempData = _weightData.clone();
                        tempData.isStabilized = true;
                        tempData.temperature = _temperature;
                        Integer height = userInfo.height;
                        double bmi = ICAlgorithmManager.getBMI((float) _weightData.weight_kg, height);
                        tempData.bmi = bmi;

                        // Wait longer when the scale calculates the body data itself
                        int delay = !_is_app_calc ? 8000 : 5000;
                        // Example: before any 0x10 package _is_app_calc is true, so the timer
                        // waits 5000 ms. After 0x10 it waits 8000 ms, which leaves room for a 0x01
                        // package with the scale's body data.
                        _delayTimer = ICTimer.create(delay, new ICTimer.ICTimerCallBack() {
                            @Override
                            public void onCallBack()
                            {
                                if (_delayTimer != null) {
                                    _delayTimer.stop();
                                    _delayTimer = null;
                                }
                                // Same fallback as the type 7 timer. It marks the session final,
                                // stamps the snapshot's time when it fires and opens balance
                                // reporting through new center data.
                                _isCall = true;
                                tempData.time = System.currentTimeMillis() / 1000;
                                postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
                                _weightCenterData = new ICWeightCenterData();
                            }
                        });
                        _delayTimer.start();
                    }
                    continue;
                }
                else if (packageType == 0xC0 || packageType == 0xC4)
                {
                    // Left/right balance data; 0xC4 carries the stabilized result
                    if (_weightCenterData == null || _weightDataCopy == null)
                    {
                        continue;
                    }
                    // Balance frames reach this point only after a final result or a stable 0xad
                    // frame created center data, and only while _weightDataCopy still provides a
                    // total weight. Otherwise they are skipped above.
                    double kg_left = (Double) map.get("weight_kg_l");
                    double lb_left = (Double) map.get("weight_lb_l");
                    int st_left = (int)map.get("weight_st_l");
                    double stlb_left = (Double) map.get("weight_st_lb_l");
                    double kg_right = (Double) map.get("weight_kg_r");
                    double lb_right = (Double) map.get("weight_lb_r");
                    int st_right = (int)map.get("weight_st_r");
                    double stlb_right = (Double) map.get("weight_st_lb_r");
                    int precision = (Integer) map.get("precision");

                    double percent_left = (Double) map.get("weight_percent_l");
                    double percent_right = (Double) map.get("weight_percent_r");
                    Integer g_left = (Integer) map.get("weight_g_l");
                    Integer g_right = (Integer) map.get("weight_g_r");
                    Integer kg_scale_division = (Integer) map.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) map.get("lb_scale_division");
                    // 0xC0 frames whose left kg is within 0.001 of the last reported left kg are
                    // skipped. 0xC4 frames are always reported.
                    if (packageType == 0xC0 && Math.abs(kg_left - _weightCenterData.left_weight_kg) < 0.001)
                    {
                        continue;
                    }

                    // Right kg is derived from the known total rather than read from the frame. A
                    // total of 70.0 kg with 33.2 kg on the left gives 36.8 kg on the right.
                    double right_kg = _weightDataCopy.weight_kg - kg_left;

                    if (packageType == 0xC4)
                    {
                        _weightCenterData.isStabilized = true;
                    }
                    else
                    {
                        _weightCenterData.isStabilized = false;
                    }

                    _weightCenterData.left_weight_g = g_left;
                    _weightCenterData.right_weight_g = g_right;
                    _weightCenterData.kg_scale_division = kg_scale_division;
                    _weightCenterData.lb_scale_division = lb_scale_division;
                    _weightCenterData.time = System.currentTimeMillis() / 1000;
                    _weightCenterData.leftPercent = percent_left;
                    _weightCenterData.rightPercent = percent_right;

                    _weightCenterData.left_weight_kg = kg_left;
                    _weightCenterData.right_weight_kg = right_kg;
                    {
                        // Left lb comes from ICCommon.kg2lb at the frame's precision. Right lb is
                        // the total lb minus that value, and toStLb splits both sides into whole
                        // stones and remaining lb.
                        double left_lb = ICCommon.kg2lb(kg_left, precision);
                        double right_lb = _weightDataCopy.weight_lb - left_lb;
                        List<Object> right_st_lb = toStLb(right_lb);
                        double right_stlb = (double) right_st_lb.get(1);
                        int right_st = (int) right_st_lb.get(0);

                        List<Object> left_st_lb = toStLb(left_lb);
                        double left_stlb = (double) left_st_lb.get(1);
                        int left_st = (int) left_st_lb.get(0);

                        _weightCenterData.left_weight_lb = left_lb;
                        _weightCenterData.right_weight_lb = right_lb;
                        _weightCenterData.left_weight_st = left_st;
                        _weightCenterData.right_weight_st = right_st;
                        _weightCenterData.left_weight_st_lb = left_stlb;
                        _weightCenterData.right_weight_st_lb = right_stlb;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = precision;
                        _weightCenterData.precision_st_lb = precision;

                    }
                    // A clone is posted, so later balance frames write into _weightCenterData
                    // without touching the event.
                    postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                    // After 0xC4 the center data is cleared. Further balance frames are then
                    // ignored until another final result or stable 0xad frame creates new center
                    // data.
                    if (packageType == 0xC4)
                    {
                        _weightCenterData = null;
                    }
                    continue;
                }
                else if (packageType == 0xCB || packageType == 0xAB)
                {
                    // Impedance measurement
                    if (_isCall) {
                        // Impedance frames are ignored after a final result, so only the first
                        // usable impedance reading of a session counts.
                        continue;
                    }
                    // Type 0xFD or 0xA001 carries a data map with state and adc, and type 0xFE
                    // fills in a fixed impedance. Any other type is ignored.
                    Integer type = (Integer) map.get("type");
                    Map<String, Object> data = (Map<String, Object>) map.get("data");
                    if (type == 0xFD || type == 0xA001)
                    {
                        if (_weightData == null) {
                            continue;
                        }
                        Integer lstate = (Integer) data.get("state");
                        // State 1 carries an impedance in adc. State 2 finishes the session with
                        // weight and BMI only, and any other state does nothing.
                        if (lstate == 1)
                        {
                            double imp0 = (double) data.get("adc");
                            userInfo.sex.ordinal();
                            Integer height = userInfo.height;
                            Integer age = userInfo.age;
                            float weightKg = (float) _weightData.weight_kg;
                            // When the scale calculates (after a 0x10 package), the impedance is
                            // only stored. The final result then comes from a 0x01 package or from
                            // the timer's snapshot.
                            if (!_is_app_calc)
                            {
                                _weightData.imp = imp0;
                            }
                            else
                            {
                                double bmi = ICAlgorithmManager.getBMI(weightKg, height);
                                _weightData.bmi = bmi;
                                // A zero or negative impedance is only logged and the timer keeps
                                // running, so the fallback stabilized result may still be posted.
                                if (imp0 > 0)
                                {
                                    // Stopping the timer here keeps the body-data-free snapshot
                                    // from being posted after this full result.
                                    if (_delayTimer != null) {
                                        _delayTimer.stop();
                                        _delayTimer = null;
                                    }
                                    _weightData.isStabilized = true;
                                    _weightData.temperature = _temperature;
                                    _weightData.time = System.currentTimeMillis() / 1000;
                                    _weightData.imp = imp0;
                                    _weightData.bfa_type = userInfo.bfaType;

                                    // Low impedance values fall back to the default body fat algorithm
                                    if (imp0 < 300)
                                    {
                                        _weightData.bfa_type = ICCommon.getDefaultBFAType();
                                        ICAlgorithmManager.calc(userInfo, _weightData);
                                    }
                                    else
                                    {
                                        ICAlgorithmManager.calc(userInfo, _weightData);
                                    }

                                    // This is the final result. _isCall blocks later weight and
                                    // impedance frames, _weightData is dropped while
                                    // _weightDataCopy keeps the total for balance frames, and the
                                    // new center data lets those frames through.
                                    _isCall = true;
                                    postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                    _weightData = null;
                                    _weightCenterData = new ICWeightCenterData();
                                }
                                else
                                {
                                    ICLoggerHandler.logInfo(device.getMacAddr(), "imp...");
                                }
                            }
                        }
                        else if (lstate == 2)
                        {
                            if (_isCall) {
                                continue;
                            }
                            if (_delayTimer != null) {
                                _delayTimer.stop();
                                _delayTimer = null;
                            }
                            // bmi1 holds the weight in kg that getBMI combines with the height. No
                            // body composition calculation runs on this path, so only weight,
                            // temperature and BMI are reported.
                            Integer height1 = self.userInfo.height;
                            float bmi1 = (float) _weightData.weight_kg;
                            _weightData.isStabilized = true;
                            _weightData.temperature = _temperature;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            {
                                double bmi2 = ICAlgorithmManager.getBMI(bmi1, height1);
                                _weightData.bmi = bmi2;
                            }
                            postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            _isCall = true;
                            _weightData = null;
                            _weightCenterData = new ICWeightCenterData();
                        }
                    }
                    else if (type == 0xFE)
                    {
                        // Taken together, the guards let this branch run only when the app
                        // calculates, is_fill_adc is enabled in ICConfigManager, and a reading
                        // exists.
                        if (!_is_app_calc && _weightData != null)
                        {
                            continue;
                        }

                        if (!ICConfigManager.shared().is_fill_adc)
                        {
                            continue;
                        }
                        if (!_is_app_calc)
                        {
                            continue;
                        }
                        if (_weightData == null)
                        {
                            continue;
                        }
                        if (_delayTimer != null) {
                            _delayTimer.stop();
                            _delayTimer = null;
                        }

                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.bfa_type = userInfo.bfaType;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        // A fixed impedance of 520 stands in for a measured one before
                        // ICAlgorithmManager.calc fills in the body data.
                        _weightData.imp = 520;
                        ICAlgorithmManager.calc(userInfo, _weightData);
                        _isCall = true;
                        postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        _weightData = null;
                        _weightCenterData = new ICWeightCenterData();
                    }

                    continue;
                }
                else if (packageType == 0xad)
                {
                    // 0xad frames carry the scale's own unit, precomputed weights and separate kg
                    // and lb precisions. A nonzero state is handled like a stable weight, and zero
                    // like a live one.
                    int state = (Integer) map.get("state");
                    int unit = (Integer) map.get("unit");
                    double kg = (Double) map.get("weight_kg");
                    double lb = (Double) map.get("weight_lb");
                    int st = (Integer) map.get("weight_st");
                    double stlb = (Double) map.get("weight_st_lb");
                    Integer g = (Integer) map.get("weight_g");
                    Integer kg_scale_division = (Integer) map.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) map.get("lb_scale_division");
                    ICWeightUnit weightUnit = ICWeightUnit.valueOf(unit);
                    int kgPrecision = (Integer) map.get("precision_kg");
                    int lbPrecision = (Integer) map.get("precision_lb");

                    if (state != 0)
                    {
                        // When the unit reported by the scale differs from userInfo, userInfo is
                        // changed to match and a map built by MessageBuilder.putPair is posted.
                        // The app thereby follows unit changes made on the scale.
                        if (self.userInfo.weightUnit != weightUnit)
                        {
                            self.userInfo.weightUnit = weightUnit;
                            Map<String, Object> noti = new HashMap<>();
                            MessageBuilder.putPair(unit, noti, "unit", 1, "type");
                            postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, noti);
                        }

                        // The return, rather than continue, skips later maps of this packet once
                        // the session is stable.
                        if (_bStabilized)
                        {
                            return;
                        }
                        if (_weightData == null)
                        {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }
                        // Center data is created at once here, so balance frames are accepted from
                        // the first stable 0xad frame, as soon as _weightDataCopy is set below.
                        _weightCenterData = new ICWeightCenterData();

                        boolean change = !_bStabilized;
                        _bStabilized = true;
                        if (Math.abs(kg - _weightData.weight_kg) > 0.0001f)
                        {
                            change = true;
                        }
                        if (change)
                        {
                            _weightData.precision_kg = kgPrecision;
                            _weightData.precision_st_lb = lbPrecision;
                            _weightData.precision_lb = lbPrecision;

                            _weightData.weight_kg = kg;
                            _weightData.weight_lb = lb;
                            _weightData.weight_st = st;
                            _weightData.weight_st_lb = stlb;
                            _weightDataCopy = _weightData;
                            // A plain weight scale has no impedance step, so its stable reading
                            // becomes the final result at once. Other types post it as live and
                            // wait up to 5000 ms for an impedance result.
                            if (self.scanInfo.type == ICDeviceType.ICDeviceTypeWeightScale)
                            {
                                _weightData.isStabilized = true;
                                postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                _weightCenterData = new ICWeightCenterData();
                                _isCall = true;
                                _weightData = null;

                            }
                            else
                            {
                                postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                final ICWeightData tempData = _weightData.clone();
                                tempData.isStabilized = true;
                                tempData.temperature = _temperature;
                                int height2 = self.userInfo.height;
                                double bmi3 = ICAlgorithmManager.getBMI((float) _weightData.weight_kg, height2);
                                tempData.bmi = bmi3;
                                // Unlike the other timers, this snapshot's time is set when the
                                // timer is scheduled, not when it fires. The callback creates no
                                // center data because it already exists.
                                tempData.time = System.currentTimeMillis() / 1000;
                                _delayTimer = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
                                    @Override
                                    public void onCallBack()
                                    {
                                        if (_delayTimer != null) {
                                            _delayTimer.stop();
                                            _delayTimer = null;
                                        }
                                        _isCall = true;
                                        postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
                                    }
                                });
                                _delayTimer.start();
                            }
                        }
                    }
                    else
                    {
                        // A live 0xad frame closes any stable session as the other live frames do.
                        // It posts the pending reading as stabilized if no final result was
                        // posted.
                        if (_bStabilized)
                        {
                            if (_delayTimer != null)
                            {
                                _delayTimer.stop();
                                _delayTimer = null;
                            }
                            if (!_isCall)
                            {
                                _weightData.isStabilized = true;
                                _weightData.temperature = _temperature;
                                _weightData.time = System.currentTimeMillis() / 1000;
                                postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            }
                        }
                        _isCall = false;
                        _bStabilized = false;
                        _weightCenterData = null;
                        _weightDataCopy = null;
                        if (_weightData == null)
                        {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }
                        // The unit is synced on live frames too, after the session reset.
                        if (self.userInfo.weightUnit != weightUnit)
                        {
                            self.userInfo.weightUnit = weightUnit;
                            Map<String, Object> noti = new HashMap<>();
                            MessageBuilder.putPair(unit, noti, "unit", 1, "type");
                            postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, noti);
                        }

                        // An unchanged kg ends the handling of this map without a post. Here only
                        // a kg change counts, because the frame carries no temperature.
                        if (Math.abs(kg - _weightData.weight_kg) > 0.0001f)
                        {
                            _weightData.weight_g = g;
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            _weightData.precision_kg = kgPrecision;
                            _weightData.precision_st_lb = lbPrecision;
                            _weightData.precision_lb = lbPrecision;

                            _weightData.weight_kg = kg;
                            _weightData.weight_lb = lb;
                            _weightData.weight_st = st;
                            _weightData.weight_st_lb = stlb;
                        }
                        else
                        {
                            continue;
                        }
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _weightData.isStabilized = false;
                        postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                    continue;
                }
                else if (packageType == 0x10)
                {
                    // The scale calculates the body data itself
                    _is_app_calc = false;
                    // Nothing in this class sets the flag back to true except initWorker. It
                    // changes the impedance branch, the 0x01 branch and the stable timer delay.
                    continue;
                }
                else if (packageType == 0x01)
                {
                    // 0x01 carries body composition calculated by the scale. It is used only after
                    // a 0x10 package and only while a reading exists.
                    if (_is_app_calc) {
                        continue;
                    }
                    if (_weightData == null) {
                        continue;
                    }
                    // Values are cast straight from the map. bmr arrives as a Double and is
                    // truncated to int, and physicalAge arrives as an Integer.
                    double adc = (double) map.get("adc");
                    {
                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.imp = adc;

                        double bmi = (Double) map.get("bmi");
                        _weightData.bmi = bmi;

                        double bodyFatPercent = (double) map.get("fatRate");
                        _weightData.bodyFatPercent = bodyFatPercent;

                        double subcutaneousFatPercent = (double) map.get("subcutaneousFat");
                        _weightData.subcutaneousFatPercent = subcutaneousFatPercent;

                        double visceralFat = (double) map.get("visceralFat");
                        _weightData.visceralFat = visceralFat;

                        double musclePercent = (double) map.get("muscle");
                        _weightData.musclePercent = musclePercent;

                        int bmr = ((Double) map.get("bmr")).intValue();
                        _weightData.bmr = bmr;

                        double boneMass = (double) map.get("boneMass");
                        _weightData.boneMass = boneMass;

                        double moisturePercent = (double) map.get("moisture");
                        _weightData.moisturePercent = moisturePercent;

                        int physicalAge = (int) map.get("physicalAge");
                        _weightData.physicalAge = physicalAge;

                        double proteinPercent = (double) map.get("proteinRate");
                        _weightData.proteinPercent = proteinPercent;

                        if (_delayTimer != null) {
                            _delayTimer.stop();
                            _delayTimer = null;
                        }
                        _isCall = true;
                        // data_calc_type is set to 1 only on this path. The paths that calculate
                        // in the app leave it as it is.
                        _weightData.data_calc_type = 1;
                        // Only the skeletal muscle value is taken from the local calculation
                        ICWeightData data_calc = _weightData.clone();
                        ICAlgorithmManager.calc(userInfo, data_calc);
                        _weightData.smPercent = data_calc.smPercent;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        _weightData = null;
                        _weightCenterData = new ICWeightCenterData();
                        continue;
                    }
                }
            }
            // The warning runs after the loop, so a Perfect packet that decodes to nothing still
            // leaves its raw bytes in the log.
            if (decodeDatas.size() == 0)
            {
                ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packetData.data));
            }
        }
        else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect)
        {
            // Incomplete packet: wait for more data
        }
        else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError)
        {
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
        }
    }

    /**
     * Encodes command code 1 with the device type. It always goes through the acknowledged queue,
     * whatever _bWriteWithResp is.
     */
    private void readHistoryData()
    {
        Map<String, Object> map = new HashMap<>();
        Integer deviceType = getDeviceType();
        map.put("device_type", deviceType);
        addWriteDatasNoEventId(_protocolHandler.encodeData(map, 1));
    }

    /**
     * Scales raw counts to grams. With _point_src 2, 7356 becomes 73560, and with _point_src 3 the
     * value is unchanged. The double product is truncated to int.
     */
    private int toG(int weightg)
    {
        return (int)(weightg * Math.pow(10, 3 - _point_src));
    }

    // Rounds half up at the kg precision
    private double toKg(Integer weightg)
    {
        // Divides by 10^_point_src to get kg, then rounds half up at _point_kg by reading the
        // first dropped digit. Example: 7356 with _point_src 2 and _point_kg 1 gives 73.56 and
        // load 735.6; the dropped digit is 6, so the result is 736 and then 73.6.
        double kg = weightg.intValue() / Math.pow(10, _point_src);
        double load = kg * Math.pow(10, _point_kg);
        int mm = (int)(load % 1 * 10);
        if (mm >= 5)
        {
            load = load + 1;
        }
        kg = (int)load;
        kg = kg / Math.pow(10, _point_kg);
        return kg;
    }

    /**
     * Converts raw counts to lb and truncates at _point_lb, unlike toKg, which rounds.
     */
    private double toLb(Integer weightg)
    {
        // weightg * 22046 / 10000 is int arithmetic, so the raw lb value is truncated before the
        // point shift. The product stays within int range up to a raw weight of 97409. Example:
        // 7356 gives 16217, which is 162.17 at _point_src 2 and is then cut to 162.1 at _point_lb
        // 1.
        double lb = weightg * 22046 / 10000 / Math.pow(10, _point_src);
        lb = (int)(lb * Math.pow(10, _point_lb));
        lb = lb / Math.pow(10, _point_lb);
        return lb;
    }

    /**
     * Splits lb into whole stones at 14 lb each, plus the remaining lb. 162.1 lb gives 11 st and
     * about 8.1 lb. The list holds an Integer and then a Double, and callers cast them by
     * position.
     */
    private List<Object> toStLb(final double weightLb)
    {
        int st = (int) (weightLb / 14);
        double lb = weightLb - st * 14;
        List<Object> ret = new ArrayList<Object>();
        ret.add(st);
        ret.add(lb);
        return ret;
    }

    /**
     * Sends the phone's current time in Unix seconds, cast to int, with command code 3. Like the
     * other setters, it writes directly or queues depending on _bWriteWithResp.
     */
    private void updateTime()
    {
        Map<String, Object> map = new HashMap<>();
        Integer deviceType = getDeviceType();
        map.put("device_type", deviceType);
        map.put("time", (int)(System.currentTimeMillis() / 1000));
        List<byte[]> datas = _protocolHandler.encodeData(map, 3);
        if (!_bWriteWithResp)
        {
            for (byte[] data : datas)
            {
                writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
        else
        {
            addWriteDatasNoEventId(datas);
        }
    }

    /**
     * Sends the unit's numeric value with command code 4. In acknowledged mode the object lands at
     * the queue tail, and onSettingCmdEvent relies on that to attach its eventId.
     */
    private void updateUnit(ICWeightUnit weightUnit)
    {
        Map<String, Object> map = MessageBuilder.logAndCreateMap(device.getMacAddr(), "update weight unit:%s", new Object[]{weightUnit});
        Integer deviceType = getDeviceType();
        map.put("device_type", deviceType);
        map.put("unit", weightUnit.getValue());

        List<byte[]> datas = _protocolHandler.encodeData(map, 4);
        if (!_bWriteWithResp)
        {
            for (byte[] data : datas)
            {
                String service = SERVICE_UUID;
                String characteristic = CHARACTERISTICS_WRITE_UUID;
                writeData(data, service, characteristic, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
        else
        {
            addWriteDatasNoEventId(datas);
        }
    }

    /**
     * Sends sex as its enum ordinal, age, height and user index with command code 2, and writes
     * directly or queues by the same rule.
     */
    private void updateUserInfo()
    {
        Map<String, Object> map = new HashMap<>();
        Integer deviceType = getDeviceType();
        map.put("device_type", deviceType);
        map.put("sex", userInfo.sex.ordinal());
        map.put("age", userInfo.age);
        map.put("height", userInfo.height);
        map.put("user_index", self.userInfo.userIndex);
        List<byte[]> datas = _protocolHandler.encodeData(map, 2);
        if (!_bWriteWithResp)
        {
            for (byte[] data : datas)
            {
                String service = SERVICE_UUID;
                String characteristic = CHARACTERISTICS_WRITE_UUID;
                writeData(data, service, characteristic, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
        else
        {
            addWriteDatasNoEventId(datas);
        }
    }

    /**
     * Moves the queue on by one packet: _writeIndex becomes MessageBuilder.add(_writeIndex, 1). If
     * that runs past the head object's packets, the head is removed and the next object starts at
     * packet 0. An empty queue resets the index and marks the writer idle.
     */
    private void writeNext()
    {
        List<byte[]> nextDatas = null;
        Integer bleWriteDataObjectIndex = 0;

        if (_writeDatas.size() == 0)
        {
            _writeIndex = bleWriteDataObjectIndex;
            _isWriting = false;
            return;
        }

        _writeIndex = MessageBuilder.add(_writeIndex, 1);
        // _isWriting stays false when nothing is left to write, which lets the next addWriteDatas
        // start a write at once.
        _isWriting = false;

        nextDatas = _writeDatas.get(bleWriteDataObjectIndex).datas;

        // Example: a head with 2 packets at index 1 steps to 2, which is past its end. The head is
        // dropped and the following object is written from its first packet.
        if (_writeIndex >= nextDatas.size()) {
            _writeIndex = bleWriteDataObjectIndex;
            _writeDatas.remove((int) bleWriteDataObjectIndex);
            if (_writeDatas.size() != 0) {
                nextDatas = _writeDatas.get(bleWriteDataObjectIndex).datas;
            }
            else {
                nextDatas = null;
            }
        }

        if (nextDatas != null)
        {
            _isWriting = true;
            writeData(nextDatas.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Stops and drops a pending fallback timer before the base class releases the worker.
     */
    @Override
    public void dealloc() {
        if (_delayTimer != null){
            _delayTimer.stop();
            _delayTimer = null;
        }

        super.dealloc();
    }

    /**
     * Resets the session and write flags before connect, so the callbacks start from an idle queue
     * and no open session. _bWriteWithResp starts false and is raised only once characteristics
     * are discovered.
     */
    @Override
    public void initWorker() {

        _is_get_point = false;
        _isCall = false;
        _bWriteWithResp = false;
        _isWriting = false;

        _temperature = 0;

        _writeDatas = new ArrayList<>();
        _writeIndex = 0;

        _bWriteUser = false;
        _bStabilized = false;
        _is_app_calc = true;

        // The parser is created before connect, so it exists before any notification can arrive.
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale);
        connect();
    }

    /**
     * Any change in Bluetooth adapter state ends this worker.
     */
    @Override
    public void onBleStateChange(ICBleState state) {
        postWorkerOver();

    }

    /**
     * A connection drives setup through the chain: service discovery, characteristic discovery,
     * notification setup and then onUpdateNotificationState. Any other state cancels the timer,
     * clears _bStabilized and ends the worker, then posts Disconnected.
     */
    @Override
    public void onConnectState(ICDeviceConnectState state, Exception exception) {
        if (state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        }
        else {
            if (_delayTimer != null) {
                _delayTimer.stop();
                _delayTimer = null;
            }
            _bStabilized = false;
            postWorkerOver();

            postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    /**
     * Decides the write mode before notifications are enabled. This order matters because
     * onUpdateNotificationState reads _bWriteWithResp to choose direct or queued commands.
     */
    @Override
    public void onDiscoverCharacteristics(String service, List<ICBleCharacteristicModel> models, Exception exception) {
        if (service.equalsIgnoreCase(SERVICE_UUID)) {
            for (ICBleCharacteristicModel model : models) {
                if (model.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID)) {
                    if ((model.property & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.getValue()) > 0) {
                        _bWriteWithResp = true;
                    }
                }
            }
            // These literals are the same strings as SERVICE_UUID and CHARACTERISTICS_NOTIFY_UUID.
            setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
        }
        else {
            cancelConnect();
        }
    }

    /**
     * Always asks for the characteristics of SERVICE_UUID, whatever the discovered list contains.
     */
    @Override
    public void onDiscoverServices(List<String> services, Exception exception) {
        discoverCharacteristics(SERVICE_UUID);
    }

    /**
     * Only the scale unit setting is handled. It updates userInfo before sending, so a later
     * onUpdateUserInfo comparison sees the new unit.
     */
    @Override
    public void onSettingCmdEvent(Integer eventId, ICSettingPublishCode command, Object data) {
        if (command == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICWeightUnit weightUnit = (ICWeightUnit)data;
            self.userInfo.weightUnit = weightUnit;
            updateUnit(weightUnit);
            if (_bWriteWithResp) {
                // In acknowledged mode the eventId goes on the object updateUnit has just queued,
                // and the result is reported when the 0xCC ack for that object arrives. Without
                // responses, success is reported at once.
                _writeDatas.get(_writeDatas.size() - 1).eventId = eventId;
            } else {
                self.postFeedBackSettingEvent(eventId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            }
        }
        else {
            // Only the unit setting is supported.
            self.postFeedBackSettingEvent(eventId, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    /**
     * Runs once notifications are set up and sends the first commands.
     */
    @Override
    public void onUpdateNotificationState(String characteristic, ICBleCharacteristicModel model, Exception exception) {
        // With acknowledged writes, user info, time and unit are queued once each and Connected
        // waits for a type 3 ack. Otherwise they go out directly and Connected is posted here.
        boolean responded = _bWriteWithResp;

        updateUserInfo();
        if (responded) {
            updateTime();
            updateUnit(userInfo.weightUnit);
        }
        else {
            // Without write responses the commands are sent twice
            updateUserInfo();
            updateTime();
            updateTime();
            updateUnit(userInfo.weightUnit);
            updateUnit(userInfo.weightUnit);

            postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }

    }

    /**
     * User info is always resent. The unit is sent only when it changed between the old and new
     * user info.
     */
    @Override
    public void onUpdateUserInfo(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        updateUserInfo();
        if (newUserInfo.weightUnit != oldUserInfo.weightUnit)
        {
            updateUnit(newUserInfo.weightUnit);
        }
    }

    /**
     * Data is parsed only when the characteristic argument equals the SERVICE_UUID string.
     * Anything else is dropped.
     */
    @Override
    public void onUploadData(byte[] datas, String characteristic, ICBleCharacteristicModel model, Exception exception) {
        if (characteristic.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            // A 0xAC packet marked with 0xFF is held back and parsed together with the following packet
            if (datas.length == 20) {
                ICStreamBuffer buffer = ICStreamBuffer.createWithData(datas);
                int type = buffer.ReadByte();
                // Byte 0 is the type and byte 2 the flag; the byte between them is skipped.
                if (type == 172) {
                    buffer.Skip(1);
                    int identify = buffer.ReadByte();
                    if (identify == 255) {
                        _historyData = datas;
                        return;
                    }

                } else if (type == 1) {
                    // The held packet is fed to the parser first, and only the status returned by
                    // the second addData is handled. If the next packet does not start with 1,
                    // _historyData stays held and that packet is parsed alone.
                    if (_historyData != null && _historyData.length > 0) {
                        _protocolHandler.addData(_historyData);
                        ICBleProtocolPacketData packetData = _protocolHandler.addData(datas);
                        _historyData = null;
                        handlePacketData(packetData, model.characteristic);
                        return;
                    }
                }
            }
            ICBleProtocolPacketData packetData = _protocolHandler.addData(datas);
            handlePacketData(packetData, model.characteristic);
        }
    }

    @Override
    public void onWriteResult(String characteristic, ICBleCharacteristicModel model, Exception exception) {
        // A write result sends the next packet of the head object; the 0xCC ack drops the object.
        if (_writeDatas.size() > 0 && _writeIndex + 1 < _writeDatas.get(0).datas.size()) {
            // Example: with a 3-packet head at index 0, two write results send packets 1 and 2.
            // The third result sends nothing, and the queue waits for the ack.
            writeNext();
        }
    }
}
