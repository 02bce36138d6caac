/*
 * Bundles the payment parameters with the list of red packets offered for that payment into one
 * Parcelable, writing PayParams first and the typed list second.
 */
package com.welreno.ydl_pay.pay.redpacket

import android.os.Parcel
import android.os.Parcelable
import com.welreno.ydl_pay.pay.PayParams

data class RedPacketPayBean(
        val payParams: PayParams,
        val data: ArrayList<RedPacketBean>
) : Parcelable {
    
    /**
     * Reads PayParams and then the list, matching the write order. !! throws if either comes back
     * null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(PayParams::class.java.classLoader)!!,
            parcel.createTypedArrayList(RedPacketBean.CREATOR)!!) {
    }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(payParams, flags)
        parcel.writeTypedList(data)
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    companion object CREATOR : Parcelable.Creator<RedPacketPayBean> {
        override fun createFromParcel(parcel: Parcel): RedPacketPayBean {
            return RedPacketPayBean(parcel)
        }
        
        override fun newArray(size: Int): Array<RedPacketPayBean?> {
            return arrayOfNulls(size)
        }
    }
}
