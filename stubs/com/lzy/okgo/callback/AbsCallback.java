// Stand-in for OkGo's AbsCallback (com.lzy.okgo, not served): the callbacks of a request.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * No onFinish, unlike OkGo's callbacks.
 */
public abstract class AbsCallback<T> {
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    /** Runs on OkHttp's thread; what it throws goes to onError. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
