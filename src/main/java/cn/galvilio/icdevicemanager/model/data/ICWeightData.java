/*
 * Holds one weighing's values as a mutable bag of public fields. Each field is also reachable
 * through a getter and setter that read or write that same field directly, with no checks or
 * conversion. Nothing ties the fields together: setting the weight in one unit, or one value's
 * min, max or standard, leaves the related fields untouched. Whoever fills the object must
 * therefore keep them consistent. Per-segment values live in a separate ICWeightExtData reached
 * through extData, clone gives a shallow copy, and toString dumps every field, including the
 * nested object's own text.
 */
package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * Implements Cloneable so that super.clone in clone succeeds; without it Object.clone would throw
 * CloneNotSupportedException and clone would fall through to returning null.
 */
public class ICWeightData implements Cloneable {


    /**
     * Returns the enum reference as stored, which is null until setBfa_type is called, since the
     * field has no initializer.
     */
    public ICConstant.ICBFAType getBfa_type() {
        return bfa_type;
    }

    public double getBfmControl() {
        return bfmControl;
    }

    public double getBfmMax() {
        return bfmMax;
    }

    public double getBfmMin() {
        return bfmMin;
    }

    public double getBfmStandard() {
        return bfmStandard;
    }

    public double getBfpMax() {
        return bfpMax;
    }

    public double getBfpMin() {
        return bfpMin;
    }

    public double getBfpStandard() {
        return bfpStandard;
    }

    /**
     * Every getter here returns its field directly; numeric fields that were never set read as 0
     * or 0.0, which callers cannot tell apart from a real zero value.
     */
    public double getBmi() {
        return bmi;
    }

    public double getBmiMax() {
        return bmiMax;
    }

    public double getBmiMin() {
        return bmiMin;
    }

    public double getBmiStandard() {
        return bmiStandard;
    }

    /**
     * The bmr value and its standard, max and min companions are int, unlike the double ranges of
     * the other values, so a fractional result must be converted to int before it is set.
     */
    public int getBmr() {
        return bmr;
    }

    public int getBmrMax() {
        return bmrMax;
    }

    public int getBmrMin() {
        return bmrMin;
    }

    public int getBmrStandard() {
        return bmrStandard;
    }

    public double getBodyFatPercent() {
        return bodyFatPercent;
    }

    public double getBodyScore() {
        return bodyScore;
    }

    /**
     * bodyType and obesityDegree are plain int codes; no enum or range check limits what values
     * they can hold.
     */
    public int getBodyType() {
        return bodyType;
    }

    public double getBoneMass() {
        return boneMass;
    }

    public double getBoneMax() {
        return boneMax;
    }

    public double getBoneMin() {
        return boneMin;
    }

    /**
     * data_calc_type is an int stored exactly as set; this class attaches no behavior to its
     * value.
     */
    public int getData_calc_type() {
        return data_calc_type;
    }

    public int getElectrode() {
        return electrode;
    }

    /**
     * Returns the same ICWeightExtData instance held by this object, so edits made through the
     * result show up here and in any shallow clone sharing it; null until set.
     */
    public ICWeightExtData getExtData() {
        return extData;
    }

    public double getFfmControl() {
        return ffmControl;
    }

    public double getFfmStandard() {
        return ffmStandard;
    }

    public int getHr() {
        return hr;
    }

    public double getImp() {
        return imp;
    }

    public double getImp2() {
        return imp2;
    }

    public double getImp3() {
        return imp3;
    }

    public double getImp4() {
        return imp4;
    }

    public double getImp5() {
        return imp5;
    }

    /**
     * The kg and lb scale divisions and the three precision fields are separate ints; none of the
     * weight getters reads them, so any formatting by them is up to the caller.
     */
    public int getKg_scale_division() {
        return kg_scale_division;
    }

    public int getLb_scale_division() {
        return lb_scale_division;
    }

    public double getMoisturePercent() {
        return moisturePercent;
    }

    public double getMuscleMassMax() {
        return muscleMassMax;
    }

    public double getMuscleMassMin() {
        return muscleMassMin;
    }

    public double getMusclePercent() {
        return musclePercent;
    }

    public int getObesityDegree() {
        return obesityDegree;
    }

    public double getPhysicalAge() {
        return physicalAge;
    }

    public int getPrecision_kg() {
        return precision_kg;
    }

    public int getPrecision_lb() {
        return precision_lb;
    }

    public int getPrecision_st_lb() {
        return precision_st_lb;
    }

    public double getProteinMassMax() {
        return proteinMassMax;
    }

    public double getProteinMassMin() {
        return proteinMassMin;
    }

    public double getProteinPercent() {
        return proteinPercent;
    }

    public double getSmPercent() {
        return smPercent;
    }

    public double getSmi() {
        return smi;
    }

    public double getSmmMax() {
        return smmMax;
    }

    public double getSmmMin() {
        return smmMin;
    }

    public double getSmmStandard() {
        return smmStandard;
    }

    /**
     * state is an int stored as given; no constants or checks in this class define its allowed
     * values.
     */
    public int getState() {
        return state;
    }

    public double getSubcutaneousFatPercent() {
        return subcutaneousFatPercent;
    }

    public double getTargetWeight() {
        return targetWeight;
    }

    public double getTemperature() {
        return temperature;
    }

    public long getTime() {
        return time;
    }

    /**
     * userId is a boxed Long that starts as null, so unboxing the result to long without a null
     * check throws NullPointerException.
     */
    public Long getUserId() {
        return userId;
    }

    public double getVisceralFat() {
        return visceralFat;
    }

    public double getWaterMassMax() {
        return waterMassMax;
    }

    public double getWaterMassMin() {
        return waterMassMin;
    }

    public double getWeightControl() {
        return weightControl;
    }

    public double getWeightMax() {
        return weightMax;
    }

    public double getWeightMin() {
        return weightMin;
    }

    public double getWeightStandard() {
        return weightStandard;
    }

    /**
     * The weight getters return separately stored fields; nothing here converts between them, so a
     * weight set in one unit is not reflected in the others until their setters are called too.
     */
    public int getWeight_g() {
        return weight_g;
    }

    public double getWeight_kg() {
        return weight_kg;
    }

    public double getWeight_lb() {
        return weight_lb;
    }

    public int getWeight_st() {
        return weight_st;
    }

    public double getWeight_st_lb() {
        return weight_st_lb;
    }

    /**
     * The field and this method are both named isStabilized, which Java allows because fields and
     * methods live in separate namespaces; together with setStabilized this forms the bean
     * property stabilized.
     */
    public boolean isStabilized() {
        return isStabilized;
    }

    public boolean isSupportHR() {
        return isSupportHR;
    }

    /**
     * Setters store the argument as given, with no validation, so nulls, negatives and NaN are
     * kept unchanged.
     */
    public void setBfa_type(ICConstant.ICBFAType bfa_type) {
        this.bfa_type = bfa_type;
    }

    public void setBfmControl(double bfmControl) {
        this.bfmControl = bfmControl;
    }

    public void setBfmMax(double bfmMax) {
        this.bfmMax = bfmMax;
    }

    public void setBfmMin(double bfmMin) {
        this.bfmMin = bfmMin;
    }

    public void setBfmStandard(double bfmStandard) {
        this.bfmStandard = bfmStandard;
    }

    public void setBfpMax(double bfpMax) {
        this.bfpMax = bfpMax;
    }

    public void setBfpMin(double bfpMin) {
        this.bfpMin = bfpMin;
    }

    public void setBfpStandard(double bfpStandard) {
        this.bfpStandard = bfpStandard;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public void setBmiMax(double bmiMax) {
        this.bmiMax = bmiMax;
    }

    public void setBmiMin(double bmiMin) {
        this.bmiMin = bmiMin;
    }

    public void setBmiStandard(double bmiStandard) {
        this.bmiStandard = bmiStandard;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public void setBmrMax(int bmrMax) {
        this.bmrMax = bmrMax;
    }

    public void setBmrMin(int bmrMin) {
        this.bmrMin = bmrMin;
    }

    public void setBmrStandard(int bmrStandard) {
        this.bmrStandard = bmrStandard;
    }

    public void setBodyFatPercent(double bodyFatPercent) {
        this.bodyFatPercent = bodyFatPercent;
    }

    public void setBodyScore(double bodyScore) {
        this.bodyScore = bodyScore;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public void setBoneMass(double boneMass) {
        this.boneMass = boneMass;
    }

    public void setBoneMax(double boneMax) {
        this.boneMax = boneMax;
    }

    public void setBoneMin(double boneMin) {
        this.boneMin = boneMin;
    }

    public void setData_calc_type(int data_calc_type) {
        this.data_calc_type = data_calc_type;
    }

    public void setElectrode(int electrode) {
        this.electrode = electrode;
    }

    /**
     * Stores the reference, not a copy; the caller and this object then share one ICWeightExtData,
     * and later edits to it on either side are seen by both.
     */
    public void setExtData(ICWeightExtData extData) {
        this.extData = extData;
    }

    public void setFfmControl(double ffmControl) {
        this.ffmControl = ffmControl;
    }

    public void setFfmStandard(double ffmStandard) {
        this.ffmStandard = ffmStandard;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setImp(double imp) {
        this.imp = imp;
    }

    public void setImp2(double imp2) {
        this.imp2 = imp2;
    }

    public void setImp3(double imp3) {
        this.imp3 = imp3;
    }

    public void setImp4(double imp4) {
        this.imp4 = imp4;
    }

    public void setImp5(double imp5) {
        this.imp5 = imp5;
    }

    public void setKg_scale_division(int kg_scale_division) {
        this.kg_scale_division = kg_scale_division;
    }

    public void setLb_scale_division(int lb_scale_division) {
        this.lb_scale_division = lb_scale_division;
    }

    public void setMoisturePercent(double moisturePercent) {
        this.moisturePercent = moisturePercent;
    }

    public void setMuscleMassMax(double muscleMassMax) {
        this.muscleMassMax = muscleMassMax;
    }

    public void setMuscleMassMin(double muscleMassMin) {
        this.muscleMassMin = muscleMassMin;
    }

    public void setMusclePercent(double musclePercent) {
        this.musclePercent = musclePercent;
    }

    public void setObesityDegree(int obesityDegree) {
        this.obesityDegree = obesityDegree;
    }

    public void setPhysicalAge(double physicalAge) {
        this.physicalAge = physicalAge;
    }

    public void setPrecision_kg(int precision_kg) {
        this.precision_kg = precision_kg;
    }

    public void setPrecision_lb(int precision_lb) {
        this.precision_lb = precision_lb;
    }

    public void setPrecision_st_lb(int precision_st_lb) {
        this.precision_st_lb = precision_st_lb;
    }

    public void setProteinMassMax(double proteinMassMax) {
        this.proteinMassMax = proteinMassMax;
    }

    public void setProteinMassMin(double proteinMassMin) {
        this.proteinMassMin = proteinMassMin;
    }

    public void setProteinPercent(double proteinPercent) {
        this.proteinPercent = proteinPercent;
    }

    public void setSmPercent(double smPercent) {
        this.smPercent = smPercent;
    }

    public void setSmi(double smi) {
        this.smi = smi;
    }

    public void setSmmMax(double smmMax) {
        this.smmMax = smmMax;
    }

    public void setSmmMin(double smmMin) {
        this.smmMin = smmMin;
    }

    public void setSmmStandard(double smmStandard) {
        this.smmStandard = smmStandard;
    }

    /**
     * Assigns without this. because the parameter is named stabilized, so it does not shadow the
     * isStabilized field.
     */
    public void setStabilized(boolean stabilized) {
        isStabilized = stabilized;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubcutaneousFatPercent(double subcutaneousFatPercent) {
        this.subcutaneousFatPercent = subcutaneousFatPercent;
    }

    public void setSupportHR(boolean supportHR) {
        isSupportHR = supportHR;
    }

    public void setTargetWeight(double targetWeight) {
        this.targetWeight = targetWeight;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Accepts null, which leaves getUserId returning null and toString printing userId=null.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setVisceralFat(double visceralFat) {
        this.visceralFat = visceralFat;
    }

    public void setWaterMassMax(double waterMassMax) {
        this.waterMassMax = waterMassMax;
    }

    public void setWaterMassMin(double waterMassMin) {
        this.waterMassMin = waterMassMin;
    }

    public void setWeightControl(double weightControl) {
        this.weightControl = weightControl;
    }

    public void setWeightMax(double weightMax) {
        this.weightMax = weightMax;
    }

    public void setWeightMin(double weightMin) {
        this.weightMin = weightMin;
    }

    public void setWeightStandard(double weightStandard) {
        this.weightStandard = weightStandard;
    }

    public void setWeight_g(int weight_g) {
        this.weight_g = weight_g;
    }

    /**
     * Only weight_kg changes; weight_g, weight_lb and the two st fields keep their old values.
     */
    public void setWeight_kg(double weight_kg) {
        this.weight_kg = weight_kg;
    }

    public void setWeight_lb(double weight_lb) {
        this.weight_lb = weight_lb;
    }

    public void setWeight_st(int weight_st) {
        this.weight_st = weight_st;
    }

    public void setWeight_st_lb(double weight_st_lb) {
        this.weight_st_lb = weight_st_lb;
    }

    /**
     * The fields are public, so code can bypass the setters entirely; both routes write the same
     * storage.
     */
    public boolean isStabilized;
    public Long userId;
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
    public double temperature;
    public boolean isSupportHR; //是否支持心率
    public int hr; // 心率
    public double bmi;
    public double bodyFatPercent;
    public double subcutaneousFatPercent;
    public double visceralFat;
    public double musclePercent;
    public int bmr;
    public double boneMass;
    public double moisturePercent;
    public double physicalAge;
    public double proteinPercent;
    public double smPercent;
    public long time;
    /**
     * Initialized to 4, the only field here with a non-default starting value, so a new object
     * reports 4 from getElectrode until setElectrode changes it.
     */
    public int electrode = 4; //阻抗数
    /**
     * 体型
     */
    public double bodyScore;
    public int bodyType;
    public double targetWeight;
    public double bfmControl;
    public double ffmControl;
    public double weightControl;



    /**
     * The Standard fields, and the Max and Min pairs below, are independent values; nothing keeps
     * Min at or below Max or the Standard inside that range, so whoever fills them must keep them
     * ordered.
     */
    public double weightStandard;
    public double bfmStandard;
    public double bmiStandard;
    public double smmStandard;
    public double ffmStandard;
    public double bfpStandard;
    public int bmrStandard;

    public double bmiMax;
    public double bmiMin;
    public double bfmMax;
    public double bfmMin;
    public double bfpMax;
    public double bfpMin;
    public double weightMax;
    public double weightMin;
    public double smmMax;
    public double smmMin;
    public double boneMax;
    public double boneMin;
    public int bmrMax;
    public int bmrMin;
    public double waterMassMax;
    public double waterMassMin;
    public double proteinMassMax;
    public double proteinMassMin;
    public double muscleMassMax;
    public double muscleMassMin;
    public double smi;


    public int obesityDegree;
    public int state;
    /**
     * The five numbered imp fields and the impendences list are separate storage; setting one does
     * not fill the other, and toString prints both.
     */
    public double imp;
    public double imp2;
    public double imp3;
    public double imp4;
    public double imp5;
    /**
     * Holds a reference to the nested object; clone copies this reference rather than the object
     * it points to.
     */
    public ICWeightExtData extData;
    public int data_calc_type;
    public ICConstant.ICBFAType bfa_type;


    /**
     * impendences may be null or any size; since only the list reference is stored, a caller that
     * keeps the list can still change its contents later.
     */
    public int impendenceType;
    public List<Double> impendences;
    public int impendenceProperty;

    /**
     * Returns a field-by-field copy made by Object.clone: primitives are duplicated, but extData,
     * impendences, userId and bfa_type point to the same objects as in the original, so mutating
     * extData or the list through either copy affects both.
     */
    @Override
    public ICWeightData clone() {
        try {
            return (ICWeightData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only if super.clone throws, which does not happen while the class implements
        // Cloneable; otherwise callers would receive null.
        return null;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so null references print as null, extData is
        // rendered through ICWeightExtData.toString and the list through its own toString;
        // isStabilized is printed after userId, not in declaration order.
        return "ICWeightData{" +
                "userId=" + userId +
                ", isStabilized=" + isStabilized +
                ", weight_g=" + weight_g +
                ", weight_kg=" + weight_kg +
                ", weight_lb=" + weight_lb +
                ", weight_st=" + weight_st +
                ", weight_st_lb=" + weight_st_lb +
                ", precision_kg=" + precision_kg +
                ", precision_lb=" + precision_lb +
                ", precision_st_lb=" + precision_st_lb +
                ", kg_scale_division=" + kg_scale_division +
                ", lb_scale_division=" + lb_scale_division +
                ", temperature=" + temperature +
                ", isSupportHR=" + isSupportHR +
                ", hr=" + hr +
                ", time=" + time +
                ", bmi=" + bmi +
                ", bodyFatPercent=" + bodyFatPercent +
                ", subcutaneousFatPercent=" + subcutaneousFatPercent +
                ", visceralFat=" + visceralFat +
                ", musclePercent=" + musclePercent +
                ", bmr=" + bmr +
                ", boneMass=" + boneMass +
                ", moisturePercent=" + moisturePercent +
                ", physicalAge=" + physicalAge +
                ", proteinPercent=" + proteinPercent +
                ", smPercent=" + smPercent +
                ", electrode=" + electrode +
                ", bodyScore=" + bodyScore +
                ", bodyType=" + bodyType +
                ", targetWeight=" + targetWeight +
                ", bfmControl=" + bfmControl +
                ", ffmControl=" + ffmControl +
                ", weightControl=" + weightControl +
                ", weightStandard=" + weightStandard +
                ", bfmStandard=" + bfmStandard +
                ", bmiStandard=" + bmiStandard +
                ", smmStandard=" + smmStandard +
                ", ffmStandard=" + ffmStandard +
                ", bfpStandard=" + bfpStandard +
                ", bmrStandard=" + bmrStandard +
                ", bmiMax=" + bmiMax +
                ", bmiMin=" + bmiMin +
                ", bfmMax=" + bfmMax +
                ", bfmMin=" + bfmMin +
                ", bfpMax=" + bfpMax +
                ", bfpMin=" + bfpMin +
                ", weightMax=" + weightMax +
                ", weightMin=" + weightMin +
                ", smmMax=" + smmMax +
                ", smmMin=" + smmMin +
                ", boneMax=" + boneMax +
                ", boneMin=" + boneMin +
                ", bmrMax=" + bmrMax +
                ", bmrMin=" + bmrMin +
                ", waterMassMax=" + waterMassMax +
                ", waterMassMin=" + waterMassMin +
                ", proteinMassMax=" + proteinMassMax +
                ", proteinMassMin=" + proteinMassMin +
                ", muscleMassMax=" + muscleMassMax +
                ", muscleMassMin=" + muscleMassMin +
                ", smi=" + smi +
                ", obesityDegree=" + obesityDegree +
                ", state=" + state +
                ", imp=" + imp +
                ", imp2=" + imp2 +
                ", imp3=" + imp3 +
                ", imp4=" + imp4 +
                ", imp5=" + imp5 +
                ", extData=" + extData +
                ", data_calc_type=" + data_calc_type +
                ", bfa_type=" + bfa_type +
                ", impendenceType=" + impendenceType +
                ", impendenceProperty=" + impendenceProperty +
                ", impendences=" + impendences +
                '}';
    }

    /**
     * These impendence accessors sit after toString but behave like the others, reading and
     * writing the public fields directly.
     */
    public int getImpendenceType() {
        return impendenceType;
    }

    public void setImpendenceType(int impendenceType) {
        this.impendenceType = impendenceType;
    }

    public int getImpendenceProperty() {
        return impendenceProperty;
    }

    public void setImpendenceProperty(int impendenceProperty) {
        this.impendenceProperty = impendenceProperty;
    }

    /**
     * Returns the stored list itself, so changes the caller makes through it alter this object's
     * data; null until setImpendences is called.
     */
    public List<Double> getImpendences() {
        return impendences;
    }

    /**
     * Keeps the caller's list instance; passing null clears it.
     */
    public void setImpendences(List<Double> impendences) {
        this.impendences = impendences;
    }
}
