package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICUserInfo implements Cloneable {
    public double weight = 60;
    public Integer height = 170;
    public ICConstant.ICSexType sex = ICConstant.ICSexType.ICSexTypeMale;
    public int age = 30;
    public int userIndex = 1;
    public long userId = 1;
    public double targetWeight = 60;
    public int weightDirection;
    public int lang;
    public ICConstant.ICPeopleType peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
    public ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.ICBFATypeWLA08;
    public ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.ICWeightUnitKg;
    public boolean enableMeasureImpendence = true;
    public boolean enableMeasureBalance = true;
    public boolean enableMeasureHr = true;
    public boolean enableMeasureGravity = true;
    public ICConstant.ICKitchenScaleUnit kitchenUnit = ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG;
    public ICConstant.ICRulerUnit rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitCM;
    public ICConstant.ICRulerMeasureMode rulerMode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeLength;
    /**
     * Node user fields of the base-station ropes.
     */
    public int nodeId;
    public String nickName;
    public int headType;
    public int sclass;
    public int grade;
    public int studentNo;

    @Override
    public ICUserInfo clone() {
        try {
            return (ICUserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
