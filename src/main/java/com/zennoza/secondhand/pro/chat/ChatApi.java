/*
 * A Retrofit interface for chat endpoints: IM credentials, the paged conversation list, the
 * realtor card, push device binding, messages per peer and per system channel, marking a chat
 * read, and deleting one. Each call returns an RxJava 1 Observable. Relative paths resolve against
 * the engine's base URL, while the leading slash in getRealtor's path makes it resolve from the
 * host root.
 */
package com.zennoza.secondhand.pro.chat;

import com.zennoza.secondhand.pro.im.model.DTO.BrokerCardDTO;
import com.zennoza.secondhand.pro.im.model.DTO.ChatListDTO;
import com.zennoza.secondhand.pro.im.model.DTO.MessageListDTO;
import com.zennoza.secondhand.pro.im.model.LoginModel;
import com.zennoza.secondhand.pro.push.BindPushResult;
import com.sohu.focus.live.kernal.http.HttpResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ChatApi {
    @GET("api/v1/messages/txyauth")
    Observable<LoginModel> getTxyAuth();

    @GET("api/v1/chatlist")
    Observable<ChatListDTO> getChatList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                    @Query("cid") String cid);

    @GET("/appapi/getRealtor")
    Observable<BrokerCardDTO> getRealtor(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("admin/api/bindDevice")
    Observable<BindPushResult> bindDevice(@Field("deviceToken") String deviceToken, @Field("deviceType") int deviceType);

    /**
     * mid together with pageNo pages through messages; Retrofit leaves a null mid out of the URL.
     */
    @GET("api/v1/messages")
    Observable<MessageListDTO> getMessages(@Query("toUid") String toUid, @Query("pageNo") int pageNo,
                                                    @Query("pageSize") int pageSize, @Query("mid") String mid);

    @POST("api/v1/chatlist/allread")
    Observable<HttpResult> markChatRead(@Query("toUid") String toUid);

    @GET("api/v1/chatlist/delete")
    Observable<HttpResult> deleteChat(@Query("id") String id);

    @GET("api/v1/messages/system")
    Observable<MessageListDTO> getSystemMessages(@Query("channel") String channel, @Query("pageNo") int pageNo,
                                                    @Query("pageSize") int pageSize, @Query("mid") String mid);
}
