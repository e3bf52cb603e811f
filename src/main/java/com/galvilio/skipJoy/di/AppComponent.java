package com.galvilio.skipJoy.di;

import android.app.Application;

import com.galvilio.skipJoy.base.BaseApplication;

import dagger.android.AndroidInjector;

/**
 * The app's graph: modules = AndroidInjectionModule, AppModule, ActivitiesModule, FragmentsModule.
 */
public interface AppComponent extends AndroidInjector<BaseApplication> {
    interface Factory {
        AppComponent create(Application application);
    }
}
