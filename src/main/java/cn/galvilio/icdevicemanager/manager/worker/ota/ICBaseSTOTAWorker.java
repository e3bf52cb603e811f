/*
 * Drives a firmware upgrade over Bluetooth LE as a chain of callbacks from the base worker.
 * initWorker loads the firmware file through the protocol handler and connects. The MTU request,
 * service and characteristic discovery and notification setup then follow one another, each
 * callback starting the next step. Once notifications are on, a request for the write address
 * starts a request/reply loop in handlePacketData: each notified reply triggers the next page
 * erase, the next firmware chunk or the closing packet. A watchdog timer, fed by every upload,
 * drops the link when replies stop, and progress is reported through postUpgradePercent.
 */
package cn.galvilio.icdevicemanager.manager.worker.ota;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseOTAWorker;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * {@link ICBaseSTOTAWorker}
 * STOTA 蓝牙升级协议
 */
public class ICBaseSTOTAWorker extends ICBaseOTAWorker {

    private final static String SERVICE_UUID = "02F00000-0000-0000-0000-00000000FE00";
    private final static String CHARACTERISTICS_NOTIFY_UUID = "02F00000-0000-0000-0000-00000000FF02";
    private final static String CHARACTERISTICS_WRITE_UUID = "02F00000-0000-0000-0000-00000000FF01";

    /**
     * Created in initWorker for the STOTA protocol version. It encodes every outgoing command
     * packet and is given the firmware file as "filepath", so it must exist before any send method
     * runs.
     */
    private ICBleProtocol _protocolHandler;
    /**
     * Chunk length per write. It starts at 500 and is replaced in onMtuChanged by the MTU minus
     * 12.
     */
    public int _otaPacketSize; // 固件包大小
    /**
     * Offset of the next chunk in the file. Each acknowledged write advances it by a full
     * _otaPacketSize, so after a short last chunk it can pass _file_size.
     */
    public int _otaSentSize; // 已发送固件大小

    private static final int OTA_CMD_NVDS_TYPE = 0;
    private static final int OTA_CMD_GET_STR_BASE = 1; // 获取固件写入位置
    private static final int OTA_CMD_PAGE_ERASE = 3; // 页擦除
    private static final int OTA_CMD_CHIP_ERASE = 4; // 全擦除
    private static final int OTA_CMD_WRITE_DATA = 5; // 写数据
    private static final int OTA_CMD_READ_DATA = 6; // 读数据
    private static final int OTA_CMD_WRITE_MEM = 7; // 写一个包数据
    private static final int OTA_CMD_READ_MEM = 8; // 读一个包数据
    private static final int OTA_CMD_REBOOT = 9; // 重启
    private static final int OTA_CMD_NULL = 10; // 空指令

    /**
     * Read from the reply to the address request. Every erase and write address is an offset from
     * it.
     */
    public int _baseAddr; // 固件写入地址
    /**
     * _erase_index counts pages already erased, and _erase_count is the number of 4096-byte pages
     * needed to cover the file.
     */
    public int _erase_index;
    public int _erase_count;
    /**
     * Time of the last notification from the service, checked by the watchdog. It stays 0 until
     * the first reply arrives.
     */
    public long _lastUploadTime;
    public ICTimer _checkUploadTimer;
    public boolean _is_re_upgrade;
    public boolean _is_ota_success;
    public boolean _writing = false;

    /**
     * Highest percent posted so far. postUpgradePercent drops Upgrading reports that would not
     * raise it.
     */
    public int _percent;

    /**
     * Set from the file load in initWorker and stays 0 if loading fails.
     */
    public int _file_size = 0;
    public int _already_sent_size;

    /**
     * Bundles a list of packets with a write index starting at 0, a delay and a write type.
     */
    public static class ICWriteDataObject {
        public int writeIndex;
        public List<byte[]> datas;
        public int delay;
        public ICBlePWriteDataModel.ICBlePWriteDataType type;

        public static ICWriteDataObject create(List<byte[]> datas, int delay, ICBlePWriteDataModel.ICBlePWriteDataType type) {
            ICWriteDataObject obj = new ICWriteDataObject();
            obj.writeIndex = 0;
            obj.datas = datas;
            obj.delay = delay;
            obj.type = type;
            return obj;
        }
    }

    public String _bin_path;

    /**
     * Sent once the acknowledged offset reaches the file size. It encodes command id 2 with only
     * the file path; the upgrade ends when a reply carrying command 9 arrives in handlePacketData.
     */
    private void send_root() {
        HashMap<String, Object> _params = new HashMap();
        _params.put("filepath", _bin_path);
        byte[] packet = (byte[]) _protocolHandler.encodeData(_params, 2).get(0);
        write(packet);
    }

    private void page_erase_next() {
        // Pages are 0x1000 bytes apart, e.g. base 0x10000 and index 2 give address 0x12000.
        int addr = _baseAddr + (_erase_index * 0x01000);
        HashMap<String, Object> _params = new HashMap();
        _params.put("filepath", _bin_path);
        _params.put("addr", addr);
        byte[] packet = (byte[]) _protocolHandler.encodeData(_params, OTA_CMD_PAGE_ERASE).get(0);
        write(packet);
    }

    /**
     * Stops the watchdog before dropping the link, so it cannot fire again while the disconnect is
     * handled in onConnectState.
     */
    private void reUpgrade() {
        if (_checkUploadTimer != null) {
            _checkUploadTimer.stop();
            _checkUploadTimer = null;
        }
        cancelConnect();
    }

    private void send_firmware_next() {
        int addr = _baseAddr + _otaSentSize;
        // Sends a full packet unless less remains. For example, with a 1200-byte file and 500-byte
        // packets, the chunks are 500, 500 and then 200 bytes at offset 1000.
        int size = _file_size - _otaSentSize >= _otaPacketSize ? _otaPacketSize : _file_size - _otaSentSize;
        HashMap<String, Object> _params = new HashMap();
        _params.put("filepath", _bin_path);
        _params.put("addr", addr);
        _params.put("sentSize", _otaSentSize);
        _params.put("size", size);
        // Encodes command id 4 with the chunk's device address, file offset and size, alongside
        // the file path.
        byte[] packet = (byte[]) _protocolHandler.encodeData(_params, 4).get(0);
        write(packet);
    }

    @Override
    public void initWorker() {
        // Every counter is reset so the progress, erase and write positions of this run start from
        // zero.
        _otaPacketSize = 500;
        _otaSentSize = 0;
        _erase_index = 0;
        _erase_count = 0;
        _lastUploadTime = 0L;
        _checkUploadTimer = null;
        _is_re_upgrade = false;
        _is_ota_success = false;
        _percent = 0;
        _file_size = 0;
        _already_sent_size = 0;
        _bin_path = self.otaFilePath;
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBaseSTOTA);
        // check ota file
        HashMap<String, Object> _params = new HashMap();
        _params.put("filepath", _bin_path);
        // The address-request command with a file path loads the firmware. The first result map
        // holds a code, 0 meaning loaded, and the file size.
        List<Map<String, Object>> result = _protocolHandler.decodeData(new byte[1], OTA_CMD_GET_STR_BASE, _params);
        if (result != null && result.size() > 0) {
            HashMap<String, Object> packet = (HashMap<String, Object>) result.get(0);
            int ret_code = (Integer) packet.get("code");
            ICLoggerHandler.logInfo(self.device.macAddr, "load file: " + ret_code);
            if (ret_code == 0) {
                _file_size = (Integer) packet.get("file_size");
                connect();
            } else {
                // A load failure is reported on the work thread as an invalid file and ends the
                // worker without connecting.
                ICThreadManager.shared().runOnWorkThread(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void onRun() {
                        postUpgradePercent(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                        postWorkerOver();
                    }
                });

            }
        } else {
            // A null or empty result is treated like a load failure.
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

    @Override
    public void onSettingCmdEvent(Integer settingId, ICSettingPublishEvent.ICSettingPublishCode code, Object object) {
        // Every setting command is answered as not supported.
        self.postFeedBackSettingEvent(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    @Override
    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception excetion) {
        if (excetion != null) {
            // A connected state that arrives with an exception is torn down instead of continuing
            // setup.
            if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                cancelConnect();
                return;
            }
        }
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            try {
                // Pauses before requesting a 512-byte MTU; the answer arrives in onMtuChanged.
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            requestMtu(512);
        } else {
            // Any state other than connected stops the watchdog so it cannot fire while the link
            // is down.
            if (_checkUploadTimer != null) {
                _checkUploadTimer.stop();
                _checkUploadTimer = null;
            }
            if (bStop) {
                postWorkerOver();
            } else {
                // The reboot reply sets _is_ota_success, so the disconnect after it ends the
                // worker. Any other drop reconnects, and setup runs again from onConnectState.
                if (_is_ota_success) {
                    postWorkerOver();
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
                } else {
                    postReConnect();
                }
            }
        }

    }

    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        // Any Bluetooth adapter state change ends the worker, after stopping the watchdog.
        if (_checkUploadTimer != null) {
            _checkUploadTimer.stop();
            _checkUploadTimer = null;
        }
        postWorkerOver();
    }

    @Override
    public void onMtuChanged(Integer mtu, Exception excetion) {
        if (excetion != null) {
            cancelConnect();
        } else {
            // The MTU minus 3 ATT header bytes and 9 further bytes gives the chunk size; e.g. 512
            // gives 500.
            _otaPacketSize = mtu - 3 - 9;
            discoverServices();
        }
    }

    public void releaseResource() {
        HashMap<String, Object> _params = new HashMap();
        _params.put("filepath", _bin_path);
        // Passes the file path under command id 255 and discards the result.
        _protocolHandler.encodeData(_params, 255);
    }

    @Override
    public void dealloc() {
        // Stops the watchdog and then hands the file path back to the protocol handler through
        // releaseResource.
        super.dealloc();
        if (_checkUploadTimer != null) {
            _checkUploadTimer.stop();
            _checkUploadTimer = null;
        }
        releaseResource();
    }

    @Override
    public void onDiscoverServices(List<String> serviceUUIDs, Exception exception) {
        if (exception != null) {
            postUpgradePercent(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
            cancelConnect();
        } else {
            boolean contains = false;
            // The service UUID is matched case-insensitively. A device without it gets a
            // not-supported status and the worker stops.
            for (String one : serviceUUIDs) {
                if (one.equalsIgnoreCase(SERVICE_UUID)) {
                    contains = true;
                }
            }
            if (contains == false) {
                postUpgradePercent(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailNotSupport);
                stop();
            } else {
                try {
                    // Waits one second before asking for the service's characteristics.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                discoverCharacteristics(SERVICE_UUID);
            }
        }
    }

    @Override
    public void onDiscoverCharacteristics(String serviceUUID, List<ICBleCharacteristicModel> characteristics, Exception exception) {
        if (exception != null) {
            postUpgradePercent(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
            cancelConnect();
        } else {
            if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
                // The outcome of enabling notifications arrives in onUpdateNotificationState,
                // which starts the transfer.
                setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            }
        }
    }

    @Override
    public void onUpdateNotificationState(String serviceUUID, ICBleCharacteristicModel characteristic, Exception exception) {
        if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (exception != null) {
                ICLoggerHandler.logInfo(self.device.macAddr, "set notify error: %s", exception);
                cancelConnect();
            } else {
                // Watchdog: when the callback runs and more than 6 s have passed since the last
                // upload, the link is dropped for a retry. Because _lastUploadTime starts at 0, no
                // reply at all before the first callback also triggers it.
                _checkUploadTimer = ICTimer.create(10 * 1000, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onCallBack() {
                        long nowtime = System.currentTimeMillis();
                        if (nowtime - _lastUploadTime > 6 * 1000) {
                            ICLoggerHandler.logWarn(device.macAddr, "upload timeout, re-upgrade");
                            _checkUploadTimer.stop();
                            _checkUploadTimer = null;
                            reUpgrade();
                        }
                    }
                });
                _checkUploadTimer.start();
                // The address request carries no parameters; its reply starts the erase/write
                // loop.
                byte[] packet = (byte[]) _protocolHandler.encodeData(new HashMap<>(), OTA_CMD_GET_STR_BASE).get(0);
                write(packet);
            }
        }
    }

    @Override
    public void onUpdateUserInfo(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        super.onUpdateUserInfo(newUserInfo, oldUserInfo);
    }

    @Override
    public void onUploadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception exception) {
        if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            // Stamping every notification keeps the watchdog from firing while replies keep
            // coming.
            _lastUploadTime = System.currentTimeMillis();
            handlePacketData(data, characteristic.characteristic);
        }
    }

    /**
     * Byte 0 is a status code and byte 1 the command being answered. A code of 1 makes erase and
     * write steps resend the same page or chunk; for the address request it fails the upgrade, and
     * nothing more is sent.
     */
    public void handlePacketData(byte[] pdata, String uuid) {
        ICStreamBuffer stream = ICStreamBuffer.createWithData(pdata);
        stream.SetLittleEndian(true);
        int code = stream.ReadByte();
        int cmd = stream.ReadByte();
        switch (cmd) {
            case OTA_CMD_NVDS_TYPE: {
                // A reply with command 0 is answered with an empty packet encoded under command id
                // 5.
                byte[] packet = (byte[]) _protocolHandler.encodeData(new HashMap<>(), 5).get(0);
                write(packet);
            }
            break;
            case OTA_CMD_GET_STR_BASE: {
                if (code == 1) {
                    ICLoggerHandler.logWarn(self.device.macAddr, "获取地址错误");
                    postUpgradePercent(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
                } else {
                    // Nothing has been sent yet, so the computed percent is 0, which is not above
                    // _percent; nothing is posted here.
                    postUpgradePercent(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                    // Skips two bytes and reads the base address as a little-endian 32-bit value.
                    stream.ReadShort();
                    int lv = stream.ReadInt();
                    _baseAddr = lv;
                    // Rounds up to whole pages, e.g. 10000 bytes give 2 full pages plus a
                    // remainder, so 3 erases.
                    _erase_count = _file_size / 0x1000;
                    if (_file_size % 0x1000 != 0) {
                        _erase_count += 1;
                    }
                    _erase_index = 0;
                    page_erase_next();
                }
            }
            break;
            case OTA_CMD_PAGE_ERASE: {
                if (code == 1) {
                    page_erase_next();
                } else {
                    // After the last page is erased, the first chunk is sent at offset 0.
                    _erase_index += 1;
                    if (_erase_index >= _erase_count) {
                        send_firmware_next();
                    } else {
                        page_erase_next();
                    }
                }
            }
            break;
            case OTA_CMD_WRITE_DATA: {
                postUpgradePercent(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                if (code == 1) {
                    ICLoggerHandler.logWarn(self.device.macAddr, "resend file data");
                    send_firmware_next();
                } else {
                    // With 1200 bytes and 500-byte packets, the offset goes 500, 1000, then 1500;
                    // 1500 is at least 1200, so send_root follows.
                    _otaSentSize = _otaSentSize + _otaPacketSize;
                    _already_sent_size = _otaSentSize;
                    if (_otaSentSize >= _file_size) {
                        ICLoggerHandler.logInfo(self.device.macAddr, "send file finish");
                        send_root();
                    } else {
                        send_firmware_next();
                    }
                }
            }
            break;
            case OTA_CMD_REBOOT: {
                // Set whatever the code is, so the coming disconnect ends the worker instead of
                // reconnecting.
                _is_ota_success = true;
                if (code != 0) {
                    if (_checkUploadTimer != null) {
                        _checkUploadTimer.stop();
                        _checkUploadTimer = null;
                    }
                    ICLoggerHandler.logInfo(self.device.macAddr, "upgrade fail");
                    postUpgradePercent(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
                } else {
                    if (_checkUploadTimer != null) {
                        _checkUploadTimer.stop();
                        _checkUploadTimer = null;
                    }
                    ICLoggerHandler.logInfo(self.device.macAddr, "upgrade success");
                    postUpgradePercent(ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);
                }
                // Drops the link after reporting; onConnectState then finishes the worker.
                cancelConnect();
            }
            break;
            default: {
                ICLoggerHandler.logInfo(self.device.macAddr, "unknown command");
            }
            break;
        }

    }

    public void write(byte[] data) {
        // Writes without response to the write characteristic. Pacing comes from waiting for each
        // notified reply before sending the next packet.
        writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 50);
    }

    public void postUpgradePercent(ICConstant.ICUpgradeStatus status) {
        int percent = 0;
        if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading) {
            // Sent bytes over file size times 100, truncated; e.g. 1000 of 1200 gives 83. A zero
            // file size yields NaN, which casts to 0.
            percent = (int) (((double) _already_sent_size / (double) ((double) _file_size * (double) 1.0)) * 100);
            if (_percent >= percent) {
                return;
            }
            _percent = percent;
        } else if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            percent = 100;
        }
        HashMap<String, Object> _params = new HashMap();
        _params.put("type", 5);
        _params.put("status", status);
        _params.put("percent", percent);
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _params);
        // On success, a global clear-cache event is also published with this worker's identifier.
        if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            HashMap<String, Object> dict = new HashMap();
            dict.put("identifier", identifier);
            postGlobalEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache, dict);
        }
    }


}
