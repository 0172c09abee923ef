/*
 * Provides a test screen that fires voice broadcast events and audio segments from buttons.
 * onCreate builds a ProgressPlayer on a bundled asset, swaps the button labels for French or
 * Japanese, wires a test-number counter, and then attaches click handlers. Most handlers post a
 * MessageEvent on the default EventBus, while three play a segment of the asset instead. Two
 * EditTexts share one TextWatcher that keeps targetX and targetY current, and the handlers that
 * build SoundPlayParams read those fields at click time. All view lookups go through
 * findViewCached, and onDestroy stops the player.
 */
package com.galvilio.norleRix.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.audio.ProgressPlayer
import app.di2.Repository
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.sound.SoundPlayParams
import com.qmuiteam.qmui.kotlin.onClick
import org.greenrobot.eventbus.EventBus

class TestVoiceActivity : BaseEasyActivity() {

    companion object {}

    override fun getLayoutId() = R.layout.activity_test_voice

    // Views looked up once by id and kept for later calls
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Returns null without caching when the id has no view, because the return inside getOrPut
     * leaves the function before anything is stored, so a later call looks it up again. A cached
     * view of another type also gives null through the safe cast. Every caller here asserts with
     * !!, so a missing view throws.
     */
    fun <T: View> findViewCached(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        } as? T
    }

    lateinit var repository: Repository

    lateinit var playUtil4: ProgressPlayer

    /**
     * X and Y values sent in SoundPlayParams. They start at 100 and 30 until a field holds a
     * number, and only the text watcher changes them.
     */
    var targetX = 100
    var targetY = 30

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The player must exist before any click handler or onDestroy touches it, since it is
        // lateinit.
        playUtil4 = ProgressPlayer(this)
        playUtil4.uri = "file:///android_asset/morning.mp3"

        // Any other language, including none, leaves the layout's own labels in place.
        when(SpHelper.getLanguage()) {
            "fr" -> setFrenchTexts()
            "ja" -> setJapaneseTexts()
        }

        setupTestNumber()

        val backButton = findViewCached<ImageView>(R.id.back)!!
        backButton.onClick {
            onBackPressed()
        }


        // Both fields are captured by the watcher below, which reads them on every change.
        var editText = findViewCached<EditText>(R.id.et_x)!!
        var etYView = findViewCached<EditText>(R.id.et_y)!!


        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Both fields share this watcher, so an edit in either one re-reads both. Text that is
            // empty or not an Int, such as "" or "12a", leaves the previous value, while "-5" is
            // accepted. Only Y is capped, and X takes any Int.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var xStr = editText.text.toString().trim()
                xStr.toIntOrNull()?.let { targetX = it }
                var yStr = etYView.text.toString().trim()
                yStr.toIntOrNull()?.let { targetY = it }

                // Y is capped at 5999
                if (targetY > 5999) {
                    targetY = 5999
                    // setText fires this watcher again. That pass parses 5999, which is not above
                    // the cap, so the recursion stops. For example, typing 6000 sets targetY to
                    // 6000, then to 5999, and the field then shows 5999.
                    etYView.setText("5999")
                }
                LogHelper.logInfo(stringForLog, "X: $targetX Y: $targetY")

            }

            override fun afterTextChanged(s: Editable) {
            }
        }
        editText.addTextChangedListener(textWatcher)
        etYView.addTextChangedListener(textWatcher)


        val tvStart = findViewCached<TextView>(R.id.tv_start)!!
        tvStart.onClick {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStart, -1))
        }
        var tvReadyStart = findViewCached<TextView>(R.id.tv_ready_start)!!
        tvReadyStart.onClick {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCReadToStart, -1))
        }
        val tvZiyoutiao = findViewCached<TextView>(R.id.tv_ziyoutiao)!!
        tvZiyoutiao.onClick {
            // These three buttons play different parts of the asset set in onCreate instead of
            // posting events.
            playUtil4.playSegment(0, 71000)
        }
        val tvDaojishi = findViewCached<TextView>(R.id.tv_daojishi)!!
        tvDaojishi.onClick {
            playUtil4.playSegment(71000, 3200)
        }
        val tvDaojishu = findViewCached<TextView>(R.id.tv_daojishu)!!
        tvDaojishu.onClick {
            playUtil4.playSegment(11000, 60000)
        }

        val tvManfenle = findViewCached<TextView>(R.id.tv_manfenle)!!
        tvManfenle.onClick {
            // targetX and targetY are read at click time, so the event carries the latest values
            // from the fields rather than those at setup.
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEndFullMark, SoundPlayParams(0, targetX, targetY, targetX, targetY)))
        }
        val tvJixunuli = findViewCached<TextView>(R.id.tv_jixunuli)!!
        tvJixunuli.onClick {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEndNoFullMark, SoundPlayParams(0, targetX, targetY, targetX, targetY)))
        }
        var tvTiaoshengjieshu = findViewCached<TextView>(R.id.tv_tiaoshengjieshu)!!
        tvTiaoshengjieshu.onClick {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEnd, SoundPlayParams(0, targetX, targetY, targetX, targetY)))
        }

        var tvJixutiaosheng = findViewCached<TextView>(R.id.tv_jixutiaosheng)!!
        tvJixutiaosheng.onClick {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCContinueStart, -1))
        }

        var tvXiuxiDaojishi = findViewCached<TextView>(R.id.tv_xiuxi_daojishi)!!
        tvXiuxiDaojishi.onClick {
            // Both rest buttons post the same event code and differ only in the first
            // SoundPlayParams value, 951 versus 753.
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCRest, SoundPlayParams(951, targetX, targetY, targetX, targetY)))
        }
        var tvXiuxiDaojishu = findViewCached<TextView>(R.id.tv_xiuxi_daojishu)!!
        tvXiuxiDaojishu.onClick {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCRest, SoundPlayParams(753, targetX, targetY, targetX, targetY)))
        }
        var tvXunlianjieshu = findViewCached<TextView>(R.id.tv_xunlianjieshu)!!
        tvXunlianjieshu.onClick {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEndTraining, SoundPlayParams(753, targetX, targetY, targetX, targetY)))
        }

    }

    override fun onDestroy() {
        // Stops the player before the base class teardown runs.
        playUtil4.stop()
        super.onDestroy()
    }

    /**
     * Overwrites the layout's labels. Because it runs before the click wiring, it also fills the
     * view cache with the buttons that onCreate looks up later.
     */
    fun setFrenchTexts() {
        val tvStart = findViewCached<TextView>(R.id.tv_start)!!
        tvStart.text = "Commencez à sauter..."

        val tvReadyStart = findViewCached<TextView>(R.id.tv_ready_start)!!
        tvReadyStart.text = "Préparez-vous pour l'exercice de saut"
        
        val tvZiyoutiao = findViewCached<TextView>(R.id.tv_ziyoutiao)!!
        tvZiyoutiao.text = "Vous avez sauté X fois, Y"
        
        val tvDaojishi = findViewCached<TextView>(R.id.tv_daojishi)!!
        tvDaojishi.text = "Vous avez sauté X fois, temps restant Y"
        
        val tvDaojishu = findViewCached<TextView>(R.id.tv_daojishu)!!
        tvDaojishu.text = "Vous avez sauté Y, X sauts restants"
        
        val tvManfenle = findViewCached<TextView>(R.id.tv_manfenle)!!
        tvManfenle.text = "Excellent! Vous avez sauté X fois, Y"
        
        val tvJixunuli = findViewCached<TextView>(R.id.tv_jixunuli)!!
        tvJixunuli.text = "Essayez encore! Vous avez sauté X fois, Y"
        
        val tvTiaoshengjieshu = findViewCached<TextView>(R.id.tv_tiaoshengjieshu)!!
        tvTiaoshengjieshu.text = "Terminé! Vous avez sauté X fois, Y"
        
        val tvJixutiaosheng = findViewCached<TextView>(R.id.tv_jixutiaosheng)!!
        tvJixutiaosheng.text = "Continuez à sauter la corde"
        
        val tvXiuxiDaojishi = findViewCached<TextView>(R.id.tv_xiuxi_daojishi)!!
        tvXiuxiDaojishi.text = "Faites une pause，Vous avez sauté X fois, temps restant Y"
        
        val tvXiuxiDaojishu = findViewCached<TextView>(R.id.tv_xiuxi_daojishu)!!
        tvXiuxiDaojishu.text = "Faites une pause，Vous avez sauté Y, X sauts restants"
        
        val tvXunlianjieshu = findViewCached<TextView>(R.id.tv_xunlianjieshu)!!
        tvXunlianjieshu.text = "La formation est terminée， Vous avez sauté X fois, Y"
    }

    /**
     * Sets the same views as setFrenchTexts, in the same order. Some of these labels use a third
     * placeholder, Z.
     */
    fun setJapaneseTexts() {
        val tvStart = findViewCached<TextView>(R.id.tv_start)!!
        tvStart.text = "跳びを始めよう。"

        val tvReadyStart = findViewCached<TextView>(R.id.tv_ready_start)!!
        tvReadyStart.text = "縄跳びを準備しよう。"
        
        val tvZiyoutiao = findViewCached<TextView>(R.id.tv_ziyoutiao)!!
        tvZiyoutiao.text = "X回を跳んで、Y分，Z秒がかかった。"
        
        val tvDaojishi = findViewCached<TextView>(R.id.tv_daojishi)!!
        tvDaojishi.text = "X回を跳んで、Y分，Z秒が残る。"
        
        val tvDaojishu = findViewCached<TextView>(R.id.tv_daojishu)!!
        tvDaojishu.text = "Y分Z秒を跳んで、まだX回が残る。"
        
        val tvManfenle = findViewCached<TextView>(R.id.tv_manfenle)!!
        tvManfenle.text = "よくできた！X回を跳んで、Y分がかかった。。"

        val tvJixunuli = findViewCached<TextView>(R.id.tv_jixunuli)!!
        tvJixunuli.text = "頑張ってつづけよう、X回を跳んで、Y分がかかった。"

        val tvTiaoshengjieshu = findViewCached<TextView>(R.id.tv_tiaoshengjieshu)!!
        tvTiaoshengjieshu.text = "跳ぶ終わり、X回を跳んで、Y分がかかった。"

        val tvJixutiaosheng = findViewCached<TextView>(R.id.tv_jixutiaosheng)!!
        tvJixutiaosheng.text = "跳びを続けよう。"

        val tvXiuxiDaojishi = findViewCached<TextView>(R.id.tv_xiuxi_daojishi)!!
        tvXiuxiDaojishi.text = "休憩しよう、X回を跳んで、Y分Z秒が残る。"

        val tvXiuxiDaojishu = findViewCached<TextView>(R.id.tv_xiuxi_daojishu)!!
        tvXiuxiDaojishu.text = "休憩しよう、Y分Z秒を跳んでいた、後X回が残る。"

        val tvXunlianjieshu = findViewCached<TextView>(R.id.tv_xunlianjieshu)!!
        tvXunlianjieshu.text = "トレンリグ終了、X回を跳んで、Y分Z秒がかかった。"
    }

    fun setupTestNumber() {
        // These lists are local, but the click lambda captures them, so whatever is left in them
        // persists across clicks until the activity is recreated and they start full again.
        val testNumberList = ArrayList<Int>()

        testNumberList.add(600)

        testNumberList.add(10000)
        testNumberList.add(82100)
        testNumberList.add(82010)
        testNumberList.add(40000)

        val testNumberXYList = ArrayList<Int>()
        testNumberXYList.add(0)
        testNumberXYList.add(65)
        testNumberXYList.add(2166)
        testNumberXYList.add(41000)
        testNumberXYList.add(3010)
        testNumberXYList.add(5288)
        testNumberXYList.add(3000)
        testNumberXYList.add(3330)
        testNumberXYList.add(601)
        testNumberXYList.add(1200)
        testNumberXYList.add(5999)
        testNumberXYList.add(240)
        testNumberXYList.add(1680)
        testNumberXYList.add(1110)
        testNumberXYList.add(1661)
        testNumberXYList.add(180)
        testNumberXYList.add(379)
        testNumberXYList.add(5780)
        testNumberXYList.add(1159)
        testNumberXYList.add(1679)


        val tvTestNumber = findViewCached<TextView>(R.id.tv_test_number)!!

        // Each click posts the next test number and shows the one after it
        tvTestNumber.onClick {
            // Trace: the first click posts 600 and the label becomes test_number (10000). The
            // fifth click posts 40000 and empties the list, and the label keeps test_number
            // (40000). After that, clicks do nothing.
            if (testNumberList.size > 0) {
                EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCPlayCountNumber, testNumberList[0]))
                testNumberList.removeAt(0)
                testNumberXYList.removeAt(0)

                if (testNumberList.size > 0) {
                    tvTestNumber.text = "test_number (${testNumberList[0].toString()})"
                }
            }
        }
    }
}
