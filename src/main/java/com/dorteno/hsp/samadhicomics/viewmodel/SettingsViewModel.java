/*
 * Handles the account-settings requests: nickname, phone, password, verification code and version
 * check. Each request method packs its arguments into a new map, or a single phone string, and
 * writes it to its own MutableLiveData. The matching observe method switchMaps that value onto one
 * SanmeiRepository call. The map setters use setValue and must run on the main thread. Nothing is
 * sent until the matching LiveData is observed.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.VersionBean;

import java.util.HashMap;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class SettingsViewModel extends ViewModel {

    public SanmeiRepository repository;
    public MutableLiveData<HashMap<String, String>> nicknameParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> phoneParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> passwordParams = new MutableLiveData<>();
    public MutableLiveData<String> codePhone = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> versionParams = new MutableLiveData<>();

    public SettingsViewModel() {
        this.repository = SanmeiRepository.getInstance();
    }

    public void updateNickname(String token, String nickname) {
        // Builds a new map on each call, so repeating the same nickname still runs changNickName
        // again.
        HashMap<String, String> params = new HashMap<>();
        // The token must not be null, because isEmpty is called on it directly. An empty token
        // only drops the token key.
        if (!token.isEmpty()) {
            params.put("token", token);
        }
        params.put("nickname", nickname);
        nicknameParams.setValue(params);
    }

    public LiveData<Resource<Object>> observeNicknameUpdate() {
        return Transformations.switchMap(nicknameParams, new Function<HashMap<String, String>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(HashMap<String, String> input) {
                // switchMap drops the previous changNickName LiveData once a newer map arrives, so
                // only the latest update's result is delivered.
                return repository.changNickName(input);
            }
        });
    }

    public void requestPhoneChange(String accessToken, String phone, String securityCode) {
        HashMap<String, String> params = new HashMap<>();
        // The accessToken must not be null, for the same reason as in updateNickname. phone and
        // securityCode are put whatever their values.
        if (!accessToken.isEmpty()) {
            params.put("token", accessToken);
        }
        params.put("phone", phone);
        params.put("securityCode", securityCode);
        phoneParams.setValue(params);
    }

    /**
     * The phone-change request goes through changePhone and is fed by phoneParams from
     * requestPhoneChange.
     */
    public LiveData<Resource<Object>> observePhoneChange() {
        return Transformations.switchMap(phoneParams, new Function<HashMap<String, String>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(HashMap<String, String> input) {
                return repository.changePhone(input);
            }
        });
    }

    public void requestPasswordReset(int jumpType, String accessToken, String phone, String password, String securityCode, String confirmPassword) {
        HashMap<String, String> params = new HashMap<>();
        // The token is put unconditionally here, even when empty, unlike in the nickname and phone
        // requests.
        params.put("token", accessToken);
        // String concatenation turns jumpType into its decimal text, so 3 becomes "3".
        params.put("type", "" + jumpType);
        params.put("phone", phone);
        params.put("password", password);
        params.put("securityCode", securityCode);
        params.put("confirmPassword", confirmPassword);
        passwordParams.setValue(params);
    }

    public LiveData<Resource<Object>> observePasswordReset() {
        return Transformations.switchMap(passwordParams, new Function<HashMap<String, String>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(HashMap<String, String> input) {
                // Receives the full six-key map from requestPasswordReset, and the newest map
                // replaces any earlier pending changePwd result.
                return repository.changePwd(input);
            }
        });
    }

    public void requestVersion(String version) {
        HashMap<String, String> params = new HashMap<>();
        // type is fixed at "2" for every version request, and only version varies between calls.
        params.put("type", "2");
        params.put("version", version);
        versionParams.setValue(params);
    }

    /**
     * Driven by codePhone, which setCodePhone fills via postValue, so the request starts only
     * after the posted value reaches the main thread.
     */
    public LiveData<Resource<Object>> observeSendCode() {
        return Transformations.switchMap(codePhone, new Function<String, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(String input) {
                return repository.getCode(input);
            }
        });
    }

    /**
     * postValue may be called from any thread. If it is called several times before the main
     * thread runs, only the last phone is delivered.
     */
    public void setCodePhone(String phone) {
        codePhone.postValue(phone);
    }

    public LiveData<Resource<VersionBean>> observeVersion() {
        return Transformations.switchMap(versionParams, new Function<HashMap<String, String>, LiveData<Resource<VersionBean>>>() {
            @Override
            public LiveData<Resource<VersionBean>> apply(HashMap<String, String> params) {
                // Each requestVersion call yields a new map, so repeating the same version runs
                // checkUpdate again.
                return repository.checkUpdate(params);
            }
        });
    }
}
