package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * One kitchen scale reading, in every unit the scale reports; unit says which one is shown.
 */
public class ICKitchenScaleData implements Cloneable {
    public boolean isStabilized;
    public boolean isNegative;
    public boolean isTare;
    public long time;
    public ICConstant.ICKitchenScaleUnit unit;
    public int unitType;
    public int precision;
    public int precision_g;
    public int precision_ml;
    public int precision_lboz;
    public int precision_oz;
    public int precision_ml_milk;
    public int precision_floz_us;
    public int precision_floz_uk;
    public int precision_floz_milk_us;
    public int precision_floz_milk_uk;
    public int value_mg;
    public double value_g;
    public double value_ml;
    public double value_ml_milk;
    public double value_oz;
    public int value_lb;
    public double value_lb_oz;
    public double value_fl_oz;
    public double value_fl_oz_uk;
    public double value_fl_oz_milk;
    public double value_fl_oz_milk_uk;

    public boolean isStabilized() {
        return isStabilized;
    }

    public ICConstant.ICKitchenScaleUnit getUnit() {
        return unit;
    }

    @Override
    public ICKitchenScaleData clone() {
        try {
            return (ICKitchenScaleData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
