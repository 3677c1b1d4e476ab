/*
 * Wraps a Retrofit response as one of three outcomes, so callers can branch on the subclass
 * instead of inspecting status codes.
 */
package com.dorteno.hsp.samadhicomics.util;

import retrofit2.Response;

/**
 * LiveDataCallAdapterFactory 返回的网络请求结果：成功（有数据）、成功但无数据、出错
 * @param <T>: 响应体的类型
 */
public abstract class ApiResponse<T> {

    static <T> ApiResponse<T> create(Response<T> response) {
        if (response.isSuccessful()) {
            T body = response.body();
            // A 2xx with no body, or a 204 No Content, counts as empty rather than success, so
            // success responses built by create never hold a null body.
            if (body == null || response.code() == 204) {
                return new ApiEmptyResponse<>();
            }
            return new ApiSuccessResponse<>(body);
        }
        // Non-2xx codes become text such as "404:Not Found".
        return new ApiErrorResponse<>(response.code() + ":" + response.message());
    }

    public static class ApiSuccessResponse<T> extends ApiResponse<T> {
        private final T body;

        public ApiSuccessResponse(T body) {
            this.body = body;
        }

        public T getBody() {
            return body;
        }
    }

    public static class ApiEmptyResponse<T> extends ApiResponse<T> {
    }

    public static class ApiErrorResponse<T> extends ApiResponse<T> {
        public final String errorMessage;

        public ApiErrorResponse(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }
}
