/*
 * Shows a full-view overlay whose black background is passed through ViewHelper.withAlpha with
 * 0.8. When shown, it plays one of four SVGA course-ending animations chosen at random and a frame
 * animation on the background image. show and hide toggle visibility and start or stop both
 * animations, and the showing flag stops repeated show calls from restarting them. The frame
 * animator is created on first use and kept across hide calls until releaseLoader destroys it. The
 * close button only forwards clicks to the caller's listener; hiding the view is left to that
 * caller.
 */
package com.galvilio.norleRix.ui.widget.course;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.FrameAnimationUtils;
import com.galvilio.norleRix.utils.SkipUtils;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.svga.SVGAImageView;
import com.galvilio.svga.SVGAParser;
import com.galvilio.svga.SVGAVideoEntity;

public class ICACourseEndingView extends RelativeLayout {
  public SVGAImageView svgaView;
  public ImageView backgroundView;
  public ImageView closeButton;
  public FrameAnimationUtils.FrameAnimator loader;
  public boolean showing = false;

  /**
   * Holds the asset paths indexed by playEndingAnimation, whose range check expects exactly four
   * entries.
   */
  public final String[] animationFiles = {
      "svga/course_ending_1.svga",
      "svga/course_ending_2.svga",
      "svga/course_ending_3.svga",
      "svga/course_ending_4.svga"
  };


  public ICACourseEndingView(Context context) {
    super(context);
    initView(context, null);
  }

  public ICACourseEndingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ICACourseEndingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  public void onInit() {

  }

  public void initView(Context context, AttributeSet attrs) {
    View root = LayoutInflater.from(context).inflate(R.layout.view_course_ending_view, this, true);
    svgaView = root.findViewById(R.id.svga_view);
    backgroundView = root.findViewById(R.id.bg_view);
    closeButton = root.findViewById(R.id.close_button);
    setVisibility(GONE);
    onInit();

    setBackgroundColor(ViewHelper.INSTANCE.withAlpha(0.8f, Color.BLACK));
  }

  public final void playEndingAnimation() {
    SVGAParser parser = SVGAParser.Companion.shareParser();
    parser.init(getContext());
    String animationFile = animationFiles[0];
    // If the random index falls outside 0..3, the first file is used, so the array is never
    // indexed out of bounds.
    int randomIndex = SkipUtils.INSTANCE.randomInt(0,4);
    if (randomIndex >= 0 && randomIndex <= 3) {
      animationFile = animationFiles[randomIndex];
    }
    parser.decodeFromAssets(animationFile,
        new SVGAParser.ParseCompletion() {
          @Override
          public void onComplete(SVGAVideoEntity videoItem) {
            svgaView.setLoops(0);
            svgaView.setVideoItem(videoItem);
            svgaView.startAnimation();
          }

          @Override
          public void onError() {

          }
        }, null
    );
  }

  public final void startLoader(){
    // Built once on the first show and reused afterwards; later calls only restart it.
    if (loader == null) {
      loader = FrameAnimationUtils.getInstance().createFrameAnimator(
          getContext(), backgroundView, R.array.svga_loader_asset, 30,true);
    }
    loader.start();
  }

  /**
   * Call this when the view is no longer needed, since hide only stops the loader.
   */
  public void releaseLoader(){
    if (loader != null) {
      loader.destroy();
    }
  }

  public void show() {
    // Ignores repeat calls while shown, so neither the random animation nor the loader restarts.
    if (showing) {
      return;
    }
    showing = true;
    setVisibility(VISIBLE);
    playEndingAnimation();
    startLoader();
  }

  public void hide() {
    showing = false;
    setVisibility(GONE);
    // Only stops the loader; its frames stay loaded until releaseLoader.
    if (loader != null) {
      loader.stop();
    }
    if (svgaView != null && svgaView.isAnimating()) {
      svgaView.stopAnimation(true);
    }
  }

  public void setOnCloseClickListener(View.OnClickListener listener) {
    closeButton.setOnClickListener(listener);
  }

  public void setData(Object data) {

  }
}
