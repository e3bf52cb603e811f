// Stand-in for PictureSelector 2.x (not served): the gallery's settings. The stand-in opens the
// system picker for one image; crop, compression and look-and-feel settings are accepted and ignored.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * Every setting method returns this without storing its argument, including maxSelectNum,
 * selectionMode and isCamera, so the library's multi-select and camera entry never appear; only
 * the activity is kept, for forResult.
 */
public final class PictureSelectionModel {
    private final Activity activity;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) { return this; }

    public PictureSelectionModel minSelectNum(int minSelectNum) { return this; }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) { return this; }

    public PictureSelectionModel isPreviewVideo(boolean isPreviewVideo) { return this; }

    public PictureSelectionModel isEnablePreviewAudio(boolean enablePreviewAudio) { return this; }

    public PictureSelectionModel selectionMode(int selectionMode) { return this; }

    public PictureSelectionModel isSingleDirectReturn(boolean isSingleDirectReturn) { return this; }

    public PictureSelectionModel isPreviewImage(boolean isPreviewImage) { return this; }

    public PictureSelectionModel isCamera(boolean isCamera) { return this; }

    public PictureSelectionModel setLanguage(int language) { return this; }

    public PictureSelectionModel imageFormat(String suffixType) { return this; }

    public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) { return this; }

    public PictureSelectionModel isEnableCrop(boolean enableCrop) { return this; }

    public PictureSelectionModel isCompress(boolean isCompress) { return this; }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) { return this; }

    public PictureSelectionModel hideBottomControls(boolean hideBottomControls) { return this; }

    public PictureSelectionModel isGif(boolean isGif) { return this; }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) { return this; }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) { return this; }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) { return this; }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) { return this; }

    public PictureSelectionModel isOpenClickSound(boolean openClickSound) { return this; }

    public PictureSelectionModel isPreviewEggs(boolean previewEggs) { return this; }

    public PictureSelectionModel cutOutQuality(int cutOutQuality) { return this; }

    public PictureSelectionModel minimumCompressSize(int size) { return this; }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) { return this; }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) { return this; }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) { return this; }

    public PictureSelectionModel isDragFrame(boolean isDragFrame) { return this; }

    /** Opens the system picker for one image; the result comes to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The result Intent carries the picked Uri in getData(), which obtainMultipleResult reads,
        // where the library returns its own list of selected media as an extra.
        activity.startActivityForResult(intent, requestCode);
    }
}
