package com.prinelio.base_code.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts form fields and hands the answer, parsed into the callback's type, to the main thread:
 * onStart, then onAfter (the request is over: the loading state goes), then onResponse or onError
 * (which may show an empty or error state that stays). Calls are tagged with the Context that made
 * them, so cancleAll(Context) stops them.
 */
public class OkHttpClientManager {

    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;
    private final Gson mGson;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    public static OkHttpClientManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    public static <T> void postAsyn(String url, Map<String, String> params, Context tag, ResultCallback<T> callback) {
        getInstance().post(url, params, tag, callback);
    }

    /**
     * Cancels every queued or running call made with this tag; their callbacks are not called.
     */
    public void cancleAll(Context tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (call.request().tag() == tag) call.cancel();
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (call.request().tag() == tag) call.cancel();
        }
    }

    private <T> void post(String url, Map<String, String> params, Context tag, final ResultCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A missing value (an unset preference) is sent as an empty field.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        final Request request = new Request.Builder().url(url).post(form.build()).tag(tag).build();
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) sendFailed(request, e, callback);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        sendFailed(request, new Exception(errorMsg(response.code(), body)), callback);
                    } else if (callback.mType == String.class) {
                        sendSuccess((T) body, callback);
                    } else {
                        T result = mGson.fromJson(body, callback.mType);
                        sendSuccess(result, callback);
                    }
                } catch (IOException | JsonParseException e) {
                    if (!call.isCanceled()) sendFailed(request, e, callback);
                }
            }
        });
    }

    /**
     * The "msg" of an error answer ({"success":0,"msg":"..."}), else the HTTP status.
     */
    private String errorMsg(int code, String body) {
        try {
            JsonObject json = mGson.fromJson(body, JsonObject.class);
            if (json != null && json.has("msg") && !json.get("msg").isJsonNull()) {
                return json.get("msg").getAsString();
            }
        } catch (RuntimeException e) {
            // not JSON: fall back to the status
        }
        return "HTTP " + code;
    }

    private <T> void sendFailed(final Request request, final Exception e, final ResultCallback<T> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onAfter();
                callback.onError(request, e);
            }
        });
    }

    private <T> void sendSuccess(final T result, final ResultCallback<T> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onAfter();
                callback.onResponse(result);
            }
        });
    }

    /**
     * T is read from the subclass's generic superclass: String gives the raw body, any other type
     * is parsed from the JSON body with Gson.
     */
    public abstract static class ResultCallback<T> {

        final Type mType;

        public ResultCallback() {
            Type superclass = getClass().getGenericSuperclass();
            if (!(superclass instanceof ParameterizedType)) {
                throw new IllegalStateException("ResultCallback needs a type argument");
            }
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }

        public void onStart() {
        }

        public void onAfter() {
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
