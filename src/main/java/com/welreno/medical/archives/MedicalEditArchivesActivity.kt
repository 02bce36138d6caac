/*
 * Shows one archive passed in as a serializable extra and lets the user delete it after a
 * confirmation dialog. launch puts the bean under the "archivesBean" key, and initDataAndEvent
 * reads it into archivesBeanExtra and fills the name, ID card, marital and relation fields. The
 * delete button opens a NormalDialog whose positive button reaches deleteArchives through the
 * nested listeners. deleteArchives sends deleteArchives2 with the bean's patientId and closes the
 * screen when the response code is "200". archivesBeanExtra lives in the companion object, so it
 * holds the bean of the most recently initialized instance.
 */
package com.welreno.medical.archives

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import analytics.Analytics
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.im.R
import com.welreno.medical.archives.bean.MedicalArchivesListBean
import ui.dialog.NormalDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import im.consult.api.ConsultRepository
import app.util.StatusBarHelper
import toast.ToastUtils

class MedicalEditArchivesActivity : BaseActivity() {
    /**
     * Holds the activity so the confirm listener can reach deleteArchives, which is private to the
     * enclosing class.
     */
    private class DeleteClickListener(private val activity: MedicalEditArchivesActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            val dialog = NormalDialog.NormalBuilder(activity, "center", true)
            dialog.setTitle("")
            dialog.setMessage("\n是否删除该条问诊人信息\n")
            // The confirm listener is handed this click listener rather than the activity, and
            // reaches the activity through its activity field.
            dialog.setPositiveButton("是", ConfirmDeleteListener(this))
                .setNegativeButton("否", CancelClickListener)
            dialog.setRight_color("#3464EC")
            dialog.setLeft_color("#8595A9")
            dialog.setContent_color("#10233A")
            dialog.create().show()
        }

        /**
         * Stateless, so a single object serves every dialog.
         */
        private object CancelClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        }

        private class ConfirmDeleteListener(private val owner: DeleteClickListener) :
            DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // The dialog closes right after the request is started; the result arrives later
                // on the main thread.
                owner.activity.deleteArchives()
                dialog.dismiss()
            }
        }
    }

    private fun setupStatusBar() {
        StatusBarHelper.setTransparentForView(this, null)
        StatusBarHelper.setLightMode(this)
    }

    override fun initDataAndEvent() {
        setupStatusBar()
        // Cast without a null check: the screen relies on launch having put a bean under this key.
        archivesBeanExtra = intent.getSerializableExtra("archivesBean") as MedicalArchivesListBean

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(
            DeleteClickListener(this)
        )

        findViewById<TextView>(R.id.name).text = archivesBeanExtra.name
        findViewById<TextView>(R.id.idcard).text = archivesBeanExtra.idcardNo

        findViewById<TextView>(R.id.merried).text = archivesBeanExtra.merriedName

        findViewById<TextView>(R.id.relation).text = archivesBeanExtra.relationName

        Analytics.track("ydl_medical_my_family_file_page", "edit_patient_page_visit", "")
    }

    override fun layoutResId(): Int {
        return R.layout.medical_edit_archives_activity
    }

    /**
     * Error handler for deleteArchives that only prints the stack trace, so a failed request shows
     * nothing to the user.
     */
    private class ErrorLogger<T> private constructor() : Consumer<Throwable> {
        override fun accept(obj: Throwable) {
            obj.printStackTrace()
        }

        companion object {
            /**
             * The only instance, since the constructor is private.
             */
            val instance = ErrorLogger<Any>()
        }
    }

    @SuppressLint("CheckResult")
    private fun deleteArchives() {
        ConsultRepository.Companion.getInstanceLazy()
            .deleteArchives2(archivesBeanExtra.patientId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                if ("200".equals(t.code)) {
                    // Only code "200" closes the screen and toasts; any other code shows the
                    // server's msg and the screen stays open.
                    finish()
                    ToastUtils.show("成功")
                } else {
                    ToastUtils.show(t.msg)
                }
            }, ErrorLogger.instance)
    }



    companion object {
        @JvmStatic
        fun launch(context: Context, archivesBean: MedicalArchivesListBean) {
            context.startActivity(
                Intent(
                    context,
                    MedicalEditArchivesActivity::class.java
                )
                    .putExtra("archivesBean", archivesBean)
            )
        }

        /**
         * Written in initDataAndEvent; reading it before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var archivesBeanExtra: MedicalArchivesListBean
    }

}
