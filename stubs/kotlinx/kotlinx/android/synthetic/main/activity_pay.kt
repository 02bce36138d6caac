// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout activity_pay: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.activity_pay

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obtenia.ydlcommon.view.RoundCornerButton
import com.welreno.ydl_pay.R

/**
 * Each access runs findViewById again, while the plugin's synthetic properties keep each view in a
 * per-Activity cache after the first lookup.
 */
val Activity.iv_alipay: ImageView
    get() = findViewById(R.id.iv_alipay)

val Activity.iv_wechat: ImageView
    get() = findViewById(R.id.iv_wechat)

val Activity.ll_Balance: LinearLayout
    get() = findViewById(R.id.ll_Balance)

val Activity.ll_alipay: LinearLayout
    get() = findViewById(R.id.ll_alipay)

val Activity.ll_kefu: LinearLayout
    get() = findViewById(R.id.ll_kefu)

val Activity.ll_redPacket: LinearLayout
    get() = findViewById(R.id.ll_redPacket)

val Activity.ll_select_pay: LinearLayout
    get() = findViewById(R.id.ll_select_pay)

val Activity.ll_wechat: LinearLayout
    get() = findViewById(R.id.ll_wechat)

val Activity.rcb_pay: RoundCornerButton
    get() = findViewById(R.id.rcb_pay)

val Activity.rl_RestPay: RelativeLayout
    get() = findViewById(R.id.rl_RestPay)

val Activity.tvBalanceTitle: TextView
    get() = findViewById(R.id.tvBalanceTitle)

val Activity.tvRedPacketMoney: TextView
    get() = findViewById(R.id.tvRedPacketMoney)

val Activity.tvRedPacketMore: TextView
    get() = findViewById(R.id.tvRedPacketMore)

val Activity.tvRestPay: TextView
    get() = findViewById(R.id.tvRestPay)

val Activity.tvType: TextView
    get() = findViewById(R.id.tvType)

val Activity.tvTypeMoney: TextView
    get() = findViewById(R.id.tvTypeMoney)

val Activity.tvUseBalance: TextView
    get() = findViewById(R.id.tvUseBalance)

val Activity.tv_hint_content: TextView
    get() = findViewById(R.id.tv_hint_content)

val Activity.tv_hint_title: TextView
    get() = findViewById(R.id.tv_hint_title)

val Activity.v_balanceTop: View
    get() = findViewById(R.id.v_balanceTop)

val Activity.v_redPacketAndBalance: View
    get() = findViewById(R.id.v_redPacketAndBalance)
