/*
 * List adapter for the chart tab that binds one RoomSkip record per row: an icon for its mode, the
 * measured time, the jump count, calories, elapsed time and a localized delete label.
 * BaseQuickAdapter inflates item_chart_list for each row and calls convert to fill it. Taps on the
 * delete button and on the row root are registered as child clicks, so the adapter's item-child
 * click listener handles both. The count text is the skip count followed directly by the each_key
 * string, with no separator in between.
 */
package com.galvilio.skipJoy.ui.tab.chart;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.entity.room.RoomAccount;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.utils.CalcUtil;
import com.galvilio.skipJoy.utils.StringUtil;
import com.galvilio.skipJoy.utils.TimeConverter;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import java.util.List;

public final class ChartAdapter extends BaseQuickAdapter<RoomSkip, BaseViewHolder> {
    private RoomAccount ac;
    private String lang;


    /**
     * Hands the row layout and the initial list to BaseQuickAdapter; the account and language are
     * only kept on the instance.
     */
    public ChartAdapter(List<RoomSkip> data, RoomAccount ac, String lang) {
        super(R.layout.item_chart_list, data);
        this.ac = ac;
        this.lang = lang;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void convert(BaseViewHolder helper, RoomSkip item) {
        // Registering the delete button here routes its taps to the adapter's item-child click
        // listener, which receives the row position.
        helper.addOnClickListener(R.id.chartBtnDelete);
        StringUtil stringUtil = StringUtil.INSTANCE;
        Context context1 =  helper.itemView.getContext();
        helper.setText(R.id.chartBtnDelete,stringUtil.getDisString("delete",context1, R.string.delete));
        helper.addOnClickListener(R.id.chartItemDisplayRoot);
        // Mode 1 shows the timing icon, mode 2 the count icon and mode 0 the free icon.
        switch (item.getMode()) {
            case 1:
                ((AppCompatImageView) helper.itemView.findViewById(R.id.chartFab))
                        .setImageResource(R.drawable.icon_chart_timing);
                break;
            case 2:
                ((AppCompatImageView) helper.itemView.findViewById(R.id.chartFab))
                        .setImageResource(R.drawable.icon_chart_count);
                break;
            case 0:
                ((AppCompatImageView) helper.itemView.findViewById(R.id.chartFab))
                        .setImageResource(R.drawable.icon_chart_free);
                break;
        }
        //更新时间
        ((QMUIAlphaTextView) helper.itemView.findViewById(R.id.chartItemSkipTime))
                .setText(TimeConverter.INSTANCE.
                        millsToMinSecondStr(item.getMeasured_time()));
        //计算 次数
        ((AppCompatTextView) helper.itemView.findViewById(R.id.chartItemCount))
                .setText(item.getSkip_count() +  stringUtil.getDisString("each_key",helper.itemView.getContext(),R.string.each_key));
        //kcal
        ((AppCompatTextView) helper.itemView.findViewById(R.id.chartItemKCal))
                .setText(CalcUtil.INSTANCE.disUnitPointFormat(item.getCalories_burned(), 1, "kcal"));
        //时间
        ((AppCompatTextView) helper.itemView.findViewById(R.id.chartItemTime))
                .setText(CalcUtil.INSTANCE.secondDisplayFormat(item.getElapsed_time()));
    }

}
