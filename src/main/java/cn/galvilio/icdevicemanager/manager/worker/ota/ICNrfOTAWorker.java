/*
 * Runs a firmware upgrade over BLE against devices that expose the DFU service defined below.
 * initWorker prepares the image (a bare file, or a zip whose manifest.json names a bin and a dat
 * file) and has the protocol handler check it before connecting. A chain of callbacks then leads
 * into handleFlow: connect, discover services, discover characteristics, read the version
 * characteristic, enable notifications. handleFlow is a state machine keyed on _cur_op and
 * _cur_sub_op. Write acknowledgements (onWriteResult) and decoded device notifications
 * (handlePacketData) advance it. Every write goes through the _writedatas queue, which checkNext
 * drains one packet at a time, guarded by _writing.
 */
package cn.galvilio.icdevicemanager.manager.worker.ota;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseOTAWorker;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType.ICDeviceTypeSkip;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus.ICUpgradeStatusFail;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus.ICUpgradeStatusFailNotSupport;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading;

public class ICNrfOTAWorker extends ICBaseOTAWorker {
    /**
     * The write and notify UUIDs are the same string, so control commands written with response
     * and their notifications share one characteristic. Packets written without response go to the
     * 1532 characteristic. The 1534 characteristic is read once for the version.
     */
    private static final String SERVICE_UUID = "00001530-1212-EFDE-1523-785FEABCD123";
    private static final String CHARACTERISTICS_WRITE_UUID = "00001531-1212-EFDE-1523-785FEABCD123";
    private static final String CHARACTERISTICS_WRITE_NORESP_UUID = "00001532-1212-EFDE-1523-785FEABCD123";
    private static final String CHARACTERISTICS_NOTIFY_UUID = "00001531-1212-EFDE-1523-785FEABCD123";
    private static final String CHARACTERISTICS_READ_UUID = "00001534-1212-EFDE-1523-785FEABCD123";

    /**
     * Holds one of the stage constants below (startDfu, initDfuParameters, receiveFirmwareImage,
     * validateFirmware, activateAndReset) and selects the branch in handleFlow.
     */
    public int _cur_op;
    /**
     * Step within the current stage, starting at 0 for each stage. Each handleFlow step bumps it
     * before writing, so the next acknowledgement or notification runs the following step.
     */
    public int _cur_sub_op;
    /**
     * Image size reported by the protocol handler's file check. It is the denominator for progress
     * and the end test for packet sending.
     */
    public int _file_size;
    /**
     * Passed as "prn" to the encoder for packet batches and for the selector-6 command of the
     * newer flow.
     */
    public int _prn;
    /**
     * On the old flow this grows by the byte length of every batch as it is queued. On the newer
     * flow it is replaced by the receivedSize from each packet receipt notification.
     */
    public int _already_sent_size;
    public String _bin_path;
    public String _dat_path;
    public String _zip_exact_path;
    /**
     * 0 for a bare image file, 1 once a zip's manifest has given both the bin and the dat path. It
     * is passed as "type" with every encode.
     */
    public int _otaType;

    /**
     * Last progress value posted, so that repeated or lower percentages are dropped.
     */
    public int _percent;
    public boolean _is_re_upgrade = false;
    /**
     * True only when the scanned device type is ICDeviceTypeSkip. It selects the packet-sending
     * branch, the 60000 ms versus 6000 ms watchdog limit, and how onWriteResult re-enters
     * handleFlow.
     */
    public boolean _isOldNrfType;
    /**
     * FIFO of pending write batches. Only the head batch is written from, and a batch is removed
     * once its last packet has been handed to writeData.
     */
    public ArrayList<ICWriteDataObject> _writedatas;
    /**
     * Set when checkNext issues a write and cleared in onWriteResult, so only one write is
     * outstanding at a time.
     */
    public boolean _writing = false;
    public int _readSize = 0;
    /**
     * This flag and _isSentOver must both be true before sendValidFirmware moves on to validation.
     */
    public boolean _isReceiveUploadingSuccess;
    public boolean _isSentOver;
    /**
     * Set once the activate command is sent. A later disconnect then ends the worker instead of
     * reconnecting.
     */
    public boolean _is_ota_success;
    /**
     * Serves first as the upload watchdog, then after success as the 2000 ms delayed-disconnect
     * timer. It is stopped and nulled on every teardown path.
     */
    public ICTimer _checkUploadTimer;
    /**
     * Stamped on each notification except the version read. The watchdog measures silence from
     * this value.
     */
    public long _lastUploadTime = 0;
    /**
     * First map returned by the file check; its "code" and "file_size" entries are read.
     */
    public HashMap<String, Object> _ota_file_info;

    /**
     * Created in initWorker with the weight-scale OTA version. It checks the file, encodes every
     * command and packet batch, and decodes notifications.
     */
    private ICBleProtocol _protocolHandler;

    /**
     * Status values for the "status" field of a response notification. Only success is tested; any
     * other value leads to reUpgrade.
     */
    private static final int success = 1;
    private static final int invalidState = 2;
    private static final int notSupported = 3;
    private static final int dataSizeExceedsLimit = 4;
    private static final int crcError = 5;
    private static final int operationFailed = 6;

    /**
     * Values 1 to 8 serve both as _cur_op stages and as the requestOpCode matched in responses.
     * The values 16 and 17 match the decoded "opCode" of a response and of a packet receipt
     * notification.
     */
    private static final int startDfu = 1;
    private static final int initDfuParameters = 2;
    private static final int receiveFirmwareImage = 3;
    private static final int validateFirmware = 4;
    private static final int activateAndReset = 5;
    private static final int reset = 6;
    private static final int reportReceivedImageSize = 7;
    private static final int packetReceiptNotificationRequest = 8;
    private static final int responseCode = 16;
    private static final int packetReceiptNotification = 17;



    /**
     * Stops the watchdog before the base teardown, so that its callback cannot call reUpgrade on a
     * released worker.
     */
    @Override
    public void dealloc() {
        if (_checkUploadTimer != null) {
            _checkUploadTimer.stop();
            _checkUploadTimer = null;
        }
        super.dealloc();
    }

    /**
     * Resets all transfer state, resolves the image paths, checks the file and connects only when
     * the check returns code 0. Every failure posts FailFileInvalid and worker-over through the
     * work thread; the two early exits return before the check, and the others skip connect.
     */
    @Override
    public void initWorker() {
        _isReceiveUploadingSuccess = false;
        _isSentOver = false;

        if (self.scanInfo.type == ICDeviceTypeSkip) {
            _isOldNrfType = true;
        }
        else {
            _isOldNrfType = false;

        }

        _readSize = 0;

        _is_re_upgrade = false;
        _percent = 0;
        _file_size = 0;
        _cur_sub_op = 0;
        _already_sent_size = 0;
        // Starting at startDfu with sub-op 0 makes the first handleFlow call, after notifications
        // are enabled, send the start command.
        _cur_op = startDfu;
        _prn = 10;
        _writedatas = new ArrayList<>();
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightScaleOTA);

        _dat_path = "";
        _otaType = 0;
        // A zip is extracted into a new timestamped folder under the app cache. stop,
        // onBleStateChange and any disconnect delete this folder again.
        if (otaFilePath.endsWith(".zip")) {
            String fileName = self.otaFilePath.split("/")[self.otaFilePath.split("/").length - 1].split("\\.")[0];
            // unzip
            _zip_exact_path = ICConfigManager.shared().getContext().getCacheDir() + "/galvilio_otafiles/" + ICCommon.getTimestamp();
            ICCommon.mkdirs(_zip_exact_path);
            boolean unzip = ICCommon.unzip(self.otaFilePath, _zip_exact_path);
            if (unzip == false) {
                ICLoggerHandler.logWarn(device.macAddr,"upgrade device failed, unzip file fail");
                ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void onRun() {
                        postUpgradePercent(ICUpgradeStatusFailFileInvalid);
                        postWorkerOver();
                    }
                });

                return;
            }

            // get file names
            try {
                // The buffer is sized to the manifest's length. Parsing expects
                // manifest.application.bin_file and dat_file; a missing key or bad JSON throws and
                // lands in the catch below.
                File file = new File(_zip_exact_path + "/" + "manifest.json");
                byte[] buffer = new byte[(int)file.length()];
                try (FileInputStream fis = new FileInputStream(_zip_exact_path + "/" + "manifest.json")) {
                    fis.read(buffer);
                }
                String jsonString = new String(buffer);
                JSONObject dataObject = new JSONObject(jsonString);
                JSONObject applicationObject = dataObject.getJSONObject("manifest").getJSONObject("application");
                // Names in the manifest are relative to the extraction folder, so each one is
                // prefixed with _zip_exact_path.
                _bin_path = _zip_exact_path + "/" + applicationObject.getString("bin_file");
                _dat_path = _zip_exact_path + "/" + applicationObject.getString("dat_file");

            } catch (Exception e) {
                e.printStackTrace();
                ICLoggerHandler.logWarn(device.macAddr,"read manifest file failed");
                ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void onRun() {
                        postUpgradePercent(ICUpgradeStatusFailFileInvalid);
                        postWorkerOver();
                    }
                });

                return;
            }

            // Set only after both names have resolved, so a manifest failure never leaves type 1
            // set.
            _otaType = 1;


        }
        else {
            // old file
            _bin_path = self.otaFilePath;
        }

        // check file is ok
        HashMap<String, Object> paramDic = new HashMap<>();
        paramDic.put("filepath", _bin_path);
        paramDic.put("datpath", _dat_path);
        paramDic.put("type", _otaType);

        // Selector 1 of decodeData checks the image files rather than decoding BLE bytes, which is
        // why a one-byte dummy array is passed. A null or empty result, or any code other than 0,
        // counts as an invalid file.
        List<Map<String,Object>> ret = _protocolHandler.decodeData(new byte[1], 1,paramDic);
        if (ret != null && ret.size() > 0) {
            _ota_file_info = (HashMap<String, Object>) ret.get(0);
            int code = (Integer) _ota_file_info.get("code");
            ICLoggerHandler.logInfo(device.macAddr,"load file: " + code);
            // Example: a result of {code:0, file_size:20480} stores 20480 and connects; {code:3}
            // posts FailFileInvalid instead.
            if (code == 0) {
                _file_size = (int)_ota_file_info.get("file_size");
                connect();
            }
            else {
                ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void onRun() {
                        postUpgradePercent(ICUpgradeStatusFailFileInvalid);
                        postWorkerOver();
                    }
                });

            }
        }
        else {
            ICLoggerHandler.logInfo(device.macAddr,"load file fail, " + self.otaFilePath);
            ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
                @Override
                public void onRun() {
                    postUpgradePercent(ICUpgradeStatusFailFileInvalid);
                    postWorkerOver();
                }
            });

        }


    }

    /**
     * Any adapter state change ends the worker, whatever the new state. The temporary files and
     * the watchdog are cleaned up first.
     */
    @Override
    public void onBleStateChange(ICBleState state) {
        if (_zip_exact_path != null) {
            ICCommon.delete(_zip_exact_path);
            _zip_exact_path = null;
        }
        if (_checkUploadTimer != null) {
            _checkUploadTimer.stop();
            _checkUploadTimer = null;
        }
        postWorkerOver();
    }

    /**
     * On connect it waits 600 ms before service discovery. On any other state it cleans up and
     * picks one of three endings: an explicit stop just ends the worker; a finished upgrade ends
     * it and posts Disconnected; any other drop, including the one reUpgrade causes, calls
     * postReConnect.
     */
    @Override
    public void onConnectState(ICDeviceConnectState connectState, Exception e) {
        if (connectState == ICDeviceConnectStateConnected) {
            try {
                Thread.sleep(600);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // 发现服务
            discoverServices();
        }
        else {

            if (_checkUploadTimer != null) {
                _checkUploadTimer.stop();
                _checkUploadTimer = null;
            }
            if (_zip_exact_path != null) {
                ICCommon.delete(_zip_exact_path);
                _zip_exact_path = null;
            }
            if (bStop == true) {
                postWorkerOver();
            }
            else {
                if (_is_ota_success) {
                    postWorkerOver();
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
                }
                else {
                    // This is the retry path: the watchdog timeout and a failed response both
                    // reach it by disconnecting.
                    postReConnect();
                }
            }

        }
    }

    /**
     * Only the DFU service is handled; characteristics of other services are ignored. A discovery
     * error reports Fail and disconnects.
     */
    @Override
    public void onDiscoverCharacteristics(String service, List<ICBleCharacteristicModel> characteristics, Exception e) {
        if (e != null) {
            postUpgradePercent(ICUpgradeStatusFail);
            cancelConnect();
        }
        else {
            if (service.equalsIgnoreCase(SERVICE_UUID)) {
                ICLoggerHandler.logInfo(device.macAddr,"Reading DFU Version number...");
                // The reply comes back through onUploadData, which enables notifications only if
                // the version read is valid.
                readData(SERVICE_UUID, CHARACTERISTICS_READ_UUID);
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            }
        }
    }

    /**
     * Stops with FailNotSupport when no discovered service equals the DFU UUID, compared
     * case-insensitively. Otherwise it waits 1 s and then discovers that service's
     * characteristics.
     */
    @Override
    public void onDiscoverServices(List<String> services, Exception e) {
        if (e != null) {
            postUpgradePercent(ICUpgradeStatusFail);
            cancelConnect();
        }
        else {
            boolean existDfuService = false;
            for (String service : services) {
                if (service.equalsIgnoreCase(SERVICE_UUID)) {
                    existDfuService = true;
                }
            }

            if (existDfuService == false) {
                postUpgradePercent(ICUpgradeStatusFailNotSupport);
                stop();
            }
            else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                discoverCharacteristics(SERVICE_UUID);
            }
        }

    }

    /**
     * Setting commands are not handled while upgrading; every one is answered with
     * FunctionIsNotSupport.
     */
    @Override
    public void onSettingCmdEvent(Integer workerIdentifier, ICSettingPublishEvent.ICSettingPublishCode code, Object object) {
        self.postFeedBackSettingEvent(workerIdentifier, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    /**
     * Reached after setNotify on the DFU service. An error disconnects. On success the watchdog
     * starts, and handleFlow sends the first start-DFU command.
     */
    @Override
    public void onUpdateNotificationState(String serviceUUID, ICBleCharacteristicModel characteristic, Exception e) {
        if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            if (e != null) {
                ICLoggerHandler.logInfo(device.macAddr,"set notify error: %s", e);
                cancelConnect();
            }
            else {
                _checkUploadTimer = ICTimer.create(10000, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onCallBack() {
                        long curTime = System.currentTimeMillis();
                        // Example: on the newer flow, a last notification at 10000 ms and a tick
                        // at 16500 ms give 6500 > 6000. The timer is stopped and the worker
                        // disconnects to retry.
                        int timepMaxTime = _isOldNrfType ? 60000 : 6000;
                        if (curTime - _lastUploadTime > timepMaxTime) {
                            ICLoggerHandler.logWarn(device.macAddr,"upload timeout, re-upgrade");
                            _checkUploadTimer.stop();
                            _checkUploadTimer = null;
                            reUpgrade();
                        }
                    }
                });
                _checkUploadTimer.start();
                handleFlow();
            }
        }
    }

    @Override
    public void onUpdateUserInfo(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        super.onUpdateUserInfo(newUserInfo, oldUserInfo);
    }

    /**
     * Notifications and reads arrive here. The version characteristic gates enabling
     * notifications; anything else on the DFU service restarts the silence clock and is decoded as
     * a protocol reply.
     */
    @Override
    public void onUploadData(byte[] datas, String uuid, ICBleCharacteristicModel characteristic, Exception e) {
        if (uuid.equalsIgnoreCase(SERVICE_UUID)) {
            if (characteristic.characteristic.equalsIgnoreCase(CHARACTERISTICS_READ_UUID)) {
                // 读取版本号
                if (e == null) {
                    // A valid version reply is exactly two bytes with a first byte of 0. Any other
                    // length or first byte disconnects.
                    if (datas.length != 2) {
                        ICLoggerHandler.logWarn(device.macAddr,"Reading DFU Version number Exceprtion Data: %s", ICCommon.byte2hex(datas));
                    }
                    else {
                        if (datas[0] == 0) {
                            // ok
                            int verion = datas[1];
                            ICLoggerHandler.logInfo(device.macAddr,"DFU Version number=%d", verion);
                            setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
                            return;
                        }
                        else {
                            ICLoggerHandler.logWarn(device.macAddr,"Reading DFU Version number First Byte=%d", datas[0]);
                        }
                    }
                    cancelConnect();
                }
                else {
                    ICLoggerHandler.logInfo(device.macAddr,"Reading DFU Version number Error: %s", e);
                    cancelConnect();
                }
            }
            else {
                _lastUploadTime = System.currentTimeMillis();
                handlePacketData(datas, characteristic.characteristic);
            }
        }
    }

    /**
     * Clears _writing and re-enters handleFlow unless the current step waits for a notification
     * rather than an acknowledgement. Those steps are startDfu sub 2, initDfuParameters sub 3, and
     * receiveFirmwareImage sub 4 on the newer flow. The write error argument is not inspected.
     */
    @Override
    public void onWriteResult(String uuid, ICBleCharacteristicModel characteristic, Exception e) {
        if (uuid.equalsIgnoreCase(SERVICE_UUID)) {
            _writing = false;
            if (_cur_op == startDfu && _cur_sub_op != 2) {
                handleFlow();
            }

            if (_cur_op == initDfuParameters && _cur_sub_op != 3) {
                handleFlow();
            }

            // On the old flow every acknowledgement during the transfer re-enters handleFlow,
            // which sends the next queued packet or the next batch.
            if (_isOldNrfType == true) {
                if (_cur_op == receiveFirmwareImage) {
                    handleFlow();
                }
            }
            else {
                if (_cur_op == receiveFirmwareImage && _cur_sub_op != 4) {
                    handleFlow();
                }
            }
        }
    }

    /**
     * Progress is derived as sent/size*100, truncated, and posted only when it rises. For example,
     * 5120 of 20480 bytes gives 25; if 25 was already posted, nothing is sent. Success reports
     * 100, and fail statuses report 0.
     */
    public void postUpgradePercent(ICUpgradeStatus status) {
        int percent = 0;
        if (status == ICUpgradeStatusUpgrading) {
            percent = (int) (_already_sent_size / ((double)_file_size * 1.0) * 100);
            if (_percent >= percent) return;
            _percent = percent;
        }
        else if (status == ICUpgradeStatusSuccess) {
            percent = 100;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", 5);
        data.put("status", status);
        data.put("percent", percent);
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, data);

        // After success, a global clear-cache event carrying this worker's identifier is
        // published.
        if (status == ICUpgradeStatusSuccess) {
            // clear cache
            HashMap<String, Object> eventData = new HashMap<>();
            eventData.put("identifier", identifier);
            postGlobalEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache, eventData);
        }
    }


    /**
     * Cleans up the temporary folder and the timer first. Broadcast devices have no connection, so
     * the worker only stops scanning and ends. Connected devices turn notifications off on the
     * shared control characteristic, wait 100 ms, then run the base stop.
     */
    @Override
    public void stop() {
        if (_zip_exact_path != null) {
            ICCommon.delete(_zip_exact_path);
            _zip_exact_path = null;
        }
        if (_checkUploadTimer != null) {
            _checkUploadTimer.stop();
            _checkUploadTimer = null;
        }
        if (scanInfo.communication_type == ICDeviceCommunicationTypeBroadcast) {
            bStop = true;
            stopScan();
            postWorkerOver();
        }
        else {
            setNotify(false, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            super.stop();
        }
    }

    /**
     * One queued batch of packets that share a write type and a delay.
     */
    public static class ICWriteDataObject {
        public ICBlePWriteDataModel.ICBlePWriteDataType type;
        public List<byte[]> datas;
        public int delay;
        /**
         * Index of the next packet to send from datas; the batch is finished when it equals
         * datas.size().
         */
        public int writeIndex;


        public static ICWriteDataObject create(List<byte[]>datas,  int delay, ICBlePWriteDataModel.ICBlePWriteDataType type) {
            ICWriteDataObject obj = new ICWriteDataObject();
            obj.writeIndex = 0;
            obj.datas = datas;
            obj.delay = delay;
            obj.type = type;

            return obj;
        }
    }

    /**
     * Only disconnects. Because neither bStop nor _is_ota_success is set, onConnectState then
     * calls postReConnect.
     */
    private void reUpgrade() {
        cancelConnect();
    }

    /**
     * Selector 2 of decodeData turns a notification into maps with "opCode" and the related
     * fields. A response with a non-success status restarts the connection. A successful response
     * moves to the next stage at sub-op 0, and a receipt notification records the device's byte
     * count.
     */
    private void handlePacketData(byte[] data, String uuid) {
        List<Map<String,Object>> ret = _protocolHandler.decodeData(data, 2);

        ICLoggerHandler.logInfo(device.macAddr,"decode data: " + ICCommon.convertArrayToString(ret) );
        for (Map<String, Object> info : ret) {
            boolean isChangeOp = false;
            Integer opCode = (Integer) info.get("opCode");
            if (opCode == responseCode) {
                int requestOpCode = (int) info.get("requestOpCode");
                int status = (int) info.get("status");
                // Stage order on success: startDfu, then initDfuParameters, then
                // receiveFirmwareImage. A response to receiveFirmwareImage leads to
                // validateFirmware, and a response to validateFirmware leads to activateAndReset.
                if (requestOpCode == startDfu) {
                    if (status != success) {
                        reUpgrade();
                    }
                    else {
                        isChangeOp = true;
                        _cur_op = initDfuParameters;
                        _cur_sub_op = 0;
                    }
                }
                else if (requestOpCode == initDfuParameters) {
                    if (status != success) {
                        reUpgrade();
                    }
                    else {
                        isChangeOp = true;
                        _cur_op = receiveFirmwareImage;
                        _cur_sub_op = 0;
                    }
                }
                else if (requestOpCode == validateFirmware) {
                    if (status != success) {
                        reUpgrade();
                    }
                    else {
                        isChangeOp = true;
                        _cur_op = activateAndReset;
                        _cur_sub_op = 0;

                        // Clears any outstanding-write flag, so the activate command queued by
                        // handleFlow is written at once instead of waiting on checkNext.
                        _writing = false;

                    }
                }
                else if (requestOpCode == receiveFirmwareImage) {
                    if (status != success) {
                        reUpgrade();
                    }
                    else {
                        // isChangeOp stays false here, because sendValidFirmware calls handleFlow
                        // itself; setting it would run the flow twice.
                        _isReceiveUploadingSuccess = true;
                        _isSentOver = true;
                        sendValidFirmware();
                    }
                }

            }
            else if (opCode == packetReceiptNotification) {
                // The device's count replaces the local one, so progress and the end-of-image test
                // follow what the device has received.
                int receivedSize = (int) info.get("receivedSize");
                _already_sent_size = receivedSize;
                // Sub-op 2 is the packet-sending step of the newer flow, so the following
                // handleFlow call queues the next batch.
                _cur_sub_op = 2;
                _cur_op = receiveFirmwareImage;

                postUpgradePercent(ICUpgradeStatusUpgrading);
                isChangeOp = true;
            }

            if (isChangeOp) {
                handleFlow();
            }
        }

    }

    /**
     * Each branch bumps _cur_sub_op before writing, so the acknowledgement or notification caused
     * by the write runs the next step. The numeric encodeData selectors are protocol-handler
     * command identifiers; each write is made with or without response as each branch shows.
     */
    private void handleFlow() {
        ICLoggerHandler.logInfo(device.macAddr,"cur_op=%d, sub_op=%d", _cur_op, _cur_sub_op);
        // Step 0 sends the start command with response. Step 1 sends selector 2 without response
        // with a 1 ms delay and leaves sub-op 2, which waits for the start response.
        if (_cur_op == startDfu) {
            if (_cur_sub_op == 0) {
                // start
                _cur_sub_op = 1;
                HashMap<String, Object> paramDic = new HashMap<>();
                paramDic.put("filepath", _bin_path);
                paramDic.put("datpath", _dat_path);
                paramDic.put("type", _otaType);

                List<byte[]> encodeRet = _protocolHandler.encodeData(paramDic, startDfu);
                if (encodeRet != null && encodeRet.size() > 0) {
                    writeResp(encodeRet);
                }
            }
            else if (_cur_sub_op == 1) {
                _cur_sub_op = 2;
                HashMap<String, Object> paramDic = new HashMap<>();
                paramDic.put("filepath", _bin_path);
                paramDic.put("datpath", _dat_path);
                paramDic.put("type", _otaType);

                List<byte[]> ret = _protocolHandler.encodeData(paramDic, 2);
                if (ret != null && ret.size() > 0) {
                    writeNoResp(ret, 1);
                }
            }
        }
        else if (_cur_op == initDfuParameters) {
            if (_cur_sub_op == 0) {
                _cur_sub_op = 1;
                HashMap<String, Object> paramDic = new HashMap<>();
                paramDic.put("filepath", _bin_path);
                paramDic.put("datpath", _dat_path);
                paramDic.put("type", _otaType);
                List<byte[]> ret = _protocolHandler.encodeData(paramDic, 3);
                if (ret != null && ret.size() > 0) {
                    writeResp(ret, 50);
                }
            }
            else if (_cur_sub_op == 1) {
                _cur_sub_op = 2;
                HashMap<String, Object> paramDic = new HashMap<>();
                paramDic.put("filepath", _bin_path);
                paramDic.put("datpath", _dat_path);
                paramDic.put("type", _otaType);

                List<byte[]> ret = _protocolHandler.encodeData(paramDic, validateFirmware);
                if (ret != null && ret.size() > 0) {
                    writeNoResp(ret, 10);
                }
            }
            else if (_cur_sub_op == 2) {
                _cur_sub_op = 3;

                HashMap<String, Object> paramDic = new HashMap<>();
                paramDic.put("filepath", _bin_path);
                paramDic.put("datpath", _dat_path);
                paramDic.put("type", _otaType);
                // 构建数据
                byte[] dfuParameters = (byte[]) _protocolHandler.encodeData(paramDic, 4).get(0);

                // The parameter packet is the first array of selector 4, with its first two bytes
                // overwritten by the first two bytes of selector 5's first array.
                List<byte[]> ret = _protocolHandler.encodeData(paramDic, 5);
                if (ret != null && ret.size() > 0) {
                    byte[] bytes = ret.get(0);
                    dfuParameters[0] = bytes[0];
                    dfuParameters[1] = bytes[1];
                    List<byte[]> req = new ArrayList<>();
                    req.add(dfuParameters);
                    writeResp(req, 50);
                }
            }

        }
        else if (_cur_op == receiveFirmwareImage) {
            // Old flow: step 0 sends selector 7. Step 1 then runs on every acknowledgement: it
            // drains queued packets, queues a fresh batch, or finishes once the counted bytes
            // reach the file size.
            if (_isOldNrfType == true) {
                if (_cur_sub_op == 0) {
                    _cur_sub_op = 1;
                    HashMap<String, Object> paramDic = new HashMap<>();
                    paramDic.put("filepath", _bin_path);
                    paramDic.put("datpath", _dat_path);
                    paramDic.put("type", _otaType);
                    List<byte[]> ret = _protocolHandler.encodeData(paramDic, reportReceivedImageSize);
                    if (ret != null && ret.size() > 0) {
                        writeResp(ret);
                    }
                }
                else if (_cur_sub_op == 1) {
                    if (_writedatas.size() != 0) {
                        checkNext();
                        return;
                    }

                    // On the old flow, reaching the file size only marks sending as done.
                    // Validation waits until the receiveFirmwareImage response has also set
                    // _isReceiveUploadingSuccess.
                    if (_already_sent_size >= _file_size) {
                        _isSentOver = true;
                        sendValidFirmware();
                    }
                    else {
                        HashMap<String, Object> paramDic = new HashMap<>();
                        paramDic.put("filepath", _bin_path);
                        paramDic.put("datpath", _dat_path);
                        paramDic.put("type", _otaType);
                        paramDic.put("sent_size", _already_sent_size);
                        paramDic.put("prn", _prn);

                        if (_writedatas.size() == 0) {
                            List<byte[]> ret = _protocolHandler.encodeData(paramDic, packetReceiptNotificationRequest);
                            writeNoResp(ret,0);
                            // Bytes are counted when queued, not when acknowledged. For example, a
                            // batch of 10 arrays of 20 bytes adds 200 at once.
                            for (byte[] obj : ret) {
                                _already_sent_size += obj.length;
                            }
                        }


                        _cur_sub_op = 1;
                        postUpgradePercent(ICUpgradeStatusUpgrading);
                    }
                }
            }
            else {
                // Newer flow: step 0 sends selector 6 with prn, and step 1 sends selector 7. Step
                // 2 queues one batch starting at sent_size, and step 3 drains it one packet per
                // acknowledgement. The next receipt notification sets step 2 again.
                if (_cur_sub_op == 0) {
                    _cur_sub_op = 1;
                    HashMap<String, Object> paramDic = new HashMap<>();
                    paramDic.put("filepath", _bin_path);
                    paramDic.put("datpath", _dat_path);
                    paramDic.put("type", _otaType);
                    paramDic.put("prn", _prn);

                    List<byte[]> ret = _protocolHandler.encodeData(paramDic, 6);
                    if (ret != null && ret.size() > 0) {
                        writeResp(ret);
                    }
                }
                else if (_cur_sub_op == 1) {
                    _cur_sub_op = 2;
                    HashMap<String, Object> paramDic = new HashMap<>();
                    paramDic.put("filepath", _bin_path);
                    paramDic.put("datpath", _dat_path);
                    paramDic.put("type", _otaType);
                    List<byte[]> ret = _protocolHandler.encodeData(paramDic, reportReceivedImageSize);
                    if (ret != null && ret.size() > 0) {
                        writeResp(ret);
                    }
                }
                else if (_cur_sub_op == 2) {
                    if (_writedatas.size() != 0) {
                        checkNext();
                        return;
                    }
                    // Once the device-reported count reaches the file size, sub-op 4 makes
                    // onWriteResult stop re-entering the flow. The transfer then waits for the
                    // receiveFirmwareImage response.
                    if (_already_sent_size >= _file_size) {
                        _cur_sub_op = 4;
                    }
                    else {
                        HashMap<String, Object> paramDic = new HashMap<>();
                        paramDic.put("filepath", _bin_path);
                        paramDic.put("datpath", _dat_path);
                        paramDic.put("type", _otaType);
                        paramDic.put("sent_size", _already_sent_size);
                        paramDic.put("prn", _prn);

                        if (_writedatas.size() == 0) {
                            List<byte[]> ret = _protocolHandler.encodeData(paramDic, packetReceiptNotificationRequest);
                            writeNoResp(ret,0);
                        }
                        _cur_sub_op = 3;
                    }
                }
                else if (_cur_sub_op == 3) {
                    checkNext();
                }
            }
        }
        else if (_cur_op == validateFirmware) {
            // Sends the validate command (selector 9). Its response, handled in handlePacketData,
            // moves on to activateAndReset.
            ICLoggerHandler.logInfo(device.macAddr, "sent size=" + _readSize + "\uff0cremain=" + _writedatas.size());
            _cur_sub_op = 0;
            HashMap<String, Object> paramDic = new HashMap<>();
            paramDic.put("filepath", _bin_path);
            paramDic.put("datpath", _dat_path);
            paramDic.put("type", _otaType);
            List<byte[]> ret = _protocolHandler.encodeData(paramDic, 9);
            if (ret != null && ret.size() > 0) {
                writeResp(ret, 100);
            }
        }
        else if (_cur_op == activateAndReset) {
            // Step 0 sends the activate command, waits 500 ms, then replaces the watchdog with a
            // one-shot 2000 ms timer that disconnects. Success is posted before the device drops,
            // and _is_ota_success makes that drop end the worker.
            if (_cur_sub_op == 0) {
                _cur_sub_op = 1;
                HashMap<String, Object> paramDic = new HashMap<>();
                paramDic.put("filepath", _bin_path);
                paramDic.put("datpath", _dat_path);
                paramDic.put("type", _otaType);
                List<byte[]> ret = _protocolHandler.encodeData(paramDic, 10);
                if (ret != null && ret.size() > 0) {
                    writeResp(ret, 100);
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
                if (_checkUploadTimer != null) {
                    _checkUploadTimer.stop();
                    _checkUploadTimer = null;
                }
                _is_ota_success = true;
                postUpgradePercent(ICUpgradeStatusSuccess);

                _checkUploadTimer = ICTimer.create(2000, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onCallBack() {
                        if (_checkUploadTimer != null) {
                            _checkUploadTimer.stop();
                            _checkUploadTimer = null;
                        }
                        cancelConnect();

                    }
                });
                _checkUploadTimer.start();

            }
            else if (_cur_sub_op == 1) {
                _cur_sub_op = 2;
            }
        }
    }


    /**
     * Sends at most one packet, and only when no write is outstanding. An exhausted head batch is
     * dropped and the following batch is used.
     */
    private void checkNext() {
        if (_writing) {
            ICLoggerHandler.logInfo(device.macAddr,"writing");
            return;
        }
        if (_writedatas.size() == 0) {
            ICLoggerHandler.logInfo(device.macAddr,"write size = 0");
            return;
        }
        ICWriteDataObject dataObject = _writedatas.get(0);
        if (dataObject.datas.size() == dataObject.writeIndex) {
            _writedatas.remove(0);
            if (_writedatas.size() == 0) {
                return;
            }
            dataObject = _writedatas.get(0);
        }
        // The packet is taken and the index advanced before the write. A batch is removed as soon
        // as its last packet goes out, so an empty queue means nothing is left to send.
        byte[] next = dataObject.datas.get(dataObject.writeIndex);
        dataObject.writeIndex += 1;
        _writing = true;

        if (dataObject.datas.size() == dataObject.writeIndex) {
            _writedatas.remove(0);
        }
        ICBlePWriteDataModel.ICBlePWriteDataType type= dataObject.type;
        // Packets without response go to the 1532 characteristic and commands with response go to
        // the control characteristic. The batch delay is passed through to writeData.
        if (type == ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse) {
            writeData(next,SERVICE_UUID, CHARACTERISTICS_WRITE_NORESP_UUID, type, dataObject.delay);
        }
        else {
            writeData(next,SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, type, dataObject.delay);
        }

    }

    /**
     * Default delay of 100 for writes with response.
     */
    private void writeResp(List<byte[]> datas) {
        writeResp(datas, 100);
    }

    private void writeResp(List<byte[]> datas,int delay) {
        _writedatas.add(ICWriteDataObject.create(datas, delay, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse));
        checkNext();
    }

    private void writeNoResp(List<byte[]> datas) {
        writeNoResp(datas, 50);
    }

    /**
     * Queues the batch and immediately tries to send; if a write is outstanding, the packet waits
     * for the next checkNext.
     */
    private void writeNoResp(List<byte[]> datas,int delay) {
        _writedatas.add(ICWriteDataObject.create(datas, delay, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse));
        checkNext();
    }

    /**
     * Moves to validation only when both flags are set. On the old flow they are set by different
     * events, so whichever comes second triggers validation.
     */
    private void sendValidFirmware() {
        if (_isSentOver && _isReceiveUploadingSuccess) {
            _cur_op = validateFirmware;
            _cur_sub_op = 0;
            _writing = false;
            handleFlow();
        }
    }

}
