/*
 * Declares the Retrofit HTTP endpoints the app calls for comics, accounts, user activity, search,
 * comments, barrage and app updates, each a path relative to the Retrofit base URL with its
 * parameters sent as query strings or form fields. Most methods return
 * LiveData<ApiResponse<ResponseJson>>, which Retrofit can only produce through a registered call
 * adapter factory. The rest return a plain Call<ResponseJson> that the caller must enqueue or
 * execute itself. Every response is parsed into the same ResponseJson type, so callers tell
 * results apart by its status and payload. The string constants hold the API root, the image host
 * prefix and a share page prefix.
 */
package com.dorteno.hsp.samadhicomics.sanmeiapi;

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

public interface SanmeiServiceInterface {

    //Cartoon 首页头部推荐
    @GET("cartoon/cartoon/getEquity")
    LiveData<ApiResponse<ResponseJson>> getLaunchAd(@Query("type") int type);

    //Cartoon 首页推荐列表
    @GET("cartoon/find/public")
    LiveData<ApiResponse<ResponseJson>> getRecData(@Query("token") String token);

    //Cartoon 首页推荐列表刷新热更
    @GET("cartoon/find/public/refreshCartoon")
    LiveData<ApiResponse<ResponseJson>> refreshRecHot(@QueryMap HashMap<String, String> params);

    //Cartoon 首页推荐列表刷新分类
    @GET("cartoon/find/public/refreshCategory")
    LiveData<ApiResponse<ResponseJson>> refreshRecById(@QueryMap HashMap<String, String> params);

    //Cartoon 分类列表
    @GET("cartoon/cartoon/category")
    LiveData<ApiResponse<ResponseJson>> getCartoonCategory();

    //Cartoon 根据分类获取漫画列表
    @GET("cartoon/cartoon/category/search")
    LiveData<ApiResponse<ResponseJson>> getCartoonByCategory(@QueryMap HashMap<String, String> params);

    //Cartoon 榜单列表
    @GET("cartoon/topList")
    LiveData<ApiResponse<ResponseJson>> getRankList();

    //Account 登录
    @GET("login/submit")
    LiveData<ApiResponse<ResponseJson>> login(@QueryMap HashMap<String, String> params);

    //Account 退出登录
    @GET("login/logout")
    LiveData<ApiResponse<ResponseJson>> logout();

    //Account 三方登录
    @FormUrlEncoded
    @POST("login/third/part/login/app")
    LiveData<ApiResponse<ResponseJson>> thirdLogin(@FieldMap HashMap<String, String> params);

    //Account 发送验证码
    @GET("send/code")
    LiveData<ApiResponse<ResponseJson>> sendCode(@Query("phone") String phone);

    //Account 验证码登录
    @GET("login/loginbycode")
    LiveData<ApiResponse<ResponseJson>> loginByCode(@QueryMap HashMap<String, String> params);

    //Account 注册第一步
    @GET("register/first/regist")
    LiveData<ApiResponse<ResponseJson>> firstRegister(@Query("phone") String phone);

    //Account 注册第二步
    @GET("register/second/regist")
    LiveData<ApiResponse<ResponseJson>> secondRegister(@QueryMap HashMap<String, String> params);

    //Account 注册
    @FormUrlEncoded
    @POST("register/submit")
    LiveData<ApiResponse<ResponseJson>> register(@FieldMap HashMap<String, String> params);

    //User 添加关注
    @FormUrlEncoded
    @POST("user/add/attention")
    LiveData<ApiResponse<ResponseJson>> addAttention(@FieldMap HashMap<String, String> params);

    //User 取消关注
    @FormUrlEncoded
    @POST("user/cancel/attention")
    LiveData<ApiResponse<ResponseJson>> cancelAttention(@FieldMap HashMap<String, String> params);

    //User 添加收藏
    @FormUrlEncoded
    @POST("user/add/collect")
    LiveData<ApiResponse<ResponseJson>> addCollect(@FieldMap HashMap<String, String> params);

    //User 取消收藏
    @FormUrlEncoded
    @POST("user/cancel/collect")
    LiveData<ApiResponse<ResponseJson>> cancelCollect(@FieldMap HashMap<String, String> params);

    //User 作者简介页面-单本作品
    @FormUrlEncoded
    @POST("user/auth/intro/cartoon")
    LiveData<ApiResponse<ResponseJson>> getAuthorCartoon(@FieldMap HashMap<String, String> params);

    //User 作者简介页面-动态
    @FormUrlEncoded
    @POST("user/auth/intro/cartoonNood")
    LiveData<ApiResponse<ResponseJson>> getAuthorDynamic(@FieldMap HashMap<String, String> params);

    //User 作者简介页面-主页
    @FormUrlEncoded
    @POST("user/auth/intro")
    LiveData<ApiResponse<ResponseJson>> getAuthorInfo(@FieldMap HashMap<String, String> params);

    //User 修改密码
    @GET("user/savePassword")
    LiveData<ApiResponse<ResponseJson>> changePwd(@QueryMap HashMap<String, String> params);

    //User 更换手机
    @GET("user/savePhone")
    LiveData<ApiResponse<ResponseJson>> changePhone(@QueryMap HashMap<String, String> params);

    //User 修改昵称
    @GET("user/saveNickname")
    LiveData<ApiResponse<ResponseJson>> changeNickname(@QueryMap HashMap<String, String> params);

    //User 头像上传
    @FormUrlEncoded
    @POST("user/saveHeadUrl")
    Call<ResponseJson> upLoadUserImg(@Field("headUrl") String headUrl, @Field("token") String token);

    //User 完善资料第一步
    @FormUrlEncoded
    @POST("user/save/user/intro")
    LiveData<ApiResponse<ResponseJson>> completeInfo(@FieldMap HashMap<String, String> params);

    //首页作者
    @FormUrlEncoded
    @POST("public/main/author")
    LiveData<ApiResponse<ResponseJson>> getHomeAuthor(@FieldMap HashMap<String, String> params);

    //User 漫画推荐
    @FormUrlEncoded
    @POST("public/special/speciallist")
    LiveData<ApiResponse<ResponseJson>> getHomeSpecialList(@FieldMap HashMap<String, String> params);

    //User 专题详情
    @FormUrlEncoded
    @POST("public/special/detail")
    LiveData<ApiResponse<ResponseJson>> getSpecialDetail(@FieldMap HashMap<String, String> params);

    //User 新闻资讯
    @FormUrlEncoded
    @POST("information/getAllInformation")
    Call<ResponseJson> getNewsList(@Field("page") String page);

    //User 个人中心首页
    @FormUrlEncoded
    @POST("user/user/my")
    LiveData<ApiResponse<ResponseJson>> getMyData(@Field("token") String token);

    //User 我的评论
    @FormUrlEncoded
    @POST("user/comment/list/my")
    LiveData<ApiResponse<ResponseJson>> getMyComment(@FieldMap HashMap<String, String> params);

    //User 我关注的
    @FormUrlEncoded
    @POST("user/my/attention")
    LiveData<ApiResponse<ResponseJson>> getMyAttention(@FieldMap HashMap<String, String> params);

    //User 我的收藏
    @FormUrlEncoded
    @POST("user/my/collect")
    LiveData<ApiResponse<ResponseJson>> getMyCollect(@FieldMap HashMap<String, String> params);

    //User 关注我的
    @FormUrlEncoded
    @POST("user/attention/me")
    LiveData<ApiResponse<ResponseJson>> getMyFans(@FieldMap HashMap<String, String> params);

    //User 历史记录
    @FormUrlEncoded
    @POST("user/myread/history")
    LiveData<ApiResponse<ResponseJson>> getHistory(@FieldMap HashMap<String, String> params);

    //删除历史记录
    @FormUrlEncoded
    @POST("user/del/myreadhistory")
    LiveData<ApiResponse<ResponseJson>> deleteHistory(@Field("ids") String ids);

    //User 系统消息接口
    @FormUrlEncoded
    @POST("public/server/message/list")
    LiveData<ApiResponse<ResponseJson>> getSystemMessageList(@FieldMap HashMap<String, String> params);

    //User 系统消息详情
    @FormUrlEncoded
    @POST("public/server/message")
    LiveData<ApiResponse<ResponseJson>> getOneSystemMessage(@FieldMap HashMap<String, String> params);

    //User 举报漫画
    @FormUrlEncoded
    @POST("user/cartoon/inform")
    LiveData<ApiResponse<ResponseJson>> informCartoon(@FieldMap HashMap<String, String> params);

    //User 最新评论
    @FormUrlEncoded
    @POST("user/comment/list/new")
    LiveData<ApiResponse<ResponseJson>> getLastComment(@FieldMap HashMap<String, String> params);

    //User 热评榜
    @FormUrlEncoded
    @POST("user/comment/list/hot")
    LiveData<ApiResponse<ResponseJson>> getHotComment(@FieldMap HashMap<String, String> params);

    //User 顶收藏
    @FormUrlEncoded
    @POST("user/top/mycollect")
    LiveData<ApiResponse<ResponseJson>> topCollect(@FieldMap HashMap<String, String> params);

    //User 发布评论
    @FormUrlEncoded
    @POST("user/comment/submit")
    LiveData<ApiResponse<ResponseJson>> submitComment(@FieldMap HashMap<String, String> params);

    //Main 发现
    @FormUrlEncoded
    @POST("public/main/find")
    LiveData<ApiResponse<ResponseJson>> find(@FieldMap HashMap<String, Object> params);

    //Main 搜索
    @GET("public/main/search")
    LiveData<ApiResponse<ResponseJson>> getSearchData();

    //Main 搜索
    @GET("public/main/search")
    LiveData<ApiResponse<ResponseJson>> getSearchData(@Query("token") String token);

    //Main 获取模糊搜索
    @FormUrlEncoded
    @POST("public/main/likeSearch")
    LiveData<ApiResponse<ResponseJson>> getLikeSearch(@Field("key") String key);

    //Main 搜索结果列表
    @FormUrlEncoded
    @POST("public/main/search/submit")
    LiveData<ApiResponse<ResponseJson>> submitSearch(@FieldMap HashMap<String, String> params);

    //Main 删除搜索记录
    @FormUrlEncoded
    @POST("public/main/delete/userSearch")
    LiveData<ApiResponse<ResponseJson>> deleteSearchHistory(@Field("token")String token);

    //Main 排行榜
    @FormUrlEncoded
    @POST("public/main/rankinglist")
    LiveData<ApiResponse<ResponseJson>> getRankList(@FieldMap HashMap<String, String> params);

    //Main 点赞
    @FormUrlEncoded
    @POST("public/vote")
    LiveData<ApiResponse<ResponseJson>> vote(@FieldMap HashMap<String, String> params);

    //Main 取消点赞
    @FormUrlEncoded
    @POST("public/delevote")
    LiveData<ApiResponse<ResponseJson>> cancelVote(@FieldMap HashMap<String, String> params);

    //Main 动态喜欢
    @FormUrlEncoded
    @POST("public/cartoon/likeNum")
    LiveData<ApiResponse<ResponseJson>> likeCartoon(@FieldMap HashMap<String, String> params);

    //Main 动态评论喜欢
    @FormUrlEncoded
    @POST("public/comment/likeNum")
    LiveData<ApiResponse<ResponseJson>> likeComment(@FieldMap HashMap<String, String> params);

    //Main 视频列表
    @GET("information/getAllVideo")
    LiveData<ApiResponse<ResponseJson>> getAllVideo();

    //Main 更多视频
    @GET("information/moreVideo")
    LiveData<ApiResponse<ResponseJson>> getMoreVideo(@QueryMap HashMap<String, String> params);

    //新版本更新
    @FormUrlEncoded
    @POST("public/updateApp")
    LiveData<ApiResponse<ResponseJson>> checkVersion(@FieldMap HashMap<String, String> params);

    //网页分享接口
    String SHARE = "https://app.comics.example/app/special/24.html?";

    //Cartoon 根据id查找漫画内容
    @FormUrlEncoded
    @POST("cartoon/cartoon/information")
    LiveData<ApiResponse<ResponseJson>> getCartoonInfo(@FieldMap HashMap<String, String> params);

    //接口根地址
    String MAIN = "https://app.comics.example/app/";
    //图片头地址
    String PICTURE_HEAD = "http://images.comics.example/image/";

    //Cartoon 根据nid查询图片
    @FormUrlEncoded
    @POST("cartoon/cartoon/read/pictures")
    Call<ResponseJson> getCartoonImg(@Field("nid") String nid, @Field("page") String page);

    //Cartoon 根据cid获取章节
    @FormUrlEncoded
    @POST("cartoon/cartoon/getcartoonnoodbyid")
    Call<ResponseJson> getCatalog(@Field("cid") int cid);

    //Cartoon 根据cid查询漫画弹幕
    @FormUrlEncoded
    @POST("cartoon/cartoon/getcartoonBarrage")
    Call<ResponseJson> getCartoonBarrage(@FieldMap HashMap<String, String> params);

    //Cartoon 根据cid发送弹幕
    @FormUrlEncoded
    @POST("cartoon/cartoon/addcartoonBarrage")
    Call<ResponseJson> addCartoonBarrage(@FieldMap HashMap<String, String> params);

    //Cartoon 随机一级评论
    @FormUrlEncoded
    @POST("cartoon/cartoon/moreFirstComment")
    Call<ResponseJson> firstComment(@Field("cid") int cid);

    //Cartoon 随机二级评论
    @FormUrlEncoded
    @POST("cartoon/cartoon/moreSecondComment")
    Call<ResponseJson> secondComment(@Field("cid") int cid);

    //Cartoon 发送评论
    @FormUrlEncoded
    @POST("cartoon/cartoon/addcartoonComment")
    Call<ResponseJson> sendCartoonComment(@FieldMap HashMap<String, String> params);

    //expend 更多special
    @FormUrlEncoded
    @POST("public/more/special")
    Call<ResponseJson> moreSpecial(@Field("type") String type, @Field("page") String page);

    //expend 更多special
    @FormUrlEncoded
    @POST("public/more/special")
    Call<ResponseJson> moreSpecial(@Field("token") String token, @Field("page") String page, @Field("special") String special);

    //获取漫画排行榜
    @FormUrlEncoded
    @POST("cartoon/top10List")
    Call<ResponseJson> getCartoonTop(@Field("type") String type);

    //获取评论一条二条评论
    @FormUrlEncoded
    @POST("user/comment/list/find")
    Call<ResponseJson> findComment(@Field("coid") String coid, @Field("phoneKey") String phoneKey);

    //阅读记录
    @FormUrlEncoded
    @POST("cartoon/cartoon/read")
    LiveData<ApiResponse<ResponseJson>> readCartoon(@FieldMap HashMap<String, Object> params);

    //根据搜索、分类查询漫画
    @FormUrlEncoded
    @POST("cartoon/cartoon/category/search")
    LiveData<ApiResponse<ResponseJson>> searchCartoon(@FieldMap HashMap<String, String> params);
}
