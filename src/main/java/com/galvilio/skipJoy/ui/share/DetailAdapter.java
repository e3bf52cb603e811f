/*
 * Binds a list with two row types. Type 1 rows are filled from the RoomSkip and RoomUser given to
 * the constructor, not from the item itself. Every other item is treated as a SkipFreq.
 */
package com.galvilio.skipJoy.ui.share;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.entity.room.SkipFreq;
import com.galvilio.skipJoy.utils.CalcUtil;
import com.galvilio.skipJoy.utils.TimeConverter;

import java.util.List;

/**
 * A skip record in detail: a header row (type 1) with the record's totals, then one row per
 * frequency sample (type 2, a SkipFreq).
 */
public final class DetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private final RoomSkip roomSkip;
    private final RoomUser user;

    public DetailAdapter(List<MultiItemEntity> data, RoomSkip roomSkip, RoomUser user) {
        super(data);
        this.roomSkip = roomSkip;
        this.user = user;
        // Types 1 and 2 select the header and frequency layouts that convert then fills.
        addItemType(1, R.layout.item_detail_header);
        addItemType(2, R.layout.item_detail_freq);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == 1) {
            // A missing user leaves the name blank.
            helper.setText(R.id.detailUserName, user == null ? "" : user.getNickname());
            helper.setText(R.id.detailTime, TimeConverter.INSTANCE.millsToMinSecondStr(roomSkip.getMeasured_time()));
            helper.setText(R.id.detailCount, String.valueOf(roomSkip.getSkip_count()));
            helper.setText(R.id.detailDuration, CalcUtil.INSTANCE.secondDisplayFormat(roomSkip.getElapsed_time()));
            helper.setText(R.id.detailKCal, CalcUtil.INSTANCE.disUnitPointFormat(roomSkip.getCalories_burned(), 1, " kcal"));
            // Shows the average frequency, then the fastest; with 120 and 150 the text is "120 /
            // 150".
            helper.setText(R.id.detailFreq, roomSkip.getAvg_freq() + " / " + roomSkip.getFastest_freq());
        } else {
            // Any item not of type 1 must be a SkipFreq, or this cast throws ClassCastException.
            SkipFreq freq = (SkipFreq) item;
            helper.setText(R.id.detailFreqDuration, CalcUtil.INSTANCE.secondDisplayFormat(freq.getDuration()));
            helper.setText(R.id.detailFreqCount, String.valueOf(freq.getSkip_count()));
        }
    }
}
