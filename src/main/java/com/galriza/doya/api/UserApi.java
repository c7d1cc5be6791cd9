package com.galriza.doya.api;

import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.BaseBean;
import com.galriza.doya.beans.MemberInfo;
import com.galriza.doya.beans.Messages;
import com.galriza.doya.beans.Status;
import com.galriza.doya.beans.UserCount;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.HistoryBean;
import com.teltator.common.beans.User;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Account and member calls. The session is a cookie set by login and kept by RetrofitService.
 */
public interface UserApi {

    /**
     * @param password lower-case hex MD5 of the password
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<ApiResponse<User>> login(@Field("phone") String phone, @Field("password") String password);

    @FormUrlEncoded
    @POST("user/login/third")
    Observable<ApiResponse<User>> thirdLogin(@FieldMap Map<String, String> params);

    @GET("user/member/info")
    Observable<BaseBean<MemberInfo>> getMemberInfo();

    @FormUrlEncoded
    @POST("user/info")
    Observable<ApiResponse<Status>> postUserInfo(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("user/logout")
    Observable<ApiResponse<Status>> loginout(@FieldMap Map<String, String> params);

    /**
     * @param timeStamp seconds; only messages newer than it come back
     */
    @GET("user/messages")
    Observable<ApiResponse<Messages>> getALLMessage(@Query("time") long timeStamp);

    @GET("user/count")
    Observable<BaseBean<UserCount>> getUserInfoCount();

    @FormUrlEncoded
    @POST("user/share")
    Observable<ApiResponse<Status>> shareSuccessCallback(@Field("type") int shareIntegralType, @Field("platform") String platform);

    /**
     * @param type "register" or "findpsd"
     */
    @FormUrlEncoded
    @POST("user/sms")
    Observable<ApiResponse<Status>> sendSmsCode(@Field("phone") String phone, @Field("type") String type);

    /**
     * Registers and logs in; register_status is "success" then, error_msg tells why not otherwise.
     * The password is an MD5 as for login.
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<ApiResponse<User>> register(@Field("phone") String phone, @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST("user/password/find")
    Observable<ApiResponse<Status>> findPassword(@Field("phone") String phone, @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST("user/password/modify")
    Observable<ApiResponse<Status>> modifyPassword(@Field("old_password") String oldPassword, @Field("password") String password);

    /**
     * Params: page.
     */
    @GET("user/history")
    Observable<ApiResponseV2<HistoryBean>> getViewHistory(@QueryMap Map<String, Object> params);

    /**
     * @param id the goods
     */
    @FormUrlEncoded
    @POST("user/history/delete")
    Observable<ApiResponseV2<Object>> deleteViewHistory(@Field("id") int id);

    /**
     * Raw map sent as a JSON body: one caller passes a raw HashMap, and a raw map is the only form
     * Retrofit takes that keeps the typed result for it.
     */
    @POST("user/coupon/new")
    Observable<ApiResponseV2<Object>> getNewUserCoupon(@Body Map params);
}
