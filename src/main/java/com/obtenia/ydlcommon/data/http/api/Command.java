/*
 * Field names double as form keys, so renaming a public field changes what the server receives.
 */
package com.obtenia.ydlcommon.data.http.api;

import app.net.common.CommonParams;

/**
 * Request bodies for NetworkApi: each nested class is one call, its public fields (with the common
 * ones of CommonParams) are the form fields sent.
 */
public class Command {

    /**
     * A failed login/register call reported to the server (uc/log), like LogParam: os_type 2 is Android.
     */
    public static class upLoadLoginStatus extends CommonParams {
        public String apiurl;
        public int errorCode;
        public String errorMsg;
        /**
         * The constructor leaves it alone, so it stays 2 unless changed afterwards.
         */
        public int os_type = 2;

        /**
         * All three values are stored as given, nulls included.
         */
        public upLoadLoginStatus(String apiurl, int errorCode, String errorMsg) {
            this.apiurl = apiurl;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Asks whether a newer app version is out (site/cmd), like AppUpdateParam.
     */
    public static class APPWillUp extends CommonParams {
        /**
         * Unlike os_type above, the caller chooses this value.
         */
        public int ostype;

        public APPWillUp(int ostype) {
            this.ostype = ostype;
        }
    }
}
