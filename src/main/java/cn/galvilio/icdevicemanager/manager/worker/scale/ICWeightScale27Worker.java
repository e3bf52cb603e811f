/*
 * Drives one body scale, either over a BLE connection or by reading its advertisement data, and
 * turns its protocol packets into measurement steps and upload events. A connection walks the
 * services, reads the device-information characteristics one by one when that service is present,
 * discovers the scale service and enables notifications. It then sends the user list and profile
 * before reporting Connected. Incoming bytes pass through the ICBleProtocol handler into
 * handlePacketData, where packet types move one measurement from live weight to settled weight,
 * optional balance data, impedance and optional heart rate until MeasureOver; fields such as
 * _weightData, _bStabilized and _isCall and a 5 s fallback timer carry the state between packets.
 * Outgoing commands are encoded by the same handler and are either queued for one-packet-at-a-time
 * writes with response, advanced by onWriteResult, or written directly without response.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import support.common.protocol.util.MessageBuilder;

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
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.ICWUUploadDataExModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ICWeightScale27Worker extends ICBaseWorker {
    /**
     * The 2a2x UUIDs are characteristics of the device-information service 180a, which is read
     * once after connecting. FFB0 is the scale's own service: commands are written on FFB1 and
     * packets arrive as notifications on FFB2.
     */
    private static final String CHARACTERISTICS_FIRMWAREVER_UUID = "00002a26-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_HARDWAREVER_UUID = "00002a27-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_MAC_UUID = "00002a23-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_MANFNAME_UUID = "00002a29-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_MODEL_UUID = "00002a24-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_SN_UUID = "00002a25-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_SOFTWAREVER_UUID = "00002a28-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
    private static final String DEVINFO_SERVICE_UUID = "0000180a-0000-1000-8000-00805f9b34fb";
    private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    /**
     * Set by the first type-213 packet with a nonzero state and cleared by a state-0 packet or by
     * a disconnect. While it is set, further nonzero-state packets return early, so one settled
     * reading is processed only once per round.
     */
    public boolean _bStabilized;
    public boolean _bWriteUser;
    /**
     * The 5 s fallback that ends a settled measurement with the weight alone. It is null whenever
     * it is not armed.
     */
    private ICTimer _delayTimer;
    private ICDeviceInfo _deviceInfo;
    private ArrayList<String> _deviceInfoUUIDs;
    /**
     * Index of the next device-information characteristic to read. It is incremented right after
     * each read request, so it always points one past the read in flight.
     */
    private int _deviceInfoUUIDsReadIndex;
    /**
     * Marks that the current measurement has reached its end, either because MeasureOver was
     * posted or because the timer fired. Type-215 packets are ignored while it is set, and a
     * state-0 weight packet clears it for the next round.
     */
    public boolean _isCall;
    private boolean _isConnected;
    /**
     * True from the AdcResult of a heart-rate capable scale until the heart-rate result arrives. A
     * disconnect during this phase finishes the record with hr 0.
     */
    public boolean _isMeasureHr;
    public boolean _isSupportHR;
    public boolean _isSupportPH;
    /**
     * Defaults to true in initWorker and is cleared during FFB0 discovery. It decides whether
     * every command builder goes through the write queue or writes its packets directly.
     */
    public boolean _isWriteWithResp;
    /**
     * True while a with-response write is outstanding. addWriteDatas only starts a new write when
     * this is false and the queue was empty.
     */
    private boolean _isWriting;
    private ICBleProtocol _protocolHandler;
    /**
     * Counts characteristic-discovery errors across all services since initWorker. The second
     * error cancels the connection.
     */
    private int _reDiscoverCharacteristicsCount;
    /**
     * Copied into final results as their temperature. It is reset to 0 in initWorker.
     */
    public double _temperature;
    /**
     * Balance record filled by type-208 packets. It is created when a settled weight is handled
     * and cleared once a settled 208 packet arrives or a state-0 packet starts over.
     */
    public ICWeightCenterData _weightCenterData;
    /**
     * Live measurement record that is mutated across packet types 213, 208, 214 and 215 and nulled
     * once MeasureOver is posted. A new one is created when a weight packet finds it null.
     */
    public ICWeightData _weightData;
    /**
     * Holds the same object as _weightData, not a clone, from the moment a settled weight starts
     * the non-weight-scale path. Type-208 handling returns early while it is null.
     */
    public ICWeightData _weightDataCopy;
    /**
     * FIFO of pending with-response commands. The head entry's packets are sent one at a time,
     * with _writeIndex pointing at the packet in flight.
     */
    private ArrayList<ICBleWriteDataObject> _writeDatas;
    private Integer _writeIndex;
    /**
     * Stays true unless service 180a is found or retried. When false, onUpdateNotificationState
     * also uploads the collected _deviceInfo.
     */
    private boolean _noDeviceInfo = true;

    /**
     * Appends a command and, in with-response mode, starts sending only if nothing was queued and
     * no write is in flight; otherwise writeNext reaches it after the earlier packets' write
     * results. Example: with an empty queue, a command of 3 packets has packet 0 written now, and
     * packets 1 and 2 follow from onWriteResult. In without-response mode it writes packet 0 of
     * the head entry immediately.
     */
    private void addWriteDatas(ICBleWriteDataObject dataObject2) {
        // Null commands and commands without packets are logged and dropped, so they never enter
        // the queue.
        if (dataObject2 == null || dataObject2.datas.size() == 0) {
            ICLoggerHandler.logWarn(this.device.macAddr, "write data is empty");
            return;
        }
        // The size is taken before adding, so a value of 0 means this command is now the only one
        // queued.
        Integer writeDataCount = Integer.valueOf(this._writeDatas.size());
        this._writeDatas.add(dataObject2);
        String serviceUUID = SERVICE_UUID;
        String characteristicUUID = CHARACTERISTICS_WRITE_UUID;
        if (this._isWriteWithResp && !this._isWriting && writeDataCount.intValue() == 0) {
            this._writeIndex = 0;
            List<byte[]> datas = this._writeDatas.get(0).datas;
            this._isWriting = true;
            writeData(datas.get(this._writeIndex.intValue()), serviceUUID, characteristicUUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        } else if (!this._isWriteWithResp) {
            writeData(this._writeDatas.get(0).datas.get(0), serviceUUID, characteristicUUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Wraps encoded packets in a queue entry with eventId 0. Every caller in this class reaches
     * addWriteDatas through here.
     */
    private void addWriteDatasNoEventId(List<byte[]> datas) {
        ICBleWriteDataObject dataObject2 = new ICBleWriteDataObject();
        dataObject2.eventId = 0;
        dataObject2.datas = datas;
        addWriteDatas(dataObject2);
    }

    /**
     * Encodes the ssid and password with the current device type as command 219. With response the
     * packets join the write queue; otherwise every packet is written immediately in order. An
     * empty or null encoding sends nothing and reports nothing.
     */
    private void configWifi(String ssid, String password) {
        HashMap param = new HashMap();
        param.put("device_type", Integer.valueOf(getDeviceType()));
        param.put("ssid", ssid);
        param.put("password", password);
        List<byte[]> datas = this._protocolHandler.encodeData(param, 219);
        if (datas != null && datas.size() > 0) {
            if (this._isWriteWithResp) {
                addWriteDatasNoEventId(datas);
                return;
            }
            for (byte[] data : datas) {
                writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
    }

    // Sub type flagged as connecting (0x20) or broadcasting (0xa0) device
    private int getDeviceType() {
        // Example: sub type 9 over a connection gives 9 | 32 = 41, while the same device in
        // broadcast mode gives 9 | 160 = 169. Any communication type other than Connect takes the
        // 160 branch.
        int subType = this.self.scanInfo.deviceSubType;
        if (this.self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            return subType | 32;
        }
        return subType | 160;
    }

    /**
     * Takes the protocol handler's result for the latest bytes and, when the packet is complete,
     * decodes it into command maps keyed by package_type and applies each one in order. Most
     * branches mutate the live measurement state and post steps through postUploadData; type 216
     * builds a standalone history record, and type 221 forwards a string. A return inside a branch
     * leaves the whole method, so later commands of the same packet and the decode-failed check
     * are skipped.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData, String uuid) {
        // Error and verify-error statuses are only logged, and imperfect packets get no action
        // here.
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(this.device.getMacAddr(), "packet data error");
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // decodeData is called with 0 as its second argument. An empty result is reported
            // after the loop.
            List<Map<String, Object>> resultArray = this._protocolHandler.decodeData(packetData.data, Integer.valueOf(0));
            for (Map<String, Object> cmd : resultArray) {
                Integer package_type = (Integer) cmd.get("package_type");
                ICLoggerHandler.logInfo(this.device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(resultArray));
                // Type 213 carries a weight reading. State 0 is handled as an unsettled reading,
                // posted with isStabilized false, and any other state is handled as a settled one.
                if (package_type.intValue() == 213) {
                    int state2 = ((Integer) cmd.get("state")).intValue();
                    int dianji = ((Integer) cmd.get("dianji")).intValue();
                    int zx = ((Integer) cmd.get("supportZx")).intValue();
                    int ph = ((Integer) cmd.get("supportPh")).intValue();
                    int hr = ((Integer) cmd.get("supportHr")).intValue();
                    int unit = ((Integer) cmd.get("unit")).intValue();
                    int decodePrecision_lb = ((Integer) cmd.get("precision_lb")).intValue();
                    int decodePrecision_kg = ((Integer) cmd.get("precision_kg")).intValue();
                    double decodeWeight_st_lb = ((Double) cmd.get("weight_st_lb")).doubleValue();
                    int decodeWeight_st = ((Integer) cmd.get("weight_st")).intValue();
                    double decodeWeight_lb = ((Double) cmd.get("weight_lb")).doubleValue();
                    int decodeWeight_g = ((Integer) cmd.get("weight_g")).intValue();
                    double decodeWeight_kg2 = ((Double) cmd.get("weight_kg")).doubleValue();
                    int kg_scale_division = ((Integer) cmd.get("kg_scale_division")).intValue();
                    int lb_scale_division = ((Integer) cmd.get("lb_scale_division")).intValue();
                    int has_temperature2 = ((Integer) cmd.get("has_temperature")).intValue();
                    // HR support is refreshed from every weight packet, and any heart-rate phase
                    // left over from a previous measurement is dropped.
                    this._isSupportHR = hr == 1;
                    this._isMeasureHr = false;
                    if (state2 == 0) {
                        // If a settled reading is still pending because _weightData was not
                        // cleared, it is posted here as MeasureOver with its BMI. The 5 s timer is
                        // cancelled first so it cannot post the same measurement again.
                        if (this._bStabilized) {
                            if (this._delayTimer != null) {
                                this._delayTimer.stop();
                                this._delayTimer = null;
                            }
                            if (this._weightData != null) {
                                this._weightData.isStabilized = true;
                                this._weightData.bmi = ICAlgorithmManager.getBMI((float) this._weightData.weight_kg, this.self.userInfo.height);
                                postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this._weightData.clone());
                                this._weightData = null;
                            }
                        }
                        // Resets the per-measurement flags so that the next settled packet starts
                        // a fresh round.
                        this._isCall = false;
                        this._bStabilized = false;
                        this._weightCenterData = null;
                        this._weightDataCopy = null;
                        // A fresh record inherits the user's body-fat algorithm type. It is then
                        // reused for later state-0 packets of the same round.
                        if (this._weightData == null) {
                            this._weightData = new ICWeightData();
                            this._weightData.bfa_type = this.userInfo.bfaType;
                        }
                        // When the scale reports a unit different from the user's setting, the
                        // setting is overwritten and an UploadData event of type 1 carries the raw
                        // unit value. The settled branch runs the same check.
                        ICConstant.ICWeightUnit cUnit = ICConstant.ICWeightUnit.valueOf(unit);
                        if (cUnit != this.self.userInfo.weightUnit) {
                            this.self.userInfo.weightUnit = cUnit;
                            HashMap extraInfo = new HashMap();
                            extraInfo.put("type", 1);
                            extraInfo.put("unit", Integer.valueOf(unit));
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extraInfo);
                        }
                        boolean isUpdate = false;
                        // Only a change above 1e-4 kg is posted, so repeated identical unsettled
                        // readings produce a single MeasureWeightData. Example: with 70.00 stored,
                        // a decoded 70.00 posts nothing, while 70.05 copies all fields and posts.
                        if (Math.abs(decodeWeight_kg2 - this._weightData.weight_kg) > 1.0E-4f) {
                            isUpdate = true;
                        }
                        this._weightData.isSupportHR = hr == 1;
                        if (isUpdate) {
                            this._weightData.kg_scale_division = kg_scale_division;
                            this._weightData.lb_scale_division = lb_scale_division;
                            // electrode is 8 when dianji is 1 and 4 otherwise, and the lb
                            // precision is used for both the lb and the st:lb precision.
                            this._weightData.electrode = dianji == 1 ? 8 : 4;
                            this._weightData.precision_kg = decodePrecision_kg;
                            this._weightData.precision_st_lb = decodePrecision_lb;
                            this._weightData.precision_lb = decodePrecision_lb;
                            this._weightData.weight_g = decodeWeight_g;
                            this._weightData.weight_kg = decodeWeight_kg2;
                            this._weightData.weight_lb = decodeWeight_lb;
                            this._weightData.weight_st = decodeWeight_st;
                            this._weightData.weight_st_lb = decodeWeight_st_lb;
                            this._weightData.time = System.currentTimeMillis() / 1000;
                            ICWeightData weightData = this._weightData;
                            weightData.isStabilized = false;
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, weightData.clone());
                        }
                    } else {
                        // The unit check runs before the early return below, so a unit change is
                        // reported even for a repeated settled packet.
                        ICConstant.ICWeightUnit cUnit2 = ICConstant.ICWeightUnit.valueOf(unit);
                        if (cUnit2 != this.self.userInfo.weightUnit) {
                            this.self.userInfo.weightUnit = cUnit2;
                            HashMap extraInfo2 = new HashMap();
                            extraInfo2.put("type", 1);
                            extraInfo2.put("unit", Integer.valueOf(unit));
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extraInfo2);
                        }
                        // Only the first settled packet of a round is processed. Later ones return
                        // here until a state-0 packet clears _bStabilized.
                        if (this._bStabilized) {
                            return;
                        }
                        if (this._weightData == null) {
                            this._weightData = new ICWeightData();
                            this._weightData.bfa_type = this.userInfo.bfaType;
                        }
                        boolean isUpdate2 = false;
                        // _bStabilized is known to be false at this point, so isUpdate2 becomes
                        // true and the fields below are always refreshed.
                        if (!this._bStabilized) {
                            isUpdate2 = true;
                        }
                        this._bStabilized = true;
                        if (Math.abs(decodeWeight_kg2 - this._weightData.weight_kg) > 1.0E-4f) {
                            isUpdate2 = true;
                        }
                        this._weightData.isSupportHR = hr == 1;
                        // PH support is taken only from settled packets, and it decides below
                        // whether balance data is awaited.
                        this._isSupportPH = ph == 1;
                        if (isUpdate2) {
                            this._weightData.kg_scale_division = kg_scale_division;
                            this._weightData.lb_scale_division = lb_scale_division;
                            this._weightData.electrode = dianji == 1 ? 8 : 4;
                            this._weightData.precision_kg = decodePrecision_kg;
                            this._weightData.precision_st_lb = decodePrecision_lb;
                            this._weightData.precision_lb = decodePrecision_lb;
                            this._weightData.weight_g = decodeWeight_g;
                            this._weightData.weight_kg = decodeWeight_kg2;
                            this._weightData.weight_lb = decodeWeight_lb;
                            this._weightData.weight_st = decodeWeight_st;
                            this._weightData.weight_st_lb = decodeWeight_st_lb;
                            // A device typed ICDeviceTypeWeightScale ends the measurement at once.
                            // The settled weight with its BMI is posted as MeasureOver, and
                            // _isCall plus the nulled record make later 208, 214 and 215 packets
                            // return without effect.
                            if (this.self.scanInfo.type == ICConstant.ICDeviceType.ICDeviceTypeWeightScale) {
                                ICWeightData stableData = this._weightData;
                                stableData.isStabilized = true;
                                stableData.time = System.currentTimeMillis() / 1000;
                                this._weightData.bmi = ICAlgorithmManager.getBMI((float) this._weightData.weight_kg, this.self.userInfo.height);
                                postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this._weightData.clone());
                                this._weightCenterData = new ICWeightCenterData();
                                this._isCall = true;
                                this._weightData = null;
                            } else {
                                // Other devices get a snapshot of the settled weight with
                                // temperature and BMI for the timer. _weightData itself stays open
                                // for balance or impedance packets.
                                final ICWeightData weightData = this._weightData.clone();
                                weightData.isStabilized = true;
                                weightData.time = System.currentTimeMillis() / 1000;
                                weightData.temperature = this._temperature;
                                weightData.bmi = ICAlgorithmManager.getBMI((float) this._weightData.weight_kg, this.self.userInfo.height);
                                // Ends the measurement with the weight alone when no further packet stops the timer within 5 s
                                this._delayTimer = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
                                    @Override
                                    public void onCallBack() {
                                        // The callback stops and drops itself, then clears the
                                        // live measurement so that later 208, 214 or 215 packets
                                        // are ignored. It posts the snapshot taken when the timer
                                        // was armed: first AdcResult when PH is not supported,
                                        // then MeasureOver.
                                        if (ICWeightScale27Worker.this._delayTimer != null) {
                                            ICWeightScale27Worker.this._delayTimer.stop();
                                            ICWeightScale27Worker.this._delayTimer = null;
                                        }
                                        ICWeightScale27Worker.this._isCall = true;
                                        ICWeightScale27Worker.this._weightDataCopy = null;
                                        ICWeightScale27Worker.this._weightCenterData = null;
                                        ICWeightScale27Worker.this._weightData = null;
                                        if (!ICWeightScale27Worker.this._isSupportPH) {
                                            ICWeightScale27Worker.this.postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcResult, weightData);
                                        }
                                        ICWeightScale27Worker.this.postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, weightData);
                                    }
                                });
                                // The timer is stopped by any packet of type 208, 214 or 215, by a
                                // state-0 weight packet, by dealloc or by a disconnect.
                                this._delayTimer.start();
                                postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, this._weightData.clone());
                                // _weightDataCopy shares the live record so that type-208 handling
                                // can compute the right side as the total minus the left.
                                this._weightDataCopy = this._weightData;
                                // With PH support, balance packets come next and AdcStart is
                                // posted after a settled one. Without PH support, AdcStart is
                                // posted now.
                                if (this._isSupportPH) {
                                    this._weightCenterData = new ICWeightCenterData();
                                } else {
                                    postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, this._weightData.clone());
                                }
                            }
                        }
                    }
                } else if (package_type.intValue() == 208) {
                    // Type 208 carries the left-side share of the settled weight. Any such packet
                    // stops the 5 s timer, even when no settled weight is pending and the method
                    // returns.
                    if (this._delayTimer != null) {
                        this._delayTimer.stop();
                        this._delayTimer = null;
                    }
                    if (this._weightDataCopy == null) {
                        return;
                    }
                    int state3 = ((Integer) cmd.get("state")).intValue();
                    double weight_kg_l = ((Double) cmd.get("weight_kg_l")).doubleValue();
                    int weight_g_l = ((Integer) cmd.get("weight_g_l")).intValue();
                    double weightPercent_l = ((Double) cmd.get("weight_percent_l")).doubleValue();
                    // right_weight_g is the total minus the left. Example: 70000 g in total with
                    // 35700 g on the left gives 34300 g on the right.
                    int right_weight_g = this._weightDataCopy.weight_g - weight_g_l;
                    ICCommon.kg2lb(weight_kg_l, 2);
                    int precision = ((Integer) cmd.get("precision")).intValue();
                    float weightPercent_l2 = (float) weightPercent_l;
                    // When the reported percentage is below 0.1 but the left side holds more than
                    // 10 g, the percentage is recomputed from grams with two decimals. Example:
                    // 35700 / 70000 × 10000 = 5100, and 5100 / 100 = 51.0%, so the right side gets
                    // 49.0%.
                    if (weightPercent_l2 < 0.1d && weight_g_l > 10) {
                        weightPercent_l2 = (float) ((float) (((double) weight_g_l) / (this._weightDataCopy.weight_g * 1.0d) * 10000.0d) / 100.0d);
                    }
                    float right_weightPercent = 100.0f - weightPercent_l2;
                    int kg_scale_division2 = ((Integer) cmd.get("kg_scale_division")).intValue();
                    int lb_scale_division2 = ((Integer) cmd.get("lb_scale_division")).intValue();
                    boolean stabilized = state3 == 1;
                    if (this._weightCenterData == null || this._weightDataCopy == null) {
                        continue;
                    }
                    // Unsettled packets whose left kg lies within 0.001 of the last stored value
                    // are dropped. A settled packet is always processed.
                    if (!stabilized && Math.abs(weight_kg_l - this._weightCenterData.left_weight_kg) < 0.001d) {
                        return;
                    }
                    double right_weight_kg = this._weightDataCopy.weight_kg - weight_kg_l;
                    ICWeightCenterData centerData = this._weightCenterData;
                    centerData.left_weight_g = weight_g_l;
                    centerData.right_weight_g = right_weight_g;
                    centerData.kg_scale_division = kg_scale_division2;
                    centerData.lb_scale_division = lb_scale_division2;
                    centerData.isStabilized = state3 == 1;
                    centerData.time = System.currentTimeMillis() / 1000;
                    this._weightCenterData.leftPercent = weightPercent_l2;
                    this._weightCenterData.rightPercent = right_weightPercent;
                    this._weightCenterData.left_weight_kg = weight_kg_l;
                    this._weightCenterData.right_weight_kg = right_weight_kg;
                    // Left lb uses the packet's precision, and right lb is the total lb minus the
                    // left lb; both are split at 14 lb per stone. Example: left 80.5 lb gives 5 st
                    // and 10.5 lb, and right 73.8 lb gives 5 st and 3.8 lb.
                    double lb_l = ICCommon.kg2lb(weight_kg_l, precision);
                    double _weightDataColb = this._weightDataCopy.weight_lb - lb_l;
                    int st_r = ((int) _weightDataColb) / 14;
                    int st_l = ((int) lb_l) / 14;
                    this._weightCenterData.left_weight_lb = lb_l;
                    this._weightCenterData.right_weight_lb = _weightDataColb;
                    this._weightCenterData.left_weight_st = st_l;
                    this._weightCenterData.right_weight_st = st_r;
                    this._weightCenterData.left_weight_st_lb = lb_l - st_l * 14;
                    this._weightCenterData.right_weight_st_lb = _weightDataColb - st_r * 14;
                    this._weightCenterData.precision_kg = precision;
                    this._weightCenterData.precision_lb = precision;
                    this._weightCenterData.precision_st_lb = precision;
                    postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, this._weightCenterData.clone());
                    // A settled balance reading closes the balance phase. Center data is cleared
                    // so that further 208 packets are skipped, and AdcStart moves the flow on to
                    // impedance.
                    if (this._weightCenterData.isStabilized) {
                        this._weightCenterData = null;
                        postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, this._weightData.clone());
                    }
                } else if (package_type.intValue() == 214) {
                    // Type 214 carries impedance values. The packet is ignored when no record is
                    // open or when the record is already final, for example after an earlier 214
                    // packet on a heart-rate scale.
                    if (this._delayTimer != null) {
                        this._delayTimer.stop();
                        this._delayTimer = null;
                    }
                    if (this._weightData == null || this._weightData.isStabilized) {
                        return;
                    }
                    List<Double> adcs = (List) cmd.get("adcs");
                    int device_type = ((Integer) cmd.get("device_type")).intValue();
                    int bfa_type = ((Integer) cmd.get("alg_type")).intValue();
                    // alg_type 0 keeps the user's algorithm type, and any other value is mapped
                    // through ICCommon.getBFAType.
                    ICConstant.ICBFAType cType = this.self.userInfo.bfaType;
                    if (bfa_type != 0) {
                        cType = ICCommon.getBFAType(bfa_type);
                    }
                    if (this._weightData == null) {
                        continue;
                    }
                    // Impedances of 1500 or more are converted against the measured weight
                    if (adcs.size() == 5) {
                        this._weightData.imp = adcs.get(4).doubleValue();
                        this._weightData.imp2 = adcs.get(0).doubleValue();
                        this._weightData.imp3 = adcs.get(1).doubleValue();
                        this._weightData.imp4 = adcs.get(2).doubleValue();
                        this._weightData.imp5 = adcs.get(3).doubleValue();
                    } else if (adcs.size() == 4) {
                        this._weightData.imp = adcs.get(0).doubleValue();
                        this._weightData.imp2 = adcs.get(1).doubleValue();
                        this._weightData.imp3 = adcs.get(2).doubleValue();
                        this._weightData.imp4 = adcs.get(3).doubleValue();
                        this._weightData.impendences = adcs;
                        if (this._weightData.imp >= 1500.0d) {
                            this._weightData.imp = MessageBuilder.adjustImpedance(this._weightData.weight_kg, 10.0d, -0.4d, this._weightData.imp - 1000.0d, 0.6d, 10.0d);
                        }
                        if (this._weightData.imp2 >= 1500.0d) {
                            this._weightData.imp2 = MessageBuilder.adjustImpedance(this._weightData.weight_kg, 10.0d, -0.4d, this._weightData.imp2 - 1000.0d, 0.6d, 10.0d);
                        }
                        if (this._weightData.imp3 >= 1500.0d) {
                            this._weightData.imp3 = MessageBuilder.adjustImpedance(this._weightData.weight_kg, 10.0d, -0.4d, this._weightData.imp3 - 1000.0d, 0.6d, 10.0d);
                        }
                        if (this._weightData.imp4 >= 1500.0d) {
                            this._weightData.imp4 = MessageBuilder.adjustImpedance(this._weightData.weight_kg, 10.0d, -0.4d, this._weightData.imp4 - 1000.0d, 0.6d, 10.0d);
                        }
                        ArrayList<Double> impList = new ArrayList<>();
                        impList.add(Double.valueOf(this._weightData.imp));
                        impList.add(Double.valueOf(this._weightData.imp2));
                        impList.add(Double.valueOf(this._weightData.imp3));
                        impList.add(Double.valueOf(this._weightData.imp4));
                        this._weightData.impendences = impList;
                    } else if (adcs.size() == 3) {
                        this._weightData.imp = adcs.get(0).doubleValue();
                        this._weightData.imp2 = adcs.get(1).doubleValue();
                        this._weightData.imp3 = adcs.get(2).doubleValue();
                        this._weightData.impendences = adcs;
                        if (this._weightData.imp >= 1500.0d) {
                            this._weightData.imp = MessageBuilder.adjustImpedance(this._weightData.weight_kg, 10.0d, -0.4d, this._weightData.imp - 1000.0d, 0.6d, 10.0d);
                        }
                        if (this._weightData.imp2 >= 1500.0d) {
                            this._weightData.imp2 = MessageBuilder.adjustImpedance(this._weightData.weight_kg, 10.0d, -0.4d, this._weightData.imp2 - 1000.0d, 0.6d, 10.0d);
                        }
                        if (this._weightData.imp3 >= 1500.0d) {
                            this._weightData.imp3 = MessageBuilder.adjustImpedance(this._weightData.weight_kg, 10.0d, -0.4d, this._weightData.imp3 - 1000.0d, 0.6d, 10.0d);
                        }
                        ArrayList<Double> impList2 = new ArrayList<>();
                        impList2.add(Double.valueOf(this._weightData.imp));
                        impList2.add(Double.valueOf(this._weightData.imp2));
                        impList2.add(Double.valueOf(this._weightData.imp3));
                        this._weightData.impendences = impList2;
                    } else if (adcs.size() == 2) {
                        this._weightData.imp = adcs.get(0).doubleValue();
                        this._weightData.imp2 = adcs.get(1).doubleValue();
                        this._weightData.impendences = adcs;
                        if (this._weightData.imp >= 1500.0d) {
                            this._weightData.imp = MessageBuilder.adjustImpedance(this._weightData.weight_kg, 10.0d, -0.4d, this._weightData.imp - 1000.0d, 0.6d, 10.0d);
                        }
                        if (this._weightData.imp2 >= 1500.0d) {
                            this._weightData.imp2 = MessageBuilder.adjustImpedance(this._weightData.weight_kg, 10.0d, -0.4d, this._weightData.imp2 - 1000.0d, 0.6d, 10.0d);
                        }
                        ArrayList<Double> impList3 = new ArrayList<>();
                        impList3.add(Double.valueOf(this._weightData.imp));
                        impList3.add(Double.valueOf(this._weightData.imp2));
                        this._weightData.impendences = impList3;
                    } else if (adcs.size() == 1) {
                        this._weightData.imp = adcs.get(0).doubleValue();
                        if (this._weightData.imp >= 1500.0d) {
                            this._weightData.imp = MessageBuilder.adjustImpedance(this._weightData.weight_kg, 10.0d, -0.4d, this._weightData.imp - 1000.0d, 0.6d, 10.0d);
                        }
                        ArrayList<Double> impList4 = new ArrayList<>();
                        impList4.add(Double.valueOf(this._weightData.imp));
                        this._weightData.impendences = impList4;
                    }
                    // The record becomes final here, with the cached temperature, a fresh
                    // timestamp and calc type 0, before ICAlgorithmManager.calc runs on it with
                    // the current user.
                    this._weightData.isStabilized = true;
                    this._weightData.temperature = this._temperature;
                    this._weightData.time = System.currentTimeMillis() / 1000;
                    ICWeightData resultData = this._weightData;
                    resultData.data_calc_type = 0;
                    resultData.bfa_type = cType;
                    ICAlgorithmManager.calc(this.userInfo, resultData);
                    postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcResult, this._weightData.clone());
                    // With heart-rate support, the record stays open with _isMeasureHr set,
                    // waiting for type 215 or a disconnect to finish it. Otherwise the measurement
                    // ends here.
                    if (this._isSupportHR) {
                        this._isMeasureHr = true;
                        postUploadData(ICConstant.ICMeasureStep.ICMeasureStepHrStart, this._weightData.clone());
                    } else {
                        this._isCall = true;
                        postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this._weightData.clone());
                        this._weightData = null;
                    }
                } else if (package_type.intValue() == 215) {
                    // Type 215 carries heart-rate data and is ignored once the measurement has
                    // ended or when no record is open. data_type 0 finishes the record with its hr
                    // value, data_type 1 forwards its state as an UploadData event of type 10, and
                    // other data types are dropped.
                    if (this._delayTimer != null) {
                        this._delayTimer.stop();
                        this._delayTimer = null;
                    }
                    if (this._isCall || this._weightData == null) {
                        return;
                    }
                    int data_type = ((Integer) cmd.get("data_type")).intValue();
                    if (data_type != 0) {
                        if (data_type == 1) {
                            int state4 = ((Integer) cmd.get("state")).intValue();
                            Map<String, Object> extraInfo3 = new HashMap<>();
                            extraInfo3.put("type", 10);
                            extraInfo3.put("state", Integer.valueOf(state4));
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extraInfo3);
                        }
                    } else {
                        this._isCall = true;
                        int pulseBC = ((Integer) cmd.get("hr")).intValue();
                        this._isMeasureHr = false;
                        this._weightData.hr = pulseBC;
                        postUploadData(ICConstant.ICMeasureStep.ICMeasureStepHrResult, this._weightData.clone());
                        postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this._weightData.clone());
                        this._weightData = null;
                    }
                } else if (package_type.intValue() == 216) {
                    // Type 216 is a stored record. It is built into a new ICWeightHistoryData from
                    // the nested weight and coord maps and posted as an UploadData event, without
                    // touching the live measurement fields or the timer.
                    Map weightInfo = (Map) cmd.get("weight");
                    Map coordinateInfo = (Map) cmd.get("coord");
                    List<Double> adcs2 = (List) cmd.get("adcs");
                    int pulseBC2 = ((Integer) cmd.get("hr")).intValue();
                    int time = ((Integer) cmd.get("time")).intValue();
                    int bfa_type2 = ((Integer) cmd.get("uint")).intValue();
                    int bfa_type3 = ((Integer) cmd.get("alg_type")).intValue();
                    int deviceType = ((Integer) cmd.get("device_type")).intValue();
                    ICWeightHistoryData weightData2 = new ICWeightHistoryData();
                    weightData2.bfa_type = this.self.userInfo.bfaType;
                    int dianji2 = ((Integer) weightInfo.get("dianji")).intValue();
                    int zx2 = ((Integer) weightInfo.get("supportZx")).intValue();
                    int ph2 = ((Integer) weightInfo.get("supportPh")).intValue();
                    ((Integer) weightInfo.get("supportHr")).intValue();
                    int decodePrecision_lb2 = ((Integer) weightInfo.get("precision_lb")).intValue();
                    int decodePrecision_kg2 = ((Integer) weightInfo.get("precision_kg")).intValue();
                    double decodeWeight_st_lb2 = ((Double) weightInfo.get("weight_st_lb")).doubleValue();
                    int decodeWeight_st2 = ((Integer) weightInfo.get("weight_st")).intValue();
                    double decodeWeight_lb2 = ((Double) weightInfo.get("weight_lb")).doubleValue();
                    int decodeWeight_g2 = ((Integer) weightInfo.get("weight_g")).intValue();
                    double decodeWeight_kg3 = ((Double) weightInfo.get("weight_kg")).doubleValue();
                    int kg_scale_division3 = ((Integer) weightInfo.get("kg_scale_division")).intValue();
                    int lb_scale_division3 = ((Integer) weightInfo.get("lb_scale_division")).intValue();
                    ((Integer) weightInfo.get("has_temperature")).intValue();
                    weightData2.kg_scale_division = kg_scale_division3;
                    weightData2.lb_scale_division = lb_scale_division3;
                    weightData2.electrode = dianji2 == 1 ? 8 : 4;
                    weightData2.precision_kg = decodePrecision_kg2;
                    weightData2.precision_st_lb = decodePrecision_lb2;
                    weightData2.precision_lb = decodePrecision_lb2;
                    weightData2.weight_g = decodeWeight_g2;
                    weightData2.weight_kg = decodeWeight_kg3;
                    weightData2.weight_lb = decodeWeight_lb2;
                    weightData2.weight_st = decodeWeight_st2;
                    weightData2.weight_st_lb = decodeWeight_st_lb2;
                    // The time comes from the packet rather than from the clock, and the balance
                    // data below reuses it.
                    weightData2.time = time;
                    int time_stamp = time;
                    ICConstant.ICBFAType cType2 = this.self.userInfo.bfaType;
                    if (bfa_type3 != 0) {
                        cType2 = ICCommon.getBFAType(bfa_type3);
                    }
                    if (adcs2.size() == 5) {
                        weightData2.imp = adcs2.get(4).doubleValue();
                        weightData2.imp2 = adcs2.get(0).doubleValue();
                        weightData2.imp3 = adcs2.get(1).doubleValue();
                        weightData2.imp4 = adcs2.get(2).doubleValue();
                        weightData2.imp5 = adcs2.get(3).doubleValue();
                    } else if (adcs2.size() == 4) {
                        weightData2.imp = adcs2.get(0).doubleValue();
                        weightData2.imp2 = adcs2.get(1).doubleValue();
                        weightData2.imp3 = adcs2.get(2).doubleValue();
                        weightData2.imp4 = adcs2.get(3).doubleValue();
                        weightData2.impendences = adcs2;
                        if (weightData2.imp >= 1500.0d) {
                            weightData2.imp = MessageBuilder.adjustImpedance(weightData2.weight_kg, 10.0d, -0.4d, weightData2.imp - 1000.0d, 0.6d, 10.0d);
                        }
                        if (weightData2.imp2 >= 1500.0d) {
                            weightData2.imp2 = MessageBuilder.adjustImpedance(weightData2.weight_kg, 10.0d, -0.4d, weightData2.imp2 - 1000.0d, 0.6d, 10.0d);
                        }
                        if (weightData2.imp3 >= 1500.0d) {
                            weightData2.imp3 = MessageBuilder.adjustImpedance(weightData2.weight_kg, 10.0d, -0.4d, weightData2.imp3 - 1000.0d, 0.6d, 10.0d);
                        }
                        if (weightData2.imp4 >= 1500.0d) {
                            weightData2.imp4 = MessageBuilder.adjustImpedance(weightData2.weight_kg, 10.0d, -0.4d, weightData2.imp4 - 1000.0d, 0.6d, 10.0d);
                        }
                        ArrayList<Double> impList5 = new ArrayList<>();
                        impList5.add(Double.valueOf(weightData2.imp));
                        impList5.add(Double.valueOf(weightData2.imp2));
                        impList5.add(Double.valueOf(weightData2.imp3));
                        impList5.add(Double.valueOf(weightData2.imp4));
                        weightData2.impendences = impList5;
                    } else if (adcs2.size() == 3) {
                        weightData2.imp = adcs2.get(0).doubleValue();
                        weightData2.imp2 = adcs2.get(1).doubleValue();
                        weightData2.imp3 = adcs2.get(2).doubleValue();
                        weightData2.impendences = adcs2;
                        if (weightData2.imp >= 1500.0d) {
                            weightData2.imp = MessageBuilder.adjustImpedance(weightData2.weight_kg, 10.0d, -0.4d, weightData2.imp - 1000.0d, 0.6d, 10.0d);
                        }
                        if (weightData2.imp2 >= 1500.0d) {
                            weightData2.imp2 = MessageBuilder.adjustImpedance(weightData2.weight_kg, 10.0d, -0.4d, weightData2.imp2 - 1000.0d, 0.6d, 10.0d);
                        }
                        if (weightData2.imp3 >= 1500.0d) {
                            weightData2.imp3 = MessageBuilder.adjustImpedance(weightData2.weight_kg, 10.0d, -0.4d, weightData2.imp3 - 1000.0d, 0.6d, 10.0d);
                        }
                        ArrayList<Double> impList6 = new ArrayList<>();
                        impList6.add(Double.valueOf(weightData2.imp));
                        impList6.add(Double.valueOf(weightData2.imp2));
                        impList6.add(Double.valueOf(weightData2.imp3));
                        weightData2.impendences = impList6;
                    } else if (adcs2.size() == 2) {
                        weightData2.imp = adcs2.get(0).doubleValue();
                        weightData2.imp2 = adcs2.get(1).doubleValue();
                        weightData2.impendences = adcs2;
                        if (weightData2.imp >= 1500.0d) {
                            weightData2.imp = MessageBuilder.adjustImpedance(weightData2.weight_kg, 10.0d, -0.4d, weightData2.imp - 1000.0d, 0.6d, 10.0d);
                        }
                        if (weightData2.imp2 >= 1500.0d) {
                            weightData2.imp2 = MessageBuilder.adjustImpedance(weightData2.weight_kg, 10.0d, -0.4d, weightData2.imp2 - 1000.0d, 0.6d, 10.0d);
                        }
                        ArrayList<Double> impList7 = new ArrayList<>();
                        impList7.add(Double.valueOf(weightData2.imp));
                        impList7.add(Double.valueOf(weightData2.imp2));
                        weightData2.impendences = impList7;
                    } else if (adcs2.size() == 1) {
                        // In the single-value case the reading is truncated to an int before 1000
                        // is subtracted; for example, 1620.7 becomes 620 when passed to
                        // adjustImpedance. The live path subtracts from the unrounded value.
                        double firstImp = adcs2.get(0).doubleValue();
                        weightData2.imp = firstImp;
                        int wholeImp = (int) firstImp;
                        if (firstImp >= 1500.0d) {
                            wholeImp -= 1000;
                            weightData2.imp = MessageBuilder.adjustImpedance(weightData2.weight_kg, 10.0d, -0.4d, wholeImp, 0.6d, 10.0d);
                        }
                        ArrayList<Double> impList8 = new ArrayList<>();
                        impList8.add(Double.valueOf(weightData2.imp));
                        weightData2.impendences = impList8;
                    }
                    weightData2.hr = pulseBC2;
                    // Balance data is attached only when the stored weight reports PH support. Its
                    // percentage is always computed from grams, its lb values use precision 2, and
                    // coord's precision is stored as the record's precision fields.
                    if (ph2 == 1) {
                        weightData2.centerData = new ICWeightCenterData();
                        double weight_kg_l2 = ((Double) coordinateInfo.get("weight_kg_l")).doubleValue();
                        int weight_g_l2 = ((Integer) coordinateInfo.get("weight_g_l")).intValue();
                        int right_weight_g2 = weightData2.weight_g - weight_g_l2;
                        double lb_l2 = ICCommon.kg2lb(weight_kg_l2, 2);
                        double lb_r = weightData2.weight_lb - lb_l2;
                        int st_l = ((int) lb_l2) / 14;
                        int st_r = ((int) lb_r) / 14;
                        double p_lb_l = lb_l2 - st_l * 14;
                        double p_lb_r = lb_r - st_r * 14;
                        int precision2 = ((Integer) coordinateInfo.get("precision")).intValue();
                        // Example: 35700 g on the left out of 70000 g gives 51.0% left and 49.0%
                        // right.
                        float l = (float) ((float) (weight_g_l2 / (weightData2.weight_g * 1.0d) * 10000.0d) / 100.0d);
                        int centerKgScaleDivision = ((Integer) coordinateInfo.get("kg_scale_division")).intValue();
                        int centerLbScaleDivision = ((Integer) coordinateInfo.get("lb_scale_division")).intValue();
                        double r = weightData2.weight_kg - weight_kg_l2;
                        ICWeightCenterData center = weightData2.centerData;
                        center.left_weight_g = weight_g_l2;
                        center.right_weight_g = right_weight_g2;
                        center.kg_scale_division = centerKgScaleDivision;
                        center.lb_scale_division = centerLbScaleDivision;
                        center.isStabilized = true;
                        center.time = time_stamp;
                        center.leftPercent = l;
                        center.rightPercent = 100.0f - l;
                        center.left_weight_kg = weight_kg_l2;
                        center.right_weight_kg = r;
                        center.left_weight_lb = lb_l2;
                        center.right_weight_lb = lb_r;
                        center.left_weight_st = st_l;
                        center.right_weight_st = st_r;
                        center.left_weight_st_lb = p_lb_l;
                        center.right_weight_st_lb = p_lb_r;
                        center.precision_kg = precision2;
                        center.precision_lb = precision2;
                        center.precision_st_lb = precision2;
                    }
                    weightData2.data_calc_type = 0;
                    weightData2.bfa_type = cType2;
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData2);
                } else if (package_type.intValue() == 221) {
                    // Type 221 returns a sid string, which is forwarded in an UploadData map with
                    // type 1048576.
                    String sid = (String) cmd.get("sid");
                    HashMap map = new HashMap();
                    map.put("data", sid);
                    map.put("type", Integer.valueOf(1048576));
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                }
            }
            // Logs the raw bytes in hex when decoding yields no commands at all.
            if (resultArray.size() == 0) {
                ICLoggerHandler.logWarn(this.device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packetData.data));
            }
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
        } else {
            if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
                ICLoggerHandler.logWarn(this.device.getMacAddr(), "verify data error");
            }
        }
    }

    /**
     * Wraps a measurement step and its payload in ICWUUploadDataExModel and posts it as an
     * UploadDataEx event. Every step of the live measurement flow passes through here.
     */
    private void postUploadData(ICConstant.ICMeasureStep step, Object data) {
        ICWUUploadDataExModel upload = new ICWUUploadDataExModel();
        upload.step = step;
        upload.model = data;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDataEx, upload);
    }

    /**
     * Sends a string parameter with its type as command 221 for the other-param setting. Delivery
     * follows the same rule as configWifi: the queue with response, direct writes of every packet
     * without.
     */
    private void setParam(int type, String param) {
        HashMap param2 = new HashMap();
        param2.put("device_type", Integer.valueOf(getDeviceType()));
        param2.put("type", Integer.valueOf(type));
        param2.put("sid", param);
        List<byte[]> datas = this._protocolHandler.encodeData(param2, 221);
        if (datas != null && datas.size() > 0) {
            if (this._isWriteWithResp) {
                addWriteDatasNoEventId(datas);
                return;
            }
            for (byte[] data : datas) {
                writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
    }

    /**
     * Sends the server url with the current device type as command 220, using the same
     * queue-or-write rule.
     */
    private void setServerUrl(String server) {
        HashMap param = new HashMap();
        param.put("device_type", Integer.valueOf(getDeviceType()));
        param.put("url", server);
        List<byte[]> datas = this._protocolHandler.encodeData(param, 220);
        if (datas != null && datas.size() > 0) {
            if (this._isWriteWithResp) {
                addWriteDatasNoEventId(datas);
                return;
            }
            for (byte[] data : datas) {
                writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
    }

    /**
     * Splits the value at 14 per stone into a [stone, remainder] list. Example: 30.5 gives [2,
     * 2.5]. Negative values truncate toward zero, so -15.0 gives [-1, -1.0].
     */
    private List toStLb(double kg2) {
        int stone = (int) (kg2 / 14.0d);
        double pound = kg2 - ((double) (stone * 14));
        ArrayList stlb = new ArrayList();
        stlb.add(Integer.valueOf(stone));
        stlb.add(Double.valueOf(pound));
        return stlb;
    }

    /**
     * Encodes the clock, the time zone and the current user's profile as command 3 for sub types 9
     * and 10, and as command 1 otherwise. utc_offset is TimeZone's raw offset in seconds, which
     * leaves out daylight saving; a +08:00 zone gives 28800. user_index is fixed at 1, and sex is
     * sent as 1 when its ordinal is 1 and as 2 otherwise.
     */
    private void updateInfo() {
        int time = (int) (System.currentTimeMillis() / 1000);
        TimeZone tz = TimeZone.getDefault();
        int utc_offset = tz.getRawOffset() / 1000;
        HashMap param = new HashMap();
        param.put("device_type", Integer.valueOf(getDeviceType()));
        param.put("time", Integer.valueOf(time));
        param.put("utc_offset", Integer.valueOf(utc_offset));
        param.put("unit", this.self.userInfo.weightUnit.getValue());
        param.put("user_index", 1);
        param.put("height", this.self.userInfo.height);
        param.put("weight", this.self.userInfo.weight);
        param.put("target_weight", this.self.userInfo.targetWeight);
        param.put("weight_type", this.self.userInfo.weightDirection);
        param.put("sex", Integer.valueOf(this.self.userInfo.sex.ordinal() == 1 ? 1 : 2));
        param.put("age", this.self.userInfo.age);
        List<byte[]> datas = this._protocolHandler.encodeData(param, (this.self.scanInfo.deviceSubType == 9 || this.self.scanInfo.deviceSubType == 10) ? 3 : 1);
        // With response the command joins the queue. Without response only the first encoded
        // packet is written.
        if (datas != null && datas.size() > 0) {
            if (this._isWriteWithResp) {
                addWriteDatasNoEventId(datas);
            } else {
                writeData(datas.get(0), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
    }

    /**
     * Advances the with-response queue after each write result. It moves to the next packet of the
     * head command, or drops the head once all its packets are sent and starts the following
     * command at packet 0. Example: for a head of 2 packets, packet 0 is sent, a result sends
     * index 1, and the next result gives index 2 ≥ 2, so the head is removed and the next
     * command's packet 0 is sent; with nothing left, _isWriting stays false.
     */
    private void writeNext() {
        // A result that arrives with nothing queued just resets the index and the in-flight flag.
        if (this._writeDatas.size() == 0) {
            this._writeIndex = 0;
            this._isWriting = false;
            return;
        }
        this._writeIndex = Integer.valueOf(this._writeIndex.intValue() + 1);
        this._isWriting = false;
        List<byte[]> datas = this._writeDatas.get(0).datas;
        if (this._writeIndex.intValue() >= datas.size()) {
            this._writeIndex = 0;
            this._writeDatas.remove(0);
            if (this._writeDatas.size() != 0) {
                datas = this._writeDatas.get(0).datas;
            } else {
                datas = null;
            }
        }
        if (datas != null) {
            this._isWriting = true;
            writeData(datas.get(this._writeIndex.intValue()), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Stops and drops any pending 5 s timer before the base-class cleanup.
     */
    @Override
    public void dealloc() {
        if (this._delayTimer != null) {
            this._delayTimer.stop();
            this._delayTimer = null;
        }
        super.dealloc();
    }

    /**
     * Resets all connection and measurement state and creates the protocol handler before any data
     * can arrive. Writes default to with-response until discovery shows otherwise. Broadcast
     * devices are reported connected at once and are read from scan results; all others start a
     * connection.
     */
    @Override
    public void initWorker() {
        this._isConnected = false;
        this._reDiscoverCharacteristicsCount = 0;
        this._deviceInfoUUIDs = new ArrayList<>();
        this._deviceInfoUUIDsReadIndex = 0;
        this._deviceInfo = new ICDeviceInfo();
        this._deviceInfo.mac = this.device.macAddr;
        this._bWriteUser = false;
        this._bStabilized = false;
        this._isCall = false;
        this._temperature = 0.0d;
        this._isSupportPH = false;
        this._isSupportHR = false;
        this._isWriteWithResp = true;
        this._isMeasureHr = false;
        this._isWriting = false;
        this._writeDatas = new ArrayList<>();
        this._writeIndex = 0;
        this._protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew2);
        if (this.self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
            return;
        }
        connect();
    }

    /**
     * Any Bluetooth adapter state change ends this worker, whatever the new state is.
     */
    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        postWorkerOver();
    }

    /**
     * A connection leads to service discovery. Any other state stops the timer and clears
     * stabilization. If a heart-rate phase was still open, the record is finished with hr 0 and
     * MeasureOver before the worker ends and Disconnected is posted.
     */
    @Override
    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception error) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
            return;
        }
        if (this._delayTimer != null) {
            this._delayTimer.stop();
            this._delayTimer = null;
        }
        this._bStabilized = false;
        if (this._isMeasureHr && !this._isCall) {
            this._isCall = true;
            this._weightData.hr = 0;
            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepHrResult, this._weightData.clone());
            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this._weightData.clone());
            this._weightData = null;
        }
        postWorkerOver();
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
    }

    /**
     * On error, the same service is discovered again once, and for 180a this also marks device
     * info as present; a second error from any service cancels the connection. For 180a, all
     * characteristic UUIDs are collected and the first is read, leaving the index on the next one
     * for onUploadData. For FFB0, writes switch to without-response when the FFB1 property check
     * succeeds, and then notifications are enabled on FFB2.
     */
    @Override
    public void onDiscoverCharacteristics(String serviceUUID, List<ICBleCharacteristicModel> characteristics, Exception error) {
        if (error != null) {
            this._reDiscoverCharacteristicsCount++;
            if (this._reDiscoverCharacteristicsCount >= 2) {
                cancelConnect();
            } else if (serviceUUID.equals("0000180a-0000-1000-8000-00805f9b34fb") || serviceUUID.equals("0000180a-0000-1000-8000-00805f9b34fb".toLowerCase())) {
                this._noDeviceInfo = false;
                discoverCharacteristics("0000180a-0000-1000-8000-00805f9b34fb");
            } else {
                discoverCharacteristics(serviceUUID);
            }
        } else if (serviceUUID.equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
            for (ICBleCharacteristicModel characteristic : characteristics) {
                this._deviceInfoUUIDs.add(characteristic.characteristic);
            }
            readData("0000180a-0000-1000-8000-00805f9b34fb", this._deviceInfoUUIDs.get(this._deviceInfoUUIDsReadIndex));
            this._deviceInfoUUIDsReadIndex++;
        } else if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            Iterator<ICBleCharacteristicModel> it = characteristics.iterator();
            while (true) {
                if (it.hasNext()) {
                    ICBleCharacteristicModel model = it.next();
                    if (model.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID) && (model.property.intValue() & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                        this._isWriteWithResp = false;
                        break;
                    }
                } else {
                    break;
                }
            }
            setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
        }
    }

    /**
     * When service 180a is present, device info is read first and FFB0 is discovered after the
     * last read. Without it, discovery goes straight to FFB0. An error or a null list cancels the
     * connection.
     */
    @Override
    public void onDiscoverServices(List<String> services, Exception error) {
        if (error == null && services != null) {
            if (services.contains("0000180a-0000-1000-8000-00805f9b34fb") || services.contains("0000180a-0000-1000-8000-00805f9b34fb".toLowerCase())) {
                this._noDeviceInfo = false;
                discoverCharacteristics("0000180a-0000-1000-8000-00805f9b34fb");
                return;
            }
            discoverCharacteristics(SERVICE_UUID);
        } else {
            cancelConnect();
        }
    }

    /**
     * In broadcast mode, each advertisement's manufacturer data is fed to the protocol handler and
     * processed like notified bytes. Scan results without manufacturer data are skipped.
     */
    @Override
    public void onScanDevice(ICBleUScanDeviceModel model) {
        byte[] manufacture_data = model.manfactureData;
        if (manufacture_data != null && this.self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            handlePacketData(this._protocolHandler.addData(manufacture_data), "A");
        }
    }

    /**
     * Settings need a connected, non-broadcast device: broadcast answers not-supported and an
     * unconnected worker answers failed. Success is reported right after the command is handed to
     * the write path. The Wi-Fi, server url and other-param settings are accepted only for sub
     * type 10, and other-param only for type 0.
     */
    @Override
    public void onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode cmdEvent, Object data) {
        if (this.self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        } else if (!this._isConnected) {
            this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
        } else if (cmdEvent == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            // The unit is stored in the user settings before updateInfo runs, so the encoded
            // command carries the new unit.
            this.self.userInfo.weightUnit = (ICConstant.ICWeightUnit) data;
            updateInfo();
            this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (cmdEvent == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleConfigWifi) {
            if (this.self.scanInfo.deviceSubType != 10) {
                this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            HashMap temp = (HashMap) data;
            configWifi(temp.get("ssid").toString(), temp.get("password").toString());
            this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (cmdEvent == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleServerUrl) {
            if (this.self.scanInfo.deviceSubType != 10) {
                this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            setServerUrl(((HashMap) data).get("server").toString());
            this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (cmdEvent == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleOtherParam) {
            if (this.self.scanInfo.deviceSubType != 10) {
                this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            HashMap temp2 = (HashMap) data;
            int type = ((Integer) temp2.get("type")).intValue();
            int functionID = ((Integer) temp2.get("subType")).intValue();
            if (type == 0) {
                setParam(functionID, (String) temp2.get("param"));
                this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                return;
            }
            this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        } else {
            this.self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    /**
     * Runs once notifications are set up. It sends the user list and the current user info twice
     * each, with 50 ms sleeps on the calling thread in between. It then marks the worker connected
     * so that setting commands are accepted, posts Connected and, when the device-info service was
     * found, posts a clone of the collected device info.
     */
    @Override
    public void onUpdateNotificationState(String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        super.onUpdateNotificationState(serviceUUID, characteristic, error);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        updateUserList();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        updateInfo();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        }
        updateUserList();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e4) {
            e4.printStackTrace();
        }
        updateInfo();
        this._isConnected = true;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        if (!this._noDeviceInfo) {
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, this._deviceInfo.clone());
        }
    }

    /**
     * Resends the current user's profile whenever it changes, after the base-class handling.
     */
    @Override
    public void onUpdateUserInfo(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        super.onUpdateUserInfo(newUserInfo, oldUserInfo);
        updateInfo();
    }

    /**
     * Resends the whole user list, which updateUserList reads from userInfoList.
     */
    @Override
    public void onUpdateUserInfoList(List<ICUserInfo> list) {
        updateUserList();
    }

    /**
     * Bytes from 180a fill _deviceInfo and drive the read chain: each value that is read triggers
     * the read of the next characteristic, and the last one triggers discovery of FFB0. Bytes from
     * FFB0 go through the protocol handler into handlePacketData. Other services are ignored.
     */
    @Override
    public void onUploadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        if (serviceUUID.equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
            if (characteristic.characteristic.equalsIgnoreCase(CHARACTERISTICS_MAC_UUID)) {
                // The MAC characteristic's value is not used; the address comes from the device
                // object.
                this._deviceInfo.mac = this.device.macAddr;
            } else if (characteristic.characteristic.equalsIgnoreCase(CHARACTERISTICS_MODEL_UUID)) {
                // Null, empty or zero-first-byte values become an empty string. Otherwise the
                // bytes are decoded with the platform default charset, and a label text is removed
                // from the result.
                if (data == null || data.length == 0 || data[0] == 0) {
                    this._deviceInfo.model = "";
                } else {
                    this._deviceInfo.model = new String(data);
                    this._deviceInfo.model = this._deviceInfo.model.replace("Model Number", "");
                }
            } else if (characteristic.characteristic.equalsIgnoreCase(CHARACTERISTICS_SN_UUID)) {
                if (data == null || data.length == 0 || data[0] == 0) {
                    this._deviceInfo.sn = "";
                } else {
                    this._deviceInfo.sn = new String(data);
                }
            } else if (characteristic.characteristic.equalsIgnoreCase(CHARACTERISTICS_FIRMWAREVER_UUID)) {
                if (data == null || data.length == 0 || data[0] == 0) {
                    this._deviceInfo.firmwareVer = "";
                } else {
                    this._deviceInfo.firmwareVer = new String(data);
                    this._deviceInfo.firmwareVer = this._deviceInfo.firmwareVer.replace("Serial Number", "");
                }
            } else if (characteristic.characteristic.equalsIgnoreCase(CHARACTERISTICS_SOFTWAREVER_UUID)) {
                if (data == null || data.length == 0 || data[0] == 0) {
                    this._deviceInfo.softwareVer = "";
                } else {
                    this._deviceInfo.softwareVer = new String(data);
                    this._deviceInfo.softwareVer = this._deviceInfo.softwareVer.replace("Software Revision", "");
                }
            } else if (characteristic.characteristic.equalsIgnoreCase(CHARACTERISTICS_HARDWAREVER_UUID)) {
                if (data == null || data.length == 0 || data[0] == 0) {
                    this._deviceInfo.hardwareVer = "";
                } else {
                    this._deviceInfo.hardwareVer = new String(data);
                    this._deviceInfo.hardwareVer = this._deviceInfo.hardwareVer.replace("Hardware Revision", "");
                }
            } else if (characteristic.characteristic.equalsIgnoreCase(CHARACTERISTICS_MANFNAME_UUID)) {
                if (data == null || data.length == 0 || data[0] == 0) {
                    this._deviceInfo.manufactureName = "";
                } else {
                    this._deviceInfo.manufactureName = new String(data);
                    this._deviceInfo.manufactureName = this._deviceInfo.manufactureName.replace("Manufacturer Name", "");
                }
            }
            // _deviceInfoUUIDsReadIndex already points past the last read started, so equality
            // with the list size means every characteristic has been read.
            if (this._deviceInfoUUIDsReadIndex == this._deviceInfoUUIDs.size()) {
                discoverCharacteristics(SERVICE_UUID);
            } else {
                readData("0000180a-0000-1000-8000-00805f9b34fb", this._deviceInfoUUIDs.get(this._deviceInfoUUIDsReadIndex));
                this._deviceInfoUUIDsReadIndex++;
            }
        } else if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            handlePacketData(this._protocolHandler.addData(data), characteristic.characteristic);
        }
    }

    /**
     * Every write result advances the queue, whatever its error value is.
     */
    @Override
    public void onWriteResult(String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        writeNext();
    }

    /**
     * Broadcast workers only stop scanning and end. Connected ones first disable notifications on
     * FFB2, and then the base-class stop runs.
     */
    @Override
    public void stop() {
        if (this.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.bStop = true;
            stopScan();
            postWorkerOver();
            return;
        }
        if (this.state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            setNotify(false, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
        }
        super.stop();
    }

    /**
     * Encodes every user in userInfoList as command 4 for sub types 9 and 10, and as command 2
     * otherwise. Unlike updateInfo, sex is sent as its raw ordinal and each user keeps its own
     * userIndex. With response the packets join the queue; without response all of them are
     * written in order.
     */
    public void updateUserList() {
        List<ICUserInfo> users = this.userInfoList;
        ArrayList users2 = new ArrayList();
        for (ICUserInfo user : users) {
            HashMap param = new HashMap();
            param.put("user_index", user.userIndex);
            param.put("height", user.height);
            param.put("weight", user.weight);
            param.put("sex", Integer.valueOf(user.sex.ordinal()));
            param.put("age", user.age);
            param.put("target_weight", user.targetWeight);
            param.put("weight_type", user.weightDirection);
            users2.add(param);
        }
        HashMap param2 = new HashMap();
        param2.put("device_type", Integer.valueOf(getDeviceType()));
        param2.put("users", users2);
        List<byte[]> datas = this._protocolHandler.encodeData(param2, (this.self.scanInfo.deviceSubType == 9 || this.self.scanInfo.deviceSubType == 10) ? 4 : 2);
        if (datas != null && datas.size() > 0) {
            if (this._isWriteWithResp) {
                addWriteDatasNoEventId(datas);
                return;
            }
            for (byte[] data : datas) {
                writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
    }
}
