/*
 * Shows each RoomBind entry as an item_device_list row with its remark name and MAC. The edit-name
 * and delete controls are registered as child clicks, so the owning adapter's listener receives
 * those taps.
 */
package com.galvilio.skipJoy.ui.tab.mine.device;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.entity.room.RoomBind;
import com.galvilio.skipJoy.utils.StringUtil;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import java.util.List;

/**
 * DeviceList
 */

public final class DeviceAdapter extends BaseQuickAdapter<RoomBind, BaseViewHolder> {
    public DeviceAdapter(List<RoomBind> data) {
        super(R.layout.item_device_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RoomBind item) {
        // Registering these ids makes BaseQuickAdapter send taps on them to its item-child click
        // listener, so the screen can tell edit from delete by view id.
        helper.addOnClickListener(R.id.edit_device_name);
        helper.addOnClickListener(R.id.btnDelete);
        QMUIAlphaTextView deviceNameTv= helper.itemView.findViewById(R.id.device_name_tv);
        deviceNameTv.setText(item.getRemark_name());
        QMUIAlphaTextView deviceMacTv= helper.itemView.findViewById(R.id.device_mac_tv);
        deviceMacTv.setText(item.getMac());
        StringUtil stringUtil=StringUtil.INSTANCE;
        Context context=helper.itemView.getContext();
        // The delete label comes from StringUtil.getDisString keyed by "delete", with the row's
        // context and R.string.delete passed alongside.
        helper.setText(R.id.btnDelete,stringUtil.getDisString("delete",context,R.string.delete));
        item.getType();
    }
}
