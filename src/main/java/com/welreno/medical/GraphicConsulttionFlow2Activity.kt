/*
 * Shows a page where the user picks a patient record from a three-column grid, says whether this
 * is a first visit (describing the illness if not), and submits a consultation order that leads to
 * payment. launch stores the calling activity and passes the input text, file string and doctor
 * ids as extras; initDataAndEvent copies them into companion fields, wires the grid and buttons,
 * then calls loadArchiveList. The adapter, record list, first-visit flag, reload flag and caller
 * all live in the companion object, so every instance shares them. submitConsultOrder reads the
 * checked record and, on success, opens payment and closes both this page and its caller.
 */
package com.welreno.medical

import analytics.Analytics

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.GridLayoutManager

import im.consult.api.ConsultRepository

import com.zenlevio.ydl.medical.pay.MedicalPayActivity
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.im.R
import com.welreno.medical.archives.MedicalAddNewArchivesActivity
import com.welreno.medical.archives.MedicalUpdateArchivesActivity
import com.welreno.medical.archives.adapter.MedicalUserArchivesFlow2Adapter
import com.welreno.medical.archives.bean.MedicalArchivesListBean

import im.chat.ui.MedicalInformedDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.medical_graphic_consultation_flow2.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import toast.ToastUtils

import app.util.StatusBarHelper
import app.util.ClickGuard

class GraphicConsulttionFlow2Activity : BaseActivity() {

    companion object {
        /**
         * These four fields are filled only in initDataAndEvent, so reading them before that
         * throws UninitializedPropertyAccessException.
         */
        lateinit var stringExtra: String
        lateinit var fileStrExtra: String
        lateinit var doctorIdStrExtra: String
        lateinit var doctorUidStrExtra: String
        /**
         * 1 means first visit and 0 means not; submitConsultOrder also rejects -1.
         */
        private var firstVisit = 1//是否是第一次问诊
        /**
         * Replaced with a new adapter each time initDataAndEvent runs.
         */
        private lateinit var mAdapter: MedicalUserArchivesFlow2Adapter
        private var archivesList: ArrayList<MedicalArchivesListBean> = arrayListOf()
        /**
         * Starts true and is set false when the user leaves for the add or edit record page, so
         * onResume reloads the list on return; nothing here sets it back to true.
         */
        private var isHide = true
        /**
         * Finished together with this page after an order is created.
         */
        private var currentActivity: BaseActivity? = null

        @JvmStatic
        fun launch(context: Context, inputText: String, fileStr: String, doctorId: String, doctorUid: String) {
            // Throws ClassCastException if the context is not a BaseActivity.
            currentActivity = context as BaseActivity
            context.startActivity(Intent(context, GraphicConsulttionFlow2Activity::class.java).apply {
                putExtra("inputText",inputText)
                putExtra("fileStr",fileStr)
                putExtra("doctorId",doctorId)
                putExtra("doctorUid",doctorUid)
            })
        }
    }

    @SuppressLint("CheckResult")
    private fun loadArchiveList() {
        // Fetches the records on the io scheduler and updates the grid on the main thread.
        ConsultRepository.getInstanceLazy().getArchivesList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if ("200" == it.code) {
                        archivesList.clear()
                        // Fewer than 8 records get an extra "add patient" tile at the end; with 8
                        // or more there is none. For example, 3 records show as 4 tiles.
                        if (it.data.size < 8) {
                            // The response list itself becomes archivesList, so the tile added
                            // next goes into that same list.
                            archivesList = it.data as ArrayList<MedicalArchivesListBean>
                            archivesList.add(MedicalArchivesListBean(isAdd = true))//添加一个就诊人
                        } else {
                            archivesList = it.data as ArrayList<MedicalArchivesListBean>
                        }
                        mAdapter.setNewData(archivesList)
                        mAdapter.notifyDataSetChanged()
                        // A size above 1 means at least one real record exists; 0 records leave
                        // only the add tile, so the empty view is shown instead.
                        if (mAdapter.data.size > 1) {
                            // The first record is preselected unless it must be edited first.
                            if(mAdapter.data[0]!=null&&(mAdapter.data[0] as MedicalArchivesListBean).needEdit!= 1){
                                (mAdapter.data[0] as MedicalArchivesListBean).isCheck = true
                            }
                            rv_people_list.visibility = View.VISIBLE
                            empty.visibility = View.GONE
                        } else {
                            rv_people_list.visibility = View.GONE
                            empty.visibility = View.VISIBLE
                        }
                    } else {
                        // On a non-200 code the list is not cleared; another add tile is appended
                        // to what it already holds.
                        archivesList.add(MedicalArchivesListBean(isAdd = true))
                        mAdapter.notifyDataSetChanged()
                        if (mAdapter.data.size > 1) {
                            rv_people_list.visibility = View.VISIBLE
                            empty.visibility = View.GONE
                        } else {
                            rv_people_list.visibility = View.GONE
                            empty.visibility = View.VISIBLE
                        }
                    }
                }, Consumer {
                    // On a request error the data is left unchanged and only the visibility is
                    // reset from what the adapter holds.
                    if (mAdapter.data.size > 1) {
                        rv_people_list.visibility = View.VISIBLE
                        empty.visibility = View.GONE
                    } else {
                        rv_people_list.visibility = View.GONE
                        empty.visibility = View.VISIBLE
                    }
                })
    }

    private fun initStatusBar() {
        StatusBarHelper.apply {
            setStatusBar(this@GraphicConsulttionFlow2Activity, null)
            setStatusBarMode(this@GraphicConsulttionFlow2Activity)
        }
    }

    override fun layoutResId(): Int {
        return R.layout.medical_graphic_consultation_flow2
    }

    /**
     * Runs once on creation. It must set the adapter before loadArchiveList, since every callback
     * there reads mAdapter.
     */
    override fun initDataAndEvent() {
        initStatusBar()
        stringExtra = intent.getStringExtra("inputText")
        fileStrExtra = intent.getStringExtra("fileStr")
        doctorIdStrExtra = intent.getStringExtra("doctorId")
        doctorUidStrExtra = intent.getStringExtra("doctorUid")
        mAdapter = MedicalUserArchivesFlow2Adapter()
        rv_people_list.layoutManager = GridLayoutManager(this, 3)
        rv_people_list.adapter = mAdapter
        // Tapping the add tile opens the add page, tapping a record with needEdit 1 opens the
        // update page, and any other tap changes the selection.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            if (mAdapter.data[position] != null && (mAdapter.data[position] as MedicalArchivesListBean).isAdd) {
                isHide = false
                MedicalAddNewArchivesActivity.launch(this@GraphicConsulttionFlow2Activity)
                //添加就诊人页面
                Analytics.trackEvent(pageName = "ydl_medical_get_consultation_page",
                        id = "add_patient_click", keys = "")
            } else if (mAdapter.data[position] != null && (mAdapter.data[position] as MedicalArchivesListBean).needEdit == 1) {
                isHide = false
                MedicalUpdateArchivesActivity.start(this@GraphicConsulttionFlow2Activity, mAdapter.data[position] as MedicalArchivesListBean)
            } else {
                // The previously checked item is cleared and the tapped one is checked. Example:
                // item 0 checked and item 2 tapped gives false, false, true. Tapping the item that
                // is already checked only clears it, leaving nothing selected.
                for (index in mAdapter.data.indices) {
                    if (mAdapter.data[index] != null && (mAdapter.data[index] as MedicalArchivesListBean).isCheck) {
                        (mAdapter.data[index] as MedicalArchivesListBean).isCheck = false//选中的就诊人重置
                    } else {
                        (mAdapter.data[index] as MedicalArchivesListBean?)?.isCheck = index == position//选中的就诊人
                    }
                }
                adapter.notifyDataSetChanged()
                Analytics.trackEvent(pageName = "ydl_medical_get_consultation_page",
                        id = "patient_click", keys = "")
            }
        }
        empty.setOnClickListener {
            isHide = false
            MedicalAddNewArchivesActivity.launch(this@GraphicConsulttionFlow2Activity)
            //添加就诊人页面
            Analytics.trackEvent(pageName = "ydl_medical_get_consultation_page",
                    id = "add_patient_click", keys = "")
        }
        // The description box is shown only when "no" (not a first visit) is picked.
        radio_first_mit.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.yes -> {
                    input_first_mit.visibility = View.GONE
                    firstVisit = 1
                }
                R.id.no -> {
                    input_first_mit.visibility = View.VISIBLE
                    firstVisit = 0
                }
            }
        }
        // Defaults to first visit, with the description hidden.
        yes.isChecked = true
        firstVisit = 1
        no.isChecked = false
        //立即问诊
        text_service.setOnClickListener {
            // Ignores rapid repeat taps so two orders are not submitted.
            if (ClickGuard.isFastDoubleClick()) return@setOnClickListener
            submitConsultOrder()
            //开始描述页面点击立即问诊
            Analytics.trackEvent(pageName = "ydl_medical_get_consultation_page",
                    id = "start_description_button_click", keys = "")
        }
        iv_back_flow2.setOnClickListener {
            finishPage()
        }
        //知情同意书
        informed_consent_text.setOnClickListener(InformedConsentClickListener(this))
        // Records that the page was visited.
        Analytics.trackEvent(pageName = "ydl_medical_get_consultation_page",
                id = "patient_select_page_visit", keys = "")
        // Loads the records for the first time.
        loadArchiveList()
    }

    @SuppressLint("CheckResult")
    private fun submitConsultOrder() {
        // Each exit path cancels this scope. The order request is an Rx subscription, so
        // cancelling the scope does not stop that request.
        val scope = CoroutineScope(Dispatchers.Main + Job())
        scope.launch {
            var bean: MedicalArchivesListBean? = null
            // Takes the first checked record, if any.
            for (index in mAdapter.data.indices) {
                if (mAdapter.data[index] != null && (mAdapter.data[index] as MedicalArchivesListBean).isCheck) {
                    bean = mAdapter.data[index] as MedicalArchivesListBean
                    break
                }
            }
            if (bean == null) {
                ToastUtils.show("请选择就诊人")
                scope.cancel()
                return@launch
            }
            if (firstVisit == -1) {
                ToastUtils.show("请选择是否首次问诊")
                scope.cancel()
                return@launch
            }
            // When it is not a first visit, the description must not be empty.
            if (firstVisit == 0 && input_first_mit.text.isEmpty()) {
                ToastUtils.show("请描述您的病情")
                scope.cancel()
                return@launch
            }
            // Sends the file string, first-visit flag, input text, description, the chosen
            // patientId and the doctor id.
            ConsultRepository.getInstanceLazy().createArchivesOrder2(fileStrExtra, GraphicConsulttionFlow2Activity.Companion.firstVisit, stringExtra, input_first_mit.text.toString(), bean.patientId, doctorIdStrExtra)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // Clears the shared list on every successful response, before the code is
                        // checked.
                        archivesList.clear()
                        if ("200" == it.code) {
                            // Opens payment with the amount string, order id, doctor uid and 1.
                            MedicalPayActivity.start(this@GraphicConsulttionFlow2Activity, it.data.payAmountStr, it.data.inquiryOrderId, doctorUidStrExtra, 1)
                            scope.cancel()
                            // Closes the caller stored by launch, then this page.
                            currentActivity?.finish()
                            finish()
                        } else {
                            // On a rejected order, reloads the records and shows the server
                            // message.
                            loadArchiveList()
                            scope.cancel()
                            ToastUtils.show(it.msg)
                        }
                    }, Consumer {
                        scope.cancel()
                        // On a request error, also reloads the records.
                        loadArchiveList()
                        it.printStackTrace()
                    })
        }
    }

    override fun onBackPressed() {
        finishPage()
    }

    private fun finishPage() {
        finish()
    }

    /**
     * Keeps the activity so it can dim the window and place the dialog under its toolbar.
     */
    class InformedConsentClickListener(val activity: GraphicConsulttionFlow2Activity) : View.OnClickListener {
        override fun onClick(v: View) {
            val popUpWindow = MedicalInformedDialog(activity, PopupDismissListener(this))
            // Measuring with 0, 0 (UNSPECIFIED) gives the dialog's natural width before it is
            // shown.
            popUpWindow.contentView.measure(0, 0)
            val popUpWidth = popUpWindow.contentView.measuredWidth
            activity.setWindowAlpha(0.4f) //设置屏幕透明度
            // The x offset puts the dialog's right edge 20 px inside the toolbar's right edge.
            // Example: dialog 600, toolbar 1080 gives -(600 - 1080 + 20) = 460.
            popUpWindow.showAsDropDown(activity.toolbar,
                    -(popUpWidth - activity.toolbar.measuredWidth + 20), 0)
        }

        class PopupDismissListener(private val informedConsent: InformedConsentClickListener) : MedicalInformedDialog.ChatSettingListener {
            /**
             * Restores full opacity when the dialog closes.
             */
            override fun onDismissAction() {
                informedConsent.activity.setWindowAlpha(1.0f)//设置屏幕透明度
            }

        }
    }

    /**
     * Changes the whole window's alpha. The window only applies the change when the attributes are
     * assigned back. FLAG_DIM_BEHIND is added but never cleared here.
     */
    private fun setWindowAlpha(alpha: Float) {
        val lp = window.attributes
        lp.alpha = alpha
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }

    /**
     * Reloads only after a trip to the add or edit record page.
     */
    override fun onResume() {
        super.onResume()
        if (!isHide) {
            loadArchiveList()
        }
    }
}
