package cn.galvilio.icdevicemanager.model.other;

public class ICConstant {

    public enum ICSDKMode {
        ICSDKModeDefault
    }

    public enum ICBleState {
        ICBleStatePoweredOff,
        ICBleStatePoweredOn
    }

    public enum ICDeviceType {
        ICDeviceTypeUnKnown,
        ICDeviceTypeWeightScale,
        ICDeviceTypeFatScale,
        ICDeviceTypeFatScaleWithTemperature,
        ICDeviceTypeKitchenScale,
        ICDeviceTypeRuler,
        ICDeviceTypeBalance,
        ICDeviceTypeSkip,
        ICDeviceTypeHR
    }

    /**
     * The rope protocol a skipping rope advertises; it picks the rope's worker.
     */
    public enum ICSkipProtocol {
        ICSkipProtocolUnknown,
        ICSkipProtocolSt,
        ICSkipProtocolStation,
        ICSkipProtocolSt3IN1,
        ICSkipProtocolStHW,
        ICSkipProtocolS2
    }

    /**
     * The protocol a scale, kitchen scale or ruler advertises; it picks the device's worker.
     */
    public enum ICScaleProtocol {
        ICScaleProtocolUnknown,
        ICScaleProtocolScale,
        ICScaleProtocolBroadcast,
        ICScaleProtocolBroadcastBM02,
        ICScaleProtocolNew,
        ICScaleProtocolA4,
        ICScaleProtocol27,
        ICScaleProtocolWeightGeneral,
        ICScaleProtocolKitchen,
        ICScaleProtocolKitchenGeneral,
        ICScaleProtocolRuler
    }

    public enum ICDeviceCommunicationType {
        ICDeviceCommunicationTypeUnknown,
        ICDeviceCommunicationTypeConnect,
        ICDeviceCommunicationTypeBroadcast
    }

    public enum ICDeviceConnectState {
        ICDeviceConnectStateConnected,
        ICDeviceConnectStateDisconnected
    }

    public enum ICSettingCallBackCode {
        ICSettingCallBackCodeSuccess,
        ICSettingCallBackCodeFailed,
        ICSettingCallBackCodeFunctionIsNotSupport,
        ICSettingCallBackCodeInvalidParameter
    }

    /**
     * The skip workers send ordinal() + 1 as the device mode, so Freedom, Timing and Count stay
     * first and in this order.
     */
    public enum ICSkipMode {
        ICSkipModeFreedom,
        ICSkipModeTiming,
        ICSkipModeCount,
        ICSkipModeInterruptTime,
        ICSkipModeInterruptCount
    }

    public enum ICSkipStatus {
        ICSkipStatusJumpOver,
        ICSkipStatusJumping,
        ICSkipStatusRest
    }

    public enum ICSkipSoundType {
        ICSkipSoundTypeFemale,
        ICSkipSoundTypeMale
    }

    public enum ICSkipSoundMode {
        ICSkipSoundModeNone,
        ICSkipSoundModeTime,
        ICSkipSoundModeCount
    }

    public enum ICSexType {
        ICSexTypeUnknown,
        ICSexTypeMale,
        ICSexTypeFemale
    }

    public enum ICUpgradeStatus {
        ICUpgradeStatusSuccess,
        ICUpgradeStatusUpgrading,
        ICUpgradeStatusFail,
        ICUpgradeStatusFailNotSupport,
        ICUpgradeStatusFailFileInvalid
    }

    /**
     * Which firmware scheme an upgrade uses: the rope's own (PhyPlus-style), the base ST one, or
     * Nordic legacy DFU.
     */
    public enum ICOTAMode {
        ICOTAModeSkip,
        ICOTAModeBaseST,
        ICOTAModeNrf
    }

    public enum ICBFAType {
        ICBFATypeUnknown(0),
        ICBFATypeWLA08(8),
        ICBFATypeWLA09(10),
        ICBFATypeWLA11(17);

        private final int value;

        ICBFAType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICBFAType valueOf(int value) {
            for (ICBFAType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Weight units by their device code; valueOf gives null for a code the SDK does not know.
     */
    public enum ICWeightUnit {
        ICWeightUnitKg(0),
        ICWeightUnitLb(1),
        ICWeightUnitSt(2),
        ICWeightUnitJin(3);

        private final int value;

        ICWeightUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICWeightUnit valueOf(int value) {
            for (ICWeightUnit unit : values()) {
                if (unit.value == value) {
                    return unit;
                }
            }
            return null;
        }
    }

    public enum ICMeasureStep {
        ICMeasureStepMeasureWeightData,
        ICMeasureStepMeasureCenterData,
        ICMeasureStepAdcStart,
        ICMeasureStepAdcResult,
        ICMeasureStepHrStart,
        ICMeasureStepHrResult,
        ICMeasureStepMeasureOver
    }

    public enum ICPeopleType {
        ICPeopleTypeNormal,
        ICPeopleTypeSportman
    }

    /**
     * Kitchen scale units by their device code.
     */
    public enum ICKitchenScaleUnit {
        ICKitchenScaleUnitG(0),
        ICKitchenScaleUnitMl(1),
        ICKitchenScaleUnitLb(2),
        ICKitchenScaleUnitOz(3),
        ICKitchenScaleUnitMg(4),
        ICKitchenScaleUnitMlMilk(5),
        ICKitchenScaleUnitFlOzWater(6),
        ICKitchenScaleUnitFlOzMilk(7);

        private final int value;

        ICKitchenScaleUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICKitchenScaleUnit value(int value) {
            for (ICKitchenScaleUnit unit : values()) {
                if (unit.value == value) {
                    return unit;
                }
            }
            return ICKitchenScaleUnitG;
        }
    }

    /**
     * The kitchen worker sends 177 + ordinal as the fact code (sugar has its own), so keep the
     * order.
     */
    public enum ICKitchenScaleNutritionFactType {
        ICKitchenScaleNutritionFactTypeCalorie,
        ICKitchenScaleNutritionFactTypeTotalCalorie,
        ICKitchenScaleNutritionFactTypeTotalFat,
        ICKitchenScaleNutritionFactTypeTotalProtein,
        ICKitchenScaleNutritionFactTypeTotalCarbohydrates,
        ICKitchenScaleNutritionFactTypeFat,
        ICKitchenScaleNutritionFactTypeProtein,
        ICKitchenScaleNutritionFactTypeCarbohydrates,
        ICKitchenScaleNutritionFactTypeFiber,
        ICKitchenScaleNutritionFactTypeCholesterd,
        ICKitchenScaleNutritionFactTypeSodium,
        ICKitchenScaleNutritionFactTypeSugar
    }

    public enum ICRulerUnit {
        ICRulerUnitCM(1),
        ICRulerUnitInch(3);

        private final int value;

        ICRulerUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ICRulerMeasureMode {
        ICRulerMeasureModeLength(0),
        ICRulerMeasureModeGirth(1);

        private final int value;

        ICRulerMeasureMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ICRulerBodyPartsType {
        ICRulerPartsTypeShoulder,
        ICRulerPartsTypeBicep,
        ICRulerPartsTypeChest,
        ICRulerPartsTypeWaist,
        ICRulerPartsTypeHip,
        ICRulerPartsTypeThigh,
        ICRulerPartsTypeCalf
    }
}
