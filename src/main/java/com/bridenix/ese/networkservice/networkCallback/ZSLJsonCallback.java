/*
 * OkGo callback base that turns an HTTP response into T. When built with a class, it reads the
 * body as text, logs it, and parses it by class unless a rule below returns null. When built with
 * only a Type, it hands the raw response to ZSLNetworkUtils.fromJsonByType. Subclasses choose the
 * mode by constructor and receive whatever convertResponse returns.
 */
package com.bridenix.ese.networkservice.networkCallback;

import android.app.Activity;

import com.lzy.okgo.callback.AbsCallback;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.networkservice.ZSLNetworkUtils;

import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class ZSLJsonCallback<T> extends AbsCallback<T> {
    private Type type;
    private Class<T> clazz;
    private Activity mActivity;

    public ZSLJsonCallback() {
    }

    public ZSLJsonCallback(Type type) {
        this.type = type;
    }

    public ZSLJsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {

        T data = null;
        if (clazz != null) {

            // The body is read once here and everything below works on this string, since an
            // OkHttp response body cannot be read a second time.
            String string = response.body().string();
            LogUtil.log("你好","网络请求回来的json======>"+string);
                                // 支付返回的json中含有key "package"，替换为packageName后再解析
                                if (string.contains("package") && string.contains("partnerid") && string.contains("prepayid") && string.contains("noncestr")
                                        && string.contains("appid")) {
                                    // String.replace changes every occurrence of package in the
                                    // text, in keys and values alike.
                                    string = string.replace("package", "packageName");
                                    data = ZSLNetworkUtils.fromJsonByClass(string, clazz);
                                } else {
                                    JSONObject jsonObject = new JSONObject(string);
                                    if (jsonObject.has("data")) {
                                        String data1 = jsonObject.getString("data");
                                        // An empty data string leaves data null, so the subclass
                                        // receives null rather than a parsed object.
                                        if (data1 == null || data1.equals("")) {

                                        } else {
                                            data = ZSLNetworkUtils.fromJsonByClass(string, clazz);
                                        }
                                    } else {
                                        LogUtil.log("你好","==status==="+jsonObject.getInt("status"));
                                        // getInt throws JSONException when status is missing, and
                                        // that exception escapes convertResponse; status 5 shows
                                        // the toast and returns null.
                                        if (jsonObject.getInt("status") == 5) {
                                            // 登录已过期，提示重新登录
                                            LogUtil.log("你好","==status==="+"星");
                                            ToastHelper.show(mActivity, "登录已过期,请重新登录");
                                        } else {
                                            data = ZSLNetworkUtils.fromJsonByClass(string, clazz);
                                        }
                                    }
            }

            return data;

        } else {
            return ZSLNetworkUtils.fromJsonByType(response, type);
        }
    }
}
