/*
 * Opens product links in installed shopping apps. openLink decodes a URL and tests it against four
 * link recognizers in a fixed order. For the first recognizer that matches and whose package is
 * installed, it builds an intent for that app and starts it. The recognizers parse query
 * parameters or an item path with android.net.Uri and string searches, and the open methods build
 * a custom-scheme or explicit-component intent from the same values. copyAndOpenKuaishou instead
 * puts text on the clipboard and launches the KUAISHOU_PACKAGE app. The shared instance holds no
 * state of its own.
 */
package app.promotion;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ThirdPartyAppJumper {
    public static String TAOBAO_PACKAGE = "com.taobao.taobao";
    public static String JD_PACKAGE = "com.jingdong.app.mall";
    public static String PDD_PACKAGE = "com.xunmeng.pinduoduo";
    public static String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    public static String KUAISHOU_PACKAGE = "com.smile.gifmaker";

    public static ThirdPartyAppJumper instance;

    public static ThirdPartyAppJumper getInstance() {
        if (instance == null) {
            instance = new ThirdPartyAppJumper();
        }
        return instance;
    }

    /**
     * 判断应用是否安装
     */
    public boolean isAppInstalled(Activity activity, String packageName) {
        // A null or empty name returns false without querying the package manager.
        if (null == packageName || "".equals(packageName)) {
            return false;
        }
        try {
            // Only packages currently installed match; packages removed with their data kept do
            // not count as installed.
            activity.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 根据链接打开对应的购物应用
     */
    public boolean openLink(Activity activity, String url) {
        String path_url = "";
        try {
            // Matching and launching use the decoded form, so percent-encoded hosts and query
            // values are compared as plain text. UTF-8 is always supported, so the
            // UnsupportedEncodingException catch is not expected to run.
            path_url = URLDecoder.decode(url, "utf-8");//对url进行解码
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            // A malformed percent escape such as "%zz" makes decode throw
            // IllegalArgumentException, and the link is treated as not openable.
            return false;
        }

        // The checks stop at the first link that both matches and has its app installed. A link
        // whose matching app is missing falls through to the later checks and may end with false.
        if(isTaobaoLink(path_url) && isAppInstalled(activity, TAOBAO_PACKAGE)) {
            openTaobao(activity, path_url);
            return true;
        } else if(isJdLink(path_url) && isAppInstalled(activity, JD_PACKAGE)) {
            openJd(activity, path_url);
            return true;
        } else if(isPddLink(path_url) && isAppInstalled(activity, PDD_PACKAGE)) {
            openPdd(activity, path_url);
            return true;
        } else if(isDouyinLink(path_url) && isAppInstalled(activity, DOUYIN_PACKAGE)) {
            openDouyin(activity, path_url);
            return true;
        }
        return false;
    }



    public boolean copyAndOpenKuaishou(Activity activity, String copy) {
        // Empty text returns false before the install check. If the app is missing, the clipboard
        // is left unchanged.
        if(TextUtils.isEmpty(copy)) return false;
        if(isAppInstalled(activity, KUAISHOU_PACKAGE)) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", copy);
            // The clipboard is set before the launch intent is built, so the text is already there
            // when the app starts.
            clipboard.setPrimaryClip(clip);

            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(ThirdPartyAppJumper.KUAISHOU_PACKAGE);
            // NEW_TASK combined with RESET_TASK_IF_NEEDED brings the app up as a launcher start
            // would, resetting its task if one exists in the background.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }


    /**
     * 淘宝跳转
     */
    public final void openTaobao(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // The component is named explicitly, so only that activity in TAOBAO_PACKAGE receives the
        // decoded link. If that activity does not exist, startActivity throws
        // ActivityNotFoundException.
        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public final String getPddGoodsId(String url) {
        Uri uri = Uri.parse(url);
        // Returns null when goods_id is absent. Uri decodes the value, so an encoded id comes back
        // in plain form.
        return uri.getQueryParameter("goods_id");
    }

    public String getQueryParam(String url, String key) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(key);
    }

    public final String getPromotionId(String url) {
        return getQueryParam(url, "promotion_id");
    }

    public final String getJdAppUrl(String url) {
        String itemId = "";
        if (!TextUtils.isEmpty(url)
                && url.contains("https://item.jd.com/")
                && url.contains(".html")) {
            // 20 is the length of the prefix string searched for, so startIndex points just after
            // its last occurrence. For the prefix followed by "12345.html?x=1", endIndex lands on
            // ".html" and the id is "12345".
            int startIndex = url.lastIndexOf("https://item.jd.com/") + 20;
            int endIndex = url.indexOf(".html", startIndex);
            // ".html" must appear after the prefix. If it appears only before the prefix, indexOf
            // gives -1 and the result is empty.
            if (endIndex < 0) {
                return "";
            }
            itemId = url.substring(startIndex, endIndex);
            if (TextUtils.isEmpty(itemId)) {
                return "";
            }
            return "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22"+itemId+"%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D";
        }
        return "";
    }

    public boolean isTaobaoLink(String url) {
        // Plain substring checks, so the domain text anywhere in the URL, including inside a query
        // value, counts as a match.
        return !TextUtils.isEmpty(url)&&(url.contains("tmall.com")||url.contains("taobao.com"));
    }

    public boolean isPddLink(String url) {
        // Requires both the domain text and a non-empty goods_id parameter, and openPdd uses that
        // id.
        return (!TextUtils.isEmpty(url) && url.contains("yangkeduo.com")) &&  !TextUtils.isEmpty(getPddGoodsId(url));
    }

    public boolean isJdLink(String url ) {
        // Matches exactly when getJdAppUrl yields a non-empty app URL, so recognition and openJd
        // share the same parsing.
        return !TextUtils.isEmpty(getJdAppUrl(url));
    }

    public boolean isDouyinLink(String url) {
        // Requires a non-empty promotion_id query value, which openDouyin copies into its scheme
        // URL.
        return (!TextUtils.isEmpty(url) && url.contains("jinritemai.com")) && !TextUtils.isEmpty(getPromotionId(url));
    }

    public void openPdd(Activity activity, String url) {
        String pddSchemeUrl = "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=" + getPddGoodsId(url);
        // This is an implicit ACTION_VIEW intent, so the system picks whichever installed app
        // handles the scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pddSchemeUrl));
        activity.startActivity(intent);
    }

    public void openJd(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String jdAppUrl = getJdAppUrl(url);
        intent.setData(Uri.parse(jdAppUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void openDouyin(Activity activity, String url) {
        // getPromotionId returns the decoded promotion_id, which is appended without re-encoding.
        String douyinSchemeUrl = "snssdk1128://goods/seeding/?promotion_id=" + getPromotionId(url);
        Intent i = new Intent();
        Uri content_url = Uri.parse(douyinSchemeUrl);
        i.setData(content_url);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }
}
