/*
 * Closed set of splash intents: the private constructor limits subclasses to the nested ones, each
 * a singleton reached through INSTANCE, so intents can be compared by identity.
 */
package com.galvilio.skipJoy.ui.splash;

public abstract class SplashIntent {

    private SplashIntent() {
    }

    public static final class InitialIntent extends SplashIntent {

        public static final SplashIntent.InitialIntent INSTANCE = new SplashIntent.InitialIntent();

        private InitialIntent() {

        }
    }

    public static final class DownLoadIntent extends SplashIntent {

        public static final SplashIntent.DownLoadIntent INSTANCE = new SplashIntent.DownLoadIntent();

        private DownLoadIntent() {

        }
    }
}
