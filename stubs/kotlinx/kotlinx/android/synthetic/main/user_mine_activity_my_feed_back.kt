// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout user_mine_activity_my_feed_back: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.user_mine_activity_my_feed_back

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.obtenia.ydlcommon.view.TitleBar
import com.welreno.user.R

/**
 * Looks the view up on every read, where the plugin's properties cache each view per activity.
 */
val Activity.iv_head: ImageView
    get() = findViewById(R.id.iv_head)

val Activity.iv_image: ImageView
    get() = findViewById(R.id.iv_image)

val Activity.iv_line: ImageView
    get() = findViewById(R.id.iv_line)

val Activity.rl_content: RelativeLayout
    get() = findViewById(R.id.rl_content)

val Activity.rl_root_view: RelativeLayout
    get() = findViewById(R.id.rl_root_view)

val Activity.tb_title: TitleBar
    get() = findViewById(R.id.tb_title)

val Activity.tv_content: TextView
    get() = findViewById(R.id.tv_content)

val Activity.tv_creat_time: TextView
    get() = findViewById(R.id.tv_creat_time)

val Activity.tv_finish_time: TextView
    get() = findViewById(R.id.tv_finish_time)

val Activity.tv_name: TextView
    get() = findViewById(R.id.tv_name)

val Activity.tv_result: TextView
    get() = findViewById(R.id.tv_result)
