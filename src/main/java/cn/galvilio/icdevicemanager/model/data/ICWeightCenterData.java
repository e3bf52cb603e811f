package cn.galvilio.icdevicemanager.model.data;

public class ICWeightCenterData implements Cloneable{
    public boolean isStabilized;
    public long time;
    public int precision_kg;
    public int precision_lb;
    public int precision_st_lb;
    public int kg_scale_division;
    public int lb_scale_division;
    public double leftPercent;
    public double rightPercent;
    public int left_weight_g;
    public int right_weight_g;
    public double left_weight_kg;
    public double right_weight_kg;
    public double left_weight_lb;
    public double right_weight_lb;
    public int left_weight_st;
    public int right_weight_st;
    public double left_weight_st_lb;
    public double right_weight_st_lb;

    @Override
    public ICWeightCenterData clone() {
        try {
            return (ICWeightCenterData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getKg_scale_division() {
        return kg_scale_division;
    }

    public int getLb_scale_division() {
        return lb_scale_division;
    }

    public double getLeftPercent() {
        return leftPercent;
    }

    public int getLeft_weight_g() {
        return left_weight_g;
    }

    public double getLeft_weight_kg() {
        return left_weight_kg;
    }

    public double getLeft_weight_lb() {
        return left_weight_lb;
    }

    public int getLeft_weight_st() {
        return left_weight_st;
    }

    public double getLeft_weight_st_lb() {
        return left_weight_st_lb;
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

    public double getRightPercent() {
        return rightPercent;
    }

    public int getRight_weight_g() {
        return right_weight_g;
    }

    public double getRight_weight_kg() {
        return right_weight_kg;
    }

    public double getRight_weight_lb() {
        return right_weight_lb;
    }

    public int getRight_weight_st() {
        return right_weight_st;
    }

    public double getRight_weight_st_lb() {
        return right_weight_st_lb;
    }

    public long getTime() {
        return time;
    }

    public boolean isStabilized() {
        return isStabilized;
    }

    public void setKg_scale_division(int kg_scale_division) {
        this.kg_scale_division = kg_scale_division;
    }

    public void setLb_scale_division(int lb_scale_division) {
        this.lb_scale_division = lb_scale_division;
    }

    public void setLeftPercent(double leftPercent) {
        this.leftPercent = leftPercent;
    }

    public void setLeft_weight_g(int left_weight_g) {
        this.left_weight_g = left_weight_g;
    }

    public void setLeft_weight_kg(double left_weight_kg) {
        this.left_weight_kg = left_weight_kg;
    }

    public void setLeft_weight_lb(double left_weight_lb) {
        this.left_weight_lb = left_weight_lb;
    }

    public void setLeft_weight_st(int left_weight_st) {
        this.left_weight_st = left_weight_st;
    }

    public void setLeft_weight_st_lb(double left_weight_st_lb) {
        this.left_weight_st_lb = left_weight_st_lb;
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

    public void setRightPercent(double rightPercent) {
        this.rightPercent = rightPercent;
    }

    public void setRight_weight_g(int right_weight_g) {
        this.right_weight_g = right_weight_g;
    }

    public void setRight_weight_kg(double right_weight_kg) {
        this.right_weight_kg = right_weight_kg;
    }

    public void setRight_weight_lb(double right_weight_lb) {
        this.right_weight_lb = right_weight_lb;
    }

    public void setRight_weight_st(int right_weight_st) {
        this.right_weight_st = right_weight_st;
    }

    public void setRight_weight_st_lb(double right_weight_st_lb) {
        this.right_weight_st_lb = right_weight_st_lb;
    }

    public void setStabilized(boolean stabilized) {
        isStabilized = stabilized;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ICWeightCenterData{" +
                "isStabilized=" + isStabilized +
                ", time=" + time +
                ", precision_kg=" + precision_kg +
                ", precision_lb=" + precision_lb +
                ", precision_st_lb=" + precision_st_lb +
                ", kg_scale_division=" + kg_scale_division +
                ", lb_scale_division=" + lb_scale_division +
                ", leftPercent=" + leftPercent +
                ", rightPercent=" + rightPercent +
                ", left_weight_g=" + left_weight_g +
                ", right_weight_g=" + right_weight_g +
                ", left_weight_kg=" + left_weight_kg +
                ", right_weight_kg=" + right_weight_kg +
                ", left_weight_lb=" + left_weight_lb +
                ", right_weight_lb=" + right_weight_lb +
                ", left_weight_st=" + left_weight_st +
                ", right_weight_st=" + right_weight_st +
                ", left_weight_st_lb=" + left_weight_st_lb +
                ", right_weight_st_lb=" + right_weight_st_lb +
                '}';
    }
}
