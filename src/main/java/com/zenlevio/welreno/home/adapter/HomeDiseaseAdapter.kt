/*
 * Binds each DepartmentEntry to a home grid cell, loading its bannerUrl image with Glide into the
 * cell's image view and showing its title as the cell text.
 */
package com.zenlevio.welreno.home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlevio.welreno.R
import com.zenlevio.welreno.http.bean.DepartmentEntry

class HomeDiseaseAdapter : BaseQuickAdapter<DepartmentEntry, BaseViewHolder>(R.layout.item_home_disease) {
    override fun convert(helper: BaseViewHolder, item: DepartmentEntry) {
        val ivHomeDisease = helper.getView<ImageView>(R.id.iv_home_disease)
        Glide.with(mContext)
            .load(item.bannerUrl)
            .into(ivHomeDisease)
        helper.setText(R.id.tv_home_disease, item.title)
    }
}
