/*
 * Stand-in for the device maker's body-composition library, which cannot be had. It computes
 * the values the scale workers read from weight, height, age, sex and the whole-body impedance
 * with published formulas:
 * - BMI = kg / m²;
 * - fat-free mass: Sun et al. 2003 (Am J Clin Nutr 77:331), body fat % = (W - FFM) / W;
 * - total body water: Kushner & Schoeller 1986 (Am J Clin Nutr 44:417);
 * - skeletal muscle mass: Janssen et al. 2000 (J Appl Physiol 89:465);
 * - BMR: Katch-McArdle, 370 + 21.6 * FFM.
 * Without an impedance only the BMI is set.
 */
package cn.galvilio.icdevicemanager.common;

import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICAlgorithmManager {

    public static double getBMI(double weightKg, int heightCm) {
        if (heightCm <= 0) {
            return 0;
        }
        double m = heightCm / 100.0;
        return round(weightKg / (m * m));
    }

    public static void calc(ICUserInfo user, ICWeightData data) {
        double w = data.weight_kg;
        double h = user.height;
        data.bmi = getBMI(w, user.height);
        if (data.imp <= 0 || w <= 0 || h <= 0) {
            return;
        }
        boolean male = user.sex != ICConstant.ICSexType.ICSexTypeFemale;
        double r = data.imp;
        double index = h * h / r;
        double ffm = male ? -10.68 + 0.65 * index + 0.26 * w + 0.02 * r
                : -9.53 + 0.69 * index + 0.17 * w + 0.02 * r;
        double tbw = male ? 0.396 * index + 0.143 * w + 8.399 : 0.382 * index + 0.105 * w + 8.315;
        double sm = 0.401 * index + (male ? 3.825 : 0) - 0.071 * user.age + 5.102;
        data.bodyFatPercent = round(Math.max(0, (w - ffm) / w * 100));
        data.moisturePercent = round(tbw / w * 100);
        data.musclePercent = round(sm / w * 100);
        data.smPercent = data.musclePercent;
        data.bmr = (int) Math.round(370 + 21.6 * ffm);
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
