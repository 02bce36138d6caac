// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout activity_send_redpacket: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.activity_send_redpacket

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.obtenia.ydlcommon.view.RoundCornerButton
import com.welreno.user.R
import com.welreno.user.mine.view.RedPacketGridView

/**
 * Each access runs findViewById again, while the plugin's synthetic properties cache each view per
 * Activity.
 */
val Activity.rcb_next: RoundCornerButton
    get() = findViewById(R.id.rcb_next)

val Activity.recharge_et: EditText
    get() = findViewById(R.id.recharge_et)

val Activity.recharge_rgv: RedPacketGridView
    get() = findViewById(R.id.recharge_rgv)

val Activity.recharge_thanks_content: EditText
    get() = findViewById(R.id.recharge_thanks_content)

val Activity.recharge_tv: TextView
    get() = findViewById(R.id.recharge_tv)

val Activity.tv_price_hint: TextView
    get() = findViewById(R.id.tv_price_hint)
