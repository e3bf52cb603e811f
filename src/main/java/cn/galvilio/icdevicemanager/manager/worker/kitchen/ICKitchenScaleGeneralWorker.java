/*
 * Drives a weighing device over one fixed service. After connecting it discovers that service's
 * characteristics, enables notification, writes a packet with the current time and UTC offset, and
 * posts Connected. Incoming notifications pass through an ICBleProtocol handler, which reassembles
 * fragments and reports a status; complete packets are decoded and dispatched by package_type. A
 * type 160 packet is stored as the device-info dictionary and acknowledged; until it arrives, each
 * decoded packet makes the worker resend the time packet. Weight packets update one reused
 * ICKitchenScaleData, and a clone is posted only when its stability, milligram value or unit
 * changes. Setting commands are encoded as setting packets and reported as successful.
 */
package cn.galvilio.icdevicemanager.manager.worker.kitchen;

import support.common.protocol.util.MessageBuilder;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.device.ICKitchenDeviceInfoExt;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ICKitchenScaleGeneralWorker extends ICBaseWorker {
   private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
   private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
   private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
   private boolean _bWriteUser;
   private boolean _bStabilized;
   /**
    * Written as device_type into every outgoing map built by setAppReply, setSetting and
    * setUserInfo.
    */
   private Integer _deviceType;
   /**
    * Created in initWorker before connect(), because onUploadData and every encode call use it.
    */
   private ICBleProtocol _protocolHandler;
   /**
    * Decoded type 160 packet. It is null until that packet arrives, is passed to decodeData as
    * context, and weight handling reads funInfo.unitType from it.
    */
   private Map<String, Object> deviceInfoDict;
   private ICKitchenDeviceInfoExt deviceInfoExt;
   /**
    * Last weight state. New packets are compared against it to decide whether to post, and a clone
    * is posted rather than the live object.
    */
   private ICKitchenScaleData _weightData;

   @Override
   public void dealloc() {
      super.dealloc();
   }

   @Override
   public void initWorker() {
      this._bWriteUser = false;
      this._bStabilized = false;
      this._deviceType = Integer.valueOf(64);
      this._protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerKitchenScaleGeneral);
      this.connect();
   }

   @Override
   public void onConnectState(ICConstant.ICDeviceConnectState state, Exception error) {
      if(state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
         this.discoverServices();
      } else {
         // A disconnect resets the stability flag, ends the worker and posts Disconnected.
         this._bStabilized = false;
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
      // The error and the service list are not checked; the fixed service is always requested.
      this.discoverCharacteristics(SERVICE_UUID);
   }

   @Override
   public void onDiscoverCharacteristics(String serviceUuid, List<ICBleCharacteristicModel> characteristicUuids, Exception error) {
      // Only the fixed service goes on, in this order: enable notify, send the time packet, then
      // post Connected.
      if(serviceUuid.equalsIgnoreCase(SERVICE_UUID)) {
         this.setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
         this.setUserInfo();
         this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
      }

   }

   @Override
   public void onUploadData(byte[] data, String serviceUuid, ICBleCharacteristicModel characteristicUuid, Exception error) {
      if(serviceUuid.equalsIgnoreCase(SERVICE_UUID)) {
         // addData buffers partial fragments, and the returned status tells handlePacketData
         // whether a full packet is ready.
         ICBleProtocolPacketData packetData = this._protocolHandler.addData(data);
         this.handlePacketData(packetData, characteristicUuid.characteristic);
      }

   }

   @Override
   public void onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode code, Object obj) {
      // Codes not matched below keep FunctionIsNotSupport. Each matched code becomes a setSetting
      // call: unit sends 2 with the unit value, tare sends 0,0, power-off sends 1,0, weight sends
      // 3 with the Integer in obj, and factory sends 255,0. Success is reported once the write is
      // issued, without waiting for the device's reply.
      ICConstant.ICSettingCallBackCode callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport;
      if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleUnit) {
         // obj must be an ICKitchenScaleUnit for this code, and an Integer for the weight code, or
         // the cast throws.
         ICConstant.ICKitchenScaleUnit unit = (ICConstant.ICKitchenScaleUnit)obj;
         this.setSetting(Integer.valueOf(2), Integer.valueOf(unit.getValue()));
         callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
      } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleTareWeight) {
         this.setSetting(Integer.valueOf(0), Integer.valueOf(0));
         callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
      } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScalePowerOff) {
         this.setSetting(Integer.valueOf(1), Integer.valueOf(0));
         callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
      } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleWeight) {
         Integer value = (Integer)obj;
         this.setSetting(Integer.valueOf(3), value);
         callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
      } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleFactory) {
         this.setSetting(Integer.valueOf(255), Integer.valueOf(0));
         callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
      }

      this.postFeedBackSettingEvent(eventId, callBackCode);
   }

   /**
    * Builds a map of device_type, type and status, encodes it with command 209 and writes it with
    * response; it is used to acknowledge packets of type 160 and 168.
    */
   private void setAppReply(Integer type, int status) {
      byte[] datas = null;
      HashMap map = MessageBuilder.logAndCreateMap(this.device.getMacAddr(), "set app reply=%d, status=%d", new Object[]{type, Integer.valueOf(status)});
      map.put("device_type", this._deviceType);
      map.put("type", type);
      map.put("status", Integer.valueOf(status));
      datas = (byte[])MessageBuilder.encodeAndGet(209, this._protocolHandler,map, 0);
      this.writeData(datas, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
   }

   /**
    * Same pattern as setAppReply, but with a param key and command 210.
    */
   private void setSetting(Integer type, int param) {
      byte[] datas = null;
      HashMap map = MessageBuilder.logAndCreateMap(this.device.getMacAddr(), "set setting=%d, param=%d", new Object[]{type, Integer.valueOf(param)});
      map.put("device_type", this._deviceType);
      map.put("type", type);
      map.put("param", Integer.valueOf(param));
      datas = (byte[])MessageBuilder.encodeAndGet(210, this._protocolHandler, map, 0);
      this.writeData(datas, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
   }

   private void setUserInfo() {
      ICLoggerHandler.logInfo(this.device.getMacAddr(), "set user info");
      // Seconds since the epoch, truncated to int. getRawOffset ignores daylight saving, so for
      // example UTC+8 gives 28800.
      int utc_time = (int)(System.currentTimeMillis() / 1000L);
      int utc_offset = TimeZone.getDefault().getRawOffset() / 1000;
      HashMap map = new HashMap();
      map.put("device_type", this._deviceType);
      map.put("time", Integer.valueOf(utc_time));
      map.put("utc_offset", Integer.valueOf(utc_offset));
      byte[] datas = (byte[])MessageBuilder.encodeAndGet(208, this._protocolHandler, map, 0);
      this.writeData(datas, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
   }

   private void handlePacketData(ICBleProtocolPacketData packetData, String characteristicUuid) {
      // There are four statuses: Error and VerifyError are logged, Imperfect waits for more
      // fragments, and Perfect is decoded.
      ICBleProtocolPacketData.ICBlePacketStatus status = packetData.status;
      if(status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
         ICLoggerHandler.logWarn(this.device.getMacAddr(), "packet data error");
      } else if(status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
         // Only the first decoded map is used; an empty list is logged as a decode failure with
         // the raw bytes in hex.
         List decode = this._protocolHandler.decodeData(packetData.data, Integer.valueOf(0), this.deviceInfoDict);
         if(decode.size() > 0) {
            Map decodeDict = (Map)decode.get(0);
            int type = ((Integer)decodeDict.get("package_type")).intValue();
            ICLoggerHandler.logInfo(this.device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(decode));
            // After storing the info, a type 160 packet still falls through to the checks below.
            // Since deviceInfoDict is now set, it reaches the final else, which matches neither
            // 166 nor 168, so nothing more happens.
            if(type == 160) {
               this.deviceInfoDict = decodeDict;
               this.setAppReply(160, 1);
            }

            // Until a type 160 packet has been seen, every other decoded packet triggers another
            // time packet instead of being handled.
            if(this.deviceInfoDict == null) {
               this.setUserInfo();
            } else if(type == 161) {
               Integer state = (Integer)decodeDict.get("state");
               Integer cmd = (Integer)decodeDict.get("cmd");
               // the reply state is read but not acted on
               if(cmd.intValue() == 208) {
                  state.intValue();
               } else if(cmd.intValue() == 210) {
                  state.intValue();
               }
            } else {
               double weight_ml_milk;
               if(type == 166) {
                  int weight_mg = ((Integer)decodeDict.get("weight_mg")).intValue();
                  double weight_g = ((Double)decodeDict.get("weight_g")).doubleValue();
                  double weight_ml = ((Double)decodeDict.get("weight_ml")).doubleValue();
                  double weight_oz = ((Double)decodeDict.get("weight_oz")).doubleValue();
                  int weight_lb = ((Integer)decodeDict.get("weight_lboz_lb")).intValue();
                  double weight_lb_oz = ((Double)decodeDict.get("weight_lboz_oz")).doubleValue();
                  weight_ml_milk = ((Double)decodeDict.get("weight_ml_milk")).doubleValue();
                  double weight_fl_oz = ((Double)decodeDict.get("weight_floz_us")).doubleValue();
                  double weight_fl_oz_uk = ((Double)decodeDict.get("weight_floz_uk")).doubleValue();
                  double weight_fl_oz_milk = ((Double)decodeDict.get("weight_floz_milk_us")).doubleValue();
                  double weight_fl_oz_milk_uk = ((Double)decodeDict.get("weight_floz_milk_uk")).doubleValue();
                  int precision_g = ((Integer)decodeDict.get("precision_g")).intValue();
                  int precision_ml = ((Integer)decodeDict.get("precision_ml")).intValue();
                  int precision_lb = ((Integer)decodeDict.get("precision_lboz")).intValue();
                  int precision_oz = ((Integer)decodeDict.get("precision_oz")).intValue();
                  int precision_ml_milk = ((Integer)decodeDict.get("precision_ml_milk")).intValue();
                  int precision_fl_oz = ((Integer)decodeDict.get("precision_floz_us")).intValue();
                  int precision_fl_oz_uk = ((Integer)decodeDict.get("precision_floz_uk")).intValue();
                  int precision_fl_oz_milk = ((Integer)decodeDict.get("precision_floz_milk_us")).intValue();
                  int precision_fl_oz_milk_uk = ((Integer)decodeDict.get("precision_floz_milk_uk")).intValue();
                  int unit = ((Integer)decodeDict.get("unit")).intValue();
                  int _state = ((Integer)decodeDict.get("state")).intValue();
                  int flag = ((Integer)decodeDict.get("flag")).intValue();
                  int isTare = ((Integer)decodeDict.get("isTare")).intValue();
                  // The device's unit wins. When it differs from the stored user unit, the user
                  // unit is replaced and a separate upload event with the Integer unit is posted
                  // before the weight itself.
                  int user_unit = this.userInfo.kitchenUnit.getValue();
                  if(unit != user_unit) {
                     this.userInfo.kitchenUnit = ICConstant.ICKitchenScaleUnit.value(unit);
                     user_unit = unit;
                     this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, Integer.valueOf(unit));
                  }

                  // A zero reading is never reported as stable: 0 mg with state 1 becomes state 0.
                  if(weight_mg == 0 && _state == 1) {
                     _state = 0;
                  }

                  if(this._weightData == null) {
                     this._weightData = new ICKitchenScaleData();
                  }

                  // Any of three differences marks a change: the stable flag flips, the milligram
                  // value differs (these are ints, so any difference of 1 or more counts), or the
                  // unit differs from the stored unit. Example: the previous reading is 1500 mg,
                  // stable, same unit, and the new one is 1500 mg, stable, so no event is posted,
                  // but the fields are still overwritten.
                  boolean bChange = false;
                  boolean isStabilized = _state == 1;
                  if(this._weightData.isStabilized() != isStabilized) {
                     bChange = true;
                  }

                  if(Math.abs(weight_mg - this._weightData.value_mg) >= 1) {
                     bChange = true;
                  }

                  if(this._weightData.getUnit() != this.userInfo.kitchenUnit) {
                     bChange = true;
                  }
                  // Requires a funInfo map holding unitType in deviceInfoDict; this branch only
                  // runs once deviceInfoDict is set.
                  int unitType = (Integer) ((HashMap) this.deviceInfoDict.get("funInfo")).get("unitType");


                  this._weightData.isStabilized = isStabilized;
                  this._weightData.unit = ICConstant.ICKitchenScaleUnit.value(user_unit);
                  this._weightData.unitType = unitType;
                  this._weightData.isTare = isTare == 1;
                  this._weightData.isNegative = flag == 1;
                  // precision starts as the lb/oz value and the switch below overrides it by unit.
                  // Example: unit 1 uses precision_ml, unit 4 uses 0, and a unit outside 0..7
                  // keeps the lb/oz value.
                  this._weightData.precision = precision_lb;
                  this._weightData.precision_g = precision_g;
                  this._weightData.precision_ml = precision_ml;
                  this._weightData.precision_lboz = precision_lb;
                  this._weightData.precision_oz = precision_oz;
                  this._weightData.precision_ml_milk = precision_ml_milk;
                  this._weightData.precision_floz_us = precision_fl_oz;
                  this._weightData.precision_floz_uk = precision_fl_oz_uk;
                  this._weightData.precision_floz_milk_us = precision_fl_oz_milk;
                  this._weightData.precision_floz_milk_uk = precision_fl_oz_milk_uk;
                  switch(user_unit) {
                     case 0:
                        this._weightData.precision = precision_g;
                        break;
                     case 1:
                        this._weightData.precision = precision_ml;
                        break;
                     case 2:
                        this._weightData.precision = precision_lb;
                        break;
                     case 3:
                        this._weightData.precision = precision_oz;
                        break;
                     case 4:
                        this._weightData.precision = 0;
                        break;
                     case 5:
                        this._weightData.precision = precision_ml_milk;
                        break;
                     case 6:
                        this._weightData.precision = precision_fl_oz;
                        break;
                     case 7:
                        this._weightData.precision = precision_fl_oz_milk;
                  }

                  this._weightData.value_mg = weight_mg;
                  this._weightData.value_g = weight_g;
                  this._weightData.value_oz = weight_oz;
                  this._weightData.value_lb = weight_lb;
                  this._weightData.value_lb_oz = weight_lb_oz;
                  this._weightData.value_ml = weight_ml;
                  this._weightData.value_ml_milk = weight_ml_milk;
                  this._weightData.value_fl_oz = weight_fl_oz;
                  this._weightData.value_fl_oz_uk = weight_fl_oz_uk;
                  this._weightData.value_fl_oz_milk = weight_fl_oz_milk;
                  this._weightData.value_fl_oz_milk_uk = weight_fl_oz_milk_uk;
                  // The timestamp in seconds is refreshed on every weight packet, whether or not
                  // it is posted.
                  this._weightData.time = System.currentTimeMillis() / 1000L;
                  if(bChange) {
                     this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this._weightData.clone());
                  }
               } else if(type == 168) {
                  // A type 168 packet is only acknowledged with status 1.
                  this.setAppReply(168, 1);
               }
            }
         } else {
            ICLoggerHandler.logWarn(this.device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packetData.data));
         }
      } else if(status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
         // Imperfect means the handler is still collecting fragments, so nothing is done until a
         // later call completes the packet.
         ;
      } else if(status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
         ICLoggerHandler.logWarn(this.device.getMacAddr(), "verify data error");
      }

   }
}
