// Stand-in for the fork-only PictureSelectorOutsideEventManager of PictureSelector: the gallery asks
// the app, through the callback, for a permission it needs (camera), and the app answers with
// postPermission. The stand-in gallery (the system picker) takes no photos, so it never asks.
package com.luck.picture.lib;

public final class PictureSelectorOutsideEventManager {
    private static final PictureSelectorOutsideEventManager INSTANCE = new PictureSelectorOutsideEventManager();

    private EventCallback eventCallback;

    public interface EventCallback {
        void onEvent(int event);
    }

    private PictureSelectorOutsideEventManager() {
    }

    public static PictureSelectorOutsideEventManager getInstance() {
        return INSTANCE;
    }

    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    /** The app got the permission the gallery asked for; the stand-in gallery never asks. */
    public void postPermission() {
    }
}
