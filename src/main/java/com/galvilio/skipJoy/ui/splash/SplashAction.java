/*
 * Closed set of splash actions: the private constructor allows only the nested subclasses, and
 * each has a private constructor and one shared INSTANCE, so actions can be compared by identity.
 */
package com.galvilio.skipJoy.ui.splash;

public abstract class SplashAction {

    private SplashAction() {
    }

    public static final class InitialAction extends SplashAction {

        public static final SplashAction.InitialAction INSTANCE = new SplashAction.InitialAction();

        private InitialAction() {

        }
    }

    public static final class DownLoadAction extends SplashAction {

        public static final SplashAction.DownLoadAction INSTANCE = new SplashAction.DownLoadAction();

        private DownLoadAction() {

        }
    }
}
