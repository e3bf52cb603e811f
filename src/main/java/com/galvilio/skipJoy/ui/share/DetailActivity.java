/*
 * Shows one skip record, passed in as JSON: a header item followed by the record's frequency
 * entries in a RecyclerView, the device MAC, and the user's avatar. The share icon opens
 * ShareActivity with the record. When that activity returns an image Uri with RESULT_OK, this
 * screen offers the Uri through the system share chooser. The "one more" button starts
 * SkipModeActivity in type 8 with the record when the application reports a connected device, and
 * otherwise shows a centred toast. Permission results go to EasyPermissions, whose grant callback
 * for request 201 also opens ShareActivity.
 */
package com.galvilio.skipJoy.ui.share;

import com.qmuiteam.qmui.kotlin.ViewKtKt;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;
import com.yanyusong.y_divideritemdecoration.Y_SideLine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.base.BaseApplication;
import com.galvilio.skipJoy.entity.ShareInfo;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.entity.room.SkipFreq;
import com.galvilio.skipJoy.ui.mode.free.SkipModeActivity;
import com.galvilio.skipJoy.utils.GsonUtils;
import com.galvilio.skipJoy.utils.ImageUtil;
import com.galvilio.skipJoy.utils.SpHelper;
import com.galvilio.skipJoy.utils.StringUtil;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

public final class DetailActivity extends androidx.appcompat.app.AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Parsed from the roomWeight extra in onCreate, then handed to the adapter, to ShareActivity
     * and to SkipModeActivity.
     */
    private RoomSkip roomSkip;

    /**
     * Adapter data: exactly one ShareInfo header first, then the record's SkipFreq entries.
     */
    private final List<MultiItemEntity> list = new ArrayList<>();
    /**
     * Read from the type extra, and -1 when that extra is absent.
     */
    private int mFrom = 1;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only starts the given intent, so the caller must already have put the roomWeight extra,
         * which onCreate requires, and the type extra into it.
         */
        public final void launch(FragmentActivity activity, Intent intent) {
            activity.startActivity(intent);
        }
    }

    /** For Kotlin callers, which reach the nested Companion class rather than the field. */
    public static void launch(FragmentActivity activity, Intent intent) {
        Companion.launch(activity, intent);
    }

    public DetailAdapter mAdapter;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request 201 with write-storage granted goes on to the share screen. It uses the
        // same request code 902 as the share icon, so onActivityResult handles both paths.
        if (requestCode == 201 && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("value", roomSkip);
            startActivityForResult(intent, 902);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 902 && resultCode == RESULT_OK) {
            // ShareActivity must return the Uri under the value extra; a missing data intent or
            // Uri throws NullPointerException here.
            Uri path = Objects.requireNonNull(data).getParcelableExtra("value");
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Lets the receiving app read the content Uri; the MIME type is taken from the content
            // resolver for that Uri.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(path, getContentResolver().getType(Objects.requireNonNull(path)));
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            startActivity(Intent.createChooser(shareIntent, StringUtil.INSTANCE.getDisString("share", this, R.string.share)));
        }
    }


    /**
     * The first call creates the adapter with the user stored in SpHelper and adds the divider.
     * Later calls only hand the current list to the existing adapter, so the decoration is never
     * added twice.
     */
    private void initAdapter() {
        boolean adapterIsNull = ((RecyclerView) findViewById(R.id.detailRcy)).getAdapter() == null;
        boolean isNull = adapterIsNull;
        if (isNull) {
            RoomUser user = GsonUtils.getINSTANCE().fromJson(SpHelper.INSTANCE.getUser(), RoomUser.class);
            setMAdapter(new DetailAdapter(list, roomSkip, user));
            ((RecyclerView) findViewById(R.id.detailRcy)).setAdapter(getMAdapter());
            ((RecyclerView) findViewById(R.id.detailRcy)).addItemDecoration(new DividerItemDecoration(this));
        } else if (!isNull) {
            getMAdapter().setNewData(list);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // The roomWeight extra is mandatory; without it requireNonNull throws and the screen fails
        // to open.
        String roomWeight = Objects.requireNonNull(getIntent().getStringExtra("roomWeight"));
        roomSkip = GsonUtils.getINSTANCE().fromJson(roomWeight, RoomSkip.class);
        mFrom = getIntent().getIntExtra("type", -1);
        roomSkip.getAge();

        ((QMUIAlphaTextView) findViewById(R.id.toolbar_title)).setText(StringUtil.INSTANCE.getDisString("data", this, R.string.data));
        String mac = roomSkip.getMac();
        // A record that carries a MAC shows it directly. Otherwise the MAC is looked up by the
        // record's device_id in the map the scan repository writes on binding. If that map is
        // missing or empty, the field keeps its layout text.
        if (!(mac == null || mac.isEmpty())) {
            ((QMUIAlphaTextView) findViewById(R.id.shareDevMac)).setText(roomSkip.getMac());
        } else {
            String macMapJson = SpHelper.INSTANCE.getMacMapJson();
            Map<String, String> macMap = GsonUtils.getINSTANCE().fromJson(macMapJson, Map.class);

            if (macMap == null || macMap.isEmpty()) {

            } else {
                ((QMUIAlphaTextView) findViewById(R.id.shareDevMac)).setText(macMap.get(roomSkip.getDevice_id()));
            }
        }



        ((AppCompatButton) findViewById(R.id.detailHistoryBtn)).setText(StringUtil.INSTANCE.getDisString("one_more", this, R.string.one_more));
        QMUIRadiusImageView toolBarImg = findViewById(R.id.tool_bar_img);
        toolBarImg.setImageResource(R.drawable.icon_share);
        toolBarImg.setVisibility(View.VISIBLE);
        ((AppCompatImageView) findViewById(R.id.back)).setOnClickListener(view -> finish());
        RoomUser user = GsonUtils.getINSTANCE().fromJson(SpHelper.INSTANCE.getUser(), RoomUser.class);
        ImageUtil.INSTANCE.loadUserIcon(this, user.getPhoto(), (QMUIRadiusImageView) findViewById(R.id.shareActAvt), user.getSex());
        // Sharing from the icon skips the permission request; both routes end in onActivityResult
        // with code 902.
        toolBarImg.setOnClickListener(view -> {
            Intent intent = new Intent(this, ShareActivity.class);

            intent.putExtra("value", roomSkip);
            startActivityForResult(intent, 902);
        });
        list.clear();
        // The header always comes first. Frequency entries follow in the record's order, and a
        // null or empty freqs list leaves only the header.
        list.add(new ShareInfo(1, 1));

        if (!(roomSkip.getFreqs() == null || roomSkip.getFreqs().isEmpty())) {

            for (SkipFreq i : roomSkip.getFreqs()) {
                list.add(i);
            }
            roomSkip.getFreqs().size();
        }
        initAdapter();
        if (mFrom == 6) {
            ((AppCompatButton) findViewById(R.id.detailHistoryBtn)).getVisibility();
        }

        // click handler with a default interval
        ViewKtKt.onClick((AppCompatButton) findViewById(R.id.detailHistoryBtn), 200L, it -> {
            // A replay needs a connected device. The app's current MAC and this record go to
            // SkipModeActivity with type 8, and this screen closes so that going back skips it.
            if (BaseApplication.Companion.getINSTANCE().isConnect()) {
                Intent intent = new Intent(DetailActivity.this, SkipModeActivity.class);
                intent.putExtra("mac", BaseApplication.Companion.getINSTANCE().getMac());
                intent.putExtra("type", 8);
                intent.putExtra("RoomSkip", roomSkip);
                SkipModeActivity.Companion.launch(DetailActivity.this, intent);
                finish();
            } else {
                // The toast is built on the application context rather than this activity and is
                // centred on screen.
                Toast toast = Toast.makeText(BaseApplication.Companion.getINSTANCE(), StringUtil.INSTANCE.getDisString("no_connect", this, R.string.no_connect), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            return Unit.INSTANCE;
        });
    }

    public final DetailAdapter getMAdapter() {
        return mAdapter;
    }

    public final void setMAdapter(DetailAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    /**
     * Draws only a light gray side line of width 2 on each list item. The three other sides are
     * built with their enable flag off, so their colour value is never drawn.
     */
    public static final class DividerItemDecoration extends Y_DividerItemDecoration {
        private final Context context;

        public DividerItemDecoration(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Returns the same divider for every position, so the last item gets a line too.
         */
        @Override
        public Y_Divider getDivider(int itemPosition) {
            int res = ContextCompat.getColor(context, R.color.light_gray_f8);
            Y_SideLine color = new Y_SideLine(true, res, 2.0F, 0.0F, 0.0F);

            Y_SideLine nothing = new Y_SideLine(false, -10066330, 0.0F, 0.0F, 0.0F);
            return new Y_Divider(nothing, nothing, nothing, color);
        }

        public final Context getContext() {
            return context;
        }
    }

}
