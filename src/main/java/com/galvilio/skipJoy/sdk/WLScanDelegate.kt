package com.galvilio.skipJoy.sdk

import com.galvilio.skipJoy.entity.room.RoomDevice

/** Told of each rope a scan finds. */
interface WLScanDelegate {
    fun onScanResult(scanResult: RoomDevice)
}
