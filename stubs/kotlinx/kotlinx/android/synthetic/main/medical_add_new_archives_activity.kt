// Stand-in for the Kotlin Android Extensions synthetic views (kotlinx.android.synthetic, gone from Kotlin 2)
// of layout medical_add_new_archives_activity: each property looks its view up by the R.id of the same name.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.medical_add_new_archives_activity

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.zenlevio.welreno.R

/**
 * Each access runs findViewById again, while the plugin's synthetic properties keep each view in a
 * per-Activity cache after the first lookup.
 */
val Activity.iv_back: ImageView
    get() = findViewById(R.id.iv_back)

val Activity.tv_title: TextView
    get() = findViewById(R.id.tv_title)

val Activity.et_name: EditText
    get() = findViewById(R.id.et_name)

val Activity.et_idcard: EditText
    get() = findViewById(R.id.et_idcard)

val Activity.group_merried: RadioGroup
    get() = findViewById(R.id.group_merried)

val Activity.married: RadioButton
    get() = findViewById(R.id.married)

val Activity.unmarried: RadioButton
    get() = findViewById(R.id.unmarried)

val Activity.widowed: RadioButton
    get() = findViewById(R.id.widowed)

val Activity.divorce: RadioButton
    get() = findViewById(R.id.divorce)

val Activity.group_relation: RadioGroup
    get() = findViewById(R.id.group_relation)

val Activity.relation_me: RadioButton
    get() = findViewById(R.id.relation_me)

val Activity.relation_parent: RadioButton
    get() = findViewById(R.id.relation_parent)

val Activity.relation_spouse: RadioButton
    get() = findViewById(R.id.relation_spouse)

val Activity.relation_children: RadioButton
    get() = findViewById(R.id.relation_children)

val Activity.relation_other: RadioButton
    get() = findViewById(R.id.relation_other)

val Activity.add_archives_save: TextView
    get() = findViewById(R.id.add_archives_save)
