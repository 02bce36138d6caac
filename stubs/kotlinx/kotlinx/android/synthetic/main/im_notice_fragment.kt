// Stand-in for the Kotlin Android Extensions synthetic views (kotlinx.android.synthetic, gone from Kotlin 2)
// of layout im_notice_fragment: each property looks its view up by the R.id of the same name.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.im_notice_fragment

import androidx.fragment.app.Fragment
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.welreno.im.ui.page.widget.ChatUnusualView
import com.zenlevio.welreno.R

/**
 * requireView() throws when there is no view, where the plugin's lookup gives null.
 */
val Fragment.notice_recyclerview: XRecyclerView
    get() = requireView().findViewById(R.id.notice_recyclerview)

val Fragment.ll_notice_unusual_view: ChatUnusualView
    get() = requireView().findViewById(R.id.ll_notice_unusual_view)
