/*
 * Serializable pair of theme codes, one for city and one for color. Its no-argument constructor
 * fills in the default codes listed in the field comment.
 */
package com.galvilio.norleRix.entity.theme;

import java.io.Serializable;

public class ICAThemeCacheInfo  implements Serializable {

    /**
     * theme_city_code : APP_CITY_DEFAULT
     * theme_color_code : APP_COLOR_DEFAULT
     */

    private String theme_city_code;
    private String theme_color_code;

    /**
     * Stores the arguments exactly as given, null included. Only the no-argument constructor
     * applies the defaults.
     */
    public ICAThemeCacheInfo(String theme_city_code, String theme_color_code) {
        this.theme_city_code = theme_city_code;
        this.theme_color_code = theme_color_code;
    }

    public ICAThemeCacheInfo() {
        this.theme_city_code ="APP_CITY_DEFAULT";
        this.theme_color_code="APP_COLOR_DEFAULT";
    }

    public String getTheme_city_code() {
        return theme_city_code;
    }

    public String getTheme_color_code() {
        return theme_color_code;
    }

    /**
     * Accepts null, and nothing here restores the default afterwards.
     */
    public void setTheme_city_code(String theme_city_code) {
        this.theme_city_code = theme_city_code;
    }

    public void setTheme_color_code(String theme_color_code) {
        this.theme_color_code = theme_color_code;
    }
}
