/*
 * Pairs a duration with a skip count as one row of a multi-type list, and lets it travel through
 * an Android Parcel as two ints written and read in the same order.
 */
package com.galvilio.skipJoy.entity.room

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SkipFreq(val duration: Int, val skip_count: Int) : MultiItemEntity, Parcelable {
    constructor(parcelIn: Parcel) : this(parcelIn.readInt(), parcelIn.readInt())

    override fun getItemType(): Int {
        // Every instance reports the fixed type 2, which the multi-item adapter uses to choose the
        // row's layout.
        return 2
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(duration)
        dest.writeInt(skip_count)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkipFreq> = object : Parcelable.Creator<SkipFreq> {
            override fun createFromParcel(source: Parcel): SkipFreq {
                return SkipFreq(source)
            }

            override fun newArray(size: Int): Array<SkipFreq?> {
                return arrayOfNulls(size)
            }
        }
    }
}
