/*
 * Shows a live camera preview and counts rope skips from the single person seen in each frame. A
 * CameraSource draws frames into the SurfaceView and hands each detected pose to the shared
 * AnalyzeSkipManager3; its count, readiness and FPS callbacks are re-posted to the main thread for
 * the caller's listener. Camera open and close requests go through nStepStatus and
 * isCameraProcessing, so a request made while the camera is still opening is kept and run once
 * that open finishes. While recording, camera bitmaps are drawn into RecordViewVideoManager on a
 * background HandlerThread, and captures of the overlay layout are added on demand.
 */
package com.galvilio.cameraskip

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.galvilio.norleRix.R
import com.galvilio.cameraskip.analyze_skip.AnalyzeSkipManager3
import com.galvilio.cameraskip.analyze_skip.SkipFrame
import com.galvilio.cameraskip.camera.CameraSource
import com.galvilio.cameraskip.data.Device
import com.galvilio.cameraskip.data.Person
import com.galvilio.cameraskip.ml.ModelType
import com.galvilio.cameraskip.ml.MoveNet
import com.galvilio.cameraskip.record_video.RecordViewVideoManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 实时推算跳绳次数 SDK接入
 */
class ICMSkipCameraView2 : FrameLayout {
    private val TAG = "ICMSkipCameraView2"

    //底层算法部分需要的参数
    private var device = Device.CPU // 底层算法部分底层使用CPU还是GPU
    /**
     * A null value means no camera is open; openCameraInside refuses to build a second one, so
     * onPauseInside must clear this before a reopen.
     */
    private var cameraSource: CameraSource? = null //返回实时的图像数据和底层算法返回的人体因数结果数据
    private val analyzeSkipManager = AnalyzeSkipManager3.getInstance() //分析算法类 用来统计跳绳状态数据

    private lateinit var surfaceView: SurfaceView

    /**
     * Time of the last accepted changeCamera call, used to drop switches less than 1000 ms apart.
     */
    private var timeLastChangeCamera: Long = 0L
    /**
     * Set from the start of openCameraInside until its coroutine ends; while it is true, onPause
     * and openCamera only record their request.
     */
    private var isCameraProcessing: Boolean = false
    private val handlerMain = Handler(Looper.getMainLooper())

    /**
     * Read only when a CameraSource is built, so setFontCamera and changeCamera take effect on the
     * next open.
     */
    private var isFontCamera = true //当前是否为前置摄像头 默认是

    private var onSkipAddListenerOutside: OnSkipAddListener? = null //外部传入的监听
    /**
     * Wraps the outside listener and is the one registered with the analyzer, so the outside
     * listener can be set or replaced at any time.
     */
    private var onSkipAddListenerInside: OnSkipAddListener? = null //自己内部使用的监听

    //录制视频
    private val recordViewVideoManager = RecordViewVideoManager.getInstance()
    private var rlRecord: RelativeLayout? = null //录制时的布局

    /**
     * The thread starts when the view is created and is only stopped in onDestroy.
     */
    private val handlerThreadRecord = HandlerThread("RecordThread").apply {
        start()
    }
    private val handlerRecord = Handler(handlerThreadRecord.looper)

    private val CAMERA_STEP_OPEN = 1 //打开Camera
    private val CAMERA_STEP_CLOSE = 2 //关闭Camera
    private var CAMERA_STEP_NONE = 0 //无任何操作

    /**
     * Holds only the latest request. For example, openCamera followed by onPause before the open
     * finishes leaves CLOSE here, and the open's coroutine then closes the camera.
     */
    private var nStepStatus = CAMERA_STEP_NONE //当前需要操作的摄像头状态

    /**
     * Runs whatever request is still pending after a step ends. The step that just ran resets its
     * own value to NONE first, so this does not repeat it.
     */
    private fun handlerCameraStep() {
        if (nStepStatus == CAMERA_STEP_OPEN) {
            openCameraInside()
        } else if (nStepStatus == CAMERA_STEP_CLOSE) {
            onPauseInside()
        }
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_skip_camera, this, true)
        surfaceView = view.findViewById(R.id.surface_view)
        // Set up analysis classes
        onSkipAddListenerInside = object : OnSkipAddListener {
            //跳绳个数添加
            override fun onAddSkipCount() {
                // The analyzer calls these methods off the main thread. The outside listener is
                // read when the posted block runs, not when the event happens.
                handlerMain.post {
                    onSkipAddListenerOutside?.onAddSkipCount()
                }
            }

            //子线程状态切换后 同步给主线程
            override fun onReadyStatusChangeListener(nReadyStatus: Int, skipFrame: SkipFrame?) {
                handlerMain.post {
                    onSkipAddListenerOutside?.onReadyStatusChangeListener(nReadyStatus, skipFrame)
                }
            }

            //实时的FPS帧率传到主线程
            override fun onFPSListener(nFPS: Int) {
                handlerMain.post {
                    onSkipAddListenerOutside?.onFPSListener(nFPS)
                }
            }
        }
        analyzeSkipManager.setOnSkipAddListener(onSkipAddListenerInside)
    }

    constructor(context: Context) : super(context, null) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context, attrs)
    }

    fun onResume() {}

    /**
     * 设置当前使用设备使用GPU
     */
    fun setDeviceGpu() {
        device = Device.GPU
    }

    /**
     * 暂停识别或者Camera
     */
    fun onPause() {
        // The request is stored before the busy check so that an open in progress will act on it
        // when it ends.
        nStepStatus = CAMERA_STEP_CLOSE
        if (isCameraProcessing) {
            return
        }
        onPauseInside()
    }

    private fun onPauseInside() {
        isCameraProcessing = true
        if (cameraSource != null) {
            cameraSource?.close()
        }
        cameraSource = null
        isCameraProcessing = false
        // Only a CLOSE request is cleared here; a pending OPEN stays, so handlerCameraStep reopens
        // the camera right after closing it.
        if (nStepStatus == CAMERA_STEP_CLOSE) {
            nStepStatus = CAMERA_STEP_NONE
        }
        handlerCameraStep()
    }

    /**
     * This returns without touching nStepStatus when the camera permission is missing or a camera
     * is already open, so an OPEN request stays pending.
     */
    private fun openCameraInside() {
        //先判断当前是否有权限
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED || cameraSource != null
        ) {
            return
        }
        isCameraProcessing = true
        cameraSource = CameraSource(surfaceView, isFontCamera, object : CameraSource.CameraSourceListener {
            override fun onFPSListener(fps: Int) {
                handlerMain.post {
                    onSkipAddListenerOutside?.onFPSListener(fps)
                }
            }

            override fun onDetectedInfo(personScore: Float?, poseLabels: List<Pair<String, Float>>?) {
            }

            // Only frames with exactly one person are analysed; empty and multi-person frames are
            // dropped.
            override fun onPersonInfo(persons: List<Person>) {
                if (persons.isEmpty()) {
                    return
                }
                if (persons.size != 1) {
                    Log.v(TAG, "CameraSourceListener onPersonInfo is Not one person")
                    return
                }

                analyzeSkipManager.analyze(
                    persons[0],
                    cameraSource?.imageWidth ?: 0,
                    cameraSource?.imageHeight ?: 0
                )
            }
        }).apply {
            prepareCamera()
        }
        // When a recording is already running, the frame listener is attached again so recording
        // goes on with the newly opened camera.
        if (recordViewVideoManager.isRecording) {
            cameraSource?.refreshFrameListener = refreshFrameListener
        }
        // The detector, resume and initCamera run in a later main-thread message, so
        // isCameraProcessing stays true until that message has run.
        CoroutineScope(Dispatchers.Main).launch {
            cameraSource?.detector =
                MoveNet.create(context, device, ModelType.Lightning)
            cameraSource?.resume()
            cameraSource?.initCamera()
            isCameraProcessing = false
            // Clear only our own OPEN request; a CLOSE that arrived during the open is kept for
            // handlerCameraStep.
            if (nStepStatus == CAMERA_STEP_OPEN) {
                nStepStatus = CAMERA_STEP_NONE
            }
            handlerCameraStep()
        }
    }

    fun openCamera() {
        nStepStatus = CAMERA_STEP_OPEN
        if (isCameraProcessing) {
            return
        }
        openCameraInside()
    }

    /**
     * 切换前后摄像头
     */
    fun changeCamera() {
        val nCurrentTimeMillis = System.currentTimeMillis()
        // Calls at 0 ms and 600 ms: the second is dropped, and one at 1200 ms goes through. The
        // time is saved even when the busy check below rejects the call.
        if ((nCurrentTimeMillis - timeLastChangeCamera) < 1000) {
            return
        }
        timeLastChangeCamera = nCurrentTimeMillis
        if (isCameraProcessing) {
            return
        }
        // Flipped before reopening so the new CameraSource uses the other camera.
        isFontCamera = !isFontCamera
        onPauseInside()
        openCameraInside()
    }

    /**
     * Returns 0 while no camera is open; the same holds for the three size getters below.
     */
    fun getPreviewWidth(): Int {
        if (cameraSource == null) {
            return 0
        }
        return cameraSource?.previewWidth ?: 0
    }

    fun getPreviewHeight(): Int {
        if (cameraSource == null) {
            return 0
        }
        return cameraSource?.previewHeight ?: 0
    }

    /**
     * 获取旋转角度后的宽度
     */
    fun getImageWidth(): Int {
        if (cameraSource == null) {
            return 0
        }
        return cameraSource?.imageWidth ?: 0
    }

    /**
     * 获取旋转角度后的高度
     */
    fun getImageHeight(): Int {
        if (cameraSource == null) {
            return 0
        }
        return cameraSource?.imageHeight ?: 0
    }

    fun onDestroy() {
        handlerThreadRecord.quit()
        recordViewVideoManager.onDestroy()
    }

    private val refreshFrameListener = object : CameraSource.RefreshFrameListener {
        override fun onRefresh(bitmap: Bitmap) {
            // Each camera bitmap is drawn on the record thread, so the thread that delivers frames
            // does not wait for the recorder.
            handlerRecord.post {
                recordViewVideoManager.drawViewToSurface(bitmap)
            }
        }
    }

    /**
     * 设置跳绳个数添加后回调的接口
     */
    fun setOnAddSkipListener(onSkipAddListener: OnSkipAddListener) {
        this.onSkipAddListenerOutside = onSkipAddListener
    }

    /**
     * 录制的视频的宽度
     */
    fun setRecorderWidth(widthRecorder: Int) {
        // Written straight into the recorder, so it only matters if set before createRecorder runs
        // in startRecorder.
        recordViewVideoManager.WIDTH_RECORD = widthRecorder
    }

    fun setRecorderWater(bitmap: Bitmap) {
        recordViewVideoManager.bitmapWater = bitmap
    }

    /**
     * 当前是否正在录制
     */
    val isRecording: Boolean
        get() = recordViewVideoManager.isRecording

    fun setFontCamera(isFontCamera: Boolean) {
        this.isFontCamera = isFontCamera
    }

    /**
     * 开始录制视频 录制哪个类型的视图 需要录制时调用一次选择当前显示的是哪种View所对应的参数
     *
     * @param strUrl   文件输出的路径
     * @param rlRecord 需要录制的布局
     */
    fun startRecorder(strUrl: String, rlRecord: RelativeLayout?) {
        //文件名为空
        if (TextUtils.isEmpty(strUrl)) {
            return
        }

        //原始参数为0返回
        if (rlRecord == null || rlRecord.width <= 0) {
            return
        }
        this.rlRecord = rlRecord
        // Attaching the listener here starts the flow of camera bitmaps into the recorder.
        cameraSource?.refreshFrameListener = refreshFrameListener
        recordViewVideoManager.createRecorder(strUrl, rlRecord)
        recordViewVideoManager.start()
    }

    /**
     * Each call allocates a new ARGB_8888 bitmap of the layout's current size and draws the layout
     * into it. The caller must call it again each time the overlay should be captured, and nothing
     * happens unless recording is active.
     */
    fun refreshViewsRecordBitmap() {
        if (rlRecord == null || !isRecording) {
            return
        }

        val bitmap = Bitmap.createBitmap(
            rlRecord!!.width,
            rlRecord!!.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        rlRecord!!.draw(canvas)
        recorderAddViewsBitmap(bitmap)
    }

    private fun recorderAddViewsBitmap(bitmap: Bitmap?) {
        if (recordViewVideoManager == null) {
            return
        }
        recordViewVideoManager.addBitmapViews(bitmap)
    }

    fun stopRecorder() {
        // The listener is detached before stopping, so no further frames are posted to a stopped
        // recorder.
        cameraSource?.refreshFrameListener = null
        recordViewVideoManager.stop()
    }
}
