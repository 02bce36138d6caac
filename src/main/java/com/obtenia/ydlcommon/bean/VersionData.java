/*
 * Five public text fields and no logic; being Serializable, a whole object can travel as an Intent
 * or Bundle extra.
 */
package com.obtenia.ydlcommon.bean;

import java.io.Serializable;

/**
 * The newest app version the server offers, shown in the update dialog.
 */
public class VersionData implements Serializable {
    /**
     * Version name, e.g. "2.1.0".
     */
    public String ver;
    /**
     * The heading above content.
     */
    public String title;
    /**
     * What changed, shown under the title.
     */
    public String content;
    /**
     * Address of the APK to download.
     */
    public String installLink;
    /**
     * "1" means the update is forced: the dialog offers no close button.
     */
    public String updateFlag;
}
