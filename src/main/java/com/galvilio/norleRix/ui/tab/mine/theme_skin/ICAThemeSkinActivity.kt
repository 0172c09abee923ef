/*
 * Shows the theme-skin screen as two two-column grids, one holding the default system skin and one
 * holding challenge-city skins, both built from MedalManager data. onCreate applies the theme
 * style, colours the status bar, registers with EventBus and sets the static labels. initData
 * paints the root background and fills both grids. Each setup method attaches an adapter on its
 * first run and only swaps data afterwards, so later EventBus messages refresh the grids in place.
 */
package com.galvilio.norleRix.ui.tab.mine.theme_skin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeCityDetailActivity
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.theme.ICAThemeCityUiInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.theme.ThemeManager

class ICAThemeSkinActivity : BaseEasyActivity() {

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    companion object Launcher {
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, ICAThemeSkinActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.acitivity_theme_skin
    }

    /**
     * These lists back the adapters and are cleared and refilled on every refresh rather than
     * replaced.
     */
    private val systemList: MutableList<DetailAdapterInfo> = mutableListOf()
    private val cityList: MutableList<DetailAdapterInfo> = mutableListOf()

    private val medalManager = MedalManager.getInstance()

    /**
     * Assigned only in setupSystemAdapter's first branch, while the grid has no adapter; the else
     * branch reads it on later runs.
     */
    private lateinit var adapterSystem: ICAThemeSkinAdapter
    override fun initData() {
        super.initData()

        findViewById<LinearLayoutCompat>(R.id.ll_root).setBackgroundColor(
            ThemeManager.getThemeBgColor()
        )

        refreshAdapters()
    }

    private lateinit var adapterCity: ICAThemeSkinAdapter

    /**
     * Sets the translated titles and hides the right icon. It also turns off nested scrolling on
     * both grids so they don't join nested scrolling with a parent.
     */
    private fun initView() {
        findViewById<AppCompatTextView>(R.id.tv_title).setText(StringResUtils.getTranslatedString(R.string.theme_skin))

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            this@ICAThemeSkinActivity.onBackPressed()

        }

        findViewById<AppCompatImageView>(R.id.iv_right).setVisibility(View.GONE)

        findViewById<TextView>(R.id.tv_skin_system).setText(StringResUtils.getTranslatedString(R.string.system_skin))
        findViewById<TextView>(R.id.tv_skin_city).setText(StringResUtils.getTranslatedString(R.string.city_skin))
        findViewById<RecyclerView>(R.id.rcy_skin_system).setNestedScrollingEnabled(false)

        findViewById<RecyclerView>(R.id.rcy_skin_city).setNestedScrollingEnabled(false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme style is set before super.onCreate, so it is in place before any views are
        // created.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(
            this@ICAThemeSkinActivity,
            2131100564,
            false
        )
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()


    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        // Code 8888 reruns initData, which also repaints the background. Code 5113 only refreshes
        // the two grids, and any other code is ignored.
        when (ev.code) {
            8888 -> initData()
            5113 -> {
                refreshAdapters()

            }
        }

    }

    private fun refreshAdapters() {
        setupSystemAdapter()
        setupCityAdapter()

    }

    fun setupSystemAdapter() {
        // Clearing first and re-adding the single default entry means repeated refreshes never
        // duplicate it.
        systemList.clear()
        systemList.add(medalManager.getAdapterThemeCityDefault())
        // A null adapter on the RecyclerView marks the first run, which attaches a new adapter, a
        // click handler and a two-column vertical grid. Later runs pass the refilled list to
        // setNewData.
        if (findViewById<RecyclerView>(R.id.rcy_skin_system).adapter == null) {
            adapterSystem = ICAThemeSkinAdapter(systemList)
            adapterSystem.setOnItemClickListener { adapter, view, position ->
                val intent = Intent(this, ICAThemeSkinPreviewActivity::class.java)
                // The preview receives the default theme-city object under the key value, not the
                // tapped adapter item.
                intent.putExtra("value", medalManager.getThemeCityDefault())
                ICAThemeSkinPreviewActivity.start(this, intent)
            }
            findViewById<RecyclerView>(R.id.rcy_skin_system).layoutManager =
                GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(R.id.rcy_skin_system).adapter = adapterSystem
        } else {
            adapterSystem.setNewData(systemList)
        }

    }

    fun setupCityAdapter() {
        cityList.clear()
        // The city list is rebuilt from MedalManager on every call.
        cityList.addAll(medalManager.listAllAdapterChallengeCity)
        if (findViewById<RecyclerView>(R.id.rcy_skin_city).adapter == null) {
            adapterCity = ICAThemeSkinAdapter(cityList)
            adapterCity.setOnItemClickListener { adapter, view, position ->
                if (adapterCity.getItem(position) == null) {
                    return@setOnItemClickListener
                }
                if (adapterCity.getItem(position)!!.getData() == null) {
                    return@setOnItemClickListener
                }
                if (adapterCity.getItem(position)!!.getData() !is ICAThemeCityUiInfo) {
                    return@setOnItemClickListener
                }
                val ICAThemeCityUiInfo = adapterCity.getItem(position)!!.getData() as ICAThemeCityUiInfo
                val roomMetal = ICAThemeCityUiInfo.roomMetal
                if (roomMetal == null) return@setOnItemClickListener

                // A city with medal detail info opens the skin preview, and one without it opens
                // the challenge-city detail screen. Both receive the ICAThemeCityUiInfo under the
                // key value.
                if (roomMetal.getMedalDetailInfo() != null) {
                    val intent = Intent(this, ICAThemeSkinPreviewActivity::class.java)
                    intent.putExtra("value", ICAThemeCityUiInfo)
                    ICAThemeSkinPreviewActivity.start(this, intent)
                } else {
                    val intent = Intent(this, DynamicChallengeCityDetailActivity::class.java)
                    intent.putExtra("value", ICAThemeCityUiInfo)
                    DynamicChallengeCityDetailActivity.start(this, intent)
                }

            }
            findViewById<RecyclerView>(R.id.rcy_skin_city).layoutManager =
                GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(R.id.rcy_skin_city).adapter = adapterCity
        } else {
            adapterCity.setNewData(cityList)
        }
    }
}
