package cn.galvilio.icdevicemanager.model.data;

public class ICSkipFreqData {
    public int duration;
    public int skip_count;
}
