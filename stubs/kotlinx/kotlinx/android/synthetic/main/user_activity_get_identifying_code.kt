// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout user_activity_get_identifying_code: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.user_activity_get_identifying_code

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.obtenia.ydlcommon.view.RoundCornerButton
import com.obtenia.ydlcommon.view.TitleBar
import com.welreno.user.R

/**
 * Each access runs findViewById again, while the plugin's synthetic properties cache each view per
 * Activity.
 */
val Activity.tv_get_code: TextView
    get() = findViewById(R.id.tv_get_code)

val Activity.et_code: EditText
    get() = findViewById(R.id.et_code)

val Activity.lin_login_pass: LinearLayout
    get() = findViewById(R.id.lin_login_pass)

val Activity.text_pass_tip: TextView
    get() = findViewById(R.id.text_pass_tip)

val Activity.tb_title: TitleBar
    get() = findViewById(R.id.tb_title)

val Activity.rcb_submit: RoundCornerButton
    get() = findViewById(R.id.rcb_submit)

val Activity.tv_phone: TextView
    get() = findViewById(R.id.tv_phone)
