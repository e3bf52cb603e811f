/*
 * Builds the "mine" tab list: the user header, the device section with its add button, an
 * empty-device placeholder, the bound devices, an expand/collapse toggle, menu section headers,
 * menu entries and a logout button. Each item's type number picks a layout, and convert fills that
 * layout in. Children passed to addOnClickListener are reported through the adapter's child-click
 * listener, so the screen that owns the list handles the taps. The mutable fields user, isExp and
 * devSize are state the owner sets before a refresh; convert reads them, and it also clears isExp.
 * Labels come from StringUtil.getDisString, which is given a key and a string resource.
 */
package com.galvilio.skipJoy.ui.tab.mine

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.entity.SystemMenu
import com.galvilio.skipJoy.entity.room.RoomBind
import com.galvilio.skipJoy.entity.room.RoomUser
import com.galvilio.skipJoy.utils.ImageUtil
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.StringUtil

import de.hdodenhof.circleimageview.CircleImageView

class MineAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Every item's itemType must be one of these numbers, and convert switches on the same
     * numbers. A new row kind therefore needs a registration here and a branch in convert.
     */
    init {
        addItemType(7, R.layout.mine_user_info)
        addItemType(8, R.layout.mine_header_add_dev)
        addItemType(20, R.layout.mine_no_dev)
        addItemType(9, R.layout.mine_dev_item)
        addItemType(16, R.layout.mine_exp_clicl_event)
        addItemType(17, R.layout.mine_common_header)
        addItemType(18, R.layout.mine_menu_item)
        addItemType(19, R.layout.mine_menu_logout)
    }

    /**
     * Only the type-7 header reads this. While it is null, the safe calls pass null photo, sex and
     * nickname on to ImageUtil and the name view.
     */
    var user: RoomUser? = null;

    /**
     * Picks the toggle's label and arrow: expanded shows "collapse" with the up icon, collapsed
     * shows "expand more" with the down icon. convert forces it back to false when devSize is 2 or
     * less.
     */
    var isExp = false;

    /**
     * The bound-device count the owner supplies. With 3 devices the toggle becomes clickable and
     * labelled. With 2 or fewer it gets an empty label, no icon and no click registration.
     */
    var devSize = 0;

    /**
     * The branch is chosen by helper.itemViewType. Branches that cast with "as" need an item of
     * the matching class, SystemMenu or RoomBind; the wrong class or null makes the cast throw.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        val context = helper.itemView.context
        when (helper.itemViewType) {
            // user info header
            7 -> {
                val userUrl = user?.photo;
                ImageUtil.loadUserIcon(context, userUrl, helper.itemView.findViewById<CircleImageView>(R.id.mineFragIv), user?.sex)
                helper.itemView.findViewById<AppCompatTextView>(R.id.mineFragName).text = user?.nickname;
                // The whole header row is registered for clicks, not just the photo or the name.
                helper.addOnClickListener(R.id.root_user_info);
            }

            // device list header with the add button
            8 -> {
                val systemMenu = item as SystemMenu
                helper.itemView.findViewById<AppCompatTextView>(R.id.tv_add_dev).text = StringUtil.getDisString("device_manager", context, R.string.device_manager)
                helper.addOnClickListener(R.id.iv_add_dev)
            }

            // placeholder shown when no device is bound
            20 -> {
                val systemMenu = item as SystemMenu
                val strNoDev = StringUtil.getDisString("key_no_device", context, R.string.key_no_device)
                helper.itemView.findViewById<AppCompatTextView>(R.id.tv_to_add_dev).text = strNoDev
                helper.addOnClickListener(R.id.tv_to_add_dev)
            }

            // bound device
            9 -> {
                // Both the rename and the delete views report clicks with this row's position, so
                // the owner can find the RoomBind to act on.
                helper.addOnClickListener(R.id.edit_device_name)
                helper.addOnClickListener(R.id.btnDelete)
                helper.setText(R.id.btnDelete, StringUtil.getDisString("delete", helper.itemView.context, R.string.delete))

                val roomBind = item as RoomBind

                LogUtil.log(TAG, "设备列表item  pos" + helper.layoutPosition)
                helper.itemView.findViewById<AppCompatTextView>(R.id.device_name_tv).text = roomBind.remark_name
                helper.itemView.findViewById<AppCompatTextView>(R.id.device_mac_tv).text = roomBind.mac
            }

            // expand / collapse toggle for the device list
            16 -> {
                LogUtil.log(TAG, "列表 size $devSize")
                // The threshold is strictly greater than 2. For example, devSize 2 takes the else
                // branch and devSize 3 shows the toggle.
                if(devSize>2){
                    helper.addOnClickListener(R.id.tv_expand)
                    if (isExp) {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_expand).text = StringUtil.getDisString("click_collapse", helper.itemView.context, R.string.click_collapse);
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_expand).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_exp_up, 0)
                    } else {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_expand).text = StringUtil.getDisString("expand_more", helper.itemView.context, R.string.expand_more);
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_expand).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_exp_down, 0)
                    }
                }else{
                    // Clearing the flag here means that if the device count later rises above 2,
                    // the toggle starts in the collapsed state.
                    isExp = false
                    helper.itemView.findViewById<AppCompatTextView>(R.id.tv_expand).text = ""
                    helper.itemView.findViewById<AppCompatTextView>(R.id.tv_expand).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
                LogUtil.log(TAG, "展开item  pos" + helper.layoutPosition)
            }

            // menu section header
            17 -> {
                val systemMenu = item as SystemMenu
                // Only ids 1 and 2 set a section title. Any other id leaves the header text as it
                // is.
                when (systemMenu.id) {
                    1 -> {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_menu_head).text = StringUtil.getDisString("account_management", context, R.string.account_management);
                    }
                    2 -> {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_menu_head).text = StringUtil.getDisString("system_setting", context, R.string.system_setting)
                    }
                }
            }
            // menu entry
            18 -> {
                helper.addOnClickListener(R.id.tv_common_item)
                val systemMenu = item as SystemMenu

                // the last entry of each section gets the rounded bottom background
                if (systemMenu.id == 5 || systemMenu.id == 9) {
                    helper.itemView.findViewById<AppCompatTextView>(R.id.tv_common_item).setBackgroundResource(R.drawable.shape_mine_half_bt_corner_bg);
                } else {
                    helper.itemView.findViewById<AppCompatTextView>(R.id.tv_common_item).setBackgroundResource(R.color.white);
                }
                // Ids 3 to 12 map to localized labels. Any other id gets an empty label and a
                // white background.
                val itemStr = when (systemMenu.id) {
                    3 -> {
                        StringUtil.getDisString("personal_information", context, R.string.personal_information)
                    }
                    4 -> {
                        StringUtil.getDisString("change_password", context, R.string.change_password)
                    }
                    5 -> {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_common_item).setBackgroundResource(R.drawable.shape_mine_half_bt_corner_bg);

                        StringUtil.getDisString("delete_account", context, R.string.delete_account)
                    }
                    6 -> {
                        StringUtil.getDisString("privacy_agreement_x", context, R.string.privacy_agreement)
                    }
                    7 -> {
                        StringUtil.getDisString("language", context, R.string.language)
                    }
                    8 -> {
                        StringUtil.getDisString("help", context, R.string.help)
                    }
                    9 -> {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_common_item).setBackgroundResource(R.drawable.shape_mine_half_bt_corner_bg);
                        StringUtil.getDisString("setting_about_us", context, R.string.setting_about_us)
                    }

                    10 -> {
                        StringUtil.getDisString("FAQ", context, R.string.FAQ)
                    }
                    11 -> {
                        StringUtil.getDisString("guild_help", context, R.string.guild_help)
                    }
                    12 -> {
                        StringUtil.getDisString("user_agreement_x", context, R.string.user_agreement)
                    }
                    else -> {
                        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_common_item).setBackgroundResource(R.color.white);
                        ""
                    }

                }
                // itemStr is always a string here, because the else branch returns "" for unknown
                // ids.
                helper.itemView.findViewById<AppCompatTextView>(R.id.tv_common_item).text = itemStr
            }
            // log out button
            19 -> {
                val systemMenu = item as SystemMenu
                helper.itemView.findViewById<AppCompatButton>(R.id.btn_logout).text = StringUtil.getDisString("log_out", context, R.string.log_out)
                // The logout button reports its clicks through the same child-click listener as
                // the other rows.
                helper.addOnClickListener(R.id.btn_logout)
            }
        }
    }

}
