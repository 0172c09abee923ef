/*
 * Holds one shared Gson instance, created when the class loads and returned by getGson.
 */
package com.galvilio.norleRix.utils;

import com.google.gson.Gson;

/**
 * Gson 实例管理
 * 管理 Gson 的全局实例
 */
public final class GsonHolder {

    public static final GsonHolder INSTANCE = new GsonHolder();
    public static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }


}
