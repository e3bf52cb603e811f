/*
 * Static entry point for theme values, both color and style resource ids and resolved color ints.
 * The getters for the background, help, second color and style values call configTheme and then
 * read the shared themeInfo. getThemeColor and getThemeColorRes return fixed values, and the
 * getThemeDefault methods read fixed app resources, resolving colors through ActivityStack.
 */
package com.galvilio.skipJoy.utils.theme;

import app.common.util.ActivityStack;

import android.graphics.Color;

import com.galvilio.skipJoy.R;

public class ICAThemeTool {
    // ---------- app color ------------
    public static final String COLOR_DEFAULT = "APP_COLOR_DEFAULT";
    public static final String COLOR_BLUE = "APP_COLOR_BLUE";
    public static final String COLOR_ORANGE = "APP_COLOR_ORANGE";
    public static final String COLOR_DEEP_BLUE = "APP_COLOR_DEEP_BLUE";
    public static final String COLOR_DEEP_GREEN = "APP_COLOR_DEEP_GREEN";
    public static final String COLOR_GREEN = "APP_COLOR_GREEN";
    public static final String COLOR_LIGHT_GREEN = "APP_COLOR_LIGHT_GREEN";
    public static final String COLOR_PURPLE = "APP_COLOR_PURPLE";
    public static final String COLOR_LIGHT_PURPLE = "APP_COLOR_LIGHT_PURPLE";
    public static final String COLOR_PINK = "APP_COLOR_PINK";
    public static final String COLOR_YELLOW = "APP_COLOR_YELLOW";
    public static final String COLOR_CYAN_GREEN = "APP_COLOR_CYAN_GREEN";
    /**
     * Sentinel shared with ICAThemeInfo, where every field starts at this value and
     * configRealColor skips resolving while any color id equals it.
     */
    public static final int ERROR = -404;
    /**
     * Shared theme read by the delegating getters below.
     */
    private static ICAThemeInfo themeInfo;

    /**
     * Called at the start of each getter except the getThemeDefault ones.
     */
    private static void configTheme() {
    }

    public static int getThemeBgColor() {
        configTheme();

        return themeInfo.getThemeBgColor();
    }

    public static int getThemeBgColorRes() {
        configTheme();


        return themeInfo.getThemeBgColorRes();
    }

    public static int getThemeBgDeepColor() {
        configTheme();


        return themeInfo.getThemeBgDeepColor();
    }

    public static int getThemeBgDeepColorRes() {
        configTheme();


        return themeInfo.getThemeBgDeepColorRes();
    }

    public static int getThemeColor() {
        configTheme();

        // Returns a fixed hex color whatever themeInfo holds; Color.parseColor turns the six-digit
        // string into an opaque ARGB int.
        return Color.parseColor("#6b85ac");
    }

    public static int getThemeColorRes() {
        configTheme();
        // Also fixed: the colorPrimary resource, not the id stored in themeInfo.
        return R.color.colorPrimary;
    }

    public static int getThemeDefaultBgColor() {
        // Each getThemeDefault color getter resolves the id from its matching Res method through
        // ActivityStack.getColor, so the two always agree.
        return ActivityStack.getColor(getThemeDefaultBgColorRes());
    }

    public static int getThemeDefaultBgColorRes() {
        return R.color.color_app_default_bg;
    }

    public static int getThemeDefaultColor() {
        return ActivityStack.getColor(getThemeDefaultColorRes());
    }

    public static int getThemeDefaultColorRes() {
        return R.color.color_app_default;
    }

    public static int getThemeDefaultHelpColor() {
        return ActivityStack.getColor(getThemeDefaultHelpColorRes());
    }

    public static int getThemeDefaultHelpColorRes() {
        return R.color.color_app_default_help;
    }

    public static int getThemeDefaultSecondColor() {
        return ActivityStack.getColor(getThemeDefaultSecondColorRes());
    }

    public static int getThemeDefaultSecondColorRes() {
        return R.color.color_app_default_second;
    }

    public static int getThemeDefaultStyleRes() {
        // The default style is AppTheme, whereas getThemeStyleRes reads themeInfo.
        return R.style.AppTheme;
    }

    public static int getThemeHelpColor() {
        configTheme();

        return themeInfo.getThemeHelpColor();
    }

    public static int getThemeHelpColorRes() {
        configTheme();

        return themeInfo.getThemeHelpColorRes();
    }

    public static int getThemeHelpSecondColor() {
        configTheme();

        return themeInfo.getThemeHelpSecondColor();
    }

    public static int getThemeHelpSecondColorRes() {
        configTheme();


        return themeInfo.getThemeHelpSecondColorRes();
    }

    public static int getThemeSecondColor() {
        configTheme();

        return themeInfo.getThemeSecondColor();
    }

    public static int getThemeSecondColorRes() {
        configTheme();


        return themeInfo.getThemeSecondColorRes();
    }

    public static int getThemeStyleRes() {
        configTheme();

        return themeInfo.getThemeStyleRes();
    }

}
