/*
 * Static entry points that each obtain the NetApiStore service from HttpUtils.instance and return
 * the Observable of its matching call. The parameterless calls and getBaseUrl forward to the
 * service directly. The login-status and app-update calls first flatten a Command into a list of
 * FormatText fields with RequestParams, then turn that list into a map. actionDataCount instead
 * sends its report as a JSON body. No state is kept between calls, since a new service object is
 * requested from HttpUtils each time.
 */
package app.api;

import com.google.gson.Gson;
import com.obtenia.ydlcommon.data.http.FormatText;
import com.obtenia.ydlcommon.data.http.api.Command;
import com.obtenia.ydlcommon.data.http.api.NetApiStore;

import io.reactivex.Observable;

import app.util.RequestParams;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import http.HttpUtils;

import app.config5.AppWillUpInfo;
import app.config5.JavaGlobalInfo;

import app.net.common.ApiResponse;
import app.net.common.ApiResponse2;

import app.config5.BaseUrlBean;
import app.config5.AppInfo;
import app.conversion.ReportParams;

public class NetworkApi {

    public static Observable<ApiResponse<JavaGlobalInfo>> getJavaGlobalInfo() {
        return HttpUtils.instance.create(NetApiStore.class).getJavaGlobalInfo();
    }

    public static Observable<ApiResponse<BaseUrlBean>> getBaseUrl(Map<String, Object> params) {
        // The caller's map goes through as is, so its keys and values alone make up the request
        // parameters.
        return HttpUtils.instance.create(NetApiStore.class).getBaseUrl(params);
    }


    public static Observable<ApiResponse<AppInfo>> getDynamicToken() {
        return HttpUtils.instance.create(NetApiStore.class).getDynamicToken();
    }

    /**
     * <b>@描述：上传登入状态</b> <br>
     */
    public static Observable<ApiResponse2> upLoadLoginStatus(Command.upLoadLoginStatus command) {
        // 获取请求参数列表
        List<FormatText> postList = RequestParams.getPostList(command);
        // 进行网络请求
        return HttpUtils.instance.create(NetApiStore.class).upLoadLoginStatus(RequestParams.getMaps(postList));
    }

    /**
     * <b>@描述：app更新</b> <br>
     */
    public static Observable<ApiResponse2<AppWillUpInfo>> appWillUp(Command.APPWillUp command) {
        // 获取请求参数列表
        List<FormatText> postList = RequestParams.getPostList(command);
        // 进行网络请求
        return HttpUtils.instance.create(NetApiStore.class).appWillUp(RequestParams.getMaps(postList));
    }

    public static Observable<ApiResponse<String>> actionDataCount(ReportParams params) {
        // Gson serializes every non-null field of ReportParams into one JSON object, sent with a
        // UTF-8 JSON content type rather than as form fields, so the service receives the whole
        // report as a single body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return HttpUtils.instance.create(NetApiStore.class).actionDataCount(body);
    }


}
