/*
 * Declares the HTTP endpoints for a Retrofit client: each method maps one relative path to a GET
 * or POST request and returns the server's reply parsed into ResponseJson. Most methods return
 * LiveData wrapping ApiResponse, which Retrofit can only build through a registered call adapter
 * factory, while five comment and barrage methods return a plain Call that the caller must execute
 * or enqueue itself. Form-encoded POSTs send their arguments in the request body and GETs put them
 * in the query string. Paths have no leading slash, so they resolve under the base URL's own path,
 * which must end with a slash.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.dorteno.hsp.samadhicomics.model.ResponseJson;
import com.dorteno.hsp.samadhicomics.util.ApiResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation at runtime through create(). Every map argument is sent entry
 * by entry, and Retrofit rejects a map holding a null key or value with an
 * IllegalArgumentException.
 */
public interface ApiService {

    /**
     * The values are Object, so each is sent as its toString form, and numbers and strings can be
     * mixed in one map.
     */
    @POST("public/main/find")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> findMain(@FieldMap HashMap<String, Object> map);

    /**
     * Uses String values, unlike findMain's Object map, so callers must turn numbers into text
     * first.
     */
    @POST("public/main/search/submit")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> submitPublicSearch(@FieldMap HashMap<String, String> map);

    /**
     * The token goes in the form body, and a null token is left out of the body rather than sent
     * empty.
     */
    @POST("public/main/delete/userSearch")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> deleteUserSearch(@Field("token") String token);

    @POST("public/main/likeSearch")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> likeSearch(@Field("key") String key);

    /**
     * Shares its path with searchPublic below. Retrofit drops a null query value, so passing null
     * here sends the same request as searchPublic.
     */
    @GET("public/main/search")
    LiveData<ApiResponse<ResponseJson>> searchPublicWithToken(@Query("token") String token);

    @GET("public/main/search")
    LiveData<ApiResponse<ResponseJson>> searchPublic();

    @POST("public/updateApp")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> updateApp(@FieldMap HashMap<String, String> map);

    @POST("public/server/message/list")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> getMessageList(@FieldMap HashMap<String, String> map);

    @POST("public/cartoon/likeNum")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> getCartoonLikeNum(@FieldMap HashMap<String, String> map);

    @POST("cartoon/cartoon/read")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> readCartoon(@FieldMap HashMap<String, Object> map);

    /**
     * This method and the four after it return Call<ResponseJson> rather than
     * LiveData<ApiResponse<ResponseJson>>, so callers get a different result type from the rest of
     * the interface. Here cid goes as an int.
     */
    @POST("cartoon/cartoon/moreFirstComment")
    @FormUrlEncoded
    Call<ResponseJson> getMoreFirstComments(@Field("cid") int cid);

    /**
     * Works like getMoreFirstComments but for the second comment level. A Call runs only once, so
     * a retry needs clone().
     */
    @POST("cartoon/cartoon/moreSecondComment")
    @FormUrlEncoded
    Call<ResponseJson> getMoreSecondComments(@Field("cid") int cid);

    /**
     * Because this returns a raw Call, a failure reaches the caller through onFailure or an
     * exception from execute, not as an ApiResponse.
     */
    @POST("cartoon/cartoon/addcartoonBarrage")
    @FormUrlEncoded
    Call<ResponseJson> addCartoonBarrage(@FieldMap HashMap<String, String> map);

    @POST("cartoon/cartoon/getcartoonBarrage")
    @FormUrlEncoded
    Call<ResponseJson> getCartoonBarrage(@FieldMap HashMap<String, String> map);

    @POST("cartoon/cartoon/addcartoonComment")
    @FormUrlEncoded
    Call<ResponseJson> addCartoonComment(@FieldMap HashMap<String, String> map);

    /**
     * The int is appended as text: getEquity(2) requests cartoon/cartoon/getEquity?type=2.
     */
    @GET("cartoon/cartoon/getEquity")
    LiveData<ApiResponse<ResponseJson>> getEquity(@Query("type") int type);

    /**
     * Each map entry becomes one query parameter in the map's iteration order, which a HashMap
     * does not fix.
     */
    @GET("cartoon/cartoon/getcartoonnoodbyid")
    LiveData<ApiResponse<ResponseJson>> getCartoonNoodById(@QueryMap HashMap<String, Object> map);

    @GET("cartoon/cartoon/category/search")
    LiveData<ApiResponse<ResponseJson>> searchCartoonCategory(@QueryMap HashMap<String, String> map);

    @POST("cartoon/cartoon/information")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> getCartoonInformation(@FieldMap HashMap<String, String> map);

    @GET("cartoon/cartoon/category")
    LiveData<ApiResponse<ResponseJson>> getCartoonCategory();

    @GET("information/moreVideo")
    LiveData<ApiResponse<ResponseJson>> loadMoreVideos(@QueryMap HashMap<String, String> map);

    @GET("information/getAllVideo")
    LiveData<ApiResponse<ResponseJson>> getAllVideos();

    /**
     * The phone number is URL-encoded into the query string, so it is part of the request URL
     * itself.
     */
    @GET("send/code")
    LiveData<ApiResponse<ResponseJson>> sendCode(@Query("phone") String phone);

    @POST("register/submit")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> submitRegister(@FieldMap HashMap<String, String> map);

    @POST("login/loginbycode")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> loginByCode(@FieldMap HashMap<String, String> map);

    @POST("login/submit")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> submitLogin(@FieldMap HashMap<String, String> map);

    @POST("login/third/part/login/app")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> loginThirdPartApp(@FieldMap HashMap<String, String> map);

    @POST("user/user/my")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> getMyUserInfo(@Field("token") String token);

    @POST("user/auth/intro")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> getAuthIntro(@FieldMap HashMap<String, String> map);

    @POST("user/add/attention")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> addAttention(@FieldMap HashMap<String, String> map);

    @POST("user/cancel/attention")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> cancelAttention(@FieldMap HashMap<String, String> map);

    @POST("user/attention/me")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> getAttentionMe(@FieldMap HashMap<String, String> map);

    /**
     * The token is sent in the URL query here, unlike getMyUserInfo, which posts it in the form
     * body.
     */
    @GET("user/my/bugcartoon")
    LiveData<ApiResponse<ResponseJson>> getMyBugCartoon(@Query("token") String token);

    @POST("user/my/attention")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> getMyAttention(@FieldMap HashMap<String, String> map);

    @POST("user/add/collect")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> addCollect(@FieldMap HashMap<String, String> map);

    @POST("user/cancel/collect")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> cancelCollect(@FieldMap HashMap<String, String> map);

    @GET("user/user/mywallet")
    LiveData<ApiResponse<ResponseJson>> getMyWallet(@Query("token") String token);

    /**
     * This GET and the two after it send the new values as query parameters in the URL rather than
     * in a form body.
     */
    @GET("user/savePhone")
    LiveData<ApiResponse<ResponseJson>> savePhone(@QueryMap HashMap<String, String> map);

    @GET("user/savePassword")
    LiveData<ApiResponse<ResponseJson>> savePassword(@QueryMap HashMap<String, String> map);

    @GET("user/saveNickname")
    LiveData<ApiResponse<ResponseJson>> saveNickname(@QueryMap HashMap<String, String> map);

    @POST("user/my/collect")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> getMyCollect(@FieldMap HashMap<String, String> map);

    @POST("user/myread/history")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> getMyReadHistory(@FieldMap HashMap<String, String> map);

    @POST("user/auth/intro/cartoon")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> getAuthIntroCartoon(@FieldMap HashMap<String, String> map);

    @POST("user/auth/intro/cartoonNood")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> getAuthIntroCartoonNood(@FieldMap HashMap<String, String> map);

    @POST("user/save/user/intro")
    @FormUrlEncoded
    LiveData<ApiResponse<ResponseJson>> saveUserIntro(@FieldMap HashMap<String, String> map);

    @GET("signin/everydaysignin")
    LiveData<ApiResponse<ResponseJson>> everydaySignIn(@Query("token") String token);

    @GET("signin/creditstoreadingvoucher")
    LiveData<ApiResponse<ResponseJson>> getCreditStoreAddingVoucher(@QueryMap HashMap<String, String> map);

    @GET("signin/getreadingvoucher")
    LiveData<ApiResponse<ResponseJson>> getReadingVoucher(@Query("token") String token);

    @GET("signin/tocreditstoreadingvoucherhtml")
    LiveData<ApiResponse<ResponseJson>> getCreditStoreVoucherHtml(@Query("token") String token);

    @GET("signin/buycartoon")
    LiveData<ApiResponse<ResponseJson>> buyCartoon(@QueryMap HashMap<String, String> map);

    /**
     * Takes no arguments, so every call requests the same fixed URL.
     */
    @GET("cartoon/topList")
    LiveData<ApiResponse<ResponseJson>> getTopList();

    @GET("cartoon/find/public")
    LiveData<ApiResponse<ResponseJson>> findPublicCartoons(@Query("token") String token);

    @GET("cartoon/find/public/refreshCartoon")
    LiveData<ApiResponse<ResponseJson>> refreshCartoon(@QueryMap HashMap<String, String> map);

    /**
     * Sends each map entry as a query parameter, and an empty map sends the bare path.
     */
    @GET("cartoon/find/public/refreshCategory")
    LiveData<ApiResponse<ResponseJson>> refreshPublicCategories(@QueryMap HashMap<String, String> map);


}
