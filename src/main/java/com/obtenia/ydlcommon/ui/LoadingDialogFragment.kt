/*
 * A dialog fragment that shows a loading layout with an optional message. newInstance puts the
 * message in the arguments bundle, and onCreate reads it back. onViewCreated then either shows the
 * message or hides the text view. The show and dismiss overrides use the variants that do not
 * throw once the state is saved.
 */
package com.obtenia.ydlcommon.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obtenia.ydlcommon.R

class LoadingDialogFragment : DialogFragment() {

    companion object {
        private var ARG_MSG = "arg_msg"
        fun newInstance(msg: String?): LoadingDialogFragment {
            val fragment = LoadingDialogFragment()
            val bundle = Bundle()
            bundle.putString(ARG_MSG, msg)
            fragment.arguments = bundle
            return fragment
        }
    }
    private var message: String? = null

    fun dismissSafely() {
        // dismissAllowingStateLoss does not throw when the host state is already saved.
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            message = arguments!!.getString(ARG_MSG)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (dialog != null) {
            // The dialog is null when the fragment is embedded rather than shown as a dialog. The
            // title feature must be requested before the content view is set.
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater.inflate(R.layout.platform_fragment_loading_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null or empty message hides tvMsg entirely, rather than showing a blank line.
        if (!TextUtils.isEmpty(message)) {
            (view.findViewById<View>(R.id.tvMsg) as TextView).text = message
        } else {
            (view.findViewById<View>(R.id.tvMsg) as TextView).visibility = View.GONE
        }
    }
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // This removes this fragment in its own transaction before show adds it. Any exception
            // from either step is printed and swallowed, so the dialog may not appear and the
            // caller is not told.
            manager.beginTransaction().remove(this).commitAllowingStateLoss()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
