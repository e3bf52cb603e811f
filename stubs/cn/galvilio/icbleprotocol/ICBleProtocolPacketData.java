/*
 * Stand-in for the device maker's BLE protocol library, which cannot be had: the result of
 * ICBleProtocol.addData in the stand-in's own framing.
 */
package cn.galvilio.icbleprotocol;

public class ICBleProtocolPacketData {
    public enum ICBlePacketStatus {
        ICBlePacketStatusError,
        ICBlePacketStatusPerfect,
        ICBlePacketStatusImperfect,
        ICBlePacketStatusVerifyError
    }

    public ICBlePacketStatus status;
    /**
     * The whole frame when status is Perfect.
     */
    public byte[] data;
}
