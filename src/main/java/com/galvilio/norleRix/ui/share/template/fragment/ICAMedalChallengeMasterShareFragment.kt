/*
 * Builds a share card showing the user's avatar and name, the challenge star count, the
 * accumulated challenge count and a grid of challenge medals, and hands it to the share flow as a
 * bitmap. newInstance copies the intent extras into the fragment arguments. onViewCreated reads an
 * optional medal from them and calls setupViews, which sizes the backgrounds, binds the user,
 * stats, list and texts, then waits for the card to be laid out before calling setSelected(true).
 * getBitmap renders rl_share once the view exists. With no medal passed, the grid lists
 * medalManager.listChallengeGot; with one, it lists only that medal.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.di2.Repository
import app.typeface.FontHolder
import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.share.template.base.ICAShareBaseFragment
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeShareAdapter
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewBitmapUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.share_template.ICAShareCustomizeResult
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration

class ICAMedalChallengeMasterShareFragment : ICAShareBaseFragment() {
    private val medalManager = MedalManager.getInstance()
    /**
     * Null when the arguments carry no medal under "value", which makes updateChallengeList show
     * the manager's full list instead of a single item.
     */
    private var medal: RoomMetal? = null
    /**
     * Created on the first updateChallengeList call; later calls reuse it through setNewData
     * instead of rebuilding the RecyclerView setup.
     */
    private var adapter: ChallengeShareAdapter? = null
    lateinit var repository: Repository

    companion object {
        /**
         * If the intent has no extras, arguments stays null, so onViewCreated leaves medal null
         * and the full list is shown.
         */
        fun newInstance(intent: Intent): ICAMedalChallengeMasterShareFragment {
            val fragment = ICAMedalChallengeMasterShareFragment()
            fragment.arguments = intent.extras
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ica_fragment_medal_challenge_master_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intent = arguments
        medal = intent?.getParcelable("value")
        setupViews()
    }

    private fun setupViews() {
        // Background image heights scale with the screen width
        requireView().findViewById<ImageView>(R.id.iv_share_bg_top).apply {
            // Integer math multiplies before dividing to keep precision: a 1080 px wide screen
            // gives 190080 / 390 = 487 px here and 239760 / 390 = 614 px for the bottom image.
            layoutParams.height = ScreenUtils.getAppScreenWidth() * 176 / 390
        }
        requireView().findViewById<ImageView>(R.id.iv_share_bg_bottom).apply {
            layoutParams.height = ScreenUtils.getAppScreenWidth() * 222 / 390
        }

        FontHolder.applyDinExpBold(requireView().findViewById(R.id.tv_accumulative_total_times_value))

        // Outside simplified Chinese, the slogan drops to 16 sp and the title and unit to 10 sp;
        // the texts themselves are set later in bindTexts.
        if (!SpHelper.isSimplifiedChinese()) {
            requireView().findViewById<TextView>(R.id.tv_challenge_slogan).apply {
                textSize = 16f
            }
            requireView().findViewById<TextView>(R.id.tv_accumulative_total_times_title).apply {
                textSize = 10f
            }
            requireView().findViewById<TextView>(R.id.tv_accumulative_total_times_unit).apply {
                textSize = 10f
            }
        }

        // Avatar
        val userJson = SpHelper.getUserJson()
        // If parsing the stored user JSON throws, the error is logged and a RoomUser made through
        // its no-argument constructor is used, so the avatar and name still bind with that
        // instance's default values.
        val roomUser: RoomUser = try {
            GsonHolder.getGson().fromJson(userJson, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }
        ImageLoader.loadAvatar(requireContext(), roomUser.photo, requireView().findViewById(R.id.iv_user_avatar), roomUser.sex)
        requireView().findViewById<TextView>(R.id.tv_user_name).text = roomUser.nickname

        // Stats
        updateStatistics()

        // Medals list
        updateChallengeList()

        // Texts
        bindTexts()

        // Screenshot/ready setup
        requireView().findViewById<RelativeLayout>(R.id.rl_share).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                // Global layout callbacks fire on every layout pass; this waits until rl_share has
                // a non-zero width and height, removes itself so it runs only once, then calls
                // setSelected(true) on the main thread 500 ms later.
                override fun onGlobalLayout() {
                    if (requireView().findViewById<RelativeLayout>(R.id.rl_share).width > 0 &&
                        requireView().findViewById<RelativeLayout>(R.id.rl_share).height > 0
                    ) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_share).viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                        Handler(Looper.getMainLooper()).postDelayed({ setSelected(true) }, 500)
                    }
                }
            }
        )

        // icon change
        ViewHelper.setToggleIcon(requireView().findViewById<ImageView>(R.id.iv_app_logo))
        ViewHelper.setAlternateToggleIcon(requireView().findViewById(R.id.iv_qr_code))
    }

    private fun updateChallengeList() {
        // A passed medal is wrapped in a one-element mutable list, so the adapter always gets a
        // list of RoomMetal.
        val list = if (medal == null) {
            medalManager.listChallengeGot
        } else {
            mutableListOf<RoomMetal>().apply { add(medal!!) }
        }
        // The divider decoration is added only on first creation, so repeated calls do not stack
        // decorations. The span count is 1 when the list has zero or one item and 2 otherwise, and
        // it is fixed at creation; setNewData does not change it.
        if (adapter == null) {
            adapter = ChallengeShareAdapter(list)
            requireView().findViewById<RecyclerView>(R.id.rcy_challenge).addItemDecoration(DividerItemDecoration(requireContext()))
            requireView().findViewById<RecyclerView>(R.id.rcy_challenge).layoutManager =
                StaggeredGridLayoutManager(if (list.size <= 1) 1 else 2, StaggeredGridLayoutManager.VERTICAL)
            requireView().findViewById<RecyclerView>(R.id.rcy_challenge).adapter = adapter
        } else {
            adapter!!.setNewData(list)
        }
    }

    private fun updateStatistics() {
        // statisticsChallenge is called before the two getters are read.
        medalManager.statisticsChallenge()
        val nStar = medalManager.getnStarCurrent()
        val nAccumulativeTimes = medalManager.getnAccumulativeTimes()
        // The star count is shown with an "x" prefix, e.g. 5 becomes "x5".
        val nStarText = "x$nStar"
        requireView().findViewById<TextView>(R.id.tv_star_value).text = nStarText
        requireView().findViewById<TextView>(R.id.tv_accumulative_total_times_value).text = nAccumulativeTimes.toString()
    }

    private fun bindTexts() {
        requireView().findViewById<TextView>(R.id.tv_challenge_slogan).text =
            StringResUtils.getTranslatedString(R.string.challenge_accept_challenge)
        requireView().findViewById<TextView>(R.id.tv_accumulative_total_times_title).text =
            StringResUtils.getTranslatedString(R.string.medal_cumulative_challenges)
        requireView().findViewById<TextView>(R.id.tv_accumulative_total_times_unit).text =
            StringResUtils.getTranslatedString(R.string.unit_times)
    }

    /**
     * Returns null when the fragment has no view (before onCreateView or after onDestroyView) or
     * the layout has no rl_share; otherwise renders that layout.
     */
    override fun getBitmap(): Bitmap? {
        return if (view?.findViewById<RelativeLayout>(R.id.rl_share) != null) {
            ViewBitmapUtils.getViewBitmap(requireView().findViewById(R.id.rl_share))
        } else {
            null
        }
    }

    /**
     * Returns a new default result on each call; this card sets no custom values on it.
     */
    override fun getCustomizeResult(): ICAShareCustomizeResult {
        val result = ICAShareCustomizeResult()
        return result
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Every item gets the same white lines whatever its position: 16 at the bottom and 8 on each
     * side, so in the two-column layout neighbouring items are 8 + 8 = 16 apart, matching the
     * vertical gap.
     */
    class DividerItemDecoration(private val context: Context) : Y_DividerItemDecoration(context) {
        override fun getDivider(itemPosition: Int): Y_Divider? {
            return Y_DividerBuilder()
                .setBottomSideLine(true, Color.WHITE, 16f, 0f, 0f)
                .setLeftSideLine(true, Color.WHITE, 8f, 0f, 0f)
                .setRightSideLine(true, Color.WHITE, 8f, 0f, 0f)
                .create()
        }
    }
}
