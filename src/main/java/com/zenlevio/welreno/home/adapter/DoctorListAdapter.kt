/*
 * Binds each DoctorBean to a doctor list row: rounded avatar, name, title, a hospital/department
 * tag, a specialty line, a served-people count and a price. BaseQuickAdapter calls convert for
 * each row it binds, and rows are recycled, so each field is written again here.
 */
package com.zenlevio.welreno.home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlevio.welreno.R
import com.zenlevio.welreno.http.bean.DoctorBean
import com.welreno.user.R.id as ResourceIds
import app.util.ScreenUtils as DensityUtils

class DoctorListAdapter : BaseQuickAdapter<DoctorBean, BaseViewHolder>(R.layout.item_doctor_list) {

    override fun convert(helper: BaseViewHolder, item: DoctorBean) {
        val ivHeader = helper.getView<ImageView>(R.id.iv_header)
        // The avatar corner radius is 20dp converted to pixels for the device; the empty-avatar
        // image shows while the load runs.
        Glide.with(mContext)
            .load(item.smallImage)
            .placeholder(R.mipmap.medical_header_empty)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dpToPx(20f))))
            .into(ivHeader)
        helper.setText(R.id.tv_name,item.name)
        helper.setText(R.id.tv_position, item.titleName)

        // The tag comes from whichever names are present. Hospital "City" with no department gives
        // "City". Both present give "City  Cardiology", joined by two spaces. With neither, the
        // tag is left as it was.
        when {
            item.hospitalName.isNullOrEmpty()&&item.departmentName.isNullOrEmpty() -> {}
            item.hospitalName.isNullOrEmpty()&&!item.departmentName.isNullOrEmpty() -> {
                helper.setText(R.id.tv_tag, item.departmentName)
            }
            item.departmentName.isNullOrEmpty()&&!item.hospitalName.isNullOrEmpty() -> {
                helper.setText(R.id.tv_tag, item.hospitalName)
            }
            else -> {
                helper.setText(R.id.tv_tag, item.hospitalName + "  " + item.departmentName)
            }
        }
        // An empty specialty is written as blank text so a recycled row does not keep the previous
        // doctor's line; otherwise a fixed label prefix is added.
        if (item.goodAt.isNullOrEmpty()) {
            helper.setText( R.id.tv_desc,  "")
        }else{
            helper.setText( R.id.tv_desc,  "擅长：" + item.goodAt)

        }

        // BaseViewHolder.setGone shows the view when passed true and sets it GONE when passed
        // false, so a count of zero hides both the label and the number.
        if (item.servedPeopleNum == 0) {
            helper.setGone( R.id.tv_server, false)
            helper.setGone(  R.id.tv_server_num, false)
        } else {
            helper.setGone(  R.id.tv_server, true)
            helper.setGone(  R.id.tv_server_num,  true)
            helper.setText(  R.id.tv_server_num,  item.servedPeopleNum.toString())
        }

        // The price is shown after a full-width yuan sign, with no number formatting.
        helper.setText(  ResourceIds.tv_price,  "￥" + item.minInquiryMoney)
    }
}
