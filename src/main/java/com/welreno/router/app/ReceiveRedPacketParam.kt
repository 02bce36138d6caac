/*
 * Carries the details of a received red packet as a Parcelable so it can travel inside an Intent,
 * such as the one from receiverRedPacketIntent. status defaults to 0, and every string field may
 * be null.
 */
package com.welreno.router.app

import android.os.Parcel
import android.os.Parcelable

data class ReceiveRedPacketParam(var status: Int = 0, var money: String? = null, var name: String? = null, var headUrl: String? =
        null, var expertUrl: String? = null, var expertName: String? = null, var expertTime: String? = null) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
        parcel.writeString(money)
        parcel.writeString(name)
        parcel.writeString(headUrl)
        parcel.writeString(expertUrl)
        parcel.writeString(expertName)
        parcel.writeString(expertTime)
    }

    /**
     * Zero reports that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds the object from a Parcel through a companion named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ReceiveRedPacketParam> {
        override fun createFromParcel(parcel: Parcel): ReceiveRedPacketParam {
            return ReceiveRedPacketParam(parcel)
        }

        override fun newArray(size: Int): Array<ReceiveRedPacketParam?> {
            return arrayOfNulls(size)
        }
    }
}
