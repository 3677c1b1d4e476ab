package unnamed;

import androidx.lifecycle.LiveData;

import com.dorteno.hsp.samadhicomics.model.ResponseJson;

import java.util.HashMap;

public interface ApiService {

    /**
     * Map values are Object here, as in readCartoon and getCartoonNoodById, so non-string entries
     * can be passed. Every other map holds String values only.
     */
    @ed0("public/main/find")
    @uc0
    LiveData<Resource<ResponseJson>> findMain(@tc0 HashMap<String, Object> map);

    @ed0("public/main/search/submit")
    @uc0
    LiveData<Resource<ResponseJson>> submitPublicSearch(@tc0 HashMap<String, String> map);

    /**
     * The token is the only field sent.
     */
    @ed0("public/main/delete/userSearch")
    @uc0
    LiveData<Resource<ResponseJson>> deleteUserSearch(@sc0("token") String token);

    @ed0("public/main/likeSearch")
    @uc0
    LiveData<Resource<ResponseJson>> likeSearch(@sc0("key") String key);

    /**
     * Same path as searchPublic, which sends no arguments at all. This variant adds the token
     * under the name "token".
     */
    @vc0("public/main/search")
    LiveData<Resource<ResponseJson>> searchPublicWithToken(@jd0("token") String token);

    @vc0("public/main/search")
    LiveData<Resource<ResponseJson>> searchPublic();

    @ed0("public/updateApp")
    @uc0
    LiveData<Resource<ResponseJson>> updateApp(@tc0 HashMap<String, String> map);

    @ed0("public/server/message/list")
    @uc0
    LiveData<Resource<ResponseJson>> getMessageList(@tc0 HashMap<String, String> map);

    @ed0("public/cartoon/likeNum")
    @uc0
    LiveData<Resource<ResponseJson>> getCartoonLikeNum(@tc0 HashMap<String, String> map);

    @ed0("cartoon/cartoon/read")
    @uc0
    LiveData<Resource<ResponseJson>> readCartoon(@tc0 HashMap<String, Object> map);

    /**
     * This method and the four after it return ub0<ResponseJson> rather than
     * LiveData<Resource<ResponseJson>>, so callers get a different result type from the rest of
     * the interface. Here cid goes as an int.
     */
    @ed0("cartoon/cartoon/moreFirstComment")
    @uc0
    ub0<ResponseJson> getMoreFirstComments(@sc0("cid") int cid);

    @ed0("cartoon/cartoon/moreSecondComment")
    @uc0
    ub0<ResponseJson> getMoreSecondComments(@sc0("cid") int cid);

    @ed0("cartoon/cartoon/addcartoonBarrage")
    @uc0
    ub0<ResponseJson> addCartoonBarrage(@tc0 HashMap<String, String> map);

    @ed0("cartoon/cartoon/getcartoonBarrage")
    @uc0
    ub0<ResponseJson> getCartoonBarrage(@tc0 HashMap<String, String> map);

    @ed0("cartoon/cartoon/addcartoonComment")
    @uc0
    ub0<ResponseJson> addCartoonComment(@tc0 HashMap<String, String> map);

    @vc0("cartoon/cartoon/getEquity")
    LiveData<Resource<ResponseJson>> getEquity(@jd0("type") int type);

    @vc0("cartoon/cartoon/getcartoonnoodbyid")
    LiveData<Resource<ResponseJson>> getCartoonNoodById(@kd0 HashMap<String, Object> map);

    @vc0("cartoon/cartoon/category/search")
    LiveData<Resource<ResponseJson>> searchCartoonCategory(@kd0 HashMap<String, String> map);

    @ed0("cartoon/cartoon/information")
    @uc0
    LiveData<Resource<ResponseJson>> getCartoonInformation(@tc0 HashMap<String, String> map);

    @vc0("cartoon/cartoon/category")
    LiveData<Resource<ResponseJson>> getCartoonCategory();

    @vc0("information/moreVideo")
    LiveData<Resource<ResponseJson>> loadMoreVideos(@kd0 HashMap<String, String> map);

    @vc0("information/getAllVideo")
    LiveData<Resource<ResponseJson>> getAllVideos();

    /**
     * Takes the phone number as its only argument, under the name "phone".
     */
    @vc0("send/code")
    LiveData<Resource<ResponseJson>> sendCode(@jd0("phone") String phone);

    @ed0("register/submit")
    @uc0
    LiveData<Resource<ResponseJson>> submitRegister(@tc0 HashMap<String, String> map);

    @ed0("login/loginbycode")
    @uc0
    LiveData<Resource<ResponseJson>> loginByCode(@tc0 HashMap<String, String> map);

    @ed0("login/submit")
    @uc0
    LiveData<Resource<ResponseJson>> submitLogin(@tc0 HashMap<String, String> map);

    @ed0("login/third/part/login/app")
    @uc0
    LiveData<Resource<ResponseJson>> loginThirdPartApp(@tc0 HashMap<String, String> map);

    @ed0("user/user/my")
    @uc0
    LiveData<Resource<ResponseJson>> getMyUserInfo(@sc0("token") String token);

    @ed0("user/auth/intro")
    @uc0
    LiveData<Resource<ResponseJson>> getAuthIntro(@tc0 HashMap<String, String> map);

    @ed0("user/add/attention")
    @uc0
    LiveData<Resource<ResponseJson>> addAttention(@tc0 HashMap<String, String> map);

    @ed0("user/cancel/attention")
    @uc0
    LiveData<Resource<ResponseJson>> cancelAttention(@tc0 HashMap<String, String> map);

    @ed0("user/attention/me")
    @uc0
    LiveData<Resource<ResponseJson>> getAttentionMe(@tc0 HashMap<String, String> map);

    @vc0("user/my/bugcartoon")
    LiveData<Resource<ResponseJson>> getMyBugCartoon(@jd0("token") String token);

    @ed0("user/my/attention")
    @uc0
    LiveData<Resource<ResponseJson>> getMyAttention(@tc0 HashMap<String, String> map);

    @ed0("user/add/collect")
    @uc0
    LiveData<Resource<ResponseJson>> addCollect(@tc0 HashMap<String, String> map);

    @ed0("user/cancel/collect")
    @uc0
    LiveData<Resource<ResponseJson>> cancelCollect(@tc0 HashMap<String, String> map);

    @vc0("user/user/mywallet")
    LiveData<Resource<ResponseJson>> getMyWallet(@jd0("token") String token);

    @vc0("user/savePhone")
    LiveData<Resource<ResponseJson>> savePhone(@kd0 HashMap<String, String> map);

    @vc0("user/savePassword")
    LiveData<Resource<ResponseJson>> savePassword(@kd0 HashMap<String, String> map);

    @vc0("user/saveNickname")
    LiveData<Resource<ResponseJson>> saveNickname(@kd0 HashMap<String, String> map);

    @ed0("user/my/collect")
    @uc0
    LiveData<Resource<ResponseJson>> getMyCollect(@tc0 HashMap<String, String> map);

    @ed0("user/myread/history")
    @uc0
    LiveData<Resource<ResponseJson>> getMyReadHistory(@tc0 HashMap<String, String> map);

    @ed0("user/auth/intro/cartoon")
    @uc0
    LiveData<Resource<ResponseJson>> getAuthIntroCartoon(@tc0 HashMap<String, String> map);

    @ed0("user/auth/intro/cartoonNood")
    @uc0
    LiveData<Resource<ResponseJson>> getAuthIntroCartoonNood(@tc0 HashMap<String, String> map);

    @ed0("user/save/user/intro")
    @uc0
    LiveData<Resource<ResponseJson>> saveUserIntro(@tc0 HashMap<String, String> map);

    /**
     * Like the other token-only calls, nothing beyond the token is sent.
     */
    @vc0("signin/everydaysignin")
    LiveData<Resource<ResponseJson>> everydaySignIn(@jd0("token") String token);

    @vc0("signin/creditstoreadingvoucher")
    LiveData<Resource<ResponseJson>> getCreditStoreAddingVoucher(@kd0 HashMap<String, String> map);

    @vc0("signin/getreadingvoucher")
    LiveData<Resource<ResponseJson>> getReadingVoucher(@jd0("token") String token);

    @vc0("signin/tocreditstoreadingvoucherhtml")
    LiveData<Resource<ResponseJson>> getCreditStoreVoucherHtml(@jd0("token") String token);

    @vc0("signin/buycartoon")
    LiveData<Resource<ResponseJson>> buyCartoon(@kd0 HashMap<String, String> map);

    @vc0("cartoon/topList")
    LiveData<Resource<ResponseJson>> getTopList();

    /**
     * Token-only entry point. refreshCartoon and refreshPublicCategories extend the same path and
     * take a map instead.
     */
    @vc0("cartoon/find/public")
    LiveData<Resource<ResponseJson>> findPublicCartoons(@jd0("token") String token);

    @vc0("cartoon/find/public/refreshCartoon")
    LiveData<Resource<ResponseJson>> refreshCartoon(@kd0 HashMap<String, String> map);

    @vc0("cartoon/find/public/refreshCategory")
    LiveData<Resource<ResponseJson>> refreshPublicCategories(@kd0 HashMap<String, String> map);


}
