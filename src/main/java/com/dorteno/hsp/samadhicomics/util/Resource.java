package com.dorteno.hsp.samadhicomics.util;

/**
 * 用于封装网络请求后的返回结果，返回结果中包含网络返回的数据、以及状态码
 * @param <T>:请求后的返回的数据类型
 */
public class Resource<T> {

    public @interface Status {}
    // 正常
    public static final int SUCCESS = 0;
    // 出错
    public static final int ERROR = -1;
    // 加载中
    public static final int LOADING = 1;

    /**
     * One of SUCCESS, ERROR or LOADING.
     */
    public int status;

    public T data;

    /**
     * LOADING always carries a null message. SUCCESS and ERROR carry whatever the caller passed.
     */
    public String message;

    /**
     * Echoes the request code given to the factory, so observers can match a result to its
     * request.
     */
    public int reqCode;


    /**
     * Only the three factories below create instances, so status is always one of the constants.
     */
    private Resource(@Status int status, T data, String message, int reqCode) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.reqCode = reqCode;
    }

    /**
     * 生成一个表示正常状态的 Resource
     * @param data: 网路请求后的数据
     * @param message: 网络请求后得到的服务器返回的内容（请求成功）
     * @param code: 请求的标识码
     * @param <T>: 请求后的返回类型
     * @return: 泛型为T
     */
    public static <T> Resource<T> success(T data, String message, int code) {
        return new Resource<>(SUCCESS, data, message, code);
    }

    /**
     * 生成一个表示出错状态的 Resource
     * @param data: 网路请求后的数据
     * @param message: 网络请求后得到的服务器返回的内容（请求失败）
     * @param code: 请求的标识码
     * @param <T>: 请求后的返回类型
     * @return: 泛型为T
     */
    public static <T> Resource<T> error(T data, String message, int code) {
        return new Resource<>(ERROR, data, message, code);
    }

    /**
     * 生成一个表示加载状态的 Resource
     * @param data: 网路请求后的数据
     * @param code: 请求的标识码
     * @param <T>: 请求后的返回类型
     * @return: 泛型为T
     */
    public static <T> Resource<T> loading(T data, int code) {
        return new Resource<T>(LOADING, data, null, code);
    }

}
