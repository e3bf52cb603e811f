/*
 * Contract for a component that sets up the app's theme through initAppTheme.
 */
package com.galvilio.skipJoy.utils.theme;

public interface ICAThemeInitImpl {
    void initAppTheme();
}
