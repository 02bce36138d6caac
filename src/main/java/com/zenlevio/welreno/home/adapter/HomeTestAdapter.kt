/*
 * Binds each TestInfoBean to a home test card: a cover image with 6dp rounded corners, the test
 * name, its visit count text, and a free label chosen from the price.
 */
package com.zenlevio.welreno.home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlevio.welreno.R
import com.zenlevio.welreno.http.bean.TestInfoBean
import java.math.BigDecimal
import app.util.ScreenUtils as DensityUtils

class HomeTestAdapter : BaseQuickAdapter<TestInfoBean, BaseViewHolder>(R.layout.item_home_test) {
    override fun convert(helper: BaseViewHolder, item: TestInfoBean) {
        val ivTest = helper.getView<ImageView>(R.id.iv_test)
        Glide.with(mContext)
            .load(item.cover)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dpToPx(6f))))
            .into(ivTest)
        helper.setText(
            R.id.tv_test_name,
            item.name
        )
        // visitNumStr is shown exactly as given, with no formatting here.
        helper.setText(
            R.id.tv_test_numbers,
            item.visitNumStr
        )
        // The <= goes through BigDecimal.compareTo, which ignores scale, so a price of 0.00 counts
        // as zero just like 0. Any negative price also takes the free branch.
        if (BigDecimal(item.price) <= BigDecimal(0)) {
            // Set when free; otherwise cleared so a recycled row does not keep an earlier free label.
            helper.setText(
                R.id.tv_is_free_label,
                "免费"
            )
        } else {
            helper.setText(R.id.tv_is_free_label, "")
        }
    }

}
