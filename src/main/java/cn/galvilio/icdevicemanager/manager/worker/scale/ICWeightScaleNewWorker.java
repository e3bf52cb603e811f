/*
 * Drives a Bluetooth body scale through one custom service. In broadcast mode it reads
 * advertisement manufacturer data; otherwise it connects, enables notifications and writes unit
 * and clock commands. Every incoming chunk goes through one protocol handler into
 * handlePacketData, which sends each decoded map, by packet type, to the history, live weight,
 * impedance, temperature or left/right balance logic. A weighing moves through shared fields: live
 * readings fill _weightData, and the first stable reading starts a 5 second timer. The final
 * stable result is posted once, guarded by _isCall, by the timer, an impedance packet, a balance
 * packet or the return to unstable readings. Balance values are computed only after that, against
 * the stable weight held in _weightDataCopy.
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
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends the base worker and overrides its callbacks, using its inherited self, device, userInfo,
 * scanInfo and bStop members and its post and write methods.
 */
public class ICWeightScaleNewWorker extends ICBaseWorker{
    /**
     * Service that carries both the notify and the write characteristic; onDiscoverCharacteristics
     * and onUploadData ignore every other service.
     */
    private final static String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    private final static String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
    private final static String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";


    /**
     * Set only after notifications are on and the unit and time commands are written, and
     * onSettingCmdEvent fails every request until then. The broadcast path never sets it.
     */
    public boolean _isConnected;
    public boolean _bWriteUser;

    /**
     * True from the first stable live reading until the next unstable reading or a disconnect.
     * While it is true, further stable readings only restart the upload timer.
     */
    public boolean _bStabilized;
    /**
     * True once the stable result of the current weighing has been posted. It blocks delayCall,
     * stopDelayAndCall, the repost on going unstable and temperature updates, and after init only
     * an unstable live reading clears it.
     */
    public boolean _isCall;

    /**
     * Weight built up for the current weighing. It is set to null once its stable result is
     * posted, and the next live reading recreates it.
     */
    public ICWeightData _weightData;
    /**
     * Not a copy: when a stable reading arrives it points at the same object as _weightData. It
     * keeps that stable weight reachable after _weightData is cleared and gives the total for the
     * balance arithmetic.
     */
    public ICWeightData _weightDataCopy;

    /**
     * Balance record for the current weighing. It is non-null only after the stable result is
     * posted and is cleared by a stable balance packet or an unstable live reading, so balance
     * packets outside that window are skipped.
     */
    public ICWeightCenterData _weightCenterData;
    /**
     * Last temperature reported by the scale; the stable results built later copy it in.
     */
    public double _temperature;
    /**
     * One reassembly and decode state, fed by both scan data and notifications.
     */
    private ICBleProtocol _protocolHandler;
    /**
     * Pending 5 second upload started by delayCall; null when none is pending.
     */
    private ICTimer _delayTimer;


    /**
     * Refreshed from each stable live reading that gets past the timer restart.
     */
    public boolean _isSupportPH;

    /**
     * Resets the flags and creates the protocol handler before it chooses the transport. Broadcast
     * devices are reported connected at once and read from scan results. Others start a
     * connection, and the setup then continues in onConnectState.
     */
    @Override
    public void initWorker() {
        _isConnected = false;
        _bWriteUser = false;
        _bStabilized = false;
        _isCall = false;
        _temperature = 0.0f;
        _isSupportPH = false;
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew);
        if (self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
        } else {
            connect();
        }

    }
    /**
     * Any adapter state change ends the worker, whatever the new state is.
     */
    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        postWorkerOver();
    }
    /**
     * In broadcast mode each advertisement's manufacturer data is treated as protocol bytes. Scan
     * results without it are ignored.
     */
    @Override
    public void onScanDevice(ICBleUScanDeviceModel device) {
        byte[] manu = device.manfactureData;
        if (manu != null) {
            handlePacketData(_protocolHandler.addData(manu), "A");
        }
    }
    /**
     * Asks for the scale service's characteristics whatever the discovered list holds, even when
     * discovery reported an error.
     */
    @Override
    public void onDiscoverServices(List<String> list, Exception error) {
        discoverCharacteristics(SERVICE_UUID);
    }
    /**
     * Connected setup ends here in a fixed order: notify, pause, unit, time, then the connected
     * flag and event. Setting requests that arrive before this point are answered as failed.
     */
    @Override
    public void onDiscoverCharacteristics(String serviceUUID, List<ICBleCharacteristicModel> list, Exception error) {
        if(serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            setNotify(true , SERVICE_UUID , CHARACTERISTICS_NOTIFY_UUID);
            // short pause after enabling notifications before writing commands
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupted pause only prints the stack trace, and setup continues.
                e.printStackTrace();
            }
            // Sends the user's current unit and then the phone clock, both written with response
            // on the write characteristic.
            updateUnit(userInfo.weightUnit);
            updateTime();
            _isConnected = true;
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }
    @Override
    public void onUploadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        // Chunks from other services are dropped; the source characteristic UUID is passed along
        // with the chunk.
        if(serviceUUID.equalsIgnoreCase(SERVICE_UUID) == false) {
            return;
        }
        handlePacketData(_protocolHandler.addData(data), characteristic.characteristic);
    }
    /**
     * Only the unit setting is supported. It is first stored in the user info, which
     * handlePacketData compares incoming units against, and then written to the scale. Any other
     * code is answered as not supported, and every request before setup finishes fails.
     */
    @Override
    public void onSettingCmdEvent(Integer serialNum, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        if (_isConnected == false) {
            self.postFeedBackSettingEvent(serialNum, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        ICConstant.ICSettingCallBackCode ret = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport;
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            // The payload must be an ICWeightUnit; any other type throws ClassCastException here.
            ICConstant.ICWeightUnit unit = (ICConstant.ICWeightUnit)data;
            self.userInfo.weightUnit = unit;
            updateUnit(unit);
            ret = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        }
        self.postFeedBackSettingEvent(serialNum, ret);
    }


    /**
     * Cancels any pending upload before the base cleanup, so the timer cannot post after dealloc.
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
     * A broadcast worker never connected, so stopping means marking it stopped, ending the scan
     * and finishing at once. Connected workers go through the base stop.
     */
    @Override
    public void stop() {
        if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            bStop = true;
            stopScan();
            postWorkerOver();
        }else{
            super.stop();
        }
    }

    /**
     * Unit changes made through the user info are pushed to the scale; every update also reaches
     * the base class first.
     */
    @Override
    public void onUpdateUserInfo(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        super.onUpdateUserInfo(newUserInfo,oldUserInfo);
        if (newUserInfo.weightUnit != oldUserInfo.weightUnit ) {
            updateUnit(newUserInfo.weightUnit);
        }
    }
    /**
     * A connection leads to service discovery. Any other state cancels the pending upload and
     * clears the stable phase before it ends the worker and reports the disconnect, so a held
     * weight is not posted from the timer afterwards.
     */
    @Override
    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception error) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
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

    // process protocol
    private void handlePacketData(ICBleProtocolPacketData packetData, String uuid) {
        // Each chunk is added to the handler's buffer, and only a complete packet is decoded, into
        // a list of maps dispatched by package_type. Branches either post directly and continue,
        // or set type and data for the shared post at the end of the loop body. A return in some
        // branches also drops the remaining maps of the same packet.
        int packet_type;

        // Error and verify-error statuses are only logged, and an imperfect status does nothing
        // here.
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List<Map<String, Object>> list_data = _protocolHandler.decodeData(packetData.data, 0);
            for (Map<String, Object> map : list_data) {

                // Every map must carry an Integer package_type; a missing key throws
                // NullPointerException when it is unboxed.
                packet_type = ((Integer) map.get("package_type")).intValue();
                // The whole decoded list is logged on every pass, so a packet with several maps is
                // logged several times.
                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(list_data));
                ICWUploadEvent.ICWUploadEventType type = null;
                Object data = null;

                // 0xA8 builds one ICWeightHistoryData with weight, impedance, heart rate, device
                // time and optional balance values, which the shared post sends.
                if (packet_type == 0xA8) {
                    type = ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData;

                    ICWeightHistoryData weightHistoryData = new ICWeightHistoryData();
                    // get common obj
                    int precision_lb = ((Integer) map.get("precision_lb")).intValue();
                    int precision_kg = ((Integer) map.get("precision_kg")).intValue();
                    double weight_kg = ((Double) map.get("weight_kg")).doubleValue();
                    double weight_lb = ((Double) map.get("weight_lb")).doubleValue();
                    int weight_st = ((Integer) map.get("weight_st")).intValue();
                    double weight_st_lb = ((Double) map.get("weight_st_lb")).doubleValue();
                    int weight_g = ((Integer) map.get("weight_g")).intValue();

                    int kg_scale_division = ((Integer) map.get("kg_scale_division")).intValue();
                    int lb_scale_division = ((Integer) map.get("lb_scale_division")).intValue();

                    int constant_time = ((Integer) map.get("time")).intValue();
                    int hr = ((Integer) map.get("hr")).intValue();

                    double i = ((Double) map.get("adc")).doubleValue();
                    int dianji = ((Integer) map.get("dianji")).intValue();
                    int unit = ((Integer) map.get("unit")).intValue();
                    int bfaType = ((Integer) map.get("bfaType")).intValue();

                    // upload event
                    ICConstant.ICWeightUnit icWeightUnit = ICConstant.ICWeightUnit.valueOf(unit);
                    // When the scale's unit differs from the user's, the user info follows the
                    // scale and a map holding the unit code with type 1 is posted, so listeners
                    // see the new unit.
                    if (icWeightUnit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = icWeightUnit;
                        HashMap<String, Object> unitData = new HashMap<String, Object>();
                        MessageBuilder.putIntPair(unit, unitData, "unit", 1, "type");
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
                    }

                    weightHistoryData.weight_g = weight_g;
                    weightHistoryData.weight_kg = weight_kg;
                    weightHistoryData.weight_lb = weight_lb;
                    weightHistoryData.weight_st = weight_st;
                    weightHistoryData.weight_st_lb = weight_st_lb;
                    weightHistoryData.hr = hr;
                    weightHistoryData.time = constant_time;

                    weightHistoryData.imp = i;
                    // Raw values of 1500 or more go through correctImpedance with 1000 subtracted,
                    // and smaller values are kept as they are. For example, a raw 1750 is passed
                    // as 750, together with the record's kg weight.
                    if (weightHistoryData.imp >= 1500) {
                        weightHistoryData.imp = MessageBuilder.correctImpedance(weight_kg, 10, -0.4, i - 1000, 0.6, 10);
                    }
                    weightHistoryData.precision_kg = precision_kg;
                    weightHistoryData.precision_st_lb = precision_lb;
                    weightHistoryData.precision_lb = precision_lb;

                    weightHistoryData.kg_scale_division = kg_scale_division;
                    weightHistoryData.lb_scale_division = lb_scale_division;
                    // A flag of 1 means eight electrodes; any other value, including 0, means
                    // four.
                    weightHistoryData.electrode = dianji == 1 ? 8 : 4;
                    // A body-fat algorithm code of 0 in the packet falls back to the user's
                    // configured algorithm.
                    if (bfaType != 0) {
                        weightHistoryData.bfa_type = ICCommon.getBFAType(bfaType);
                    } else {
                        weightHistoryData.bfa_type = self.userInfo.bfaType;
                    }

                    // center data
                    if (map.containsKey("center")) {
                        Map<String, Object> center = (Map<String, Object>) map.get("center");
                        double weight_kg_l = ((Double) center.get("weight_kg_l")).doubleValue();
                        double weight_lb_l = ((Double) center.get("weight_lb_l")).doubleValue();
                        int weight_st_l = ((Integer) center.get("weight_st_l")).intValue();
                        double weight_st_lb_l = ((Double) center.get("weight_st_lb_l")).doubleValue();
                        //r
                        double weight_kg_r = ((Double) center.get("weight_kg_r")).doubleValue();
                        double weight_lb_r = ((Double) center.get("weight_lb_r")).doubleValue();
                        int weight_st_r = ((Integer) center.get("weight_st_r")).intValue();
                        double weight_st_lb_r = ((Double) center.get("weight_st_lb_r")).doubleValue();
                        //precison
                        int precision = ((Integer) center.get("precision")).intValue();
                        double weight_percent_l = ((Double) center.get("weight_percent_l")).doubleValue();
                        double weight_percent_r = ((Double) center.get("weight_percent_r")).doubleValue();
                        int weight_g_l = ((Integer) center.get("weight_g_l")).intValue();
                        int weight_g_r = ((Integer) center.get("weight_g_r")).intValue();
                        int kg_scale_division_center = ((Integer) center.get("kg_scale_division")).intValue();
                        int lb_scale_division_center = ((Integer) center.get("lb_scale_division")).intValue();

                        ICWeightCenterData centerData = new ICWeightCenterData();
                        centerData.precision_lb = precision;
                        centerData.precision_kg = precision;
                        centerData.kg_scale_division = kg_scale_division_center;
                        centerData.lb_scale_division = lb_scale_division_center;
                        centerData.left_weight_g = weight_g_l;
                        centerData.right_weight_g = weight_g_r;
                        centerData.leftPercent = weight_percent_l;
                        centerData.rightPercent = weight_percent_r;
                        // left
                        centerData.left_weight_lb = weight_lb_l;
                        centerData.left_weight_kg = weight_kg_l;
                        centerData.left_weight_st = weight_st_l;
                        centerData.left_weight_st_lb = weight_st_lb_l;
                        // right
                        centerData.right_weight_lb = weight_lb_r;
                        centerData.right_weight_kg = weight_kg_r;
                        centerData.right_weight_st = weight_st_r;
                        centerData.right_weight_st_lb = weight_st_lb_r;
                        centerData.isStabilized = true;
                        weightHistoryData.centerData = centerData;
                    }
                    data = weightHistoryData;
                } else if (packet_type == 0xA0 || packet_type == 0xC0) {
                    double weight_kg_l = ((Double) map.get("weight_kg_l")).doubleValue();
                    double weight_lb_l = ((Double) map.get("weight_lb_l")).doubleValue();
                    int weight_st_l = ((Integer) map.get("weight_st_l")).intValue();
                    double weight_st_lb_l = ((Double) map.get("weight_st_lb_l")).doubleValue();
                    //r
                    double weight_kg_r = ((Double) map.get("weight_kg_r")).doubleValue();
                    double weight_lb_r = ((Double) map.get("weight_lb_r")).doubleValue();
                    int weight_st_r = ((Integer) map.get("weight_st_r")).intValue();
                    double weight_st_lb_r = ((Double) map.get("weight_st_lb_r")).doubleValue();
                    //precison
                    int precision = ((Integer) map.get("precision")).intValue();
                    double weight_percent_l = ((Double) map.get("weight_percent_l")).doubleValue();
                    double weight_percent_r = ((Double) map.get("weight_percent_r")).doubleValue();
                    int weight_g_l = ((Integer) map.get("weight_g_l")).intValue();
                    int weight_g_r = ((Integer) map.get("weight_g_r")).intValue();
                    int kg_scale_division_center = ((Integer) map.get("kg_scale_division")).intValue();
                    int lb_scale_division_center = ((Integer) map.get("lb_scale_division")).intValue();

                    if (_weightDataCopy != null) {
                        if (_isCall==false) {
                            if (_bStabilized) {
                                stopDelayAndCall();
                            }
                        }
                    }

                    // Without a balance record or a stable total there is nothing to compute
                    // against, so this map is skipped and the loop goes on.
                    if (_weightCenterData == null) {
                        continue;
                    }
                    if (_weightDataCopy == null) {
                        continue;
                    }
                    // unchanged left weight: stop handling this packet
                    if (Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 0.001) {
                        return;
                    }
                    // The right side is the stable total minus the packet's left value, not the
                    // packet's own right value. For example, a total of 70.0 kg and a left of 33.4
                    // kg give a right of 36.6 kg.
                    double weight_kg_r2 = _weightDataCopy.weight_kg - weight_kg_l;
                    // unstable center
                    _weightCenterData.left_weight_g = weight_g_l;
                    _weightCenterData.right_weight_g = weight_g_r;
                    _weightCenterData.kg_scale_division = kg_scale_division_center;
                    _weightCenterData.lb_scale_division = lb_scale_division_center;
                    _weightCenterData.isStabilized = false;
                    _weightCenterData.time = System.currentTimeMillis()/1000;

                    _weightCenterData.leftPercent = weight_percent_l;
                    _weightCenterData.rightPercent = weight_percent_r;
                    _weightCenterData.left_weight_kg = weight_kg_l;
                    _weightCenterData.right_weight_kg = weight_kg_r2;

                    // Pounds follow the same pattern: the left kg is converted with the packet's
                    // precision, the right side is the stable total in lb minus that, and each
                    // side is split into stones and leftover pounds.
                    double weight_lb_l2 = ICCommon.kg2lb(weight_kg_l, precision);
                    double weight_lb_r2 = _weightDataCopy.weight_lb - weight_lb_l2;

                    List<Object> objForLstLb = toStLb(weight_lb_r2);
                    int weight_st_r2 = ((Integer)objForLstLb.get(0)).intValue();
                    double weight_st_lb_r2 = ((Double)objForLstLb.get(1)).doubleValue();

                    List<Object> objForLb = toStLb(weight_lb_l2);
                    int weight_st_l2 = ((Integer)objForLb.get(0)).intValue();
                    double weight_st_lb_l2 = ((Double)objForLb.get(1)).doubleValue();


                    _weightCenterData.left_weight_lb = weight_lb_l2;
                    _weightCenterData.right_weight_lb = weight_lb_r2;
                    _weightCenterData.left_weight_st = weight_st_l2;
                    _weightCenterData.right_weight_st = weight_st_r2;
                    _weightCenterData.left_weight_st_lb = weight_st_lb_l2;
                    _weightCenterData.right_weight_st_lb = weight_st_lb_r2;

                    _weightCenterData.precision_st_lb = precision;
                    _weightCenterData.precision_kg = precision;
                    _weightCenterData.precision_lb = precision;
                    type = ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData;
                    // A clone is posted because the live record keeps being changed by later
                    // packets.
                    ICWeightCenterData centerData = _weightCenterData.clone();

                    data = centerData;
                } else if (packet_type == 0xA4 || packet_type == 0xC4) {
                    double weight_kg_l = ((Double) map.get("weight_kg_l")).doubleValue();
                    double weight_lb_l = ((Double) map.get("weight_lb_l")).doubleValue();
                    int weight_st_l = ((Integer) map.get("weight_st_l")).intValue();
                    double weight_st_lb_l = ((Double) map.get("weight_st_lb_l")).doubleValue();
                    //r
                    double weight_kg_r = ((Double) map.get("weight_kg_r")).doubleValue();
                    double weight_lb_r = ((Double) map.get("weight_lb_r")).doubleValue();
                    int weight_st_r = ((Integer) map.get("weight_st_r")).intValue();
                    double weight_st_lb_r = ((Double) map.get("weight_st_lb_r")).doubleValue();
                    //precison
                    int precision = ((Integer) map.get("precision")).intValue();
                    double weight_percent_l = ((Double) map.get("weight_percent_l")).doubleValue();
                    double weight_percent_r = ((Double) map.get("weight_percent_r")).doubleValue();
                    int weight_g_l = ((Integer) map.get("weight_g_l")).intValue();
                    int weight_g_r = ((Integer) map.get("weight_g_r")).intValue();
                    int kg_scale_division_center = ((Integer) map.get("kg_scale_division")).intValue();
                    int lb_scale_division_center = ((Integer) map.get("lb_scale_division")).intValue();

                    if (_weightDataCopy != null) {
                        if (_isCall == false) {
                            if (_bStabilized) {
                                stopDelayAndCall();
                            }
                        }
                    }

                    if (_weightCenterData == null) {
                        continue;
                    }
                    if (_weightDataCopy == null) {
                        continue;
                    }
                    double weight_kg_r2 = _weightDataCopy.weight_kg - weight_kg_l;
                    // stable center
                    _weightCenterData.left_weight_g = weight_g_l;
                    _weightCenterData.right_weight_g = weight_g_r;
                    _weightCenterData.kg_scale_division = kg_scale_division_center;
                    _weightCenterData.lb_scale_division = lb_scale_division_center;
                    _weightCenterData.isStabilized = true;
                    _weightCenterData.time = System.currentTimeMillis() / 1000;

                    _weightCenterData.leftPercent = weight_percent_l;
                    _weightCenterData.rightPercent = weight_percent_r;
                    _weightCenterData.left_weight_kg = weight_kg_l;
                    _weightCenterData.right_weight_kg = weight_kg_r2;

                    double weight_lb_l2 = ICCommon.kg2lb(weight_kg_l, precision);
                    double weight_lb_r2 = _weightDataCopy.weight_lb - weight_lb_l2;

                    List<Object> objForLstLb = toStLb(weight_lb_r2);
                    int weight_st_r2 = ((Integer)objForLstLb.get(0)).intValue();
                    double weight_st_lb_r2 = ((Double)objForLstLb.get(1)).doubleValue();

                    List<Object> objForLb = toStLb(weight_lb_l2);
                    int weight_st_l2 = ((Integer)objForLb.get(0)).intValue();
                    double weight_st_lb_l2 = ((Double)objForLb.get(1)).doubleValue();


                    _weightCenterData.left_weight_lb = weight_lb_l2;
                    _weightCenterData.right_weight_lb = weight_lb_r2;
                    _weightCenterData.left_weight_st = weight_st_l2;
                    _weightCenterData.right_weight_st = weight_st_r2;
                    _weightCenterData.left_weight_st_lb = weight_st_lb_l2;
                    _weightCenterData.right_weight_st_lb = weight_st_lb_r2;

                    _weightCenterData.precision_st_lb = precision;
                    _weightCenterData.precision_kg = precision;
                    _weightCenterData.precision_lb = precision;

                    ICWeightCenterData centerData = _weightCenterData.clone();
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, centerData);
                    _weightCenterData = null;
                    continue;
                } else if (packet_type == 0xA5 || packet_type == 0xAD){
                    // 0xA5/0xAD is the live weight reading; a nonzero state means the scale
                    // reports it as stable.
                    int state = ((Integer)map.get("state")).intValue();
                    int dianji = ((Integer)map.get("dianji")).intValue();
                    int zix = ((Integer)map.get("supportZx")).intValue();

                    int supportPH = ((Integer)map.get("supportPh")).intValue();
                    int supportHR = ((Integer)map.get("supportHr")).intValue();

                    int unit = ((Integer)map.get("unit")).intValue();

                    int precision_lb = ((Integer)map.get("precision_lb")).intValue();
                    int precision_kg = ((Integer)map.get("precision_kg")).intValue();

                    double weight_st_lb = ((Double)map.get("weight_st_lb")).doubleValue();
                    int weight_st = ((Integer)map.get("weight_st")).intValue();
                    double weight_lb = ((Double)map.get("weight_lb")).doubleValue();
                    int weight_g = ((Integer)map.get("weight_g")).intValue();
                    double weight_kg = ((Double)map.get("weight_kg")).doubleValue();

                    int kg_scale_division = ((Integer)map.get("kg_scale_division")).intValue();
                    int lb_scale_division = ((Integer)map.get("lb_scale_division")).intValue();
                    int has_temperature = ((Integer)map.get("has_temperature")).intValue();

                    if (state != 0) {
                        // stable
                        // update unit
                        ICConstant.ICWeightUnit icWeightUnit = ICConstant.ICWeightUnit.valueOf(unit);
                        if ( icWeightUnit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = icWeightUnit;
                            HashMap<String, Object> unitData = new HashMap<String,Object>();
                            MessageBuilder.putIntPair(unit, unitData, "unit", 1, "type");
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,unitData);
                        }
                        // Once stable, each further stable reading restarts the 5 second timer
                        // while nothing has been posted. The result therefore goes out 5 seconds
                        // after the last stable reading. The return also drops any later maps of
                        // the packet.
                        if (_bStabilized){
                            delayCall();
                            return;
                        }
                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }

                        boolean isBroadcastStable = false;
                        if (_bStabilized!=true) {
                            isBroadcastStable = true;
                        }

                        _bStabilized = true;

                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            isBroadcastStable = true;
                        }

                        _weightData.isSupportHR = supportHR==1;
                        _isSupportPH = supportPH == 1;

                        // The first stable reading fills the held weight, makes _weightDataCopy
                        // point at it and posts a clone right away. That clone keeps whatever
                        // isStabilized the held object had. The copy flagged stable comes later
                        // from the timer, from stopDelayAndCall or from an impedance packet.
                        if (isBroadcastStable) {
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            _weightData.electrode = dianji==1?8:4;
                            _weightData.precision_kg = precision_kg;
                            _weightData.precision_st_lb = precision_lb;
                            _weightData.precision_lb = precision_lb;
                            _weightData.weight_g = weight_g;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            _weightDataCopy = _weightData;
                            ICWeightData pdata = _weightData.clone();
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, pdata);
                            delayCall();
                        }
                        continue;
                    }
                    // On going unstable after a stable phase, the pending timer is cancelled and
                    // the held weight is posted once as stabilized. An upload that already
                    // happened set _isCall, so nothing is posted twice.
                    if (_bStabilized) {
                        stopDelayCall();
                        if (_weightData!=null && _isCall == false) {
                            _weightData.isStabilized = true;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        }
                        _weightData = null;
                    }
                    // An unstable reading starts a new weighing: the posted flag, the stable
                    // phase, the balance record and the stable total are all reset.
                    _isCall = false;
                    _bStabilized = false;
                    _weightCenterData = null;
                    _weightDataCopy = null;
                    // Recreated here when none is held, which includes right after the repost
                    // above.
                    if (_weightData == null) {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = userInfo.bfaType;
                    }
                    // update unit
                    ICConstant.ICWeightUnit icWeightUnit = ICConstant.ICWeightUnit.valueOf(unit);
                    if ( icWeightUnit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = icWeightUnit;
                        HashMap<String, Object> unitData = new HashMap<String,Object>();
                        MessageBuilder.putIntPair(unit, unitData, "unit", 1, "type");
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,unitData);
                    }
                    boolean isBroadcastStable = false;

                    // Only a change of more than 0.0001 kg is posted. For example, with 70.20
                    // held, a new 70.20 posts nothing, while 70.25 posts an unstable update
                    // through the shared post.
                    if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                        isBroadcastStable = true;
                    }
                    _weightData.isSupportHR = supportHR==1;
                    if (isBroadcastStable) {
                        _weightData.kg_scale_division = kg_scale_division;
                        _weightData.lb_scale_division = lb_scale_division;
                        _weightData.electrode = dianji==1?8:4;
                        _weightData.precision_kg = precision_kg;
                        _weightData.precision_st_lb = precision_lb;
                        _weightData.precision_lb = precision_lb;
                        _weightData.weight_g = weight_g;
                        _weightData.weight_kg = weight_kg;
                        _weightData.weight_lb = weight_lb;
                        _weightData.weight_st = weight_st;
                        _weightData.weight_st_lb = weight_st_lb;
                        _weightData.time = System.currentTimeMillis()/1000;
                        _weightData.isStabilized = false;

                        type = ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData;
                        data = _weightData.clone();
                    } else {
                        continue;
                    }
                } else if(packet_type == 0xa6) {

                    double i = ((Double)map.get("adc1")).doubleValue();
                    int unit = ((Integer)map.get("unit")).intValue();
                    int bfaType = ((Integer)map.get("bfaType")).intValue();


                    ICConstant.ICBFAType bfaType2 = self.userInfo.bfaType;
                    if (bfaType != 0) {
                        bfaType2 = ICCommon.getBFAType(bfaType);
                    }
                    // unit
                    ICConstant.ICWeightUnit icWeightUnit = ICConstant.ICWeightUnit.valueOf(unit);
                    if (icWeightUnit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = icWeightUnit;
                        HashMap<String, Object> unitData = new HashMap<String,Object>();
                        MessageBuilder.putIntPair(unit, unitData, "unit", 1, "type");
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,unitData);
                    }
                    if (_weightData != null) {
                        _weightData.imp = i;
                        int sex_enum = userInfo.sex.ordinal();
                        Integer pi = userInfo.height;
                        Integer ai = userInfo.age;
                        double wi = _weightData.weight_kg;
                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.time = System.currentTimeMillis()/1000;
                        _weightData.imp = i;
                        if (_weightData.imp >= 1500) {
                            _weightData.imp = MessageBuilder.correctImpedance(_weightData.weight_kg, 10, -0.4, i - 1000, 0.6, 10);
                        }
                        _weightData.bfa_type = bfaType2;

                        ICAlgorithmManager.calc(userInfo, _weightData);
                        // Positive and non-positive impedance take the same steps. The timer is
                        // cancelled, the result is marked posted and a clone is sent, the held
                        // weight is dropped, and a new balance record opens the window for the
                        // balance packets that follow.
                        if (i > 0) {
                            stopDelayCall();
                            _isCall = true;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            _weightData = null;
                            _weightCenterData = new ICWeightCenterData();
                        } else {
                            stopDelayCall();
                            _isCall = true;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            _isCall = true;
                            _weightData = null;
                            _weightCenterData = new ICWeightCenterData();
                        }
                    }
                    continue;
                } else if (packet_type == 0xa9) {
                    // update temperature
                    if (_isCall) {
                        return;
                    }

                    double temperature = ((Double)map.get("temperature")).doubleValue();
                    int unit = ((Integer)map.get("unit")).intValue();


                    ICConstant.ICWeightUnit w_unit = ICConstant.ICWeightUnit.valueOf(unit);
                    if (w_unit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = w_unit;
                        HashMap<String, Object> unitData = new HashMap<String,Object>();
                        MessageBuilder.putIntPair(unit, unitData, "unit", 1, "type");
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,unitData);
                    }
                    // Stored in _temperature for snapshots built later and written into the held
                    // weight at once. A snapshot already waiting in the timer keeps its old
                    // temperature.
                    _temperature = temperature;
                    if (_weightData != null) {
                        _weightData.temperature = _temperature;
                    }
                    continue;
                } else {
                    continue;
                }
                // Shared post for the history record, live balance and unstable live weight
                // branches.
                postWorkerEvent(type, data);
            }
            // A complete packet that decodes to no maps is logged in hex.
            if (list_data.size() == 0) {
                ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packetData.data));
            }
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
        }
    }

    /**
     * Builds a command map with device type 32 and the unit's protocol value, encodes it through
     * encodeToIterator and writes every chunk the iterator yields, in order, with response.
     */
    private void updateUnit(ICConstant.ICWeightUnit unit) {
        // 发送cmd
        HashMap<String, Object> uerInfoData = MessageBuilder.logAndCreateMap(device.getMacAddr(), "update weight unit:%s", new Object[]{unit});
        uerInfoData.put("device_type", 32);
        uerInfoData.put("unit", unit.getValue());
        Iterator<byte[]> iterator= MessageBuilder.encodeToIterator(4, _protocolHandler , uerInfoData);
        while (iterator.hasNext()) {
            byte[] writeData = iterator.next();
            writeData(writeData, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }
    /**
     * Sends the phone clock as Unix seconds cast to int, encoded into one write with response.
     */
    public void updateTime() {
        // 发送cmd
        HashMap<String, Object> uerInfoData = MessageBuilder.logAndCreateMap(device.getMacAddr(), "update time", new Object[0]);
        uerInfoData.put("device_type", 32);
        uerInfoData.put("time", (int)(System.currentTimeMillis()/1000));
        byte[] writeData = (byte[])MessageBuilder.encodeAt(6, _protocolHandler, uerInfoData,0);
        writeData(writeData, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }
    /**
     * Schedules the stable upload. Once a result is posted it returns false and schedules nothing;
     * otherwise it replaces any pending timer and returns true. The posted data is a snapshot
     * taken now: marked stable, with the current temperature, BMI from the weight and user height,
     * and the time. Changes to _weightData during the 5 seconds are not in it. _weightData must be
     * non-null whenever _isCall is false.
     */
    public boolean delayCall() {
        if (_isCall) {
            return false;
        }
        // upload the stable result after 5 seconds unless cancelled
        stopDelayCall();
        final ICWeightData tempData = _weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = _temperature;
        tempData.bmi = ICAlgorithmManager.getBMI((float) _weightData.weight_kg, userInfo.height);
        tempData.time = System.currentTimeMillis()/1000;
        // When the timer fires it clears itself, marks the result posted and opens the balance
        // window with a new record. Unlike stopDelayAndCall, it keeps _weightData.
        _delayTimer = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onCallBack() {
                if (_delayTimer != null) {
                    _delayTimer.stop();
                    _delayTimer = null;
                }
                _isCall = true;
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
                _weightCenterData = new ICWeightCenterData();
            }
        });
        _delayTimer.start();
        return true;
    }

    /**
     * Immediate form of delayCall's upload, used when a balance packet arrives during the stable
     * phase. It builds the same snapshot and posts it now, then opens the balance window and drops
     * the held weight. Once a result has been posted it does nothing.
     */
    public void stopDelayAndCall() {
        if (_isCall) {
            return;
        }
        stopDelayCall();
        ICWeightData tempData = _weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = _temperature;
        tempData.bmi = ICAlgorithmManager.getBMI((float)_weightData.weight_kg, userInfo.height);
        tempData.time = System.currentTimeMillis()/1000;
        _isCall = true;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
        _weightCenterData = new ICWeightCenterData();
        _weightData = null;
    }
    /**
     * Cancels the pending upload if there is one; calling it with none pending does nothing.
     */
    public void stopDelayCall() {
        if (_delayTimer!=null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
    }
    /**
     * Splits pounds into whole stones of 14 lb and leftover pounds, returned as Integer then
     * Double. For example, 150 lb gives 10 st and 10.0 lb. The int cast truncates toward zero, so
     * -20 lb gives -1 st and -6.0 lb.
     */
    private List<Object> toStLb(double weight_lb) {
        List<Object> arr = new ArrayList<Object>();
        int st = (int)(weight_lb/14);
        arr.add(st);
        arr.add(weight_lb - st * 14);
        return arr;
    }
}
