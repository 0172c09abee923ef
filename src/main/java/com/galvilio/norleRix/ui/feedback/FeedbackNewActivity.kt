/*
 * Keeps every photo and upload flag in FeedbackPhotoManager and sends work to FeedBackViewModel
 * through two subjects, while render() answers each upload result. Photos start uploading as soon
 * as they are picked. Submitting waits for running photo uploads, then zips the log folder and
 * uploads it. The Submit intent leaves only after that upload's answer, or at once after a failed
 * zip.
 */
package com.galvilio.norleRix.ui.feedback

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feedback.FeedbackPhotoManager
import app.feedback2.FeedBackIntent
import app.feedback2.FeedbackViewState
import app.permission.PermissionRequest
import app.picker.PictureSelectorHost
import com.blankj.utilcode.util.ZipUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.QuestionSubmitReqModel
import com.galvilio.norleRix.utils.LogFileManager
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.PictureEngine
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.UiUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.File

/**
 * Sends feedback (FeedbackModule): the problem in the user's words, the address to answer to
 * (the account's email to start with), up to four photos picked from the album (each uploaded
 * when picked) and the app's log folder zipped, uploaded on sending.
 * Reached from the settings list, the register and reset-password screens and the device-bind help popup.
 */
class FeedbackNewActivity : BaseActivity<FeedBackIntent, FeedbackViewState>() {

    /**
     * Must be assigned before onCreate subscribes to it, or reading it throws.
     */
    lateinit var mViewModel: FeedBackViewModel

    private val submitSubject = PublishSubject.create<FeedBackIntent.Submit>()
    /**
     * Carries both the photo uploads and the log upload; their answers come back through render().
     */
    private val uploadSubject = PublishSubject.create<FeedBackIntent>()
    private val photoManager = FeedbackPhotoManager()
    private lateinit var photoAdapter: FeedbackImageSelectAdapter

    override fun A(): Int = R.layout.activity_feedback_new

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = StringResUtils.getStringWithFallback("feedback", this, R.string.feedback)
        findViewById<EditText>(R.id.et_feedback_email).setText(SpHelper.getEmail())
        findViewById<View>(R.id.tv_feedback_submit).setOnClickListener { submit() }
        // The adapter only shows the manager's display list, and after every change the list is
        // read again with setNewData.
        photoAdapter = FeedbackImageSelectAdapter(photoManager.getDisplayList())
        // Only the add tile opens the album; tapping a photo does nothing.
        photoAdapter.setOnItemClickListener { _, _, position -> if (photoAdapter.getItem(position)?.isAdd == true) pickPhotos() }
        photoAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_feedback_delete) {
                photoManager.removeImage(photoAdapter.getItem(position))
                photoAdapter.setNewData(photoManager.getDisplayList())
            }
        }
        findViewById<RecyclerView>(R.id.rcy_feedback_images).apply {
            layoutManager = GridLayoutManager(this@FeedbackNewActivity, 4)
            adapter = photoAdapter
        }
        // States are bound to the view's lifecycle before the intents, which open with Init, are
        // handed over.
        mViewModel.t().`as`(AutoDispose.autoDisposable<FeedbackViewState>(v())).subscribe(::render)
        mViewModel.r(intents())
    }

    private fun pickPhotos() {
        PermissionRequest.getInstance().request2(this, "FUNCTION_ALBUM") { function, granted ->
            if ("FUNCTION_ALBUM" == function && granted) {
                // The picker may return at most as many photos as slots remain, and its request
                // code must match the one checked in onActivityResult.
                PictureSelectorHost.of(this).createBuilder(1).setMaxSelectNum(photoManager.getRemainingSlots())
                    .setImageLoader(PictureEngine.getInstance()).startForResult(188)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or another request code changes nothing.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            photoManager.addLocalMedia(PictureSelectorHost.obtainResultList(data))
            uploadPhotos()
        }
    }

    /** Each photo not uploaded yet goes up on its own; the feedback waits for them. */
    private fun uploadPhotos() {
        val pending = photoManager.takePendingUploads()
        // The uploading flag is set only when something is pending, so a pick with nothing new
        // never holds back a submit.
        if (pending.isNotEmpty()) photoManager.setUploadingPhotos(true)
        pending.forEach { uploadSubject.onNext(FeedBackIntent.UploadPhoto(it.strPathLocal)) }
        photoAdapter.setNewData(photoManager.getDisplayList())
    }

    private fun submit() {
        val content = findViewById<EditText>(R.id.et_feedback_content).text.toString().trim()
        if (content.isEmpty()) {
            ToastUtil.showShortToast(StringResUtils.getStringWithFallback("feedback_content_hint", this, R.string.feedback_content_hint))
            return
        }
        // While photos are still uploading, the submit is remembered and rerun by onPhotoUploaded
        // once the last answer arrives, and the content is checked again then.
        if (photoManager.isUploadingPhotos()) {
            photoManager.setPendingSave(true)
            return
        }
        photoManager.setSubmitting(true)
        // The log folder goes up zipped; without logs the feedback is sent without one.
        val zip = File(cacheDir, "feedback_log.zip")
        val zipped = try { ZipUtils.zipFile(LogFileManager.getAppLogPath(), zip.path) } catch (e: Exception) { false }
        // When the zip succeeds, sending waits for the log upload's answer in render(), whether
        // that is success or failure.
        if (zipped) uploadSubject.onNext(FeedBackIntent.UploadLog(zip.path)) else send()
    }

    private fun send() {
        val content = findViewById<EditText>(R.id.et_feedback_content).text.toString().trim()
        val email = findViewById<EditText>(R.id.et_feedback_email).text.toString().trim()
        // Content and email are read again here because send() may run after the log upload, when
        // the fields could have changed. The photo paths and the log URL come from the manager.
        submitSubject.onNext(FeedBackIntent.Submit(QuestionSubmitReqModel(content, email, photoManager.getRemotePathsJson(), photoManager.getRemoteUrl())))
    }

    override fun intents(): Observable<FeedBackIntent> =
        Observable.mergeArray<FeedBackIntent>(submitSubject, uploadSubject).startWith(FeedBackIntent.Init)

    override fun render(state: FeedbackViewState) {
        findViewById<View>(R.id.feedbackPb).visibility = if (state.isLoading) {
            UiUtils.setNotTouchable(window)
            View.VISIBLE
        } else {
            UiUtils.clearNotTouchable(window)
            View.GONE
        }
        when (val event = state.uiEvent) {
            is FeedbackViewState.UiEvent.SubmitSuccess -> {
                ToastUtil.showShortToast(StringResUtils.getStringWithFallback("feedback_success", this, R.string.feedback_success))
                finish()
            }
            is FeedbackViewState.UiEvent.UploadPhoto2Success -> onPhotoUploaded(event.data.local_path, event.data.url)
            // A photo that failed goes again with the next pick; the feedback goes without it.
            is FeedbackViewState.UiEvent.UploadPhoto2Fail -> onPhotoUploaded((event.throwable as? Errors.UploadPhotoError)?.path ?: "", "error_path")
            is FeedbackViewState.UiEvent.UploadFileSuccess -> {
                // The log's URL is stored first so that send() puts it into the request.
                photoManager.setRemoteUrl(event.data.url)
                send()
            }
            is FeedbackViewState.UiEvent.UploadFileFail -> send()
            else -> {}
        }
        // Errors are shown as network errors, whichever upload or submit they came from.
        state.errors?.let { NetworkErrorHelper.showNetworkError(this, it) }
    }

    private fun onPhotoUploaded(localPath: String, remotePath: String) {
        // Also called for failed uploads, with "error_path" as the remote path, and with "" as the
        // local path when the error carries no path.
        photoManager.onUploadSuccess(localPath, remotePath)
        photoAdapter.setNewData(photoManager.getDisplayList())
        // Example: two photos are uploading and a submit is waiting. The first answer leaves one
        // running; after the second, the manager reports no uploads running and submit() runs
        // again.
        if (!photoManager.isUploadingPhotos() && photoManager.isPendingSave()) {
            photoManager.setPendingSave(false)
            submit()
        }
    }

    companion object {
        fun start(activity: FragmentActivity) = activity.startActivity(Intent(activity, FeedbackNewActivity::class.java))
    }
}
