// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout user_mine_activity_edit_account: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.user_mine_activity_edit_account

import android.app.Activity
import android.widget.EditText
import com.obtenia.ydlcommon.view.RoundCornerButton
import com.welreno.user.R

/**
 * Looks the view up on every read, where the plugin caches it.
 */
val Activity.btn_ensure: RoundCornerButton
    get() = findViewById(R.id.btn_ensure)

val Activity.et_account: EditText
    get() = findViewById(R.id.et_account)

val Activity.et_name: EditText
    get() = findViewById(R.id.et_name)
