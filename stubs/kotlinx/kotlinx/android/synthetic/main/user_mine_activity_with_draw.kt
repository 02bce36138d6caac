// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout user_mine_activity_with_draw: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.user_mine_activity_with_draw

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obtenia.ydlcommon.view.RoundCornerButton
import com.welreno.user.R

/**
 * Looks the view up on every read, where the plugin's properties cache each view per activity.
 */
val Activity.account_icon: ImageView
    get() = findViewById(R.id.account_icon)

val Activity.btn_ensure: RoundCornerButton
    get() = findViewById(R.id.btn_ensure)

val Activity.et_code: EditText
    get() = findViewById(R.id.et_code)

val Activity.et_money: EditText
    get() = findViewById(R.id.et_money)

val Activity.ll_choose: LinearLayout
    get() = findViewById(R.id.ll_choose)

val Activity.tv_account_name: TextView
    get() = findViewById(R.id.tv_account_name)

val Activity.tv_account_num: TextView
    get() = findViewById(R.id.tv_account_num)

val Activity.tv_all: TextView
    get() = findViewById(R.id.tv_all)

val Activity.tv_get_code: TextView
    get() = findViewById(R.id.tv_get_code)

val Activity.tv_max_money: TextView
    get() = findViewById(R.id.tv_max_money)

val Activity.tv_remark: TextView
    get() = findViewById(R.id.tv_remark)

val Activity.tv_warn: TextView
    get() = findViewById(R.id.tv_warn)
