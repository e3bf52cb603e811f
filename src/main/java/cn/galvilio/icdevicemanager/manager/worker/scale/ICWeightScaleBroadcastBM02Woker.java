/*
 * Turns scale advertisement data, received only through scanning, into live weight, final result,
 * body-composition and left/right balance events. initWorker builds the scale protocol decoder and
 * starts a scan. onScanDevice cuts an 8-byte payload out of each advertisement's manufacturer
 * data, feeds it to the decoder, and handlePacketData dispatches each decoded item by its package
 * type. Shared fields carry one measurement through its life: live weight packets update
 * _weightData, a 0xCA/0xAA packet sets _bStabilized and arms a 5-second delayCall timer, and a
 * final stabilized result is posted under the _isCall guard by that timer, by an impedance or
 * result packet, or early by stopDelayAndCall when balance data arrives. A final post also creates
 * _weightDataCentenr, which lets left/right splits be reported against the stable totals kept in
 * _weightDataCopy.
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
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All results reach listeners through postWorkerEvent. The only event posted that is not
 * UploadData is Connected, which initWorker sends at start.
 */
public class ICWeightScaleBroadcastBM02Woker extends ICBaseWorker {

    private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_READ_UUID = "0000FFB3-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";


    //协议处理
    private ICBleProtocol _protocolHandler;

    private Map<String,Object> _points;
    private boolean _is_get_point;
    private int _point_kg ;
    private int _point_lb ;
    private int _point_st ;
    private int _point_src ;

    /**
     * The measurement being built. It is set to null after a final post and created again, with
     * the user's bfaType, by the next weight packet that needs it.
     */
    private ICWeightData _weightData;
    /**
     * Balance (left/right) record. It is non-null only from a final post until the stable split is
     * posted or a 0xCE/0xAE packet resets it, and while it is null every balance branch skips its
     * item.
     */
    private ICWeightCenterData _weightDataCentenr ;
    /**
     * Holds the same object as _weightData at the stable packet, not a clone. It keeps those
     * totals after _weightData is set to null, so right-side values can be derived from them.
     */
    private ICWeightData _weightDataCopy ;


    /**
     * True once the final result of the current measurement is posted. It blocks further finals,
     * impedance and result items, and 0xA9 packets, and only a 0xCE/0xAE packet or initWorker
     * clears it.
     */
    private boolean _isCall;
    /**
     * Pending delayed final post, or null when none is armed.
     */
    private ICTimer _dealyTimer;


    // write data
    private boolean _bWriteWithResp;
    private boolean _isWriting;
    private ArrayList<ICBleWriteDataObject> _writeDatas;
    private Integer _writeIndex;

    /**
     * Last temperature seen. It is kept here so it survives _weightData being replaced, and it is
     * copied into every stabilized result.
     */
    private double _temperature;
    private boolean _bWriteUser;
    /**
     * Set by the first 0xCA/0xAA packet of a weighing and cleared by the next 0xCE/0xAE packet.
     */
    private boolean _bStabilized;
    /**
     * Set by a 0x10 item for the rest of the worker's life, and cleared only by initWorker. When
     * true, body composition is computed in the app from impedance, and the scale's own 0xFE/0xFB
     * results are ignored.
     */
    private boolean _is_app_calc ;


    /**
     * 获取设备Type
     * @return type
     */
    private Integer getDeviceType(){

        // Codes: fat scale and balance give 0 over broadcast and 2 over connection; the
        // temperature fat scale gives 1 and 3; any other type gives 0. For example, a temperature
        // fat scale with connect communication returns 3.
        Integer deviceType = 0;
        switch (scanInfo.type) {
            case ICDeviceTypeFatScale: {
                deviceType = 0;
                if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    deviceType = 2;
                }

            }
            break;
            case ICDeviceTypeFatScaleWithTemperature: {
                deviceType = 1;
                if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    deviceType = 3;
                }
            }
            break;
            case ICDeviceTypeBalance: {
                deviceType = 0;
                if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    deviceType = 2;
                }
            }
            break;
            default:
                deviceType = 0;
                break;
        }
        return deviceType;
    }

    /**
     * Only a complete (Perfect) packet is decoded. Imperfect packets are left alone so the decoder
     * can keep collecting fragments from later scans, and Error and VerifyError packets are only
     * logged.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData , String mac){
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // One packet can decode to several items, which are handled in order. "continue" skips
            // to the next item, while "return" drops all remaining items of the packet.
            List<Map<String, Object>> decodeData = _protocolHandler.decodeData(packetData.data, 0);
            for (Map<String, Object> decodeItem : decodeData) {
                Integer packageType = (Integer) decodeItem.get("package_type");
                // The whole decoded list is logged once per item, so a packet with three items
                // logs it three times.
                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(decodeData));
                switch (packageType.intValue()) {
                    case 0xCE://206		 广播数据
                    case 0xAE://174   广播数据
                    {
                        // Reaching this point after a stable packet means a new weighing has
                        // begun. If no final result was posted yet, the pending stable weight is
                        // flushed now as the final result instead of waiting for the timer.
                        if (_bStabilized) {
                            stopDelayCall();
                            if (_isCall == false) {
                                if (_weightData != null) {
                                    _weightData.isStabilized = true;
                                    _weightData.temperature=_temperature;
                                    _weightData.time = System.currentTimeMillis() / 1000L;
                                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                }
                            }
                            // Dropped even when already posted, so the new weighing starts from a
                            // fresh object below.
                            _weightData = null;
                        }
                        // Per-measurement state resets here. Clearing the center and copy makes
                        // balance packets skip until the next final post.
                        _isCall = false;
                        _bStabilized = false;
                        _weightDataCentenr = null;
                        _weightDataCopy = null;
                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }
                        double weight_kg = (Double) decodeItem.get("weight_kg");
                        double weight_lb = (Double) decodeItem.get("weight_lb");
                        Integer weight_st = (Integer) decodeItem.get("weight_st");
                        double weight_st_lb = (Double) decodeItem.get("weight_st_lb");
                        Integer precision = (Integer) decodeItem.get("precision");
                        Integer weight_g = (Integer) decodeItem.get("weight_g");
                        Integer kg_scale_division = (Integer) decodeItem.get("kg_scale_division");
                        Integer lb_scale_division = (Integer) decodeItem.get("lb_scale_division");
                        Integer has_temperature = (Integer) decodeItem.get("has_temperature");
                        boolean update = false;
                        // 0xCE may carry a temperature; 0xAE carries weight only.
                        if (packageType == 0xCE) {
                            // Only a change above 0.0001 kg counts. For example, 70.00 then 70.00
                            // posts nothing, and 70.00 then 70.05 posts.
                            if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                                update = true;
                            }
                            if (has_temperature == 1) {
                                double temperature = (Double) decodeItem.get("temperature");
                                // A temperature change above 0.001 on its own forces a post, and
                                // it also updates _temperature for later final results.
                                if (Math.abs(temperature - _weightData.temperature) > 0.001f) {
                                    update = true;
                                    _temperature = temperature;
                                    _weightData.temperature = temperature;
                                }
                            }
                        } else {
                            if(Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f){
                                update = true;
                            }
                        }
                        if (update) {
                            _weightData.weight_g = weight_g;
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            // The single decoded precision is used for kg, lb and st:lb alike.
                            _weightData.precision_kg = precision;
                            _weightData.precision_st_lb = precision;
                            _weightData.precision_lb = precision;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            _weightData.time = System.currentTimeMillis() / 1000L;
                            // Posted as a live (unstable) reading. A clone is sent so later
                            // changes to _weightData do not reach listeners.
                            _weightData.isStabilized = false;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        }
                    }
                    break;

                    case 0xCB://203 广播数据
                    case 0xAB://171   广播数据
                    {
                        // Once the final result is out, impedance and result items are skipped
                        // until a 0xCE/0xAE packet starts a new weighing.
                        if (_isCall) {
                            continue;
                        }
                        Integer dataType = (Integer) decodeItem.get("type");
                        Map<String, Object> castData = (Map<String, Object>) decodeItem.get("data");
                        // 0xFD and 0xA001 report impedance progress in "state". State 1 carries an
                        // impedance in "adc", and state 2 finalizes the weight with BMI only.
                        if (dataType == 0xFD || dataType == 0xa001) {
                            if (_weightData != null) {
                                Integer in_step = (Integer) castData.get("state");
                                if (in_step == 1) {
                                    double imp = (Double) castData.get("adc");
                                    Integer sex = userInfo.sex.ordinal();
                                    Integer height = userInfo.height;
                                    Integer age = userInfo.age;
                                    float weight_kg = (float) _weightData.weight_kg;
                                    // In app-calc mode BMI is always refreshed. A final post
                                    // happens only when the impedance is positive; zero or
                                    // negative is just logged while waiting for a later packet.
                                    if (_is_app_calc) {
                                        _weightData.bmi = ICAlgorithmManager.getBMI(weight_kg, height);
                                        if (imp > 0) {
                                            stopDelayCall();
                                            _weightData.isStabilized = true;
                                            _weightData.temperature=_temperature;
                                            _weightData.time = System.currentTimeMillis() / 1000L;
                                            _weightData.imp = imp;
                                            // Fills the body-composition fields of _weightData
                                            // from userInfo and the impedance stored just above.
                                            ICAlgorithmManager.calc(userInfo, _weightData);
                                            _isCall = true;
                                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                            _weightData = null;
                                            // A new center record opens balance reporting for this
                                            // finished measurement.
                                            _weightDataCentenr = new ICWeightCenterData();
                                        } else {
                                            ICLoggerHandler.logInfo(device.getMacAddr(), "imp...");
                                        }

                                    } else {
                                        // In scale-calc mode only the impedance is kept; the
                                        // scale's own 0xFE items fill in the metrics and post the
                                        // result.
                                        _weightData.imp = imp;
                                    }
                                } else if (in_step == 2) {
                                    if (_isCall == true) {
                                        continue;
                                    }
                                    // Finalizing here makes any armed 5-second timer redundant, so
                                    // it is cancelled first.
                                    stopDelayCall();
                                    Integer height = userInfo.height;
                                    float weight_kg = (float) _weightData.weight_kg;
                                    _weightData.isStabilized=true;
                                    _weightData.temperature=_temperature;
                                    _weightData.time = System.currentTimeMillis() / 1000L;
                                    _weightData.bmi = ICAlgorithmManager.getBMI(weight_kg, height);
                                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());

                                    _isCall = true;
                                    _weightData = null;
                                    _weightDataCentenr = new ICWeightCenterData();

                                }

                            }
                        } else if (dataType == 0xfe) {
                            // Scale-computed results. They are ignored in app-calc mode because
                            // the app derives these values itself, and ignored when no measurement
                            // is open.
                            if (_is_app_calc || _weightData == null) {
                                continue;
                            }
                            // "type" inside the data picks which metric this item carries. Type 0
                            // fills nothing, and type 2, for example, stores fatRate into
                            // bodyFatPercent.
                            Integer in_step = (Integer) castData.get("type");
                            Integer state = (Integer) castData.get("state");
                            // Set on every result item, but nothing is posted until the item with
                            // state 1 arrives.
                            _weightData.isStabilized = true;
                            _weightData.temperature = _temperature;
                            if (in_step == 0) {

                            } else if (in_step == 1) {
                                _weightData.bmi = (Double) castData.get("bmi");
                            } else if (in_step == 2) {
                                _weightData.bodyFatPercent = (Double) castData.get("fatRate");
                            } else if (in_step == 3) {
                                _weightData.subcutaneousFatPercent = (Double) castData.get("subcutaneousFat");
                            } else if (in_step == 4) {
                                _weightData.visceralFat = ((Integer) castData.get("visceralFat")).intValue();
                            } else if (in_step == 5) {
                                _weightData.musclePercent = (Double) castData.get("muscle");
                            } else if (in_step == 6) {
                                _weightData.bmr = (Integer) castData.get("bmr");
                            } else if (in_step == 7) {
                                _weightData.boneMass = (Double) castData.get("boneMass");
                            } else if (in_step == 8) {
                                _weightData.moisturePercent = (Double) castData.get("moisture");
                            } else if (in_step == 9) {
                                _weightData.physicalAge = ((Integer) castData.get("physicalAge")).intValue();
                            } else if (in_step == 10) {
                                _weightData.proteinPercent = (Double) castData.get("proteinRate");

                            }
                            // State 1 ends the result series. The accumulated metrics are posted
                            // once, the timer is cancelled, and the measurement is closed.
                            if (state == 1) {
                                if (_dealyTimer != null) {
                                    _dealyTimer.stop();
                                    _dealyTimer = null;
                                }
                                _isCall = true;
                                _weightData.time = System.currentTimeMillis() / 1000L;
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                _weightData = null;
                                _weightDataCentenr = new ICWeightCenterData();

                            }
                        } else if (dataType == 0xFB) {
                            // 0xFB finalizes with the current weight and no metrics, only in
                            // scale-calc mode and only while no final result is out.
                            if (_isCall == true || _is_app_calc == true || _weightData == null) {
                                continue;
                            }
                            if (_dealyTimer != null) {
                                _dealyTimer.stop();
                                _dealyTimer = null;
                            }
                            Integer height = userInfo.height;
                            double weight_kg = _weightData.weight_kg;
                            _weightData.isStabilized=true;
                            _weightData.temperature=_temperature;
                            _weightData.time=System.currentTimeMillis()/1000L;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            _isCall = true;
                            _weightData = null;
                            _weightDataCentenr = new ICWeightCenterData();

                        }
                    }
                    break;
                    case 0xA9://169  广播数据
                    {
                        // Uses return, so once the final result is out the rest of this packet's
                        // items are dropped too.
                        if (_isCall == true) {
                            return;
                        }
                        // This package type always carries a temperature; there is no
                        // has_temperature flag here.
                        double temperature = (Double) decodeItem.get("temperature");
                        double weight_kg = (Double) decodeItem.get("weight_kg");
                        double weight_lb = (Double) decodeItem.get("weight_lb");
                        Integer weight_st = (Integer) decodeItem.get("weight_st");
                        double weight_st_lb = (Double) decodeItem.get("weight_st_lb");
                        Integer weight_g = (Integer) decodeItem.get("weight_g");
                        Integer kg_scale_division = (Integer) decodeItem.get("kg_scale_division");
                        Integer lb_scale_division = (Integer) decodeItem.get("lb_scale_division");
                        Integer precision = (Integer) decodeItem.get("precision");
                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }
                        // The temperature is stored on every packet but posted only when the
                        // weight changed beyond 0.0001 kg.
                        _temperature=temperature;
                        _weightData.temperature=temperature;

                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            _weightData.weight_g = weight_g;
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            _weightData.precision_kg = precision;
                            _weightData.precision_st_lb = precision;
                            _weightData.precision_lb = precision;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            // Posted as a live reading; this branch never arms the final-result
                            // timer.
                            _weightData.isStabilized = false;
                            _weightData.time = System.currentTimeMillis() / 1000L;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());

                        }
                    }
                    break;
                    case 0xCA://202
                    case 0xAA://170
                    {
                        // A repeated stable packet restarts the 5-second timer with a fresh
                        // snapshot and drops the rest of the packet. Stable packets arriving every
                        // second therefore hold the final post back until 5 s after the last one,
                        // unless another event finalizes first.
                        if (_bStabilized) {
                            delayCall();
                            return;
                        }
                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }
                        double weight_kg = (Double) decodeItem.get("weight_kg");
                        double weight_lb = (Double) decodeItem.get("weight_lb");
                        Integer weight_st = (Integer) decodeItem.get("weight_st");
                        double weight_st_lb = (Double) decodeItem.get("weight_st_lb");
                        Integer weight_g = (Integer) decodeItem.get("weight_g");
                        Integer kg_scale_division = (Integer) decodeItem.get("kg_scale_division");
                        Integer lb_scale_division = (Integer) decodeItem.get("lb_scale_division");
                        Integer precision = (Integer) decodeItem.get("precision");
                        Integer has_temperature = (Integer) decodeItem.get("has_temperature");
                        // The branch above already returned when _bStabilized was true, so update
                        // is always true here and the first stable packet is always posted.
                        boolean update = _bStabilized == false ? true : false;
                        _bStabilized = true;
                        // As with 0xCE, only 0xCA may carry a temperature.
                        if (packageType == 0xCA) {
                            if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                                update = true;
                            }
                            if (has_temperature.intValue() == 1) {
                                double temperature = (Double) decodeItem.get("temperature");
                                if (Math.abs(temperature - _weightData.temperature) > 0.001f) {
                                    update = true;
                                    _temperature = temperature;
                                    _weightData.temperature = temperature;
                                }
                            }
                        } else {
                            if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                                update = true;
                            }
                        }
                        if (update) {
                            _weightData.weight_g = weight_g;
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            _weightData.precision_kg = precision;
                            _weightData.precision_st_lb = precision;
                            _weightData.precision_lb = precision;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            // Shares the object rather than cloning it, so balance packets see
                            // these stable totals even after _weightData is nulled.
                            _weightDataCopy = _weightData;
                            // This post keeps whatever isStabilized _weightData already holds. The
                            // version marked stabilized is the snapshot built in delayCall.
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            // Arms the 5-second fallback that posts the final result if nothing
                            // else finalizes first.
                            delayCall();
                        }
                    }
                    break;
                    case 0xA4://164		 左右重量数据(稳定)
                    case 0xC4://196		 左右重量数据(稳定)
                    {
                        // Balance data arriving while a stable weight is pending finalizes it at
                        // once instead of waiting for the timer. That call also creates the center
                        // record that the check below needs.
                        if (_bStabilized && _weightDataCopy != null && !_isCall) {
                            stopDelayAndCall();
                        }
                        // Skipped until a final post has opened a center record and a stable total
                        // exists.
                        if(_weightDataCentenr == null || _weightDataCopy == null){
                            continue;
                        }
                        double weight_kg_l = (Double) decodeItem.get("weight_kg_l");
                        double weight_lb_l = (Double) decodeItem.get("weight_lb_l");
                        Integer weight_st_l = (Integer) decodeItem.get("weight_st_l");
                        double weight_st_lb_l = (Double) decodeItem.get("weight_st_lb_l");

                        double weight_kg_r = (Double) decodeItem.get("weight_kg_r");
                        double weight_lb_r = (Double) decodeItem.get("weight_lb_r");
                        Integer weight_st_r = (Integer) decodeItem.get("weight_st_r");
                        double weight_st_lb_r = (Double) decodeItem.get("weight_st_lb_r");

                        Integer precision = (Integer) decodeItem.get("precision");

                        double left_weight_percent = (Double) decodeItem.get("weight_percent_l");
                        double right_weight_percent = (Double) decodeItem.get("weight_percent_r");
                        Integer weight_g_l = (Integer) decodeItem.get("weight_g_l");
                        Integer weight_g_r = (Integer) decodeItem.get("weight_g_r");

                        Integer kg_scale_division = (Integer) decodeItem.get("kg_scale_division");
                        Integer lb_scale_division = (Integer) decodeItem.get("lb_scale_division");

                        // The right side is derived as total minus left rather than taken from the
                        // decoded right value. For example, a total of 70.0 kg with 34.6 kg on the
                        // left gives 35.4 kg on the right.
                        double right_weight_kg = _weightDataCopy.weight_kg - weight_kg_l;

                        _weightDataCentenr.isStabilized = true;
                        _weightDataCentenr.left_weight_g = weight_g_l;
                        _weightDataCentenr.right_weight_g = weight_g_r;

                        _weightDataCentenr.kg_scale_division = kg_scale_division;
                        _weightDataCentenr.lb_scale_division = lb_scale_division;

                        _weightDataCentenr.time = System.currentTimeMillis() / 1000L;
                        _weightDataCentenr.leftPercent = left_weight_percent;
                        _weightDataCentenr.rightPercent = right_weight_percent;
                        _weightDataCentenr.left_weight_kg = weight_kg_l;
                        _weightDataCentenr.right_weight_kg = right_weight_kg;

                        // Left lb is converted from left kg at the packet's precision, and right
                        // lb is total lb minus that value, so left plus right always equals the
                        // stable total in lb.
                        double weight_lb_l_cc = ICCommon.kg2lb(weight_kg_l, precision);
                        double weight_lb_r_cc = _weightDataCopy.weight_lb - weight_lb_l_cc;

                        // toStLb returns [whole stones as Integer, leftover pounds as Double].
                        List arrST = toStLb(weight_lb_r_cc);
                        double st_lb_r = ((Double) arrST.get(1)).doubleValue();
                        int st_r = ((Integer) arrST.get(0)).intValue();

                        arrST = toStLb(weight_lb_l_cc);
                        double  st_lb_l = ((Double) arrST.get(1)).doubleValue();
                        int st_l = ((Integer) arrST.get(0)).intValue();

                        _weightDataCentenr.left_weight_lb = weight_lb_l_cc;
                        _weightDataCentenr.right_weight_lb = weight_lb_r_cc;

                        _weightDataCentenr.left_weight_st = st_l;
                        _weightDataCentenr.right_weight_st = st_r;

                        _weightDataCentenr.left_weight_st_lb = st_lb_l;
                        _weightDataCentenr.right_weight_st_lb = st_lb_r;

                        _weightDataCentenr.precision_kg = precision;
                        _weightDataCentenr.precision_lb = precision;
                        _weightDataCentenr.precision_st_lb = precision;

                        // Posted as the stable split.
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightDataCentenr.clone());
                        // Cleared after posting, so later balance packets skip until the next
                        // final post. This allows one stable split per center record.
                        _weightDataCentenr = null;

                    }
                    break;
                    // Unstable balance data. It uses the same derivation as the stable case, but
                    // the center record stays open for later updates and for the stable split.
                    case 0xA0://160		 左右重量数据(未稳定)
                    {

                        // Finalizes a pending stable weight early, the same way the stable balance
                        // branch does.
                        if (_bStabilized && _weightDataCopy != null && !_isCall) {
                            stopDelayAndCall();
                        }
                        if(_weightDataCentenr == null || _weightDataCopy == null){
                            continue;
                        }
                        double weight_kg_l = (Double) decodeItem.get("weight_kg_l");
                        double weight_lb_l = (Double) decodeItem.get("weight_lb_l");
                        Integer weight_st_l = (Integer) decodeItem.get("weight_st_l");
                        double weight_st_lb_l = (Double) decodeItem.get("weight_st_lb_l");

                        double weight_kg_r = (Double) decodeItem.get("weight_kg_r");
                        double weight_lb_r = (Double) decodeItem.get("weight_lb_r");
                        Integer weight_st_r = (Integer) decodeItem.get("weight_st_r");
                        double weight_st_lb_r = (Double) decodeItem.get("weight_st_lb_r");

                        Integer precision = (Integer) decodeItem.get("precision");

                        double left_weight_percent = (Double) decodeItem.get("weight_percent_l");
                        double right_weight_percent = (Double) decodeItem.get("weight_percent_r");
                        Integer weight_g_l = (Integer) decodeItem.get("weight_g_l");
                        Integer weight_g_r = (Integer) decodeItem.get("weight_g_r");

                        Integer kg_scale_division = (Integer) decodeItem.get("kg_scale_division");
                        Integer lb_scale_division = (Integer) decodeItem.get("lb_scale_division");

                        // Skips when the left weight moved less than 0.001 kg. Because this is a
                        // return, the rest of the packet's items are dropped as well.
                        if (Math.abs(weight_kg_l - _weightDataCentenr.left_weight_kg) < 0.001) {
                            return;
                        }
                        double right_weight_kg = _weightDataCopy.weight_kg - weight_kg_l;

                        // Marked unstable, and the record is kept rather than cleared after
                        // posting.
                        _weightDataCentenr.isStabilized = false;
                        _weightDataCentenr.left_weight_g = weight_g_l;
                        _weightDataCentenr.right_weight_g = weight_g_r;

                        _weightDataCentenr.kg_scale_division = kg_scale_division;
                        _weightDataCentenr.lb_scale_division = lb_scale_division;

                        _weightDataCentenr.time = System.currentTimeMillis() / 1000L;
                        _weightDataCentenr.leftPercent = left_weight_percent;
                        _weightDataCentenr.rightPercent =  right_weight_percent;
                        _weightDataCentenr.left_weight_kg = weight_kg_l;
                        _weightDataCentenr.right_weight_kg = right_weight_kg;

                        double weight_lb_l_cc = ICCommon.kg2lb(weight_kg_l, precision);
                        // Right lb is total lb minus left lb, so the two sides sum to the stable
                        // total.
                        double weight_lb_r_cc = _weightDataCopy.weight_lb - weight_lb_l_cc;

                        List arrST = toStLb(weight_lb_r_cc);
                        double st_lb_r = ((Double) arrST.get(1)).doubleValue();
                        int st_r = ((Integer) arrST.get(0)).intValue();

                        arrST = toStLb(weight_lb_l_cc);
                        double  st_lb_l = ((Double) arrST.get(1)).doubleValue();
                        int st_l = ((Integer) arrST.get(0)).intValue();

                        _weightDataCentenr.left_weight_lb = weight_lb_l_cc;
                        _weightDataCentenr.right_weight_lb = weight_lb_r_cc;

                        _weightDataCentenr.left_weight_st = st_l;
                        _weightDataCentenr.right_weight_st = st_r;

                        _weightDataCentenr.left_weight_st_lb = st_lb_l;
                        _weightDataCentenr.right_weight_st_lb = st_lb_r;

                        _weightDataCentenr.precision_kg = precision;
                        _weightDataCentenr.precision_lb = precision;
                        _weightDataCentenr.precision_st_lb = precision;

                        // Posts a clone, because the same center record is updated again by later
                        // packets.
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightDataCentenr.clone());
                    }
                    break;
                    // Handled like 0xA0, except an unchanged left weight skips only this item
                    // (continue), not the whole packet.
                    case 0xC0://192		 左右重量数据(未稳定)
                    {


                        // Finalizes a pending stable weight early, as in the other balance
                        // branches.
                        if (_bStabilized && _weightDataCopy != null && !_isCall) {
                            stopDelayAndCall();
                        }
                        if(_weightDataCentenr == null || _weightDataCopy == null){
                            continue;
                        }

                        double weight_kg_l = (Double) decodeItem.get("weight_kg_l");
                        double weight_lb_l = (Double) decodeItem.get("weight_lb_l");
                        Integer weight_st_l = (Integer) decodeItem.get("weight_st_l");
                        double weight_st_lb_l = (Double) decodeItem.get("weight_st_lb_l");

                        double weight_kg_r = (Double) decodeItem.get("weight_kg_r");
                        double weight_lb_r = (Double) decodeItem.get("weight_lb_r");
                        Integer weight_st_r = (Integer) decodeItem.get("weight_st_r");
                        double weight_st_lb_r = (Double) decodeItem.get("weight_st_lb_r");

                        Integer precision = (Integer) decodeItem.get("precision");

                        double left_weight_percent = (Double) decodeItem.get("weight_percent_l");
                        double right_weight_percent = (Double) decodeItem.get("weight_percent_r");
                        Integer weight_g_l = (Integer) decodeItem.get("weight_g_l");
                        Integer weight_g_r = (Integer) decodeItem.get("weight_g_r");

                        Integer kg_scale_division = (Integer) decodeItem.get("kg_scale_division");
                        Integer lb_scale_division = (Integer) decodeItem.get("lb_scale_division");

                        // Skips this item when the left weight changed less than 0.001 kg.
                        if (Math.abs(weight_kg_l - _weightDataCentenr.left_weight_kg) < 0.001) {
                            continue;
                        }
                        _weightDataCentenr.isStabilized = false;
                        // Right side is the stable total minus the decoded left weight.
                        double right_weight_kg = _weightDataCopy.weight_kg - weight_kg_l;

                        _weightDataCentenr.left_weight_g = weight_g_l;
                        _weightDataCentenr.right_weight_g = weight_g_r;

                        _weightDataCentenr.kg_scale_division = kg_scale_division;
                        _weightDataCentenr.lb_scale_division = lb_scale_division;

                        _weightDataCentenr.time = System.currentTimeMillis() / 1000L;
                        _weightDataCentenr.leftPercent = left_weight_percent;
                        _weightDataCentenr.rightPercent = right_weight_percent;
                        _weightDataCentenr.left_weight_kg = weight_kg_l;
                        _weightDataCentenr.right_weight_kg = right_weight_kg;

                        double weight_lb_l_cc = ICCommon.kg2lb(weight_kg_l, precision);
                        // Right lb is total lb minus left lb, so the two sides sum to the stable
                        // total.
                        double weight_lb_r_cc = _weightDataCopy.weight_lb - weight_lb_l_cc;

                        List arrST = toStLb(weight_lb_r_cc);
                        double st_lb_r = ((Double) arrST.get(1)).doubleValue();
                        int st_r = ((Integer) arrST.get(0)).intValue();

                        arrST = toStLb(weight_lb_l_cc);
                        double  st_lb_l = ((Double) arrST.get(1)).doubleValue();
                        int st_l = ((Integer) arrST.get(0)).intValue();

                        _weightDataCentenr.left_weight_lb = weight_lb_l_cc;
                        _weightDataCentenr.right_weight_lb = weight_lb_r_cc;

                        _weightDataCentenr.left_weight_st = st_l;
                        _weightDataCentenr.right_weight_st = st_r;

                        _weightDataCentenr.left_weight_st_lb = st_lb_l;
                        _weightDataCentenr.right_weight_st_lb = st_lb_r;

                        _weightDataCentenr.precision_kg = precision;
                        _weightDataCentenr.precision_lb = precision;
                        _weightDataCentenr.precision_st_lb = precision;

                        // Posts a clone, because the same center record is updated again by later
                        // packets.
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightDataCentenr.clone());


                    }
                    break;
                    case 0x10://16:app软算法
                    {
                        // From now on impedance is turned into body composition in the app. This
                        // lasts until initWorker runs again.
                        _is_app_calc = true;
                    }
                    break;
                    default:
                        break;
                }
            }
            // A complete packet that decodes to nothing is logged with its raw bytes in hex.
            if (decodeData.size() == 0) {
                ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s",ICCommon.byte2hex(packetData.data));
            }
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {

        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            // Nothing is posted for a packet that fails verification.
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
        }
    }

    /**
     * Splits pounds into whole stones and leftover pounds, 14 lb per stone. For example, 150.0 lb
     * gives 150/14 = 10.71, so 10 st, and 150 − 140 = 10.0 lb.
     */
    private List toStLb(double weight_lb_cc)
    {
        double st_lb;
        int st;
        // The cast truncates toward zero. A negative input such as −3.0 lb gives 0 st and −3.0 lb.
        st = (int) (weight_lb_cc / 14.0);
        List arr = new ArrayList();
        arr.add(Integer.valueOf(st));

        // Leftover pounds after removing the whole stones.
        st_lb = weight_lb_cc - st * 14;//unit of st : lb

        arr.add(Double.valueOf(st_lb));
        return arr;
    }


    @Override
    public void dealloc() {
        // The timer is stopped before teardown so it cannot post after the worker is gone.
        if (_dealyTimer != null) {
            _dealyTimer.stop();
            _dealyTimer = null;
        }
        super.dealloc();
    }

    /**
     * Needs _weightData to be non-null. The snapshot is taken now, so the timer later posts the
     * values as they were when it was scheduled. Returns false without arming anything if the
     * final result is already out.
     */
    public boolean delayCall() {
        if (_isCall) {
            return false;
        }
        // Cancels any earlier timer so at most one delayed post is pending.
        stopDelayCall();
        final ICWeightData tempData = _weightData.clone();
        tempData.isStabilized=true;
        tempData.temperature=_temperature;
        Integer height = userInfo.height;
        // BMI comes from the current weight and the user's height.
        tempData.bmi = ICAlgorithmManager.getBMI((float) _weightData.weight_kg, height);
        tempData.time=System.currentTimeMillis()/1000L;
        // Fires once after 5000 ms unless it is cancelled or replaced first.
        _dealyTimer = ICTimer.create(5 * 1000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onCallBack() {
                // Clears the field so later stopDelayCall calls do not act on a finished timer.
                if (_dealyTimer != null) {
                    _dealyTimer.stop();
                    _dealyTimer = null;
                }
                // _weightData is not cleared here. When a 0xCE/0xAE packet later arrives, _isCall
                // being true stops it from posting the result a second time.
                _isCall = true;
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);

                // Opens balance reporting for the finished measurement.
                _weightDataCentenr = new ICWeightCenterData();

            }
        });
        _dealyTimer.start();
        return true;
    }

    @Override
    public void initWorker() {
        // Resets all measurement and mode flags, so a restarted worker begins in scale-calc mode
        // with nothing pending.
        this._is_get_point = false;
        this._isCall = false;
        this._bWriteWithResp = false;
        this._isWriting = false;
        this._temperature=0;
        this._writeDatas = new ArrayList<>();
        this._writeIndex = 0;
        this._bWriteUser = false;
        this._bStabilized = false;
        this._is_app_calc = false;


        // The decoder must exist before scanning starts, because onScanDevice feeds every
        // advertisement into it.
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale);
        // Connected is reported as soon as the worker starts, since it only ever scans.
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);


        startScan();


    }

    @Override
    public void onBleStateChange(ICConstant.ICBleState bleState) {
        // Any Bluetooth state change ends this worker.
        postWorkerOver();
    }

    @Override
    public void onScanDevice(ICBleUScanDeviceModel deviceWrapper) {
        byte[] macData = deviceWrapper.manfactureData;
        // At least 20 bytes are needed, and only bytes 12 to 19 are the payload. For example, 24
        // bytes of manufacturer data yields bytes 12–19 and ignores 20–23; shorter data is dropped
        // without comment.
        if(macData != null && macData.length >= 12 + 8) {
            byte[] subMacData = new byte[ 8 ];
            System.arraycopy(macData, 12, subMacData, 0, 8);
            // addData collects the payload and reports through the packet status whether a whole
            // packet is ready.
            ICBleProtocolPacketData packetData = _protocolHandler.addData(subMacData);
            handlePacketData(packetData, "BM02");
        }
    }

    @Override
    public void stop() {
        // Marks the worker stopped before scanning ends and the worker-over event is posted.
        this.bStop=true;
        stopScan();
        postWorkerOver();
    }

    /**
     * Posts the final result at once instead of after the delay. It needs _weightData to be
     * non-null, sets it to null afterwards so only _weightDataCopy keeps the stable totals, and
     * does nothing if the final result is already out.
     */
    public void stopDelayAndCall(){
        if (_isCall) {
            return;
        }
        stopDelayCall();
        // Same snapshot as delayCall: stabilized, last temperature, BMI from the user's height,
        // and the current time.
        ICWeightData tempData = _weightData.clone();
        tempData.isStabilized=true;
        tempData.temperature=_temperature;
        Integer height = userInfo.height;
        tempData.bmi = ICAlgorithmManager.getBMI((float) _weightData.weight_kg, height);
        tempData.time=System.currentTimeMillis()/1000L;
        // Set before posting so any later path sees that the final result is out.
        _isCall = true;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);

        // Opens balance reporting so the balance branch that called this can fill in the split
        // right away.
        _weightDataCentenr = new ICWeightCenterData();
        _weightData = null;

    }

    /**
     * Cancels a pending delayed post without posting anything. It is safe to call when no timer is
     * armed.
     */
    public void stopDelayCall() {
        if (_dealyTimer != null) {
            _dealyTimer.stop();
            _dealyTimer = null;
        }
    }
}
