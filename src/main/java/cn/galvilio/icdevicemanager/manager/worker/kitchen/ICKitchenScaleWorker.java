/*
 * Runs one BLE kitchen scale session. initWorker builds the kitchen-scale protocol handler and
 * connects, and the callbacks then go from service discovery to characteristic discovery on the
 * FFB0 service, where the stored unit is written and notifications are turned on. Notified bytes
 * are fed into the protocol handler, and handlePacketData turns each complete packet into a unit
 * report or a weight reading posted as an upload event. App setting commands become encoded
 * packets written to FFB1 without response. _weightData lives across packets so that a weight
 * event is posted only when something changed, and a disconnect or any BLE state change ends the
 * worker.
 */
package cn.galvilio.icdevicemanager.manager.worker.kitchen;

import support.common.protocol.util.MessageBuilder;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICKitchenScaleWorker extends ICBaseWorker {
   private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
   private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
   private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
   private boolean _bStabilized;
   private boolean _bWriteUser;
   /**
    * Set to 4 in initWorker and put under "device_type" in the map of every outgoing packet.
    */
   private Integer _deviceType;
   /**
    * Buffers notified bytes across onUploadData calls until a frame is complete. It is created in
    * initWorker, so writes or uploads before that call would find it null.
    */
   private ICBleProtocol _protocolHandler;
   /**
    * Holds the last reading, created lazily on the first weight packet. Each new packet is
    * compared against it to decide whether to post.
    */
   private ICKitchenScaleData _weightData;

   private void handlePacketData(ICBleProtocolPacketData packetData, String serviceUUID) {
      ICBleProtocolPacketData.ICBlePacketStatus status = packetData.status;
      if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
         ICLoggerHandler.logWarn(this.device.getMacAddr(), "packet data error");
      } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
         // Only the first decoded map is read. An empty list means decoding failed and is logged
         // as hex below.
         List list = this._protocolHandler.decodeData(packetData.data, 0);
         if (list.size() > 0) {
            Map<String, Object> map = (Map)list.get(0);
            Integer packageType = (Integer)map.get("package_type");
            ICLoggerHandler.logInfo(this.device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(list));
            // Type 204 carries only a unit. It is forwarded as a raw Integer, and only when
            // present and not above the Oz value.
            if (packageType == 204) {
               Integer unit = (Integer)map.get("unit");
               if (unit != null && unit <= ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitOz.getValue()) {
                  this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unit);
               }
            } else if (packageType == 202 || packageType == 206) {
               Integer precision = (Integer)map.get("precision");
               Integer type = (Integer)map.get("type");
               double weight_g = (Double)map.get("weight");
               int weight_lb = (Integer)map.get("weight_lb");
               double weight_lb_oz = (Double)map.get("weight_lb_oz");
               double weight_ml = (Double)map.get("weight_ml");
               double weight_fl_oz = (Double)map.get("weight_fl_oz");
               // The unit defaults to the user's setting, and only a packet whose "type" is 1 uses
               // the unit reported by the scale.
               Integer unit = this.userInfo.kitchenUnit.getValue();
               if (type == 1) {
                  unit = (Integer)map.get("unit");
               }

               if (this._weightData == null) {
                  this._weightData = new ICKitchenScaleData();
               }

               // Example: the previous packet was 206 at 12.0 g, and this one is 202 at 12.0 g, so
               // stability flips and the reading is posted. A following 202 at 12.0005 g differs
               // by 0.0005, which is under the 0.001 threshold, so with the same unit nothing is
               // posted.
               boolean isStabilized = packageType == 202;
               boolean stabilityChanged = this._weightData.isStabilized() != isStabilized;
               int changed = stabilityChanged ? 1 : 0;
               // The float threshold is widened to double, so weight changes of 0.001 g or less do
               // not count as a change.
               if (Math.abs(weight_g - this._weightData.value_g) > 0.001F) {
                  changed = 1;
               }

               // This compares the previous packet's unit with this packet's unit, before the
               // unit is overwritten. After updateUnit changes the setting, the next weight
               // packet using it is posted even if nothing else changed.
               if (this._weightData.getUnit() != ICConstant.ICKitchenScaleUnit.value(unit)) {
                  changed = 1;
               }

               this._weightData.isStabilized = isStabilized;
               this._weightData.unit = ICConstant.ICKitchenScaleUnit.value(unit);
               // unitType is always 2 for readings from this worker.
               this._weightData.unitType = 2;
               this._weightData.value_g = weight_g;
               this._weightData.value_lb = weight_lb;
               this._weightData.value_lb_oz = weight_lb_oz;
               this._weightData.value_ml = weight_ml;
               this._weightData.value_fl_oz = weight_fl_oz;
               this._weightData.precision = precision;
               // Stored in whole seconds, not milliseconds.
               this._weightData.time = System.currentTimeMillis() / 1000L;
               if (changed != 0) {
                  // A clone is posted because the same _weightData instance is overwritten by
                  // every later packet.
                  this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this._weightData.clone());
               }
            }
         } else {
            ICLoggerHandler.logWarn(this.device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packetData.data));
         }
      } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
         // incomplete packet, wait for more data
      } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
         // Verify and error statuses are only logged. The packet is dropped and no event is
         // posted.
         ICLoggerHandler.logWarn(this.device.getMacAddr(), "verify data error");
      }
   }

   /**
    * Command 4 asks the scale to power off, with device_type as its only payload.
    */
   private void powerOff() {
      Map<String, Object> map = MessageBuilder.logInfoAndCreateMap(this.device.getMacAddr(), "power off", new Object[0]);
      map.put("device_type", this._deviceType);
      this.writeData((byte[]) MessageBuilder.encodePacket(4, this._protocolHandler, map, 0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
   }

   private void setCommand(Integer value, ICConstant.ICKitchenScaleNutritionFactType type) {
      ICLoggerHandler.logInfo(this.device.getMacAddr(), "update command=%s, value=%d", new Object[]{type, value});
      // Sugar is mapped to 224, and every other type gets 177 plus its ordinal. For example,
      // ordinal 0 gives 177 and ordinal 3 gives 180.
      Integer typeCode = type == ICConstant.ICKitchenScaleNutritionFactType.ICKitchenScaleNutritionFactTypeSugar ? 224 : 177 + type.ordinal();
      Map<String, Object> map = new HashMap<>();
      map.put("device_type", this._deviceType);
      map.put("value", value);
      map.put("type", typeCode);
      this.writeData((byte[]) MessageBuilder.encodePacket(1, this._protocolHandler, map, 0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
   }

   /**
    * Command 2 tares the scale and carries only device_type.
    */
   private void setShelling() {
      Map<String, Object> map = MessageBuilder.logInfoAndCreateMap(this.device.getMacAddr(), "tare", new Object[0]);
      map.put("device_type", this._deviceType);
      this.writeData((byte[]) MessageBuilder.encodePacket(2, this._protocolHandler, map, 0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
   }

   /**
    * Command 5 sends a weight value given as an Integer.
    */
   private void setWeight(Integer value) {
      Map<String, Object>  map = MessageBuilder.logInfoAndCreateMap(this.device.getMacAddr(), "update weight=%d", new Object[]{value});
      map.put("device_type", this._deviceType);
      map.put("weight", value);
      this.writeData((byte[]) MessageBuilder.encodePacket(5, this._protocolHandler, map, 0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
   }

   /**
    * The unit is stored in userInfo before it is sent, so weight packets whose type is not 1
    * report it straight away. A null unit is stored and then throws at getValue.
    */
   private void updateUnit(ICConstant.ICKitchenScaleUnit unit) {
      this.userInfo.kitchenUnit = unit;
      Map<String, Object> map = MessageBuilder.logInfoAndCreateMap(this.device.getMacAddr(), "update unit=%s", new Object[]{unit});
      map.put("device_type", this._deviceType);
      map.put("unit", unit.getValue());
      this.writeData((byte[]) MessageBuilder.encodePacket(3, this._protocolHandler, map, 0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
   }

   @Override
   public void dealloc() {
      super.dealloc();
   }

   @Override
   public void initWorker() {
      // The handler must exist before connect starts, because onUploadData relies on it.
      this._bWriteUser = false;
      this._bStabilized = false;
      this._deviceType = 4;
      this._protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerKitchenScale);
      this.connect();
   }

   @Override
   public void onBleStateChange(ICConstant.ICBleState icBleState) {
      // Any BLE state change ends the worker, whatever the new state is.
      this.postWorkerOver();
   }

   @Override
   public void onConnectState(ICConstant.ICDeviceConnectState icDeviceConnectState, Exception exception) {
      // Any state other than connected resets stability, ends the worker and reports a disconnect.
      if (icDeviceConnectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
         this.discoverServices();
      } else {
         this._bStabilized = false;
         this.postWorkerOver();
         this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
      }

   }

   @Override
   public void onDiscoverCharacteristics(String serviceUUID, List<ICBleCharacteristicModel> list, Exception e) {
      // Only the FFB0 service is acted on. The unit is written before notifications are turned on,
      // and Connected is posted after both are queued. The error argument is not checked.
      if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
         this.updateUnit(this.userInfo.kitchenUnit);
         this.setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
         this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
      }

   }

   @Override
   public void onDiscoverServices(List<String> list, Exception e) {
      // The discovered list and the error are ignored, and FFB0 is always requested.
      this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
   }

   @Override
   public void onSettingCmdEvent(Integer settingId, ICSettingPublishEvent.ICSettingPublishCode code, Object object) {
      // Codes that match no branch report Failed. Matched codes report Success as soon as the
      // write is issued, without waiting for the scale to answer.
      ICConstant.ICSettingCallBackCode callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
      if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleUnit) {
         this.updateUnit((ICConstant.ICKitchenScaleUnit)object);
         callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
      } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleTareWeight) {
         this.setShelling();
         callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
      } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScalePowerOff) {
         this.powerOff();
         callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
      } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleWeight) {
         this.setWeight((Integer)object);
         callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
      } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleCMD) {
         // The object must be a Map holding a nutrition fact type under "type" and an Integer
         // under "value".
         Map map = (Map)object;
         ICConstant.ICKitchenScaleNutritionFactType type = (ICConstant.ICKitchenScaleNutritionFactType)map.get("type");
         this.setCommand((Integer)map.get("value"), type);
         callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
      }

      // Feedback is posted once per call unless a cast or write above throws first.
      this.postFeedBackSettingEvent(settingId, callBackCode);
   }

   @Override
   public void onUploadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception exception) {
      // Bytes from other services are ignored. addData returns Imperfect until enough bytes for a
      // full frame have arrived.
      if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
         ICBleProtocolPacketData packetData = this._protocolHandler.addData(data);
         // The characteristic identifier is passed in as the serviceUUID argument.
         this.handlePacketData(packetData, characteristic.characteristic);
      }

   }
}
