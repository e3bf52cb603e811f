/*
 * Runs one BLE weight scale session from connection to shutdown: it connects, reads the
 * device-information strings one at a time if that service exists, then enables indications
 * followed by notifications on the main service. Incoming chunks are reassembled by an
 * ICBleProtocol handler and decoded into maps that handlePacketData routes by their "cmd" value
 * into live weight updates, final body-composition results, history records, capability info and
 * setting acknowledgements, each posted upward as a worker event. Outgoing commands (user info,
 * user list, Wi-Fi, server URL, sound, UI items, acknowledgements) share a rolling package index
 * from 0 to 255. They pass through a write queue that, in write-with-response mode, sends one
 * chunk per onWriteResult. Order matters: _isReady turns true once indications are on, user info
 * is written only after notifications are on, and a 3-second timer drops the link unless a
 * device-info packet arrives first.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICScaleSoundSettingData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICScaleDeviceInfo;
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
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ICWeightScaleV3Worker extends ICBaseWorker{


    /**
     * Set true once the notify characteristic reports enabled; checkAndWriteUser writes nothing
     * until then.
     */
    public boolean  _isAllNotify;

    /**
     * Main service carrying the write, notify and indicate characteristics; every command and
     * measurement packet goes through it.
     */
    private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    /**
     * Optional service whose characteristics are read one at a time before the main service is
     * discovered; finding it clears _noDeviceInfo.
     */
    private static final String DEVINFO_SERVICE_UUID = "0000180A-0000-1000-8000-00805F9B34FB";

    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
    /**
     * Enabled first; the notify characteristic is enabled only after this one reports success.
     */
    private static final String CHARACTERISTICS_INDICATE_UUID = "0000FFB3-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_MODEL_UUID = "00002A24-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_SN_UUID = "00002A25-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_SOFTWAREVER_UUID = "00002A28-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_HARDWAREVER_UUID = "00002A27-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_FIRMWAREVER_UUID = "00002A26-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_MANFNAME_UUID = "00002A29-0000-1000-8000-00805F9B34FB";

    /**
     * Reading this characteristic stores device.macAddr, not the bytes the read returns.
     */
    private static final String CHARACTERISTICS_MAC_UUID = "00002A23-0000-1000-8000-00805F9B34FB";
    /**
     * Time field of the last accepted history record, -1 until the first one, so a repeat with the
     * same time is acknowledged but not posted again.
     */
    public int _nHistoryTime;
    /**
     * Measurement built up across live (0xA2) packets and completed by a 0xA3/0xA7 packet;
     * listeners get clones, so later packets can keep changing this instance without affecting
     * what was posted.
     */
    public ICWeightData _weightData ;
    /**
     * True after a final result is posted; the next 0xA2 packet then discards _weightData so a new
     * measurement starts from a fresh record. Cleared on disconnect and by 0xA0, 0xA1 and 0xAA
     * packets.
     */
    public boolean _bStabilized;
    public boolean _isCall;
    /**
     * Copied into each final result; initWorker sets it to 0 and nothing here assigns it again.
     */
    public double _temperature;
    /**
     * Last non-1 live state acted on, so each stage event is sent once per state change; -1 at
     * start and reset to 0 after a final result.
     */
    private int _nLastState;
    /**
     * Starts true; characteristic discovery can switch it off, after which addWriteDatas sends
     * every chunk at once instead of waiting for write results.
     */
    public boolean _isWriteWithResp;
    private ICScaleDeviceInfo _deviceInfo;
    /**
     * Map of the latest device-info packet (0xA1/0xAA), passed to every decodeData call; an empty
     * map is used until one arrives.
     */
    private Map _deviceInfoDict;
    /**
     * Stays true unless the device-info service was found during service discovery; it gates the
     * UploadDeviceInfo event.
     */
    public boolean _noDeviceInfo;
    /**
     * Characteristic UUIDs of the device-info service, read in list order;
     * _deviceInfoUUIDsReadIndex always names the next one to read.
     */
    private ArrayList<String> _deviceInfoUUIDs;
    private int _deviceInfoUUIDsReadIndex;
    /**
     * Makes sure the Connected event is posted only for the first device-info packet of the
     * session.
     */
    public boolean _isFirstRev;
    /**
     * Index of the last final-result packet taken while _weightData was already stabilized, used
     * to drop a resent copy; each 0xA2 packet resets it to -1.
     */
    public int _nLastPackageIndex;
    /**
     * Connection timeout armed when indications come on and stopped by a device-info packet; if it
     * fires first, the connection is cancelled.
     */
    public ICTimer _timer;
    /**
     * True while a chunk written with response still awaits its onWriteResult.
     */
    private boolean _isWriting;
    /**
     * Queue of encoded packets; in write-with-response mode the head is the packet currently being
     * sent.
     */
    private ArrayList<ICBleWriteDataObject> _writeDatas;
    /**
     * Position of the chunk being sent within the head packet of _writeDatas.
     */
    private Integer _writeIndex;
    /**
     * Rolling sequence number stamped on outgoing packets, kept in 0..255: after 255 the next
     * value is 0.
     */
    private int _package_index;
    /**
     * Reassembles incoming chunks into packets, decodes them and encodes every outgoing command.
     */
    private ICBleProtocol _protocolHandler;
    /**
     * Holds a weight unit, not a weight: the unit the listener was last told about. A decoded
     * packet in a different unit posts a unit-change event.
     */
    public ICConstant.ICWeightUnit _lastUploadWeight;
    /**
     * Maps "EVE_ID:<package index>" to the caller's event id so a 0xA0 acknowledgement can answer
     * the matching setting request.
     */
    public HashMap<String,Integer> _settings;
    /**
     * Becomes true when indications are enabled and false in initWorker and in stop() for
     * connected devices; while false, settings fail, user updates are not sent and write results
     * are ignored.
     */
    public boolean _isReady;
    public boolean _bWriteUser;

    /**
     * A queued object is a list of chunks from one encoded packet. With write-with-response, only
     * the first object queued onto an empty, idle queue starts writing. Later chunks and objects
     * are sent from onWriteResult through writeNext. Without it, every chunk of the object is
     * written at once and the object leaves the queue.
     */
    private void addWriteDatas(ICBleWriteDataObject writeData) {
        // Nothing is queued for a null object or an empty chunk list; the call is only logged.
        if (writeData == null || writeData.datas.size() == 0) {
            ICLoggerHandler.logWarn(device.macAddr, "write data is empty");
            return;
        }

        Integer writeDatasCount = _writeDatas.size();
        _writeDatas.add(writeData);

        // Example: the head packet of three chunks is mid-send and a new packet arrives; the count
        // taken before the add is 1, so the new packet just waits until writeNext finishes the
        // third chunk and removes the head.
        if( _isWriteWithResp && (!_isWriting) && (writeDatasCount == 0))
        {
            // Starts with the first chunk of the head packet; writeNext advances _writeIndex from
            // each write result.
            _writeIndex = 0;
            List<byte[]> receiver = _writeDatas.get(0).datas;
            byte []data = receiver.get(_writeIndex);
            _isWriting = true;
            writeData(data,SERVICE_UUID,CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
        else if(!_isWriteWithResp) {
            for (byte []data : writeData.datas) {
                writeData(data,SERVICE_UUID,CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
            // Removed at once because no write result will drive this object forward.
            _writeDatas.remove(writeData);
        }
    }

    /**
     * Wraps the chunks in a write object with event id 0; every command sender in this class
     * queues through here.
     */
    private void addWriteDatasNoEventId(List<byte []> datas)
    {
        ICBleWriteDataObject writeData = new ICBleWriteDataObject();
        writeData.eventId = 0;
        writeData.datas = datas;
        this.addWriteDatas(writeData);
    }

    @Override
    public void dealloc() {

        // Stopping the timeout here keeps it from calling cancelConnect after the worker is torn
        // down.
        if(_timer != null)
        {
            _timer.stop();
            _timer = null;
        }
        super.dealloc();
    }

    @Override
    public void initWorker() {
        _isAllNotify = false;
        _nHistoryTime = -1;
        _nLastPackageIndex = -1;
        _isReady = false;
        _bWriteUser = false;
        _bStabilized = false;

        _isFirstRev  = false;
        _isCall = false;
        _temperature = 0;

        // Assumed until the write characteristic's properties are examined in
        // onDiscoverCharacteristics.
        _isWriteWithResp = true;

        _noDeviceInfo = true;

        _isWriting = false;
        _writeDatas = new ArrayList<>();
        _writeIndex = 0;
        _package_index = 0;
        _nLastState = -1;
        // Seeding with the user's unit means a first packet in that same unit posts no unit-change
        // event.
        _lastUploadWeight = self.userInfo.weightUnit;
        _settings = new HashMap<>();
        _deviceInfoUUIDs = new ArrayList<>();
        _deviceInfoUUIDsReadIndex  = 0;
        _deviceInfo = new ICScaleDeviceInfo();
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightGeneral);
        // Called last so every field above is set before any connection callback can read it.
        connect();
    }

    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        // Any change in adapter state ends the worker, whatever the new state is.
        postWorkerOver();
    }

    @Override
    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception error) {

        // Connected leads to service discovery; every other state counts as a disconnect: the
        // stabilized flag is cleared, the worker ends and listeners get a Disconnected event.
        if(state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected){
            discoverServices();
        }else {
            _bStabilized = false;
            postWorkerOver();
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onDiscoverCharacteristics(String serviceUuid, List<ICBleCharacteristicModel> characteristicInfo, Exception error) {
        // read device info;
        if(error != null){
            cancelConnect();
            return;
        }

        // Device-info path: every characteristic UUID is collected and the first is read here;
        // onUploadData reads the rest, one per result, and then discovers the main service.
        if(serviceUuid.equalsIgnoreCase(DEVINFO_SERVICE_UUID)) {
            for (ICBleCharacteristicModel model : characteristicInfo) {
                _deviceInfoUUIDs.add(model.characteristic);
            }
            // The read index is advanced right after each request, so it names the next
            // characteristic when the result comes back.
            readData(DEVINFO_SERVICE_UUID, _deviceInfoUUIDs.get(_deviceInfoUUIDsReadIndex));
            _deviceInfoUUIDsReadIndex++;
        }else if(serviceUuid.equalsIgnoreCase(SERVICE_UUID)){
            for (ICBleCharacteristicModel model : characteristicInfo) {
                // Write mode switches to without-response only when the write characteristic's
                // property, masked with that flag, equals 1; otherwise the with-response default
                // stays for the session.
                if(model.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID) && ((model.property& ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) )
                {
                    _isWriteWithResp = false;
                    break;
                }
            }
            // set notify
            setNotify(true,SERVICE_UUID,CHARACTERISTICS_INDICATE_UUID);
        }

    }

    @Override
    public void onDiscoverServices(List<String> services, Exception error) {
        // A discovery error drops the connection; nothing is retried here.
        if(error != null){
            cancelConnect();
            return;
        }
        // discover device info service
        if(services.contains(DEVINFO_SERVICE_UUID) || services.contains(DEVINFO_SERVICE_UUID.toLowerCase()) ){
            _noDeviceInfo = false;
            discoverCharacteristics(DEVINFO_SERVICE_UUID);
        }else{ // no device info service
            discoverCharacteristics(SERVICE_UUID);
        }
    }

    @Override
    public void onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        // Settings are refused with Failed until indications are on.
        if(!_isReady)
        {
            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        ICBleUScanDeviceModel scanInfo = self.scanInfo;
        if(scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast){
            // not support
            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }
        // Unit change is the only setting whose answer waits for the scale: the package index
        // returned by updateInfo is stored so the 0xA0 acknowledgement naming it posts Success
        // (state 0) or Failed. Example: index 7 is stored under the key "EVE_ID:7".
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit){
            ICConstant.ICWeightUnit unit = (ICConstant.ICWeightUnit)data;
            self.userInfo.weightUnit = unit;
            _lastUploadWeight = unit;
            int packageIndex = updateInfo(unit, userInfo.lang);
            _settings.put("EVE_ID:" + packageIndex, eventId);
        }else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleConfigWifi) {
            // Wi-Fi setup needs scan subtype 11; data must be a HashMap with "ssid" and "password"
            // entries, and toString is called on each.
            if (scanInfo.deviceSubType != 11) {
                self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            HashMap m = (HashMap) data;
            String account = m.get("ssid").toString();
            String pwd = m.get("password").toString();
            configWifi(account, pwd);
            // Success is reported as soon as the packet is queued, not when the scale acknowledges
            // it; the server URL, sound and UI item branches do the same.
            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        }else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleServerUrl){
            HashMap m = (HashMap)data;
            String server = m.get("server").toString();
            setServerUrl(server);
            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        }else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleSoundSetting){
            ICScaleSoundSettingData settingData = (ICScaleSoundSettingData)data;
            updateSoundSetting(settingData);
            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        }else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUIItem){
            HashMap m = (HashMap)data;
            // The "items" entry is cast unchecked to a list of integers.
            setUIItems((List<Integer>) m.get("items"));
            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        }else{
            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public void onUpdateNotificationState(String serviceUuid, ICBleCharacteristicModel characteristicInfo, Exception error) {
        // Only the indicate and notify characteristics of the main service matter here; they are
        // enabled in that order.
        if(serviceUuid.equalsIgnoreCase(SERVICE_UUID)){

            if(characteristicInfo.characteristic.equalsIgnoreCase(CHARACTERISTICS_INDICATE_UUID)){
                if(error != null)
                {
                    cancelConnect();
                    return;
                }
                // 3000 ms window for the scale to send a device-info packet (0xA1 or 0xAA);
                // handlePacketData stops the timer when one arrives, otherwise this callback
                // clears it and cancels the connection.
                _timer = ICTimer.create(3000, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onCallBack() {
                        // 设置超时
                        if(_timer != null)
                        {
                            _timer.stop();
                            _timer = null;
                        }
                        // The timer field is cleared before cancelling, so dealloc and the
                        // device-info branch find nothing left to stop.
                        cancelConnect();
                    }
                });
                _timer.start();
                // From here on settings, user updates and write results are processed, even before
                // notifications are enabled.
                _isReady = true;
                setNotify(true,SERVICE_UUID,CHARACTERISTICS_NOTIFY_UUID);
            }else if(characteristicInfo.characteristic.equalsIgnoreCase(CHARACTERISTICS_NOTIFY_UUID)) {
                ICLoggerHandler.logInfo(device.macAddr, "notify enabled");
                _isAllNotify = true;
                // Writes the current user's info now that both characteristics deliver data; it
                // also runs on every device-info packet.
                checkAndWriteUser();
            }
        }

    }

    @Override
    public void onUpdateUserInfo(ICUserInfo currentUser, ICUserInfo oldUser) {
        super.onUpdateUserInfo(currentUser, oldUser);

        ICConstant.ICWeightUnit unit = currentUser.weightUnit;
        // The unit is updated even before ready, so later packets compare against the new unit and
        // do not report it back as a change.
        _lastUploadWeight = unit;
        if(!_isReady)
            return;

        // The returned package index is not stored, so no setting feedback is tied to this write.
        updateInfo(unit, currentUser.lang);
    }



    @Override
    public void onUpdateUserInfoList(List<ICUserInfo> userInfoList) {
        if(!_isReady)
            return;

        // isSupportUserInfo comes from the device-info packet, so before one arrives the user list
        // is not sent.
        if(_deviceInfo.isSupportUserInfo){
            // write user info;
            updateUserList();
        }
    }

    @Override
    public void onUploadData(byte[] data, String serviceUuid, ICBleCharacteristicModel characteristicInfo, Exception error) {
        // Any read or notification error drops the connection.
        if(error != null)
        {
            ICLoggerHandler.logInfo(device.macAddr, new StringBuilder("upload data error,").append(error.getMessage()).toString());
            cancelConnect();
            return;
        }
        if(serviceUuid.equalsIgnoreCase(DEVINFO_SERVICE_UUID))
        {
            if(characteristicInfo.characteristic.equalsIgnoreCase(CHARACTERISTICS_MAC_UUID))
            {
                _deviceInfo.mac = device.macAddr;
            }else if (characteristicInfo.characteristic.equalsIgnoreCase(CHARACTERISTICS_MODEL_UUID)) {
                // Bytes are decoded with the platform default charset and NUL characters are
                // stripped, so a field padded with zero bytes keeps only its text.
                _deviceInfo.model = new String(data);
                _deviceInfo.model = _deviceInfo.model.replaceAll ("\0","");
            }else if (characteristicInfo.characteristic.equalsIgnoreCase(CHARACTERISTICS_SN_UUID)) {
                // Only the serial number guards against missing data; an empty value becomes the
                // empty string.
                if(data == null || data.length == 0) {
                    _deviceInfo.sn = "";
                } else {
                    _deviceInfo.sn = new String(data);
                    _deviceInfo.sn = _deviceInfo.sn.replaceAll ("\0","");
                }
            }else if (characteristicInfo.characteristic.equalsIgnoreCase(CHARACTERISTICS_FIRMWAREVER_UUID)) {
                _deviceInfo.firmwareVer = new String(data);
                _deviceInfo.firmwareVer =  _deviceInfo.firmwareVer.replaceAll ("\0","");
            }else if (characteristicInfo.characteristic.equalsIgnoreCase(CHARACTERISTICS_HARDWAREVER_UUID)) {
                _deviceInfo.hardwareVer = new String(data);
                _deviceInfo.hardwareVer =  _deviceInfo.hardwareVer.replaceAll ("\0","");
            }else if (characteristicInfo.characteristic.equalsIgnoreCase(CHARACTERISTICS_SOFTWAREVER_UUID)) {
                _deviceInfo.softwareVer = new String(data);
                _deviceInfo.softwareVer =  _deviceInfo.softwareVer.replaceAll ("\0","");
            }else if (characteristicInfo.characteristic.equalsIgnoreCase(CHARACTERISTICS_MANFNAME_UUID)) {
                _deviceInfo.manufactureName = new String(data);
                _deviceInfo.manufactureName =  _deviceInfo.manufactureName.replaceAll ("\0","");
            }
            // Advances the sequential read: once every collected characteristic has been read,
            // including ones not matched above, the main service is discovered; otherwise the next
            // one is read.
            if(_deviceInfoUUIDsReadIndex >= _deviceInfoUUIDs.size()){
                discoverCharacteristics(SERVICE_UUID);
            }else {
                readData(DEVINFO_SERVICE_UUID, _deviceInfoUUIDs.get(_deviceInfoUUIDsReadIndex));
                _deviceInfoUUIDsReadIndex++;
            }
        }else if(serviceUuid.equalsIgnoreCase(SERVICE_UUID)) {
            // addData accumulates chunks; handlePacketData decodes only when the returned status
            // is Perfect and logs the error statuses.
            ICBleProtocolPacketData packetData = _protocolHandler.addData(data);
            handlePacketData(packetData, characteristicInfo.characteristic);
        }
    }

    @Override
    public void onWriteResult(String serviceUuid, ICBleCharacteristicModel characteristicInfo, Exception error) {
        // Results arriving after stop() are ignored, which also leaves any queued writes unsent.
        if(!_isReady)
            return;

        // A failed write retries the same chunk; a successful one moves to the next chunk or
        // packet.
        writeNext((error == null));
    }

    @Override
    public void stop() {
        // Broadcast devices have no connection, so stopping ends the scan and the worker directly.
        if(scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast ) {
            bStop = true;
            stopScan();
            postWorkerOver();
        } else {
            // Cleared first so write results and setting requests arriving during shutdown are
            // ignored or refused.
            _isReady = false;
            if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                // Turns notify and then indicate off, the reverse of enabling, with a 100 ms pause
                // after each that blocks the calling thread; an interrupt during a pause restores
                // the thread's interrupted flag and carries on.
                setNotify(false, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
                setNotify(false,SERVICE_UUID, CHARACTERISTICS_INDICATE_UUID);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }

            super.stop();
        }
    }

    /**
     * Combines the scan subtype with a flag chosen by connection type: OR 0x20 for connect
     * devices, OR 0xA0 otherwise. Example: subtype 11 (0x0B) over a connection gives 0x2B and
     * subtype 8 gives 0x28; the command senders pick command codes from these results.
     */
    private int getDeviceType()
    {
        ICBleUScanDeviceModel scanInfo  = self.scanInfo;
        int device_type = scanInfo.deviceSubType;
        if(scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect)
            device_type = device_type | 0x20;
        else
            device_type = device_type | 0xA0;

        return device_type;
    }

    /**
     * Decodes one reassembled packet into zero or more maps and routes each by its "cmd" value:
     * 0xA0 setting acknowledgement, 0xA2 live weight, 0xA3/0xA7 final result, 0xA4/0xA5 history,
     * 0xA6 status, 0xA1/0xAA device info. Several branches use return, which also skips any later
     * maps decoded from the same packet.
     */
    private  void handlePacketData(ICBleProtocolPacketData data,String characteristicsUuid)
    {

        ICBleProtocolPacketData.ICBlePacketStatus packageStatus = data.status;
        if( packageStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError ) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
        } else if(packageStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // Before any device-info packet the decoder gets an empty map.
            if (_deviceInfoDict == null)
                _deviceInfoDict = new HashMap();

            List<Map<String, Object >> decodeList = _protocolHandler.decodeData(data.data, 0, _deviceInfoDict);
            for (Map<String, Object > m : decodeList) {
                Integer index;
                Map indexDict;
                Object v;
                double weight_kg,weight_lb,weight_st_lb;
                int precision_kg,precision_lb,weight_g,weight_st;
                List _impendences;
                // unit and cmd are unboxed to int, so each decoded map must contain both;
                // package_index stays an Integer for the duplicate checks.
                index = (Integer)m.get("package_index");
                v = m.get("unit");
                int unit = (Integer)m.get("unit");
                int cmd = (Integer)m.get("cmd");

                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(decodeList));
                // A null result is skipped; a known unit different from the last one posts an
                // UploadData event of type 1 carrying the raw unit code.
                ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.valueOf(unit);
                if (weightUnit != null && weightUnit != _lastUploadWeight) {
                    _lastUploadWeight = weightUnit;
                    indexDict = new HashMap();
                    indexDict.put("unit",v);
                    indexDict.put("type", 1);
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, indexDict);
                }

                // The scale's answer to a setting command: reply_package_index identifies the
                // request and state 0 means success.
                if (cmd == 0xA0) {
                    _bStabilized = false;
                    int state = (Integer)m.get("state");
                    String eventKey = "EVE_ID:" + (Integer)m.get("reply_package_index");
                    // Only requests registered in _settings, which are unit changes, get feedback;
                    // other acknowledgements are ignored.
                    if (_settings.containsKey(eventKey))
                    {
                        ICConstant.ICSettingCallBackCode code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                        if(state == 0){
                            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                        }
                        postFeedBackSettingEvent(_settings.get(eventKey).intValue(), code);
                    }
                } else if (cmd == 0xA2) {
                    if (_deviceInfoDict == null)
                        _deviceInfoDict = new HashMap();
                    // Live reading: the duplicate check for the next final result is reset and, if
                    // the previous measurement already finished, a new record is started.
                    _nLastPackageIndex = -1;
                    if(_bStabilized)
                        _weightData = null;
                    _bStabilized = false;
                    precision_kg = (Integer)m.get("precision_kg");
                    precision_lb = (Integer)m.get("precision_lb");
                    weight_g = (Integer)m.get("weight_g");
                    weight_kg = (Double)m.get("weight_kg");
                    weight_lb = (Double)m.get("weight_lb");
                    weight_st_lb = (Double)m.get("weight_st_lb");
                    weight_st = (Integer)m.get("weight_st");
                    int state = (Integer)m.get("state");
                    int hr = (Integer)m.get("hr");
                    // A new record takes the device's algorithm type, or the user's when the
                    // device reports unknown.
                    if(_weightData == null) {
                        _weightData = new ICWeightData();

                        ICConstant.ICBFAType bfaType = _deviceInfo.bfaType;
                        if (bfaType == ICConstant.ICBFAType.ICBFATypeUnknown) {
                            bfaType = userInfo.bfaType;
                        }
                        _weightData.bfa_type = bfaType;
                    }
                    // Compared before the fields are overwritten; a change in state or heart rate,
                    // or a weight difference over 0.0001 kg, counts as an update. Example: 60.00
                    // kg then 60.00005 kg with the same state and heart rate posts nothing.
                    boolean isUpatedState = (state!=_weightData.state||hr!=_weightData.hr||Math.abs(weight_kg-_weightData.weight_kg) > 0.0001f);

                    // These three are refreshed on every live packet, even when nothing is posted.
                    _weightData.isSupportHR = _deviceInfo.isSupportHr;
                    _weightData.state = state;
                    _weightData.hr = hr;

                    if (isUpatedState) {

                        _weightData.kg_scale_division = _deviceInfo.kg_scale_division;
                        _weightData.lb_scale_division = _deviceInfo.lb_scale_division;
                        _weightData.electrode = _deviceInfo.pole;
                        _weightData.precision_kg = precision_kg;
                        _weightData.precision_st_lb = precision_lb;
                        _weightData.precision_lb = precision_lb;
                        _weightData.weight_g = weight_g;
                        _weightData.weight_kg = weight_kg;
                        _weightData.weight_lb = weight_lb;
                        _weightData.weight_st = weight_st;
                        _weightData.weight_st_lb = weight_st_lb;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _weightData.isStabilized = false;
                        _weightData.impendenceProperty = _deviceInfo.impendenceProperty;
                        _weightData.impendenceType = _deviceInfo.impendenceType;
                        _weightData.state = state;
                        // State 1 posts every changed reading; other states are posted at most
                        // once per state change through _nLastState.
                        if(state ==1) {
                            // weight
                            postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, _weightData.clone());
                        }
                        else {
                            // A repeated stage state returns from the whole method, not just this
                            // loop pass.
                            if(_nLastState == state){
                                return;
                            }
                            // Recorded before the state is tested, so an unlisted state is also
                            // remembered and marks the record stabilized, though the continue
                            // below posts nothing for it.
                            _nLastState = state;
                            _weightData.isStabilized = true;

                            ICConstant.ICMeasureStep stepState;
                            // Example: state 2 then 3 posts AdcStart twice, once for each, while a
                            // second 3 in a row posts nothing; state 4 posts HrStart.
                            if(state == 2 || state == 3)
                            {
                                stepState = ICConstant.ICMeasureStep.ICMeasureStepAdcStart;
                            }else if(state == 4){
                                stepState = ICConstant.ICMeasureStep.ICMeasureStepHrStart;
                            }else {
                                continue;
                            }
                            postUploadData(stepState, _weightData.clone());
                        }
                    }
                } else if (cmd == 0xA3||cmd == 0xA7) {
                    if (_deviceInfoDict == null)
                        _deviceInfoDict = new HashMap();
                    precision_kg = (Integer)m.get("precision_kg");
                    precision_lb = (Integer)m.get("precision_lb");
                    int bfaTypeInt = (Integer)m.get("bfaType");
                    weight_g = (Integer)m.get("weight_g");
                    weight_kg = (Double)m.get("weight_kg");
                    weight_lb = (Double)m.get("weight_lb");
                    weight_st_lb = (Double)m.get("weight_st_lb");
                    weight_st = (Integer)m.get("weight_st");
                    int hr = (Integer)m.get("hr");
                    _impendences = (List)m.get("imps");

                    // Final results are stamped with the phone's current time in seconds, not a
                    // time from the packet.
                    int time = (int)(System.currentTimeMillis() / 1000);
                    int userId = 0;
                    // Only 0xA7 carries a userId; 0xA3 results use 0.
                    if(cmd == 0xA7) { // 多用户
                        userId = (Integer)m.get("userId");
                    }

                    // The resend check runs only when the held record is already marked
                    // stabilized; a repeat of the last index returns without replying or posting,
                    // and any other index is remembered.
                    if(_weightData == null) {
                        _weightData = new ICWeightData();
                    }else if(_weightData.isStabilized == true )
                    {
                        // skip a package that was already handled
                        if(_nLastPackageIndex == index)
                            return;

                        _nLastPackageIndex = index;
                    }

                    ICConstant.ICBFAType bfaType;
                    // An algorithm code of 0 falls back to the device's type and then to the
                    // user's; a non-zero code is mapped by ICCommon.getBFAType.
                    if (bfaTypeInt == 0) {
                        bfaType = _deviceInfo.bfaType;
                        if (bfaType == ICConstant.ICBFAType.ICBFATypeUnknown) {
                            bfaType = self.userInfo.bfaType;
                            _weightData.bfa_type = bfaType;
                        } else
                            _weightData.bfa_type = bfaType;
                    } else {
                        bfaType = ICCommon.getBFAType(bfaTypeInt);
                        _weightData.bfa_type =bfaType;
                    }

                    _weightData.userId = (long) userId;
                    _weightData.kg_scale_division = _deviceInfo.kg_scale_division;
                    _weightData.lb_scale_division = _deviceInfo.lb_scale_division;
                    _weightData.electrode = _deviceInfo.pole;
                    _weightData.impendenceProperty = _deviceInfo.impendenceProperty;
                    _weightData.impendenceType = _deviceInfo.impendenceType;
                    // State is forced to 0 for final results, apart from the live states 1 to 4.
                    _weightData.state = 0;
                    _weightData.hr = hr;
                    _weightData.precision_kg = precision_kg;
                    _weightData.precision_st_lb = precision_lb;
                    _weightData.precision_lb = precision_lb;
                    _weightData.weight_g = weight_g;
                    _weightData.weight_kg = weight_kg;
                    _weightData.weight_lb = weight_lb;
                    _weightData.weight_st = weight_st;
                    _weightData.weight_st_lb = weight_st_lb;
                    _weightData.isStabilized = true;
                    _weightData.time = time;
                    _weightData.temperature = _temperature;

                    // Up to five raw values fill imp..imp5; a value that is absent leaves whatever
                    // the reused record held before.
                    if(_impendences.size() > 0)
                    {
                        _weightData.imp = (Double)_impendences.get(0);
                    }
                    if(_impendences.size() > 1)
                    {
                        _weightData.imp2 = (Double)_impendences.get(1);
                    }
                    if(_impendences.size() > 2)
                    {
                        _weightData.imp3 = (Double)_impendences.get(2);
                    }
                    if(_impendences.size() > 3)
                    {
                        _weightData.imp4 = (Double)_impendences.get(3);
                    }
                    if(_impendences.size() > 4)
                    {
                        _weightData.imp5 = (Double)_impendences.get(4);
                    }
                    // The raw list is stored now and may be replaced by the reshaped list at the
                    // end of this branch.
                    _weightData.impendences = _impendences;
                    _weightData.electrode = _deviceInfo.pole;
                    int height = self.userInfo.height;

                    double weight = _weightData.weight_kg;


                    // Type 10 with exactly six values: if all exceed 10, five segment values are
                    // derived and the electrode count becomes 8. Example:
                    // [500,600,610,620,630,510] gives imp (600+610+620+630-1000-1020)/4 = 110,
                    // imp2 (500+610-630)/2 = 240, imp3 260, imp4 250, imp5 260.
                    if (_weightData.bfa_type.getValue() == 10){ // 十频
                        ArrayList<Double> imptmpList = new ArrayList<>();
                        if (_impendences.size() == 6) {
                            double imp1Tmp  = (Double)_impendences.get(0);
                            double imp2Tmp  = (Double)_impendences.get(1);
                            double imp3Tmp  = (Double)_impendences.get(2);
                            double imp4Tmp  = (Double)_impendences.get(3);
                            double imp5Tmp  = (Double)_impendences.get(4);
                            double imp6Tmp  = (Double)_impendences.get(5);
                            if ((imp1Tmp > 10) && (imp2Tmp > 10) && (imp3Tmp > 10) && (imp4Tmp > 10) && (imp5Tmp > 10)
                                    && (imp6Tmp > 10)){ // 8频
                                imptmpList = new ArrayList<>();
                                double imp_1LL = (imp2Tmp + imp3Tmp + imp4Tmp + imp5Tmp - 2 * imp1Tmp - 2 * imp6Tmp)/4 ;
                                double imp_2LL = (imp1Tmp + imp3Tmp - imp5Tmp) / 2;
                                double imp_3LL = (imp1Tmp + imp5Tmp - imp3Tmp) / 2;
                                double imp_4LL = (imp6Tmp + imp4Tmp - imp5Tmp) / 2;
                                double imp_5LL = (imp6Tmp + imp5Tmp - imp4Tmp) / 2;
                                _weightData.imp = imp_1LL;
                                _weightData.imp2 = imp_2LL;
                                _weightData.imp3 = imp_3LL;
                                _weightData.imp4 = imp_4LL;
                                _weightData.imp5 = imp_5LL;
                                _weightData.electrode = 8;

                                imptmpList.add(imp_1LL);
                                imptmpList.add(imp_2LL);
                                imptmpList.add(imp_3LL);
                                imptmpList.add(imp_4LL);
                                imptmpList.add(imp_5LL);
                                _impendences = imptmpList;

                            }else if(imp6Tmp > 10 && (_deviceInfo.isSupportChangePole == true)){
                                _weightData.imp = imp6Tmp;
                                _weightData.bfa_type = ICConstant.ICBFAType.valueOf(8);
                                _weightData.electrode = 4;
                                imptmpList = new ArrayList<>();
                                imptmpList.add(imp6Tmp);
                                imptmpList.add(0.0);
                                imptmpList.add(0.0);
                                imptmpList.add(0.0);
                                imptmpList.add(0.0);
                                _impendences = imptmpList;
                            }
                        }

                    }
                    else if (_weightData.bfa_type.getValue() != 17) {   // 不做 17电极处理 只有8电极才会有
                        if (_deviceInfo.pole == 8) {
                            // Type 8 reads indices 0 to 5, so fewer than six values, such as an
                            // empty list, pass through unchanged. If all six are above 10, only
                            // electrode and type change (type becomes 10), imp..imp5 keep the raw
                            // values, and the list becomes empty. If only imp6 is above 10, the
                            // list becomes [imp6]. If neither test passes, the list is empty.
                            if(_weightData.bfa_type.getValue() == 8 && _impendences.size() >= 6){
                                ArrayList<Double> imptmpList = new ArrayList<>();
                                double imp1Tmp  = (Double)_impendences.get(0);
                                double imp2Tmp  = (Double)_impendences.get(1);
                                double imp3Tmp  = (Double)_impendences.get(2);
                                double imp4Tmp  = (Double)_impendences.get(3);
                                double imp5Tmp  = (Double)_impendences.get(4);
                                double imp6Tmp  = (Double)_impendences.get(5);
                                // 直接判断 8 频 和 4频
                                // 如果是8 频 则 转为 10 频阻抗
                                if ((imp1Tmp > 10) && (imp2Tmp > 10) && (imp3Tmp > 10) && (imp4Tmp > 10) && (imp5Tmp > 10)
                                        && (imp6Tmp > 10)){ // 8频
                                    _weightData.electrode = 8;
                                    _weightData.bfa_type = ICConstant.ICBFAType.valueOf(10);
                                }else if (imp6Tmp > 10) {
                                    _weightData.imp = imp6Tmp;
                                    _weightData.electrode = 4;
                                    imptmpList.add(_weightData.imp);
                                }
                                _impendences = imptmpList;
                            } else if (!_impendences.isEmpty() && _impendences.size() % 6 == 0) {
                                ArrayList<Double> imptmpList = new ArrayList<>();
                                for (int i = 0; i < _impendences.size() / 6; i++) {
                                    double imp1Tmp = (Double) _impendences.get(i * 6 + 0);
                                    double imp2Tmp = (Double) _impendences.get(i * 6 + 1);
                                    double imp3Tmp = (Double) _impendences.get(i * 6 + 2);
                                    double imp4Tmp = (Double) _impendences.get(i * 6 + 3);
                                    double imp5Tmp = (Double) _impendences.get(i * 6 + 4);
                                    double imp6Tmp = (Double) _impendences.get(i * 6 + 5);
                                    if ((imp1Tmp > 10) && (imp2Tmp > 10) && (imp3Tmp > 10) && (imp4Tmp > 10) && (imp5Tmp > 10) && (imp6Tmp > 10)) {
                                        double imp_1LL = (imp2Tmp + imp3Tmp + imp4Tmp + imp5Tmp - 2 * imp1Tmp - 2 * imp6Tmp) / 4;
                                        double imp_2LL = (imp1Tmp + imp3Tmp - imp5Tmp) / 2;
                                        double imp_3LL = (imp1Tmp + imp5Tmp - imp3Tmp) / 2;
                                        double imp_4LL = (imp6Tmp + imp4Tmp - imp5Tmp) / 2;
                                        double imp_5LL = (imp6Tmp + imp5Tmp - imp4Tmp) / 2;

                                        imptmpList.add(imp_1LL);
                                        imptmpList.add(imp_2LL);
                                        imptmpList.add(imp_3LL);
                                        imptmpList.add(imp_4LL);
                                        imptmpList.add(imp_5LL);

                                        // 8 频求 十频
                                    } else if (_deviceInfo.isSupportChangePole == true) {
                                        imptmpList.add(imp6Tmp);
                                        imptmpList.add(0.0);
                                        imptmpList.add(0.0);
                                        imptmpList.add(0.0);
                                        imptmpList.add(0.0);
                                        // 取4频
                                        break;
                                    }else {
                                        imptmpList.add(0.0);
                                        imptmpList.add(0.0);
                                        imptmpList.add(0.0);
                                        imptmpList.add(0.0);
                                        imptmpList.add(0.0);
                                    }
                                }
                                // imp..imp5 come from the first five entries, which is the first
                                // group's result.
                                _weightData.imp = imptmpList.get(0);
                                _weightData.imp2 = imptmpList.get(1);
                                _weightData.imp3 = imptmpList.get(2);
                                _weightData.imp4 = imptmpList.get(3);
                                _weightData.imp5 = imptmpList.get(4);
                                _impendences = imptmpList;
                            }
                        }
                    }

                    // The reshaped list replaces the raw one before the body composition
                    // calculation runs on the record.
                    _weightData.impendences = _impendences;
                    ICAlgorithmManager.calc(userInfo, _weightData);
                    // Acknowledges with the result packet's index and state 0.
                    replyDevice(index, true);

                    // Listeners get a clone; the record stays here so a resent copy can be
                    // recognized.
                    postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, _weightData.clone());
                    // Marks the measurement finished, so the next live packet starts a new record.
                    _bStabilized = true;
                    _nLastState = 0; // 重置状态, 开始下一次状态更新

                } else if (cmd == 0xA4 || cmd == 0xA5) {
                    if (_deviceInfoDict == null)
                        _deviceInfoDict = new HashMap();
                    // History packets carry their own time; when it equals the last accepted one,
                    // the packet is acknowledged again and the method returns without posting.
                    int time = (Integer)m.get("time");
                    precision_kg = (Integer)m.get("precision_kg");
                    precision_lb = (Integer)m.get("precision_lb");
                    weight_g = (Integer)m.get("weight_g");
                    weight_kg = (Double)m.get("weight_kg");
                    weight_lb = (Double)m.get("weight_lb");
                    weight_st_lb = (Double)m.get("weight_st_lb");
                    weight_st = (Integer)m.get("weight_st");
                    int bfaTypeInt = (Integer)m.get("bfaType");
                    int hr = (Integer)m.get("hr");
                    _impendences = (List)m.get("imps");

                    int userId = 0;
                    if(cmd == 0xA5) {
                        userId = (Integer)m.get("userId");
                    }

                    if (_nHistoryTime == time) {
                        replyDevice(index, true);
                        return;
                    }

                    _nHistoryTime = time;
                    // History records are built apart from _weightData, so a live measurement in
                    // progress is not touched.
                    ICWeightHistoryData historyData = new ICWeightHistoryData();

                    ICConstant.ICBFAType bfaType;
                    // Same algorithm-type fallback as final results: device type for code 0, then
                    // the user's type if the device's is unknown.
                    if (bfaTypeInt == 0) {
                        bfaType = _deviceInfo.bfaType;
                        if (bfaType == ICConstant.ICBFAType.ICBFATypeUnknown) {
                            bfaType = self.userInfo.bfaType;
                        }
                    } else {
                        bfaType = ICCommon.getBFAType(bfaTypeInt);
                    }
                    historyData.bfa_type = bfaType;

                    historyData.userId = userId;
                    historyData.kg_scale_division = _deviceInfo.kg_scale_division;
                    historyData.lb_scale_division = _deviceInfo.lb_scale_division;
                    historyData.electrode = _deviceInfo.pole;
                    historyData.impendenceProperty = _deviceInfo.impendenceProperty;
                    historyData.impendenceType = _deviceInfo.impendenceType;
                    historyData.hr = hr;
                    historyData.precision_kg = precision_kg;
                    historyData.precision_st_lb = precision_lb;
                    historyData.precision_lb = precision_lb;
                    historyData.weight_g = weight_g;
                    historyData.weight_kg = weight_kg;
                    historyData.weight_lb = weight_lb;
                    historyData.weight_st = weight_st;
                    historyData.weight_st_lb = weight_st_lb;

                    historyData.time = time;
                    historyData.electrode = _deviceInfo.pole;

                    // Fields are set only for values present; the record is new, so absent ones
                    // keep the values a new ICWeightHistoryData starts with.
                    if(_impendences.size() > 0)
                    {
                        historyData.imp = (Double)_impendences.get(0);
                    }
                    if(_impendences.size() > 1)
                    {
                        historyData.imp2 = (Double)_impendences.get(1);
                    }
                    if(_impendences.size() > 2)
                    {
                        historyData.imp3 = (Double)_impendences.get(2);
                    }
                    if(_impendences.size() > 3)
                    {
                        historyData.imp4 = (Double)_impendences.get(3);
                    }
                    if(_impendences.size() > 4)
                    {
                        historyData.imp5 = (Double)_impendences.get(4);
                    }
                    historyData.impendences = _impendences;

                    // Impedance reshaping mirrors the final-result branch above, with the same
                    // rules and results applied to historyData.
                    if (historyData.bfa_type.getValue() == 10){ // 十频
                        ArrayList<Double> imptmpList = new ArrayList<>();
                        if (_impendences.size() == 6) {
                            double imp1Tmp  = (Double)_impendences.get(0);
                            double imp2Tmp  = (Double)_impendences.get(1);
                            double imp3Tmp  = (Double)_impendences.get(2);
                            double imp4Tmp  = (Double)_impendences.get(3);
                            double imp5Tmp  = (Double)_impendences.get(4);
                            double imp6Tmp  = (Double)_impendences.get(5);
                            if ((imp1Tmp > 10) && (imp2Tmp > 10) && (imp3Tmp > 10) && (imp4Tmp > 10) && (imp5Tmp > 10)
                                    && (imp6Tmp > 10)){ // 8频
                                imptmpList = new ArrayList<>();
                                double imp_1LL = (imp2Tmp + imp3Tmp + imp4Tmp + imp5Tmp - 2 * imp1Tmp - 2 * imp6Tmp)/4 ;
                                double imp_2LL = (imp1Tmp + imp3Tmp - imp5Tmp) / 2;
                                double imp_3LL = (imp1Tmp + imp5Tmp - imp3Tmp) / 2;
                                double imp_4LL = (imp6Tmp + imp4Tmp - imp5Tmp) / 2;
                                double imp_5LL = (imp6Tmp + imp5Tmp - imp4Tmp) / 2;
                                historyData.imp = imp_1LL;
                                historyData.imp2 = imp_2LL;
                                historyData.imp3 = imp_3LL;
                                historyData.imp4 = imp_4LL;
                                historyData.imp5 = imp_5LL;
                                historyData.electrode = 8;

                                imptmpList.add(imp_1LL);
                                imptmpList.add(imp_2LL);
                                imptmpList.add(imp_3LL);
                                imptmpList.add(imp_4LL);
                                imptmpList.add(imp_5LL);
                                _impendences = imptmpList;

                            }else if(imp6Tmp > 10 && (_deviceInfo.isSupportChangePole == true)){
                                historyData.imp = imp6Tmp;
                                historyData.bfa_type = ICConstant.ICBFAType.valueOf(8);
                                historyData.electrode = 4;
                                imptmpList = new ArrayList<>();
                                imptmpList.add(imp6Tmp);
                                imptmpList.add(0.0);
                                imptmpList.add(0.0);
                                imptmpList.add(0.0);
                                imptmpList.add(0.0);
                                _impendences = imptmpList;
                            }
                        }

                    }
                    else if (historyData.bfa_type.getValue() != 17) {   // 不做 17电极处理 只有8电极才会有
                        if (_deviceInfo.pole == 8) {
                            // Same type-8 rules as the live branch: all six above 10 change only
                            // electrode and type (to 10) and empty the list, only imp6 above 10
                            // gives [imp6], and neither gives an empty list.
                            if(historyData.bfa_type.getValue() == 8 && _impendences.size() >= 6){
                                ArrayList<Double> imptmpList = new ArrayList<>();
                                double imp1Tmp  = (Double)_impendences.get(0);
                                double imp2Tmp  = (Double)_impendences.get(1);
                                double imp3Tmp  = (Double)_impendences.get(2);
                                double imp4Tmp  = (Double)_impendences.get(3);
                                double imp5Tmp  = (Double)_impendences.get(4);
                                double imp6Tmp  = (Double)_impendences.get(5);
                                // 直接判断 8 频 和 4频
                                // 如果是8 频 则 转为 10 频阻抗
                                if ((imp1Tmp > 10) && (imp2Tmp > 10) && (imp3Tmp > 10) && (imp4Tmp > 10) && (imp5Tmp > 10)
                                        && (imp6Tmp > 10)){ // 8频
                                    historyData.electrode = 8;
                                    historyData.bfa_type = ICConstant.ICBFAType.valueOf(10);
                                }else if (imp6Tmp > 10) {
                                    historyData.imp = imp6Tmp;
                                    historyData.electrode = 4;
                                    imptmpList.add(historyData.imp);
                                }
                                _impendences = imptmpList;
                            } else if (!_impendences.isEmpty() && _impendences.size() % 6 == 0) {
                                ArrayList<Double> imptmpList = new ArrayList<>();
                                for (int i = 0; i < _impendences.size() / 6; i++) {

                                    double imp1Tmp = (Double) _impendences.get(i * 6 + 0);
                                    double imp2Tmp = (Double) _impendences.get(i * 6 + 1);
                                    double imp3Tmp = (Double) _impendences.get(i * 6 + 2);
                                    double imp4Tmp = (Double) _impendences.get(i * 6 + 3);
                                    double imp5Tmp = (Double) _impendences.get(i * 6 + 4);
                                    double imp6Tmp = (Double) _impendences.get(i * 6 + 5);
                                    if ((imp1Tmp > 10) && (imp2Tmp > 10) && (imp3Tmp > 10) && (imp4Tmp > 10) && (imp5Tmp > 10) && (imp6Tmp > 10)) {
                                        double imp_1LL = (imp2Tmp + imp3Tmp + imp4Tmp + imp5Tmp - 2 * imp1Tmp -    2 * imp6Tmp)/4;
                                        double imp_2LL = (imp1Tmp + imp3Tmp - imp5Tmp) / 2;
                                        double imp_3LL = (imp1Tmp + imp5Tmp - imp3Tmp) / 2;
                                        double imp_4LL = (imp6Tmp + imp4Tmp - imp5Tmp) / 2;
                                        double imp_5LL = (imp6Tmp + imp5Tmp - imp4Tmp) / 2;

                                        imptmpList.add(imp_1LL);
                                        imptmpList.add(imp_2LL);
                                        imptmpList.add(imp_3LL);
                                        imptmpList.add(imp_4LL);
                                        imptmpList.add(imp_5LL);

                                    } else if (_deviceInfo.isSupportChangePole == true) {

                                        imptmpList.add(imp6Tmp);
                                        imptmpList.add(0.0);
                                        imptmpList.add(0.0);
                                        imptmpList.add(0.0);
                                        imptmpList.add(0.0);
                                        // 取4频
                                        break;
                                    }
                                    else {
                                        imptmpList.add(0.0);
                                        imptmpList.add(0.0);
                                        imptmpList.add(0.0);
                                        imptmpList.add(0.0);
                                        imptmpList.add(0.0);
                                    }

                                }
                                historyData.imp = imptmpList.get(0);
                                historyData.imp2 = imptmpList.get(1);
                                historyData.imp3 = imptmpList.get(2);
                                historyData.imp4 = imptmpList.get(3);
                                historyData.imp5 = imptmpList.get(4);

                                _impendences = imptmpList;
                            }
                        }
                    }


                    // History records get no body composition calculation; they are acknowledged
                    // and posted as a clone.
                    historyData.impendences = _impendences;
                    replyDevice(index, true);
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, historyData.clone());
                }  else if (cmd == 0xA6) {

                    // Only data type 1 is forwarded, as an UploadData event of type 10 carrying
                    // the state.
                    int type = (Integer)m.get("data_type");
                    if (type == 1)
                    {
                        int value = (Integer)m.get("state");
                        indexDict = new HashMap();
                        indexDict.put("state",value);
                        indexDict.put("type", 10);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, indexDict);
                    }

                } else if (cmd == 0xA1 || cmd == 0xAA) // device info
                {
                    // Device capabilities: the map is kept for the decoder, and every field read
                    // below must be present since each is unboxed to int.
                    _bStabilized = false;
                    _deviceInfoDict = m;
                    // Arrival cancels the 3-second connection timeout; later device-info packets
                    // find the timer already null.
                    if(_timer != null)
                    {
                        _timer.stop();
                        _timer = null;
                    }
                    int kg_division=(Integer)m.get("kg_division");
                    int lb_division=(Integer)m.get("lb_division");
                    int supportHr=(Integer)m.get("supportHr");
                    int supportGravity=(Integer)m.get("supportGravity");
                    int supportBanlance=(Integer)m.get("supportBanlance");
                    int supportOTA=(Integer)m.get("supportOTA");
                    int supportOffline=(Integer)m.get("supportOffline");
                    int calc_type=(Integer)m.get("calc_type");
                    int supportUserInfo=(Integer)m.get("supportUserInfo");
                    int userCount_max=(Integer)m.get("userCount_max");
                    int unit_support_kg=(Integer)m.get("unit_support_kg");
                    int unit_support_lb=(Integer)m.get("unit_support_lb");
                    int unit_support_st=(Integer)m.get("unit_support_st");
                    int unit_support_jin = (Integer)m.get("unit_support_jin");

                    int pole=(Integer)m.get("pole");
                    int freq_count=(Integer)m.get("freq_count");
                    int fun_open_imp=(Integer)m.get("fun_open_imp");
                    int fun_open_banlance=(Integer)m.get("fun_open_banlance");
                    int fun_open_hr=(Integer)m.get("fun_open_hr");
                    int fun_open_gravity=(Integer)m.get("fun_open_gravity");
                    int battery_type=(Integer)m.get("batter_type");

                    int alg_type=(Integer)m.get("alg_type");
                    int imp_property=(Integer)m.get("imp_property");
                    int imp_precision=(Integer)m.get("imp_precision");
                    int imp_count=(Integer)m.get("imp_count");

                    int alg_type2=(Integer)m.get("alg_type2");
                    int pole_support=(Integer)m.get("pole_support");
                    int battery=(Integer)m.get("battery");
                    int wifi_test_state = (Integer)m.get("wifi_test_state");


                    int sound_language_code = (Integer)m.get("sound_language_code");
                    int sound_volume = (Integer)m.get("sound_volume");
                    int sound_broadcast_enable = (Integer)m.get("sound_broadcast_enable");
                    // A missing language list becomes an empty list below.
                    ArrayList listSoundSupportLanguage = (ArrayList)m.get("sound_support_sound_language_list");

                    // Divisions, electrode count and impedance settings stored here are copied
                    // into every later live, final and history record.
                    _deviceInfo.kg_scale_division = kg_division;
                    _deviceInfo.lb_scale_division = lb_division;
                    _deviceInfo.isSupportHr = (supportHr>0);
                    _deviceInfo.isSupportBalance = (supportBanlance>0);
                    _deviceInfo.isSupportGravity = (supportGravity>0);
                    _deviceInfo.isSupportOTA = (supportOTA>0);
                    _deviceInfo.isSupportOffline = (supportOffline>0);
                    _deviceInfo.bfDataCalcType = calc_type;
                    _deviceInfo.isSupportUserInfo = (supportUserInfo>0);
                    _deviceInfo.maxUserCount = userCount_max;
                    _deviceInfo.isSupportUnitKg = (unit_support_kg>0);
                    _deviceInfo.isSupportUnitLb = (unit_support_lb>0);
                    _deviceInfo.isSupportUnitStLb = (unit_support_st>0);
                    _deviceInfo.isSupportUnitJin = (unit_support_jin>0);

                    // Pole code 1 means eight electrodes; any other value, such as 0, means four.
                    _deviceInfo.pole = (pole==1?8:4);
                    _deviceInfo.impendenceType = freq_count; // 频率
                    _deviceInfo.impendenceCount = imp_count; // 通道
                    _deviceInfo.impendencePrecision = imp_precision; // 精度
                    _deviceInfo.isSupportChangePole = (pole_support>0);
                    _deviceInfo.enableMeasureBalance = (fun_open_banlance>0);
                    _deviceInfo.enableMeasureImpendence = (fun_open_imp>0);
                    _deviceInfo.enableMeasureGravity = (fun_open_gravity>0);
                    _deviceInfo.enableMeasureHr = (fun_open_hr>0);

                    _deviceInfo.batteryType = battery_type;
                    // An algorithm code of 0 means unknown, so the final-result and history
                    // branches fall back to the user's type.
                    _deviceInfo.bfaType = (alg_type==0)?ICConstant.ICBFAType.ICBFATypeUnknown:ICCommon.getBFAType(alg_type);
                    _deviceInfo.bfaType2 = (alg_type2==0)?ICConstant.ICBFAType.ICBFATypeUnknown:ICCommon.getBFAType(alg_type2);
                    _deviceInfo.impendenceProperty = imp_property;

                    ICScaleSoundSettingData scaleSoundSettingData = new ICScaleSoundSettingData();
                    scaleSoundSettingData.soundLanguageCode = sound_language_code;
                    scaleSoundSettingData.soundVolume = sound_volume;
                    // Only the value 1 turns broadcasting on.
                    scaleSoundSettingData.soundBroadcastOn = sound_broadcast_enable==1?true:false;
                    scaleSoundSettingData.listSoundSupportLanguage = listSoundSupportLanguage==null?(new ArrayList()):listSoundSupportLanguage;
                    _deviceInfo.icScaleSoundSettingData = scaleSoundSettingData;

                    // The packet is acknowledged before user info is written.
                    replyDevice(index, true);

                    // Sends the user's info, and the user list if supported, on each device-info
                    // packet once notifications are on.
                    checkAndWriteUser();

                    if(!_isFirstRev)
                    {
                        _isFirstRev = true;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
                    }

                    // Device info is posted only when the info service was present, and then for
                    // every device-info packet, not just the first.
                    if(!_noDeviceInfo)
                    {
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, _deviceInfo.clone());
                    }


                    // Battery level is posted as an UploadData event of type 11 only for battery
                    // types 1 and 2.
                    if (battery_type == 1 || battery_type == 2) {
                        indexDict = new HashMap();
                        indexDict.put("battery",battery);
                        indexDict.put("type", 11);
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, indexDict);
                    }

                }
            }
            // A Perfect packet that decodes to nothing is logged in hex.
            if (decodeList.size() == 0) {
                ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(data.data));
            }
        } else if( packageStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
        }
    }

    /**
     * Encodes the current user's profile with the given unit and language and queues it, returning
     * the package index stamped on it so a caller can match the scale's 0xA0 acknowledgement.
     * Example: with _package_index at 255 the packet carries 255, the method returns 255 and the
     * next packet gets 0.
     */
    private int updateInfo(ICConstant.ICWeightUnit unit, int lang)
    {
        int time = (int)(System.currentTimeMillis()/1000);
        // Raw offset in seconds, without daylight saving; a UTC+8 zone gives 28800.
        int utc_offset = TimeZone.getDefault().getRawOffset() / 1000;
        HashMap<String, Object> m = new HashMap<>();
        // Captured before the increment, so the returned value is the one inside the packet.
        int index = _package_index;
        m.put("package_index",_package_index);
        m.put("unit",unit.getValue());
        _package_index += 1;
        if (_package_index > 255)
            _package_index = 0;

        m.put("time",time);
        m.put("utc_offset",utc_offset);
        m.put("user_index",self.userInfo.userIndex);
        m.put("height",self.userInfo.height);
        m.put("weight",self.userInfo.weight);
        // Sex is sent as 1 for the enum's second constant and 0 for anything else; updateUserList
        // uses the same mapping.
        m.put("sex",self.userInfo.sex.ordinal()==1?1:0);
        m.put("age",self.userInfo.age);
        m.put("target_weight",self.userInfo.targetWeight);
        m.put("userId",self.userInfo.userId);
        m.put("nickname",self.userInfo.nickName);
        m.put("peopleType",self.userInfo.peopleType.ordinal());



        // Measurement switches come from the user's settings, not from the device's reported ones.
        m.put("fun_open_imp",self.userInfo.enableMeasureImpendence?1:0);
        m.put("fun_open_banlance",self.userInfo.enableMeasureBalance?1:0);
        m.put("fun_open_hr",self.userInfo.enableMeasureHr?1:0);
        m.put("fun_open_gravity",self.userInfo.enableMeasureGravity?1:0);
        m.put("lang",lang);

        // The command code depends on getDeviceType: 0x2B uses 0xB8, 0x28 with scan protocol_ver 1
        // uses 0xBA, and everything else uses 0xB1.
        int cmd = 0xB1;
        int device_type = getDeviceType();
        if(device_type == 0x2B)
            cmd = 0xB8;
        else if(device_type == 0x28) {
            if(self.scanInfo.protocol_ver == 1)
                cmd = 0xBA;
        }

        List<byte[]> receiver = _protocolHandler.encodeData(m, cmd);
        // A null or empty encoding is dropped without queuing.
        if ((receiver != null) && (receiver.size() > 0)) {
            addWriteDatasNoEventId(receiver);
        }

        return index;
    }

    /**
     * Called both when the notify characteristic comes on and on every device-info packet, so
     * whichever happens second finds _isAllNotify true and sends.
     */
    private void checkAndWriteUser(){
        if (!_isAllNotify) {
            ICLoggerHandler.logInfo(device.macAddr, "wait notify enable");
            return;
        }
        updateInfo(self.userInfo.weightUnit, self.userInfo.lang);

        if(_deviceInfo.isSupportUserInfo){
            // write user info;
            updateUserList();
        }
    }

    /**
     * Encodes every user in userInfoList into one packet under a single package index; an empty
     * list still passes an empty users list to the encoder.
     */
    private void updateUserList()
    {
        List<ICUserInfo>  userInfoList = this.userInfoList;
        ArrayList<Map> list = new ArrayList<>();
        for (ICUserInfo user:userInfoList) {
            Map m = new HashMap();
            m.put("user_index",user.userIndex);
            m.put("userId",user.userId);
            m.put("height",user.height);
            m.put("weight",user.weight);
            m.put("nickname",user.nickName);
            m.put("peopleType",user.peopleType.ordinal());
            m.put("target_weight",user.targetWeight);
            m.put("sex",(user.sex.ordinal()==1?1:0));
            m.put("age",user.age);
            m.put("fun_open_imp",user.enableMeasureImpendence ?1:0);
            m.put("fun_open_banlance",user.enableMeasureBalance?1:0);
            m.put("fun_open_hr",user.enableMeasureHr?1:0);
            m.put("fun_open_gravity",user.enableMeasureGravity?1:0);

            list.add(m);
        }

        // 0x2B uses 0xB4, 0x28 with scan protocol_ver 1 uses 0xBB, and all others use 0xB2.
        int cmd = 0xB2;
        int device_type = getDeviceType();
        if(device_type == 0x2B)
            cmd = 0xB4;
        else if(device_type == 0x28) {
            if(self.scanInfo.protocol_ver == 1)
                cmd = 0xBB;
        }
        HashMap<String, Object> m = new HashMap<>();
        m.put("users",list);
        m.put("protocol_ver",0);

        m.put("package_index",_package_index);
        m.put("unit",self.userInfo.weightUnit.getValue());
        _package_index += 1;
        if(_package_index > 255)
            _package_index = 0;

        List<byte[]> receiver = _protocolHandler.encodeData(m, cmd);
        if ((receiver != null) && (receiver.size() > 0)) {
            addWriteDatasNoEventId(receiver);
        }
    }

    /**
     * Queues the SSID and password under command 0xB5 with the device type from getDeviceType; it
     * consumes one package index.
     */
    private void configWifi(String account, String password){
        HashMap<String, Object> m = new HashMap<>();
        int deviceType = getDeviceType();
        m.put("device_type",deviceType);
        m.put("ssid",account);
        m.put("password",password);

        m.put("package_index",_package_index);
        m.put("unit",self.userInfo.weightUnit.getValue());
        _package_index += 1;
        if(_package_index > 255)
            _package_index = 0;

        List<byte[]> receiver = _protocolHandler.encodeData(m,0xB5);
        if ((receiver != null) && (receiver.size() > 0)) {
            addWriteDatasNoEventId(receiver);
        }
    }

    /**
     * Uses 0xB5 with no package index unless the device type is 0x2B, where the packet takes a
     * package index and command 0xB7. Example: subtype 8 over a connection (0x28) sends 0xB5
     * without an index.
     */
    private void setServerUrl(String url){
        int deviceType = getDeviceType();

        int cmd = 0xB5;
        HashMap<String, Object> m = new HashMap<>();
        m.put("device_type",deviceType);
        m.put("url",url);

        if(deviceType == 0x2B) {

            m.put("package_index",_package_index);
            m.put("unit",self.userInfo.weightUnit.getValue());
            _package_index += 1;
            if(_package_index > 255)
                _package_index = 0;

            cmd = 0xB7;
        }

        List<byte[]> receiver = _protocolHandler.encodeData(m, cmd);
        if ((receiver != null) && (receiver.size() > 0)) {
            addWriteDatasNoEventId(receiver);
        }
    }

    /**
     * Always uses 0xB7 with language, volume and broadcast flag (1 or 0); the encoder result is
     * queued directly, and addWriteDatas logs and drops an empty one.
     */
    private void updateSoundSetting(ICScaleSoundSettingData data){

        HashMap<String, Object> m = new HashMap<>();
        int deviceType = getDeviceType();
        m.put("device_type",deviceType);
        m.put("language_code",data.soundLanguageCode);
        m.put("volume",data.soundVolume);
        m.put("broadcast_enable",data.soundBroadcastOn?1:0);
        m.put("package_index",_package_index);
        m.put("unit",self.userInfo.weightUnit.getValue());

        _package_index += 1;
        if(_package_index > 255)
            _package_index = 0;

        int cmd = 0xB7;

        List<byte[]> receiver = _protocolHandler.encodeData(m, cmd);
        this.addWriteDatasNoEventId(receiver);
    }

    /**
     * Sends the item list under command 0xB6 with one package index.
     */
    private void setUIItems(List<Integer> dataItems){

        int deviceType = getDeviceType();

        int cmd = 0xB6;
        HashMap<String, Object> m = new HashMap<>();
        m.put("device_type",deviceType);
        m.put("items",dataItems);

        m.put("package_index",_package_index);
        m.put("unit",self.userInfo.weightUnit.getValue());
        _package_index += 1;
        if(_package_index > 255)
            _package_index = 0;

        List<byte[]> receiver = _protocolHandler.encodeData(m, cmd);
        if ((receiver != null) && (receiver.size() > 0)) {
            addWriteDatasNoEventId(receiver);
        }
    }

    /**
     * Advances the with-response queue after each write result. Example: a head packet of two
     * chunks, then a one-chunk packet: success after chunk 0 sends chunk 1, success after chunk 1
     * removes the head and sends the next packet's chunk 0, and success after that empties the
     * queue and clears _isWriting.
     */
    private void writeNext(boolean success){
        byte[] bytes;
        if (!success) {
            _isWriting = false;
            // On failure the same chunk is written again and _writeIndex does not move.
            bytes = _writeDatas.get(0).datas.get(_writeIndex);
            // These literals equal SERVICE_UUID and CHARACTERISTICS_WRITE_UUID.
            writeData(bytes, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            _isWriting = true;
            return;
        } else {

            // A result with nothing queued just resets the write state.
            if (_writeDatas.size() == 0) {
                _writeIndex = 0;
                _isWriting = false;
                return;
            } else {

                _writeIndex = _writeIndex + 1;
                _isWriting = false;
                List<byte[]> receiver = _writeDatas.get(0).datas;
                // Past the last chunk the head is removed and the next packet, if any, starts at
                // chunk 0.
                if (_writeIndex >= receiver.size()) {
                    _writeIndex = 0;
                    _writeDatas.remove(0);
                    if (_writeDatas.size() != 0) {
                        receiver = _writeDatas.get(0).datas;
                    } else {
                        receiver = null;
                    }
                }

                if (receiver != null) {
                    _isWriting = true;
                    bytes = receiver.get(_writeIndex);
                    writeData(bytes, "0000FFB0-0000-1000-8000-00805F9B34FB",
                            "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                }
            }
        }
    }

    /**
     * Acknowledges a received packet with command 0xB0: reply_package_index is the device's index
     * and state is 0 for success or 1 otherwise; each caller here passes true, and the reply
     * consumes one of the outgoing package indexes.
     */
    private void replyDevice(int index, boolean success){
        HashMap<String, Object> m = new HashMap<>();
        m.put("reply_package_index",index);
        m.put("state",success==true?0:1);
        m.put("package_index",_package_index);
        m.put("unit",self.userInfo.weightUnit.getValue());
        _package_index += 1;
        if(_package_index > 255)
            _package_index = 0;

        List<byte[]> receiver = _protocolHandler.encodeData(m, 0xB0);
        if ((receiver != null) && (receiver.size() > 0)) {
            addWriteDatasNoEventId(receiver);
        }
    }

    /**
     * Wraps a measurement step and its data in one UploadDataEx event; the callers pass clones of
     * _weightData.
     */
    private void postUploadData(ICConstant.ICMeasureStep step, Object data){
        ICWUUploadDataExModel obj = new ICWUUploadDataExModel();
        obj.step = step;
        obj.model = data;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDataEx, obj);
    }
}
