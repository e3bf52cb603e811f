package com.galvilio.skipJoy.ui.group.setting;

import a.a.a.d_2;
import a.a.a.e_2;
import a.o.a.d.n_2;
import a.q.a.c;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import b.q;
import b.v.b.l_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.entity.room.RoomGroup;
import com.galvilio.skipJoy.ui.group.member.GroupMemberActivity;
import com.galvilio.skipJoy.ui.group.transfer.GroupTransferActivity;
import com.galvilio.skipJoy.utils.StringUtil;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import i.a.k_2;
import i.a.z.b_2;

import java.util.List;

public final class GroupSettingActivity extends a.h.b.a.a.b.a.b_2<GroupSettingIntent, GroupSettingViewState>  implements BaseQuickAdapter.OnItemChildClickListener {
    public static final Companion Companion = new Companion();
    private final int layoutId;
    public GroupSettingViewModel mViewModel;
    private RoomGroup mGroup;
    private GroupSettingAdapter mAdapter;

    public GroupSettingActivity(){
        disbandIntent = new b_2<>();
        layoutId = R.layout.activity_group_setting;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    final b_2<GroupSettingIntent.DisBandIntent> disbandIntent;

    private void binds() {
        QMUIAlphaTextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(StringUtil.INSTANCE.getDisString("title_group_setting",this,R.string.title_group_setting));

        AppCompatImageView group_add = findViewById(R.id.group_add);
        group_add.setOnClickListener(v -> {
        });
        // 返回按钮
        AppCompatImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> finish());
        // 群组转移
        AppCompatTextView group_transfer = findViewById(R.id.group_transfer);
        group_transfer.setOnClickListener(v -> {
            Intent intent = new Intent(this, GroupTransferActivity.class);
            mGroup = new RoomGroup();
            intent.putExtra("group", mGroup);
            GroupTransferActivity.Companion.launch(this, intent);
        });

        ConstraintLayout group_meb_manager_root = findViewById(R.id.group_meb_manager_root);
        group_meb_manager_root.setOnClickListener(v->{
            Intent intent = new Intent(this , GroupMemberActivity.class);
            mGroup = new RoomGroup();
            intent.putExtra("group", mGroup);
            GroupTransferActivity.Companion.launch(this, intent);
        });

        // 解散群组
        AppCompatTextView group_disband = findViewById(R.id.group_disband);
        group_disband.setOnClickListener(v -> {
            d_2 dialog = new d_2(this, a.a.a.a_2.a_5);
            dialog.k(R.string.group_disband, StringUtil.INSTANCE.getDisString("group_disband",this,R.string.group_disband));
            d_2.e(dialog, R.string.group_disband, StringUtil.INSTANCE.getDisString("group_disband",this,R.string.group_disband_msg), null, 4);
            e_2.i(dialog, null, null, null, null, 0, 20,false, false, null,351);
            d_2.g(dialog,R.string.cancel, StringUtil.INSTANCE.getDisString("confirm",this,R.string.cancel), null, 4);
            dialog.h(R.string.confirm, StringUtil.INSTANCE.getDisString("confirm",this,R.string.confirm), new l_2<d_2, q>() {
                @Override
                public q invoke(d_2 dialogAction) {
                    final String s = e_2.e(dialogAction).getText().toString();
                    disbandIntent.b(new GroupSettingIntent.DisBandIntent(s));
                    e_2.e(dialogAction).setText("");
                    return q.a;
                }
            });
            dialog.show();
        });


        getMViewModel().states().d(n_2.v(getScopeProvider())).d((i.a.u.d_2<GroupSettingViewState>) this::render);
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
    public k_2<GroupSettingIntent> intents() {
        return k_2.<GroupSettingIntent>o(disbandIntent)
                .v(GroupSettingIntent.InitialIntent.INSTANCE);
    }

    @Override
    public void render(GroupSettingViewState state) {
        // Neither event changes the screen yet.
        GroupSettingViewState.GroupSettingViewStateEvent uiEvent = state.getUiEvent();
        if (uiEvent instanceof GroupSettingViewState.GroupSettingViewStateEvent.InitialSuccess) {
        } else if (uiEvent instanceof GroupSettingViewState.GroupSettingViewStateEvent.DisbandSuccess) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binds();
    }

    private void initAdapter(List<RoomGroup> list) {
        RoomGroup r = new RoomGroup();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class DividerItemDecoration extends a.q.a.b_2 {

        private final Context context;

        public DividerItemDecoration(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public a.q.a.a_2 getDivider(int itemPosition) {
            c dividerA = new c(true, 0xFFCCCCCC,1,0,0);
            c dividerB = new c(false, 0xFF666666,0,0,0);
            a.q.a.a_2 divider = new a.q.a.a_2(dividerB,dividerA,dividerB,dividerB);
            return divider;
        }

        public final Context getContext() {
            return context;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final void launch(FragmentActivity activity, Intent intent) {
            activity.startActivity(intent);
        }
    }
}
