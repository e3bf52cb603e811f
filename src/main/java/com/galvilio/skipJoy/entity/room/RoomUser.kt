/*
 * Holds one user's profile (body measures, unit choices and identifiers) in mutable fields and
 * lets it be passed through an Android Parcel. writeToParcel writes all 22 fields in declaration
 * order. CREATOR.createFromParcel rebuilds a RoomUser by reading them back by position into the
 * primary constructor. Parcel values carry no names, so both sequences must keep the same order
 * and types.
 */
package com.galvilio.skipJoy.entity.room

import android.os.Parcel
import android.os.Parcelable

import com.galvilio.skipJoy.entity.EnumSex

data class RoomUser(var id: Long = 0, var nickname: String = "", var sex: Int = 0,
                    var birthday: String = "", var photo: String = "", var height: Int = 0,
                    var people_type: Int = 0, var target_weight: Float = 0.0f, var weight: Float = 0.0f,
                    var suid: String = "", var uid: String = "",
                    var created_at: String = "", var updated_at: String = "",
                    var status: Int = 0, var is_deleted: Int = 0,
                    var last_weight: Double = 0.0, var group_id: String = "",
                    var heightInch: Double = 0.0, var weightLb: Double = 0.0,
                    var weightSt: Double = 0.0, var weightUnit: Int = 0,
                    var heightUnit: Int = 0
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<RoomUser> {
        override fun createFromParcel(parcel: Parcel): RoomUser {
            // Arguments are read by position, so each read must match the type and slot of the
            // matching write in writeToParcel. The !! turns a null string in the parcel into a
            // NullPointerException, because these String fields are non-nullable.
            return RoomUser(parcel.readLong(), parcel.readString()!!,
                    parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
                    parcel.readInt(), parcel.readFloat(), parcel.readFloat(), parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
                    parcel.readInt(), parcel.readDouble(), parcel.readString()!!, parcel.readDouble(),
                    parcel.readDouble(), parcel.readDouble(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<RoomUser?> {
            return arrayOfNulls(size)
        }
    }

    fun getSexEnum(): EnumSex {
        // Only 0 maps to Man; any other value, such as 1 or -1, gives Women.
        return if (sex == 0) EnumSex.Man else EnumSex.Women
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(nickname)
        out.writeInt(sex)
        out.writeString(birthday)
        out.writeString(photo)
        out.writeInt(height)
        out.writeInt(people_type)
        out.writeFloat(target_weight)
        out.writeFloat(weight)
        out.writeString(suid)
        out.writeString(uid)
        out.writeString(created_at)
        out.writeString(updated_at)
        out.writeInt(status)
        out.writeInt(is_deleted)
        // This is written as a double, unlike weight and target_weight, which are floats, so the
        // read side must call readDouble in this same slot.
        out.writeDouble(last_weight)
        out.writeString(group_id)
        out.writeDouble(heightInch)
        out.writeDouble(weightLb)
        out.writeDouble(weightSt)
        out.writeInt(weightUnit)
        out.writeInt(heightUnit)
    }
}
