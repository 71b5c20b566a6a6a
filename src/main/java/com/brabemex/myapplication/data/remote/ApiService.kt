/*
 * Declares the app's Retrofit endpoints as suspend functions, each converted to its declared
 * response type. Paths resolve against the Retrofit base URL, so api/ paths and bare ones like
 * history.php or forgot_password.php reach different locations. Form-encoded calls send fields in
 * the body, GET calls send query parameters, and default action arguments select the server
 * operation.
 */
package com.brabemex.myapplication.data.remote

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    @POST("api/login.php") suspend fun login(@Body body: LoginRequest): ApiResponse
    @POST("api/register.php") suspend fun register(@Body body: RegisterRequest): ApiResponse

    /**
     * Defaults to action=list; the same URL serves historyAdd through a form-encoded POST.
     */
    @GET("api/history.php") suspend fun historyList(@Query("action") action: String = "list"): HistoryListResponse
    @POST("api/history.php") @FormUrlEncoded
    suspend fun historyAdd(
        @Field("action") action: String = "add",
        @Field("media_id") mediaId: String
    ): ApiSimpleResponse

    /**
     * The action is fixed in the path here, unlike historyList, which passes it as a default query
     * parameter.
     */
    @GET("history.php?action=list")
    suspend fun getHistory(): VideosResponse

    @POST("history.php?action=add")
    @FormUrlEncoded
    suspend fun addViewHistory(@Field("video_id") videoId: String): ApiSimpleResponse


    @GET("api/me.php") suspend fun getProfile(): ProfileResponse
    @POST("api/profile_update.php") suspend fun updateProfile(@Body body: UpdateProfileRequest): SimpleResponse

    // forgot_password.php
    @FormUrlEncoded
    @POST("forgot_password.php")
    suspend fun forgotRequest(
        @Field("action") action: String = "request",
        @Field("email") email: String
    ): ForgotPasswordResponse

    /**
     * Same endpoint as forgotRequest; only the action field and the token tell the steps apart.
     */
    @FormUrlEncoded
    @POST("forgot_password.php")
    suspend fun forgotVerify(
        @Field("action") action: String = "verify",
        @Field("token") token: String
    ): ForgotPasswordResponse

    @FormUrlEncoded
    @POST("forgot_password.php")
    suspend fun forgotReset(
        @Field("action") action: String = "reset",
        @Field("token") token: String,
        @Field("password") password: String
    ): ForgotPasswordResponse

    @POST("api/change_password.php") suspend fun changePassword(@Body body: ChangePasswordRequest): SimpleResponse

    @GET("api/categories.php") suspend fun getCategories(): CategoriesResponse
    /**
     * Retrofit leaves q out of the query string when it is null.
     */
    @GET("api/videos.php") suspend fun getVideos(
        @Query("category_id") categoryId: String,
        @Query("q") q: String? = null
    ): VideosResponse

    @GET("api/favorites.php") suspend fun getFavorites(@Query("action") action: String = "list"): VideosResponse
    // Favorites
    @FormUrlEncoded
    @POST("api/favorites.php")
    suspend fun toggleFavorite(
        @Field("media_id") mediaId: String,
        @Field("action") action: String
    ): SimpleResponse

    // Chequeo de favorito (respuesta cruda)
    @GET("api/favorites.php")
    suspend fun favoriteCheckGet(
        @Query("media_id") mediaId: String,
        @Query("action") action: String = "check"
    ): ResponseBody

    /**
     * Returns a ResponseBody, so the caller parses the check reply itself; the same check also
     * exists as GET variants.
     */
    @FormUrlEncoded
    @POST("api/favorites.php")
    suspend fun favoriteCheckRaw(
        @Field("media_id") mediaId: String,
        @Field("action") action: String = "check"
    ): ResponseBody

    /**
     * Sends the same check request as favoriteCheckGet but converts the reply to
     * FavoriteStatusResponse instead of leaving it raw.
     */
    @GET("api/favorites.php") suspend fun isFavorite(
        @Query("media_id") mediaId: String,
        @Query("action") action: String = "check"
    ): FavoriteStatusResponse
}
