/*
 * Holds one body-measurement record (eight girth values as Ints, plus source, mode, precision,
 * device, data ids and timestamps) and lets it pass between Android components as a Parcelable.
 * writeToParcel writes all twenty-two fields, and the CREATOR reads them back in exactly the same
 * order. Reading relies only on position, so reordering, retyping or adding a field on one side
 * alone shifts every later value.
 */
package com.galvilio.skipJoy.entity.room

import android.os.Parcel
import android.os.Parcelable

data class RoomBust(
    var key: Long = 0,
    var suid: String = "",
    var uid: String = "",
    var shoudler: Int = 0,// 肩宽
    var upperarmgirth: Int = 0,//臂围
    var bust: Int = 0,// 胸围
    var waistline: Int = 0,//腰围
    var hipline: Int = 0,//臀围
    var thighgirth: Int = 0,// 大腿围
    var calfgirth: Int = 0,//小腿围
    var neck: Int = 0,//颈围
    var is_deleted: Int = 0,
    var source: Int = 0,
    var measure_mode: Int = 0,
    var precision_cm: Int = 0,
    var precision_in: Int = 0,
    var device_id : String = "",
    var data_id : String = "",
    var ext_data : String = "",
    var measured_time: Long = 0,
    var created_at: String = "",
    var updated_at: String = "",
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is key, suid, uid, the eight girths, five status and precision ints, three
     * strings, measured_time, and then the two date strings.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.key)
        out.writeString(this.suid)
        out.writeString(this.uid)
        out.writeInt(this.shoudler)
        out.writeInt(this.upperarmgirth)
        out.writeInt(this.bust)
        out.writeInt(this.waistline)
        out.writeInt(this.hipline)
        out.writeInt(this.thighgirth)
        out.writeInt(this.calfgirth)
        out.writeInt(this.neck)
        out.writeInt(this.is_deleted)
        out.writeInt(this.source)
        out.writeInt(this.measure_mode)
        out.writeInt(this.precision_cm)
        out.writeInt(this.precision_in)
        out.writeString(this.device_id)
        out.writeString(this.data_id)
        out.writeString(this.ext_data)
        // measured_time is written as a Long between two string groups; reading it with any other
        // type would misalign every later field.
        out.writeLong(this.measured_time)
        out.writeString(this.created_at)
        out.writeString(this.updated_at)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomBust> = object : Parcelable.Creator<RoomBust> {
            override fun createFromParcel(parcel: Parcel): RoomBust {
                // Each readString()!! expects a non-null string at that position, which
                // writeToParcel always supplies because all String fields are non-null.
                return RoomBust(
                    key = parcel.readLong(),
                    suid = parcel.readString()!!,
                    uid = parcel.readString()!!,
                    shoudler = parcel.readInt(),
                    upperarmgirth = parcel.readInt(),
                    bust = parcel.readInt(),
                    waistline = parcel.readInt(),
                    hipline = parcel.readInt(),
                    thighgirth = parcel.readInt(),
                    calfgirth = parcel.readInt(),
                    neck = parcel.readInt(),
                    is_deleted = parcel.readInt(),
                    source = parcel.readInt(),
                    measure_mode = parcel.readInt(),
                    precision_cm = parcel.readInt(),
                    precision_in = parcel.readInt(),
                    device_id = parcel.readString()!!,
                    data_id = parcel.readString()!!,
                    ext_data = parcel.readString()!!,
                    measured_time = parcel.readLong(),
                    created_at = parcel.readString()!!,
                    updated_at = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<RoomBust?> {
                // The framework fills the null slots.
                return arrayOfNulls(size)
            }

        }
    }
}
