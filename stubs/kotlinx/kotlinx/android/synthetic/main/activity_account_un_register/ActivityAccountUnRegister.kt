// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout activity_account_un_register: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.activity_account_un_register

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.zenlevio.welreno.R

/**
 * Each access repeats findViewById, while the plugin caches views per Activity.
 */
val Activity.web_view: WebView
    get() = findViewById(R.id.web_view)

val Activity.tv_unregister: TextView
    get() = findViewById(R.id.tv_unregister)
