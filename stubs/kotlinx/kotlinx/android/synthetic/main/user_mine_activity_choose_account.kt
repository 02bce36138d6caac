// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout user_mine_activity_choose_account: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.user_mine_activity_choose_account

import android.app.Activity
import android.widget.ListView
import android.widget.TextView
import com.obtenia.ydlcommon.view.TitleBar
import com.welreno.user.R

/**
 * Looks the view up on every read, where the plugin caches it.
 */
val Activity.btn_add: TextView
    get() = findViewById(R.id.btn_add)

val Activity.lv_content: ListView
    get() = findViewById(R.id.lv_content)

val Activity.title_bar: TitleBar
    get() = findViewById(R.id.title_bar)
