/*
 * Lets the group leader pick one member and hand the group over to them. binds reads the RoomGroup
 * from the launching intent, wires the buttons, subscribes render to the view model's states and
 * feeds the view model intents(), which opens with an InitialIntent for the group's id and then
 * carries each transfer request. render turns a member list into adapter rows behind a fixed
 * leader row, closes the screen after a transfer succeeds, toggles the loading indicator and
 * toasts errors. Row taps keep at most one non-leader member checked and remember its id for the
 * transfer button.
 */
package com.galvilio.skipJoy.ui.group.transfer;

import com.uber.autodispose.AutoDispose;

import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_SideLine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.base.BaseApplication;
import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.entity.GroupMember;
import com.galvilio.skipJoy.entity.room.RoomGroup;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组转让
 * 选择一个群组成员，转让群组身份
 */

public final class GroupTransferActivity extends arch.mvi.core.base.view.screen.activity.MviActivity<GroupTransferIntent, GroupTransferViewState> implements BaseQuickAdapter.OnItemClickListener {

    private final int layoutId = R.layout.activity_group_transfer;

    /**
     * Public so the members injector can assign it directly; binds reads it, so it must be set
     * before onCreate runs binds.
     */
    public GroupTransferViewModel mViewModel;

    private GroupTransferAdapter mAdapter;

    /**
     * Read from the "group" extra in binds; intents() dereferences it for the group id, so the
     * launching intent must carry a RoomGroup under that key.
     */
    private RoomGroup mGroup;

    public final void setMViewModel(GroupTransferViewModel mViewModel) {
        this.mViewModel = mViewModel;
    }

    public final GroupTransferViewModel getMViewModel() {
        return mViewModel;
    }

    /**
     * Stays -1 until a member row is tapped; the transfer button sends nothing while it is not
     * positive.
     */
    private long memberId = -1;

    /**
     * Emits one TransferIntent per press of the transfer button while a member is selected; merged
     * into intents().
     */
    private final PublishSubject<GroupTransferIntent.TransferIntent> transferIntent = PublishSubject.create();

    private void binds() {

        // This has to come before processIntents(intents()) below, since intents() reads mGroup's
        // id for its starting intent.
        mGroup = (RoomGroup) getIntent().getSerializableExtra("group");

        ((AppCompatButton) findViewById(R.id.group_transfer_btn)).setOnClickListener(v -> {
            // only a selected member can receive the group
            if (memberId > 0) {
                transferIntent.onNext(new GroupTransferIntent.TransferIntent(memberId));
            }
        });

        ((AppCompatImageView) findViewById(R.id.back)).setOnClickListener(v -> {
            finish();
        });

        // States reach render until the scope provider ends the subscription.
        getMViewModel().states().as(AutoDispose.autoDisposable(getScopeProvider())).subscribe((Consumer<GroupTransferViewState>) this::render);
        mViewModel.processIntents(intents());

        // The first entry is the leader, the members follow when the database answers. The adapter
        // hides the leader's check box, and onItemClick ignores taps on it.
        List<GroupMember> mDatas = new ArrayList<>();
        GroupMember owner = new GroupMember();
        owner.setLeader(true);
        mDatas.add(owner);

        initAdapter(mDatas);

    }

    private void initAdapter(List<GroupMember> mDatas) {

        RecyclerView rcy_group_transfer = (RecyclerView) findViewById(R.id.rcy_group_transfer);
        // The first call, from binds, creates the adapter, divider and click listener; later calls
        // from render only swap in new data, so the decoration and listener are added once.
        boolean isInit = rcy_group_transfer.getAdapter() == null;
        if (isInit) {
            mAdapter = new GroupTransferAdapter(mDatas);
            rcy_group_transfer.setAdapter(mAdapter);
            rcy_group_transfer.addItemDecoration(new DividerItemDecoration(this));
            mAdapter.setOnItemClickListener(this);
        } else {
            mAdapter.setNewData(mDatas);
        }
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LogUtil.INSTANCE.log(getClassName(), "onCreate");

        binds();
    }

    public Observable<GroupTransferIntent> intents() {

        // The view model sees the InitialIntent for this group first, then each TransferIntent as
        // the button pushes it.
        return Observable.<GroupTransferIntent>mergeArray(
                transferIntent
        ).startWith(new GroupTransferIntent.InitialIntent(mGroup.getGroupId()));
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int pos) {

        GroupMember item = (GroupMember) mAdapter.getItem(pos);
        // Leader rows and the already-checked row are ignored, so tapping them changes no
        // selection.
        if (item.isLeader() || item.isCheck()) {
            return;
        }
        item.setCheck(true);
        // Unchecks the row the adapter last bound as checked. Example: with row 2 checked, tapping
        // row 3 checks row 3, unchecks row 2 and redraws both; rebinding row 3 then moves the
        // adapter's lastPosition to 3.
        if (mAdapter.getLastPosition() != -1) {
            GroupMember lastItem = mAdapter.getItem(mAdapter.getLastPosition());
            if (lastItem != null) {
                lastItem.setCheck(false);
            }
            mAdapter.notifyItemChanged(mAdapter.getLastPosition());
        }

        mAdapter.notifyItemChanged(pos);
        // Remembered for the transfer button; it is the id render copied from the RoomUser.
        memberId = item.getMemberId();
    }

    @Override
    public void render(GroupTransferViewState state) {

        Intrinsics.checkNotNullParameter(state, "state");

        GroupTransferViewState.GroupTransferViewStateEvent event = state.getUiEvent();

        if (event instanceof GroupTransferViewState.GroupTransferViewStateEvent.InitialSuccess) {
            // Keeps only the first row, the leader placeholder from binds, copied out of the
            // adapter's list before setNewData replaces it; each RoomUser then becomes a row
            // holding just its id, so three users give four rows.
            List<GroupMember> list = new ArrayList<>(mAdapter.getData().subList(0, 1));
            for (RoomUser user : ((GroupTransferViewState.GroupTransferViewStateEvent.InitialSuccess) event).getMembers()) {
                GroupMember member = new GroupMember();
                member.setMemberId(user.getId());
                list.add(member);
            }
            initAdapter(list);
        } else if (event instanceof GroupTransferViewState.GroupTransferViewStateEvent.TransferSuccess) {
            // A successful transfer closes the screen; the loading and error handling below still
            // runs on this state.
            finish();
        }

        if (state.isLoading()) {
            showLoading();
            LogUtil.INSTANCE.log(getClassName(), "显示");
        } else {
            dismissLoading();
            LogUtil.INSTANCE.log(getClassName(), "隐藏");
        }

        // SimpleMessageError shows its own message; other errors show their localized message, and
        // one without a message ends render with no toast.
        Throwable errors = state.getErrors();
        if (errors != null) {
            String simpleMessage;
            if (errors instanceof Errors.SimpleMessageError) {
                simpleMessage = ((Errors.SimpleMessageError) errors).getSimpleMessage();
            } else {
                if (errors.getLocalizedMessage() == null) {
                    return;
                }
                simpleMessage = errors.getLocalizedMessage()
                ;
            }
            // Shown through the application instance as context, centered on screen.
            Toast toast = Toast.makeText(BaseApplication.Companion.getINSTANCE(), simpleMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static final class DividerItemDecoration extends com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration {

        private final Context context;

        @Override
        public Y_Divider getDivider(int itemPosition) {

            Y_Divider divider;

            // Every position gets the same divider: one 1-wide #CCCCCC side line in Y_Divider's
            // second slot, and for the other three slots a line with the flag false, width 0 and
            // color #666666.
            Y_SideLine childBottom = new Y_SideLine(true, Color.parseColor("#CCCCCC"), 1f, 0f, 0f);
            Y_SideLine def = new Y_SideLine(false, Color.parseColor("#666666"), 0f, 0f, 0f);
            divider = new Y_Divider(def, childBottom, def, def);
            return divider;
        }

        public final Context getContext() {
            return this.context;
        }

        public DividerItemDecoration(Context context) {
            super(context);
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
        }
    }

    public static final GroupTransferActivity.Companion Companion = new GroupTransferActivity.Companion((DefaultConstructorMarker) null);

    public static final class Companion {

        /**
         * Only starts the given intent from activity; the intent has to carry the RoomGroup under
         * "group" for binds to read.
         */
        public final void launch(FragmentActivity activity, Intent intent) {

            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(intent, "intent");
            activity.startActivity(intent);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

}
