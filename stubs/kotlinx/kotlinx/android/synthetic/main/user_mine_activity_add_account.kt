// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout user_mine_activity_add_account: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.user_mine_activity_add_account

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.obtenia.ydlcommon.view.widgets.TopTabSelectLayout
import com.welreno.user.R

/**
 * Looks the view up on every read, where the plugin caches it.
 */
val Activity.top_layout: TopTabSelectLayout
    get() = findViewById(R.id.top_layout)

val Activity.viewpager: ViewPager
    get() = findViewById(R.id.viewpager)
