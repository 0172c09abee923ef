/*
 * Plays a frame-by-frame animation in an ImageView by posting a self-rescheduling Runnable on a
 * Handler, decoding each frame into one reused bitmap. createFrameAnimator resolves a typed-array
 * resource into frame ids via loadFrameIds and builds a FrameAnimator, whose constructor sizes the
 * reuse bitmap from the first frame. Each tick of the runnable advances nextFrame, reposts itself
 * every frameDelay ms and draws while the view is shown. stop only clears running, so the chain
 * ends on the next tick; destroy also removes pending callbacks. The running and posted flags are
 * shared between callers and the runnable.
 */
package com.galvilio.norleRix.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * 帧动画，使用的是单线程的帧动画类.
 */
public class FrameAnimationUtils {
    public static String TAG = "FrameAnimationUtils"; // 管理类TAG
    //单例模式
    public static volatile FrameAnimationUtils instance = null;

    public static String getTag() {
        return TAG;
    }

    /**
     * This is double-checked locking: the volatile field makes the fully constructed instance
     * visible to threads that skip the lock.
     */
    public static FrameAnimationUtils getInstance() {
        if (instance == null) {
            synchronized (FrameAnimationUtils.class) {
                if (instance == null) {
                    instance = new FrameAnimationUtils();
                }
            }
        }
        return instance;
    }

    //初始化
    public FrameAnimator createFrameAnimator(Context context, ImageView imageView, int frameIds, int fps, boolean isLoop) {
        // frameIds is the id of a typed-array resource, not a frame; an array listing three
        // drawables yields three ids.
        int[] frameIdArray = loadFrameIds(context, frameIds);
        FrameAnimator rnt = new FrameAnimator(imageView, frameIdArray, fps, isLoop);
        return rnt;
    }


    /**
     * 帧动画管理类
     */
    public class FrameAnimator {
        /**
         * The soft reference lets the ImageView be collected, and the runnable ends the chain once
         * get returns null.
         */
        public SoftReference viewRef;
        /**
         * A no-argument Handler binds to the constructing thread's Looper. The animator must
         * therefore be built on a thread with a Looper, and every tick runs on that thread.
         */
        public Handler handler = new Handler();
        public int[] frameIds;
        public boolean running;
        public boolean posted;
        public int frameDelay;
        public int frameIndex;
        public boolean loop;
        public Bitmap frameBitmap;
        public BitmapFactory.Options decodeOptions;
        public boolean logEnabled = true;

        public FrameAnimator(ImageView imageView, int[] frameIds, int fps, boolean isLoop) {
            this.frameIds = frameIds;
            // Starting at -1 makes the first nextFrame call return index 0.
            this.frameIndex = -1;
            this.viewRef = new SoftReference(imageView);
            this.running = false;
            this.posted = false;
            // This is integer division: fps 24 gives 41 ms, fps above 1000 gives 0, and fps 0
            // throws ArithmeticException.
            this.frameDelay = 1000 / fps;
            this.loop = isLoop;
            //先加载第一帧图片资源，将图片资源转成bitmap
            //因为不知道图片资源的size，所以需要先加载一张转bitmap才能知道
            imageView.setImageResource(this.frameIds[0]);
            Drawable drawable = imageView.getDrawable();
            // The cast requires the first frame to decode to a BitmapDrawable, since its bitmap
            // gives the size of the reuse buffer.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            frameBitmap = Bitmap.createBitmap(w, h, bitmap.getConfig());
            decodeOptions = new BitmapFactory.Options();
            // inBitmap makes each decode write into frameBitmap's memory. This needs a mutable
            // target and, with sample size 1 and no density scaling, frames no larger than the
            // first.
            decodeOptions.inBitmap = frameBitmap;
            decodeOptions.inMutable = true;//是否可编辑
            decodeOptions.inSampleSize = 1;//采样率
            decodeOptions.inDensity = 0;
            decodeOptions.inScaled = false;
            LogHelper.INSTANCE.logInfo(getTag(), "create FramesAnimation()"
                    + "  width:" + w + "  height:" + h);
        }

        public void destroy() {
            LogHelper.INSTANCE.logInfo(getTag(), "destroy()");
            stop();
            if (handler != null) {//清空handler里面的消息
                handler.removeCallbacksAndMessages(null);
            }
        }

        public void start() {
            synchronized (this) {
                this.running = true;
                // If a chain is already posted, only running is set. A stop followed by start
                // before the next tick resumes the same chain instead of posting a second one.
                if (this.posted) {
                    return;
                }
                LogHelper.INSTANCE.logInfo(getTag(), "start()");

                Runnable action = new Runnable() {
                    public void run() {
                        // The frame advances even on the tick that ends the chain, so frameIndex
                        // has moved one step past the last drawn frame.
                        int frameId = nextFrame();
                        final ImageView view = (ImageView) viewRef.get();
                        if (!running || view == null) {
                            posted = false;
                        } else {
                            posted = true;
                            //发送一个消息延时，再执行当前Runnable对象
                            handler.postDelayed(this, frameDelay);
                            if (view.isShown()) {
                                if (frameBitmap != null) {
                                    Bitmap b = null;
                                    try {
                                        // A frame that cannot fit the reuse bitmap makes decoding
                                        // throw; the catch leaves b null.
                                        b = BitmapFactory.decodeResource(view.getResources(), frameId, decodeOptions);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (b != null) {
                                        if (logEnabled) {
                                            LogHelper.INSTANCE.logInfo(getTag(), "running set image by bitmap");
                                        }
                                        view.setImageBitmap(b);
                                    } else {
                                        if (logEnabled) {
                                            LogHelper.INSTANCE.logInfo(getTag(), "running set image by res");
                                        }
                                        // After a failed decode this frame is set as a plain
                                        // resource. frameBitmap is then recycled and cleared, so
                                        // every later frame takes the resource branch.
                                        view.setImageResource(frameId);
                                        frameBitmap.recycle();
                                        frameBitmap = null;
                                    }
                                    // Only the first drawn frame is logged.
                                    if (logEnabled) {
                                        logEnabled = false;
                                    }
                                } else {
                                    view.setImageResource(frameId);
                                }
                            }
                        }
                    }
                };
                handler.post(action);
            }
        }

        public void stop() {
            synchronized (this) {
                // The posted runnable is not removed; it ends the chain on its next tick when it
                // sees running false.
                this.running = false;
                LogHelper.INSTANCE.logInfo(getTag(), "stop()");
            }
        }

        public final int nextFrame() {
            // With three frames and no loop, ticks draw indices 0, 1 and 2. The fourth tick wraps
            // to 0 and calls stop, so the runnable sees running false, draws nothing and leaves
            // frame 2 visible.
            this.frameIndex++;
            if (frameIndex >= frameIds.length) {
                frameIndex = 0;//重置下标，重新开始播放
                if (!loop) {
                    stop();
                }
            }
            return frameIds[frameIndex];
        }
    }

    public final int[] loadFrameIds(Context context, int idsId) {
        // An entry that is not a resource reference becomes 0. The TypedArray is recycled and must
        // not be touched afterward.
        TypedArray ar = context.getResources().obtainTypedArray(idsId);
        int len = ar.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        return resIds;
    }

    public interface FrameCallback {
    }

}
