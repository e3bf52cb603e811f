/*
 * Shows the settings screen for the first group stored for the current user and lets the user
 * disband it. onCreate calls binds(), which wires the buttons, subscribes render to the injected
 * view model's states and then hands intents() to that view model. intents() emits InitialIntent
 * first and then each password submitted in the disband dialog. render fills the list on
 * InitialSuccess, closes the screen on DisbandSuccess and shows a toast for a SimpleMessageError.
 * mGroup stays an empty RoomGroup until the initial state arrives, so the transfer or member
 * screen opened before that receives the empty group.
 */
package com.galvilio.skipJoy.ui.group.setting;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.ModalDialog;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.uber.autodispose.AutoDispose;
import com.yanyusong.y_divideritemdecoration.Y_SideLine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.entity.GroupSetting;
import com.galvilio.skipJoy.entity.room.RoomGroup;
import com.galvilio.skipJoy.ui.group.create.GroupCreateActivity;
import com.galvilio.skipJoy.ui.group.member.GroupMemberActivity;
import com.galvilio.skipJoy.ui.group.transfer.GroupTransferActivity;
import com.galvilio.skipJoy.utils.StringUtil;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public final class GroupSettingActivity extends arch.mvi.core.base.view.screen.activity.MviActivity<GroupSettingIntent, GroupSettingViewState>  implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Single shared instance that gives other screens a way to start this one with an Intent they
     * build themselves.
     */
    public static final Companion Companion = new Companion();
    private final int layoutId;
    /**
     * Public so the members injector can assign it; binds() reads it through getMViewModel(), so
     * it must be set before binds() runs or the states() call throws NullPointerException.
     */
    public GroupSettingViewModel mViewModel;
    /**
     * Sent as the "group" extra to the transfer and member screens; initAdapter replaces it with
     * the first queried group, and an empty query leaves this empty instance in place.
     */
    private RoomGroup mGroup = new RoomGroup();
    private GroupSettingAdapter mAdapter;

    public GroupSettingActivity(){
        // Assigned here because the field is final; it is the only source besides the initial
        // intent that intents() feeds to the view model.
        disbandIntent = PublishSubject.create();
        layoutId = R.layout.activity_group_setting;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    final PublishSubject<GroupSettingIntent.DisBandIntent> disbandIntent;

    /**
     * Subscribes render to states() before calling processIntents, so render is already attached
     * when the InitialIntent is fed in.
     */
    private void binds() {
        QMUIAlphaTextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(StringUtil.INSTANCE.getDisString("title_group_setting",this,R.string.title_group_setting));

        AppCompatImageView group_add = findViewById(R.id.group_add);
        group_add.setOnClickListener(v -> GroupCreateActivity.Companion.launch(this));
        // 返回按钮
        AppCompatImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> finish());
        // 群组转移
        AppCompatTextView group_transfer = findViewById(R.id.group_transfer);
        group_transfer.setOnClickListener(v -> {
            Intent intent = new Intent(this, GroupTransferActivity.class);
            // putExtra accepts mGroup only because RoomGroup is Serializable or Parcelable, so the
            // receiving screen gets a copy through the Intent.
            intent.putExtra("group", mGroup);
            GroupTransferActivity.Companion.launch(this, intent);
        });

        ConstraintLayout group_meb_manager_root = findViewById(R.id.group_meb_manager_root);
        group_meb_manager_root.setOnClickListener(v->{
            Intent intent = new Intent(this , GroupMemberActivity.class);
            intent.putExtra("group", mGroup);
            GroupTransferActivity.Companion.launch(this, intent);
        });

        // 解散群组
        AppCompatTextView group_disband = findViewById(R.id.group_disband);
        group_disband.setOnClickListener(v -> {
            MaterialDialog dialog = new MaterialDialog(this, ModalDialog.INSTANCE);
            dialog.title(R.string.group_disband, StringUtil.INSTANCE.getDisString("group_disband",this,R.string.group_disband));
            dialog.message(R.string.group_disband_msg, StringUtil.INSTANCE.getDisString("group_disband_msg",this,R.string.group_disband_msg), null);
            // Adds one plain-text input field to the dialog, capped at 20 characters, for the
            // password that confirms the disband.
            DialogInputExtKt.input(dialog, null, null, null, null, InputType.TYPE_CLASS_TEXT, 20, true, false, null);
            dialog.negativeButton(R.string.cancel, StringUtil.INSTANCE.getDisString("cancel",this,R.string.cancel), null);
            dialog.positiveButton(R.string.confirm, StringUtil.INSTANCE.getDisString("confirm",this,R.string.confirm), new Function1<MaterialDialog, Unit>() {
                @Override
                public Unit invoke(MaterialDialog dialogAction) {
                    // The typed text is sent unchanged as the disband password, and the repository
                    // later wraps it in a DelAccountReqModel; clearing the field afterwards leaves
                    // no typed password in it.
                    final String s = DialogInputExtKt.getInputField(dialogAction).getText().toString();
                    disbandIntent.onNext(new GroupSettingIntent.DisBandIntent(s));
                    DialogInputExtKt.getInputField(dialogAction).setText("");
                    return Unit.INSTANCE;
                }
            });
            dialog.show();
        });


        // AutoDispose ties this subscription to the activity's scope provider, so render stops
        // receiving states when that scope ends.
        getMViewModel().states().as(AutoDispose.autoDisposable(getScopeProvider())).subscribe(this::render);
        getMViewModel().processIntents(intents());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    public final GroupSettingViewModel getMViewModel() {
        return mViewModel;
    }

    public final void setMViewModel(GroupSettingViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public Observable<GroupSettingIntent> intents() {
        // mergeArray with one source is just disbandIntent, and startWith puts InitialIntent
        // first; for example, a user who submits "abc" produces InitialIntent, then
        // DisBandIntent("abc").
        return Observable.<GroupSettingIntent>mergeArray(disbandIntent)
                .startWith(GroupSettingIntent.InitialIntent.INSTANCE);
    }

    @Override
    public void render(GroupSettingViewState state) {
        // The event and the error are checked independently, so one state can both update the
        // screen and show a toast; any other event type or a null event changes nothing.
        GroupSettingViewState.GroupSettingViewStateEvent uiEvent = state.getUiEvent();
        if (uiEvent instanceof GroupSettingViewState.GroupSettingViewStateEvent.InitialSuccess) {
            initAdapter(((GroupSettingViewState.GroupSettingViewStateEvent.InitialSuccess) uiEvent).getGroups());
        } else if (uiEvent instanceof GroupSettingViewState.GroupSettingViewStateEvent.DisbandSuccess) {
            finish();
        }
        Throwable errors = state.getErrors();
        // Only SimpleMessageError produces a toast; a null error or any other Throwable shows
        // nothing.
        if (errors instanceof Errors.SimpleMessageError) {
            Toast toast = Toast.makeText(this, ((Errors.SimpleMessageError) errors).getSimpleMessage(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binds();
    }

    private void initAdapter(List<RoomGroup> list) {
        // An empty result returns before anything is set, so mGroup stays empty and the list gets
        // no adapter.
        if (list.isEmpty()) {
            return;
        }
        mGroup = list.get(0);
        // Builds two rows from the group's name and introduction, and also passes the adapter
        // mGroup itself, from which type-2 rows read their text.
        List<GroupSetting> rows = new ArrayList<>();
        rows.add(new GroupSetting(mGroup.getName(), 0, 1));
        rows.add(new GroupSetting(mGroup.getIntroduction(), 0, 2));
        RecyclerView rcy_group_setting = findViewById(R.id.rcy_group_setting);
        mAdapter = new GroupSettingAdapter(mGroup, rows);
        rcy_group_setting.setAdapter(mAdapter);
        rcy_group_setting.addItemDecoration(new DividerItemDecoration(this));
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * getDivider ignores itemPosition, so every row gets the same divider. Only dividerA has its
     * first flag set to true; it fills the second Y_Divider slot, and dividerB fills the other
     * three. The context is kept only so getContext can return it.
     */
    public static final class DividerItemDecoration extends com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration {

        private final Context context;

        public DividerItemDecoration(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int itemPosition) {
            Y_SideLine dividerA = new Y_SideLine(true, 0xFFCCCCCC,1,0,0);
            Y_SideLine dividerB = new Y_SideLine(false, 0xFF666666,0,0,0);
            com.yanyusong.y_divideritemdecoration.Y_Divider divider = new com.yanyusong.y_divideritemdecoration.Y_Divider(dividerB,dividerA,dividerB,dividerB);
            return divider;
        }

        public final Context getContext() {
            return context;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts exactly the Intent it is given, so the caller chooses the target activity and the
         * extras.
         */
        public final void launch(FragmentActivity activity, Intent intent) {
            activity.startActivity(intent);
        }
    }
}
