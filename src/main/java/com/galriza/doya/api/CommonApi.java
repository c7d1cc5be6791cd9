package com.galriza.doya.api;

import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.HomeHeadData;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CommonApi {

    @GET("common/home/head")
    Observable<ApiResponseV2<List<HomeHeadData>>> getHomepageHeadData(@Query("batch") String batch);

    /**
     * @param fid the folder the images go to, e.g. "avatar"
     */
    @GET("common/upload/token")
    Observable<ApiResponseV2<String>> getUploadToken(@Query("fid") String fid);

    /**
     * @param file the image, as part "file"; data is its url
     */
    @Multipart
    @POST("common/upload")
    Observable<ApiResponseV2<String>> uploadImage(@Query("token") String token, @Part MultipartBody.Part file);
}
