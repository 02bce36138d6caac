/*
 * Shows one doctor's profile page and lets the user start a consultation with that doctor.
 * initDataAndEvent reads the doctor id from the intent, wires every click listener and sends
 * page-visit analytics, then calls loadDoctorDetail. That method fetches the doctor on an IO
 * thread and fills the views on the main thread. The fetched DoctorBean is kept in a field that
 * the consult button, the analytics calls and the prescription link read later, so a tap made
 * before the response arrives sees null. The consult button sends users who are not logged in to
 * login. For logged-in users it either opens the chat directly or goes through
 * checkInquiryAndStart, which asks the server whether an inquiry is already running.
 */
package com.zenlevio.welreno.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.zenlevio.welreno.R
import com.zenlevio.welreno.http.bean.DoctorBean
import com.zenlevio.welreno.http.bean.InquIryIngInfoBean
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.im.api.service.IImService
import com.welreno.medical.GraphicConsultationFlow1Activity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import app.doctor.DoctorRepository
import app.net.common.ApiResponse
import app.account.AccountFacade
import app.link.ServiceLocator
import app.util.StatusBarHelper
import app.util.ClickGuard as ClickUtils
import analytics.Analytics
import app.onekeylogin.OneKeyLoginManager
import app.user2.UserInfoStore
import app.config2.HttpConfig
import toast.ToastUtils

@Route(path = "/app/doctorDetail")
class DoctorDetailActivity : BaseActivity() {

    override fun layoutResId(): Int = R.layout.activity_doctor_detail

    /**
     * Each page keeps its own doctor, so returning to a page opened before another shows and uses
     * its doctor.
     */
    private var doctorId: Long = 0
    /**
     * Stays null until loadDoctorDetail's response arrives. It takes the response data even when
     * the code is not "200", so a failed response can leave it null.
     */
    private var doctorBean: DoctorBean? = null

    override fun initDataAndEvent() {
        val intent = intent
        // A missing extra gives 0L, and that id is still sent to the fetch calls.
        doctorId = intent.getLongExtra(doctorIdKey, 0L)

        initStatusBar()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.text_service).setOnClickListener {
            // When ClickUtils.isFastClick() reports true, the tap is dropped and no analytics
            // event is sent either.
            if (ClickUtils.isFastClick()) return@setOnClickListener
            // Logged in with a loaded doctor whose doctorDialogIng is above zero: open the chat
            // with the doctor's uid at once. Logged in otherwise, including before the doctor has
            // loaded: ask the server through checkInquiryAndStart. Not logged in: start the login
            // flow.
            if (UserInfoStore.isLogin()) {
                if (doctorBean != null) {
                    if (doctorBean!!.doctorDialogIng > 0) {
                        AccountFacade.imService.startP2PSession(this, doctorBean!!.uid)
                    } else {
                        checkInquiryAndStart()
                    }
                } else {
                    checkInquiryAndStart()
                }
            } else {
                OneKeyLoginManager.tryLogin(this,true)
            }
            // Runs after whichever branch was taken, so a tap by a user who is not logged in is
            // recorded too. Null fields are sent as "null" through toString, or as "" where the
            // elvis operator applies.
            Analytics.trackButtonClick("ydl_medical_doctor_page","get_consultation_button_click",
                doctorBean?.doctorId.toString(),
                doctorBean?.name ?: "",
                doctorBean?.titleName ?: "",
                doctorBean?.gender.toString(),
                doctorBean?.wordInquiryMoneyLast.toString())
        }
        // This listener and the close_detail one swap the description between fully expanded and
        // three lines. The visibility checks keep each one acting only while its own toggle is
        // shown.
        findViewById<TextView>(R.id.look_detail).setOnClickListener {
            if (this.findViewById<TextView>(R.id.look_detail).visibility == View.VISIBLE) {
                this.findViewById<TextView>(R.id.tv_good_at).maxLines = Integer.MAX_VALUE
                this.findViewById<TextView>(R.id.close_detail).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.look_detail).visibility = View.GONE
            }
            Analytics.trackEvent("ydl_medical_doctor_page","more_discription_click","")
        }
        findViewById<TextView>(R.id.close_detail).setOnClickListener {
            if (this.findViewById<TextView>(R.id.close_detail).visibility == View.VISIBLE) {
                this.findViewById<TextView>(R.id.tv_good_at).maxLines = 3
                this.findViewById<TextView>(R.id.close_detail).visibility = View.GONE
                this.findViewById<TextView>(R.id.look_detail).visibility = View.VISIBLE
            }
        }
        // This icon opens a customer-service chat instead of the doctor chat. It uses fixed
        // arguments and the service looked up through ServiceLocator.
        findViewById<ImageView>(R.id.iv_service).setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            if (UserInfoStore.isLogin()) {
                val imService = ServiceLocator.getService(IImService::class.java)
                imService.startP2PSession(this, -1, "14", "14", "客服小壹", "14")
            } else {
                OneKeyLoginManager.tryLogin(this,true)
            }
        }
        findViewById<CardView>(R.id.card_header).setOnClickListener(AvatarClickListener)
        findViewById<RelativeLayout>(R.id.rl_graphics).setOnClickListener(GraphicConsultationClickListener)
        findViewById<LinearLayout>(R.id.rl_voice).setOnClickListener(VoiceConsultationClickListener)
        findViewById<LinearLayout>(R.id.rl_video).setOnClickListener(VideoConsultationClickListener)
        // This runs before loadDoctorDetail, so doctorBean is still null and the fields are sent
        // as "null" or "".
        Analytics.trackPageVisit("ydl_medical_doctor_page","page_visit",
            doctorBean?.doctorId.toString(),
            doctorBean?.name ?: "",
            doctorBean?.titleName ?: "",
            doctorBean?.gender.toString())
        // The load starts only after every listener is attached, so the buttons respond at once
        // and read doctorBean as null until the response lands.
        loadDoctorDetail()
        this.findViewById<LinearLayout>(R.id.rl_diag_medicine)
            .setOnClickListener {
                // For doctorId 42 the page opened is javaApiUrl +
                // "ct/prescription/apply?doctorId=42". The row holding this link is shown only
                // when followUpButton is 1.
                NewH5Activity.launch(
                    this,
                    H5Params(
                        HttpConfig.javaApiUrl + "ct/prescription/apply" + "?doctorId=" + doctorBean?.doctorId,
                        "")
                )
            }

    }

    @SuppressLint("CheckResult")
    private fun loadDoctorDetail() {
        // The request runs on the IO scheduler and the results come back on the main thread,
        // because the subscriber writes to views. Errors go to DoctorErrorConsumer.
        DoctorRepository.getInstance().fetchDoctor(doctorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ApiResponse<DoctorBean>> { doctorResp ->
                    doctorBean = doctorResp.data
                    // The code is compared as a string. For any other code only the server message
                    // is shown, and the views keep their layout defaults.
                    if ("200" == doctorResp.code) {
                        this.findViewById<TextView>(R.id.tv_doctor_name).text = doctorBean?.name
                        if (doctorBean?.followUpButton == 1) {
                            this.findViewById<LinearLayout>(R.id.rl_diag_medicine).visibility = View.VISIBLE
                        } else {
                            this.findViewById<LinearLayout>(R.id.rl_diag_medicine).visibility = View.GONE
                        }
                        // Department and title, joined when both are present
                        var departmentName = doctorBean?.departmentName
                        // Department "Cardiology" with title "Chief" gives "Cardiology  Chief",
                        // joined by two spaces. An empty department with title "Chief" gives
                        // "Chief". If both are missing, the department value is shown unchanged,
                        // whether null or empty.
                        if (doctorBean == null || departmentName == null || departmentName!!.length <= 0) {
                            if (doctorBean != null) {
                                val titleName = doctorBean!!.titleName
                                if (titleName != null && titleName!!.length > 0) {
                                    departmentName = doctorBean!!.titleName
                                }
                            }
                        } else {
                            val titleName = doctorBean!!.titleName
                            if (doctorBean != null && titleName != null && titleName!!.length > 0) {
                                departmentName = doctorBean!!.departmentName + "  " + doctorBean!!.titleName
                            } else {
                                departmentName = doctorBean!!.departmentName
                            }
                        }
                        this.findViewById<TextView>(R.id.departmentName).text = departmentName
                        // For workCardYears 12 the label reads "12年".
                        this.findViewById<TextView>(R.id.work_time).text = doctorBean?.workCardYears.toString() + "年"

                        // The label is made visible first so that only the zero case below hides
                        // it.
                        this.findViewById<TextView>(R.id.service_times_left).visibility = View.VISIBLE
                        var timesValue = ""
                        // For 150000 the text is "10w+". For 0 the count text stays empty and its
                        // left label is hidden. For 350 the text is "350人".
                        if (doctorBean!!.servedPeopleNum > 99999) {
                            timesValue = "10w+"
                        } else if (doctorBean != null && doctorBean!!.servedPeopleNum == 0) {
                            this.findViewById<TextView>(R.id.service_times_left).visibility = View.GONE
                        } else {
                            timesValue = doctorBean!!.servedPeopleNum.toString() + "人"
                        }
                        this.findViewById<TextView>(R.id.service_times).text = timesValue
                        if (doctorBean != null && doctorBean!!.smallImage != null && doctorBean!!.smallImage!!.length > 0) {
                            // Any exception thrown while starting the image load is printed, and
                            // the rest of the page is still filled.
                            try {
                                Glide.with(this).load(doctorBean!!.smallImage).into(this.findViewById<ImageView>(R.id.header))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                        var goodAt = ""
                        // Both texts present gives the good-at part, a blank line, then the brief.
                        // One present gives only that labelled part. Neither gives an empty
                        // string, and the post below then hides both toggles.
                        if (doctorBean?.brief != null && doctorBean?.brief!!.length > 0) {
                            if (doctorBean?.goodAt != null && doctorBean?.goodAt!!.length > 0) {
                                goodAt = "擅长：" + doctorBean?.goodAt + "\n\n简介：" + doctorBean!!.brief
                            } else {
                                goodAt = "简介：" + doctorBean!!.brief
                            }
                        } else {
                            if (doctorBean?.goodAt != null && doctorBean?.goodAt!!.length > 0) {
                                goodAt = "擅长：" + doctorBean?.goodAt
                            }
                        }
                        this.findViewById<TextView>(R.id.tv_good_at).text = goodAt
                        this.findViewById<TextView>(R.id.hospital).text = doctorBean?.hospitalName
                        this.findViewById<TextView>(R.id.tv_price).text = "￥" + doctorBean?.wordInquiryMoneyLast
                        this.findViewById<TextView>(R.id.text_service).text = doctorBean?.buttonShowMsg
                        // Once laid out, fold long descriptions to three lines
                        this.findViewById<TextView>(R.id.tv_good_at).post {
                            if (this.findViewById<TextView>(R.id.tv_good_at).lineCount <= 3) {
                                this.findViewById<TextView>(R.id.look_detail).visibility = View.GONE
                                this.findViewById<TextView>(R.id.close_detail).visibility = View.GONE
                            } else {
                                this.findViewById<TextView>(R.id.tv_good_at).maxLines = 3
                                this.findViewById<TextView>(R.id.look_detail).visibility = View.VISIBLE
                                this.findViewById<TextView>(R.id.close_detail).visibility = View.GONE
                            }
                        }

                    } else {
                        ToastUtils.show(doctorResp.msg)
                    }
                }, DoctorErrorConsumer)
    }

    // Opens a new consultation, or the running chat if one is already in progress
    @SuppressLint("CheckResult")
    private fun checkInquiryAndStart() {
        // When no user info is stored, "0" is used as the uid for the query.
        val uid = UserInfoStore.getUserInfo()?.uid ?: "0"
        DoctorRepository.getInstance().fetchOngoingInquiry(doctorId, uid.toLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ApiResponse<InquIryIngInfoBean>> { inquiryInfo ->
                    if ("200" == inquiryInfo.code) {
                        // An inquiryIng of 0 means none is running, so the first step of a new
                        // consultation opens with the doctor id and the doctor's uid. Any other
                        // value opens the existing chat with the doctor.
                        if (inquiryInfo.data.inquiryIng == 0) {
                            GraphicConsultationFlow1Activity.launch(this, doctorId.toString(), doctorBean?.uid.toString())
                        } else {
                            AccountFacade.imService.startP2PSession(this, doctorBean?.uid.toString())
                        }
                    } else {
                        ToastUtils.show(inquiryInfo.msg)
                    }
                }, InquiryErrorConsumer)
    }

    private fun initStatusBar() {
        StatusBarHelper.applyStatusBar(this, null)
        StatusBarHelper.setLightStatusBar(this)
    }

    companion object {
        /**
         * start() writes this key and initDataAndEvent reads it. A caller that opens the page by
         * its route path must also use "doctorId" for the extra.
         */
        private val doctorIdKey = "doctorId"

        @JvmStatic
        fun start(context: Context, id: Long) {
            val intent = Intent(context, DoctorDetailActivity::class.java).putExtra(doctorIdKey, id)
            context.startActivity(intent)
        }
    }
}
