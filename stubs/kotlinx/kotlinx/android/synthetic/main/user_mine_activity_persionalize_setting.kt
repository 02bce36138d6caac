// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout user_mine_activity_persionalize_setting: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.user_mine_activity_persionalize_setting

import android.app.Activity
import android.widget.ImageView
import android.widget.ToggleButton
import com.welreno.user.R

/**
 * Looks the view up on every read, where the plugin caches it.
 */
val Activity.iv_back: ImageView
    get() = findViewById(R.id.iv_back)

val Activity.tb_check: ToggleButton
    get() = findViewById(R.id.tb_check)
