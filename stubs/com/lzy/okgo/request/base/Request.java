// Stand-in for OkGo's Request (com.lzy.okgo, not served): sends itself through OkHttp and calls back on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The OkHttp request with this request's url, method and body. */
    protected abstract okhttp3.Request.Builder generateRequest();

    /**
     * onStart, then the call; convertResponse runs on OkHttp's thread, onSuccess/onError on the main
     * thread. 404, 5xx, IO errors and conversion errors go to onError.
     */
    public <C extends T> void execute(final AbsCallback<C> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                send(main, callback);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <C extends T> void send(final Handler main, final AbsCallback<C> callback) {
        callback.onStart((Request) this);
        Call call;
        try {
            okhttp3.Request.Builder builder = generateRequest().tag(tag);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            call = OkGo.getOkHttpClient().newCall(builder.build());
        } catch (RuntimeException e) {
            callback.onError(Response.<C>error(null, e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No retry here: OkGo retries a call that timed out, up to its retry count, before
                // calling onError.
                deliver(main, callback, Response.<C>error(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<C> response;
                try {
                    if (raw.code() == 404 || raw.code() >= 500) {
                        response = Response.error(raw, new HttpException("HTTP " + raw.code() + " " + raw.message()));
                    } else {
                        response = Response.success(callback.convertResponse(raw), raw);
                    }
                } catch (Throwable e) {
                    response = Response.error(raw, e);
                } finally {
                    raw.close();
                }
                deliver(main, callback, response);
            }
        });
    }

    private static <C> void deliver(Handler main, final AbsCallback<C> callback, final Response<C> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // OkGo then calls onFinish after onSuccess or onError; this stub's callback has no
                // such step.
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
