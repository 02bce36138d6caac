// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout user_mine_fragment_add_ali_account: each property is a findViewById of the R.id of that name in the fragment's view.
package kotlinx.android.synthetic.main.user_mine_fragment_add_ali_account

import android.widget.EditText
import androidx.fragment.app.Fragment
import com.obtenia.ydlcommon.view.RoundCornerButton
import com.welreno.user.R

/**
 * Throws when the fragment has no view yet, where the plugin's property gives null.
 */
val Fragment.btn_ensure: RoundCornerButton
    get() = view!!.findViewById(R.id.btn_ensure)

val Fragment.et_account: EditText
    get() = view!!.findViewById(R.id.et_account)

val Fragment.et_name: EditText
    get() = view!!.findViewById(R.id.et_name)
