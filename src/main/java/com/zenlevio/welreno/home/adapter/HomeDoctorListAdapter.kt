/*
 * Binds home-page doctor rows with the same fields and rules as the full doctor list, and adds a
 * footer to the last row. The list passed to the constructor is both the adapter's data and the
 * reference used to spot that last row.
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

class HomeDoctorListAdapter(private val doctors: List<DoctorBean>) :
    BaseQuickAdapter<DoctorBean, BaseViewHolder>(R.layout.item_home_doctor_list, doctors) {

    override fun convert(helper: BaseViewHolder, item: DoctorBean) {
        val ivHeader = helper.getView<ImageView>(R.id.iv_header)
        // The avatar is rounded with a 20dp radius in device pixels, with the empty avatar as
        // placeholder.
        Glide.with(mContext)
            .load(item.smallImage)
            .placeholder(R.mipmap.medical_header_empty)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dpToPx(20f))))
            .into(ivHeader)
        helper.setText(
            R.id.tv_name,
            item.name
        )
        helper.setText(
            R.id.tv_position,
            item.titleName
        )
        // The tag follows whichever names exist: hospital only gives the hospital, department only
        // gives the department, both are joined by two spaces, and with neither the tag is left
        // unchanged.
        when {
            item.hospitalName.isNullOrEmpty()&&item.departmentName.isNullOrEmpty() -> {}
            item.hospitalName.isNullOrEmpty()&&!item.departmentName.isNullOrEmpty() -> {
                helper.setText(
                    R.id.tv_tag,
                    item.departmentName
                )
            }
            item.departmentName.isNullOrEmpty()&&!item.hospitalName.isNullOrEmpty() -> {
                helper.setText(
                    R.id.tv_tag,
                    item.hospitalName
                )
            }
            else -> {
                helper.setText(
                    R.id.tv_tag,
                    item.hospitalName + "  " + item.departmentName
                )
            }
        }

        // Blank text clears a recycled row's specialty; otherwise a fixed label prefix is added
        // before goodAt.
        if (item.goodAt.isNullOrEmpty()) {
            helper.setText(
                R.id.tv_desc,
                ""
            )
        }else{
            helper.setText(
                R.id.tv_desc,
                "擅长：" + item.goodAt
            )

        }

        // A passed false sets the view GONE and a passed true shows it, so zero served people
        // hides both the label and the count.
        if (item.servedPeopleNum == 0) {
            helper.setGone(
                R.id.tv_server,
                false
            )
            helper.setGone(
                R.id.tv_server_num,
                false
            )
        } else {
            helper.setGone(
                R.id.tv_server,
                true
            )
            helper.setGone(
                R.id.tv_server_num,
                true
            )
            helper.setText(
                R.id.tv_server_num,
                item.servedPeopleNum.toString()
            )
        }

        helper.setText(
            ResourceIds.tv_price,
            "￥" + item.minInquiryMoney
        )
        // The last row is found by comparing the item's own position field with the last index of
        // the constructor list, not by the holder's adapter position. On that row the divider is
        // set GONE and the see-more block is shown. addOnClickListener sends see-more taps to the
        // adapter's item-child click listener.
        if (doctors.isNotEmpty() && (item.position == (doctors.size - 1))) {
            helper.setGone(
                R.id.v_line,
                false
            )
            helper.setVisible(
                R.id.ll_see_more,
                true
            )
            helper.addOnClickListener(R.id.ll_see_more)
        } else {
            // Other rows show the divider and hide see-more, which resets a recycled row last used
            // as the final one.
            helper.setVisible(
                R.id.v_line,
                true
            )
            helper.setGone(
                R.id.ll_see_more,
                false
            )
        }
    }
}
