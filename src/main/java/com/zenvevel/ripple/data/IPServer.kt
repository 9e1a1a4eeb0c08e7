/*
 * Declares the Retrofit HTTP API, where each call is built from query parameters or a form map and
 * most replies arrive parsed into bean types through RxJava Observables. Paths begin with a slash,
 * so Retrofit resolves them from the host root of the base URL.
 */
package com.zenvevel.ripple.data

import com.zenvevel.ripple.bean.HomeDataBeanF
import com.zenvevel.ripple.bean.RingListBean
import com.zenvevel.ripple.bean.WallpaperlistBeanF
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface IPServer {

    @GET("/ringtones/index/")
    fun getRingListData(@Query("type") type: Int,
                        @Query("count") count: Int,
                        @Query("page") page: Int,
                        @Query("version") version: String,
                        @Query("platform") platform: Int,
                        @Query("app_id") app_id: String): Observable<RingListBean>

    @GET("/index")
    fun getHomeData(@Query("page") page: String,
                    @Query("constellation") constellation: String,
                    @Query("version") version: String): Observable<HomeDataBeanF>

    @GET("/detail/")
    fun getWallpaperListData(@Query("category") category: String,
                    @Query("page") page: String,
                    @Query("version") version: String): Observable<WallpaperlistBeanF>

    /**
     * Map entries are sent as form-encoded fields, and the reply comes back as a raw String.
     */
    @FormUrlEncoded
    @POST("/wp/get_wallpaper")
    fun getArticleData(@FieldMap map: MutableMap<String, String>): Observable<String>


    @Streaming
    @GET
    fun downloadFileWithDynamicUrlSync(@Url fileUrl: String):Call<ResponseBody>

}
