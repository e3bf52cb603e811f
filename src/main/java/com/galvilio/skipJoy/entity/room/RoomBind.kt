/*
 * Holds one device-binding record as a mutable data class that can be flattened into an Android
 * Parcel, rebuilt from one, and shown as a fixed item type in a multi-item list adapter.
 * writeToParcel and the CREATOR's createFromParcel must handle the twelve fields in the same order
 * and with the same types, because a Parcel stores values only by position and carries no field
 * names.
 */
package com.galvilio.skipJoy.entity.room

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

data class RoomBind(
    var key : Long = 0,
    var device_id: String = "",//设备id
    var uid: String = "",//用户标识
    var remark_name: String = "",//用户备注名
    var id: String = "",
    var created_at: String = "",
    var updated_at: String = "",
    var name: String = "",//用户名称
    var is_deleted: Int = 0,// 绑定是否被删除
    var type: Int = 0,// 设备类型
    var communicationType: Int = 0,//通信类型
    var mac: String = "",//完整Mac
) : Parcelable, MultiItemEntity {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Every instance reports the same type, 9, so the multi-item adapter treats all bindings as
     * one view type.
     */
    override fun getItemType(): Int = 9

    /**
     * Writes a Long, then seven strings, then three ints, then mac; a new field must go in at the
     * matching position in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.key)
        out.writeString(this.device_id)
        out.writeString(this.uid)
        out.writeString(this.remark_name)
        out.writeString(this.id)
        out.writeString(this.created_at)
        out.writeString(this.updated_at)
        out.writeString(this.name)
        out.writeInt(this.is_deleted)
        out.writeInt(this.type)
        out.writeInt(this.communicationType)
        out.writeString(this.mac)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomBind> = object : Parcelable.Creator<RoomBind> {
            override fun createFromParcel(parcel: Parcel): RoomBind {
                // Reads values back in write order; the !! cannot fail on data from writeToParcel,
                // because every String field is non-null.
                return RoomBind(
                    key = parcel.readLong(),
                    device_id = parcel.readString()!!,
                    uid = parcel.readString()!!,
                    remark_name = parcel.readString()!!,
                    id = parcel.readString()!!,
                    created_at = parcel.readString()!!,
                    updated_at = parcel.readString()!!,
                    name = parcel.readString()!!,
                    is_deleted = parcel.readInt(),
                    type = parcel.readInt(),
                    communicationType = parcel.readInt(),
                    mac = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<RoomBind?> {
                // The framework fills the null slots.
                return arrayOfNulls(size)
            }

        }
    }
}
