/*
 * Wraps one network call in a LiveData that moves from LOADING to at most one final SUCCESS or
 * ERROR Resource. The constructor publishes LOADING, gets the source from the subclass's
 * createCall and attaches it to a MediatorLiveData. The first ApiResponse detaches the source and
 * becomes a Resource, with the body's data turned into ResourceType by convert. Callers read these
 * states through asLiveData, and each Resource carries the requestCode given to the constructor.
 */
package com.dorteno.hsp.samadhicomics.util;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.ResponseJson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 辅助转化将网络请求的结果转为指定类型数据,并以LiveData的形式进行返回
 * @param <ResourceType> : LiveData的泛型类型
 */
public abstract class NetworkDataConverter<ResourceType> {

    /**
     * MediatorLiveData only pulls from its sources while it has an active observer, so the call's
     * result is delivered once someone observes asLiveData.
     */
    private MediatorLiveData<Resource<ResourceType>> result = new MediatorLiveData<>();

    public NetworkDataConverter() {
        // -1 is the requestCode used when the caller gives none.
        this(-1);
    }

    public NetworkDataConverter(int requestCode) {
        result.getValue();
        // setValue must run on the main thread, so the converter has to be constructed there.
        result.setValue(Resource.loading(null, requestCode));
        // createCall runs inside this constructor, before the subclass's own field initializers
        // have run, so it cannot rely on those fields.
        final LiveData<ApiResponse<ResponseJson>> responseJson = createCall();
        result.addSource(responseJson, new Observer<ApiResponse<ResponseJson>>() {
            @Override
            public void onChanged(ApiResponse<ResponseJson> response) {
                // Detaching on the first value means only one response is handled, even if the
                // source emits again.
                result.removeSource(responseJson);
                if (response instanceof ApiResponse.ApiSuccessResponse) {
                    ResponseJson json = ((ApiResponse.ApiSuccessResponse<ResponseJson>) response).getBody();
                    if (json.isOk()) {
                        try {
                            result.setValue(Resource.success(
                                    convert(json),
                                    json.getMessage() != null ? json.getMessage() : "", requestCode));
                        } catch (Exception e) {
                            // A conversion failure is reported as a network error with no data.
                            // This includes a subclass whose type argument cannot be read.
                            result.setValue(Resource.error(null, MyApplication.instance.getString(R.string.network_error), requestCode));
                        }
                    } else {
                        // 请求数据成功，数据状态码错误；服务器给的data照样交给调用方
                        ResourceType data = null;
                        try {
                            data = convert(json);
                        } catch (Exception e) {
                            // data that does not fit the type is dropped
                        }
                        // The server's message is passed on as it is, together with whatever data
                        // could be converted, or null.
                        result.setValue(Resource.error(data, json.getMessage(), requestCode));
                    }
                } else if (response instanceof ApiResponse.ApiEmptyResponse) {
                    // 请求数据成功，但是无数据
                    result.setValue(Resource.error(null, "null", requestCode));
                } else if (response instanceof ApiResponse.ApiErrorResponse) {
                    // 网络请求错误
                    result.setValue(Resource.error(null, MyApplication.instance.getString(R.string.network_error), requestCode));
                }
            }
        });
    }

    /**
     * 将ResponseJson类型的网络数据转化为指定类型的数据
     * @param json: 从网络请求中得到的数据的json形式
     * @return : 指定类型的实例
     */
    @SuppressWarnings({"unchecked"})
    protected ResourceType convert(ResponseJson json) {
        // Reads the type argument of the direct generic superclass, so the subclass must extend
        // NetworkDataConverter with a concrete type, e.g. an anonymous new
        // NetworkDataConverter<List<String>>(){...}; otherwise this cast throws.
        Type type = ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Object data = json.getData();
        if (data instanceof JSONObject) {
            data = ((JSONObject) data).toJavaObject(type);
        } else if (data instanceof JSONArray) {
            // For an array, ResourceType must itself be parameterized and its first argument a
            // plain class: for List<String> this yields String.class, giving
            // toJavaList(String.class).
            type = ((ParameterizedType) type).getActualTypeArguments()[0];

            data = ((JSONArray) data).toJavaList((Class<?>) type);
        }

        // Data that is neither a JSON object nor an array, including null, is returned unchanged
        // through an unchecked cast.
        return (ResourceType) data;
    }

    /**
     * 调用此方法创建LiveData并接受耗时操作返回的结果
     * 此方法的返回LiveData的生命周期需与该类一致，即只需定义一次
     * @return : 耗时操作得到的结果以LiveData的形式进行返回
     */
    @NonNull
    @MainThread
    protected abstract LiveData<ApiResponse<ResponseJson>> createCall();

    /**
     * 将result进行返回
     */
    public LiveData<Resource<ResourceType>> asLiveData() {
        return result;
    }
}
