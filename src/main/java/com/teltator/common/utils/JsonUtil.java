/*
 * Wraps one shared Gson for writing objects and reading JSON into classes or generic types; every
 * read goes through the Type overload, which logs parse failures via LogUtil.
 */
package com.teltator.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson conversions. A text that doesn't parse gives null.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJSON(Class<T> type, String json) {
        return fromJSON((Type) type, json);
    }

    public static <T> T fromJSON(Type type, String json) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtil.e("json error-->  " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> getListFromJSON(Class<T> type, String json) {
        // Builds the runtime type List of the given class, so Gson creates elements of that class
        // instead of generic maps.
        return fromJSON(TypeToken.getParameterized(List.class, type).getType(), json);
    }
}
