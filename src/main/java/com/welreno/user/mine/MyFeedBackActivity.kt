/*
 * Shows one feedback record fetched by the id passed as an intent extra, with two dot markers
 * drawn over the layout. initDataAndEvent reads the id, adds the markers to rl_root_view,
 * positions them after layout and starts the request, whose non-null result goes to showDetail on
 * the main thread. showDetail fills the texts and images and positions the markers again.
 */
package com.welreno.user.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.config5.StatusBarConfig
import app.image2.ImageOptions
import com.alibaba.android.arouter.facade.annotation.Route
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.user.R
import drawable.DotDrawable
import user.mine.data.MineRepositoryImpl as UserHttpImpl
import image.glide.GlideImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.user_mine_activity_my_feed_back.*
import wallet.ProcessRecord
import app.util.ScreenUtils as DensityUtils
import toast.ToastUtils

@Route(path = "/mine/MyFeedBackActivity")
class MyFeedBackActivity : BaseActivity() {
    override fun getStatusViewOptions(): StatusBarConfig =
        StatusBarConfig(true, true)

    companion object Starter {
        // Extra key shared by start and initDataAndEvent; the caller's id travels under it.
        private const val extraIdKey: String = "intent_id"
        fun start(activity: Context, id: String) {
            val intent = Intent(activity, MyFeedBackActivity::class.java)
            intent.putExtra(extraIdKey, id)
            activity.startActivity(intent)
        }
    }

    /**
     * Only read after initDataAndEvent has checked it is non-empty, which makes the !! in
     * loadFeedBackDetail hold.
     */
    private var feedBackId: String? = null
    /**
     * Dot views added to rl_root_view in initDataAndEvent; null until then.
     */
    private var leftMarker: ImageView? = null
    private var rightMarker: ImageView? = null
    override fun layoutResId(): Int {
        return R.layout.user_mine_activity_my_feed_back
    }


    /**
     * The progress dialog is dismissed on both paths; null data leaves the screen unchanged and an
     * error is toasted with its message.
     */
    @SuppressLint("CheckResult")
    private fun loadFeedBackDetail() {
        showProgressDialog()

        UserHttpImpl.getInstance().getFeedBackDetail(feedBackId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissProgressDialog()
                    with(it.data) {
                        this?.let {
                            showDetail(it)
                        }
                    }
                }, {
                    dismissProgressDialog()
                    ToastUtils.show(it.message)
                })
    }

    /**
     * 更新两个点的位置
     */
    private fun layoutMarkers(leftView: ImageView, rightView: ImageView) {
        // Reads the laid-out positions of rl_content and iv_line, so both callers post it to
        // rl_root_view.
        val leftMargin = rl_content.left
        val topMargin = iv_line.top
        // Each dot is 12dp square and shifted back by 6dp, half its size, so its centre lands on
        // the point; e.g. rl_content.top 200px, iv_line.top 40px and 6dp = 18px at 3x density give
        // topMargin 222px.
        val leftLayoutParams = RelativeLayout.LayoutParams(DensityUtils.dp2px(12f), DensityUtils.dp2px(12f))
        leftLayoutParams.topMargin = rl_content.top + topMargin - DensityUtils.dp2px(6f)
        leftLayoutParams.leftMargin = leftMargin - DensityUtils.dp2px(6f)


        leftView.layoutParams = leftLayoutParams


        val rightLayoutParams = RelativeLayout.LayoutParams(DensityUtils.dp2px(12f), DensityUtils.dp2px(12f))
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        rightLayoutParams.topMargin = rl_content.top + topMargin - DensityUtils.dp2px(6f)


        // Mirrors the left inset from the parent's right edge, reusing rl_content.left.
        rightLayoutParams.rightMargin = leftMargin - DensityUtils.dp2px(6f)
        rightView.layoutParams = rightLayoutParams


    }

    private fun showDetail(bean: ProcessRecord) {
        tv_creat_time.text = bean.createTime
        tv_content.text = bean.content
        tv_name.text = bean.operator
        tv_finish_time.text = bean.finishTime
        tv_result.text = bean.processResult
        //加载头像
        GlideImageLoader.loadAutoWithOptions(this, "http://static.cdn.example/mobile/images/avatar_girl_app.png",
                iv_head,
                ImageOptions().let {
                    it.placeholderResId = R.drawable.platform_head_place_hold_pic
                    it.errorResId = R.drawable.platform_head_place_hold_pic
                    it.transformType = 0
                    it
                })//先使用头像占位图片


        // 如果图片地址有地址，进行加载
        if (!TextUtils.isEmpty(bean.image)) {

            // iv_image is shown only when there is an image address; otherwise its visibility
            // stays as the layout sets it.
            val imageView = iv_image
            imageView.visibility = View.VISIBLE
            GlideImageLoader.loadAutoWithOptions(this, bean.image,
                    iv_image,
                    ImageOptions().let {
                        it.cornerRadius = DensityUtils.dp2px(5f)
                        it
                    })

        }

        // Positions are measured again because the new texts and image can move rl_content and
        // iv_line.
        rl_root_view.post {
            layoutMarkers(leftMarker!!, rightMarker!!)
        }


    }

    override fun initDataAndEvent() {
        val bundle = intent
        this.feedBackId = bundle.getStringExtra(extraIdKey)
        // On a missing or empty id only a toast is shown: no title action, markers or request are
        // set up.
        if (TextUtils.isEmpty(feedBackId)) {
            ToastUtils.show("参数错误，请重试")
            return
        }
        tb_title.setOnRightTextClick { _, _ ->
            startActivity(FeedBackActivity.createIntent(this))
        }

        leftMarker = ImageView(this)
        leftMarker!!.setImageDrawable(DotDrawable(true))
        rl_root_view.addView(leftMarker)

        rightMarker = ImageView(this)
        rightMarker!!.setImageDrawable(DotDrawable(false))
        rl_root_view.addView(rightMarker)

        rl_root_view.post {
            layoutMarkers(leftMarker!!, rightMarker!!)
        }

        loadFeedBackDetail()

    }


}
