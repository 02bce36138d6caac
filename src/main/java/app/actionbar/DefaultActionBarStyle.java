/*
 * Preset style that turns the logo on and fills in drawable ids for the logo and back icon,
 * leaving all other options at their defaults.
 */
package app.actionbar;

import com.welreno.nimbase.R;

public class DefaultActionBarStyle extends ActionBarStyle {
    public DefaultActionBarStyle() {
        logoRes = R.drawable.nim_actionbar_nest_dark_logo;
        backIconRes = R.drawable.nim_actionbar_dark_back_icon;
        showLogo = true;
    }
}
