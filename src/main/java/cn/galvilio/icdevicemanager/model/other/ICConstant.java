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
}
