/*
 * Shows the selected feedback images in a list capped at four cells. A marked entry appears as an
 * add-picture slot. Other entries show their image through ImageUtil and a visible delete button
 * whose clicks go to the adapter's child-click handling.
 */
package com.galvilio.skipJoy.ui.feedback;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.utils.ImageUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public final class ImageSelectAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    public ImageSelectAdapter(List<? extends LocalMedia> data) {
        // The caller's list is cast and used as the adapter data, with every row inflated from
        // item_question_submit_imgs.
        super(R.layout.item_question_submit_imgs, (List<LocalMedia>) data);
    }

    @Override
    public void convert(BaseViewHolder helper, LocalMedia item) {
        // Delete clicks are registered for every row, including the add slot, where the button is
        // hidden below.
        helper.addOnClickListener(((AppCompatImageView) helper.itemView.findViewById(R.id.feedback_img_del_iv)).getId());
        // Bucket id 76 selects the add-slot branch, so no real image with that bucket id would be
        // loaded from its path.
        if (item.getBucketId() == 76L) {
            //是添加图标
            ((AppCompatImageView) helper.itemView.findViewById(R.id.feedback_img_iv)).setImageResource(R.drawable.add_pic_holder);
            ((AppCompatImageView) helper.itemView.findViewById(R.id.feedback_img_del_iv)).setVisibility(View.GONE);
        } else {
            ((AppCompatImageView) helper.itemView.findViewById(R.id.feedback_img_del_iv)).setVisibility(View.VISIBLE);
            // The image is loaded from the item's path into the main image view of this row.
            ImageUtil.INSTANCE.loadFeedbackImg(
                    helper.itemView.getContext(),
                    item.getPath(),
                    (AppCompatImageView) helper.itemView.findViewById(R.id.feedback_img_iv)
            );
        }

    }

    @Override
    public int getItemCount() {
        // Caps the count at four. With six entries, only positions zero to three are bound, and
        // the rest stay in the data unseen.
        return getData().size() <= 4 ? getData().size() : 4;
    }
}
