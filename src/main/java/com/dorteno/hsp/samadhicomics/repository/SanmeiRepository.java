/*
 * Builds one shared HTTP stack and turns each server endpoint into a call that screens and view
 * models can observe. The private constructor creates a single OkHttpClient. Its first interceptor
 * adds device and app fields to GET queries and to POST bodies, and its cookie jar keeps cookies
 * per host in memory. A Retrofit instance built on that client creates both service interfaces.
 * Most public methods wrap one interface call in an anonymous NetworkDataConverter, override
 * createCall and sometimes convert to shape the data, and return asLiveData; a few hand back the
 * raw Retrofit Call instead. All of them share the client, cookie store and interfaces of the one
 * instance that getInstance returns.
 */
package com.dorteno.hsp.samadhicomics.repository;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.dorteno.hsp.samadhicomics.AppExecutors;
import com.dorteno.hsp.samadhicomics.BuildConfig;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.model.AdBean;
import com.dorteno.hsp.samadhicomics.model.AuthorDynamicBean;
import com.dorteno.hsp.samadhicomics.model.CHTypeItem;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.CartoonCategory;
import com.dorteno.hsp.samadhicomics.model.CatalogBean;
import com.dorteno.hsp.samadhicomics.model.ChapterBean;
import com.dorteno.hsp.samadhicomics.model.CommentBean;
import com.dorteno.hsp.samadhicomics.model.CommunityBean;
import com.dorteno.hsp.samadhicomics.model.DtmhBean;
import com.dorteno.hsp.samadhicomics.model.HistoryBean;
import com.dorteno.hsp.samadhicomics.model.HomeBean;
import com.dorteno.hsp.samadhicomics.model.LockChapterBean;
import com.dorteno.hsp.samadhicomics.model.MineInfoBean;
import com.dorteno.hsp.samadhicomics.model.NewsBean;
import com.dorteno.hsp.samadhicomics.model.PointsDataBean;
import com.dorteno.hsp.samadhicomics.model.RecBean;
import com.dorteno.hsp.samadhicomics.model.ResponseJson;
import com.dorteno.hsp.samadhicomics.model.SearchBean;
import com.dorteno.hsp.samadhicomics.model.SearchResultBean;
import com.dorteno.hsp.samadhicomics.model.SysMsgBean;
import com.dorteno.hsp.samadhicomics.model.ThirdLoginBean;
import com.dorteno.hsp.samadhicomics.model.UserBean;
import com.dorteno.hsp.samadhicomics.model.VersionBean;
import com.dorteno.hsp.samadhicomics.model.VideoBean;
import com.dorteno.hsp.samadhicomics.model.VouchersBean;
import com.dorteno.hsp.samadhicomics.model.WalletBean;
import com.dorteno.hsp.samadhicomics.sanmeiapi.SanmeiServiceInterface;
import com.dorteno.hsp.samadhicomics.util.ApiResponse;
import com.dorteno.hsp.samadhicomics.util.JsonPrintUtil;
import com.dorteno.hsp.samadhicomics.util.LiveDataCallAdapterFactory;
import com.dorteno.hsp.samadhicomics.util.NetworkDataConverter;
import com.dorteno.hsp.samadhicomics.util.Resource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSink;

import retrofit2.Call;
import retrofit2.Retrofit;
import unnamed.ApiService;

public class SanmeiRepository {

    /**
     * Marked volatile so that a thread seeing a non-null value in the unsynchronized first check
     * also sees the fully built fields. Without it, double-checked locking could publish an object
     * whose client or interfaces are not yet assigned.
     */
    private static volatile SanmeiRepository instance;

    /**
     * Built once in the constructor and handed out by getClient. Any request made on it elsewhere
     * also gets the parameter interceptor, the per-host cookies and the timeouts.
     */
    private OkHttpClient client;
    /**
     * Keyed by host name only, with no path or port, and holds the last cookie list saved for that
     * host. It is a ConcurrentHashMap because OkHttp can save and load cookies from several
     * dispatcher threads at once. Nothing is written to disk, so the cookies are gone when the
     * process ends.
     */
    private final ConcurrentHashMap<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();

    private SanmeiServiceInterface smInterface;
    // Declares the paths SanmeiServiceInterface lacks (sign-in, vouchers, wallet, purchases)
    private ApiService apiService;
    /**
     * Kept so that getRetrofit can return the same configured instance, letting other code create
     * further service interfaces that share this client and these adapters.
     */
    private Retrofit retrofit;

    private AppExecutors appExecutors=AppExecutors.getInstance();

    /**
     * The first call builds the repository, which reads Build, BuildConfig and
     * MyApplication.screenSize at that moment; later calls return the same object. The second null
     * check inside the lock stops two threads that both passed the first check from building two
     * instances.
     */
    public static SanmeiRepository getInstance(){
        if (instance==null){
            synchronized (SanmeiRepository.class){
                if (instance==null){
                    instance=new SanmeiRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the repository, and every caller shares
     * one client and one cookie store.
     */
    private SanmeiRepository(){

        // Built once, so POST bodies carry the locale, model and screen size as they were when the
        // repository was created. The GET branch below reads these values again on every request,
        // so a screenSize set later reaches GET requests only. The text starts with '&' so it can
        // follow a form-encoded body directly: 'mobile=123' becomes
        // 'mobile=123&language=en&device=...'.
        StringBuilder commonParams = new StringBuilder()
                .append("&language=").append(Locale.getDefault().getLanguage())
                .append("&device=").append(Build.MODEL)
                .append("&os=").append("android")
                .append("&osv=").append(Build.VERSION.SDK_INT)
                .append("&appv=").append(BuildConfig.VERSION_CODE)
                .append("&screen=").append(MyApplication.screenSize);

        client = new OkHttpClient.Builder()
                // Appends device and app parameters to GET queries and POST bodies
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request newRequest = request;
                        // Methods are compared case-insensitively. Any method other than GET or
                        // POST skips both branches and reaches the final proceed with the request
                        // unchanged.
                        if (request.method().equalsIgnoreCase("GET")) {
                            // addEncodedQueryParameter appends rather than replaces, so a URL that
                            // already has one of these names ends up with both values. The values
                            // are treated as already encoded.
                            HttpUrl url = request.url().newBuilder()
                                    .addEncodedQueryParameter("language", Locale.getDefault().getLanguage())
                                    .addEncodedQueryParameter("device", Build.MODEL)
                                    .addEncodedQueryParameter("os", "android")
                                    .addEncodedQueryParameter("osv", Build.VERSION.SDK_INT + "")
                                    .addEncodedQueryParameter("appv", BuildConfig.VERSION_CODE + "")
                                    .addEncodedQueryParameter("screen", MyApplication.screenSize)
                                    .build();
                            newRequest = request.newBuilder()
                                    .url(url)
                                    .build();
                            return chain.proceed(newRequest);
                        } else if (request.method().equalsIgnoreCase("POST")) {
                            // Requests to this host skip the body rewrite and keep their original
                            // body and content type.
                            if (TextUtils.equals(request.url().host(), "img.upload.example")) {
                                return chain.proceed(request);
                            }
                            // A POST without a body goes out as it is. Otherwise the whole
                            // original body is copied into an in-memory Buffer, so body size is
                            // bounded by memory here.
                            if (request.body() != null) {
                                BufferedSink bufferedSink = new Buffer();
                                request.body().writeTo(bufferedSink);
                                // The common fields are written after the copied body, so they
                                // always come last. An empty body becomes just the fields with
                                // their leading '&', for example '&language=en&device=...'.
                                bufferedSink.writeString(commonParams.toString(), Charset.defaultCharset());
                                // The new body keeps the old content type. A body sent as
                                // application/x-www-form-urlencoded therefore stays form data, and
                                // the appended '&key=value' pairs are parsed as extra form fields.
                                RequestBody newRequestBody = RequestBody.create(request.body().contentType(), bufferedSink.buffer().readUtf8());
                                newRequest = request.newBuilder()
                                        .post(newRequestBody)
                                        .build();
                            }
                            return chain.proceed(newRequest);
                        }
                        // Reached only for methods other than GET and POST; newRequest still
                        // refers to the original request here.
                        return chain.proceed(newRequest);
                    }
                })
                .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        JsonPrintUtil.printJson("Network", message);
                    }
                }).setLevel(Log.isLoggable("Network", Log.DEBUG)
                        ? HttpLoggingInterceptor.Level.BODY
                        : HttpLoggingInterceptor.Level.NONE))
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Replaces the whole list stored for the host instead of merging. Cookies
                        // from an earlier response to the same host that this response does not
                        // repeat are dropped. Expiry, path and domain attributes are not checked
                        // here or in loadForRequest.
                        cookieStore.put(url.host(), cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // A host with nothing stored gets a fresh empty list rather than null,
                        // because OkHttp expects a non-null list. Every stored cookie for the host
                        // is sent, whatever the URL path.
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build();

        // The 'comics.api' system property, if set, replaces the default base URL. Retrofit
        // requires a base URL ending in '/', otherwise build throws IllegalArgumentException.
        // Responses go through the fastjson converter. LiveDataCallAdapterFactory serves the
        // interface methods used below that return LiveData. Callbacks of enqueued Calls are
        // delivered through AppExecutors.MainThreadExecutor.
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(System.getProperty("comics.api", "https://api.comics.example/app2.5.1/"))
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .callbackExecutor(new AppExecutors.MainThreadExecutor())
                .build();

        // Both interfaces come from the same Retrofit instance, so requests through either one
        // share the client's added parameters, cookies, logging and timeouts.
        smInterface = retrofit.create(SanmeiServiceInterface.class);
        apiService = retrofit.create(ApiService.class);
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Creating another service from this instance gives it the same base URL, converter, call
     * adapter and callback executor as the two interfaces here.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Most methods below follow this pattern: createCall supplies the request, and unless convert
     * is overridden, NetworkDataConverter's own conversion turns the response into the declared
     * type, here AdBean. The captured argument is read only inside createCall.
     */
    public LiveData<Resource<AdBean>> getLaunchAd(int type){
        return new NetworkDataConverter<AdBean>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getLaunchAd(type);
            }

        }.asLiveData();
    }

    /**
     * The result is declared as Object, so the caller receives the response data without a typed
     * bean; the same holds for the other Object-typed actions below.
     */
    public LiveData<Resource<Object>> register(HashMap<String, String> args){
        return new NetworkDataConverter<Object>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.register(args);
            }

        }.asLiveData();
    }

    public LiveData<Resource<String>> firstRegister(String mobile){
        return new NetworkDataConverter<String>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.firstRegister(mobile);
            }

            @Override
            protected String convert(ResponseJson responseJson) {
                // Returns the data's toString text, so whatever value the server puts in data
                // reaches the caller as a String, for example a number 1 becomes "1". A JSON
                // object arrives as its JSON text.
                return responseJson.getData().toString();
            }
        }.asLiveData();
    }

    public LiveData<Resource<Object>> getCode(String mobile){
        return new NetworkDataConverter<Object>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.sendCode(mobile);
            }

            @Override
            protected Object convert(ResponseJson responseJson) {
                // Only calls the parent's convert, so the result is the same as without the
                // override.
                return super.convert(responseJson);
            }
        }.asLiveData();
    }

    /**
     * secondRegister and register send the caller's map unchanged to two different endpoints, and
     * both declare an Object result.
     */
    public LiveData<Resource<Object>> secondRegister(HashMap<String, String> args){
        return new NetworkDataConverter<Object>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.secondRegister(args);
            }
        }.asLiveData();
    }

    /**
     * login and loginByCode both parse data as a UserBean; they differ only in the endpoint they
     * call.
     */
    public LiveData<Resource<UserBean>> login(HashMap<String, String> args){
        return new NetworkDataConverter<UserBean>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.login(args);
            }

        }.asLiveData();
    }

    public LiveData<Resource<UserBean>> loginByCode(HashMap<String, String> args){
        return new NetworkDataConverter<UserBean>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.loginByCode(args);
            }

        }.asLiveData();

    }

    public LiveData<Resource<ThirdLoginBean>> thirdLogin(HashMap<String, String> args){
        return new NetworkDataConverter<ThirdLoginBean>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.thirdLogin(args);
            }

            @Override
            protected ThirdLoginBean convert(ResponseJson responseJson) {
                // The raw data is logged only when the 'ThirdLoginBean' tag is enabled at DEBUG.
                // The returned value still comes from the default conversion, so logging does not
                // change the result.
                if (Log.isLoggable("ThirdLoginBean", Log.DEBUG)) {
                    Log.d("ThirdLoginBean", responseJson.getData().toString());
                }
                return super.convert(responseJson);
            }
        }.asLiveData();

    }

    public LiveData<Resource<Object>> logout(){
        return new NetworkDataConverter<Object>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.logout();
            }
        }.asLiveData();
    }

    public LiveData<Resource<HomeBean>> find(HashMap<String, Object> args){

        // Reads 'page' through toString, so both Integer 2 and String "2" give 2. A missing key
        // gives -1. A value that is not a decimal integer makes Integer.parseInt throw
        // NumberFormatException here, before any request exists. The page goes to the
        // NetworkDataConverter constructor; methods without paging use the no-argument
        // constructor.
        Object pageStr=args.get("page");
        int page=-1;
        if (pageStr!=null){
            page=Integer.parseInt(pageStr.toString());
        }
        return new NetworkDataConverter<HomeBean>(page){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.find(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<SearchBean>> getSearchData(String token){
        return new NetworkDataConverter<SearchBean>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                // TextUtils.isEmpty treats both null and "" as empty, so a caller without a token
                // reaches the no-argument overload of getSearchData.
                if (TextUtils.isEmpty(token)){
                    return smInterface.getSearchData();
                }else {
                    return smInterface.getSearchData(token);
                }
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<String>>> autoComplete(String key){
        return new NetworkDataConverter<List<String>>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getLikeSearch(key);
            }

            @Override
            protected List<String> convert(ResponseJson responseJson) {
                List<String> result=super.convert(responseJson);
                // Puts the typed key first, ahead of the server's suggestions: key "one" with
                // suggestions ["one piece"] gives ["one", "one piece"]. The key is added even when
                // the server already returned the same text, so it can appear twice.
                result.add(0, key);
                return result;
            }
        }.asLiveData();
    }

    public LiveData<Resource<Object>> deleteSearchHistory(String token){
        return new NetworkDataConverter<Object>() {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.deleteSearchHistory(token);
            }
        }.asLiveData();
    }

    /**
     * The caller's map goes to submitSearch unchanged, and the data is parsed as one
     * SearchResultBean.
     */
    public LiveData<Resource<SearchResultBean>> submitSearch(HashMap<String, String> args){
        return new NetworkDataConverter<SearchResultBean>() {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.submitSearch(args);
            }
        }.asLiveData();
    }

    /**
     * Overloaded by getRankList() further down, which calls the no-argument endpoint; both parse
     * the data as a list of CartoonBean.
     */
    public LiveData<Resource<List<CartoonBean>>> getRankList(HashMap<String, String> args){
        return new NetworkDataConverter<List<CartoonBean>>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getRankList(args);
            }
        }.asLiveData();
    }

    /**
     * The list comes from getHomeSpecialList and is parsed as NewsBean items. readNews below reads
     * one item from getSpecialDetail into the same NewsBean type.
     */
    public LiveData<Resource<List<NewsBean>>> getNewsList(HashMap<String, String> args){
        return new NetworkDataConverter<List<NewsBean>>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getHomeSpecialList(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<NewsBean>> readNews(HashMap<String, String> args){
        return new NetworkDataConverter<NewsBean>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getSpecialDetail(args);
            }
        }.asLiveData();
    }

    /**
     * Data from getHomeAuthor is parsed as a list of CommunityBean.
     */
    public LiveData<Resource<List<CommunityBean>>> getCommunityDynamic(HashMap<String, String> args){
        return new NetworkDataConverter<List<CommunityBean>>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getHomeAuthor(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<Object>> readCartoon(HashMap<String, Object> args){
        // Same parsing as find, but for 'type'. A missing key gives -1, a non-integer value throws
        // before the request, and the result goes to the NetworkDataConverter constructor.
        Object typeStr=args.get("type");
        int type;
        if (typeStr!=null){
            type=Integer.parseInt(typeStr.toString());
        }else {
            type=-1;
        }
        return new NetworkDataConverter<Object>(type){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.readCartoon(args);
            }

            // A locked chapter comes with "readCartoonNood" (LockChapterBean), a readable one as
            // ChapterBean; other data ("0"/"1" on errors) is passed on as it is.
            @Override
            protected Object convert(ResponseJson responseJson) {
                Object data = responseJson.getData();
                if (data instanceof JSONObject) {
                    JSONObject json = (JSONObject) data;
                    return json.toJavaObject(json.containsKey("readCartoonNood") ? LockChapterBean.class : ChapterBean.class);
                }
                // Data that is not a JSON object, including null, is returned unchanged. Callers
                // must therefore check the runtime type of the Object result (LockChapterBean,
                // ChapterBean or something else) before using it.
                return data;
            }
        }.asLiveData();
    }

    /**
     * The next methods return raw Retrofit Calls instead of LiveData. Nothing is sent until the
     * caller runs execute or enqueue, and each Call can run only once (clone it to retry). The
     * ResponseJson is left for the caller to interpret.
     */
    public Call<ResponseJson> sendBarrage(HashMap<String, String> args){
        return smInterface.addCartoonBarrage(args);
    }

    public Call<ResponseJson> getBarrage(HashMap<String, String> args){
        return smInterface.getCartoonBarrage(args);
    }

    public Call<ResponseJson> getFirstComment(int id){
        return smInterface.firstComment(id);
    }

    public Call<ResponseJson> getSecondComment(int id){
        return smInterface.secondComment(id);
    }

    public Call<ResponseJson> sendCartoonComment(HashMap<String, String> args){
        return smInterface.sendCartoonComment(args);
    }

    /**
     * Overloaded by getCatalog(HashMap) below, which uses apiService.getCartoonNoodById and
     * delivers a parsed CatalogBean through LiveData instead of a raw Call.
     */
    public Call<ResponseJson> getCatalog(int cid){
        return smInterface.getCatalog(cid);
    }

    public LiveData<Resource<CatalogBean>> getCatalog(HashMap<String, Object> args){
        return new NetworkDataConverter<CatalogBean>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return apiService.getCartoonNoodById(args);
            }
        }.asLiveData();
    }

    /**
     * The caller's map goes to apiService.buyCartoon as given, and the result is declared as
     * Object.
     */
    public LiveData<Resource<Object>> requestRead(HashMap<String, String> args){
        return new NetworkDataConverter<Object>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return apiService.buyCartoon(args);
            }
        }.asLiveData();
    }

    /**
     * Only the token is passed by this method; the interceptor adds the device fields to the
     * request.
     */
    public LiveData<Resource<Object>> signIn(String token){
        return new NetworkDataConverter<Object>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return apiService.everydaySignIn(token);
            }
        }.asLiveData();
    }

    /**
     * The data from getCreditStoreVoucherHtml is parsed as a PointsDataBean.
     */
    public LiveData<Resource<PointsDataBean>> getPointsData(String token){
        return new NetworkDataConverter<PointsDataBean>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return apiService.getCreditStoreVoucherHtml(token);
            }
        }.asLiveData();
    }

    /**
     * submitCredits passes its map unchanged to getCreditStoreAddingVoucher and declares an Object
     * result.
     */
    public LiveData<Resource<Object>> submitCredits(HashMap<String, String> args){
        return new NetworkDataConverter<Object>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return apiService.getCreditStoreAddingVoucher(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<VouchersBean>>> getVouchers(String token){
        return new NetworkDataConverter<List<VouchersBean>>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return apiService.getReadingVoucher(token);
            }
        }.asLiveData();
    }

    /**
     * Purchases come from apiService.getMyBugCartoon and are parsed as CartoonBean items, the same
     * type the rank and category lists use.
     */
    public LiveData<Resource<List<CartoonBean>>> getPurchaseHistory(String token){
        return new NetworkDataConverter<List<CartoonBean>>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return apiService.getMyBugCartoon(token);
            }
        }.asLiveData();
    }

    public LiveData<Resource<WalletBean>> getWallet(String token){
        return new NetworkDataConverter<WalletBean>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return apiService.getMyWallet(token);
            }
        }.asLiveData();
    }

    /**
     * Detail data is parsed as a single CartoonBean, while the list methods return lists of the
     * same class.
     */
    public LiveData<Resource<CartoonBean>> getCartoonInfo(HashMap<String, String> args){
        return new NetworkDataConverter<CartoonBean>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getCartoonInfo(args);
            }
        }.asLiveData();
    }

    /**
     * The caller's map passes through unchanged to likeCartoon; informCartoon, voteCartoon and
     * cancelVoteCartoon below work the same way against their own endpoints.
     */
    public LiveData<Resource<Object>> likeCartoon(HashMap<String, String> args){
        return new NetworkDataConverter<Object>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.likeCartoon(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<Object>> informCartoon(HashMap<String, String> args){
        return new NetworkDataConverter<Object>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.informCartoon(args);
            }
        }.asLiveData();
    }

    /**
     * Voting and cancelling a vote use two separate endpoints, vote and cancelVote.
     */
    public LiveData<Resource<Object>> voteCartoon(HashMap<String, String> args){
        return new NetworkDataConverter<Object>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.vote(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<Object>> cancelVoteCartoon(HashMap<String, String> args){
        return new NetworkDataConverter<Object>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.cancelVote(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<Object>> submitComment(HashMap<String, String> args){
        return new NetworkDataConverter<Object>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.submitComment(args);
            }
        }.asLiveData();
    }

    /**
     * The newest comments come from getLastComment and the hot ones from getHotComment; both parse
     * into the same CommentBean list type.
     */
    public LiveData<Resource<List<CommentBean>>> getNewCommentList(HashMap<String, String> args){
        return new NetworkDataConverter<List<CommentBean>>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getLastComment(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<CommentBean>>> getHotCommentList(HashMap<String, String> args){
        return new NetworkDataConverter<List<CommentBean>>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getHotComment(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<Object>> likeComment(HashMap<String, String> args){
        return new NetworkDataConverter<Object>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.likeComment(args);
            }
        }.asLiveData();
    }

    /**
     * Comments concerning the user come from getMyComment, parsed as CommentBean items like the
     * other comment lists.
     */
    public LiveData<Resource<List<CommentBean>>> getAboutMeComment(HashMap<String, String> args){
        return new NetworkDataConverter<List<CommentBean>>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getMyComment(args);
            }
        }.asLiveData();
    }

    /**
     * Same page handling as find: an absent "page" becomes -1, and a malformed value throws
     * before the request.
     */
    public LiveData<Resource<List<SysMsgBean>>> getSysMsgList(HashMap<String, String> args){
        String pageStr=args.get("page");
        int page=-1;
        if (pageStr!=null){
            page=Integer.parseInt(pageStr);
        }
        return new NetworkDataConverter<List<SysMsgBean>>(page){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getSystemMessageList(args);
            }
        }.asLiveData();
    }

    /**
     * Reads one system message from getOneSystemMessage into the same SysMsgBean type that the
     * paged list uses for its items.
     */
    public LiveData<Resource<SysMsgBean>> getOneSysMsg(HashMap<String, String> args){
        return new NetworkDataConverter<SysMsgBean>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getOneSystemMessage(args);
            }
        }.asLiveData();
    }

    /**
     * Followed users come from getMyAttention and followers from getMyFans (getFollowMe below);
     * both parse as UserBean lists.
     */
    public LiveData<Resource<List<UserBean>>> getMyFollow(HashMap<String, String> args){
        return new NetworkDataConverter<List<UserBean>>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getMyAttention(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<UserBean>>> getFollowMe(HashMap<String, String> args){
        return new NetworkDataConverter<List<UserBean>>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getMyFans(args);
            }
        }.asLiveData();
    }

    /**
     * follow and cancelFollow call addAttention and cancelAttention with the caller's map as
     * given.
     */
    public LiveData<Resource<Object>> follow(HashMap<String, String> args){
        return new NetworkDataConverter<Object>() {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.addAttention(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<Object>> cancelFollow(HashMap<String, String> args){
        return new NetworkDataConverter<Object>() {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.cancelAttention(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<CartoonBean>>> getCollectCartoon(HashMap<String, String> args){
        return new NetworkDataConverter<List<CartoonBean>>() {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                // Writes 'type' = '1' into the caller's own map each time createCall runs,
                // overwriting any earlier 'type'. getCollectInformation calls the same
                // getMyCollect endpoint with '2' and parses NewsBean instead of CartoonBean.
                // Reusing one map for both calls leaves whichever type was written last.
                args.put("type","1");
                return smInterface.getMyCollect(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<NewsBean>>> getCollectInformation(HashMap<String, String> args){
        return new NetworkDataConverter<List<NewsBean>>() {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                args.put("type", "2");
                return smInterface.getMyCollect(args);
            }
        }.asLiveData();
    }

    /**
     * collect, cancelCollect and topCollect pass the caller's map to addCollect, cancelCollect and
     * topCollect unchanged.
     */
    public LiveData<Resource<Object>> collect(HashMap<String, String> args){
        return new NetworkDataConverter<Object>() {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.addCollect(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<Object>> cancelCollect(HashMap<String, String> args){
        return new NetworkDataConverter<Object>() {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.cancelCollect(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<Object>> topCollect(HashMap<String, String> args){
        return new NetworkDataConverter<Object>() {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.topCollect(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<HistoryBean>>> getHistory(HashMap<String, String> args){
        return new NetworkDataConverter<List<HistoryBean>>() {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                // History entries are parsed as HistoryBean items; deleteHistory below sends ids
                // back as a single string.
                return smInterface.getHistory(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<Object>> deleteHistory(String historyIds){
        return new NetworkDataConverter<Object>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                // historyIds is sent as one string, so joining several ids into it is the caller's
                // task.
                return smInterface.deleteHistory(historyIds);
            }
        }.asLiveData();
    }

    /**
     * Author profile data is parsed as a UserBean, the same class used for follow lists.
     */
    public LiveData<Resource<UserBean>> getAuthorInfo(HashMap<String, String> args){
        return new NetworkDataConverter<UserBean>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getAuthorInfo(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<CartoonBean>>> getAuthorCartoonList(HashMap<String, String> args){
        return new NetworkDataConverter<List<CartoonBean>>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getAuthorCartoon(args);
            }
        }.asLiveData();
    }

    /**
     * Author posts from getAuthorDynamic are parsed as AuthorDynamicBean items.
     */
    public LiveData<Resource<List<AuthorDynamicBean>>> getAuthorDynamics(HashMap<String, String> args){
        return new NetworkDataConverter<List<AuthorDynamicBean>>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getAuthorDynamic(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<List<CHTypeItem>>>> getCartoonCategoryList(){
        return new NetworkDataConverter<List<List<CHTypeItem>>>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getCartoonCategory();
            }

            @Override
            protected List<List<CHTypeItem>> convert(ResponseJson responseJson) {
                // Each outer element's JSON text is parsed again as an array of CHTypeItem, so the
                // outer grouping survives. For example, data with three inner arrays of 2, 4 and 1
                // items gives three lists of those sizes.
                List<List<CHTypeItem>> data = new ArrayList<>();
                List<String> list = JSON.parseArray(responseJson.getData().toString(), String.class);
                for (String str : list) {
                    List<CHTypeItem> items = JSON.parseArray(str, CHTypeItem.class);
                    data.add(items);
                }
                return data;
            }
        }.asLiveData();
    }

    /**
     * The whole video page is one DtmhBean; getVideoMore below fetches further VideoBean items
     * using the caller's map.
     */
    public LiveData<Resource<DtmhBean>> getAllVideo(){
        return new NetworkDataConverter<DtmhBean>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getAllVideo();
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<VideoBean>>> getVideoMore(HashMap<String, String> args){
        return new NetworkDataConverter<List<VideoBean>>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getMoreVideo(args);
            }
        }.asLiveData();
    }

    /**
     * Only the token is passed; the profile data comes back as one MineInfoBean.
     */
    public LiveData<Resource<MineInfoBean>> getMineInfo(String token){
        return new NetworkDataConverter<MineInfoBean>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getMyData(token);
            }
        }.asLiveData();
    }

    /**
     * completeInfo, changNickName, changePhone and changePwd each pass the caller's map to their
     * own endpoint unchanged and declare an Object result.
     */
    public LiveData<Resource<Object>> completeInfo(HashMap<String, String> args){
        return new NetworkDataConverter<Object>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.completeInfo(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<Object>> changNickName(HashMap<String, String> args){
        return new NetworkDataConverter<Object>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.changeNickname(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<Object>> changePhone(HashMap<String, String> args){
        return new NetworkDataConverter<Object>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.changePhone(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<Object>> changePwd(HashMap<String, String> args){
        return new NetworkDataConverter<Object>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.changePwd(args);
            }
        }.asLiveData();
    }

    /**
     * The caller's map goes to checkVersion, and the data is parsed as one VersionBean.
     */
    public LiveData<Resource<VersionBean>> checkUpdate(HashMap<String, String> args){
        return new NetworkDataConverter<VersionBean>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.checkVersion(args);
            }
        }.asLiveData();
    }

    /**
     * Recommendation data for the given token is parsed as one RecBean.
     */
    public LiveData<Resource<RecBean>> getRecData(String token){
        return new NetworkDataConverter<RecBean>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getRecData(token);
            }
        }.asLiveData();
    }


    public LiveData<Resource<List<CartoonBean>>> getRankList(){
        return new NetworkDataConverter<List<CartoonBean>>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getRankList();
            }
        }.asLiveData();
    }

    /**
     * Same getCartoonCategory endpoint as getCartoonCategoryList, but here the data goes through
     * the default conversion into one CartoonCategory object instead of the nested-list parse
     * above.
     */
    public LiveData<Resource<CartoonCategory>> getCartoonCategory(){
        return new NetworkDataConverter<CartoonCategory>(){

            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getCartoonCategory();
            }
        }.asLiveData();
    }


    public LiveData<Resource<List<CartoonBean>>> getCartoonByCategory(HashMap<String, String> args){
        // Same page handling as find, read from a String map. For example "3" gives page 3, a
        // missing key gives -1, and a non-numeric value throws NumberFormatException before the
        // request.
        String pageStr=args.get("page");
        int page=-1;
        if (pageStr!=null){
            page=Integer.parseInt(pageStr);
        }
        return new NetworkDataConverter<List<CartoonBean>>(page){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.getCartoonByCategory(args);
            }
        }.asLiveData();
    }

    /**
     * Uses the no-argument NetworkDataConverter constructor, unlike refreshRecById below, which
     * passes a number from 'id'.
     */
    public LiveData<Resource<List<CartoonBean>>> refreshRecHot(HashMap<String, String> args){
        return new NetworkDataConverter<List<CartoonBean>>(){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.refreshRecHot(args);
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<CartoonBean>>> refreshRecById(HashMap<String, String> args){
        // Reads 'id' where the paged methods read 'page', and passes it to the same constructor
        // argument. A missing id gives -1, and a non-numeric one throws NumberFormatException
        // before the request.
        String idStr=args.get("id");
        int id=-1;
        if (idStr!=null){
            id=Integer.parseInt(idStr);
        }

        return new NetworkDataConverter<List<CartoonBean>>(id){
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return smInterface.refreshRecById(args);
            }
        }.asLiveData();
    }


}
