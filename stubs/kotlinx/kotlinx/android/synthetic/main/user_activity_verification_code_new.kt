// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout user_activity_verification_code_new: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.user_activity_verification_code_new

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.welreno.user.widget.PinField.SquarePinField
import com.welreno.user.R

/**
 * Each access runs findViewById again, while the plugin caches each view per Activity.
 */
val Activity.img_reg_back: ImageView
    get() = findViewById(R.id.img_reg_back)

val Activity.login_password: TextView
    get() = findViewById(R.id.login_password)

val Activity.not_get_code: TextView
    get() = findViewById(R.id.not_get_code)

val Activity.tv_countdown_time: TextView
    get() = findViewById(R.id.tv_countdown_time)

val Activity.tv_phone: TextView
    get() = findViewById(R.id.tv_phone)

val Activity.verify_code: SquarePinField
    get() = findViewById(R.id.verify_code)
