package com.ss.berris.configs

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.a2is.pro.hud.R
import com.ss.common.WrapImageLoader

/**
 * premiumListener receives the tap or toggle on a locked row in place of the normal change.
 */
class ConfigAdapter(private val context: Context, private val premiumListener: GoPremiumListener) : BaseMultiItemQuickAdapter<ConfigItem, BaseViewHolder>() {

    /**
     * Cached once and used to resolve the title and description colors on every bind.
     */
    private val resources: Resources = context.resources

    /**
     * Registers each ConfigItem.Type as a view type with its layout; LIST reuses the text layout
     * because it shows its chosen option through the same config_value views.
     */
    init {
        addItemType(ConfigItem.Type.COLOR, R.layout.item_config_color)
        addItemType(ConfigItem.Type.BOOLEAN, R.layout.item_config_boolean)
        addItemType(ConfigItem.Type.TEXT, R.layout.item_config_text)
        addItemType(ConfigItem.Type.TEXT_ICON, R.layout.item_config_text_icon)
        addItemType(ConfigItem.Type.LIST, R.layout.item_config_text)
        addItemType(ConfigItem.Type.GROUP, R.layout.item_config_group)
        addItemType(ConfigItem.Type.COPYRIGHT, R.layout.item_config_copyright)
    }

    private fun bindValue(holder: BaseViewHolder, value: String) {
        if (value.startsWith("drawable://")) {
            holder.setText(R.id.config_value, "")
            holder.setVisible(R.id.config_value_image, true)
            WrapImageLoader.getInstance().displayImage(value, holder.getView<ImageView>(R.id.config_value_image))
        } else {
            holder.setText(R.id.config_value, value)
            holder.setVisible(R.id.config_value_image, false)
        }
    }

    override fun convert(helper: BaseViewHolder, item: ConfigItem) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: ConfigItem){
        // The listeners below close over this value, so onChange receives the position as of the
        // last bind.
        val position = helper.adapterPosition

        if(item.type == ConfigItem.Type.GROUP){
            helper.setText(R.id.config_group, item.title)
        }else if(item.type == ConfigItem.Type.COPYRIGHT){
            // nothing to bind
        }else {
            helper.setText(R.id.config_title, item.title)
            // A descRes of 0 means no description; the text is cleared explicitly so a recycled
            // row doesn't keep an old one.
            if (item.descRes != 0) {
                helper.setText(R.id.config_desc, item.descRes)
            } else {
                helper.setText(R.id.config_desc, "")
            }

            val titleTv = helper.getView<TextView>(R.id.config_title)

            // Locked rows get disabled colors and a lock icon at the end of the title; the
            // unlocked branch resets both, since the view may have shown a locked item before.
            if (item.locked) {

                helper.setTextColor(R.id.config_title, resources.getColor(R.color.disabledTextColor))
                helper.setTextColor(R.id.config_desc, resources.getColor(R.color.disabledTextColor))
                titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_locked, 0)
            } else {

                helper.setTextColor(R.id.config_title, resources.getColor(R.color.baseTextColor))
                helper.setTextColor(R.id.config_desc, resources.getColor(R.color.secondaryTextColor))
                titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            if (item.type == ConfigItem.Type.COLOR) {
                // COLOR values are stored as the decimal string of an ARGB int, e.g. "-65536" is
                // 0xFFFF0000, opaque red; a non-numeric value throws NumberFormatException.
                helper.setBackgroundColor(R.id.config_value, item.value.toInt())
            } else if (item.type == ConfigItem.Type.BOOLEAN) {
                // The old listener is detached before setChecked so that restoring this item's
                // state on a recycled switch doesn't fire the previous item's listener and save a
                // wrong value.
                helper.setOnCheckedChangeListener(R.id.config_value, null)
                // Only "true", in any letter case, checks the switch; any other string leaves it
                // unchecked.
                helper.setChecked(R.id.config_value, java.lang.Boolean.valueOf(item.value))


                helper.setOnCheckedChangeListener(R.id.config_value, object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        // Flips the switch back so a locked setting keeps its shown value, and
                        // asks for premium instead of saving.
                        if (item.locked) {
                            buttonView.isChecked = !isChecked
                            premiumListener.onGoPremium()
                            return
                        }

                        // The new state is stored as "true" or "false" first, then the same string
                        // is reported with the row position.
                        item.saveValue(java.lang.Boolean.valueOf(isChecked).toString())
                        item.onChange.invoke(position, java.lang.Boolean.valueOf(isChecked).toString())
                    }
                })

            } else if (item.type == ConfigItem.Type.TEXT) {
                bindValue(helper, item.value)
            } else if (item.type == ConfigItem.Type.TEXT_ICON) {
                // A tap anywhere on the row reports an empty value; the icon comes from item.icon
                // as a resource id.
                helper.setOnClickListener(R.id.root, View.OnClickListener {
                    item.onChange.invoke(position, "")
                })
                helper.setImageResource(R.id.config_icon, item.icon)
            } else if (item.type == ConfigItem.Type.LIST) {
                // LIST values hold the selected option's index as a decimal string; a negative
                // index binds no option text.
                val index = item.value.toInt()

                if (index >= 0) {
                    bindValue(helper, item.options!![index])
                }

                helper.setOnClickListener(R.id.root, View.OnClickListener {
                    if (item.locked) {
                        premiumListener.onGoPremium()
                        return@OnClickListener
                    }

                    // Cycles to the next option and wraps, e.g. with 3 options index 2 gives
                    // (2+1)%3 = 0, and index -1 gives 0.
                    val newIndex = (index + 1) % item.options!!.size
                    val newValue = java.lang.Integer.valueOf(newIndex).toString()
                    // Here onChange runs before saveValue, and notifyItemChanged then rebinds the
                    // row so the new option is shown.
                    item.onChange.invoke(position, newValue)
                    item.saveValue(newValue)
                    notifyItemChanged(position)
                })
            }

            // Text and color rows don't change their value here; a tap only reports an empty value
            // through onChange.
            if (item.type == ConfigItem.Type.TEXT || item.type == ConfigItem.Type.COLOR) {
                helper.setOnClickListener(R.id.root, View.OnClickListener {
                    if (item.locked) {
                        premiumListener.onGoPremium()
                        return@OnClickListener
                    }

                    item.onChange.invoke(position, "")
                })
            }
        }
    }

    /**
     * Called when the user tries to change a locked row.
     */
    public interface GoPremiumListener {
        fun onGoPremium()
    }
}
