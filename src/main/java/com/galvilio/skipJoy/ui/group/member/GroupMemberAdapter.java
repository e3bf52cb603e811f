/*
 * Binds each RoomUser row to its nickname and to a button labelled add or delete by membership.
 * The button is registered as a child click target for the activity's listener.
 */
package com.galvilio.skipJoy.ui.group.member;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.entity.room.RoomUser;

import java.util.List;

/** The account's users; each row adds its user to the group or takes it out. */
public final class GroupMemberAdapter extends BaseQuickAdapter<RoomUser, BaseViewHolder> {
    private final String groupId;

    public GroupMemberAdapter(String groupId, List<RoomUser> data) {
        super(R.layout.item_group_member, data);
        this.groupId = groupId;
    }

    public boolean isMember(RoomUser user) {
        // A user with a null or different group id counts as a non-member.
        return groupId.equals(user.getGroup_id());
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomUser item) {
        helper.setText(R.id.group_member_name, item.getNickname());
        helper.setText(R.id.group_member_btn, helper.itemView.getContext().getString(isMember(item) ? R.string.group_member_del : R.string.group_member_add));
        // Without this registration the activity's child click listener does not fire for the
        // button.
        helper.addOnClickListener(R.id.group_member_btn);
    }
}
