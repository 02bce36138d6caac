/*
 * Retrofit declaration of account endpoints under user/ and phone/verification/. Every method
 * returns a Call<ApiResponse2> that sends nothing until it is executed or enqueued, and every
 * reply is parsed into that same wrapper type. POST methods serialise a request object as the body
 * through the configured converter. GET methods pass phone, countryCode and code as query
 * parameters.
 */
package com.welreno.user.http.response;

import com.welreno.user.http.request.BindPhoneRequest;
import com.welreno.user.http.request.InitPhoneRequest;
import com.welreno.user.http.request.PhoneLoginDirectRequest;
import com.welreno.user.http.request.PhoneLoginPwdRequest;
import com.welreno.user.http.request.PhoneLoginSmsRequest;
import com.welreno.user.http.request.ResetPwdRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import app.net.common.ApiResponse2;

/**
 * Every POST except resetPwd takes an ffrom header from the caller, and GETs send none. For
 * getLoginDirect the body already holds an ffrom taken from AppEnvironment, so passing the same
 * channel name keeps the header and the body in step.
 */
public interface AliAuthTokenApi {

    //用户手机绑定提交
    @POST("user/bind_phone")
    Call<ApiResponse2> bindPhone(@Header("ffrom") String channelName, @Body BindPhoneRequest bindPhoneRequest);

    //登陆
    @POST("user/login_direct")
    Call<ApiResponse2> getLoginDirect(@Header("ffrom") String ffrom, @Body PhoneLoginDirectRequest phoneLoginDirectRequest);

    /**
     * 运营商检测
     */
    @GET("user/phone_detection")
    Call<ApiResponse2> getPhoneDetection(@Query("phone") String phone, @Query("countryCode") String countryCode);


    /**
     * 获取配置
     */
    @POST("phone/verification/init")
    Call<ApiResponse2> getVendorConfig(@Header("ffrom") String ffrom, @Body InitPhoneRequest phoneConfig);

    //密码登陆提交
    @POST("user/login_pwd")
    Call<ApiResponse2> loginByPassword(@Header("ffrom") String ffrom, @Body PhoneLoginPwdRequest phoneLoginPwdRequest);

    //短信验证码登陆提交
    @POST("user/login_sms")
    Call<ApiResponse2> loginBySMS(@Header("ffrom") String ffrom, @Body PhoneLoginSmsRequest phoneLoginSmsRequest);

    //重置密码获取验证码
    @GET("user/send_reset_sms")
    Call<ApiResponse2> sendResetSms(@Query("phone") String phone, @Query("countryCode") String countryCode);

    //获取验证码（用于快速登录）
    @GET("user/send_login_sms")
    Call<ApiResponse2> sendLoginSms(@Query("phone") String phone, @Query("countryCode") String countryCode);

    //验证短信验证码
    @GET("user/precheck_reset_sms")
    Call<ApiResponse2> precheckResetSms(@Query("phone") String phone, @Query("countryCode") String countryCode, @Query("code") String code);

    //重置密码提交
    @POST("user/reset_pwd")
    Call<ApiResponse2> resetPwd(@Body ResetPwdRequest resetPwdRequest);

}
