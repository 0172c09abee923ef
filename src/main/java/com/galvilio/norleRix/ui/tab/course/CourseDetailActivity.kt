package com.galvilio.norleRix.ui.tab.course

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.course.CourseAdapterInfo
import com.galvilio.norleRix.entity.course.CourseInfo
import com.galvilio.norleRix.ui.mode.free.SkipModeIntent
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewState
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.course.CourseResourceManager
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * Course overview: the course's name, length and calories and its actions. A row opens the
 * action's detail at its index; the start button follows the course in CourseSkipActivity.
 */
class CourseDetailActivity : BaseActivity<SkipModeIntent, SkipModeViewState>() {

    var courseInfo: CourseInfo? = null

    lateinit var mViewModel: SkipModeViewModel

    override fun A(): Int {
        return R.layout.activity_course_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseInfo = intent?.extras?.getSerializable("INTENT_VALUE_COURSE") as? CourseInfo
        val course = courseInfo ?: return finish()
        val resManager = CourseResourceManager.getInstance()
        findViewById<QMUIRadiusImageView>(R.id.back).onClick { onBackPressed() }
        ImageLoader.loadImage(course.img_path, findViewById<AppCompatImageView>(R.id.iv_pic))
        findViewById<TextView>(R.id.tv_course_name).text = resManager.getName(course.code_key)
        findViewById<TextView>(R.id.tv_course_info).text = "${CalcUtil.secondDisplayFormat(course.time)}   ${course.calorie} kcal"
        findViewById<TextView>(R.id.tv_start_training).onClick {
            val intent = Intent(this, CourseSkipActivity::class.java)
            intent.putExtra("INTENT_VALUE_COURSE", course)
            CourseSkipActivity.start(this, intent)
        }

        val steps = course.skip_video_steps ?: emptyList()
        val rows = steps.mapIndexed { index, step ->
            CourseAdapterInfo(802, step).apply {
                isShowTopGap = index == 0
                isShowBottomGap = index == steps.size - 1
            }
        }
        val adapter = CourseActionAdapter(rows)
        adapter.setOnItemChildClickListener { _, _, position ->
            val intent = Intent(this, CourseActionDetailActivity::class.java)
            intent.putExtra("INTENT_VALUE_COURSE", course)
            intent.putExtra("value", position)
            CourseActionDetailActivity.start(this, intent)
        }
        findViewById<RecyclerView>(R.id.rcy_course_action).apply {
            layoutManager = LinearLayoutManager(this@CourseDetailActivity)
            this.adapter = adapter
        }
    }

    companion object {
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
