/*
 * Runs a firmware upgrade over BLE for one device. initWorker loads the upgrade file's partition
 * layout through the protocol handler and connects. After services, characteristics and
 * notifications are set up, the worker sends an enter-upgrade or part-count command. From then on,
 * each decoded device response in handlePacketData picks the next command: partition info, a group
 * of data blocks, or reboot. Commands go through a queue on the write-with-response characteristic
 * and block groups through a second queue on the no-response characteristic; onWriteResult
 * advances each queue. Progress is reported from a block counter over the file's total group
 * count, and a lost link triggers a reconnect unless the upgrade succeeded or the worker was
 * stopped.
 */
package cn.galvilio.icdevicemanager.manager.worker.ota;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseOTAWorker;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICSkipOTAWorker extends ICBaseOTAWorker {
    private static final String SERVICE_UUID = "5833FF01-9B8B-5191-6142-22A4536EF123";
    private static final String CHARACTERISTICS_WRITE_UUID = "5833FF02-9B8B-5191-6142-22A4536EF123";
    private static final String CHARACTERISTICS_NOTIFY_UUID = "5833FF03-9B8B-5191-6142-22A4536EF123";
    private static final String CHARACTERISTICS_WRITE_NORESP_UUID = "5833FF04-9B8B-5191-6142-22A4536EF123";

    /**
     * Set only when the device answers 0x83; it makes the reboot write end the connection and lets
     * a disconnect finish the worker instead of reconnecting.
     */
    public boolean _is_ota_success;
    /**
     * True when the scanned broadcast name shows the device is already in upgrade mode, so the
     * enter-upgrade command is skipped.
     */
    public boolean _is_in_ota;
    /**
     * Partition and group cursors passed to the encoder; handlePacketData moves them as the device
     * answers.
     */
    public int _part_index;
    public int _group_index;
    public boolean _isWriteWithResp;
    /**
     * Response type of the previous decoded packet, used to resolve responses that are not one of
     * the handled command codes.
     */
    public int _last_cmd;
    private boolean _isWriting;
    private boolean _isNoRespWriting;
    /**
     * Index of the next packet inside the head object of _writeDatas; the head object is removed
     * only after all its packets are written.
     */
    private Integer _writeIndex;
    private Integer _writeNoRespIndex;
    private ArrayList<ICBaseWorker.ICBleWriteDataObject> _writeDatas;
    private ArrayList<ICBaseWorker.ICBleWriteDataObject> _writeNoRespDatas;
    public HashMap<String, Object> _ota_file_info;
    private ICBleProtocol _protocolHandler;
    /**
     * One-second watchdog armed on a 0x84 response; it drops the connection unless a no-response
     * write result stops it first.
     */
    private ICTimer _delayTimer;
    /**
     * Sum of group_count over all partitions in the file; it is the denominator of the progress
     * percentage.
     */
    public int _totalGroupBlockCount;
    public int _curGroupBlockIndex;
    /**
     * Last percentage posted, so progress events are only sent when the value rises.
     */
    public int _percent;

    /**
     * Queues a command for the write-with-response characteristic and starts sending if the queue
     * was idle and empty; otherwise writeNext picks it up after earlier packets finish.
     */
    private void addWriteDatas(ICBaseWorker.ICBleWriteDataObject data) {
        if (data == null || data.datas.size() == 0) {
            ICLoggerHandler.logWarn(device.macAddr, "write data is empty");
            return;
        }
        Integer datas_count = _writeDatas.size();
        _writeDatas.add(data);
        // datas_count is taken before the add, so only a previously empty and idle queue starts a
        // write here; starting while a write is pending would interleave packets.
        if (!_isWriting && datas_count == 0) {
            _writeIndex = 0;
            List<byte[]> datas = _writeDatas.get(0).datas;
            _isWriting = true;
            writeData(datas.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        } else if (!_isWriteWithResp) {
            writeData(_writeDatas.get(0).datas.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            _writeDatas.remove(0);
        }
    }

    /**
     * Wraps encoded packets with event id 0, because these commands answer no caller event.
     */
    private void addWriteDatasNoEventId(List<byte[]> datas) {
        ICBaseWorker.ICBleWriteDataObject wd = new ICBaseWorker.ICBleWriteDataObject();
        wd.eventId = 0;
        wd.datas = datas;
        addWriteDatas(wd);
    }

    /**
     * Same queuing scheme as addWriteDatas, but for block-group packets on the no-response
     * characteristic, advanced by writeNoRespNext.
     */
    private void addWriteNoRespDatas(ICBaseWorker.ICBleWriteDataObject data) {
        if (data == null || data.datas.size() == 0) {
            ICLoggerHandler.logWarn(device.macAddr, "write data is empty");
            return;
        }
        Integer datas_count = _writeNoRespDatas.size();
        _writeNoRespDatas.add(data);
        if (!_isNoRespWriting && datas_count == 0) {
            _writeNoRespIndex = 0;
            List<byte[]> datas = _writeNoRespDatas.get(0).datas;
            _isNoRespWriting = true;
            writeData(datas.get(_writeNoRespIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_NORESP_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 1);
        } else if (!_isNoRespWriting) {
            writeData(_writeNoRespDatas.get(0).datas.get(_writeNoRespIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_NORESP_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 1);
            _writeNoRespDatas.remove(0);
        }
    }

    /**
     * Decodes the notification into zero or more response maps and, for each one, sends the next
     * step of the upgrade based on its resp_type.
     */
    private void handlePacketData(byte[] datas, String characteristic) {
        List<Map<String, Object>> rets = _protocolHandler.decodeData(datas, 0);
        ICLoggerHandler.logInfo(self.device.macAddr, "decode data: " + ICCommon.convertArrayToString(rets));
        for (Map<String, Object> ret : rets) {
            int resp_type = (Integer)ret.get("resp_type");
            int last_cmd = _last_cmd;
            _last_cmd = resp_type;
            int cmd = resp_type;
            // On 0x84 the watchdog is re-armed: any earlier timer is stopped first so only one is
            // pending. If no no-response write result arrives within 1000 ms, the connection is
            // cancelled, and onConnectState then reconnects.
            if (cmd == 0x84) {
                if (_delayTimer != null) {
                    _delayTimer.stop();
                    _delayTimer = null;
                }
                _delayTimer = ICTimer.create(1000, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onCallBack() {
                        if (_delayTimer != null) {
                            _delayTimer.stop();
                            _delayTimer = null;
                        }
                        cancelConnect();
                    }
                });
                _delayTimer.start();
            } else if (cmd != 0x81 && cmd != 0x83 && cmd != 0x85 && cmd != 0x87) {
                // an unrecognised response continues the step of the previous command
                cmd = last_cmd;
            }
            // 0x81 starts the current partition from group 0, 0x84 and 0x87 send the next block
            // group, 0x85 moves to the next partition, and 0x83 means all data was accepted. Any
            // other code disconnects so the upgrade retries.
            switch (cmd) {
                case 0x81: {
                    _group_index = 0;
                    sendPartInfoData();
                    break;
                }
                case 0x84:
                case 0x87: {
                    // The group is encoded before _group_index is incremented, so the block sent
                    // is the current one. For example, the first 0x87 after 0x81 sends group 0 and
                    // leaves the index at 1.
                    sendGroupInfoData();
                    _group_index += 1;
                    _curGroupBlockIndex += 1;
                    postUpgradePercent(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                    break;
                }
                case 0x85: {
                    _group_index = 0;
                    _part_index += 1;
                    sendPartInfoData();
                    break;
                }
                case 0x83: {
                    // The success flag is set before the reboot command is queued, so the write
                    // result of that command cancels the connection rather than writing more.
                    _is_ota_success = true;
                    sendRebootData();
                    postUpgradePercent(ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);
                    break;
                }
                default: {
                    ICLoggerHandler.logInfo(device.macAddr, "unknown resp type, disconnect, retry ota");
                    cancelConnect();
                    break;
                }
            }
        }
    }

    /**
     * Resets every queue, cursor and flag, then loads the file before connecting. Nothing is sent
     * until the BLE setup callbacks run.
     */
    @Override
    public void initWorker()
    {
        _isWriteWithResp = true;
        _writeDatas = new ArrayList<>();
        _writeNoRespDatas = new ArrayList<>();
        _is_ota_success = false;
        _writeIndex = 0;
        _writeNoRespIndex = 0;
        _isNoRespWriting = false;
        _last_cmd = 0;
        _isWriting = false;
        String uuidStr = self.scanInfo.broadcastName;
        // The broadcast name is assumed non-null here; a device already in upgrade mode advertises
        // the fixed marker checked below.
        _is_in_ota = uuidStr.contains("PPlusOTA");
        _part_index = 0;
        _group_index = 0;
        _percent = 0;
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeOTA);

        _totalGroupBlockCount = 0;
        _curGroupBlockIndex = 0;

        HashMap<String, Object> params = new HashMap<>();
        params.put("filepath", self.otaFilePath);
        // Loads the upgrade file at otaFilePath through decode mode 1. The first result map
        // carries a code (0 means loaded) and a partitions list.
        List<Map<String, Object>> decode_data_rets = _protocolHandler.decodeData(new byte[1], 1, params);
        if (decode_data_rets != null && decode_data_rets.size() > 0) {
            _ota_file_info = (HashMap<String, Object>)decode_data_rets.get(0);
            int code = (int)_ota_file_info.get("code");
            ICLoggerHandler.logInfo(self.device.macAddr, "load file: " + code);
            if (code == 0) {
                List<Map<String, Object>> partitions = (List)_ota_file_info.get("partitions");
                // Example: partitions with group_count 3 and 5 give a total of 8 blocks for the
                // progress calculation.
                for (Map<String, Object> part : partitions)
                {
                    int gcnt = (int)part.get("group_count");
                    _totalGroupBlockCount += gcnt;
                }

                connect();
            }
            else {
                // Failure is posted on the worker thread with FailFileInvalid and the worker ends
                // without ever connecting.
                ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void onRun() {
                        postUpgradePercent(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                        postWorkerOver();
                    }
                });
            }
        }
        else {
            ICLoggerHandler.logInfo(self.device.macAddr, "load file fail, " + self.otaFilePath);
            ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
                @Override
                public void onRun() {
                    postUpgradePercent(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                    postWorkerOver();
                }
            });

        }

    }

    /**
     * Encodes command 5 with no parameters. It is sent only when the device is not yet in upgrade
     * mode; its answer is handled in handlePacketData.
     */
    public void sendEnterOTA() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        List<byte[]> datas = _protocolHandler.encodeData(params, 5);
        if (datas != null && datas.size() > 0) {
            addWriteDatasNoEventId(datas);
        }
    }

    /**
     * Command 1 encodes the partition count from the file; it is the first command when the device
     * is already in upgrade mode.
     */
    public void sendPartCountInfoData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("filepath", self.otaFilePath);
        List<byte[]> datas = _protocolHandler.encodeData(params, 1);
        if (datas != null && datas.size() > 0) {
            addWriteDatasNoEventId(datas);
        }
    }

    /**
     * Command 2 describes the partition at _part_index, so callers must set the cursor before
     * calling.
     */
    public void sendPartInfoData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("filepath", self.otaFilePath);
        params.put("part_index", _part_index);
        List<byte[]> datas = _protocolHandler.encodeData(params, 2);
        if (datas != null && datas.size() > 0) {
            addWriteDatasNoEventId(datas);
        }
    }

    /**
     * Command 3 encodes the block group at (_part_index, _group_index) and goes through the
     * no-response queue, not the command queue.
     */
    public void sendGroupInfoData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("filepath", self.otaFilePath);
        params.put("part_index", _part_index);
        params.put("block_index", _group_index);
        List<byte[]> datas = _protocolHandler.encodeData(params, 3);
        if (datas != null && datas.size() > 0) {
            ICBaseWorker.ICBleWriteDataObject wd = new ICBaseWorker.ICBleWriteDataObject();
            wd.eventId = 0;
            wd.datas = datas;
            addWriteNoRespDatas(wd);
        }
    }

    /**
     * Command 6 asks the device to reboot after a successful upgrade.
     */
    public void sendRebootData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        List<byte[]> datas = _protocolHandler.encodeData(params, 6);
        if (datas != null && datas.size() > 0) {
            addWriteDatasNoEventId(datas);
        }
    }

    @Override
    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception error) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            // bStop or a completed upgrade ends the worker on disconnect; any other disconnect,
            // including one caused by a write error or the watchdog, reconnects and restarts the
            // handshake.
            if (_is_ota_success || bStop) {
                postWorkerOver();
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
            } else {
                postReConnect();
            }
        }
    }

    /**
     * Any change of the Bluetooth adapter state ends the worker, whatever the new state is.
     */
    @Override
    public void onBleStateChange(ICConstant.ICBleState state)
    {
        postWorkerOver();
    }

    @Override
    public void onDiscoverServices(List<String> services, Exception error) {
        discoverCharacteristics(SERVICE_UUID);
    }

    /**
     * Only the upgrade service is handled. Enabling notifications on the notify characteristic
     * leads to onUpdateNotificationState, which starts the command exchange.
     */
    @Override
    public void onDiscoverCharacteristics(String serviceUUID, List<ICBleCharacteristicModel> characteristics, Exception error) {
        if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            for (ICBleCharacteristicModel c : characteristics) {
                if (c.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID)) {
                    if ((c.property & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                        break;
                    }
                }
            }
            setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    /**
     * Called after a with-response write succeeds. It moves to the next packet of the head object,
     * or drops that object and starts the next one at index 0. For example, a head object of 3
     * packets gives indices 1, 2, then 3, which removes it; with nothing queued after it,
     * _isWriting becomes false and the queue goes idle.
     */
    private void writeNext() {
        Integer datas_count = _writeDatas.size();
        if (datas_count == 0) {
            _writeIndex = 0;
            _isWriting = false;
        } else {
            _writeIndex += 1;
            _isWriting = false;
            List<byte[]> datas = _writeDatas.get(0).datas;
            if (_writeIndex >= datas.size()) {
                _writeIndex = 0;
                _writeDatas.remove(0);
                datas = null;
                if (_writeDatas.size() != 0) {
                    datas = _writeDatas.get(0).datas;
                }
            }
            if (datas != null) {
                _isWriting = true;
                writeData(datas.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }
    }

    /**
     * Same advance as writeNext, but for the block-group queue on the no-response characteristic.
     */
    private void writeNoRespNext() {
        Integer datas_count = _writeNoRespDatas.size();
        if (datas_count == 0) {
            _writeNoRespIndex = 0;
            _isNoRespWriting = false;
        } else {
            _writeNoRespIndex += 1;
            _isNoRespWriting = false;
            List<byte[]> datas = _writeNoRespDatas.get(0).datas;
            if (_writeNoRespIndex >= datas.size()) {
                _writeNoRespIndex = 0;
                _writeNoRespDatas.remove(0);
                datas = null;
                if (_writeNoRespDatas.size() != 0) {
                    datas = _writeNoRespDatas.get(0).datas;
                }
            }
            if (datas != null) {
                _isNoRespWriting = true;
                writeData(datas.get(_writeNoRespIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_NORESP_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 5);
            }
        }
    }
    /**
     * Any write error drops the connection, which leads to a reconnect unless the upgrade already
     * succeeded. A result on the no-response characteristic also disarms the watchdog.
     */
    @Override
    public void onWriteResult(String serviceUUID, ICBleCharacteristicModel characteristic, Exception error)
    {
        if (error != null) {
            cancelConnect();
        } else {
            if (characteristic.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_NORESP_UUID)) {
                if (_delayTimer != null) {
                    _delayTimer.stop();
                    _delayTimer = null;
                }
                writeNoRespNext();
            } else {
                // After success the only pending command is the reboot, so its write result closes
                // the link and onConnectState finishes the worker.
                if (_is_ota_success) {
                    cancelConnect();
                } else {
                    writeNext();
                }
            }
        }
    }

    /**
     * Thread.sleep blocks the calling thread for one second before the first command is sent.
     */
    @Override
    public void onUpdateNotificationState(String serviceUUID, ICBleCharacteristicModel model, Exception error) {
        if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!_is_in_ota) {
                sendEnterOTA();
            } else {
                sendPartCountInfoData();
            }
        }
    }

    /**
     * Notifications from other services are ignored; only the upgrade service drives the exchange.
     */
    @Override
    public void onUploadData(byte[] datas, String serviceUUID, ICBleCharacteristicModel model, Exception error) {
        if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            handlePacketData(datas, model.characteristic);
        }
    }
    /**
     * This worker supports no setting commands, so every setting event gets a not-supported reply.
     */
    @Override
    public void onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode code, Object data)
    {
        self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }
    /**
     * Connected devices get notifications switched off before the base stop. Broadcast devices set
     * bStop, stop scanning and end the worker directly.
     */
    @Override
    public void stop() {
        if (scanInfo.communication_type != ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                setNotify(false, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            }
            super.stop();
        } else {
            bStop = true;
            stopScan();
            postWorkerOver();
        }
    }

    @Override
    public void onUpdateUserInfo(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        super.onUpdateUserInfo(newUserInfo, oldUserInfo);
    }

    /**
     * Upgrading status posts floor(_curGroupBlockIndex / _totalGroupBlockCount * 100) only when it
     * rises. For example, 3 of 8 blocks gives 37, and a later 3/8 posts nothing. Success posts
     * 100, and any other status posts 0.
     */
    public void postUpgradePercent(ICConstant.ICUpgradeStatus status) {
        int percent = 0;
        if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading) {
            percent = (int) (_curGroupBlockIndex / (_totalGroupBlockCount * 1.0) * 100);
            if (_percent >= percent) {
                return;
            }
            _percent = percent;
        } else if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            percent = 100;
        }
        HashMap<String, Object> datas = new HashMap<String, Object>();
        datas.put("type", 5);
        datas.put("status", status);
        datas.put("percent", percent);
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, datas);
        // On success a global clear-cache event is posted with this device's identifier.
        if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            HashMap<String, Object> info = new HashMap<String, Object>();
            info.put("identifier", identifier);
            postGlobalEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache, info);
        }
    }

    /**
     * Stops the watchdog first so its callback cannot cancel a connection after the worker is
     * released.
     */
    @Override
    public void dealloc() {
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }

        super.dealloc();
    }


}
