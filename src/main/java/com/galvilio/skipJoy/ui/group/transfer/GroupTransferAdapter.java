/*
 * Binds GroupMember rows for the transfer list and records where the checked row was last drawn.
 * convert shows the identity label and hides the check box for the leader row, does the reverse
 * for other rows, and marks the check box selected to match isCheck. GroupTransferActivity reads
 * lastPosition to uncheck the previous choice when a new row is tapped.
 */
package com.galvilio.skipJoy.ui.group.transfer;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.entity.GroupMember;

import java.util.List;

public final class GroupTransferAdapter extends BaseQuickAdapter<GroupMember, BaseViewHolder> {

    /**
     * -1 means no checked row has been bound yet; it changes only when a checked row is bound or
     * through the setter.
     */
    private int lastPosition = -1;

    public final int getLastPosition() {
        return this.lastPosition;
    }

    public final void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, GroupMember item) {

        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");

        if (item.isLeader()) {
            AppCompatTextView group_mb_identity = helper.getView(R.id.group_mb_identity);
            group_mb_identity.setVisibility(View.VISIBLE);
            AppCompatImageView group_transfer_ckb = helper.getView(R.id.group_transfer_ckb);
            group_transfer_ckb.setVisibility(View.GONE);
        } else {
            AppCompatTextView group_mb_identity = helper.getView(R.id.group_mb_identity);
            group_mb_identity.setVisibility(View.GONE);
            AppCompatImageView group_transfer_ckb = helper.getView(R.id.group_transfer_ckb);
            group_transfer_ckb.setVisibility(View.VISIBLE);
        }

        if (item.isCheck()) {
            // Uses the row's position at bind time, so after the activity redraws a newly checked
            // row this points at it.
            lastPosition = helper.getLayoutPosition();
        }

        AppCompatImageView group_transfer_ckb = helper.getView(R.id.group_transfer_ckb);
        group_transfer_ckb.setSelected(item.isCheck());

    }

    public GroupTransferAdapter(List<GroupMember> data) {
        super(R.layout.item_group_transfer, data);
        Intrinsics.checkNotNullParameter(data, "data");
    }


}
