/*
 * Binds each MusicInfo to a selectable row showing a play/pause icon, a check mark for the
 * selected track and the display name. Both icons are tinted with the current theme colour, and
 * the play icon and row are registered as child click targets.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.music.MusicInfo
import com.galvilio.norleRix.utils.ViewHelper
import app.theme.ThemeManager

class SettingVoiceMusicSelectAdapter(data: MutableList<MusicInfo>) :
    BaseQuickAdapter<MusicInfo, BaseViewHolder>(R.layout.item_rcy_music_select, data) {

    override fun convert(helper: BaseViewHolder, item: MusicInfo) {
        // A playing item shows the pause icon, and any other item shows the playing icon.
        helper.itemView.findViewById<ImageView>(R.id.iv_music_play)
            .setImageResource(if (item.isPlay()) R.mipmap.setting_icon_pause else R.mipmap.setting_icon_playing)
        // INVISIBLE rather than GONE keeps the check mark's space, so selected and unselected rows
        // keep the same layout.
        helper.itemView.findViewById<ImageView>(R.id.iv_music_check)
            .setVisibility(if (item.isSelected()) View.VISIBLE else View.INVISIBLE)
        ViewHelper.tintImageViews(
            ThemeManager.getThemeColor(),
            helper.itemView.findViewById<ImageView>(R.id.iv_music_play),
            helper.itemView.findViewById<ImageView>(R.id.iv_music_check)
        )
        helper.itemView.findViewById<TextView>(R.id.tv_music_name).setText(item.getStrMusicShowName())
        // Taps on these two views go to the adapter's child-click listener, not to its item click
        // listener.
        helper.addOnClickListener(R.id.iv_music_play, R.id.ll_music_select)
    }
}
