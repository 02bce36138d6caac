/*
 * A Retrofit interface for configuration, gateway URL, risk key, tracking-data and logging
 * requests. Each method returns an RxJava Observable, and the request runs when that Observable is
 * subscribed. The form-encoded methods send their map as form fields, while the others send a body
 * or none.
 */
package com.obtenia.ydlcommon.data.http.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import app.config5.AppInfo;
import app.config5.AppWillUpInfo;
import app.config5.BaseUrlBean;
import app.config5.JavaGlobalInfo;

import app.net.common.ApiResponse;
import app.net.common.ApiResponse2;

public interface NetApiStore {

    @GET("config/socket-config")
    @Headers("Domain-Name:JAVA_BASE_URL")
    Observable<ApiResponse<JavaGlobalInfo>> getJavaGlobalInfo();

    /**
     * The map is serialized by the Retrofit converter, and the fixed Content-type header declares
     * it as UTF-8 JSON.
     */
    @Headers({"Domain-Name:YDL_DOMAIN_JAVA_URL", "userPort:1", "Content-type:application/json;charset=UTF-8"})
    @POST("api/client/login/v1/get_gateway_base_url")
    Observable<ApiResponse<BaseUrlBean>> getBaseUrl(@Body Map<String, Object> params);

    @Headers("Domain-Name:YDL_DOMAIN_JAVA_URL")
    @GET("risk/key/info")
    Observable<ApiResponse<AppInfo>> getDynamicToken();


    /**
     * The RequestBody is sent as is, so the caller chooses its media type and content.
     */
    @POST("data/bigdata/maidian/writeMaiDianData")
    @Headers("Domain-Name:JAVA_BASE_URL")
    Observable<ApiResponse<String>> actionDataCount(@Body RequestBody realBody);


    // 将上层的登录注册  异常记录  上传服务器
    @FormUrlEncoded
    @POST("uc/log")
    Observable<ApiResponse2> upLoadLoginStatus(@FieldMap Map<String, String> params);

    /**
     * Each map entry becomes one form field; the response comes in the ApiResponse2 envelope with
     * an AppWillUpInfo payload.
     */
    @FormUrlEncoded
    @POST("site/cmd")
    Observable<ApiResponse2<AppWillUpInfo>> appWillUp(@FieldMap Map<String, String> params);
}
