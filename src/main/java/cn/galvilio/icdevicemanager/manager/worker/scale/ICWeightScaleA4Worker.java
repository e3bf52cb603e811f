/*
 * Drives one scale over Bluetooth LE, either through a GATT connection or by reading the
 * manufacturer data in its scan advertisements, and turns its packets into measurement events.
 * Bytes from notifications or advertisements all go through one ICBleProtocol handler, and
 * handlePacketData acts on each decoded map by its package_type: weight, left/right balance,
 * impedance, heart rate and stored history records. A measurement moves through steps held in
 * shared fields. A stable weight opens it, optional balance data and an impedance result follow,
 * and an optional heart rate closes it; then MeasureOver is posted and _weightData is cleared. In
 * connected mode the worker discovers the service, chooses write with or without response, and
 * enables notifications. It then sends user info through a write queue that, in with-response
 * mode, sends one packet per write result.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.ICWUUploadDataExModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType.ICBFATypeWLA08;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType.ICBFATypeWLA09;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType.ICBFATypeWLA11;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep.ICMeasureStepAdcResult;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep.ICMeasureStepAdcStart;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep.ICMeasureStepHrResult;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep.ICMeasureStepHrStart;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep.ICMeasureStepMeasureOver;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
import static cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected;

public class ICWeightScaleA4Worker extends ICBaseWorker {
    /**
     * The scale's service; notifications are read from the FFB2 characteristic inside it and
     * commands are written to FFB1.
     */
    private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";

    /**
     * Set once notifications are enabled; on a connected scale, setting commands are answered with
     * a failure while it is false.
     */
    public boolean _isConnected;
    /**
     * Zero-weight timer armed by each unstable weight packet and stopped when a stable packet
     * arrives, on disconnect or on dealloc.
     */
    public ICTimer _timer;
    public boolean _bWriteUser;
    /**
     * True from the first stable weight packet of a measurement until the next unstable one; while
     * it is true, further stable packets are ignored.
     */
    public boolean _bStabilized;
    public int _point_st;
    public int _point_lb;
    public int _point_kg;
    public int _point_src;
    private ICTimer _delayTimer;

    /**
     * Index of the packet being sent within the first queued write object; used only in
     * with-response mode.
     */
    private Integer _writeIndex;
    /**
     * True while a with-response write is outstanding; a new write object starts sending at once
     * only when this is false and the queue was empty.
     */
    private boolean _isWriting;
    /**
     * Starts true and is cleared when the write characteristic reports write-without-response,
     * which makes addWriteDatas send every packet at once.
     */
    public boolean _isWriteWithResp;

    /**
     * FIFO of pending write objects; the head is the one being sent, and writeNext removes it
     * after the write result for its last packet.
     */
    private ArrayList<ICBleWriteDataObject> _writeDatas;
    /**
     * Measurement being built; created by the first weight packet, extended by impedance and heart
     * rate, and set to null once MeasureOver is posted.
     */
    public  ICWeightData _weightData;
    /**
     * Non-null only while a stable weight on a scale with balance support is waiting for balance
     * data; the final balance packet posts it and clears it.
     */
    public ICWeightCenterData _weightCenterData;
    /**
     * Refers to the same object as _weightData after a stable weight, not a copy. It stays set
     * after _weightData is cleared, until the next unstable packet. The balance branches subtract
     * the left side from its total kg and lb.
     */
    public ICWeightData _weightDataCopy;

    /**
     * Codec for the scale protocol: addData is fed each chunk of received bytes and returns a
     * packet status with data, decodeData turns a packet into maps, and encodeData builds outgoing
     * packets.
     */
    private ICBleProtocol _protocolHandler;
    /**
     * Set once a measurement's end has been posted from the impedance or heart-rate branch; a
     * heart-rate packet arriving while it is true ends the whole call. The next unstable weight
     * packet clears it.
     */
    public boolean _isCall;
    /**
     * Copied into the weight data with each impedance result; reset to 0 on init.
     */
    public double _temperature;
    /**
     * Taken from the first stable weight packet; it decides between waiting for balance data and
     * posting AdcStart at once.
     */
    public boolean _isSupportPH;
    /**
     * Updated from every weight packet; after an impedance result it decides between waiting for a
     * heart rate and closing the measurement.
     */
    public boolean _isSupportHR;
    /**
     * The last complete packet. A broadcast scale repeats its advertisement, so an impedance or
     * history packet equal to it is the same one again and is not reported twice.
     */
    private byte[] _lastPacket;

    /**
     * Queues one write object. Null or empty objects are only logged. How the packets are sent
     * depends on the write mode found during characteristic discovery.
     */
    private void addWriteDatas(ICBleWriteDataObject data) {
        if (data == null || data.datas.size() == 0) {
            ICLoggerHandler.logWarn(device.macAddr, "write data is empty");
            return;
        }
        // The queue length is taken before adding, so zero means this object is now the only one
        // queued.
        Integer wcl = _writeDatas.size();
        _writeDatas.add(data);
        // In with-response mode only the first packet is sent here; onWriteResult then calls
        // writeNext for the rest. If a write is already in progress, the object waits in the
        // queue.
        if (_isWriteWithResp && (!_isWriting && wcl == 0)) {
            _writeIndex = 0;
            List<byte[]> objs =  _writeDatas.get(0).datas;

            byte[] d = objs.get(_writeIndex);
            _isWriting = true;
            writeData(d, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        } else if (!_isWriteWithResp) {
            for (byte[] d : data.datas) {
                writeData(d, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
            _writeDatas.remove(data);
        }
    }
    /**
     * Wraps packets in a write object with event id 0, for writes that belong to no setting
     * command.
     */
    private void addWriteDatasNoEventId(List<byte[]> datas) {
        ICBleWriteDataObject model = new ICBleWriteDataObject();
        model.eventId = 0;
        model.datas = datas;
        addWriteDatas(model);
    }
    /**
     * Builds the device type value sent to the scale: 0x20 ORed with the sub type for a connected
     * scale, 0xA0 for a broadcast one. With sub type 6 this gives 0x26 or 0xA6; sub type bits in
     * the upper nibble would merge with the base.
     */
    private int getDeviceType(){
        int type = 0;
        if (self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect){
            type |= 0x20;
            type |= self.scanInfo.deviceSubType;
        }else {
            type |= 0xA0;
            type |= self.scanInfo.deviceSubType;
        }
        return type;
    }

    /**
     * Encodes the user profile, clock and unit into one command with encodeData type 1 and queues
     * it. Nothing is queued if encoding yields no packets. Runs after notifications are enabled,
     * when user info changes and when the unit setting arrives.
     */
    private void updateInfo(){

        // Seconds since the epoch, truncated to int.
        int time = (int)(System.currentTimeMillis() / 1000);
        // getRawOffset leaves out daylight saving, so the standard offset is sent in seconds, for
        // example 28800 for UTC+8.
        int tz = TimeZone.getDefault().getRawOffset() / 1000;
        HashMap map = new HashMap();
        map.put("device_type", getDeviceType());
        map.put("time",time );
        map.put("utc_offset",tz );
        map.put("unit",self.userInfo.weightUnit.getValue() );
        // Always sent as user slot 1.
        map.put("user_index",1 );
        map.put("height",self.userInfo.height );
        map.put("weight",self.userInfo.weight );
        // Sex ordinal 1 is sent as 1 and every other ordinal as 2.
        map.put("sex",self.userInfo.sex.ordinal() == 1?1:2 );
        map.put("age",self.userInfo.age );
        List<byte[]> bytes = _protocolHandler.encodeData(map,1);
        if (bytes!=null && bytes.size()>0){
            addWriteDatasNoEventId(bytes);
        }
    }

    /**
     * Wraps a measurement step and its payload in an extended upload event; every caller in this
     * class passes a clone of the live object.
     */
    private void postUploadData(ICConstant.ICMeasureStep step, Object model) {
        ICWUUploadDataExModel exModel = new ICWUUploadDataExModel();
        exModel.step = step;
        exModel.model = model;
        postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadDataEx, exModel);
    }

    /**
     * Doubles the value, moves its low byte to bits 16 to 23 and keeps bits 8 to 15 in place; all
     * other bits are dropped. Example: 0x0123 doubles to 0x0246, giving 0x460000 | 0x0200 =
     * 0x460200.
     */
    private int convertHTADC(int adc){
        int ret = 0;
        adc *=2;
        ret |= (0xff & adc) <<16;
        ret |= 0xff00 & (adc);
        return ret;
    }
    /**
     * Acts on one packet result from the codec. Only a complete packet is decoded, and its maps
     * are handled in order. A return inside the loop ends the whole call, skipping the remaining
     * maps and the empty-decode log.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData, String uuid){
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError){
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
        }else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect){
            List<Map<String, Object>> datas = _protocolHandler.decodeData(packetData.data, 0);
            // Computed once before the loop, so all maps from one packet share the same repeated
            // flag.
            boolean repeated = Arrays.equals(packetData.data, _lastPacket);
            _lastPacket = packetData.data;
            for (Map<String, Object> map : datas) {
                Integer package_type = (Integer) map.get("package_type");
                // The whole decoded list is logged again for each map.
                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(datas));
                // Weight packet: state 0 is reported as an unstable weight, any other state as a
                // stable one.
                if (package_type == 0xA5){
                    int state = (int)map.get("state");
                    int electrode = (int)map.get("dianji");
                    int supportZx = (int)map.get("supportZx");
                    int supportPH = (int)map.get("supportPh");
                    int supportHR = (int)map.get("supportHr");
                    int unit = (int)map.get("unit");
                    int precision_lb = (int)map.get("precision_lb");
                    int precision_kg = (int)map.get("precision_kg");
                    double weight_st_lb = (double)map.get("weight_st_lb");
                    int weight_st = (int)map.get("weight_st");
                    double weight_lb = (double)map.get("weight_lb");
                    int weight_g = (int)map.get("weight_g");
                    double weight_kg = (double)map.get("weight_kg");
                    int kg_scale_division = (int)map.get("kg_scale_division");
                    int lb_scale_division = (int)map.get("lb_scale_division");

                    int has_temperature = (int)map.get("has_temperature");
                    int imp = 0;
                    // Refreshed by every weight packet, so the heart-rate decision after impedance
                    // uses the latest value.
                    _isSupportHR = supportHR == 1;

                    if (state == 0){
                        // An unstable packet after a stable one starts a new measurement. If the
                        // previous measurement still holds _weightData, for example because no
                        // impedance packet came, it is closed now as a stabilized MeasureOver
                        // before the fields reset.
                        if (_bStabilized) {
                            if (_delayTimer != null) {
                                _delayTimer.stop();
                                _delayTimer = null;
                            }
                            if (_weightData != null) {
                                _weightData.isStabilized = true;
                                postUploadData(ICMeasureStepMeasureOver, _weightData.clone());
                                _weightData = null;
                            }
                        }

                        // Resetting these lets the next stable packet be handled and drops balance
                        // data waiting for the previous weight.
                        _isCall = false;
                        _bStabilized = false;
                        _weightCenterData = null;
                        _weightDataCopy = null;
                        if (_weightData == null){
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }
                        // A unit change on the scale is stored in the user info and reported as an
                        // upload event carrying the unit and type 1; the stable and impedance
                        // branches repeat this check.
                        ICWeightUnit weightUnit = ICWeightUnit.valueOf(unit);
                        if (weightUnit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = weightUnit;
                            HashMap map1 = new HashMap();
                            map1.put("unit", unit);
                            map1.put("type",1);
                            postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, map1);
                        }

                        // Only a change of more than 0.0001 kg is reported, so repeated unstable
                        // packets with the same weight post nothing but still rearm the timer.
                        // Example: stored 65.30 and packet 65.30 give 0; packet 65.40 gives 1.
                        imp = Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f ? 1: 0;
                        _weightData.isSupportHR = supportHR == 1;
                        // Stopping the old timer first means only the newest one can fire.
                        if (_timer != null) {
                            _timer.stop();
                            _timer = null;
                        }
                        // Reports a zero weight if no further unstable weight arrives in time
                        _timer = ICTimer.create(600, new ICTimer.ICTimerCallBack() {
                            @Override
                            public void onCallBack() {
                                // The timer stops and clears itself first, so _timer is null once
                                // the zero weight is posted.
                                if (_timer != null) {
                                    _timer.stop();
                                    _timer = null;
                                }
                                // Only the weights and time change. The stored weight is now zero,
                                // so the next nonzero unstable packet passes the change check.
                                _weightData.weight_g = 0;
                                _weightData.weight_kg = 0;
                                _weightData.weight_lb = 0;
                                _weightData.weight_st = 0;
                                _weightData.weight_st_lb = 0;
                                _weightData.time = System.currentTimeMillis() / 1000;
                                _weightData.isStabilized = false;
                                postUploadData(ICMeasureStepMeasureWeightData, _weightData.clone());
                            }
                        });
                        _timer.start();
                        if (imp == 1) {
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            // An electrode flag of 1 maps to 8 electrodes, any other value to 4.
                            _weightData.electrode = electrode == 1?8:4;
                            _weightData.precision_kg = precision_kg;
                            // The pound precision is used for both the lb and st:lb fields.
                            _weightData.precision_st_lb = precision_lb;
                            _weightData.precision_lb = precision_lb;
                            _weightData.weight_g = weight_g;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            _weightData.isStabilized = false;
                            postUploadData(ICMeasureStepMeasureWeightData, _weightData.clone());
                        }

                    }else {
                        // A stable packet cancels the pending zero-weight report.
                        if (_timer != null) {
                            _timer.stop();
                            _timer = null;
                        }

                        ICWeightUnit weightUnit = ICWeightUnit.valueOf(unit);
                        if (weightUnit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = weightUnit;
                            HashMap map1 = new HashMap();
                            map1.put("unit", unit);
                            map1.put("type",1);
                            postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, map1);
                        }

                        // Only the first stable packet of a measurement is handled; later ones end
                        // the whole call here, after the unit check.
                        if (_bStabilized == true){
                            return;
                        }
                        if (_weightData == null){
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }
                        // Reaching this line means _bStabilized was false, so firstStable is true
                        // and the first stable packet is reported even when its weight equals the
                        // last unstable one.
                        boolean firstStable = !_bStabilized;
                        _bStabilized = true;
                        imp = (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f || firstStable) ? 1: 0;
                        _weightData.isSupportHR = supportHR == 1;
                        _isSupportPH = supportPH == 1;
                        if (imp == 1) {
                            _weightData.isStabilized = true;
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            _weightData.electrode = electrode == 1?8:4;
                            _weightData.precision_kg = precision_kg;
                            _weightData.precision_st_lb = precision_lb;
                            _weightData.precision_lb = precision_lb;
                            _weightData.weight_g = weight_g;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            postUploadData(ICMeasureStepMeasureWeightData, _weightData.clone());
                            _weightDataCopy = _weightData;
                            // With balance support the adc step waits for the final balance
                            // packet; otherwise it starts now.
                            if (_isSupportPH) {
                                _weightCenterData = new ICWeightCenterData();
                            }else {
                                postUploadData(ICMeasureStepAdcStart, _weightData.clone());
                            }
                        }
                    }
                }else if (package_type == 0xA4) {
                    double weight_kg_l = (double) map.get("weight_kg_l");
                    double weight_lb_l = (double) map.get("weight_lb_l");
                    int weight_st_l = (int) map.get("weight_st_l");
                    double weight_st_lb_l = (double) map.get("weight_st_lb_l");
                    double weight_kg_r = (double) map.get("weight_kg_r");
                    double weight_lb_r = (double) map.get("weight_lb_r");
                    int weight_st_r = (int) map.get("weight_st_r");
                    double weight_st_lb_r = (double) map.get("weight_st_lb_r");
                    int precision = (int) map.get("precision");
                    double percent_l = (double) map.get("weight_percent_l");
                    double percent_r = (double) map.get("weight_percent_r");
                    int weight_g_l = (int) map.get("weight_g_l");
                    int weight_g_r = (int) map.get("weight_g_r");
                    int kg_scale_division = (int) map.get("kg_scale_division");
                    int lb_scale_division = (int) map.get("lb_scale_division");
                    // This handler and the ones below all stop any pending delay timer before
                    // acting.
                    if (_delayTimer != null) {
                        _delayTimer.stop();
                        _delayTimer = null;
                    }
                    // Ignored unless a stable weight is waiting for balance data; after the first
                    // final packet the center data is null, so later repeats do nothing.
                    if (_weightCenterData != null && _weightDataCopy != null) {
                        // The right side is the stable total minus the packet's left weight.
                        // Example: a total of 70.0 kg and a left side of 32.5 kg give 37.5 kg.
                        double right_weight_kg = _weightDataCopy.weight_kg - weight_kg_l;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        _weightCenterData.kg_scale_division = kg_scale_division;
                        _weightCenterData.lb_scale_division = lb_scale_division;
                        _weightCenterData.isStabilized = true;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;
                        _weightCenterData.leftPercent = percent_l;
                        _weightCenterData.rightPercent = percent_r;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = right_weight_kg;
                        // Pounds use the same subtraction. If the stored total is 154.4 lb and
                        // kg2lb gives 71.6 for the left side, the right side is 82.8 lb, which
                        // toStLb splits into 5 st 12.8 lb.
                        double right_weight_lb = _weightDataCopy.weight_lb - ICCommon.kg2lb(weight_kg_l, precision);
                        List<Object> obj = toStLb(right_weight_lb);
                        int weight_st_r_new = (int) obj.get(0);
                        double weight_st_lb_r_new = (double) obj.get(1);

                        obj = toStLb(ICCommon.kg2lb(weight_kg_l, precision));

                        int weight_st_l_new = (int) obj.get(0);
                        double weight_st_lb_l_new = (double) obj.get(1);
                        _weightCenterData.left_weight_lb = ICCommon.kg2lb(weight_kg_l, precision);
                        _weightCenterData.right_weight_lb = right_weight_lb;
                        _weightCenterData.left_weight_st = weight_st_l_new;
                        _weightCenterData.right_weight_st = weight_st_r_new;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l_new;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_r_new;
                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = precision;
                        _weightCenterData.precision_st_lb = precision;

                        postUploadData(ICMeasureStepMeasureCenterData, _weightCenterData.clone());
                        _weightCenterData = null;
                        // Posted with the measurement's weight data, so the adc step begins only
                        // after balance.
                        postUploadData(ICMeasureStepAdcStart, _weightData.clone());
                    }

                }else if (package_type == 0xC0 || package_type == 0xA0) {
                    double weight_kg_l = (double) map.get("weight_kg_l");
                    double weight_lb_l = (double) map.get("weight_lb_l");
                    int weight_st_l = (int) map.get("weight_st_l");
                    double weight_st_lb_l = (double) map.get("weight_st_lb_l");
                    double weight_kg_r = (double) map.get("weight_kg_r");
                    double weight_lb_r = (double) map.get("weight_lb_r");
                    int weight_st_r = (int) map.get("weight_st_r");
                    double weight_st_lb_r = (double) map.get("weight_st_lb_r");
                    int precision = (int) map.get("precision");
                    double percent_l = (double) map.get("weight_percent_l");
                    double percent_r = (double) map.get("weight_percent_r");
                    int weight_g_l = (int) map.get("weight_g_l");
                    int weight_g_r = (int) map.get("weight_g_r");
                    int kg_scale_division = (int) map.get("kg_scale_division");
                    int lb_scale_division = (int) map.get("lb_scale_division");

                    if (_delayTimer != null) {
                        _delayTimer.stop();
                        _delayTimer = null;
                    }
                    if (_weightCenterData != null && _weightDataCopy != null) {
                        // A left weight within 0.001 kg of the last posted one counts as
                        // unchanged, and the return ends the whole call.
                        if (Math.abs(weight_kg_l-_weightCenterData.left_weight_kg) < 0.001){
                            return;
                        }
                        double right_weight_kg = _weightDataCopy.weight_kg - weight_kg_l;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        _weightCenterData.kg_scale_division = kg_scale_division;
                        _weightCenterData.lb_scale_division = lb_scale_division;
                        _weightCenterData.isStabilized = false;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;
                        _weightCenterData.leftPercent = percent_l;
                        _weightCenterData.rightPercent = percent_r;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = right_weight_kg;
                        double right_weight_lb = _weightDataCopy.weight_lb - ICCommon.kg2lb(weight_kg_l, precision);
                        List<Object> obj = toStLb(right_weight_lb);
                        int weight_st_r_new = (int) obj.get(0);
                        double weight_st_lb_r_new = (double) obj.get(1);
                        obj = toStLb(ICCommon.kg2lb(weight_kg_l, precision));
                        int weight_st_l_new = (int) obj.get(0);
                        double weight_st_lb_l_new = (double) obj.get(1);
                        _weightCenterData.left_weight_lb = ICCommon.kg2lb(weight_kg_l, precision);
                        _weightCenterData.right_weight_lb = right_weight_lb;
                        _weightCenterData.left_weight_st = weight_st_l_new;
                        _weightCenterData.right_weight_st = weight_st_r_new;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l_new;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_r_new;
                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = precision;
                        _weightCenterData.precision_st_lb = precision;
                        postUploadData(ICMeasureStepMeasureCenterData, _weightCenterData.clone());

                    }

                }else if (package_type == 0xC4) {
                    double weight_kg_l = (double) map.get("weight_kg_l");
                    double weight_lb_l = (double) map.get("weight_lb_l");
                    int weight_st_l = (int) map.get("weight_st_l");
                    double weight_st_lb_l = (double) map.get("weight_st_lb_l");
                    double weight_kg_r = (double) map.get("weight_kg_r");
                    double weight_lb_r = (double) map.get("weight_lb_r");
                    int weight_st_r = (int) map.get("weight_st_r");
                    double weight_st_lb_r = (double) map.get("weight_st_lb_r");
                    int precision = (int) map.get("precision");
                    double percent_l = (double) map.get("weight_percent_l");
                    double percent_r = (double) map.get("weight_percent_r");
                    int weight_g_l = (int) map.get("weight_g_l");
                    int weight_g_r = (int) map.get("weight_g_r");
                    int kg_scale_division = (int) map.get("kg_scale_division");
                    int lb_scale_division = (int) map.get("lb_scale_division");

                    if (_delayTimer != null) {
                        _delayTimer.stop();
                        _delayTimer = null;
                    }
                    if (_weightCenterData != null && _weightDataCopy != null) {
                        double right_weight_kg = _weightDataCopy.weight_kg - weight_kg_l;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        _weightCenterData.kg_scale_division = kg_scale_division;
                        _weightCenterData.lb_scale_division = lb_scale_division;
                        _weightCenterData.isStabilized = true;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;
                        _weightCenterData.leftPercent = percent_l;
                        _weightCenterData.rightPercent = percent_r;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = right_weight_kg;
                        double right_weight_lb = _weightDataCopy.weight_lb - ICCommon.kg2lb(weight_kg_l, precision);
                        List<Object> obj = toStLb(right_weight_lb);
                        int weight_st_r_new = (int) obj.get(0);
                        double weight_st_lb_r_new = (double) obj.get(1);
                        obj = toStLb(ICCommon.kg2lb(weight_kg_l, precision));
                        int weight_st_l_new = (int) obj.get(0);
                        double weight_st_lb_l_new = (double) obj.get(1);
                        _weightCenterData.left_weight_lb = ICCommon.kg2lb(weight_kg_l, precision);
                        _weightCenterData.right_weight_lb = right_weight_lb;
                        _weightCenterData.left_weight_st = weight_st_l_new;
                        _weightCenterData.right_weight_st = weight_st_r_new;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l_new;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_r_new;
                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = precision;
                        _weightCenterData.precision_st_lb = precision;
                        postUploadData(ICMeasureStepMeasureCenterData, _weightCenterData.clone());
                        _weightCenterData = null;
                        postUploadData(ICMeasureStepAdcStart, _weightData.clone());
                    }
                }else if (package_type == 0xA6) {
                    if (repeated) {
                        continue;
                    }
                    List<Double> adcs = (List<Double>) map.get("adcs");
                    int unit = (int) map.get("unit");
                    int device_type = (int) map.get("device_type");
                    if (_delayTimer != null) {
                        _delayTimer.stop();
                        _delayTimer = null;
                    }
                    ICWeightUnit weightUnit = ICWeightUnit.valueOf(unit);
                    if (weightUnit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = weightUnit;
                        HashMap map1 = new HashMap();
                        map1.put("unit", unit);
                        map1.put("type",1);
                        postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, map1);
                    }

                    // Impedance with no weight in progress is only logged.
                    if (_weightData == null){

                        ICLoggerHandler.logWarn(device.getMacAddr(), "no weight data");

                    }else {
                        // With five values, the last is the main impedance and the first four go
                        // to imp2 to imp5 in order. With one value only imp is filled; any other
                        // count leaves the impedance fields as they were.
                        if (adcs.size() == 5) {
                            _weightData.imp = adcs.get(4);
                            _weightData.imp2 = adcs.get(0);
                            _weightData.imp3 = adcs.get(1);
                            _weightData.imp4 = adcs.get(2);
                            _weightData.imp5 = adcs.get(3);
                        }else if (adcs.size() == 1) {
                            _weightData.imp = adcs.get(0);
                        }

                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        // This default is overwritten below for device types 0x26 and 0xA6.
                        _weightData.bfa_type = ICCommon.getDefaultBFAType();
                        int sex = self.userInfo.sex.ordinal();
                        int height = self.userInfo.height;
                        int age = self.userInfo.age;
                        // BMI from the weight in kg and the user's height.
                        _weightData.bmi = ICAlgorithmManager.getBMI((float) _weightData.weight_kg, height);
                        // Only these two device types get the algorithm calculation here; the
                        // analysis type and electrode count follow from the number of impedance
                        // values.
                        if (device_type == 0x26 || device_type == 0xA6) {
                            _weightData.data_calc_type = 0;
                            if (adcs.size() == 5) {
                                _weightData.bfa_type = ICBFATypeWLA11;
                                _weightData.electrode = 8;
                            } else {
                                _weightData.bfa_type = ICBFATypeWLA09;
                                _weightData.electrode = 4;
                            }
                            ICAlgorithmManager.calc(userInfo, _weightData);
                        }
                        postUploadData(ICMeasureStepAdcResult, _weightData.clone());

                        // With heart-rate support the measurement stays open for a heart-rate
                        // packet. Otherwise it ends now, and _isCall makes any later heart-rate
                        // packet end the call.
                        if (_isSupportHR) {
                            postUploadData(ICMeasureStepHrStart, _weightData.clone());
                        } else {
                            _isCall = true;
                            postUploadData(ICMeasureStepMeasureOver, _weightData.clone());
                            _weightData = null;
                        }
                    }
                }else if (package_type == 0xA7) {
                    if (_delayTimer != null) {
                        _delayTimer.stop();
                        _delayTimer = null;
                    }
                    // A measurement already closed ends the whole call here.
                    if (_isCall == true){
                        return;
                    }
                    int stage = (int) map.get("data_type");
                    // Only data_type 0 carries the value that is recorded; other stages are
                    // skipped.
                    if (stage != 0){
                        continue;
                    }
                    _isCall = true;
                    int hr_value = (int) map.get("hr");
                    // The value goes into the measurement that the impedance branch left open,
                    // which is then closed.
                    _weightData.hr = hr_value;
                    postUploadData(ICMeasureStepHrResult, _weightData.clone());
                    postUploadData(ICMeasureStepMeasureOver, _weightData.clone());
                    _weightData = null;
                }else if (package_type == 0xCD) {
                    if (repeated) {
                        continue;
                    }
                    Map<String, Object> decode_weight = (Map<String, Object>) map.get("weight");
                    Map<String, Object> decode_coord = (Map<String, Object>) map.get("coord");
                    List<Double> adcs = (List<Double>) map.get("adcs");
                    int hr = (int) map.get("hr");
                    int time = (int) map.get("time");
                    int uint = (int) map.get("uint");
                    int alg_type = (int) map.get("alg_type");
                    int device_type = (int) map.get("device_type");
                    ICWeightHistoryData data = new ICWeightHistoryData();
                    // Starts from the user's analysis type; only device types 0x26, 0xA6, 0x24 and
                    // 0xA4 replace it below.
                    data.bfa_type = self.userInfo.bfaType;
                    // Impedance values map onto the fields the same way as in the live impedance
                    // branch.
                    if (adcs.size() == 5) {
                        data.imp = adcs.get(4);
                        data.imp2 = adcs.get(0);
                        data.imp3 = adcs.get(1);
                        data.imp4 = adcs.get(2);
                        data.imp5 = adcs.get(3);
                    }else if (adcs.size() == 1) {
                        data.imp = adcs.get(0);
                    }

                    data.hr = hr;

                    int dianji = (int)decode_weight.get("dianji");
                    int supportZx = (int)decode_weight.get("supportZx");
                    int supportPH = (int)decode_weight.get("supportPh");
                    int supportHR = (int)decode_weight.get("supportHr");
                    int precision_lb = (int)decode_weight.get("precision_lb");
                    int precision_kg = (int)decode_weight.get("precision_kg");
                    // In this record the weights are read as float, while the live weight packet
                    // gives double.
                    float weight_st_lb = (float)decode_weight.get("weight_st_lb");
                    int weight_st = (int)decode_weight.get("weight_st");
                    float weight_lb = (float)decode_weight.get("weight_lb");
                    int weight_g = (int)decode_weight.get("weight_g");
                    float weight_kg = (float)decode_weight.get("weight_kg");
                    int kg_scale_division = (int)decode_weight.get("kg_scale_division");
                    int lb_scale_division = (int)decode_weight.get("lb_scale_division");

                    int has_temperature = (int)decode_weight.get("has_temperature");

                    data.kg_scale_division = kg_scale_division;
                    data.lb_scale_division = lb_scale_division;
                    data.electrode = dianji == 1?8:4;
                    data.precision_kg = precision_kg;
                    data.precision_st_lb = precision_lb;
                    data.precision_lb = precision_lb;
                    data.weight_g = weight_g;
                    data.weight_kg = weight_kg;
                    data.weight_lb = weight_lb;
                    data.weight_st = weight_st;
                    data.weight_st_lb = weight_st_lb;
                    // The record keeps the time stored in the packet, not the time it was
                    // received.
                    data.time = time;
                    // Balance values are read only when the record reports balance support; unlike
                    // the live path, both sides come straight from the packet.
                    if (supportPH == 1) {
                        double percent_l = (double) decode_coord.get("weight_percent_l");
                        double percent_r = (double) decode_coord.get("weight_percent_r");
                        float weight_kg_l = (float) decode_coord.get("weight_kg_l");
                        float weight_kg_r = (float) decode_coord.get("weight_kg_r");
                        float weight_lb_l = (float) decode_coord.get("weight_lb_l");
                        float weight_lb_r = (float) decode_coord.get("weight_lb_r");
                        int weight_st_l = (int) decode_coord.get("weight_st_l");
                        int weight_st_r = (int) decode_coord.get("weight_st_r");
                        float weight_st_lb_l = (float) decode_coord.get("weight_st_lb_l");
                        float weight_st_lb_r = (float) decode_coord.get("weight_st_lb_r");
                        int precision = (int) decode_coord.get("precision");
                        int weight_g_l = (int) decode_coord.get("weight_g_l");
                        int weight_g_r = (int) decode_coord.get("weight_g_r");
                        int kg_scale_division2 = (int) decode_coord.get("kg_scale_division");
                        int lb_scale_division2 = (int) decode_coord.get("lb_scale_division");
                        ICWeightCenterData centerData = new ICWeightCenterData();

                        data.centerData = centerData;
                        centerData.left_weight_g = weight_g_l;
                        centerData.right_weight_g = weight_g_r;
                        centerData.kg_scale_division = kg_scale_division2;
                        centerData.lb_scale_division = lb_scale_division2;
                        centerData.isStabilized = true;
                        centerData.time = time;
                        centerData.leftPercent = percent_l;
                        centerData.rightPercent = percent_r;
                        centerData.left_weight_kg = weight_kg_l;
                        centerData.right_weight_kg = weight_kg_r;
                        centerData.left_weight_lb = weight_lb_l;
                        centerData.right_weight_lb = weight_lb_r;
                        centerData.left_weight_st = weight_st_l;
                        centerData.right_weight_st = weight_st_r;
                        centerData.left_weight_st_lb = weight_st_lb_l;
                        centerData.right_weight_st_lb = weight_st_lb_r;
                        centerData.precision_kg = precision;
                        centerData.precision_lb = precision;
                        centerData.precision_st_lb = precision;

                    }

                    // The default type set first is replaced at once. Device types 0x26 and 0xA6
                    // give calc type 0 and WLA11 or WLA09 by impedance count; 0x24 and 0xA4 give
                    // calc type 2 and WLA08.
                    if (device_type == 0x26 || device_type == 0xA6) {
                        data.data_calc_type = 0;
                        data.bfa_type = ICCommon.getDefaultBFAType();
                        data.bfa_type = adcs.size() == 5 ? ICBFATypeWLA11 : ICBFATypeWLA09;
                    }else if (device_type == 0x24 || device_type == 0xA4) {
                        data.data_calc_type = 2;
                        data.bfa_type = ICCommon.getDefaultBFAType();
                        data.bfa_type = ICBFATypeWLA08;
                    }
                    postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, data);
                }
            }

            // Logs the raw hex when a complete packet decodes to no maps.
            if (datas.size() == 0){
                ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packetData.data));
            }
        }else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError ){
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
        }
    }
    // Splits a pound value into whole stones and the remaining pounds
    private List toStLb(double lb){
        // Example: 150.5 lb gives 10 st and 10.5 lb. The cast truncates toward zero, so a negative
        // input such as -3 lb gives 0 st and -3 lb.
        int st = (int)(lb/14);
        List<Object> list = new ArrayList<>();
        list.add(st);
        lb-=st*14;
        list.add(lb);
        return list;
    }
    /**
     * Advances the with-response queue after a write result. Example: an object of three packets,
     * sent from index 0, moves to 1 and then 2 on the next results; at 3 it is removed and the
     * next object starts at index 0. An empty queue only resets the index and the busy flag.
     */
    private void writeNext(){
        List<byte[]> objs = null;
        if (_writeDatas.size() == 0) {
            _writeIndex = 0;
            _isWriting = false;
            return;
        }
        _writeIndex = (_writeIndex + 1);
        // _isWriting stays false if the queue has just emptied, so the next addWriteDatas sends at
        // once.
        _isWriting = false;

        objs = _writeDatas.get(0).datas;
        if (_writeIndex >= objs.size()) {
            _writeIndex = 0;
            _writeDatas.remove(0);
            if (_writeDatas.size() != 0) {
                objs = _writeDatas.get(0).datas;
            } else {
                objs = null;
            }
        }

        if (objs != null) {
            byte [] data = objs.get(_writeIndex);
            _isWriting = true;
            writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }

    }
    @Override
    public void initWorker() {
        // Resets the state and creates the codec before any data can arrive. A broadcast scale has
        // no link to set up, so it is reported connected at once and scanning starts; any other
        // scale is connected.
        _isConnected = false;
        _timer = null;
        _bWriteUser = false;
        _bStabilized = false;
        _isCall = false;
        _temperature = 0;
        _isSupportPH = false;
        _isSupportHR = false;
        // Writes use responses until characteristic discovery finds otherwise.
        _isWriteWithResp = true;
        _isWriting = false;
        _writeDatas = new ArrayList<>();
        _writeIndex = 0;
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleA4);
        if (self.scanInfo.communication_type == ICDeviceCommunicationTypeBroadcast) {
            postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
        }else {
            connect();
        }
    }


    @Override
    public void dealloc() {
        // Both timers are stopped before the base class release, so no timer callback posts after
        // it.
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        if (_timer != null) {
            _timer.stop();
            _timer = null;
        }
        super.dealloc();
    }

    @Override
    public void onUpdateUserInfo(ICUserInfo newUserInfo, ICUserInfo oldUserInfo){
        // The base class handles the change first; updateInfo then encodes and queues the profile
        // held in userInfo.
        super.onUpdateUserInfo(newUserInfo, oldUserInfo);
        updateInfo();
    }

    ///event handle
    @Override
    public void onBleStateChange(ICBleState state) {
        // Any adapter state change ends the worker, whatever the new state.
        postWorkerOver();
    }

    @Override
    public void onConnectState(ICDeviceConnectState state, Exception error) {
        // A connection starts the setup chain: services, characteristics, notifications, then user
        // info. Any other state stops both timers, resets the stable flag, ends the worker and
        // reports the disconnect.
        if (state == ICDeviceConnectStateConnected) {
            discoverServices();
        }else {
            if (_delayTimer != null) {
                _delayTimer.stop();
                _delayTimer = null;
            }
            if (_timer != null) {
                _timer.stop();
                _timer = null;
            }
            _bStabilized = false;
            postWorkerOver();
            postWorkerEvent(ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onWriteResult(String uuid, ICBleCharacteristicModel msg, Exception error) {
        // Runs for every write result, failed or not, so the queue keeps moving after a failed
        // write.
        writeNext();
    }

    @Override
    public void onUploadData(byte[] data, String uuid, ICBleCharacteristicModel msg, Exception error) {
        // Only notifications under the scale's service are fed to the codec.
        if (uuid.equalsIgnoreCase(SERVICE_UUID)) {
            ICBleProtocolPacketData packetData = _protocolHandler.addData(data);
            handlePacketData(packetData, msg.characteristic);
        }
    }
    @Override
    public void onDiscoverServices(List<String> services, Exception error){
        // The service list and error are not checked; the scale's service is always requested.
        discoverCharacteristics(SERVICE_UUID);
    }

    @Override
    public void onDiscoverCharacteristics(String serviceUUID, List<ICBleCharacteristicModel> characteristics, Exception error) {
        if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            for (ICBleCharacteristicModel ch:
                 characteristics) {
                if (ch.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID)) {
                    // If the property test matches write-without-response, writes switch to the
                    // unpaced mode and the search stops.
                    if ((ch.property & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                        _isWriteWithResp = false;
                        break;
                    }
                }
            }
            // Notifications are enabled whichever write mode was found.
            setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
        }
    }


    ///setNotification
    @Override
    public void onUpdateNotificationState(String uuid, ICBleCharacteristicModel msg, Exception error) {
        // User info is queued before _isConnected is set and the connected event is posted.
        updateInfo();
        _isConnected = true;
        postWorkerEvent(ICWUploadEventTypeConnected, null);
    }
    @Override
    public void onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        // Broadcast scales cannot take settings, and a connected scale must have finished setup.
        // Only the unit setting is applied, by storing it and resending user info; every other
        // code is answered as not supported.
        if (self.scanInfo.communication_type == ICDeviceCommunicationTypeBroadcast) {
            self.postFeedBackSettingEvent(eventId, ICSettingCallBackCodeFunctionIsNotSupport);
        }else  {
            if (_isConnected == false) {
                self.postFeedBackSettingEvent(eventId, ICSettingCallBackCodeFailed);
                return;
            }
            if (code == ICSettingPublishCodeSetScaleUnit) {
                ICWeightUnit unit = (ICWeightUnit) data;
                self.userInfo.weightUnit = unit;
                updateInfo();
            }
            self.postFeedBackSettingEvent(eventId, code == ICSettingPublishCodeSetScaleUnit ? ICSettingCallBackCodeSuccess : ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public void stop() {
        // A broadcast worker only has a scan to stop; bStop is set before the scan stops and the
        // worker ends.
        if (scanInfo.communication_type == ICDeviceCommunicationTypeBroadcast) {
            bStop = true;
            stopScan();
            postWorkerOver();
        }else {
            super.stop();
        }
    }

    @Override
    public void onScanDevice(ICBleUScanDeviceModel model) {
        // Advertisement manufacturer data goes through the same codec and handler as
        // notifications.
        if (model.manfactureData !=null){
            handlePacketData(_protocolHandler.addData(model.manfactureData), "A");
        }
    }
}
