/*
 * Lazily created singleton that exposes account-deletion, teen-mode and goods-list requests as
 * LiveData of Resource. Each public method builds an anonymous NetworkDataConverter whose
 * createCall returns the matching AppService call, and asLiveData hands the converted result to
 * the caller. The service is created from SanmeiRepository's Retrofit, so its methods returning
 * LiveData<ApiResponse<ResponseJson>> rely on a call adapter for that type, such as
 * LiveDataCallAdapterFactory. With that adapter, a request goes out only once the LiveData gets an
 * active observer.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.dorteno.hsp.samadhicomics.model.GoodsBean;
import com.dorteno.hsp.samadhicomics.model.ResponseJson;
import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.ApiResponse;
import com.dorteno.hsp.samadhicomics.util.NetworkDataConverter;
import com.dorteno.hsp.samadhicomics.util.Resource;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Account deletion, teen mode and store goods. Goes through SanmeiRepository's client and
 * Retrofit, so the same common parameters and cookies apply.
 */
public class AppRepository {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AppRepository instance;

    private final AppService service;

    public static AppRepository getInstance() {
        if (instance == null) {
            synchronized (AppRepository.class) {
                if (instance == null) {
                    instance = new AppRepository();
                }
            }
        }
        return instance;
    }

    private AppRepository() {
        // The service shares SanmeiRepository's Retrofit and base URL; the relative paths in
        // AppService resolve against that base URL.
        service = SanmeiRepository.getInstance().getRetrofit().create(AppService.class);
    }

    /**
     * Withdraws a pending account deletion.
     */
    public LiveData<Resource<Object>> cancelLogoff(HashMap<String, Object> args) {
        return new NetworkDataConverter<Object>() {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                // createCall supplies the request; the arguments map is sent as form fields as
                // given.
                return service.cancelLogoff(args);
            }
        }.asLiveData();
    }

    /**
     * Applies for account deletion.
     */
    public LiveData<Resource<Object>> applyLogoff(HashMap<String, Object> args) {
        return new NetworkDataConverter<Object>() {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return service.applyLogoff(args);
            }
        }.asLiveData();
    }

    /**
     * Turns teen mode off.
     */
    public LiveData<Resource<Object>> closeTeenagersMode(String token) {
        return new NetworkDataConverter<Object>() {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return service.closeTeenagersMode(token);
            }
        }.asLiveData();
    }

    /**
     * Posts the given fields to user/teenagers/mode; unlike closeTeenagersMode, it takes a whole
     * map rather than just the token.
     */
    public LiveData<Resource<Object>> updateTeenagersMode(HashMap<String, Object> args) {
        return new NetworkDataConverter<Object>() {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return service.updateTeenagersMode(args);
            }
        }.asLiveData();
    }

    /**
     * The result's reqCode echoes pageNum.
     */
    public LiveData<Resource<List<GoodsBean>>> getGoodsList(HashMap<String, Object> args) {
        // pageNum must be stored in args as an Integer; any other type throws ClassCastException
        // here.
        return new NetworkDataConverter<List<GoodsBean>>((Integer) args.get("pageNum")) {
            @Override
            protected LiveData<ApiResponse<ResponseJson>> createCall() {
                return service.getGoodsList(args);
            }
        }.asLiveData();
    }

    interface AppService {

        //注销 撤销注销申请
        @FormUrlEncoded
        @POST("user/logoff/cancel")
        LiveData<ApiResponse<ResponseJson>> cancelLogoff(@FieldMap HashMap<String, Object> params);

        //注销 申请注销
        @FormUrlEncoded
        @POST("user/logoff/apply")
        LiveData<ApiResponse<ResponseJson>> applyLogoff(@FieldMap HashMap<String, Object> params);

        //青少年模式 关闭
        @FormUrlEncoded
        @POST("user/teenagers/close")
        LiveData<ApiResponse<ResponseJson>> closeTeenagersMode(@Field("token") String token);

        //青少年模式 设置密码
        @FormUrlEncoded
        @POST("user/teenagers/mode")
        LiveData<ApiResponse<ResponseJson>> updateTeenagersMode(@FieldMap HashMap<String, Object> params);

        //商城 商品列表
        @FormUrlEncoded
        @POST("store/goods/list")
        LiveData<ApiResponse<ResponseJson>> getGoodsList(@FieldMap HashMap<String, Object> params);
    }
}
