/*
 * Decodes the manufacturer data of scanned broadcast-scale advertisements and turns each packet
 * into upload events: live weight, one final stable weight, body composition from impedance, heart
 * rate, temperature and left/right balance. onScanDevice passes the bytes to the broadcast
 * protocol handler, and handlePacketData branches on the decoded package_type. The branches share
 * mutable state (_weightData, _weightCenterData, _weightDataCopy and the _isCall/_bStabilized
 * flags) that carries one weighing from its first unstable reading to its single final result. A
 * stable reading is finalized by one of four things: a later impedance or heart-rate packet, a
 * balance packet, a return to unstable readings, or the 5-second timer armed by delayCall. Most
 * packet types also reconcile the scale's reported unit with the user's: switchable scales are
 * sent the user's unit in an app-broadcast advertisement, and all other scales have their unit
 * adopted into the user info.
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
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works by scanning rather than connecting. initWorker reports connected and starts the scan,
 * while stop and any Bluetooth state change end the worker.
 */
public class ICWeightScaleBroadcastWoker extends ICBaseWorker {

    /**
     * Decoder for incoming advertisement bytes; initWorker creates it for every device.
     */
    private ICBleProtocol _protocolHandler;
    /**
     * Encoder for outgoing unit-change advertisements. It is created only when _bSupportUnitChange
     * is set, and updateUnit returns early otherwise, so it is never used while null.
     */
    private ICBleProtocol _protocolHandlerApp;
    /**
     * Record being built for the current weighing. It is set to null after its final result is
     * posted, and the next weight packet that needs a record creates a fresh one.
     */
    private ICWeightData _weightData;
    /**
     * Balance record. It is created only once the final weight has been posted (timer,
     * stopDelayAndCall, or an impedance/heart-rate branch). It is cleared when a new unstable
     * reading starts or after a stable balance packet is posted, so balance results appear only
     * between those points.
     */
    private ICWeightCenterData _weightCenterData;
    /**
     * Holds the same object as _weightData at the moment a stable reading arrived, not a clone. It
     * survives _weightData being set to null and supplies the total weight from which the
     * right-hand share of a balance reading is derived.
     */
    private ICWeightData _weightDataCopy;
    /**
     * True once the final result of the current weighing has been posted. It stops that result
     * being posted twice, and it makes the 0xcb/0xab/0xa6 impedance packets and 0xa9 weight
     * updates return early.
     */
    private boolean _isCall;
    /**
     * True after the first stable packet of a weighing. Further stable packets then only re-arm
     * the timer, and the next unstable packet treats the weighing as finished.
     */
    private boolean _bStabilized;
    /**
     * Set only for device sub-type 2. It decides whether the scale is told the user's unit or the
     * user adopts the scale's unit.
     */
    private boolean _bSupportUnitChange;
    /**
     * Marks a unit-change advertisement as already sent, so checkWeight does not resend one on
     * every packet. checkWeight clears it once more than 2 seconds have passed since updateUnit
     * recorded its send time.
     */
    private boolean _bStartChange;
    /**
     * Last temperature decoded. It is copied into every final result because _weightData may be
     * recreated between the temperature packet and the final post.
     */
    private double _temperature;
    private int _nLastChangeUnitTime; // 上次修改单位 单位是秒

    /**
     * Called with the unit a packet reports; it has effect only on switchable scales. Example:
     * updateUnit sent at second 100. A mismatching packet at 102 gives 102 - 100 = 2, which is not
     * more than 2, so nothing is resent. At 103 the flag clears and the user's unit is sent again,
     * so a scale that keeps reporting another unit is re-sent about every three seconds.
     */
    private void checkWeight(ICConstant.ICWeightUnit unit) {
        if (_bSupportUnitChange == false) {
            return;
        }
        int now = (int)(System.currentTimeMillis() / 1000);
        if (now - _nLastChangeUnitTime > 2) {
            _bStartChange = false;
        }
        // Sends the user's unit, not the packet's, so the app setting is pushed to the scale.
        if (self.userInfo.weightUnit != unit && _bStartChange == false) {
            _bStartChange = true;
            updateUnit(self.userInfo.weightUnit);
        }
    }
    /**
     * Encodes a unit command with the app-broadcast protocol and advertises it. It also stores the
     * send time that checkWeight measures its 2-second window from.
     */
    private void updateUnit(ICConstant.ICWeightUnit unit) {
        if (_bSupportUnitChange == false) {
            return;
        }
        int now = (int)(System.currentTimeMillis() / 1000);
        _nLastChangeUnitTime = now;
        ICLoggerHandler.logInfo(device.getMacAddr(), "update weight unit:%s", unit);
        HashMap<String, Object> dic = new HashMap<>();

        // The MAC address goes into the command without its colon separators.
        dic.put("mac", scanInfo.macAddr.replace(":", ""));
        dic.put("type", 1 );
        dic.put("unit", unit.getValue());
        // Only the first encoded element is used; it is cast to byte[] and advertised.
        List list = _protocolHandlerApp.encodeData(dic, 1 );
        ICLoggerHandler.logInfo(self.device.macAddr, "update weight unit:"+  unit);
        postAdv((byte[]) list.get(0));
    }
    /**
     * Resets every flag and the timestamp so the worker starts with no weighing in progress. It
     * then reports connected and starts scanning; all data afterwards arrives through
     * onScanDevice.
     */
    @Override
    public void initWorker() {
        _isCall = false;
        _bStabilized = false;
        _bSupportUnitChange = false;
        _bStartChange = false;
        _temperature = 0;
        _nLastChangeUnitTime = 0;
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScale);
        // Sub-type 2 turns on unit switching and the encoder that updateUnit needs.
        if (self.scanInfo.deviceSubType == 2) {
            _bSupportUnitChange = true;
            _protocolHandlerApp = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerAppBoradcast);
        }
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        startScan();
    }

    /**
     * Only packets with perfect status are decoded. Error and verify-error packets are logged and
     * dropped, and any other status is ignored without a log. Only the first decoded map is used.
     * Each branch reads fields by key and casts them, which assumes the decoder supplies each key
     * with that type.
     */
    private void handlePacketData(ICBleProtocolPacketData packet, String ver) {
        if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
        } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List<Map<String, Object>> list = _protocolHandler.decodeData(packet.data, 0);
            if (list.size() > 0) {
                Map<String, Object> map = list.get(0);
                Integer packageType = (Integer) map.get("package_type");
                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(list));
                // 0xad carries its own state field: state 0 is handled as an unstable reading and
                // any other value as stable.
                if (packageType == 0xad) {
                    int state = (int) map.get("state");
                    int unitInt = (int) map.get("unit");
                    double w_kg = (double) map.get("weight_kg");
                    double w_lb = (double) map.get("weight_lb");
                    int w_st = (int) map.get("weight_st");
                    double w_st_lb = (double) map.get("weight_st_lb");
                    int weight_g = (int) map.get("weight_g");
                    Integer kg_scale_division = (Integer) map.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) map.get("lb_scale_division");
                    ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.valueOf(unitInt);
                    int precision_kg = (int) map.get("precision_kg");
                    int precision_lb = (int) map.get("precision_lb");
                    int isDianji = (int) map.get("dianji");
                    boolean supportZx = (int) map.get("supportZx") == 1;
                    boolean supportPh = (int) map.get("supportPh") == 1;
                    boolean supportHr = (int) map.get("supportHr") == 1;
                    // Unstable reading. If the previous weighing had stabilized but was never
                    // finalized, it is finalized here with BMI before a new weighing starts.
                    if (state == 0) {
                        if (_bStabilized) {
                            stopDelayCall();
                            if (_isCall == false) {
                                Integer height = userInfo.height;
                                _weightData.bmi = ICAlgorithmManager.getBMI((float) _weightData.weight_kg, height);
                                _weightData.isSupportHR = supportHr;
                                // Electrode count is 8 when the dianji flag is 1 and 4 otherwise;
                                // the same rule is used in each place below.
                                _weightData.electrode = isDianji == 1 ? 8 : 4;
                                _weightData.isStabilized = true;
                                _weightData.temperature = _temperature;
                                _weightData.time = System.currentTimeMillis() / 1000;
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                // Clearing the record makes the null check below start a fresh one
                                // for the new weighing.
                                _weightData = null;
                            }
                        }
                        // A new weighing begins, so the balance state is dropped and stale balance
                        // packets are ignored.
                        _isCall = false;
                        _bStabilized = false;
                        _weightCenterData = null;
                        _weightDataCopy = null;

                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }
                        checkWeight(unit);
                        // Non-switchable scale: the user follows the scale. The new unit is posted
                        // as a map with type 1 rather than as weight data; every branch below that
                        // syncs the unit repeats this pattern.
                        if (_bSupportUnitChange == false && unit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = unit;
                            HashMap<String, Object> dicWeightUnit = new HashMap <>();
                            dicWeightUnit.put("unit", unitInt);
                            dicWeightUnit.put("type", 1 );
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dicWeightUnit);
                        }

                        // Only a change of more than 0.0001 kg is republished. Identical repeated
                        // broadcasts return after isSupportHR is refreshed.
                        boolean changed = Math.abs(w_kg - _weightData.weight_kg) > 0.0001f;
                        _weightData.isSupportHR = supportHr;
                        if (changed == false) {
                            return;
                        }
                        _weightData.lb_scale_division = lb_scale_division;
                        _weightData.kg_scale_division = kg_scale_division;
                        _weightData.electrode = isDianji == 1 ? 8 : 4;
                        _weightData.precision_kg = precision_kg;
                        _weightData.precision_st_lb = precision_lb;
                        _weightData.precision_lb = precision_lb;
                        _weightData.weight_g = weight_g;
                        _weightData.weight_kg = w_kg;
                        _weightData.weight_lb = w_lb;
                        _weightData.weight_st = w_st;
                        _weightData.weight_st_lb = w_st_lb;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _weightData.isStabilized = false;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    } else {
                        checkWeight(unit);
                        if (_bSupportUnitChange == false && unit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = unit;
                            HashMap<String, Object> dicWeightUnit = new HashMap <>();
                            dicWeightUnit.put("unit", unitInt);
                            dicWeightUnit.put("type", 1 );
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dicWeightUnit);
                        }
                        // Each repeat of a stable reading restarts the 5-second timer. The final
                        // result is therefore posted 5 s after the last repeat, unless another
                        // packet finalizes it first.
                        if (_bStabilized) {
                            delayCall();
                            return;
                        }
                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }
                        // The return above guarantees _bStabilized is false here, so changed
                        // starts true and the first stable packet is always published.
                        boolean changed = !_bStabilized;
                        _bStabilized = true;
                        changed |= Math.abs(w_kg - _weightData.weight_kg) > 0.0001f;
                        if (changed == false) {
                            return;
                        }
                        _weightData.kg_scale_division = kg_scale_division;
                        _weightData.lb_scale_division = lb_scale_division;
                        _weightData.electrode = isDianji == 1 ? 8 : 4;
                        _weightData.precision_kg = precision_kg;
                        _weightData.precision_st_lb = precision_lb;
                        _weightData.precision_lb = precision_lb;
                        _weightData.weight_kg = w_kg;
                        _weightData.weight_g = weight_g;
                        _weightData.weight_lb = w_lb;
                        _weightData.weight_st = w_st;
                        _weightData.weight_st_lb = w_st_lb;
                        // The stable record is kept for the balance split in the 0xa4/0xa0
                        // branches.
                        _weightDataCopy = _weightData;
                        // For the weight-scale device type, the stable reading is final at once:
                        // it is posted with BMI, the balance record is created and _isCall is set.
                        // Other types post it and wait, through delayCall, for impedance, heart
                        // rate, balance or the timer.
                        if (self.scanInfo.type == ICConstant.ICDeviceType.ICDeviceTypeWeightScale) {
                            _weightData.isStabilized = true;
                            Integer height = userInfo.height;
                            _weightData.bmi = ICAlgorithmManager.getBMI((float) w_kg, height);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            _weightCenterData = new ICWeightCenterData();
                            _isCall = true;
                            _weightData = null;
                        } else {
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            delayCall();
                        }
                    }
                } else if (packageType == 0xce || packageType == 0xae) {
                    if (_bStabilized) {
                        stopDelayCall();
                        if (_isCall == false) {
                            _weightData.isStabilized = true;
                            _weightData.temperature = _temperature;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        }
                    }

                    _isCall = false;
                    _bStabilized = false;
                    if (_weightData == null) {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = userInfo.bfaType;
                    }
                    _weightCenterData = null;
                    _weightDataCopy = null;
                    boolean changed = false;
                    double w_kg0 = (double) map.get("weight_kg");
                    double w_lb0 = (double)  map.get("weight_lb");
                    Integer w_st0 =  (Integer)  map.get("weight_st");
                    double w_st_lb0 = (double)  map.get("weight_st_lb");
                    Integer w_g0 =  (Integer) map.get("weight_g");
                    Integer kg_scale_division0 = (Integer)  map.get("kg_scale_division");
                    Integer lb_scale_division0 = (Integer)  map.get("lb_scale_division");
                    // The single precision value in this layout is applied to kg, lb and st:lb
                    // alike.
                    Integer precision0 = (Integer)  map.get("precision");
                    Integer h_w_st = (Integer) map.get("has_temperature");
                    int unit0 = (Integer) map.get("unit");
                    ICConstant.ICWeightUnit unit1 = ICConstant.ICWeightUnit.valueOf(unit0);

                    checkWeight(unit1);
                    if (_bSupportUnitChange == false && unit1 != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit1;
                        HashMap<String, Object> dicWeightUnit = new HashMap <>();
                        dicWeightUnit.put("unit", unit0);
                        dicWeightUnit.put("type", 1 );
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dicWeightUnit);
                    }
                    if (packageType == 0xce) {
                        changed = Math.abs(w_kg0 - _weightData.weight_kg) > 0.0001f;
                        if (h_w_st == 1) { // 有温度数据
                            double w_st0_temperature = (double)  map.get("temperature");
                            // A temperature change of more than 0.001 counts as a change even when
                            // the weight is the same.
                            if (Math.abs(w_st0_temperature - _weightData.temperature) > 0.001f) {
                                _temperature = w_st0_temperature;
                                _weightData.temperature = w_st0_temperature;
                                changed = true;
                            }
                        }
                    } else {
                        changed = Math.abs(w_kg0 - _weightData.weight_kg) > 0.0001f;
                    }
                    if (changed) {
                        _weightData.weight_g = w_g0;
                        _weightData.kg_scale_division = kg_scale_division0;
                        _weightData.lb_scale_division = lb_scale_division0;
                        _weightData.precision_kg = precision0;
                        _weightData.precision_st_lb = precision0;
                        _weightData.precision_lb = precision0;
                        _weightData.weight_kg = w_kg0;
                        _weightData.weight_lb = w_lb0;
                        _weightData.weight_st = w_st0;
                        _weightData.weight_st_lb = w_st_lb0;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _weightData.isStabilized = false;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                } else if (packageType == 0xa9) {
                    int unitInt0 = (Integer) map.get("unit");
                    ICConstant.ICWeightUnit unit0 = ICConstant.ICWeightUnit.valueOf(unitInt0);
                    checkWeight(unit0);
                    if (_bSupportUnitChange == false && unit0 != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit0;
                        HashMap<String, Object> dicWeightUnit = new HashMap <>();
                        dicWeightUnit.put("unit", unitInt0);
                        dicWeightUnit.put("type", 1 );
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dicWeightUnit);
                    }
                    if (_isCall) {
                        return;
                    }
                    double temperature0 = (double) map.get("temperature");
                    double w_kg0 = (double) map.get("weight_kg");
                    double w_lb0 = (double) map.get("weight_lb");
                    Integer w_st0 = (Integer) map.get("weight_st");
                    double w_st_lb0 = (double) map.get("weight_st_lb");
                    Integer w_g0 = (Integer) map.get("weight_g");
                    Integer kg_scale_division0 = (Integer) map.get("kg_scale_division");
                    Integer lb_scale_division0 = (Integer) map.get("lb_scale_division");
                    Integer precision0 = (Integer) map.get("precision");
                    if (_weightData == null) {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = userInfo.bfaType;
                    }
                    // Temperature is stored before the weight check, so it is kept even when the
                    // packet is not republished.
                    _temperature = temperature0;
                    _weightData.temperature = temperature0;
                    if (!(Math.abs(w_kg0 - _weightData.weight_kg) > 0.0001f)) {
                        return;
                    }
                    _weightData.weight_g = w_g0;
                    _weightData.kg_scale_division = kg_scale_division0;
                    _weightData.lb_scale_division = lb_scale_division0;
                    _weightData.precision_kg = precision0;
                    _weightData.precision_st_lb = precision0;
                    _weightData.precision_lb = precision0;
                    _weightData.weight_kg = w_kg0;
                    _weightData.weight_lb = w_lb0;
                    _weightData.weight_st = w_st0;
                    _weightData.weight_st_lb = w_st_lb0;
                    _weightData.isStabilized = false;
                    _weightData.time = System.currentTimeMillis() / 1000;
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                } else if (packageType == 0xca || packageType == 0xaa) {
                    int unitInt0 = (Integer) map.get("unit");
                    ICConstant.ICWeightUnit unit0 = ICConstant.ICWeightUnit.valueOf(unitInt0);
                    checkWeight(unit0);
                    if (_bSupportUnitChange == false && unit0 != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit0;
                        HashMap<String, Object> dicWeightUnit = new HashMap <>();
                        dicWeightUnit.put("unit", unitInt0);
                        dicWeightUnit.put("type", 1 );
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dicWeightUnit);
                    }
                    if (_bStabilized) {
                        delayCall();
                        return;
                    }
                    if (_weightData == null) {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = userInfo.bfaType;
                    }
                    double w_kg0 = (double) map.get("weight_kg");
                    double w_lb0 = (double) map.get("weight_lb");
                    Integer w_st0 = (Integer) map.get("weight_st");
                    double w_st_lb0 = (double) map.get("weight_st_lb");
                    Integer w_g0 = (Integer) map.get("weight_g");
                    Integer kg_scale_division0 = (Integer) map.get("kg_scale_division");
                    Integer lb_scale_division0 = (Integer) map.get("lb_scale_division");
                    Integer precision0 = (Integer) map.get("precision");
                    Integer h_w_st = (Integer) map.get("has_temperature");
                    // As in the 0xad path, _bStabilized is false at this point, so changed always
                    // starts true.
                    boolean changed = !_bStabilized;
                    _bStabilized = true;
                    if (packageType == 0xca) {
                        if (Math.abs(w_kg0 - _weightData.weight_kg) > 0.0001f) {
                            changed = true;
                        }
                        if (h_w_st == 1) { // 有温度数据
                            double w_st0_temperature = (double) map.get("temperature");
                            if (Math.abs(w_st0_temperature - _weightData.temperature) > 0.001f) {
                                _temperature = w_st0_temperature;
                                _weightData.temperature = w_st0_temperature;
                                changed = true;
                            }
                        }
                    } else if (Math.abs(w_kg0 - _weightData.weight_kg) > 0.0001f) {
                        changed = true;
                    }
                    if (changed == false) {
                        return;
                    }
                    _weightData.weight_g = w_g0;
                    _weightData.kg_scale_division = kg_scale_division0;
                    _weightData.lb_scale_division = lb_scale_division0;
                    _weightData.precision_kg = precision0;
                    _weightData.precision_st_lb = precision0;
                    _weightData.precision_lb = precision0;
                    _weightData.weight_kg = w_kg0;
                    _weightData.weight_lb = w_lb0;
                    _weightData.weight_st = w_st0;
                    _weightData.weight_st_lb = w_st_lb0;
                    _weightDataCopy = _weightData;
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    // Arms the 5-second timer with a snapshot of this record.
                    delayCall();
                } else if (packageType == 0xcb || packageType == 0xab) { // 阻抗等信息
                    // Impedance that arrives after the result has been posted is dropped.
                    if (_isCall) {
                        return;
                    }
                    // In this layout the fields sit in a nested map under the "data" key.
                    Map<String, Object> child = (Map <String, Object>) map.get("data");
                    int unitInt0 = (Integer) child.get("unit");
                    ICConstant.ICWeightUnit unit0 = ICConstant.ICWeightUnit.valueOf(unitInt0);
                    checkWeight(unit0);
                    if (_bSupportUnitChange == false && unit0 != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit0;
                        HashMap<String, Object> dicWeightUnit = new HashMap <>();
                        dicWeightUnit.put("unit", unitInt0);
                        dicWeightUnit.put("type", 1 );
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dicWeightUnit);
                    }
                    double adc0 = (double) child.get("adc");
                    // A zero or negative adc changes nothing, so a pending timer still posts the
                    // weight on its own.
                    if (adc0 > 0) {
                        // Values over 1500 are scaled down by ten: for example, 5230 becomes
                        // 523.0, while 1500 itself is kept.
                        if (adc0 > 1500) {
                            adc0 /= 10.0;
                        }
                        // Impedance can be attached only while a record exists, that is, after a
                        // weight and before the weighing was finalized.
                        if (_weightData == null) {
                            return;
                        }
                        // Cancelling the timer keeps the earlier weight-only snapshot from being
                        // posted after this fuller result.
                        stopDelayCall();
                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.bfa_type = userInfo.bfaType;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _isCall = true;
                        _weightData.imp = adc0;
                        // calc receives the user info and the record after imp, bfa_type and
                        // temperature are set, and before the clone is posted.
                        ICAlgorithmManager.calc(userInfo, _weightData );
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        // _weightDataCopy still references this object, so later balance packets
                        // can still split its weight.
                        _weightData = null;
                        _weightCenterData = new ICWeightCenterData();
                    }
                } else if (packageType == 0xaf) {
                    int unit0 = (int) map.get("unit");
                    double adc0 = (double) map.get("adc");
                    int hr = (int) map.get("hr");
                    ICConstant.ICWeightUnit unit1 = ICConstant.ICWeightUnit.valueOf(unit0);
                    checkWeight(unit1);
                    if (_bSupportUnitChange == false && unit1 != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit1;
                        HashMap<String, Object> dicWeightUnit = new HashMap <>();
                        dicWeightUnit.put("unit", unit0);
                        dicWeightUnit.put("type", 1 );
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dicWeightUnit);
                    }
                    if (_weightData == null) {
                        return;
                    }
                    int sex = userInfo.sex.ordinal();
                    Integer height = userInfo.height;
                    Integer age = userInfo.age;
                    // BMI uses the weight already stored in the record, not a value from this
                    // packet.
                    float weight = (float) _weightData.weight_kg;
                    _weightData.hr = hr;
                    _weightData.bfa_type = userInfo.bfaType;
                    _weightData.bmi = ICAlgorithmManager.getBMI(weight, height);
                    _weightData.isStabilized = true;
                    _weightData.temperature = _temperature;
                    _weightData.time = System.currentTimeMillis() / 1000;
                    _isCall = true;

                    // Same scaling rule as 0xcb/0xab, but imp is stored even when it is zero or
                    // negative.
                    if (adc0 > 1500) {
                        adc0 /= 10.0;
                    }
                    _weightData.imp = adc0;
                    // With impedance, calc runs before posting; without it, weight, BMI and heart
                    // rate are posted unchanged. Either way the weighing ends and the balance
                    // record is created.
                    if (adc0 > 0 ) {
                        stopDelayCall();
                        ICAlgorithmManager.calc(userInfo, _weightData);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        _weightData = null;
                        _weightCenterData = new ICWeightCenterData();
                    } else {
                        stopDelayCall();
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        _weightData = null;
                        _weightCenterData = new ICWeightCenterData();
                    }
                } else if (packageType == 0xa6) {
                    if (_isCall) {
                        return;
                    }
                    int unitInt0 = (Integer) map.get("unit");
                    ICConstant.ICWeightUnit unit0 = ICConstant.ICWeightUnit.valueOf(unitInt0);
                    checkWeight(unit0);
                    if (_bSupportUnitChange == false && unit0 != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit0;
                        HashMap<String, Object> dicWeightUnit = new HashMap <>();
                        dicWeightUnit.put("unit", unitInt0);
                        dicWeightUnit.put("type", 1 );
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dicWeightUnit);
                    }
                    double adc0 = (double) map.get("adc");
                    int bfaType0 = (int) map.get("bfaType");
                    Integer hr = (Integer) map.get("hr");
                    ICConstant.ICBFAType bfaType = userInfo.bfaType;
                    // A nonzero bfaType in the packet overrides the user's setting for this record
                    // only.
                    if (bfaType0 != 0) {
                        bfaType = ICCommon.getBFAType(bfaType0);
                    }
                    if (_weightData == null) {
                        return;
                    }
                    stopDelayCall();
                    _weightData.imp = adc0;
                    _weightData.hr = hr;
                    // Values of 1500 or more are mapped through ((10*weight_kg)^-0.4 -
                    // (imp-1000)^0.6)^10, using the stored weight. The result is then divided by
                    // ten only if it exceeds 1500. Values below 1500 go to calc unchanged.
                    if (_weightData.imp >= 1500) {
                        double a = 10 * _weightData.weight_kg;
                        double b = -0.4;
                        double c = _weightData.imp - 1000;
                        double d = 0.6;
                        double e = 10;
                        double imp0 = Math.pow((Math.pow(a, b) - Math.pow(c, d)), e);
                        _weightData.imp = imp0;
                    }
                    if (_weightData.imp > 1500) {
                        _weightData.imp = _weightData.imp / 10;
                    }
                    _weightData.isStabilized = true;
                    _weightData.temperature = _temperature;
                    _weightData.time = System.currentTimeMillis() / 1000;
                    _isCall = true;
                    // Assigned after the record's creation-time default, so calc sees the type
                    // chosen above.
                    _weightData.bfa_type = bfaType;
                    ICAlgorithmManager.calc(userInfo, _weightData);
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    _weightData = null;
                    _weightCenterData = new ICWeightCenterData();
                }  else if (packageType == 0xa4) {
                    if (_weightDataCopy != null && !_isCall && _bStabilized) {
                        stopDelayAndCall();
                    }
                    // Both a posted weighing (the balance record) and its stable total are needed
                    // to split the weight.
                    if (_weightCenterData == null || _weightDataCopy == null) {
                        return;
                    }
                    double w0_l_kg = (double)  map.get("weight_kg_l");
                    double w0_l_lb = (double)  map.get("weight_lb_l");
                    int w0_l_st = (Integer) map.get("weight_st_l");
                    double w0_l_st_lb = (double)  map.get("weight_st_lb_l");
                    double w0_r_kg = (double)  map.get("weight_kg_r");
                    double w0_r_lb = (double)  map.get("weight_lb_r");
                    int w0_r_st = (Integer) map.get("weight_st_r");
                    double w0_r_st_lb = (double)  map.get("weight_st_lb_r");
                    int precision0 = (Integer)  map.get("precision");
                    double percent_l = (double)  map.get("weight_percent_l");
                    double percent_r = (double)  map.get("weight_percent_r");
                    Integer weight_g_l0 = (Integer)  map.get("weight_g_l");
                    Integer weight_g_r0 = (Integer)  map.get("weight_g_r");
                    Integer kg_scale_division0 = (Integer)  map.get("kg_scale_division");
                    Integer lb_scale_division0 = (Integer)  map.get("lb_scale_division");
                    _weightCenterData.isStabilized = true;
                    // Only the left side comes from the packet; the right side is the rest of the
                    // stable total. Example: a total of 70.0 kg with a left of 32.5 kg gives a
                    // right of 37.5 kg.
                    double s_kg = _weightDataCopy.weight_kg - w0_l_kg;
                    _weightCenterData.left_weight_g = weight_g_l0;
                    _weightCenterData.right_weight_g = weight_g_r0;
                    _weightCenterData.kg_scale_division = kg_scale_division0;
                    _weightCenterData.lb_scale_division = lb_scale_division0;
                    _weightCenterData.time = System.currentTimeMillis() / 1000;


                    _weightCenterData.leftPercent = percent_l;
                    _weightCenterData.rightPercent = percent_r;

                    _weightCenterData.left_weight_kg = w0_l_kg;
                    _weightCenterData.right_weight_kg = s_kg;


                    // Left lb is converted from left kg at the packet's precision, and right lb is
                    // the total's lb minus it, so the two sides add up to the total's lb.
                    double l_lb = ICCommon.kg2lb(w0_l_kg, precision0);
                    double s_lb = _weightDataCopy.weight_lb - l_lb;
                    // toStLb returns a list of [whole stones as int, remaining pounds as double],
                    // read back by index.
                    List stLbList = toStLb(s_lb);
                    double s_stlb = (double) stLbList.get(1);
                    int s_st = (int) stLbList.get(0);


                    stLbList = toStLb(l_lb);
                    double stb = (double) stLbList.get(1);
                    int st = (int) stLbList.get(0);

                    _weightCenterData.left_weight_lb = l_lb;
                    _weightCenterData.right_weight_lb = s_lb;


                    _weightCenterData.left_weight_st =st;
                    _weightCenterData.right_weight_st = s_st;

                    _weightCenterData.left_weight_st_lb = stb;
                    _weightCenterData.right_weight_st_lb = s_stlb;

                    _weightCenterData.precision_kg = precision0;
                    _weightCenterData.precision_lb = precision0;
                    _weightCenterData.precision_st_lb = precision0;
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                    // Only one stable balance result is posted per weighing; later balance packets
                    // return at the null check above.
                    _weightCenterData = null;
                } else if (packageType == 0xa0) {
                    if (_weightDataCopy != null && !_isCall && _bStabilized) {
                        stopDelayAndCall();
                    }
                    if (_weightCenterData == null || _weightDataCopy == null) {
                        return;
                    }
                    double w0_l_kg = (double)  map.get("weight_kg_l");
                    double w0_l_lb = (double)  map.get("weight_lb_l");
                    int w0_l_st = (Integer) map.get("weight_st_l");
                    double w0_l_st_lb = (double)  map.get("weight_st_lb_l");
                    double w0_r_kg = (double)  map.get("weight_kg_r");
                    double w0_r_lb = (double)  map.get("weight_lb_r");
                    int w0_r_st = (Integer) map.get("weight_st_r");
                    double w0_r_st_lb = (double)  map.get("weight_st_lb_r");
                    int precision0 = (Integer)  map.get("precision");
                    double percent_l = (double)  map.get("weight_percent_l");
                    double percent_r = (double)  map.get("weight_percent_r");
                    Integer weight_g_l0 = (Integer)  map.get("weight_g_l");
                    Integer weight_g_r0 = (Integer)  map.get("weight_g_r");
                    Integer kg_scale_division0 = (Integer)  map.get("kg_scale_division");
                    Integer lb_scale_division0 = (Integer)  map.get("lb_scale_division");

                    // A packet is republished only when the left weight moves by at least 0.001 kg
                    // from the last posted left value.
                    double delta = Math.abs(w0_l_kg - _weightCenterData.left_weight_kg);
                    if (delta < 0.001) {
                        return;
                    }

                    double s_kg = _weightDataCopy.weight_kg - w0_l_kg;
                    _weightCenterData.isStabilized = false;
                    _weightCenterData.left_weight_g = weight_g_l0;
                    _weightCenterData.right_weight_g = weight_g_r0;
                    _weightCenterData.kg_scale_division = kg_scale_division0;
                    _weightCenterData.lb_scale_division = lb_scale_division0;
                    _weightCenterData.time = System.currentTimeMillis() / 1000;


                    _weightCenterData.leftPercent = percent_l;
                    _weightCenterData.rightPercent = percent_r;

                    _weightCenterData.left_weight_kg = w0_l_kg;
                    _weightCenterData.right_weight_kg = s_kg;


                    double l_lb = ICCommon.kg2lb(w0_l_kg, precision0);
                    double s_lb = _weightDataCopy.weight_lb - l_lb;
                    List stLbList = toStLb(s_lb);
                    double s_stlb = (double) stLbList.get(1);
                    int s_st = (int) stLbList.get(0);


                    stLbList = toStLb(l_lb);
                    double stb = (double) stLbList.get(1);
                    int st = (int) stLbList.get(0);

                    _weightCenterData.left_weight_lb = l_lb;
                    _weightCenterData.right_weight_lb = s_lb;


                    _weightCenterData.left_weight_st =st;
                    _weightCenterData.right_weight_st = s_st;

                    _weightCenterData.left_weight_st_lb = stb;
                    _weightCenterData.right_weight_st_lb = s_stlb;

                    _weightCenterData.precision_kg = precision0;
                    _weightCenterData.precision_lb = precision0;
                    _weightCenterData.precision_st_lb = precision0;

                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                }

            } else {
                // Decoding produced no maps; the raw bytes are logged in hex.
                ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packet.data));
            }
        } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
        }
    }

    /**
     * Splits a pound value into whole stones of 14 lb and the pounds left over. Example: 150.0 lb
     * gives 10 st and 10.0 lb. The int cast truncates toward zero, so -3.0 gives 0 st and -3.0 lb.
     */
    private List toStLb(double weight) {
        int st = (int)(weight / 14.0);
        double stlb = weight - st * 14;

        List<Object> list = new ArrayList<>();
        list.add(st);
        list.add(stlb);
        return list;
    }

    @Override
    public void stop() {
        // Sets the stop flag, ends scanning and reports the worker finished.
        bStop = true;
        stopScan();
        postWorkerOver();
    }

    /**
     * Arms, or re-arms, a 5-second timer that posts the final result; it returns false without
     * arming once the result is out. The snapshot is cloned now, so later changes to _weightData
     * never reach the posted result. It requires _weightData to be non-null whenever _isCall is
     * false.
     */
    public boolean delayCall() {
        if (_isCall) {
            return false;
        }
        stopDelayCall();
        ICWeightData tempData = _weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = _temperature;
        Integer height = userInfo.height;

        tempData.bmi = ICAlgorithmManager.getBMI((float) _weightData.weight_kg, height);
        tempData.time = System.currentTimeMillis() / 1000;
        _delayTimer = ICTimer.create(5 * 1000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onCallBack() {
                // The timer runs once: it stops and releases itself before posting.
                if (_delayTimer != null) {
                    _delayTimer.stop();
                    _delayTimer = null;
                }
                // Sets _isCall and creates the balance record, but leaves _weightData set, so 0xaf
                // can still post afterwards.
                _isCall = true;
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
                _weightCenterData = new ICWeightCenterData();
            }
        });
        _delayTimer.start();

        return true;
    }

    /**
     * Posts the pending stable result immediately instead of waiting, using the same snapshot as
     * delayCall. It then ends the weighing by clearing _weightData. The balance branches call it
     * only when _weightDataCopy is set, _isCall is false and _bStabilized is true.
     */
    public void stopDelayAndCall() {
        if (_isCall) {
            return;
        }
        stopDelayCall();
        ICWeightData tempData = _weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = _temperature;

        Integer height = userInfo.height;
        tempData.bmi = ICAlgorithmManager.getBMI((float) _weightData.weight_kg, height);
        tempData.time = System.currentTimeMillis() / 1000;
        _isCall = true;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
        _weightCenterData = new ICWeightCenterData();
        _weightData = null;
    }

    /**
     * Cancels the pending timer; it does nothing when none is armed.
     */
    public void stopDelayCall() {
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer =null;
        }
    }

    /**
     * Pending finalize timer from delayCall; null when none is armed.
     */
    private ICTimer _delayTimer;
    @Override
    public void onScanDevice(ICBleUScanDeviceModel model) {
        // Advertisements without manufacturer data are ignored. Every other advertisement's bytes
        // go through addData, and the packet it returns is handled whatever its status.
        if (model.manfactureData != null) {
            ICBleProtocolPacketData packet = _protocolHandler.addData(model.manfactureData);
            handlePacketData(packet, "A");
        }

    }

    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        // Any Bluetooth state change ends the worker, whatever the new state is.
        postWorkerOver();
    }
    @Override
    public  void onUpdateUserInfo(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        // After the base class takes the new user info, a changed unit is sent to the scale.
        // updateUnit returns early for scales that cannot switch.
        super.onUpdateUserInfo(newUserInfo, oldUserInfo);
        if (newUserInfo.weightUnit != oldUserInfo.weightUnit) {
            updateUnit(newUserInfo.weightUnit);
        }
    }
    @Override
    public void onSettingCmdEvent(Integer callbackId, ICSettingPublishEvent.ICSettingPublishCode code, Object extra) {
        // Only set-scale-unit on a switchable scale succeeds; any other code, or a non-switchable
        // scale, gets a not-supported reply. Asking for the current unit reports success without
        // sending anything.
        if (_bSupportUnitChange && code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant.ICWeightUnit unit = (ICConstant.ICWeightUnit) extra;
            if (self.userInfo.weightUnit == unit) {
                postFeedBackSettingEvent(callbackId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else {
                // The user's unit is updated before sending, because checkWeight resends
                // userInfo.weightUnit; otherwise the next mismatching packet would push the old
                // unit back.
                self.userInfo.weightUnit = unit;
                updateUnit(unit);
                postFeedBackSettingEvent(callbackId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            }
        } else {
            self.postFeedBackSettingEvent(callbackId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }
    @Override
    public void dealloc() {
        // Cancels a pending timer before the base class cleans up, so it cannot fire afterwards.
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }
}
