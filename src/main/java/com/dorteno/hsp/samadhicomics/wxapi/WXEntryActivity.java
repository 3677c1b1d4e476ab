/*
 * Finishes a WeChat login from the callback that the WeChat SDK routes into this activity, and
 * starts one with sendWechatAuth. onCreate hands the launch intent to the SDK, which calls onResp.
 * On success the auth code goes through three chained asynchronous OkHttp calls:
 * requestAccessToken trades it for an access token and openid, fetchUserInfo loads the profile,
 * and loginWithServer posts the profile to the app's own server. Each step starts the next from
 * its callback thread. A server reply with status "1" saves the user through UserInfoBean.Editor
 * and closes the activity. Later failures show a toast, open LoginActivity and close this one.
 */
package com.dorteno.hsp.samadhicomics.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.ToastUtils;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK parses the intent and calls back onReq or onResp on this handler, so the login
        // chain starts from here.
        MyApplication.wxApi.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.getType()){
            case ConstantsAPI.COMMAND_SENDAUTH:
                switch (baseResp.errCode){
                    // Both denial and cancel just close the activity, with no toast and no jump to
                    // LoginActivity.
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        //用户同意
                        final String code = ((SendAuth.Resp)baseResp).code;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // requestAccessToken only enqueues its call, so posting it to the
                                // UI thread does not block that thread on network I/O.
                                requestAccessToken(code);

                            }
                        });
                        break;
                    default:
                        finish();
                }
                break;
            // Any response that is not an auth response is ignored and the activity closes.
            default:
                finish();
        }
    }


    public final void requestAccessToken(String code) {
         OkHttpClient httpClient = SanmeiRepository.getInstance().getClient();
         String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" +code +"&grant_type=authorization_code";
         Request request = new Request.Builder().url(url).build();
         httpClient.newCall(request).enqueue(new Callback() {
             @Override
             public void onResponse(Call call, Response response) throws IOException {
                // With no body the callback returns without finishing or calling the next step.
                if (response.body() == null){
                    return;
                }
                 // The body can be read only once, so it is parsed in one pass here on the OkHttp
                 // callback thread.
                 com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response.body().string());
                 String accessToken = jsonObject.getString("access_token");
                 String openid = jsonObject.getString("openid");

                 // If the reply is an error object, both values are null and are still passed on;
                 // fetchUserInfo's check for a missing openid then sends the flow to its failure
                 // path.
                 fetchUserInfo(accessToken,openid);
             }

             @Override
             public void onFailure(Call call, IOException e) {
                 // A network failure at this stage only closes the activity, without the toast and
                 // LoginActivity jump used by the later steps.
                 finish();
             }
         });
    }

    public final void fetchUserInfo(String token, String openid) {
        final String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid="+openid;
        OkHttpClient httpClient = SanmeiRepository.getInstance().getClient();
        httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null){
                    return;
                }
                JSONObject object = JSON.parseObject(response.body().string());
                object.toString();
                String openid = object.getString("openid");
                // A reply without an openid counts as an error, and its errmsg is wrapped in an
                // IOException for the shared failure path.
                if (openid == null) {
                    onFailure(call, new IOException(object.getString("errmsg")));
                    return;
                }
                String nickname = object.getString("nickname");
                String headimgurl = object.getString("headimgurl");
                String province = object.getString("province");
                String city = object.getString("city");
                String wxSex = object.getString("sex");
                // Remaps WeChat's sex code for the server: "2" becomes "0", "1" stays "1", and
                // anything else, including null, becomes an empty string.
                if (TextUtils.equals("2",wxSex)){
                    wxSex = "0";
                }else if (TextUtils.equals("1",wxSex)){
                    wxSex = "1";
                }else {
                    wxSex = "";
                }

                // The province value goes into the parameter named area, which loginWithServer
                // sends as the "province" form field.
                loginWithServer("wx",openid,nickname,headimgurl,city,province,wxSex);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Only the toast is posted to the UI thread, while startActivity and finish run on
                // the callback thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WXEntryActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                    }
                });
                startActivity(new Intent(WXEntryActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * Checks installation on the wxApi argument but sends through MyApplication.wxApi. If WeChat
     * is missing it shows a toast that says to install WeChat and returns.
     */
    public void sendWechatAuth(Context context,final IWXAPI wxApi) {
        boolean isWXAppInstalled = wxApi.isWXAppInstalled();
        if (!isWXAppInstalled) {
            ToastUtils.show(context, "请安装微信！");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for profile access, and state is returned unchanged in the
        // response.
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        MyApplication.wxApi.sendReq(req);
    }

    /**
     * Posts the WeChat profile as a form to the app server's third-party login endpoint. type is
     * sent as given, which is "wx" from fetchUserInfo.
     */
    public final void loginWithServer(String type, String wxId, String nickname, String head_url, String city, String area, String sex) {

        OkHttpClient httpClient = SanmeiRepository.getInstance().getClient();
        FormBody body = new FormBody.Builder()
                .add("type", type)
                .add("openId", wxId)
                .add("nickName", nickname)
                .add("headUrl", head_url)
                .add("city", city)
                .add("province", area)
                .add("sex", sex)
                .build();


        // The base URL can be overridden through the comics.wxlogin system property and must end
        // in a slash, because the path is appended directly.
        Request request = new Request.Builder().url(System.getProperty("comics.wxlogin", "https://app.comicreader.example/api2.5.8/") + "login/third/part/login/app").post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null){
                    return;
                }

                JSONObject responseJson = JSON.parseObject(response.body().string());
                String status = responseJson.getString("status");
                String data = responseJson.getString("data");
                // Only the status "1" counts as success. data arrives as a JSON string and is
                // parsed a second time to read the user fields.
                if ("1".equals(status)) {
                    JSONObject dataJson = JSON.parseObject(data);
                    String token = dataJson.getString("token");
                    String uid = dataJson.getString("uid");
                    String nickname = dataJson.getString("nickname");
                    String headUrl = dataJson.getString("headUrl");
                    String sex = dataJson.getString("sex");
                    String info = dataJson.getString("intro");
                    String birthday = dataJson.getString("birthday");
                    String city = dataJson.getString("city");
                    String uuid = dataJson.getString("uuid");


                    // Stores the server's view of the user, not WeChat's, with login type "weixin"
                    // and the phone cleared to an empty string, then commits.
                    UserInfoBean.Editor.edit(WXEntryActivity.this)
                            .setLoginType("weixin")
                            .setLoginToken(true)
                            .setToken(token)
                            .setId(uid)
                            .setName(nickname)
                            .setPicture(headUrl)
                            .setSex(sex)
                            .setStatus(info)
                            .setBirthday(birthday)
                            .setLocation(city)
                            .setUuid(uuid)
                            .setPhone("").commit();
                    finish();
                } else {
                    // Any other status routes the server's message into the same failure handling
                    // as a network error.
                    onFailure(call, new IOException(responseJson.getString("message")));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WXEntryActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                    }
                });
                startActivity(new Intent(WXEntryActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

}
