/*
 * Wraps one shared Gson instance that turns JSON strings or an OkHttp response body into objects,
 * and objects back into JSON.
 */
package com.bridenix.ese.networkservice;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 提供数据转化的工具
 */
public class ZSLNetworkUtils {

    /**
     * 获取共享的 {@link GsonHolder#gson
     * }
     */
    private static Gson create() {
        // GsonHolder is initialised on first access here, so JVM class-init rules build the Gson
        // instance lazily and only once.
        return GsonHolder.gson;
    }

    /**
     * 持有共享的Gson实例
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    /**
     * 将json字符串转换成实体类
     *
     * @param json    json字符串
     * @param oClass  {@code T} 对应的Class对象
     * @param <T>     模板实体类
     * @return 一个{@code T} 对象
     * @throws JsonIOException     读取失败时抛出
     * @throws JsonSyntaxException json字符串格式不正确时抛出
     */
    public static <T> T fromJsonByClass(String json, Class<T> oClass)
            throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, oClass);
    }

    public static <T> T fromJsonByType(Response response, Type type)
            throws JsonIOException, JsonSyntaxException {
        // Reads the body as a character stream, which consumes it, so it cannot be read again
        // afterwards.
        JsonReader jsonReader = new JsonReader(response.body().charStream());
        return create().fromJson(jsonReader, type);
    }

    public static <T> T fromJson(String json, Class<T> oClass)
            throws JsonIOException, JsonSyntaxException {
        // Same behaviour as fromJsonByClass.
        return create().fromJson(json, oClass);
    }

    public static HashMap<String, String> fromJson(String json) {
        // The anonymous TypeToken subclass keeps the generic arguments, so Gson builds a map of
        // String keys to String values.
        Type oType = new TypeToken<HashMap<String, String>>() {
        }.getType();

        return create().fromJson(json, oType);
    }

    /**
     * 实体类解析成json
     *
     * @param t   实体
     * @return 一个json字符串
     */
    public static String toJson(Object t) {
        return create().toJson(t);
    }

}
