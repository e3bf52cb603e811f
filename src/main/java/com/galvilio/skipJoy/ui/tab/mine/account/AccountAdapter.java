/*
 * Binds setting entries to rows of one row layout, giving only two entries a looked-up label and
 * leaving the text of every other row as it is.
 */
package com.galvilio.skipJoy.ui.tab.mine.account;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.entity.SettingInfo;
import com.galvilio.skipJoy.utils.StringUtil;

import java.util.List;

public final class AccountAdapter extends BaseQuickAdapter<SettingInfo, BaseViewHolder> {
    public AccountAdapter(List<SettingInfo> data) {
        super(R.layout.item_setting_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SettingInfo item) {
        String name;
            // Id 30 picks the change_password key with its string resource, and id 32 picks
            // delete_account; the shared setText below runs only for these two ids.
            switch (item.getId()){
                case 30:
                    name = StringUtil.INSTANCE.getDisString("change_password", helper.itemView.getContext(), R.string.change_password);
                    break;
                case 32:
                    name = StringUtil.INSTANCE.getDisString("delete_account", helper.itemView.getContext(), R.string.delete_account);
                    break;
                default:
                    // Other setting entries keep their current text.
                    return;
            }
        ((AppCompatTextView) helper.itemView.findViewById(R.id.itemSettingName)).setText(name);
    }
}
