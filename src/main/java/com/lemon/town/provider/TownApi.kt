/*
 * Declares the Retrofit service contract for the app's HTTP backend: each suspend method maps to
 * one endpoint relative to the Retrofit base URL, and Retrofit generates the implementation that
 * builds the request, sends it and decodes the body into ApiResponse of the declared type. Every
 * method sends the same vendor Accept header. Form POSTs put their arguments under one- or
 * two-letter field keys, GETs put them in path segments or query parameters, and uploads go
 * multipart. Lists are paged by a page number carried in the path or the query. No state is held
 * here, so calls can be made in any order from any coroutine.
 */
package com.lemon.town.provider

import com.lemon.town.modules.channel.entity.CommuneBean
import com.lemon.town.modules.channel.entity.DailyBean
import com.lemon.town.modules.channel.entity.DiscountBean
import com.lemon.town.modules.channel.entity.FestivalBean
import com.lemon.town.modules.channel.entity.HouseBean
import com.lemon.town.modules.channel.entity.InstantBean
import com.lemon.town.modules.channel.entity.JobBean
import com.lemon.town.modules.channel.entity.SpreadBean
import com.lemon.town.modules.channel.entity.VillageBean
import com.lemon.town.modules.common.entity.HamletBean
import com.lemon.town.modules.common.entity.VideoBean
import com.lemon.town.modules.home.entity.BlogBean
import com.lemon.town.modules.home.entity.StoreBean
import com.lemon.town.modules.home.entity.SummaryBean
import com.lemon.town.modules.mine.entity.MessageBean
import com.lemon.town.modules.mine.entity.PostBean
import com.lemon.town.modules.mine.entity.ScoreBean
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.pocket.entity.PocketBean
import com.lemon.town.modules.pocket.entity.PocketReport
import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.provider.room.Tally
import com.lemon.town.provider.room.Vector
import com.lemon.town.utils.entity.AppBean
import com.lemon.town.utils.entity.LocalStorage
import com.lemon.vine.base.ApiResponse
import com.lemon.vine.datas.VineImage
import com.lemon.vine.datas.VineList
import com.lemon.vine.datas.VineStatus

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation of this interface at runtime. Each method is a suspend call,
 * so it must run inside a coroutine, and the result comes back wrapped in ApiResponse rather than
 * as the bare body type.
 */
interface TownApi {

    /* note user module */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("u/cpa")
    suspend fun sendCaptcha(
        @Field("u") username: String,
        @Field("p") purpose: Int
    ): ApiResponse<VineStatus>

    /**
     * Posts username, password and captcha as form fields u, p and c, and expects the new account
     * back as a UserBean.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("u/reg")
    suspend fun userRegister(
        @Field("u") username: String,
        @Field("p") password: String,
        @Field("c") captcha: String
    ): ApiResponse<UserBean>

    /**
     * Unlike userRegister, it sends no password, only the username and captcha, and still expects
     * a UserBean back.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("u/fgt")
    suspend fun forgetPwd(
        @Field("u") username: String,
        @Field("c") captcha: String
    ): ApiResponse<UserBean>

    /**
     * Only the new password goes out, in field p; the request names no account.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("u/pwd")
    suspend fun changePwd(
        @Field("p") password: String
    ): ApiResponse<VineStatus>

    /**
     * The avatar travels as a single multipart part that the caller builds in full, including its
     * form name and file body.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @POST("u/ava")
    @Multipart
    suspend fun editAvatar(@Part file: MultipartBody.Part): ApiResponse<VineStatus>

    /**
     * Edits one profile attribute per call: f names the attribute and v carries its new value as
     * text, so callers convert numbers to strings first.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("u/edt")
    suspend fun editUserInfo(
        @Field("f") field: String,
        @Field("v") value: String
    ): ApiResponse<VineStatus>

    /**
     * No parameters are sent, so which user comes back is not chosen by this method's arguments.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("u/inf")
    suspend fun getUserinfo(): ApiResponse<UserBean>

    /**
     * Login sits at the root path, outside the u/ prefix shared by the other account calls, and
     * uses the same u and p keys as userRegister.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("login")
    suspend fun userLogin(
        @Field("u") username: String,
        @Field("p") password: String
    ): ApiResponse<UserBean>

    /**
     * A GET with no parameters whose result is only a status.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("logout")
    suspend fun userLogout(): ApiResponse<VineStatus>

    /*=======================town day and local======================*/
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("cul/d/{d}")
    suspend fun getDaily(@Path("d") day: Int): ApiResponse<DailyBean>

    @Headers("Accept: application/vnd.town.v1+json")
    @GET("cul/f")
    suspend fun getFestival(): ApiResponse<FestivalBean>

    /**
     * The body decodes straight into a list of plain strings, with no entity class in between.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("hh")
    suspend fun getHots(): ApiResponse<List<String>>

    /**
     * id goes out as query parameter a, e.g. getVector(5) requests y/ve?a=5. The result uses the
     * Vector type from the room package.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("y/ve")
    suspend fun getVector(@Query("a") id: Int): ApiResponse<Vector>

    /**
     * Both scope and guid are non-null and go out as query parameters s and g.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("hl")
    suspend fun getStorage(@Query("s") scope: String, @Query("g") guid: String): ApiResponse<LocalStorage>

    /* commune user module */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("cmu/op/{parent}")
    suspend fun getCommuneOptions(@Path("parent") parent: Int): ApiResponse<List<HamletBean>>

    /**
     * Here page travels as a query parameter, while most list calls in this interface put it in
     * the path.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("cmu/ny")
    suspend fun getCommuneNearby(
        @Query("a") area: Int,
        @Query("page") page: Int
    ): ApiResponse<List<VineList>>

    /**
     * Coordinates are sent as doubles, longitude in lg and latitude in lt, using their default
     * string form, e.g. 120.5 and 30.25.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("cmu/lo")
    suspend fun getLocateCommune(
        @Query("lg") longitude: Double,
        @Query("lt") latitude: Double
    ): ApiResponse<HamletBean>

    /**
     * id is placed in the path, e.g. getCommuneBase(7) calls cmu/ba/7.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("cmu/ba/{id}")
    suspend fun getCommuneBase(@Path("id") id: Int): ApiResponse<CommuneBean>

    /**
     * Same path shape as getCommuneBase, but it returns a list of CommuneBean instead of one.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("cmu/st/{id}")
    suspend fun getCommuneState(@Path("id") id: Int): ApiResponse<List<CommuneBean>>

    /**
     * Mixes a path id with query parameters a and o. recursion is a String, not a Boolean, so the
     * caller decides its exact text.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("cmu/da/{id}")
    suspend fun getCommuneDaily(
        @Path("id") id: Int,
        @Query("a") area: Int,
        @Query("o") recursion: String
    ): ApiResponse<CommuneBean>

    /**
     * Takes the same parameters and returns the same type as getCommuneNearby; only the path
     * differs.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("cmu/dy")
    suspend fun getCommuneMatters(
        @Query("a") area: Int,
        @Query("page") page: Int
    ): ApiResponse<List<VineList>>

    /**
     * The page goes in the path while the commune id and recursion go in the query, e.g. page 2
     * for commune 9 calls cmu/mn/2 with i=9.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("cmu/mn/{page}")
    suspend fun getCommuneNotice(
        @Path("page") page: Int,
        @Query("i") commune: Int,
        @Query("o") recursion: String
    ): ApiResponse<List<MessageBean>>

    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("p/jcm")
    suspend fun joinCommune(
        @Field("i") id: Int,
        @Field("n") name: String?,
        @Field("z") status: Int,
        @Field("r") reason: String = ""
    ): ApiResponse<VineStatus>

    /*=======================store module======================*/
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("sts/{page}")
    suspend fun getStores(
        @Path("page") page: Int,
        @Query("lg") longitude: Double,
        @Query("lt") latitude: Double,
        @Query("x") nature: Int,
        @Query("s") search: String
    ): ApiResponse<List<VineList>>

    /**
     * Search results are paged by path segment and filtered by s, and share the generic VineList
     * shape of the other listing calls.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("hs/{page}")
    suspend fun getSearches(@Path("page") page: Int, @Query("s") search: String): ApiResponse<List<VineList>>

    /*=======================house module======================*/
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("hos/{page}")
    suspend fun getHouses(
        @Path("page") page: Int,
        @Query("x") nature: Int,
        @Query("s") search: String?
    ): ApiResponse<List<HouseBean>>

    /**
     * Detail lookups take a Long id while the list calls take an Int page, e.g. getHouse(42) calls
     * hou/42.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("hou/{id}")
    suspend fun getHouse(@Path("id") id: Long): ApiResponse<HouseBean>

    /* act user module */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("vis/{page}")
    suspend fun getVillages(
        @Path("page") page: Int,
        @Query("x") nature: Int,
        @Query("s") search: String?
    ): ApiResponse<List<VillageBean>>

    /**
     * Pairs with getVillages the same way getHouse pairs with getHouses.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("vie/{id}")
    suspend fun getVillage(@Path("id") id: Long): ApiResponse<VillageBean>

    /**
     * Unlike houses and villages, jobs are paged with no type or search filter.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("jos/{page}")
    suspend fun getJobs(@Path("page") page: Int): ApiResponse<List<JobBean>>

    @Headers("Accept: application/vnd.town.v1+json")
    @GET("job/{id}")
    suspend fun getJob(@Path("id") id: Long): ApiResponse<JobBean>

    /**
     * Spreads and discounts below follow the same pairing: a page-numbered list and a detail
     * looked up by Long id.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("sps/{page}")
    suspend fun getSpreads(@Path("page") page: Int): ApiResponse<List<SpreadBean>>

    @Headers("Accept: application/vnd.town.v1+json")
    @GET("spr/{id}")
    suspend fun getSpread(@Path("id") id: Long): ApiResponse<SpreadBean>

    @Headers("Accept: application/vnd.town.v1+json")
    @GET("dis/{page}")
    suspend fun getDiscounts(@Path("page") page: Int): ApiResponse<List<DiscountBean>>

    @Headers("Accept: application/vnd.town.v1+json")
    @GET("dit/{id}")
    suspend fun getDiscount(@Path("id") id: Long): ApiResponse<DiscountBean>

    /**
     * Fetches a single summary by Long id; no list counterpart is declared here.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("suy/{id}")
    suspend fun getSummary(@Path("id") id: Long): ApiResponse<SummaryBean>

    /**
     * Two path segments, subject before page, e.g. getBlogList(3, 1) calls bls/3/1.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("bls/{subject}/{page}")
    suspend fun getBlogList(
        @Path("subject") subject: Int,
        @Path("page") page: Int
    ): ApiResponse<List<VineList>>

    /**
     * id defaults to 1, so calling getBlog() with no argument requests blg/1.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("blg/{id}")
    suspend fun getBlog(@Path("id") id: Long = 1): ApiResponse<BlogBean>

    /**
     * The home blog feed is paged only, with no subject segment.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("hb/{page}")
    suspend fun getHomeBlog(@Path("page") page: Int): ApiResponse<List<VineList>>

    /*=======================data module======================*/
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("sto/{id}")
    suspend fun getStore(@Path("id") id: Long): ApiResponse<StoreBean>

    /**
     * Fetches all instants in one call, with no page parameter.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("ins")
    suspend fun getInstants(): ApiResponse<List<InstantBean>>

    /**
     * Sends several parts in one multipart POST and returns the stored images as a list of
     * VineImage.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @Multipart
    @POST("y/up")
    suspend fun uploadPicture(@Part files: List<MultipartBody.Part?>): ApiResponse<List<VineImage>>

    /**
     * The caller assembles the whole submission, text fields and files alike, as raw parts in the
     * list; this method adds nothing to it.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @POST("p/cnt")
    @Multipart
    suspend fun submission(@Part body: MutableList<MultipartBody.Part>): ApiResponse<VineStatus>

    /**
     * operate defaults to 1, so pushFavorite(2, 10) posts y=2, i=10, o=1. Any other operation must
     * be passed explicitly.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("p/fav")
    suspend fun pushFavorite(@Field("y") nature: Int, @Field("i") referID: Long, @Field("o") operate: Int = 1): ApiResponse<VineStatus>

    /**
     * Uses the same three fields as pushFavorite, but operate has no default and must always be
     * given.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("p/lik")
    suspend fun pushLike(
        @Field("y") nature: Int,
        @Field("i") referID: Long,
        @Field("o") operate: Int
    ): ApiResponse<VineStatus>

    /**
     * Records a read with only the type and reference id; no operation field is sent.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("p/red")
    suspend fun pushRead(
        @Field("y") nature: Int,
        @Field("i") referID: Long
    ): ApiResponse<VineStatus>

    /**
     * The type goes in x here rather than the y used by the favorite, like and read calls. A null
     * title or content drops out of the form. beCommented defaults to 0, so e=0 is sent unless a
     * target is given.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("p/cmt")
    suspend fun pushComment(
        @Field("x") nature: Int,
        @Field("i") id: Long,
        @Field("n") title: String?,
        @Field("c") content: String?,
        @Field("e") beCommented: Long = 0L
    ): ApiResponse<VineStatus>

    /*=======================career + financial======================*/
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("me/mse/{id}")
    suspend fun getMessage(@Path("id") id: Long, @Query("x") nature: Int): ApiResponse<MessageBean>

    /**
     * Paged in the path and filtered by s. search is non-null, so callers pass a string even when
     * they are not filtering.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("me/mss/{page}")
    suspend fun getMessageList(
        @Path("page") page: Int,
        @Query("s") search: String
    ): ApiResponse<List<MessageBean>>

    @Headers("Accept: application/vnd.town.v1+json")
    @GET("me/fas/{page}")
    suspend fun getFavorList(
        @Path("page") page: Int,
        @Query("s") search: String
    ): ApiResponse<List<VineList>>

    /**
     * Like getFavorList, but adds a type filter in x and returns PostBean items.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("me/pos/{page}")
    suspend fun getPostedList(
        @Path("page") page: Int,
        @Query("x") nature: Int,
        @Query("s") search: String
    ): ApiResponse<List<PostBean>>

    /**
     * Fetches one post by Long id, as the same PostBean type that getPostedList returns.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("me/po/{id}")
    suspend fun getPost(@Path("id") id: Long): ApiResponse<PostBean>

    @Headers("Accept: application/vnd.town.v1+json")
    @GET("me/ors/{page}")
    suspend fun getOrderList(
        @Path("page") page: Int,
        @Query("s") search: String
    ): ApiResponse<List<VineStatus>>

    /**
     * Takes the same page, type and search parameters as getPostedList, but returns VineList
     * items.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("me/trs/{page}")
    suspend fun getTraceList(
        @Path("page") page: Int,
        @Query("x") nature: Int,
        @Query("s") search: String
    ): ApiResponse<List<VineList>>

    /**
     * Score history is paged only, with no search field.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("me/sco/{page}")
    suspend fun getScoreList(
        @Path("page") page: Int
    ): ApiResponse<List<ScoreBean>>

    /**
     * Posts to me/mse, the prefix that getMessage reads with GET, but carries the id in form field
     * i instead of the path.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("me/mse")
    suspend fun setRead(@Field("i") id: Long): ApiResponse<VineStatus>

    /*=======================town module======================*/
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("vid/{id}/{nature}")
    suspend fun getVideo(@Path("id") id: Long, @Path("nature") nature: Int): ApiResponse<VideoBean>

    /**
     * Two path segments, id then size, e.g. getVideoList(100, 10) calls tik/100/10. The result is
     * returned as a MutableList.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("tik/{id}/{size}")
    suspend fun getVideoList(@Path("id") id: Long, @Path("size") size: Int): ApiResponse<MutableList<VideoBean>>

    /*=======================activity pocket module======================*/
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("poc/in")
    suspend fun getPocket(@Query("v") first: Int): ApiResponse<PocketBean>

    /**
     * Both bounds are path segments, min before max, e.g. pullPocket(5, 20) calls poc/pl/5/20.
     * Records come back as Tally objects from the room package.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("poc/pl/{min}/{max}")
    suspend fun pullPocket(
        @Path("min") min: Long, @Path("max") max: Long
    ): ApiResponse<MutableList<Tally>>

    /**
     * workers is a single String, so the caller has to serialise the worker collection before
     * calling.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("poc/wd")
    suspend fun storeWorkday(
        @Field("i") projectId: Long,
        @Field("d") day: Int,
        @Field("g") workers: String
    ): ApiResponse<VineStatus>

    /**
     * A GET on poc/wds reads workdays, while settleWorkdays POSTs to the same path. month is an
     * Int here but a String there.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("poc/wds")
    suspend fun getWorkdays(
        @Query("i") project: Long,
        @Query("j") customer: Long,
        @Query("r") role: Int,
        @Query("d") month: Int
    ): ApiResponse<WorkdayBean>

    /**
     * Shares its path with getWorkdays but sends a form POST, with project, scope and paid in
     * fields i, q and f.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("poc/wds")
    suspend fun settleWorkdays(
        @Field("d") month: String,
        @Field("i") project: Long,
        @Field("q") scope: Int,
        @Field("f") paid: Int
    ): ApiResponse<VineStatus>

    /**
     * Returns the whole friend list at once, with no paging.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("poc/fn")
    suspend fun getFriends(): ApiResponse<MutableList<WorkerBean>>

    /**
     * phone is nullable. When it is null, Retrofit omits the h query parameter and the request
     * goes out as bare poc/ue.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("poc/ue")
    suspend fun findWorker(@Query("h") phone: String?): ApiResponse<WorkerBean>

    /**
     * Pairs a worker id in field i with a name in field n.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("poc/un")
    suspend fun supplyName(@Field("i") id: Long, @Field("n") name: String): ApiResponse<VineStatus>

    /**
     * All eight fields are required, and workers is one string as in storeWorkday. The response
     * body is a Long rather than a status.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("poc/pr")
    suspend fun storeProject(
        @Field("i") id: Long,
        @Field("x") category: Int,
        @Field("f") figure: Int,
        @Field("n") name: String,
        @Field("e") employer: Long,
        @Field("ep") employerPhone: String,
        @Field("en") employerName: String,
        @Field("g") workers: String
    ): ApiResponse<Long>

    /**
     * salary is a Float, so the form carries its Float text, e.g. 350.5.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("poc/pj")
    suspend fun joinProject(
        @Field("i") id: Long,
        @Field("s") salary: Float
    ): ApiResponse<VineStatus>

    /**
     * Closes a project identified only by its Long id in field i.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("poc/pc")
    suspend fun closeProject(@Field("i") id: Long): ApiResponse<VineStatus>

    /**
     * The project id is in the path, with role and day as query parameters.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("poc/pr/{id}")
    suspend fun getProject(
        @Path("id") id: Long,
        @Query("r") role: Int,
        @Query("d") day: Int
    ): ApiResponse<ProjectBean>

    /**
     * All four query values are required: nature and full are Ints, while monthly and month are
     * Strings.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("poc/pts")
    suspend fun pocketReport(
        @Query("x") nature: Int,
        @Query("f") full: Int,
        @Query("b") monthly: String,
        @Query("d") month: String
    ): ApiResponse<PocketReport>

    /**
     * Like storeProject, it returns a Long instead of a status. Both dates are Longs and both
     * amounts are Floats.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @FormUrlEncoded
    @POST("poc/pt")
    suspend fun storePocket(
        @Field("x") nature: Int,            // tally role
        @Field("m") happened: Long,         // happened date
        @Field("n") paid: Long,             // paid date
        @Field("p") budget: Float,          // budget
        @Field("q") money: Float,           // actual
        @Field("s") subject: Int,           // subject module
        @Field("r") remark: String          // remark
    ): ApiResponse<Long>

    /**
     * Lists projects under the path id, filtered by the category in query x.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("poc/prs/{id}")
    suspend fun getProjects(
        @Path("id") id: Long,
        @Query("x") category: Int  // category: 0 唯一,1 建造,2 供应,3 雇佣,-1 其他
    ): ApiResponse<List<ProjectBean>>

    /*=======================user signature======================*/
    @Headers("Accept: application/vnd.town.v1+json")
    @POST("sin")
    suspend fun signIn(): ApiResponse<String>

    /**
     * Reads the same sin path that signIn posts to; the result is a list of Ints.
     */
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("sin")
    suspend fun getSignIn(): ApiResponse<MutableList<Int>>

    /*=======================common======================*/
    @Headers("Accept: application/vnd.town.v1+json")
    @GET("y/vn")
    suspend fun getAppInfo(): ApiResponse<AppBean>

}
