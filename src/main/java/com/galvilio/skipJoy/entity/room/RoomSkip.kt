/*
 * Holds one stored skip-rope session record, with its counts, timing, frequency samples and the
 * user's body data, and lets Android pass it between components as a Parcelable. writeToParcel
 * writes each field in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR hands the Parcel to that constructor when a RoomSkip is rebuilt.
 */
package com.galvilio.skipJoy.entity.room

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property has a default, so RoomSkip() builds an empty record with zeros, empty strings and
 * an empty freqs list.
 */
data class RoomSkip(
    var room_key:Long=0L,
    var uid:String="",
    var suid:String="",
    var measured_time:Int=0,
    var device_id:String="",
    var data_id:String="",
    var created_at:String="",
    var updated_at:String="",
    var mode:Int=0,
    var skip_count:Int=0,
    var elapsed_time:Int=0,
    var avg_freq:Int=0,
    var fastest_freq:Int=0,
    var synchronize:Int=0,
    var setting:Int=0,
    var is_deleted:Int=0,
    var calories_burned:Double=0.0,
    var fat_burn_efficiency:Double=0.0,
    var mac:String="",
    var year:String="",
    var month:String="",
    var week:String="",
    var day:String="",

    var freqs:List<SkipFreq> =ArrayList(),

    var sex: Int = 0,
    var age: Int = 0,
    var height: Int = 0,
    var weight: Double = 0.0


) : Parcelable {
    /**
     * Reads values positionally, so this sequence must match writeToParcel exactly. Otherwise
     * later fields get the wrong bytes. A null string read back becomes "" to fit the non-null
     * properties.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readString() ?: "",
        source.readString()?: "",
        source.readInt(),
        source.readString()?: "",
        source.readString()?: "",
        source.readString()?: "",
        source.readString()?: "",
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readDouble(),
        source.readDouble(),
        source.readString()?: "",
        source.readString()?: "",
        source.readString()?: "",
        source.readString()?: "",
        source.readString()?: "",
        ArrayList<SkipFreq>().also { source.readTypedList(it, SkipFreq.CREATOR) },
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readDouble()
    ) {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "RoomSkip(room_key=$room_key, uid='$uid', suid='$suid', measured_time=$measured_time, " +
                "device_id='$device_id', data_id='$data_id', created_at='$created_at', updated_at='$updated_at', " +
                "mode=$mode, skip_count=$skip_count, elapsed_time=$elapsed_time, avg_freq=$avg_freq, " +
                "fastest_freq=$fastest_freq, synchronize=$synchronize, setting=$setting, is_deleted=$is_deleted, " +
                "calories_burned=$calories_burned, fat_burn_efficiency=$fat_burn_efficiency, mac='$mac', " +
                "year='$year', month='$month', week='$week', day='$day', freqs=$freqs, sex=$sex, age=$age, " +
                "height=$height, weight=$weight)"
    }

    /**
     * Adding or moving a field here requires the same change at the same position in the Parcel
     * constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(room_key)
        dest.writeString(uid)
        dest.writeString(suid)
        dest.writeInt(measured_time)
        dest.writeString(device_id)
        dest.writeString(data_id)
        dest.writeString(created_at)
        dest.writeString(updated_at)
        dest.writeInt(mode)
        dest.writeInt(skip_count)
        dest.writeInt(elapsed_time)
        dest.writeInt(avg_freq)
        dest.writeInt(fastest_freq)
        dest.writeInt(synchronize)
        dest.writeInt(setting)
        dest.writeInt(is_deleted)
        dest.writeDouble(calories_burned)
        dest.writeDouble(fat_burn_efficiency)
        dest.writeString(mac)
        dest.writeString(year)
        dest.writeString(month)
        dest.writeString(week)
        dest.writeString(day)
        // Writes the element count, then each SkipFreq. The constructor reads this with
        // readTypedList and SkipFreq.CREATOR, so SkipFreq must stay Parcelable.
        dest.writeTypedList(freqs)
        dest.writeInt(sex)
        dest.writeInt(age)
        dest.writeInt(height)
        dest.writeDouble(weight)

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where the Android Parcelable runtime looks
         * it up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RoomSkip> = object : Parcelable.Creator<RoomSkip> {
            override fun createFromParcel(source: Parcel): RoomSkip = RoomSkip(source)
            // The array starts filled with nulls for the caller to fill.
            override fun newArray(size: Int): Array<RoomSkip?> = arrayOfNulls(size)
        }
    }

}
