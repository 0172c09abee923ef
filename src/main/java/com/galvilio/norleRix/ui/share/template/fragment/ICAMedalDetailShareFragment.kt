/*
 * Builds a share card for a single medal, showing its image, a background that depends on whether
 * the user has earned it, its title, an earned date or not-earned text, and the user's avatar and
 * name, and hands the card to the share flow as a bitmap. onViewCreated reads the medal from the
 * arguments and returns early if it is missing. Otherwise loadMedalDetail runs before setupViews,
 * because setupViews reads the medalGot and detailInfo values it sets. Earned status is looked up
 * in medalManager.hashMapMedalGot by medal id, and the stored value is parsed into
 * MedalDetailInfo.
 */
package com.galvilio.norleRix.ui.share.template.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.share.template.base.ICAShareBaseFragment
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.ViewBitmapUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.madel.MedalDetailInfo
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.share_template.ICAShareCustomizeResult

class ICAMedalDetailShareFragment : ICAShareBaseFragment() {
    private val medalManager = MedalManager.getInstance()
    private var medal: RoomMetal? = null
    /**
     * After loadMedalDetail this is never null: it holds the parsed earned record, or a default
     * MedalDetailInfo when the medal is not earned or parsing yields null.
     */
    private var detailInfo: MedalDetailInfo? = null
    /**
     * Selects the highlight or normal image, the background style and the description text in
     * setupViews.
     */
    private var medalGot: Boolean = false

    companion object {
        fun newInstance(intent: Intent): ICAMedalDetailShareFragment {
            val fragment = ICAMedalDetailShareFragment()
            fragment.arguments = intent.extras
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ica_fragment_medal_detail_master_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intent = arguments
        medal = intent?.getParcelable("INTENT_Medal")
        // Without a medal nothing is bound and no layout listener is registered, so
        // setSelected(true) is never called; getBitmap still renders rl_share as the layout
        // defines it.
        if (medal == null) return
        loadMedalDetail()
        setupViews()
    }

    private fun setupViews() {
        // Background image heights scale with the screen width
        requireView().findViewById<ImageView>(R.id.iv_share_bg_top).apply {
            // Float math is truncated by toInt: a 1080 px wide screen gives 487.38 → 487 px here
            // and 614.77 → 614 px for the bottom image.
            layoutParams.height = (ScreenUtils.getAppScreenWidth() * 176f / 390f).toInt()
        }
        requireView().findViewById<ImageView>(R.id.iv_share_bg_bottom).apply {
            layoutParams.height = (ScreenUtils.getAppScreenWidth() * 222f / 390f).toInt()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_medal_detail).apply {
            // A square-like panel, 46 dp narrower than the screen width: 1080 px at density 3
            // gives 1080 − 138 = 942 px.
            layoutParams.height = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(46f)
        }

        // Medal image
        val iconUrl = if (medalGot) medal?.highlighturl else medal?.normalurl
        ImageLoader.loadMedal(iconUrl, requireView().findViewById(R.id.iv_medal))

        // Background
        if (medalGot) {
            requireView().findViewById<RelativeLayout>(R.id.rl_medal_detail)
                .setBackgroundResource(medalManager.getResMedalDetailBg(medal))
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_medal_detail).apply {
                background = ViewHelper.createRoundedDrawable(ColorUtils.getColor(R.color.white_widget), SizeUtils.dp2px(12f))
            }
            requireView().findViewById<RelativeLayout>(R.id.rl_bottom).apply {
                background = null
            }
        }

        // Texts
        requireView().findViewById<TextView>(R.id.tv_medal_title).apply {
            text = StringResUtils.getStringByKey(medal!!.code_key)
            textSize = if (SpHelper.isSimplifiedChinese()) 20f else 16f
        }
        val descBuilder = StringBuilder()
        // The localized date and a space are prepended only for an earned medal with a positive
        // timestamp. An earned medal with time 0 shows only the earned string, and an unearned one
        // shows only the medal_not_get string.
        if (medalGot && detailInfo!!.time_got_medal > 0) {
            descBuilder.append(TimeConverter.formatLocalizedDate(detailInfo!!.time_got_medal))
                .append(" ")
        }
        descBuilder.append(StringResUtils.getTranslatedString(if (medalGot) R.string.medal_get_about_time else R.string.medal_not_get))
        requireView().findViewById<TextView>(R.id.tv_medal_description).text = descBuilder.toString()

        // Avatar
        val userJson = SpHelper.getUserJson()
        // If parsing the stored user JSON throws, the error is logged and a RoomUser made through
        // its no-argument constructor is used instead.
        val roomUser: RoomUser = try {
            GsonHolder.getGson().fromJson(userJson, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }
        ImageLoader.loadAvatar(requireContext(), roomUser.photo, requireView().findViewById(R.id.iv_user_avatar), roomUser.sex)
        requireView().findViewById<TextView>(R.id.tv_user_name).text = roomUser.nickname

        // Screenshot/ready setup
        requireView().findViewById<RelativeLayout>(R.id.rl_share).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                // Runs once: after rl_share first has a non-zero size, the listener removes itself
                // and calls setSelected(true) 500 ms later on the main thread.
                override fun onGlobalLayout() {
                    if (requireView().findViewById<RelativeLayout>(R.id.rl_share).width > 0 &&
                        requireView().findViewById<RelativeLayout>(R.id.rl_share).height > 0
                    ) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_share).viewTreeObserver.removeOnGlobalLayoutListener(this)
                        Handler(Looper.getMainLooper()).postDelayed({ setSelected(true) }, 500)
                    }
                }
            }
        )

        // icon change
        ViewHelper.setToggleIcon(requireView().findViewById<ImageView>(R.id.iv_app_logo))
        ViewHelper.setAlternateToggleIcon(requireView().findViewById(R.id.iv_qr_code))
    }

    private fun loadMedalDetail() {
        // The early return in onViewCreated means medal is non-null here; earned means the id is a
        // key in hashMapMedalGot.
        medalGot = medalManager.hashMapMedalGot.containsKey(medal?.id)
        if (medalGot) {
            detailInfo = GsonUtil.jsonToMedalDetailInfo(medalManager.hashMapMedalGot[medal?.id])
        }
        if (detailInfo == null) {
            detailInfo = MedalDetailInfo()
        }
    }

    /**
     * Returns null when the fragment has no view or the layout has no rl_share; otherwise renders
     * that layout.
     */
    override fun getBitmap(): Bitmap? {
        return if (view?.findViewById<RelativeLayout>(R.id.rl_share) != null) {
            ViewBitmapUtils.getViewBitmap(requireView().findViewById(R.id.rl_share))
        } else {
            null
        }
    }

    /**
     * Returns a new default result with no custom values.
     */
    override fun getCustomizeResult(): ICAShareCustomizeResult {
        return ICAShareCustomizeResult()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
