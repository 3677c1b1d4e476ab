/*
 * Backs the login, registration and author pages. Each request method writes a fresh parameter
 * map, or a phone string, into its own MutableLiveData, and each observe method switchMaps that
 * input onto a SanmeiRepository call. Password login and code login share loginParams, and
 * observeLogin picks the repository method by whether the map has a "pwd" key. userInfo is built
 * once in the constructor, so all of its observers share one chain. The observe methods build a
 * new chain on every call.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.AuthorDynamicBean;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.ThirdLoginBean;
import com.dorteno.hsp.samadhicomics.model.UserBean;

import java.util.HashMap;
import java.util.List;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class UserViewModel extends ViewModel {

    public SanmeiRepository repository;
    public MutableLiveData<HashMap<String, String>> loginParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> registerParams = new MutableLiveData<>();
    public MutableLiveData<String> dataKey = new MutableLiveData<>();
    public MutableLiveData<String> codePhone = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> extraParams = new MutableLiveData<>();
    /**
     * Setting a map here is what starts getAuthorInfo. Until a value is set, userInfo emits nothing.
     */
    public MutableLiveData<HashMap<String, String>> userInfoTrigger;

    /**
     * Because it is built once from userInfoTrigger, every observer of this field shares one chain
     * and gets the author info for the newest trigger map.
     */
    public LiveData<Resource<UserBean>> userInfo;

    public MutableLiveData<HashMap<String, String>> cartoonParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> dynamicParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> thirdLoginParams = new MutableLiveData<>();

    public UserViewModel() {
        this.repository = SanmeiRepository.getInstance();
        this.userInfoTrigger = new MutableLiveData<>();
        // switchMap swaps out the previous getAuthorInfo LiveData when a new trigger map arrives,
        // so a slower earlier response is not delivered.
        this.userInfo = Transformations.switchMap(
                userInfoTrigger,
                (Function<HashMap<String, String>, LiveData<Resource<UserBean>>>)
                        input -> repository.getAuthorInfo(input)
        );
    }

    public LiveData<Resource<List<AuthorDynamicBean>>> observeAuthorDynamics() {
        // Fed by requestAuthorDynamics, whose maps carry only the auid key.
        return Transformations.switchMap(dynamicParams, (Function<HashMap<String, String>, LiveData<Resource<List<AuthorDynamicBean>>>>) input -> repository.getAuthorDynamics(input));
    }

    public LiveData<Resource<Object>> observeSendCode() {
        // Fed by setCodePhone through postValue, so getCode runs only once the posted phone
        // reaches the main thread.
        return Transformations.switchMap(codePhone, new Function<String, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(String input) {
                return repository.getCode(input);
            }
        });
    }

    public void requestAuthorDynamics(String authorId) {
        HashMap<String, String> params = new HashMap<>();
        // Only auid is set, and calling again with the same id still emits a new map and runs
        // getAuthorDynamics again.
        params.put("auid", authorId);
        dynamicParams.setValue(params);
    }

    /**
     * postValue can be called from a background thread, but rapid calls made before dispatch
     * collapse to the last phone.
     */
    public void setCodePhone(String phone) {
        codePhone.postValue(phone);
    }

    public LiveData<Resource<List<CartoonBean>>> observeCartoons() {
        return Transformations.switchMap(cartoonParams, new Function<HashMap<String, String>, LiveData<Resource<List<CartoonBean>>>>() {
            @Override
            public LiveData<Resource<List<CartoonBean>>> apply(HashMap<String, String> input) {
                // cartoonParams has no setter in this class, so callers set the map directly. Each
                // value, even an equal map, runs getAuthorCartoonList again.
                return repository.getAuthorCartoonList(input);
            }
        });
    }

    public void loginWithPassword(String phone, String password) {
        // The map holds no phoneCode key, and because it contains pwd, observeLogin sends it to
        // repository.login.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pwd", password);   // 密码登录
        loginParams.setValue(params);
    }

    public void loginWithPhoneCode(String phone, String phoneCode) {
        // With phone and phoneCode but no pwd key, observeLogin routes this map to loginByCode.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCode", phoneCode);  // 验证码登录
        loginParams.setValue(params);
    }

    public LiveData<Resource<UserBean>> observeLogin() {
        return Transformations.switchMap(loginParams, new Function<HashMap<String, String>, LiveData<Resource<UserBean>>>() {
            @Override
            public LiveData<Resource<UserBean>> apply(HashMap<String, String> loginInput) {
                // The route depends only on the pwd key, so any map with pwd goes to login.
                // Register maps use registerParams and never pass through here.
                if (loginInput.containsKey("pwd")) {
                    // 密码登录
                    return repository.login(loginInput);
                } else {
                    // 验证码登录
                    return repository.loginByCode(loginInput);
                }
            }
        });
    }

    public void registerAccount(String phone, String pwd, String pwdConfirm, String code) {
        // pwd and pwdConfirm are sent as given without being compared here. The code goes under
        // phoneCode, the same key that loginWithPhoneCode uses.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pwd", pwd);
        params.put("pwdConfirm", pwdConfirm);
        params.put("phoneCode", code);
        registerParams.setValue(params);
    }

    public LiveData<Resource<Object>> observeRegister() {
        return Transformations.switchMap(registerParams, new Function<HashMap<String, String>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(HashMap<String, String> input) {
                return repository.register(input);
            }
        });
    }

    public void loginThirdParty(String loginType, String openId, String nickName, String headUrl, String city, String province, String sex) {
        // Every argument is put as given, so a null argument is stored as a null value in the map
        // rather than left out.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", loginType);
        params.put("openId", openId);
        params.put("nickName", nickName);
        params.put("headUrl", headUrl);
        params.put("city", city);
        params.put("province", province);
        params.put("sex", sex);
        thirdLoginParams.setValue(params);
    }

    public LiveData<Resource<ThirdLoginBean>> observeThirdLogin() {
        return Transformations.switchMap(thirdLoginParams, new Function<HashMap<String, String>, LiveData<Resource<ThirdLoginBean>>>() {
            @Override
            public LiveData<Resource<ThirdLoginBean>> apply(HashMap<String, String> input) {
                return repository.thirdLogin(input);
            }
        });
    }
}
