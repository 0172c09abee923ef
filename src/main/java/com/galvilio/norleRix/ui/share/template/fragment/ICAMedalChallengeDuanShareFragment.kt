/*
 * Builds a shareable card for ladder challenge grades. onViewCreated reads an optional RoomMetal
 * under "value" and a type under "type" (default 5). setupViews then fills the header images, the
 * user's avatar and nickname, the grade labels and a grid of grades. Type 5 selects the speed
 * ladder and any other value selects speed endurance; this choice drives the labels and, when no
 * medal is passed, which obtained-level list MedalManager supplies. getBitmap renders rl_share for
 * sharing, and once rl_share is measured, setSelected(true) is called after 500 ms.
 */
package com.galvilio.norleRix.ui.share.template.fragment

import android.content.Context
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
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.share.template.base.ICAShareBaseFragment
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeShareAdapter
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewBitmapUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.share_template.ICAShareCustomizeResult
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration

import app.di2.Repository

class ICAMedalChallengeDuanShareFragment : ICAShareBaseFragment() {

    /**
     * Created on the first setupAdapter call; later calls only swap its data through setNewData,
     * so the decoration and layout manager are not added again.
     */
    private var adapter: ChallengeShareAdapter? = null
    /**
     * May be null, unlike on the city card; the grid then lists every obtained level for the
     * chosen type.
     */
    private var roomMetal: RoomMetal? = null
    lateinit var repository: Repository

    private val medalManager = MedalManager.getInstance()
    /**
     * 5 means speed; every other value is treated as speed endurance by setupDuanLabels and
     * setupAdapter.
     */
    private var type: Int = 5

    companion object {
        fun newInstance(intent: Intent): ICAMedalChallengeDuanShareFragment {
            return ICAMedalChallengeDuanShareFragment().apply {
                arguments = intent.extras
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ica_fragment_share_challenge_duan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        roomMetal = arguments?.getParcelable("value")
        // Both missing arguments and a missing "type" key give 5.
        type = arguments?.getInt("type", 5) ?: 5

        setupViews()
    }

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
            ivTop.layoutParams.height = 176 * ScreenUtils.getAppScreenWidth() / 390
        }

        requireView().findViewById<ImageView>(R.id.iv_share_bg_bottom).let { ivBottom ->
            ivBottom.layoutParams.height = 222 * ScreenUtils.getAppScreenWidth() / 390
        }

        // Load user information
        val userJson = SpHelper.getUser()
        // Falls back to a newly created RoomUser when the JSON parses to null or parsing throws,
        // so the reads below always get a user object.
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

        // Setup duan labels and adapter
        setupDuanLabels()
        setupAdapter()

        // Observe RelativeLayout size changes
        requireView().findViewById<RelativeLayout>(R.id.rl_share).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                requireView().findViewById<RelativeLayout>(R.id.rl_share).let {
                    if (it.width > 0 && it.height > 0) {
                        // Removing the listener on the first measured layout makes the delayed
                        // setSelected run only once.
                        it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Delay setSelected(true)
                        Handler(Looper.getMainLooper()).postDelayed({
                            setSelected(true)
                        }, 500)
                    }
                }
            }
        })

        ViewHelper.setToggleIcon(requireView().findViewById<ImageView>(R.id.iv_app_logo))
        ViewHelper.setAlternateToggleIcon(requireView().findViewById<AppCompatImageView>(R.id.iv_qr_code))
    }

    private fun setupDuanLabels() {
        val isSpeedType = type == 5

        requireView().findViewById<TextView>(R.id.tv_challenge_slogan).text =
            StringResUtils.getTranslatedString(if (isSpeedType) R.string.ICA_Ladder_Speed_Introduce
            else R.string.ICA_Ladder_Speed_Endurance_Introduce)

        requireView().findViewById<TextView>(R.id.tv_current_duan).text =
            StringResUtils.getTranslatedString(R.string.ICA_Current_Grade)

        // The last reached level for the chosen ladder; when it is null, the grade value keeps the
        // text from the layout.
        val currentLevel = if (isSpeedType) {
            medalManager.lastSpeedLevel
        } else {
            medalManager.lastSpeedEnduranceLevel
        }

        currentLevel?.let { level ->
            requireView().findViewById<TextView>(R.id.tv_current_duan_value).text =
                StringResUtils.getStringByKey(level.code_key)
        }
    }

    private fun setupAdapter() {
        val isSpeedType = type == 5

        // A passed medal gives a one-item list; otherwise the grid uses the full obtained list for
        // the type.
        val data = roomMetal?.let {
            arrayListOf(it)
        } ?: if (isSpeedType) {
            medalManager.listSpeedLevelGot
        } else {
            medalManager.listSpeedEnduranceLevelGot
        }

        // Setup happens only on the first call, so repeated calls do not stack another divider
        // decoration.
        if (adapter == null) {
            adapter = ChallengeShareAdapter(data)
            requireContext().let { ctx ->
                requireView().findViewById<RecyclerView>(R.id.rcy_challenge)
                    .addItemDecoration(DividerItemDecoration(ctx))
            }

            // Zero or one item gets a single column so one grade spans the width; for example,
            // three grades give two staggered columns.
            val spanCount = if (data.size <= 1) 1 else 2
            requireView().findViewById<RecyclerView>(R.id.rcy_challenge)
                .layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)

            requireView().findViewById<RecyclerView>(R.id.rcy_challenge).adapter = adapter
        } else {
            // Only reachable when setupAdapter runs again; the existing layout manager keeps its
            // earlier span count.
            adapter?.setNewData(data)
        }
    }

    /**
     * Same white borders as the city card's decoration (16 units at the bottom, 8 on each side),
     * but built with a real context.
     */
    class DividerItemDecoration(val context: Context) : Y_DividerItemDecoration(context) {

        override fun getDivider(itemPosition: Int): Y_Divider {
            return Y_DividerBuilder()
                .setBottomSideLine(true, Color.WHITE, 16f, 0f, 0f)
                .setLeftSideLine(true, Color.WHITE, 8f, 0f, 0f)
                .setRightSideLine(true, Color.WHITE, 8f, 0f, 0f)
                .create()
        }
    }
}
