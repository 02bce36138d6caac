/*
 * Supplies a DoraemonItem entry that opens FlutterProxySettingActivity when clicked, with its own
 * icon and name resources.
 */
package app.doraemon

import android.content.Context
import android.content.Intent
import com.zenlevio.welreno.R
import com.jalvitra.welreno.functions.doraemon.toolsPage.FlutterProxySettingActivity
import kit.DoraemonItem

class FlutterProxySettingItem : DoraemonItem {

    override fun onClick(context: Context) {
        // The new-task flag is needed because the passed Context may not be an Activity; otherwise
        // Android rejects the launch.
        context.startActivity(Intent(context, FlutterProxySettingActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    override fun onInstall(context: Context) {
    }

    /**
     * Returns the same sort value, 1, as EnvironmentSettingItem.
     */
    override fun getSort(): Int {
        return 1
    }

    override fun getIcon(): Int {
        return R.drawable.flutter_proxy_kit
    }

    override fun getName(): Int {
        return R.string.doraemon_flutter_proxy_title
    }

}
