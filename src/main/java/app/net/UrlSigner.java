/*
 * Rewrites a URL so its query carries the app's common parameters plus an MD5 signature. getSuffix
 * keeps the part before the query, merges the parameters of url and mUrl through getUrlParams, and
 * hands them as parallel key and value arrays to getSuffixNoButOther. That method drops any
 * caller-supplied reserved keys, adds user id, token, version, app flag, channel and timestamp,
 * then appends the signature. The result is the base URL followed by a freshly built query.
 */
package app.net;

import android.text.TextUtils;

import com.obtenia.ydlcommon.base.BaseApp;
import com.obtenia.ydlcommon.modular.IPlatformUserModuleService;

import app.link.ServiceLocator;
import common.api.UserInfo2;
import datasource.AppEnvironment;
import tools.AppUtils;
import app.net.common.EncryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class UrlSigner {

    public static String getSuffix(String url, String mUrl) {
        String suffix;
        String ufrontSuffix = "";
        // Everything before the first '?' is kept as the base; a URL with no '?' is kept whole.
        ufrontSuffix = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
        Map<String, String> params = UrlSigner.getUrlParams(url);
        if (!TextUtils.isEmpty(mUrl)) {
            Map<String, String> params1 = UrlSigner.getUrlParams(mUrl);
            if (params1 != null && params1.size() != 0) {
                // mUrl is merged second, so its values win on shared keys: url "a?x=1" with mUrl
                // "b?x=2" gives x=2.
                params.putAll(params1);
            }
        }

        // Parallel arrays: key[i] always pairs with value[i].
        String[] key = new String[params.size()];
        String[] value = new String[params.size()];
        Iterator it = params.keySet().iterator();
        int mi = 0;
        while (it.hasNext()) {
            key[mi] = (String) it.next();
            value[mi] = params.get(key[mi]);
            mi++;
        }
        suffix = getSuffixNoButOther(key, value);
        return ufrontSuffix + suffix;
    }

    private static String getSuffixNoButOther(String[] key, String[] value) {
        String unixtime = System.currentTimeMillis() / 1000 + "";
        // A TreeMap keeps keys sorted, so the signed text has a fixed order for any input order.
        TreeMap hashMap = new TreeMap<String, String>();
        if (key != null) {
            for (int i = 0; i < key.length; i++) {
                hashMap.put(key[i], value[i]);
            }
        }

        // Caller-supplied reserved keys are discarded so only the values set below are signed and
        // sent; removing sign keeps an old signature out of the new hash.
        hashMap.remove("sign");
        hashMap.remove("uid");
        hashMap.remove("accessToken");
        hashMap.remove("v");
        hashMap.remove("isFromApp");
        hashMap.remove("ffrom");
        hashMap.remove("ts");

        // uid and accessToken are added only when a user module service exists and returns a user;
        // otherwise they are absent from both query and hash.
        UserInfo2 user = ServiceLocator.instance.getUserModuleService() != null ? ServiceLocator.instance.getUserModuleService().getUser() : null;
        if (user != null) {
            hashMap.put("uid", user.getUserId());
            hashMap.put("accessToken", user.getToken());
        }
        String currentVersion = AppUtils.getVersionName(BaseApp.Companion.getInstance());
        hashMap.put("v", currentVersion);
        hashMap.put("isFromApp", "1");
        String channel = AppEnvironment.INSTANCE.getRam().getChannelName();
        hashMap.put("ffrom", channel);
        hashMap.put("ts", unixtime);
        // Descending key order, e.g. v, uid, ts, isFromApp, ffrom, accessToken, so parameters
        // appear in reverse sorted order.
        Set set = hashMap.descendingKeySet();
        Iterator iterators = set.iterator();

        // after becomes the sent query and keeps its trailing '&' for the sign pair; before is the
        // text that gets hashed.
        StringBuilder after = new StringBuilder();
        StringBuilder before = new StringBuilder();
        while (iterators.hasNext()) {
            String k = (String) iterators.next();
            after.append(k);
            after.append("=");
            after.append(hashMap.get(k));
            after.append("&");
            before.append(k);
            before.append("=");
            before.append(hashMap.get(k));
            before.append("&");
        }
        // The map always holds at least v, isFromApp, ffrom and ts, so before is never empty and
        // its last character is always the '&' removed here.
        int length = before.length();
        before.deleteCharAt(length - 1);
        // This constant is appended to the hashed text only and is never sent in the URL.
        before.append("SIGN_SALT_PLACEHOLDER");
        after.append("sign=" + EncryptUtils.encryptMD5ToString(before.toString()));
        String prefix = "?";
        return prefix + after.toString();
    }

    /**
     * 将URL请求参数转换成Map
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Returns an empty map, never null, for null, blank, no '?' and no '&', or a trailing
            // '?'; getSuffix relies on a non-null map.
            if(url == null || url.trim().equals("") || (!url.contains("?") && !url.contains("&")) || url.endsWith("?")){
                return map;
            }
            // Only text after the last '?' is parsed, so "a?b?x=1" yields x=1; without any '?' the
            // whole string is parsed.
            url = url.substring(url.lastIndexOf("?") + 1, url.length());
            String[] params = url.split("&");
            for (String param : params) {
                // A piece without '=' maps to an empty value, anything after a second '=' is
                // dropped ("a=b=c" gives a=b), and a later duplicate key overwrites an earlier
                // one.
                String[] p = param.split("=");
                if (p.length > 1) {
                    map.put(p[0], p[1]);
                }else{
                    map.put(p[0], "");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }
}
