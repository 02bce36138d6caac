/*
 * Carries one red packet (coupon) record and flattens it into an Android Parcel so it can pass
 * between components. The secondary constructor reads the fields back in exactly the order
 * writeToParcel writes them, and CREATOR exposes that constructor to the framework.
 */
package com.welreno.ydl_pay.pay.redpacket

import android.os.Parcel
import android.os.Parcelable

data class RedPacketBean(val id: String? = "",
                         val coupon_money: Float? = 0f,
                         val uid: String? = "",
                         val title: String? = "",
                         val explain: String? = "",
                         val use_type: Int? = 2,//使用 1为无时间限制 2有有效期
                         val selected: Boolean? = false,
                         val use_time_end: String? = ""): Parcelable {
    /**
     * Reads must stay in the same order as the writes below. Any byte other than 0 becomes true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readFloat(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // coupon_money, use_type and selected must be non-null when writing, because !! throws
        // otherwise.
        parcel.writeFloat(coupon_money!!)
        parcel.writeString(uid)
        parcel.writeString(title)
        parcel.writeString(explain)
        parcel.writeInt(use_type!!)
        parcel.writeByte(if (selected!!) 1 else 0)
        parcel.writeString(use_time_end)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RedPacketBean> {
        override fun createFromParcel(parcel: Parcel): RedPacketBean {
            return RedPacketBean(parcel)
        }

        override fun newArray(size: Int): Array<RedPacketBean?> {
            return arrayOfNulls(size)
        }
    }
}
