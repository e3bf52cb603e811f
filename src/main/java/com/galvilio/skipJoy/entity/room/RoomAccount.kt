/*
 * Holds one user account's login, session and unit-preference fields, and lets Android pass it
 * between components as a Parcelable. writeToParcel and CREATOR.createFromParcel read and write
 * the same fields in the same order, so the two must always change together. The two getters turn
 * the stored unit codes into enums for callers.
 */
package com.galvilio.skipJoy.entity.room

import android.os.Parcel
import android.os.Parcelable

import com.galvilio.skipJoy.entity.EnumWeightUnit
import com.galvilio.skipJoy.entity.EnumsHeightUnit

/**
 * Every property has a default, so RoomAccount() builds an empty account with zeros and empty
 * strings.
 */
data class RoomAccount(

    var id: Long = 0,

    var uid: String = "",

    var msuid: String = "",
    var password: String = "",
    var email: String = "",
    var source: Int = 0,
    var last_ip: String = "",
    var status: Int = 0,
    var last_login: String = "",
    var is_deleted: Int = 0,
    var created_at: String = "",
    var data_id: String = "",
    var updated_at: String = "",
    var active_suid: String = "",

    var kitchen_unit: Int = 0,
    //0公制,1英制
    var ruler_unit: Int = 0,
    //0:kg 1:斤 2:磅 3:st
    var weight_unit: Int = 0,
    var bfa_type: Int = 0,
    var sys_ver: String = "",
    var token: String = "",
    var refresh_token: String = ""

) : Parcelable {

    /**
     * Only 0 gives centimetres; 1 and any unexpected value such as -1 or 5 give inches.
     */
    fun getRulerEnum(): EnumsHeightUnit {
        return if (ruler_unit == 0) {
            EnumsHeightUnit.UnitCm
        } else {
            EnumsHeightUnit.UnitInch
        }
    }

    /**
     * Codes 0 to 2 map directly; 3 and any other value, for example 9 or -1, fall through to
     * stone.
     */
    fun getWtEnum(): EnumWeightUnit {
        return when (weight_unit) {
            0 -> EnumWeightUnit.UnitKg
            1 -> EnumWeightUnit.UnitKin
            2 -> EnumWeightUnit.UnitLb
            else -> EnumWeightUnit.UnitSt
        }
    }

    /**
     * Parcels are read by position, so a field added or moved here but not in createFromParcel
     * would shift every later value into the wrong property.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(uid)
        out.writeString(msuid)
        out.writeString(password)
        out.writeString(email)
        out.writeInt(source)
        out.writeString(last_ip)
        out.writeInt(status)
        out.writeString(last_login)
        out.writeInt(is_deleted)
        out.writeString(created_at)
        out.writeString(data_id)
        out.writeString(updated_at)
        out.writeString(active_suid)
        out.writeInt(kitchen_unit)
        out.writeInt(ruler_unit)
        out.writeInt(weight_unit)
        out.writeInt(bfa_type)
        out.writeString(sys_ver)
        out.writeString(token)
        out.writeString(refresh_token)

    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomAccount> = object : Parcelable.Creator<RoomAccount> {
            override fun createFromParcel(`in`: Parcel): RoomAccount {
                // The !! turns a null string read from the parcel into a NullPointerException;
                // writeToParcel never writes null because the properties are non-null Strings.
                return RoomAccount(
                    id = `in`.readLong(),
                    uid = `in`.readString()!!,
                    msuid = `in`.readString()!!,
                    password = `in`.readString()!!,
                    email = `in`.readString()!!,
                    source = `in`.readInt(),
                    last_ip = `in`.readString()!!,
                    status = `in`.readInt(),
                    last_login = `in`.readString()!!,
                    is_deleted = `in`.readInt(),
                    created_at = `in`.readString()!!,
                    data_id = `in`.readString()!!,
                    updated_at = `in`.readString()!!,
                    active_suid = `in`.readString()!!,
                    kitchen_unit = `in`.readInt(),
                    ruler_unit = `in`.readInt(),
                    weight_unit = `in`.readInt(),
                    bfa_type = `in`.readInt(),
                    sys_ver = `in`.readString()!!,
                    token = `in`.readString()!!,
                    refresh_token = `in`.readString()!!
                )
            }

            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            override fun newArray(size: Int): Array<RoomAccount?> {
                return arrayOfNulls<RoomAccount?>(size)
            }
        }
    }
}
