/*
 * Builds HTTP request parameters. getCommonParam writes a URL-encoded query string of channel,
 * device, version, time and, when a user is present, their id and token. A CommonParams object is
 * read by reflection into key and value pairs from its public non-null fields. Those pairs then
 * become a plain string map or a sorted map of multipart bodies with optional file parts.
 */
package app.util;

import com.obtenia.ydlcommon.base.BaseApp;
import com.obtenia.ydlcommon.data.http.FormatText;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.net.common.CommonParams;
import common.api.UserInfo2;
import datasource.AppEnvironment;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import app.link.ServiceLocator;
import tools.AppUtils;
import tools.DeviceUtils;

/***
 * get请求参数处理
 */
public class RequestParams {

    /**
     * The result has no leading "?" or "&", so the caller must join it to a URL or other
     * parameters.
     */
    public static String getCommonParam() {
        StringBuffer sb = new StringBuffer();
        // This is null when the user service is absent or returns no user, and then uid and
        // accessToken are left out entirely.
        UserInfo2 userInfo2 = ServiceLocator.getUserModuleService() != null ? ServiceLocator.getUserModuleService().getUser() : null;
        sb.append("ffrom");
        sb.append("=");
        // The osBuild value joins model, system version and app version with commas; each of the
        // values is URL-encoded.
        sb.append(encode(AppEnvironment.INSTANCE.getRam().getChannelName()));
        sb.append("&");
        sb.append("isFromApp");
        sb.append("=");
        sb.append("1");
        sb.append("&");
        sb.append("osBuild");
        sb.append("=");
        sb.append(encode(DeviceUtils.getDeviceModel()));
        sb.append(",");
        sb.append(encode(DeviceUtils.getSystemVersion()));
        sb.append(",");
        sb.append(encode(AppUtils.getVersionName(BaseApp.Companion.getApplication())));
        sb.append("&");
        sb.append("ts");
        sb.append("=");
        // The value is in whole seconds, truncated: 12345678 ms gives 12345.
        sb.append(System.currentTimeMillis() / 1000);
        sb.append("&");
        sb.append("version");
        sb.append("=");
        sb.append(encode(AppUtils.getVersionName(BaseApp.Companion.getApplication())));

        if (null != userInfo2) {
            sb.append("&");
            sb.append("uid");
            sb.append("=");
            sb.append(encode(userInfo2.getUserId()));
            sb.append("&");
            sb.append("accessToken");
            sb.append("=");
            sb.append(encode(userInfo2.getToken()));
        }
        return sb.toString();
    }

    /**
     * String.valueOf turns null into the text "null". UTF-8 is always available, so the fallback
     * that returns the raw text is not reached in practice.
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * A HashMap keeps no order. Keys are the public field names of params.
     */
    public static Map<String, String> getMaps(CommonParams params) {
        Map<String, String> map = new HashMap<String, String>();

        List<FormatText> postList = getPostList(params);

        for (int i = 0, len = postList.size(); i < len; i++) {
            FormatText formatText = postList.get(i);
            map.put(formatText.getmKey(), String.valueOf(formatText.getmValue()));
        }
        return map;
    }

    /**
     * 有参数和文件的Map
     */
    public static Map<String, RequestBody> getFileMaps(CommonParams params, String name, File[] files) {
        // A TreeMap orders the parts by key, so parameters and files are sent sorted and not in
        // field order.
        Map<String, RequestBody> fileMap = new TreeMap<String, RequestBody>();
        List<FormatText> postList = getPostList(params);
        for (int i = 0, len = postList.size(); i < len; i++) {
            FormatText formatText = postList.get(i);
            RequestBody body;
            // Each parameter becomes a text/plain part holding its string value.
            body = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(postList.get(i).getmValue()));
            fileMap.put(formatText.getmKey(), body);
        }

        if (files != null && files.length > 0) {
            // A single file uses name as given, with no index.
            if (files.length == 1) {
                if (files[0] != null) {
                    RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), files[0]);
                    // The key closes the quoted field name and adds a filename attribute. With
                    // name "img" and file a.jpg, a header built as name="<key>" reads name="img";
                    // filename="a.jpg", so the part is sent as a file.
                    fileMap.put(name + "\"; filename=\"" + files[0].getName(), body);
                }
            } else {
                for (int i = 0; i < files.length; i++) {
                    if (files[i] != null) {
                        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), files[i]);
                        // Indexes follow array positions, and null entries are skipped without
                        // renumbering: with files[1] null, the keys are img0 and img2.
                        fileMap.put(name + i + "\"; filename=\"" + files[i].getName(), body);
                    }
                }
            }
        }
        return fileMap;
    }

    /**
     * 有参数和文件的Map
     */
    private static Map<String, RequestBody> getFileMaps(List<FormatText> postList, String name, File[] files) {
        Map<String, RequestBody> fileMap = new TreeMap<String, RequestBody>();
        for (int i = 0, len = postList.size(); i < len; i++) {
            FormatText formatText = postList.get(i);
            RequestBody body;
            body = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(postList.get(i).getmValue()));
            fileMap.put(formatText.getmKey(), body);
        }

        if (files != null && files.length > 0) {
            if (files.length == 1) {
                if (files[0] != null) {
                    RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), files[0]);
                    fileMap.put(name + "\"; filename=\"" + files[0].getName(), body);
                }
            } else {
                for (int i = 0; i < files.length; i++) {
                    if (files[i] != null) {
                        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), files[i]);
                        fileMap.put(name + i + "\"; filename=\"" + files[i].getName(), body);
                    }
                }
            }
        }
        return fileMap;
    }

    public static List<FormatText> getPostList(CommonParams params) {
        List<FormatText> postList = new ArrayList<FormatText>();
        // Only public fields are read, including inherited ones. Reflection does not guarantee
        // their order, and fields holding null are left out.
        Field[] fields = params.getClass().getFields();
        for (Field f : fields) {
            try {
                // The accessibility flag is restored after reading, so the field is left as it was
                // found.
                boolean flag = f.isAccessible();
                f.setAccessible(true);
                Object o = f.get(params);
                if (null != o) {
                    postList.add(new FormatText(f.getName(), String.valueOf(o)));
                }
                f.setAccessible(flag);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return postList;
    }

    /**
     * 获取带参数的Map
     *
     * @param formTextList 参数
     */
    public static Map<String, String> getMaps(List<FormatText> formTextList) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0, len = formTextList.size(); i < len; i++) {
            FormatText formatText = formTextList.get(i);
            map.put(formatText.getmKey(), String.valueOf(formatText.getmValue()));
        }
        return map;
    }
}
