package com.prinelio.base_code.net;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DynamicApiService {

    /**
     *
     * @Query 或QueryMap
     * 这个参数拼接在 url 链接的后面，用于 GET 请求拼接的参数。@Query 一般结合 GET 请求使用
     *
     * @Field 或 FieldMap
     * 参数拼接在 Body 中，如果没有被 @FormUrlEncoded 和 @Multipart 注解的话，是需要将参数上传到 json 对象中再序列化成 json 字符串的
     * @param url
     * @return
     */
    @GET
    Observable<ResponseBody> getDynamicData(@Url String url);

}
