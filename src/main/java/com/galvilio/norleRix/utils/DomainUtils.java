/*
 * Keeps the API base URL under the SpHelper key sp_domain_url. The first getBaseUrl call picks a
 * regional default from the device locale and stores it. saveDomainFromResponse and switchDomain
 * overwrite the key, and both also set the new value as RetrofitUrlManager's global domain.
 * getDomainHost returns an empty string until one of these has written the key.
 * isUnauthenticatedPath ignores the stored domain and matches request paths by substring.
 */
package com.galvilio.norleRix.utils;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.galvilio.norleRix.entity.BaseResponse;

import java.net.URI;
import java.util.Locale;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * 域名工具类
 * 职责：管理域名的获取、保存、切换，以及白名单判断
 */
public class DomainUtils {

    /**
     * 获取当前域名
     * 首次调用：根据设备地区自动判断，返回默认域名
     * 后续调用：返回sp中保存的域名
     */
    public static String getBaseUrl() {
        SpHelper sp = SpHelper.INSTANCE;
        String domain = sp.getString("sp_domain_url", "");

        // An empty stored value marks the first call. Once a default has been written, later calls
        // skip locale detection even if the device region changes.
        if (TextUtils.isEmpty(domain)) {
            // 首次调用，根据设备地区判断默认域名
            String countryCode = Locale.getDefault().getCountry();
            // Country codes CN, HK, TW and MO choose the URL without -us. Any other code,
            // including an empty one, chooses the -us URL.
            if (countryCode.equals("CN") || countryCode.equals("HK")
                    || countryCode.equals("TW") || countryCode.equals("MO")) {
                domain = "https://gateway.service.example/";
            } else {
                domain = "https://gateway-us.service.example/";
            }
            // This first-call default is stored only in SpHelper; unlike the other two writers, it
            // is not passed to RetrofitUrlManager.
            sp.putString("sp_domain_url", domain);
        }

        return domain;
    }

    /**
     * 获取当前域名的host部分
     */
    public static String getDomainHost() {
        SpHelper sp = SpHelper.INSTANCE;
        String domain = sp.getString("sp_domain_url", "");
        if (!TextUtils.isEmpty(domain)) {
            try {
                // URI.create throws IllegalArgumentException on a malformed string, and the catch
                // turns that into an empty host. getHost can still return null for a URI without
                // an authority.
                return URI.create(domain).getHost();
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * 解析响应体中的域名并同步保存
     * 从 BaseResponse.data 中提取 domain 字段
     * @param responseBody 接口返回的完整 JSON 字符串
     */
    public static void saveDomainFromResponse(String responseBody) {
        BaseResponse baseResponse = GsonUtil.jsonToBaseResponse(responseBody);
        String domain = "";
        if (baseResponse != null && baseResponse.getData() != null) {
            // The cast expects Gson to have produced a string map for data. A non-map data value
            // throws ClassCastException here, and nothing catches it.
            LinkedTreeMap<String, String> dataMap = (LinkedTreeMap<String, String>) baseResponse.getData();
            if (dataMap.containsKey("domain")) {
                domain = dataMap.get("domain");
            }
        }
        // A missing, null or empty domain leaves both the stored value and the Retrofit domain
        // unchanged.
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        SpHelper.INSTANCE.putString("sp_domain_url", domain);
        RetrofitUrlManager.getInstance().setGlobalDomain(domain);
    }

    /**
     * 切换域名（CN <-> US）
     * 根据已保存的 URL 是否包含 "-us" 判断当前区域
     */
    public static void switchDomain() {
        SpHelper sp = SpHelper.INSTANCE;
        String domain = sp.getString("sp_domain_url", "");
        String newDomain;
        // Any stored value without -us switches to the -us URL, including an empty value from
        // before getBaseUrl ever ran; a value with -us switches back.
        if (domain.contains("-us")) {
            newDomain = "https://gateway.service.example/";
        } else {
            newDomain = "https://gateway-us.service.example/";
        }
        sp.putString("sp_domain_url", newDomain);
        RetrofitUrlManager.getInstance().setGlobalDomain(newDomain);
    }

    /**
     * 判断请求路径是否属于未授权接口（无需携带 token）
     * 不区分 baseUrl，基于路径关键字匹配
     * @param path 请求的 URL path（如 /api/gateway/users/login）
     * @return true 表示路径属于上述接口
     */
    public static boolean isUnauthenticatedPath(String path) {
        // Substring matching accepts a path with or without a leading slash or a query, so
        // /api/gateway/users/login?x=1 returns true; any longer path containing a pattern also
        // matches.
        String[] patternList = {
                "api/gateway/users/register",
                "api/gateway/users/login",
                "api/gateway/users/mobilelogin",
                "api/gateway/users/thirdlogin",
                "api/gateway/users/thirdcheck",
                "api/gateway/users/bindaccount",
                "api/gateway/users/resetpassword",
                "api/gateway/users/sendsmscode"
        };

        // A null or empty path returns false.
        if (!TextUtils.isEmpty(path)) {
            for (String pattern : patternList) {
                if (path.contains(pattern)) {
                    return true;
                }
            }
        }
        return false;
    }
}
