package com.galvilio.norleRix.ui.tab.course

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.download.DownloadProgressListener
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.course.CourseAdapterInfo
import com.galvilio.norleRix.entity.course.CourseFileInfo
import com.galvilio.norleRix.entity.course.CourseInfo
import com.galvilio.norleRix.ui.mode.free.SkipModeIntent
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewState
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.course.CourseFileManager
import com.galvilio.norleRix.utils.course.CourseResourceManager
import com.galvilio.norleRix.utils.toJson
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.uber.autodispose.AutoDispose
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus

/**
 * Course overview: the course's name, length and calories, whether it is collected (a tap collects
 * or drops it), and its actions. A row opens the
 * action's detail at its index; the start button first downloads the course's files that
 * CourseFileManager finds missing or outdated (one after another, the share done shown on the button)
 * and makes the actions' introductions, then follows the course in CourseSkipActivity. A failed
 * download leaves the course unstarted.
 */
class CourseDetailActivity : BaseActivity<SkipModeIntent, SkipModeViewState>() {

    var courseInfo: CourseInfo? = null

    lateinit var mViewModel: SkipModeViewModel

    private val downloadSubject: PublishSubject<SkipModeIntent> = PublishSubject.create()

    /** The files of the course being fetched before it starts; null while none is. */
    private var downloadFiles: List<CourseFileInfo>? = null

    override fun A(): Int {
        return R.layout.activity_course_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseInfo = intent?.extras?.getSerializable("INTENT_VALUE_COURSE") as? CourseInfo
        val course = courseInfo ?: return finish()
        mViewModel.states.`as`(AutoDispose.autoDisposable(this.scopeProvider)).subscribe(this::render)
        mViewModel.processIntents(downloadSubject)
        val resManager = CourseResourceManager.getInstance()
        findViewById<QMUIRadiusImageView>(R.id.back).onClick { onBackPressed() }
        ImageLoader.loadImage(course.img_path, findViewById<AppCompatImageView>(R.id.iv_pic))
        findViewById<TextView>(R.id.tv_course_name).text = resManager.getDescription(course.code_key)
        findViewById<TextView>(R.id.tv_course_info).text = "${CalcUtil.secondDisplayFormat(course.time)}   ${course.calorie} kcal"
        showCollected(course)
        findViewById<ImageView>(R.id.iv_collect).onClick {
            val ids = SpHelper.getCourseCollect()
            if (!ids.remove(course.id)) ids.add(course.id)
            SpHelper.putString("COURSE_COLLECT_SETTING", ids.toJson())
            // the main screen sends the collected courses and the course list shows them
            EventBus.getDefault().post(MessageEvent(8607, -1))
            showCollected(course)
        }
        findViewById<TextView>(R.id.tv_start_training).onClick {
            downloadFiles = CourseFileManager.getInstance().getNeedDownloadFileList(course)
            downloadNext(course)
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

    /**
     * Fetches the first file not yet downloaded; once all are there, the actions' spoken
     * introductions that the course screen plays are made (once per course and language), then the
     * course starts.
     */
    private fun downloadNext(course: CourseInfo) {
        val files = downloadFiles ?: return
        val fileManager = CourseFileManager.getInstance()
        val index = fileManager.getFirstDownloadIndex(files)
        val button = findViewById<TextView>(R.id.tv_start_training)
        if (index < 0) {
            downloadFiles = null
            BaseApplication.instance.stateHolder = null
            if (fileManager.getNeedCreateSkipVideo(course)) fileManager.generateSkipVideoAsync(course) { startCourse(course) } else startCourse(course)
            return
        }
        button.isEnabled = false
        showProgress(files, 0)
        // the download interceptor reports the bytes read of a COURSE request here
        BaseApplication.instance.stateHolder = object : DownloadProgressListener {
            override fun onProgress(url: String, bytesRead: Long, contentLength: Long, done: Boolean) {
                runOnUiThread { showProgress(files, bytesRead) }
            }
        }
        downloadSubject.onNext(SkipModeIntent.DownloadCourseFileIntent(files[index]))
    }

    private fun showCollected(course: CourseInfo) {
        findViewById<ImageView>(R.id.iv_collect).setImageResource(
            if (SpHelper.getCourseCollect().contains(course.id)) R.mipmap.icon_course_collected else R.mipmap.icon_course_no_collect)
    }

    /** The share of the course's files already fetched, with the bytes read of the one in flight. */
    private fun showProgress(files: List<CourseFileInfo>, bytesRead: Long) {
        val fileManager = CourseFileManager.getInstance()
        findViewById<TextView>(R.id.tv_start_training).text = getString(R.string.course_downloading,
            (fileManager.getNeedDownloadCompletedtotalSize(files) + bytesRead) * 100 / fileManager.getNeedDownloadTotalSize(files).coerceAtLeast(1))
    }

    private fun startCourse(course: CourseInfo) {
        findViewById<TextView>(R.id.tv_start_training).apply { isEnabled = true; setText(R.string.start) }
        val intent = Intent(this, CourseSkipActivity::class.java)
        intent.putExtra("INTENT_VALUE_COURSE", course)
        CourseSkipActivity.start(this, intent)
    }

    override fun render(state: SkipModeViewState) {
        when (val event = state.uiEvent) {
            is SkipModeViewState.SkipModeUiEvent.DownloadCourseFileSuccess -> {
                CourseFileManager.getInstance().markDownloadSuccess(event.resp.data as CourseFileInfo, downloadFiles)
                downloadNext(courseInfo!!)
            }
            is SkipModeViewState.SkipModeUiEvent.DownloadCourseFileFail -> {
                downloadFiles = null
                BaseApplication.instance.stateHolder = null
                findViewById<TextView>(R.id.tv_start_training).apply { isEnabled = true; setText(R.string.start) }
                ToastUtil.showShortToast(getString(R.string.course_download_failed))
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        if (downloadFiles != null) BaseApplication.instance.stateHolder = null
        super.onDestroy()
    }

    companion object {
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
