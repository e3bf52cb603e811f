/*
 * Has no interaction. onCreate fills the share card from the RoomSkip, renders it offscreen into a
 * PNG in the cache, sets the result and finishes, all in one call. write measures and lays out the
 * card itself, because in onCreate it has not been laid out yet. Any IOException from writing
 * becomes RESULT_CANCELED.
 */
package com.galvilio.skipJoy.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.utils.CalcUtil;
import com.galvilio.skipJoy.utils.TimeConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders the skip record passed under "value" as a picture in the cache directory and returns
 * its content Uri under "value" for sharing; cancels if the picture cannot be written.
 */
public final class ShareActivity extends AppCompatActivity {
    /**
     * Must match a FileProvider authority declared for this app whose paths include the cache's
     * share folder; otherwise getUriForFile throws IllegalArgumentException.
     */
    public static final String AUTHORITY = "com.galvilio.skipJoy.fileprovider";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        RoomSkip roomSkip = getIntent().getParcelableExtra("value");
        View card = findViewById(R.id.shareCard);
        ((TextView) findViewById(R.id.shareTime)).setText(TimeConverter.INSTANCE.millsToMinSecondStr(roomSkip.getMeasured_time()));
        ((TextView) findViewById(R.id.shareCount)).setText(String.valueOf(roomSkip.getSkip_count()));
        ((TextView) findViewById(R.id.shareDuration)).setText(CalcUtil.INSTANCE.secondDisplayFormat(roomSkip.getElapsed_time()));
        ((TextView) findViewById(R.id.shareKCal)).setText(CalcUtil.INSTANCE.disUnitPointFormat(roomSkip.getCalories_burned(), 1, " kcal"));
        try {
            // The name comes from the record's data_id, so data_id 42 gives share/skip_42.png, and
            // sharing the same record again overwrites that file.
            File file = new File(new File(getCacheDir(), "share"), "skip_" + roomSkip.getData_id() + ".png");
            write(card, file);
            Uri uri = FileProvider.getUriForFile(this, AUTHORITY, file);
            setResult(RESULT_OK, new Intent().putExtra("value", uri));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Lays the view out at the screen's width and writes it as a PNG. */
    private static void write(View view, File file) throws IOException {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        // The width is fixed to the screen's, and the unspecified height lets the card take its
        // full natural height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The height is at least 1 because createBitmap rejects a zero height.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill keeps transparent parts of the card from staying transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // The share folder is created on first use; a failed mkdirs becomes an IOException, so the
        // result is cancelled.
        if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) throw new IOException("no directory " + file.getParent());
        // try-with-resources closes the stream even when compress fails and the IOException is
        // thrown.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("not written " + file);
        }
    }
}
