package cn.galvilio.icdevicemanager.model.data;

public class ICSkipInterruptData {
    public int index;
    public int rest_time;
    public int skip_count;
    public int time;
    public int avg_freq;
    public int freq_count;
    public double calories_burned;
}
