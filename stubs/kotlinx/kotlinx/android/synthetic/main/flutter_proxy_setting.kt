// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic, gone from Kotlin 2) of
// layout flutter_proxy_setting: each property is a findViewById of the R.id of that name.
package kotlinx.android.synthetic.main.flutter_proxy_setting

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zenlevio.welreno.R

/**
 * Each access repeats findViewById, while the plugin caches views per Activity.
 */
val Activity.flutter_proxy_ip: TextView
    get() = findViewById(R.id.flutter_proxy_ip)

val Activity.ip_edit: EditText
    get() = findViewById(R.id.ip_edit)

val Activity.ip_change: View
    get() = findViewById(R.id.ip_change)

val Activity.ip_back: View
    get() = findViewById(R.id.ip_back)
