/*
 * Carries the result of receiving a red packet between Android components as a Parcelable: an int
 * status, the money as text, a name and head URL, and three expert fields.
 */
package com.welreno.im.api.bean

import android.os.Parcel
import android.os.Parcelable

data class ReceiveRedPacketParam(
        var status:Int=0,
        var money:String? = null,
        var name:String? = null,
        var headUrl:String? = null,
        var expertUrl:String? = null,
        var expertName:String? = null,
        var expertTime:String? = null
):Parcelable{
    /**
     * Reads the int first and then six strings, in exactly the order writeToParcel writes them, so
     * adding or reordering a field means changing both places or values land in the wrong
     * properties.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * The companion must be named CREATOR so the Android framework finds it when it recreates this
     * class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReceiveRedPacketParam> {
        override fun createFromParcel(parcel: Parcel): ReceiveRedPacketParam {
            return ReceiveRedPacketParam(parcel)
        }

        override fun newArray(size: Int): Array<ReceiveRedPacketParam?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
        parcel.writeString(money)
        parcel.writeString(name)
        parcel.writeString(headUrl)
        parcel.writeString(expertUrl)
        parcel.writeString(expertName)
        parcel.writeString(expertTime)
    }

    override fun describeContents(): Int {
        return 0
    }
}
