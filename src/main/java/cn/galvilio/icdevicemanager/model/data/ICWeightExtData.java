/*
 * Holds twenty double values for five body parts (left arm, right arm, left leg, right leg and all
 * body), each repeated under four field suffixes: none, _kg, _muscle and _muscle_kg. Each field is
 * public and also has a getter and setter that read or write it directly with no checks.
 * ICWeightData keeps one of these through its extData field, and this type adds its own clone and
 * toString.
 */
package cn.galvilio.icdevicemanager.model.data;

/**
 * Implements Cloneable so super.clone in clone succeeds instead of throwing
 * CloneNotSupportedException.
 */
public class ICWeightExtData implements Cloneable {
    /**
     * The five plain fields come first, then the same five with _kg, _muscle and _muscle_kg
     * suffixes; all start at 0.0, so an unset value looks the same as a measured zero.
     */
    public double left_arm;
    public double right_arm;
    public double left_leg;
    public double right_leg;
    public double all_body;
    public double left_arm_kg;
    public double right_arm_kg;
    public double left_leg_kg;
    public double right_leg_kg;
    public double all_body_kg;
    public double left_arm_muscle;
    public double right_arm_muscle;
    public double left_leg_muscle;
    public double right_leg_muscle;
    public double all_body_muscle;
    public double left_arm_muscle_kg;
    public double right_arm_muscle_kg;
    public double left_leg_muscle_kg;
    public double right_leg_muscle_kg;
    public double all_body_muscle_kg;

    /**
     * Because every field is a primitive double, the shallow copy from Object.clone is fully
     * independent of the original; ICWeightData.clone does not call this, so a copy of that class
     * still shares its ICWeightExtData unless this clone is applied to extData.
     */
    @Override
    public ICWeightExtData clone() {
        try {
            return (ICWeightExtData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only if super.clone throws, which the Cloneable declaration prevents here.
        return null;
    }

    public double getLeft_arm() {
        return left_arm;
    }

    /**
     * Setters keep the value as given, so negative numbers, NaN or infinities pass through
     * unchanged.
     */
    public void setLeft_arm(double left_arm) {
        this.left_arm = left_arm;
    }

    public double getRight_arm() {
        return right_arm;
    }

    public void setRight_arm(double right_arm) {
        this.right_arm = right_arm;
    }

    public double getLeft_leg() {
        return left_leg;
    }

    public void setLeft_leg(double left_leg) {
        this.left_leg = left_leg;
    }

    public double getRight_leg() {
        return right_leg;
    }

    public void setRight_leg(double right_leg) {
        this.right_leg = right_leg;
    }

    public double getAll_body() {
        return all_body;
    }

    public void setAll_body(double all_body) {
        this.all_body = all_body;
    }

    /**
     * The _kg getters read fields separate from the unsuffixed ones; nothing computes one from the
     * other, so each must be set on its own.
     */
    public double getLeft_arm_kg() {
        return left_arm_kg;
    }

    public void setLeft_arm_kg(double left_arm_kg) {
        this.left_arm_kg = left_arm_kg;
    }

    public double getRight_arm_kg() {
        return right_arm_kg;
    }

    public void setRight_arm_kg(double right_arm_kg) {
        this.right_arm_kg = right_arm_kg;
    }

    public double getLeft_leg_kg() {
        return left_leg_kg;
    }

    public void setLeft_leg_kg(double left_leg_kg) {
        this.left_leg_kg = left_leg_kg;
    }

    public double getRight_leg_kg() {
        return right_leg_kg;
    }

    public void setRight_leg_kg(double right_leg_kg) {
        this.right_leg_kg = right_leg_kg;
    }

    public double getAll_body_kg() {
        return all_body_kg;
    }

    public void setAll_body_kg(double all_body_kg) {
        this.all_body_kg = all_body_kg;
    }

    public double getLeft_arm_muscle() {
        return left_arm_muscle;
    }

    public void setLeft_arm_muscle(double left_arm_muscle) {
        this.left_arm_muscle = left_arm_muscle;
    }

    public double getRight_arm_muscle() {
        return right_arm_muscle;
    }

    public void setRight_arm_muscle(double right_arm_muscle) {
        this.right_arm_muscle = right_arm_muscle;
    }

    public double getLeft_leg_muscle() {
        return left_leg_muscle;
    }

    public void setLeft_leg_muscle(double left_leg_muscle) {
        this.left_leg_muscle = left_leg_muscle;
    }

    public double getRight_leg_muscle() {
        return right_leg_muscle;
    }

    public void setRight_leg_muscle(double right_leg_muscle) {
        this.right_leg_muscle = right_leg_muscle;
    }

    public double getAll_body_muscle() {
        return all_body_muscle;
    }

    public void setAll_body_muscle(double all_body_muscle) {
        this.all_body_muscle = all_body_muscle;
    }

    /**
     * The _muscle_kg group follows the same pattern: a direct read of the field with no
     * conversion.
     */
    public double getLeft_arm_muscle_kg() {
        return left_arm_muscle_kg;
    }

    public void setLeft_arm_muscle_kg(double left_arm_muscle_kg) {
        this.left_arm_muscle_kg = left_arm_muscle_kg;
    }

    public double getRight_arm_muscle_kg() {
        return right_arm_muscle_kg;
    }

    public void setRight_arm_muscle_kg(double right_arm_muscle_kg) {
        this.right_arm_muscle_kg = right_arm_muscle_kg;
    }

    public double getLeft_leg_muscle_kg() {
        return left_leg_muscle_kg;
    }

    public void setLeft_leg_muscle_kg(double left_leg_muscle_kg) {
        this.left_leg_muscle_kg = left_leg_muscle_kg;
    }

    public double getRight_leg_muscle_kg() {
        return right_leg_muscle_kg;
    }

    public void setRight_leg_muscle_kg(double right_leg_muscle_kg) {
        this.right_leg_muscle_kg = right_leg_muscle_kg;
    }

    public double getAll_body_muscle_kg() {
        return all_body_muscle_kg;
    }

    public void setAll_body_muscle_kg(double all_body_muscle_kg) {
        this.all_body_muscle_kg = all_body_muscle_kg;
    }

    @Override
    public String toString() {
        // Prints all twenty fields in declaration order via string concatenation;
        // ICWeightData.toString embeds this text for its extData field when it is non-null, and
        // prints null otherwise.
        return "ICWeightExtData{" +
                "left_arm=" + left_arm +
                ", right_arm=" + right_arm +
                ", left_leg=" + left_leg +
                ", right_leg=" + right_leg +
                ", all_body=" + all_body +
                ", left_arm_kg=" + left_arm_kg +
                ", right_arm_kg=" + right_arm_kg +
                ", left_leg_kg=" + left_leg_kg +
                ", right_leg_kg=" + right_leg_kg +
                ", all_body_kg=" + all_body_kg +
                ", left_arm_muscle=" + left_arm_muscle +
                ", right_arm_muscle=" + right_arm_muscle +
                ", left_leg_muscle=" + left_leg_muscle +
                ", right_leg_muscle=" + right_leg_muscle +
                ", all_body_muscle=" + all_body_muscle +
                ", left_arm_muscle_kg=" + left_arm_muscle_kg +
                ", right_arm_muscle_kg=" + right_arm_muscle_kg +
                ", left_leg_muscle_kg=" + left_leg_muscle_kg +
                ", right_leg_muscle_kg=" + right_leg_muscle_kg +
                ", all_body_muscle_kg=" + all_body_muscle_kg +
                '}';
    }
}
