// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout user_activity_focus_layout: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.user_activity_focus_layout

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.welreno.user.R

/**
 * Each access repeats findViewById, while the plugin caches views per Activity.
 */
val Activity.collect_focus_out_btn: TextView
    get() = findViewById(R.id.collect_focus_out_btn)

val Activity.focus_scrollview_ll: LinearLayout
    get() = findViewById(R.id.focus_scrollview_ll)

val Activity.upload_focus_info_btn: TextView
    get() = findViewById(R.id.upload_focus_info_btn)
