package com.galvilio.cameraskip.record_video;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records a view into an MP4 by drawing frames onto a persistent input surface. Use
 * createRecorder, then start, then drawViewToSurface for each frame, then stop.
 */
public class RecordViewVideoManager {

    private static final String TAG = "RecordViewVideoManager";

    /**
     * Created lazily by getInstance under ___lock and cleared by onDestroy.
     */
    private static RecordViewVideoManager INSTANCE;

    private static final Integer ___lock = 1;

    private MediaRecorder mediaRecorder;
    private Surface surface;
    private View vRecord;
    public Bitmap bitmapWater;
    private int width;
    private int widthRootView;
    private int height;

    //视频录制的最大宽度
    public int WIDTH_RECORD = 360;

    private boolean isRecording = false;
    private  boolean isPrepare = false;

    private final int SIZE_CACHE_BITMAP = 2;//缓存bitmap的数量

    private List<Bitmap> listBitmap = new ArrayList<>();

    /**
     * 初始参数化
     *
     * @param outPath
     */
    public void createRecorder(String outPath, View vRecord) {

        // Frames cached from a previous recording are recycled before reuse.
        clearListBitmap();

        this.vRecord = vRecord;
        mediaRecorder = new MediaRecorder();

        this.width = WIDTH_RECORD;
        //录制高度按view的宽高比例缩放，并取偶数

        this.height = (int)(vRecord.getHeight()*((float) this.width/vRecord.getWidth()))/2*2;

        this.widthRootView = vRecord.getWidth();

        // Both the audio source and the audio encoder depend on this one check, so the audio track
        // is set up fully or not at all.
        boolean hasAudio = ContextCompat.checkSelfPermission(vRecord.getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

        if (hasAudio) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        // MediaRecorder requires this order: sources before the output format, and the format
        // before the encoders, size and output file.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        if (hasAudio) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }

        mediaRecorder.setOutputFile(outPath);

        mediaRecorder.setVideoEncodingBitRate(getVideoBitRate(width, height));
        mediaRecorder.setVideoFrameRate(30);

        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setOrientationHint(0);


        // The surface must be set before prepare(); drawViewToSurface draws onto it.
        surface = MediaCodec.createPersistentInputSurface();

        mediaRecorder.setInputSurface(surface);

        mediaRecorder.setOnErrorListener((mr, what, extra) -> {
            Log.v(TAG, "setOnErrorListener what:" + what + " extra:" + extra);
        });

        // isPrepare gates start, stop and drawing, so after a failed prepare they do nothing.
        try {
            mediaRecorder.prepare();
            isPrepare = true;
        } catch (IOException e) {
            isPrepare = false;
            Log.e(TAG, "MediaRecorder prepare IOException:" + e.getMessage());
        } catch (IllegalStateException e) {
            isPrepare = false;
            Log.e(TAG, "MediaRecorder prepare IllegalStateException:" + e.getMessage());
        }
    }

    /**
     * Example: 360x640 gives 230400 * 60 * 0.00007 = 967.68, which becomes 967 * 1024 = 990208.
     * The cap is 3000 * 1024 = 3072000.
     */
    private int getVideoBitRate(int widthView, int heightView) {

        int nSize = widthView * heightView;
        int nFps = 60;

        //按像素数和帧率估算码率，上限3000
        double doubleBit = nSize * nFps* 0.00007d;
        int nVideoBit = doubleBit >= 3000 ? 3000 : (int) doubleBit;

        return nVideoBit * 1024;
    }

    public RecordViewVideoManager() {
    }

    /**
     * The passed bitmap is recycled during scaling, so callers must not use it afterwards. At most
     * SIZE_CACHE_BITMAP frames are kept, the oldest recycled first, and bitmapLast holds the
     * newest.
     */
    public synchronized void addBitmapViews(Bitmap bitmap) {

        bitmap = scaleBitmapByWidth(bitmap, WIDTH_RECORD);

        listBitmap.add(bitmap);

        if (listBitmap.size() > SIZE_CACHE_BITMAP) {
            Bitmap bitmapRemove = listBitmap.get(0);
            if (!bitmapRemove.isRecycled()) {
                bitmapRemove.recycle();
            }
            listBitmap.remove(0);
        }

        if (listBitmap.size() > 0) {
            bitmapLast = listBitmap.get(listBitmap.size() - 1);
        }
    }

    private void clearListBitmap() {
        for (Bitmap bitmapRemove : listBitmap) {
            if (bitmapRemove != null && !bitmapRemove.isRecycled()) {
                bitmapRemove.recycle();
            }
        }
        listBitmap.clear();
    }

    private Bitmap bitmapLast;

    /**
     * Returns a copy so that drawing can recycle it without touching the cached frame. Returns
     * null when no frame is cached.
     */
    private Bitmap getLastBitmapViews() {
        if (bitmapLast != null && !bitmapLast.isRecycled()) {
            Bitmap bitmap = bitmapLast.copy(bitmapLast.getConfig(), false);
            return bitmap;
        }
        return null;
    }

    //缩放Bitmap到指定宽度，高度保持比例缩放
    private Bitmap scaleBitmapByWidth(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        float rate = (float) width / bitmap.getWidth();

        Matrix matrix = new Matrix();
        matrix.postScale(rate, rate);
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        bitmap.recycle();

        return resultBitmap;
    }

    //背景帧左右两侧各裁掉的宽度
    int nGapFrame = -1;
    //canvas宽度/widthRootView 缩放比例
    float scaleWater = 0;

    private Paint paintFrame = null;

    /**
     * Draws the background cropped to the canvas aspect, then the latest view frame stretched over
     * it, then the watermark, and posts the result. Nothing is drawn unless recording and a view
     * frame is cached.
     */
    public synchronized void drawViewToSurface(Bitmap bitmapView) {
        if (mediaRecorder == null || vRecord == null || !isRecording || !isPrepare) {
            return;
        }

        if (bitmapView == null || bitmapView.isRecycled()) {
            return;
        }

        Bitmap bitmapLast = getLastBitmapViews();

        if (bitmapLast == null) {
            return;
        }

        Surface sfc = surface;

        if (sfc == null) {
            sfc = mediaRecorder.getSurface();
        }

        Canvas canvas = sfc.lockCanvas(null);

        // Worked out from the first frame and then reused, so later frames are taken to have the
        // same size. Example: a 1920x1080 frame on a 360x640 canvas keeps 607 px, which gives a
        // gap of 656.
        if (nGapFrame <= 0) {

            //按录制画面的宽高比计算背景帧需保留的宽度，进而获取两侧被裁减掉的宽度
            int widthBitmap = (int) ((float) bitmapView.getHeight() * canvas.getWidth() / canvas.getHeight());

            nGapFrame = (bitmapView.getWidth() - widthBitmap) / 2;
        }

        if (paintFrame == null) {
            paintFrame = new Paint();
            paintFrame.setAntiAlias(true);
        }

        Rect rectOutput = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());

        Rect rectInputBg = new Rect(nGapFrame, 0, bitmapView.getWidth() - nGapFrame, bitmapView.getHeight());

        canvas.drawBitmap(bitmapView, rectInputBg, rectOutput, paintFrame);

        Rect rectInputFloat = new Rect(0, 0, bitmapLast.getWidth(), bitmapLast.getHeight());

        canvas.drawBitmap(bitmapLast, rectInputFloat, rectOutput, paintFrame);

        // Maps view pixels to canvas pixels. Example: canvas 360 and root view 1080 give 1/3, so a
        // 300x90 watermark is drawn at 100x30.
        if (scaleWater <= 0 && widthRootView > 0) {
            scaleWater = (float) canvas.getWidth() / widthRootView;
        }

        //在录制画面左下角绘制水印
        if (bitmapWater != null && !bitmapWater.isRecycled() && scaleWater > 0) {

            int width = (int) (bitmapWater.getWidth() * scaleWater);
            int height = (int) (bitmapWater.getHeight() * scaleWater);

            Rect rectOutWater = new Rect(0, canvas.getHeight() - height, width, canvas.getHeight());
            Rect rectInWater = new Rect(0, 0, bitmapWater.getWidth(), bitmapWater.getHeight());

            canvas.drawBitmap(bitmapWater, rectInWater, rectOutWater, paintFrame);
        }

        sfc.unlockCanvasAndPost(canvas);

        // Recycles the copy made by getLastBitmapViews; the cached frame is left as it is.
        if (!bitmapLast.isRecycled()) {
            bitmapLast.recycle();
        }

    }

    public static RecordViewVideoManager getInstance() {
        synchronized (___lock) {
            if (INSTANCE == null) {
                INSTANCE = new RecordViewVideoManager();
            }
        }
        return INSTANCE;
    }

    public void onDestroy() {
        stop();
        // The next getInstance call builds a new manager.
        INSTANCE = null;
    }

    public boolean isRecording() {
        return isRecording;
    }

    //bitmapWater 录制过程中的水印
    public void setBitmapWater(Bitmap bitmapWater) {
        this.bitmapWater = bitmapWater;
    }

    //设置录制的最大宽度
    public void setWIDTH_RECORD(int WIDTH_RECORD) {
        this.WIDTH_RECORD = WIDTH_RECORD;
    }

    public void start() {
        if (mediaRecorder == null || !isPrepare) {
            return;
        }
        // Set before start() so that drawing can begin; an IllegalStateException from start() is
        // ignored.
        isRecording = true;
        try {
            mediaRecorder.start();
        } catch (IllegalStateException ignored) {

        }
    }

    public void stop() {

        if (mediaRecorder == null || !isPrepare) {
            return;
        }

        // The flags are cleared first so drawViewToSurface stops at once. The recorder is
        // released, so createRecorder must run again before the next recording.
        try {
            isPrepare = false;
            isRecording = false;
            try {
                mediaRecorder.stop();
            } catch (RuntimeException ignored) {
                // stop throws when start failed or no frame was recorded; the recorder is still
                // reset and released below.
            }
            mediaRecorder.reset();
            mediaRecorder.release();

            clearListBitmap();

        } catch (Exception ignored) {

        }
    }
}
