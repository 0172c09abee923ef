/*
 * Builds a shareable card for a city challenge medal. onViewCreated reads a RoomMetal from the
 * "value" argument and resolves a city code from its code_key. It then runs loadMedalDetail before
 * setupViews, because setupViews needs highlight to pick the medal image. The card shows the medal
 * image, a city-themed background and bottom image, description text, and the stored user's avatar
 * and nickname. getBitmap renders the rl_share layout for sharing, and once rl_share has a nonzero
 * size, setSelected(true) is called after 500 ms.
 */
package com.galvilio.norleRix.ui.share.template.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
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

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.share.template.base.ICAShareBaseFragment
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.ViewBitmapUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.madel.MedalDetailInfo
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.share_template.ICAShareCustomizeResult
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration

import app.di2.Repository
import app.theme.CityThemeManager

class ICAMedalChallengeCityShareFragment : ICAShareBaseFragment() {

    /**
     * Medal being shared, taken from the "value" argument; when it is null, onViewCreated returns
     * before any view setup, so the inflated layout stays unfilled.
     */
    private var roomMetal: RoomMetal? = null
    private var medalDetailInfo: MedalDetailInfo? = null
    /**
     * True only when the medal's id is a key in hashMapMedalGot; setupViews then loads
     * highlighturl instead of normalurl.
     */
    private var highlight: Boolean = false
    lateinit var repository: Repository

    private val medalManager = MedalManager.getInstance()
    /**
     * Replaced in onViewCreated by CityThemeManager's lookup for the medal's code_key; this value
     * remains only when no medal was passed.
     */
    private var cityCode: String = "APP_CITY_DEFAULT"

    companion object {
        /**
         * The intent's whole extras bundle becomes the arguments, so the caller must put the medal
         * under the "value" key.
         */
        fun newInstance(intent: Intent): ICAMedalChallengeCityShareFragment {
            return ICAMedalChallengeCityShareFragment().apply {
                arguments = intent.extras
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ica_fragment_share_medal_city, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        roomMetal = arguments?.getParcelable("value")
        if (roomMetal == null) {
            return
        }
        cityCode = CityThemeManager.getInstance().getMedalCity(roomMetal?.code_key)

        // Must run before setupViews, which reads highlight when choosing the image URL.
        loadMedalDetail()
        setupViews()
    }

    /**
     * Returns null when the view no longer exists; only rl_share is captured, so anything outside
     * it is left out of the shared image.
     */
    override fun getBitmap(): Bitmap? {
        return view?.findViewById<RelativeLayout>(R.id.rl_share)?.let { shareView ->
            ViewBitmapUtils.getViewBitmap(shareView)
        }
    }

    override fun getCustomizeResult(): ICAShareCustomizeResult {
        return ICAShareCustomizeResult()
    }

    private fun setupViews() {
        // Set dynamic heights
        requireView().findViewById<ImageView>(R.id.iv_share_bg_top).let { ivTop ->
            ivTop.layoutParams.height = (176f * ScreenUtils.getAppScreenWidth() / 390f).toInt()
        }

        requireView().findViewById<ImageView>(R.id.iv_share_bg_bottom).let { ivBottom ->
            ivBottom.layoutParams.height = (222f * ScreenUtils.getAppScreenWidth() / 390f).toInt()
        }

        // Load medal image
        val imgUrl = if (highlight) {
            roomMetal?.highlighturl
        } else {
            roomMetal?.normalurl
        }
        requireView().findViewById<ImageView>(R.id.iv_medal_share).let { imageView ->
            ImageLoader.loadImage(imgUrl, imageView)
        }

        // Configure corner radius
        requireView().findViewById<RelativeLayout>(R.id.rl_medal_detail).let { layout ->
            ViewHelper.applyRoundOutline(9f, layout)
        }

        // Set colors and images based on city
        requireView().findViewById<RelativeLayout>(R.id.rl_medal_detail)
            .setBackgroundResource(CityThemeManager.getInstance().getCityAltRes(cityCode))

        requireView().findViewById<ImageView>(R.id.iv_medal_share_bg_bottom).let { ivBottom ->
            CityThemeManager.getInstance().setCityImage(
                ivBottom,
                CityThemeManager.getInstance().getCityDarkRes(cityCode)
            )
        }

        // Set content text
        requireView().findViewById<TextView>(R.id.tv_medal_share_description).text =
            MedalManager.getInstance().getTextChallengeCityShare(roomMetal)

        // TextView.textSize is set in sp, so non-Chinese locales get a fixed 22sp description.
        if (!SpHelper.isChinese()) {
            requireView().findViewById<TextView>(R.id.tv_medal_share_description).textSize = 22f
        }

        // Load user information
        val userJson = SpHelper.getUser()
        // Falls back to a newly created RoomUser when the JSON parses to null or parsing throws,
        // so the avatar and nickname reads below always have a user object.
        val user = try {
            GsonHolder.getGson().fromJson(userJson, RoomUser::class.java) ?: RoomUser::class.java.newInstance()
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }

        requireContext().let { ctx ->
            ImageLoader.loadAvatar(
                ctx,
                user.photo,
                requireView().findViewById<QMUIRadiusImageView>(R.id.iv_user_avatar),
                user.sex
            )
        }

        requireView().findViewById<TextView>(R.id.tv_user_name).text = user.nickname

        // Observe RelativeLayout size changes
        requireView().findViewById<RelativeLayout>(R.id.rl_share).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                requireView().findViewById<RelativeLayout>(R.id.rl_share).let {
                    // Global layout can fire many times; waiting for a nonzero size means the card
                    // has been measured, and removing the listener here makes the delayed call
                    // happen once.
                    if (it.width > 0 && it.height > 0) {
                        it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Delay setSelected(true)
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Inherited from the base fragment; runs once, 500 ms after rl_share
                            // first reports a nonzero size.
                            setSelected(true)
                        }, 500)
                    }
                }
            }
        })

        ViewHelper.setToggleIcon(requireView().findViewById<ImageView>(R.id.iv_app_logo))
        ViewHelper.setAlternateToggleIcon(requireView().findViewById<AppCompatImageView>(R.id.iv_qr_code))
    }

    private fun loadMedalDetail() {
        val medalId = roomMetal?.id
        val gotMedals = medalManager.hashMapMedalGot

        // A null id makes containsKey look up a null key.
        highlight = gotMedals.containsKey(medalId)
        if (highlight) {
            // Parses the stored value for this id into detail info; the result may be null.
            medalDetailInfo = GsonUtil.jsonToMedalDetailInfo(gotMedals[medalId])
        }

        // Ensures medalDetailInfo is non-null when the medal is not owned or when parsing produced
        // null.
        if (medalDetailInfo == null) {
            medalDetailInfo = MedalDetailInfo()
        }
    }

    /**
     * Gives each item a white 16-unit bottom line and white 8-unit left and right lines; it passes
     * null as the context, and the protected constructor allows no outside instantiation.
     */
    class DividerItemDecoration protected constructor() : Y_DividerItemDecoration(null) {

        override fun getDivider(itemPosition: Int): Y_Divider {
            return Y_DividerBuilder()
                .setBottomSideLine(true, Color.WHITE, 16f, 0f, 0f)
                .setLeftSideLine(true, Color.WHITE, 8f, 0f, 0f)
                .setRightSideLine(true, Color.WHITE, 8f, 0f, 0f)
                .create()
        }
    }
}
