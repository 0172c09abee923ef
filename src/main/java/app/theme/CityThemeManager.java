package app.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.theme.ICAThemeCityUiInfo;

import java.util.Locale;

/**
 * The city half of the app's skin (ThemeManager holds the colours). A city code "APP_CITY_<X>"
 * goes with the colour code "APP_COLOR_<X>"; the city medal with code key k unlocks the city
 * "APP_CITY_<K>". Each city has its art and name in res as "<city code in lower case>_<role>":
 * icon (the top of the skip screens and the skin card), dark (their bottom), alt (the share
 * background) and name; a city without them falls back to APP_CITY_DEFAULT.
 */
public class CityThemeManager {
    private static final String CITY_PREFIX = "APP_CITY_";
    private static final String COLOR_PREFIX = "APP_COLOR_";

    public static final CityThemeManager instance = new CityThemeManager();

    public static CityThemeManager getInstance() {
        return instance;
    }

    private int res(String city, String role, String type) {
        Context app = Utils.getApp();
        String code = TextUtils.isEmpty(city) ? ThemeManager.DEFAULT_CITY : city;
        int id = app.getResources().getIdentifier(code.toLowerCase(Locale.US) + "_" + role, type, app.getPackageName());
        if (id != 0 || ThemeManager.DEFAULT_CITY.equals(code)) {
            return id;
        }
        return res(ThemeManager.DEFAULT_CITY, role, type);
    }

    public String getMedalCity(String medalCodeKey) {
        if (TextUtils.isEmpty(medalCodeKey)) {
            return null;
        }
        return CITY_PREFIX + medalCodeKey.toUpperCase(Locale.US);
    }

    public String getCityColorName(String city) {
        if (TextUtils.isEmpty(city) || !city.startsWith(CITY_PREFIX)) {
            return null;
        }
        return COLOR_PREFIX + city.substring(CITY_PREFIX.length());
    }

    public void fillCityInfo(ICAThemeCityUiInfo info) {
        info.setImageRes(getCityIconRes(info.getCityCode()));
        info.setNameRes(res(info.getCityCode(), "name", "string"));
    }

    public int getCityIconRes(String city) {
        return res(city, "icon", "drawable");
    }

    public int getCityDarkRes(String city) {
        return res(city, "dark", "drawable");
    }

    public int getCityAltRes(String city) {
        return res(city, "alt", "drawable");
    }

    /** Where the content below the top image starts, as a share of the screen width. */
    public float getTopMarginRatio() {
        Drawable top = Utils.getApp().getDrawable(getCityIconRes(SpHelper.INSTANCE.getThemeCity()));
        if (top == null || top.getIntrinsicWidth() <= 0) {
            return 0f;
        }
        return top.getIntrinsicHeight() / (float) top.getIntrinsicWidth();
    }

    public void loadCityImage(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public void setCityImage(ImageView imageView, int resId) {
        loadCityImage(imageView, resId);
    }

    public void loadCurrentCityIcon(ImageView imageView) {
        loadCityImage(imageView, getCityIconRes(SpHelper.INSTANCE.getThemeCity()));
    }

    public void loadCurrentCityDark(ImageView imageView) {
        loadCityImage(imageView, getCityDarkRes(SpHelper.INSTANCE.getThemeCity()));
    }

    public void loadCurrentCityIconDimmed(ImageView imageView, boolean dimmed) {
        loadCurrentCityIcon(imageView);
        if (imageView != null) {
            imageView.setAlpha(dimmed ? 0.5f : 1f);
        }
    }

    public void loadDefaultCityIcon(ImageView imageView, boolean dimmed) {
        loadCityImage(imageView, getCityIconRes(ThemeManager.DEFAULT_CITY));
        if (imageView != null) {
            imageView.setAlpha(dimmed ? 0.5f : 1f);
        }
    }

    public void loadTopBackground(ImageView imageView) {
        loadCurrentCityIcon(imageView);
    }

    public void setTopBackground(ImageView imageView) {
        loadCurrentCityIcon(imageView);
    }

    public void setBottomBackground(ImageView imageView) {
        loadCurrentCityDark(imageView);
    }
}
