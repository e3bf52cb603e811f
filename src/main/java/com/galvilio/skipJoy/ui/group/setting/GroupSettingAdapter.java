/*
 * Maps setting rows to four layouts by item types 1 to 4, but fills only types 1 and 2. Type 1
 * shows the row's own name, while type 2 shows the introduction from the held RoomGroup and
 * ignores the row's data. Rows of types 3 and 4 get their layouts inflated and are left as the
 * layout defines them.
 */
package com.galvilio.skipJoy.ui.group.setting;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.entity.GroupSetting;
import com.galvilio.skipJoy.entity.room.RoomGroup;

import java.util.List;

public final class GroupSettingAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Source of the text for type-2 rows; setBeen calls no notify method, so a new value shows
     * only in rows bound after the change.
     */
    private RoomGroup been;

    public GroupSettingAdapter(RoomGroup been, List<? extends MultiItemEntity> data) {
        // The wildcard list is cast so the base class accepts it; convert later casts each row
        // back to GroupSetting.
        super((List<MultiItemEntity>) data);

        this.been = been;

        addItemType(1, R.layout.item_group_selection);
        addItemType(2, R.layout.item_group_edit);
        addItemType(3, R.layout.item_group_add);
        addItemType(4, R.layout.item_group_norm);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        GroupSetting m;
        // Every item must be a GroupSetting, or this cast throws ClassCastException.
        m = (GroupSetting) item;
        Context context = helper.itemView.getContext();
        // Chooses the branch by the holder's view type, which the base adapter takes from the
        // item's type when it creates the row.
        switch (helper.getItemViewType()) {
            case 1:
                ((AppCompatTextView) helper.itemView.findViewById(R.id.group_tv_left)).setText(m.getName());
                m.getSebType();
                break;
            case 2:
                ((AppCompatTextView) helper.itemView.findViewById(R.id.group_introduction)).setText(been.getIntroduction());
        }
    }

    public final RoomGroup getBeen() {
        return been;
    }

    public final void setBeen(RoomGroup been) {
        this.been = been;
    }
}
