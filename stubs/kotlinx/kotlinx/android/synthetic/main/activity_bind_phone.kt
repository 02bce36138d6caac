// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout activity_bind_phone: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.activity_bind_phone

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.obtenia.ydlcommon.view.PhoneEditText
import com.welreno.user.R

/**
 * Each access runs findViewById again, while the plugin's synthetic properties cache each view per
 * Activity.
 */
val Activity.iv_back: ImageView
    get() = findViewById(R.id.iv_back)

val Activity.tv_country_code: TextView
    get() = findViewById(R.id.tv_country_code)

val Activity.iv_del: ImageView
    get() = findViewById(R.id.iv_del)

val Activity.et_phone_number: PhoneEditText
    get() = findViewById(R.id.et_phone_number)

val Activity.et_code: EditText
    get() = findViewById(R.id.et_code)

val Activity.tv_get_code: TextView
    get() = findViewById(R.id.tv_get_code)

val Activity.tv_no_get_code: TextView
    get() = findViewById(R.id.tv_no_get_code)

val Activity.tv_bind: TextView
    get() = findViewById(R.id.tv_bind)
