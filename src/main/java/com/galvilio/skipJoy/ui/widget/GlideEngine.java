/*
 * One lazily created ImageEngine for the picture selector that loads each image url into its
 * ImageView with Glide.
 */
package com.galvilio.skipJoy.ui.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Loads the picture selector's images with Glide.
 */
public final class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Later calls return the first instance.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with(context) binds the request to that context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }
}
