/*
 * Mutable set of action bar options, read and written through public fields; the no-argument
 * constructor leaves every flag false, every resource id 0 and every string null.
 */
package app.actionbar;

public class ActionBarStyle {
    public boolean showTitle;
    public boolean showSearch;
    public int titleRes;
    public String title;
    public String subtitle;
    public boolean showLogo;
    public int logoRes;
    public int backIconRes;
    public String searchHint;

    public ActionBarStyle() {
    }

    /**
     * Sets only the two visibility flags and the hint; titles, subtitle, logo and back icon keep
     * those defaults.
     */
    public ActionBarStyle(boolean showTitle, boolean showSearch, String searchHint) {
        this.showTitle = showTitle;
        this.showSearch = showSearch;
        this.searchHint = searchHint;
    }
}
