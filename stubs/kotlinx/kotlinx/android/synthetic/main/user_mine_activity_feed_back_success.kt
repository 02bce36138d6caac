// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout user_mine_activity_feed_back_success: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.user_mine_activity_feed_back_success

import android.app.Activity
import android.widget.TextView
import com.welreno.user.R

/**
 * Looks the view up on every read, where the plugin caches it.
 */
val Activity.tv_back: TextView
    get() = findViewById(R.id.tv_back)

val Activity.tv_to_main: TextView
    get() = findViewById(R.id.tv_to_main)
