package com.galvilio.componentization.network.constant;

/**
 * Chooses whether the local cache is used, and in which order relative to the network.
 */
public enum CacheType {
    //不使用缓存
    NoCache,
    //先网络请求，失败后使用缓存
    NetworkFirst,
    //先本地缓存，本地失败的话，在网络请求
    LocalFirst,
}
