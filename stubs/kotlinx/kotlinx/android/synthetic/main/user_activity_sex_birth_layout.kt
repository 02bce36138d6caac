// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout user_activity_sex_birth_layout: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.user_activity_sex_birth_layout

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.welreno.user.ui.collect.widget.CustomNumberPicker
import com.welreno.user.R

/**
 * Each access runs findViewById again, while the plugin's synthetic properties keep each view in a
 * per-Activity cache.
 */
val Activity.female_img: ImageView
    get() = findViewById(R.id.female_img)

val Activity.female_rl: RelativeLayout
    get() = findViewById(R.id.female_rl)

val Activity.female_txt: TextView
    get() = findViewById(R.id.female_txt)

val Activity.male_img: ImageView
    get() = findViewById(R.id.male_img)

val Activity.male_rl: RelativeLayout
    get() = findViewById(R.id.male_rl)

val Activity.male_txt: TextView
    get() = findViewById(R.id.male_txt)

val Activity.sex_and_birth_out: TextView
    get() = findViewById(R.id.sex_and_birth_out)

val Activity.sex_and_birth_upload_btn: TextView
    get() = findViewById(R.id.sex_and_birth_upload_btn)

val Activity.user_collect_date_pick: CustomNumberPicker
    get() = findViewById(R.id.user_collect_date_pick)
