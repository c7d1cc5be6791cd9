/*
 * Declares the Retrofit calls for messaging: a token, paged lists of notification and order
 * messages, and reading and posting chat messages for a biz value. Each returns an Observable of
 * ApiResponseV2, so a request runs only when subscribed. The chat POST sends biz and content as
 * form fields.
 */
package com.galriza.doya.api;

import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.ChatMsg;
import com.galriza.doya.beans.beanv2.MsgToken;
import com.galriza.doya.beans.beanv2.NotifyMsg;
import com.galriza.doya.beans.beanv2.OrderMsgEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MessageApi {

    @GET("message/token")
    Observable<ApiResponseV2<MsgToken>> getMessageToken();

    /**
     * Params: page. One row per message type: its latest message and unread count.
     */
    @GET("message/notify")
    Observable<ApiResponseV2<List<NotifyMsg>>> getNotifyMsgList(@QueryMap Map<String, Object> params);

    /**
     * Params: page.
     */
    @GET("message/order")
    Observable<ApiResponseV2<List<OrderMsgEntity>>> getOrderMsgList(@QueryMap Map<String, Object> params);

    /**
     * Takes no page; the result comes back as one list for the given biz.
     */
    @GET("message/chat")
    Observable<ApiResponseV2<List<ChatMsg>>> getChatMessages(@Query("biz") int biz);

    /**
     * Answers the message as stored.
     */
    @FormUrlEncoded
    @POST("message/chat")
    Observable<ApiResponseV2<ChatMsg>> sendChatMessage(@Field("biz") int biz, @Field("content") String content);
}
