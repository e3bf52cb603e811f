/*
 * Connects to the device and steps through discovery: services, then the characteristics of one
 * fixed service, then enabling notification on one characteristic, after which it posts a single
 * Connected event. Each notification from that service becomes an upload-data event carrying one
 * byte taken from the packet. Setting commands get a callback code without any write to the
 * device. Outgoing writes go through a queue of batches that sends one chunk at a time with
 * response, where addWriteDatas starts sending and writeNext moves on to the next chunk. Stopping
 * differs for broadcast devices, which only stop scanning, and connected devices, which turn
 * notification off first.
 */
package cn.galvilio.icdevicemanager.manager.worker.hr;

import support.common.protocol.util.MessageBuilder;

import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ICHRWorker extends ICBaseWorker {

   private static final String SERVICE_UUID = "0000180D-0000-1000-8000-00805F9B34FB";
   private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
   private static final String CHARACTERISTICS_NOTIFY_UUID = "00002A37-0000-1000-8000-00805F9B34FB";

   /**
    * Queue of pending write batches; the batch at index 0 is the one being sent, and _writeIndex
    * points at its current chunk.
    */
   private ArrayList<ICBleWriteDataObject> _writeDatas;
   /**
    * True while a chunk has been handed to writeData; addWriteDatas only starts a send when this
    * is false and the queue was empty.
    */
   private boolean _isWriting;
   private Integer _writeIndex;
   private ICTimer _delayTimer;
   /**
    * Set on the first successful notification update; it stops the Connected event from being
    * posted twice and decides whether setting commands get Failed.
    */
   public boolean _isConnected;

   @Override
   public void stop(){
      // Broadcast devices are never connected, so stopping only ends the scan and the worker.
      if(this.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
         this.bStop = true;
         this.stopScan();
         this.postWorkerOver();
      } else {
         // Notification is turned off only while connected; the 150 ms pause that follows runs
         // before super.stop(), so the notify-off request goes out ahead of the base teardown.
         if (this.state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.setNotify(false, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
         }

         try {
            Thread.sleep(150);
         } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that the caught exception cleared, so callers can still
            // see the interrupt.
            Thread.currentThread().interrupt();
         }

         super.stop();
      }
   }

   @Override
   public void dealloc() {
      ICTimer timer = this._delayTimer;
      if(timer != null) {
         timer.stop();
         this._delayTimer = null;
      }
      super.dealloc();
   }

   @Override
   public void initWorker() {
      // State is reset before connect() because the connection callbacks read these fields.
      this._isConnected = false;
      this._isWriting = false;
      this._writeDatas = new ArrayList();
      this._writeIndex = Integer.valueOf(0);
      this.connect();
   }

   @Override
   public void onConnectState(ICConstant.ICDeviceConnectState state, Exception error) {
      if(state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
         this.discoverServices();
      } else {
         // Any state other than Connected is treated as a loss: the timer is cleared, the worker
         // ends and Disconnected is posted.
         ICTimer timer = this._delayTimer;
         if(timer != null) {
            timer.stop();
            this._delayTimer = null;
         }

         this.postWorkerOver();
         this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
      }
   }

   @Override
   public void onBleStateChange(ICConstant.ICBleState state) {
      this.postWorkerOver();
   }

   @Override
   public void onDiscoverServices(List<String> serviceUuids, Exception error) {
      // A null service list is handled as a failure, the same as an error.
      if(error != null || serviceUuids == null) {
         this.cancelConnect();
         return;
      }
      this.discoverCharacteristics(SERVICE_UUID);
   }

   @Override
   public void onDiscoverCharacteristics(String serviceUuid, List<ICBleCharacteristicModel> characteristicUuids, Exception error) {
      if(error != null) {
         this.cancelConnect();
         return;
      }
      this.setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
   }

   @Override
   public void onUpdateNotificationState(String serviceUuid, ICBleCharacteristicModel characteristicUuid, Exception error) {
      super.onUpdateNotificationState(serviceUuid, characteristicUuid, error);
      if(error != null) {
         this.cancelConnect();
         return;
      }
      // Later notification updates after the first success return here without posting Connected
      // again.
      if(this._isConnected){
         return;
      }
      this._isConnected = true;
      this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);

   }

   @Override
   public void onWriteResult(String serviceUuid, ICBleCharacteristicModel characteristicUuid, Exception error) {
   }

   @Override
   public void onUploadData(byte[] data, String serviceUuid, ICBleCharacteristicModel characteristicUuid, Exception error) {
      if(serviceUuid.equalsIgnoreCase(SERVICE_UUID)) {
         this.handlePacketData(data, characteristicUuid.characteristic);
      }
   }

   @Override
   public void onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode code, Object obj) {
      // Before notifications are enabled every command gets Failed; after that, every command gets
      // FunctionIsNotSupport.
      if(!this._isConnected){
         this.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
         return;
      }
      ICConstant.ICSettingCallBackCode callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport;
      this.self.postFeedBackSettingEvent(eventId, callBackCode);
   }

   private void handlePacketData(byte[] data, String characteristicUuid) {
      // The `& 255` turns a signed byte into 0..255. For example, {0x5A} gives 90, {0x00, 0x48}
      // gives 72 from the second byte, a byte of -1 gives 255, and an empty array gives 0.
      int type;
      if(data.length == 1) {
         type = data[0] & 255;
      } else if(data.length >= 2) {
         type = data[1] & 255;
      } else {
         type = 0;
      }

      HashMap map = new HashMap();
      MessageBuilder.putValues(type, map,"hr", 6157, "type");
      this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
   }


   /**
    * Example: with an empty queue and no write in flight, the batch is added and its chunk 0 is
    * written at once. If a batch is already queued, the new one is only appended. The size is read
    * before the add so that this first-batch case can be detected. A null or empty batch is logged
    * and dropped.
    */
   private void addWriteDatas(ICBleWriteDataObject writeData) {
      if(writeData != null && writeData.datas.size() != 0) {
         Integer count = Integer.valueOf(this._writeDatas.size());
         this._writeDatas.add(writeData);
         if(this._isWriting || count.intValue() != 0) {
            return;
         }

         this._writeIndex = Integer.valueOf(0);
         List datas = null;
         datas = ((ICBleWriteDataObject)this._writeDatas.get(0)).datas;
         this._isWriting = true;
         this.writeData((byte[])datas.get(this._writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
      } else {
         ICLoggerHandler.logWarn(this.device.macAddr, "write data is empty");
      }
   }

   private void addWriteDatasNoEventId(List<byte[]> datas) {
      ICBleWriteDataObject obj = new ICBleWriteDataObject();
      obj.eventId = 0;
      obj.datas = datas;
      this.addWriteDatas(obj);
   }

   /**
    * Example: the head batch has 3 chunks and the index is 2, so it becomes 3, which is >= 3. The
    * batch is removed, the index goes back to 0, and chunk 0 of the next batch is written. If no
    * batch is left, nothing is written and _isWriting stays false.
    */
   private void writeNext() {
      if(this._writeDatas.size() == 0) {
         this._writeIndex = Integer.valueOf(0);
         this._isWriting = false;
      } else {
         this._writeIndex = MessageBuilder.add(this._writeIndex, 1);
         this._isWriting = false;
         List datas = ((ICBleWriteDataObject)this._writeDatas.get(0)).datas;
         if(this._writeIndex.intValue() >= datas.size()) {
            this._writeIndex = Integer.valueOf(0);
            this._writeDatas.remove(0);
            if(this._writeDatas.size() != 0) {
               datas = ((ICBleWriteDataObject)this._writeDatas.get(0)).datas;
            } else {
               datas = null;
            }
         }

         if(datas != null) {
            this._isWriting = true;
            this.writeData((byte[])datas.get(this._writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
         }

      }
   }
}
