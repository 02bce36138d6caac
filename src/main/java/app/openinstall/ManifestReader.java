/*
 * Reads the app key from the app's own manifest meta-data and yields an empty string when it is
 * absent.
 */
package app.openinstall;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestReader {

    private static Object readMetaData(Context context, String name) {
        try {
            // Looks up this package's ApplicationInfo with GET_META_DATA. A missing package, a
            // missing meta-data bundle or a missing key all give null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null) {
                return bundle.get(name);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    public static String getAppKey(Context context) {
        Object value = readMetaData(context, "com.openinstall.APP_KEY");
        if (value == null) {
            return "";
        }
        try {
            // A value that is not a string, such as one the manifest stores as a number, comes
            // back as its text form.
            return String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }


}
