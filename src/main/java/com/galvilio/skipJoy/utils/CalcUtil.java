/*
 * Rounding, time formatting and unit conversion helpers, with roundPoint feeding the kcal,
 * standard weight, inch and display results. getKcal and getNormWeight need INSTANCE; the rest are
 * static.
 */
package com.galvilio.skipJoy.utils;


import java.util.Locale;

public final class CalcUtil {
    public static final CalcUtil INSTANCE = new CalcUtil();

    private CalcUtil() {
    }

    /**
     * 四舍五入，decimal 为 2 时保留两位小数，否则保留一位小数
     */
    public static double roundPoint(double digit, int decimal) {
        double intValue = 10.0;
        if (decimal == 2) {
            intValue = 100.0;
        }

        // Example: 3.14159 with decimal 2 gives round(314.159) = 314, then 3.14; any other
        // decimal, including 0 or 3, keeps one place.
        return Math.round(digit * intValue) / intValue;
    }

    /**
     * 计算kcal
     */
    public final double getKcal(int nowCount, double time) {
        // Example: time 3600 and nowCount 1 give 12.0.
        return roundPoint(time * 12 * nowCount * 1000.0 / 3600 / 1000.0, 1);
    }

    /**
     * 秒显示
     */
    public static String secondDisplayFormat(int seconds) {
        // For 3725 seconds the result is 01:02:05, and hours are not capped at 24.
        if (seconds <= 0) {
            return "00:00:00";
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;

        return String.format(Locale.CHINA, "%02d:%02d:%02d",hour,minute,second);
    }

    public final double getNormWeight(int gender, int height) {
        // Height is squared and divided by 10000; height 170 with gender 0 gives 2.89 × 22 =
        // 63.58, rounded to 63.6.
        return roundPoint(gender == 0 ? (height * height / 10000.0) * 22 : (height * height / 10000.0) * 20.6, 1);
    }

    /**
     * 默认的带单位的显示结果
     */
    public static String disUnitPointFormat(double value, int pointCount, String unitNeedDis) {
        // Zero or negative values show a placeholder before the unit.
        if (value <= 0.0) {
            return "- -" + unitNeedDis;
        } else {
            return roundPoint(value, pointCount) + unitNeedDis;
        }
    }


    /**
     * 1kg=2.2046226lb
     */
    public static double kgToLb(double kg) {
        return kg * 2.2046226;
    }

    /**
     * 1lb=0.4535924kg
     */
    public static double lbToKg(double lb) {
        return lb * 0.4535924;
    }

    /**
     * 1kg=0.157473st
     */
    public static double kgToSt(double kg) {
        return kg * 0.157473;
    }

    /**
     * 1st=6.350293kg
     */
    public static double stToKg(double st) {
        return st * 6.3502932;
    }

    /**
     * 1cm=0.393701in
     */
    public static double cmToInch(int cm) {
        return roundPoint(cm * 0.393701, 1);
    }

    /**
     * 英寸转化为厘米
     */
    public static int inchToCm(double inch) {
        // Rounds to a whole centimetre, so 66.9, the cmToInch result for 170, comes back as 170.
        return (int) Math.round(inch * 2.54);
    }
}
