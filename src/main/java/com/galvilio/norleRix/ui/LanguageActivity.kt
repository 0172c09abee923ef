/*
 * Lists the entries of DataUtil.buildLanguageList in a BaseQuickAdapter and reacts to a tap
 * through select. select writes three SpHelper flags, posts EventDownLoadTranslateSuccess and
 * closes the screen. A tap on the current language, or on a position without an item, changes
 * nothing.
 */
package com.galvilio.norleRix.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.LanguageInfo
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.utils.DataUtil
import com.galvilio.norleRix.utils.SpHelper
import org.greenrobot.eventbus.EventBus

/**
 * The app language (settings item 28): the languages the server's language map offers, the
 * current one ticked. Picking another stores it, asks for its translations on the next start of
 * the main screen and posts 42, on which the screens read their texts again.
 */
class LanguageActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, LanguageActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        findViewById<TextView>(R.id.tv_title).setText(R.string.language)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // toMutableList makes the list the adapter takes as a MutableList.
        val adapter = LanguageAdapter(DataUtil.buildLanguageList().toMutableList())
        // getItem is nullable, so select has to handle a position without an item.
        adapter.setOnItemClickListener { _, _, position -> select(adapter.getItem(position)) }
        findViewById<RecyclerView>(R.id.rcy_language).adapter = adapter
    }

    private fun select(info: LanguageInfo?) {
        // Tapping the ticked language returns early: nothing is stored, nothing is posted and the
        // screen stays open.
        if (info == null || info.isCurrent) return
        // All three flags are written before the post, so any subscriber that reads SpHelper in
        // response already sees the new language.
        SpHelper.putLanguage(info.lang)
        SpHelper.putNeedDownLoad(true)
        SpHelper.putChangeLanguage(true)
        EventBus.getDefault().post(MessageEvent(Constants.EventDownLoadTranslateSuccess, -1))
        finish()
    }

    class LanguageAdapter(data: MutableList<LanguageInfo>) :
        BaseQuickAdapter<LanguageInfo, BaseViewHolder>(R.layout.item_language, data) {
        override fun convert(helper: BaseViewHolder, item: LanguageInfo) {
            helper.itemView.findViewById<TextView>(R.id.tv_language_name).text = item.name
            // INVISIBLE rather than GONE keeps the check mark's space, so the names line up in
            // every row.
            helper.itemView.findViewById<ImageView>(R.id.iv_language_check).visibility =
                if (item.isCurrent) View.VISIBLE else View.INVISIBLE
        }
    }
}
