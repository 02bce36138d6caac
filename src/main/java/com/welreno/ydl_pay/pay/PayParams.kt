/*
 * Holds the settings for one payment or recharge request and moves them through an Android Parcel:
 * writeToParcel writes the nine fields, and CREATOR rebuilds the object by reading them back in
 * the same order.
 */
package com.welreno.ydl_pay.pay

import android.os.Parcel
import android.os.Parcelable

data class PayParams(
        var inlet: Int = INLET_NORMAL,
        var type: Int = PAY,
        var title: String = "",
        var visibleIndemnity: Boolean = false,
        var btnPayText: String = "确认",
        var needPay: Float = 0.00f,
        var payId: String = "",
        var coupon_money: Float = 0.00f,
        var merchantType: String? = ""
) : Parcelable {
    /**
     * The reads must follow the order and types in writeToParcel exactly, or every later field
     * gets a shifted value. A null string comes back as "", except merchantType, which may stay
     * null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readString() ?: "",
            parcel.readFloat(),
            parcel.readString() ?: "",
            parcel.readFloat(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(inlet)
        parcel.writeInt(type)
        parcel.writeString(title)
        // The flag is stored as byte 1 or 0, and the parcel constructor reads any nonzero byte as
        // true.
        parcel.writeByte(if (visibleIndemnity) 1 else 0)
        parcel.writeString(btnPayText)
        parcel.writeFloat(needPay)
        parcel.writeString(payId)
        parcel.writeFloat(coupon_money)
        parcel.writeString(merchantType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayParams> {
        //充值
        const val RECHARGE: Int = 1
        //支付
        const val PAY: Int = 2

        override fun createFromParcel(parcel: Parcel): PayParams {
            return PayParams(parcel)
        }

        /**
         * Returns an array of size null slots for the framework to fill.
         */
        override fun newArray(size: Int): Array<PayParams?> {
            return arrayOfNulls(size)
        }

        //测试环境
        const val INLET_TEST = 2
        //正式环境
        const val INLET_NORMAL = 1
    }


}
