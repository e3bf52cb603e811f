package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICUserInfo implements Cloneable {
    public double weight = 60;
    public Integer height = 170;
    public ICConstant.ICSexType sex = ICConstant.ICSexType.ICSexTypeMale;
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
