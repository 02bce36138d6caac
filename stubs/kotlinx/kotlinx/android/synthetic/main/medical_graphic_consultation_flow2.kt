// Stand-in for the Kotlin Android Extensions synthetic views (kotlinx.android.synthetic, gone from Kotlin 2)
// of layout medical_graphic_consultation_flow2: each property looks its view up by the R.id of the same name.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.medical_graphic_consultation_flow2

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlevio.welreno.R

/**
 * Each access runs findViewById again, while the plugin's synthetic properties keep each view in a
 * per-Activity cache after the first lookup.
 */
val Activity.toolbar: RelativeLayout
    get() = findViewById(R.id.toolbar)

val Activity.iv_back_flow2: ImageView
    get() = findViewById(R.id.iv_back_flow2)

val Activity.informed_consent_text: TextView
    get() = findViewById(R.id.informed_consent_text)

val Activity.rv_people_list: RecyclerView
    get() = findViewById(R.id.rv_people_list)

val Activity.empty: LinearLayout
    get() = findViewById(R.id.empty)

val Activity.radio_first_mit: RadioGroup
    get() = findViewById(R.id.radio_first_mit)

val Activity.yes: RadioButton
    get() = findViewById(R.id.yes)

val Activity.no: RadioButton
    get() = findViewById(R.id.no)

val Activity.input_first_mit: EditText
    get() = findViewById(R.id.input_first_mit)

val Activity.text_service: TextView
    get() = findViewById(R.id.text_service)
