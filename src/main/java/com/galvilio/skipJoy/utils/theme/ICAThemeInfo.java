/*
 * Holds one app theme as two parallel sets of values: resource ids for six colors plus a style,
 * and the resolved color ints for the same six colors. Every field starts at ICAThemeTool.ERROR,
 * which marks a value as not set. The seven-argument constructor fills only the resource ids, so
 * its real colors stay ERROR until configRealColor resolves them through ActivityStack. The
 * thirteen-argument constructor sets both sets directly.
 */
package com.galvilio.skipJoy.utils.theme;

import app.common.util.ActivityStack;

import java.io.Serializable;

public class ICAThemeInfo implements Serializable {
    // ---------- res color ↓ ----------
    private int themeColorRes = ICAThemeTool.ERROR;
    private int themeSecondColorRes = ICAThemeTool.ERROR;

    private int themeHelpColorRes = ICAThemeTool.ERROR;
    private int themeHelpSecondColorRes = ICAThemeTool.ERROR;

    private int themeBgColorRes = ICAThemeTool.ERROR;
    private int themeBgDeepColorRes = ICAThemeTool.ERROR;
    private int themeStyleRes = ICAThemeTool.ERROR;
    // ---------- real color ------------
    private int themeColor = ICAThemeTool.ERROR;
    private int themeSecondColor = ICAThemeTool.ERROR;
    private int themeHelpColor = ICAThemeTool.ERROR;
    private int themeHelpSecondColor = ICAThemeTool.ERROR;

    private int themeBgColor = ICAThemeTool.ERROR;
    private int themeBgDeepColor = ICAThemeTool.ERROR;
    // ---------- functions ------------
    public ICAThemeInfo(){
    }

    /**
     * Argument order matters: helpThirdColor is stored as the help second color resource, and
     * bgDeepColor comes before styleRes. The real color fields are left at ERROR.
     */
    public ICAThemeInfo(int color, int secondColor, int helpColor, int helpThirdColor,
                        int bgColor, int bgDeepColor, int styleRes) {
        this.themeColorRes = color;
        this.themeSecondColorRes = secondColor;
        this.themeHelpColorRes = helpColor;
        this.themeHelpSecondColorRes = helpThirdColor;
        this.themeBgColorRes = bgColor;
        this.themeStyleRes = styleRes;
        this.themeBgDeepColorRes = bgDeepColor;
    }

    /**
     * Arguments alternate between a real color and its resource id for each of the six colors,
     * followed by the style resource; nothing is resolved or checked here.
     */
    public ICAThemeInfo(int color, int colorRes, int secondColor, int secondColorRes, int helpColor,
                        int helpColorRes, int helpSecondColor, int helpSecondColorRes, int bgColor,
                        int bgColorRes, int bgDeepColor, int bgDeepColorRes, int styleRes) {
        this.themeColor = color;
        this.themeColorRes = colorRes;
        this.themeSecondColor = secondColor;
        this.themeSecondColorRes = secondColorRes;
        this.themeHelpColor = helpColor;
        this.themeHelpColorRes = helpColorRes;
        this.themeHelpSecondColor = helpSecondColor;
        this.themeHelpSecondColorRes = helpSecondColorRes;
        this.themeBgColor = bgColor;
        this.themeBgColorRes = bgColorRes;
        this.themeBgDeepColor = bgDeepColor;
        this.themeBgDeepColorRes = bgDeepColorRes;
        this.themeStyleRes = styleRes;
    }

    /**
     * Resolves all six colors only when none of the six color resource ids is ERROR. If even one
     * is missing, no real color changes, so values set earlier stay as they were. themeStyleRes is
     * not part of the check. Example: a theme built with the seven-argument constructor from six
     * valid color ids gets all six ints filled here.
     */
    public void configRealColor() {
        if (themeColorRes != ICAThemeTool.ERROR && themeSecondColorRes != ICAThemeTool.ERROR &&
                themeHelpColorRes != ICAThemeTool.ERROR && themeHelpSecondColorRes != ICAThemeTool.ERROR &&
                themeBgColorRes != ICAThemeTool.ERROR && themeBgDeepColorRes != ICAThemeTool.ERROR) {
            themeColor = ActivityStack.getColor(themeColorRes);
            themeSecondColor = ActivityStack.getColor(themeSecondColorRes);
            themeHelpColor = ActivityStack.getColor(themeHelpColorRes);
            themeHelpSecondColor = ActivityStack.getColor(themeHelpSecondColorRes);
            themeBgColor = ActivityStack.getColor(themeBgColorRes);
            themeBgDeepColor = ActivityStack.getColor(themeBgDeepColorRes);
        }
    }

    public int getThemeBgColor() {
        return themeBgColor;
    }

    public int getThemeBgColorRes() {
        return themeBgColorRes;
    }

    public int getThemeBgDeepColor() {
        return themeBgDeepColor;
    }

    public int getThemeBgDeepColorRes() {
        return themeBgDeepColorRes;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getThemeColorRes() {
        return themeColorRes;
    }

    public int getThemeHelpColor() {
        return themeHelpColor;
    }

    public int getThemeHelpColorRes() {
        return themeHelpColorRes;
    }

    public int getThemeHelpSecondColor() {
        return themeHelpSecondColor;
    }

    public int getThemeHelpSecondColorRes() {
        return themeHelpSecondColorRes;
    }

    public int getThemeSecondColor() {
        return themeSecondColor;
    }

    public int getThemeSecondColorRes() {
        return themeSecondColorRes;
    }

    /**
     * Style resource for the theme; ERROR when none was given.
     */
    public int getThemeStyleRes() {
        return themeStyleRes;
    }

    /**
     * Setting a real color leaves its resource id unchanged, and setting an id does not re-resolve
     * its color; configRealColor must run again after ids change.
     */
    public void setThemeBgColor(int themeBgColor) {
        this.themeBgColor = themeBgColor;
    }

    public void setThemeBgColorRes(int themeBgColorRes) {
        this.themeBgColorRes = themeBgColorRes;
    }

    public void setThemeBgDeepColor(int themeBgDeepColor) {
        this.themeBgDeepColor = themeBgDeepColor;
    }

    public void setThemeBgDeepColorRes(int themeBgDeepColorRes) {
        this.themeBgDeepColorRes = themeBgDeepColorRes;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public void setThemeColorRes(int themeColorRes) {
        this.themeColorRes = themeColorRes;
    }

    public void setThemeHelpColor(int themeHelpColor) {
        this.themeHelpColor = themeHelpColor;
    }

    public void setThemeHelpColorRes(int themeHelpColorRes) {
        this.themeHelpColorRes = themeHelpColorRes;
    }

    public void setThemeHelpSecondColor(int themeHelpSecondColor) {
        this.themeHelpSecondColor = themeHelpSecondColor;
    }

    public void setThemeHelpSecondColorRes(int themeHelpSecondColorRes) {
        this.themeHelpSecondColorRes = themeHelpSecondColorRes;
    }

    public void setThemeSecondColor(int themeSecondColor) {
        this.themeSecondColor = themeSecondColor;
    }

    public void setThemeSecondColorRes(int themeSecondColorRes) {
        this.themeSecondColorRes = themeSecondColorRes;
    }

    public void setThemeStyleRes(int themeStyleRes) {
        this.themeStyleRes = themeStyleRes;
    }
}
