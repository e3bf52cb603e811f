/*
 * Lists, as nine abstract methods, the fragment types that get their own injector. Each method
 * returns one fragment class and has a matching FragmentsModule_Contributes class in this package
 * that declares an AndroidInjector subcomponent for that type. The class itself has no fields,
 * constructor or method bodies, so it holds no state.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.tab.ContainerFragment;
import com.galvilio.skipJoy.ui.tab.chart.ChartFragment;
import com.galvilio.skipJoy.ui.tab.madal.MedalFragment;
import com.galvilio.skipJoy.ui.tab.main.MeasureFragment;
import com.galvilio.skipJoy.ui.tab.mine.MineFragment;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrFragment;
import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrFragment;
import com.galvilio.skipJoy.ui.tab.mine.setting.SettingFragment;
import com.galvilio.skipJoy.ui.tab.test.ClassTestFragment;

public abstract class FragmentsModule {
    public abstract ContainerFragment contributesContainerFragment();

    public abstract MeasureFragment contributesMeasureFragment();

    public abstract ChartFragment contributesChartFragment();

    public abstract MedalFragment contributesMedalFragment();

    public abstract MineFragment contributesMineFragment();

    public abstract SettingFragment contributesSettingFragment();

    public abstract AccountMgrFragment contributesAccountMgrFragment();

    public abstract DeviceMgrFragment contributesDeviceMgrFragment();

    public abstract ClassTestFragment contributesClassTestFragment();
}
