/*
 * Plays frame-by-frame animations on an ImageView from a resource array of drawable IDs. A lazily
 * created singleton reads the IDs and builds a FrameAnimation. Each FrameAnimation posts a
 * self-repeating Runnable on the Handler of the thread that created it. Each tick advances the
 * index, decodes the frame into one shared bitmap through BitmapFactory's inBitmap option, and
 * reposts after the set duration. Playback ends once running is false, either through stop4 or
 * when a non-looping run wraps; the next tick then calls onStop.
 */
package app.ui.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.galvilio.norleRix.utils.LogUtil;

import java.lang.ref.SoftReference;

public class FrameAnimationManager {
    public static String TAG = "FrameAnimationUtils";

    public static String getTag() {
        return TAG;
    }

    public static volatile FrameAnimationManager instance;

    /**
     * Double-checked locking; because the field is volatile, threads that skip the lock still see
     * a fully built instance.
     */
    public static FrameAnimationManager getInstance() {
        if (instance == null) {
            synchronized (FrameAnimationManager.class) {
                if (instance == null) {
                    instance = new FrameAnimationManager();
                }
            }
        }
        return instance;
    }

    /*
     * 在XML文件配置的帧动画
     * drawableId ： 指帧动画资源;
     * imageView : 显示动画的容器：
     * loop :是否需要重复播放
     * duration:帧动画的时间(如果只有一张帧动画，那么每次播放的时长随便)
     * */
    public FrameAnimation createAnimation(Context context, ImageView imageView, int drawableId, int duration, boolean loop) {
        int[] mFrameRess = loadFrameIds(context, drawableId);
        return new FrameAnimation(imageView, mFrameRess, duration, loop);
    }

    /**
     * The resource must be an array of drawable references, and an entry that is not a resource
     * becomes 0. The TypedArray is recycled only after its IDs are copied.
     */
    public final int[] loadFrameIds(Context context, int drawableId) {
        TypedArray ta = context.getResources().obtainTypedArray(drawableId);
        int[] frameResIds = new int[ta.length()];
        for (int i = 0; i < frameResIds.length; i++) {
            frameResIds[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();

        return frameResIds;
    }

    /*
     * 逐帧播放动画，解码时复用同一个 Bitmap
     * */

    public class FrameAnimation {

        /**
         * Requires a non-empty frame array whose first drawable is a BitmapDrawable. The first
         * frame is shown at once, and its size and config define the shared bitmap.
         */
        public FrameAnimation(ImageView imageView, int[] frames, int interval, boolean loop) {
            this.frameIds = frames;
            // Starting at -1 lets the first nextFrame call return frame 0.
            this.index = -1;
            // Once the soft reference is cleared, the next tick takes the stop branch.
            this.viewRef = new SoftReference<ImageView>(imageView);
            this.running = false;
            this.scheduled = false;
            this.duration = interval;
            this.looping = loop;

            imageView.setImageResource(frameIds[0]);
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            this.bitmap = Bitmap.createBitmap(w, h, bitmap.getConfig());

            options = new BitmapFactory.Options();
            // Each decode writes into this.bitmap's memory, and inScaled false keeps frames at
            // their stored pixel size.
            options.inBitmap = this.bitmap;
            options.inMutable = true;
            options.inSampleSize = 1;
            options.inDensity = 0;
            options.inScaled = false;
            LogUtil.log(getTag(), getTag(), "create FramesAnimation()  width:" + w + "  height:" + h);
        }

        /**
         * Only the first decoded frame is logged; the flag is cleared after that.
         */
        public boolean logEnabled = true;
        public Handler handler = new Handler();
        public int[] frameIds;
        public int index;
        public SoftReference viewRef;
        public boolean running;
        /**
         * Stays true while a tick chain is posted, so a repeated start4 only sets running and
         * posts no second chain.
         */
        public boolean scheduled;
        public int duration;
        public boolean looping;
        public FrameAnimationListener listener;

        public Bitmap bitmap;
        public BitmapFactory.Options options;

        public synchronized void start4() {
            running = true;
            if (scheduled) {
                return;
            }
            LogUtil.log(getTag(), getTag(), "start()");

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The index advances before the running check, so a non-looping run that has
                    // just wrapped stops in this tick through stop4 inside nextFrame.
                    int frameId = nextFrame();
                    final ImageView imageView = (ImageView) viewRef.get();
                    if (running && imageView != null) {
                        scheduled = true;
                        // Fires whenever index is 0 while running, so a looping animation calls
                        // onStart once per cycle.
                        if (index == 0 && listener != null) {
                            listener.onStart();
                        }
                        // The next tick is posted before this frame is decoded, so decode time
                        // does not add to the interval.
                        handler.postDelayed(this, duration);
                        // A hidden view skips the image update but keeps ticking.
                        if (imageView.isShown()) {
                            if (bitmap == null) {
                                imageView.setImageResource(frameId);
                            } else {
                                Bitmap bitmap = null;
                                try {
                                    // A frame that does not fit the shared bitmap throws here; the
                                    // exception is caught and the local bitmap stays null.
                                    bitmap = BitmapFactory.decodeResource(imageView.getResources(), frameId, options);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (bitmap != null) {
                                    if (logEnabled) {
                                        LogUtil.log(getTag(), getTag(), "running set image by bitmap");
                                    }
                                    imageView.setImageBitmap(bitmap);
                                } else {
                                    if (logEnabled) {
                                        LogUtil.log(getTag(), getTag(), "running set image by res");
                                    }
                                    // setImageResource runs first, so the view no longer shows the
                                    // bitmap being recycled. With the field set to null, every
                                    // later frame takes the resource path.
                                    imageView.setImageResource(frameId);
                                    FrameAnimation.this.bitmap.recycle();
                                    FrameAnimation.this.bitmap = null;
                                }
                                if (logEnabled) {
                                    logEnabled = false;
                                }
                            }
                        }
                    } else {
                        // Reached when stopped or when the view is gone. Clearing scheduled lets
                        // start4 post a new chain, and this tick does not repost.
                        scheduled = false;
                        if (listener != null) {
                            listener.onStop();
                        }
                    }
                }
            };
            handler.post(runnable);
        }

        /**
         * After the last frame the index wraps to 0. A non-looping run also calls stop4 but still
         * returns frame 0, which the caller's running check then discards.
         */
        public final int nextFrame() {
            ++index;
            if (index >= frameIds.length) {
                index = 0;
                if (!looping) {
                    stop4();
                }
            }
            return frameIds[index];
        }


        public synchronized void stop4() {
            running = false;
            LogUtil.log(getTag(), getTag(), "stop()");
        }

        /**
         * Removes every pending tick, so a chain cancelled here never reaches the onStop branch.
         */
        public void destroy3() {
            LogUtil.log(getTag(), getTag(), "destroy()");
            stop4();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setListener(FrameAnimationListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Both callbacks run inside a tick on the handler's thread.
     */
    public interface FrameAnimationListener {
        void onStart();

        void onStop();
    }

}
