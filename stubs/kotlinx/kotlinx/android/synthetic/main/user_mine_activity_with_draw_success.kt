// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout user_mine_activity_with_draw_success: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.user_mine_activity_with_draw_success

import android.app.Activity
import android.widget.TextView
import com.obtenia.ydlcommon.view.RoundCornerButton
import com.welreno.user.R

/**
 * Looks the view up on every read, where the plugin caches it.
 */
val Activity.btn_ensure: RoundCornerButton
    get() = findViewById(R.id.btn_ensure)

val Activity.tv_info: TextView
    get() = findViewById(R.id.tv_info)
