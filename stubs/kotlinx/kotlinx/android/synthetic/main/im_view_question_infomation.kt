// Stand-in for the Kotlin Android Extensions synthetic views (kotlinx.android.synthetic, gone from Kotlin 2)
// of layout im_view_question_infomation: each property looks its view up by the R.id of the same name.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.im_view_question_infomation

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlevio.welreno.R

/**
 * Each access runs findViewById again, while the plugin's synthetic properties keep each view in a
 * per-Activity cache after the first lookup.
 */
val Activity.cl_input: View
    get() = findViewById(R.id.cl_input)

val Activity.et_input_problem: EditText
    get() = findViewById(R.id.et_input_problem)

val Activity.hsv_problem_tips: HorizontalScrollView
    get() = findViewById(R.id.hsv_problem_tips)

val Activity.left_back_btn: View
    get() = findViewById(R.id.left_back_btn)

val Activity.recycle: RecyclerView
    get() = findViewById(R.id.recycle)

val Activity.tv_cur_problem: TextView
    get() = findViewById(R.id.tv_cur_problem)

val Activity.tv_duration: TextView
    get() = findViewById(R.id.tv_duration)

val Activity.tv_finish: TextView
    get() = findViewById(R.id.tv_finish)

val Activity.tv_problem: TextView
    get() = findViewById(R.id.tv_problem)

val Activity.tv_problem_impact: TextView
    get() = findViewById(R.id.tv_problem_impact)

val Activity.tv_send: TextView
    get() = findViewById(R.id.tv_send)

val Activity.tv_skip: TextView
    get() = findViewById(R.id.tv_skip)
