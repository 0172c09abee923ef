package com.galvilio.skiphappy.ui.page.skip;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvilio.skiphappy.R;
import com.galvilio.skiphappy.base.ICMInitBaseActivity;
import com.galvilio.skiphappy.center.base.ICAFPagePlayVoiceResponse;
import com.galvilio.skiphappy.uikit.ICAFCycleProgressBar;
import com.galvilio.skiphappy.uikit.ICMCommonTextView;

import app.manager2.SdkManager;

import app.common.CacheKeys;
import app.common.PrefsCache;

import app.skip.DollManager;

import app.ui.util.DollNumberResolver;
import util.InitDelegate;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import event.EventBus;

public class SkipHappyReadyGoActivity extends ICMInitBaseActivity implements CustomAdapt {

    public long interval = 1000;
    public int count = 5;
    public ValueAnimator progressAnimator;

    //region 控件
    public ICMCommonTextView readyTextView;
    public ImageView numberImage;
    public ICAFCycleProgressBar progressBar;
    public RelativeLayout rootLayout;
    //endregion

    //region 参数
    public CountDownTimer countDownTimer;
    //endregion

    //region 生命周期
    @Override
    public void beforeSetContentView() {
        super.beforeSetContentView();
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(this.getResources(), this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_skip_happy_ready_go;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        readyTextView = findViewById(R.id.tv_ready);
        rootLayout = findViewById(R.id.rl_root);
        numberImage = findViewById(R.id.iv_number);
        progressBar = findViewById(R.id.pb);

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        //设置背景
        int lastDollId = PrefsCache.getInstance().getIntOrDefault(CacheKeys.cacheLastPlayModeKey, 1);
        rootLayout.setBackground(DollNumberResolver.getInstance().getPageBackground(lastDollId));

        startReadyCountdown();
        startProgressAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        int flags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        if (SdkManager.getInstance().isDebuggable()) {
            InitDelegate.init(this);
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
		//取消倒计时
        cancelCountDownTimer();
		//取消进度条动画
        cancelProgressAnimator();
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return SdkManager.getInstance().getDesignWidth();
    }

    //endregion

    //region 更新UI
    /**
     * 取消倒计时
     */
    public final void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 取消进度条动画
     */
    public final void cancelProgressAnimator() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    /**
     * 设置开始图片
     */
    public final void setNumberImage(int num) {
        Integer resource = DollManager.getInstance().getCountDownIcons().get(num);
        if(resource == null){
            return;
        }
        numberImage.setImageResource(resource);
		//倒计时为0时 隐藏进度条 否则显示
        progressBar.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
    }
    //endregion

    //region count down
    public final void startReadyCountdown() {
        cancelCountDownTimer();
        EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(711));

        countDownTimer = new ReadyCountDownTimer(this, interval * (count + 1), interval);
        countDownTimer.start();
    }
    //endregion

    //region 启动动画
    public final void startProgressAnimation() {
        cancelProgressAnimator();

        progressAnimator = ValueAnimator.ofFloat(0f, 100f)
                .setDuration(interval * count);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener((ValueAnimator animation) -> {
            float value = (float) animation.getAnimatedValue();
            if (value < 0 || value > 100) {
                return;
            }
            if (progressBar != null) {
                progressBar.setProgressSync(value);
            }
        });
        progressAnimator.start();
    }
    //endregion

    //进入准备阶段计时器
    private static class ReadyCountDownTimer extends CountDownTimer {

        SkipHappyReadyGoActivity activity;

        ReadyCountDownTimer(SkipHappyReadyGoActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onFinish() {
			//设置为go
            activity.setNumberImage(0);
            activity.readyTextView.setVisibility(View.GONE);
            EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(702));
            new Handler().postDelayed(() -> {
                activity.finish();
            }, 1000);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            int number = (int) (millisUntilFinished / activity.interval);
            if (number != 0) {
                activity.setNumberImage(number);
            }
        }
    }
}
