package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * A weighing the scale kept while no phone was connected.
 */
public class ICWeightHistoryData implements Cloneable {
    public long userId;
    public long time;
    public int weight_g;
    public double weight_kg;
    public double weight_lb;
    public int weight_st;
    public double weight_st_lb;
    public int precision_kg;
    public int precision_lb;
    public int precision_st_lb;
    public int kg_scale_division;
    public int lb_scale_division;
    public int hr;
    public int electrode = 4;
    public int data_calc_type;
    public int impendenceType;
    public int impendenceProperty;
    public double imp;
    public double imp2;
    public double imp3;
    public double imp4;
    public double imp5;
    public List<Double> impendences;
    public ICConstant.ICBFAType bfa_type;
    public ICWeightCenterData centerData;

    @Override
    public ICWeightHistoryData clone() {
        try {
            return (ICWeightHistoryData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
