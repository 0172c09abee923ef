package com.galvilio.skiphappy.ui.page.skip;

import audio.VoiceMusicManager;
import audio.VoiceSettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvilio.skiphappy.R;
import com.galvilio.skiphappy.center.base.ICAFPagePlayVoiceResponse;
import com.galvilio.skiphappy.center.sound.request.ICAFSoundInitAssetsRequest;
import com.galvilio.skiphappy.center.sound.response.ICAFSoundUnzipResponse;
import com.galvilio.skiphappy.libs.entity.ICAFVoiceBCSettingParams;
import com.galvilio.skiphappy.ui.page.SkipHappySplashActivity;
import com.galvilio.skiphappy.uikit.ICMSkipControlButtonView;
import com.galvilio.skiphappy.uikit.doll.ICDollContentLayout;
import com.galvilio.skiphappy.uikit.doll.ICFireworksLayout;
import com.galvilio.skiphappy.utils.sound.ICAFSoundFileResp;
import com.galvilio.skiphappy.utils.sound.SoundPlayParams;
import com.galvilio.skiphappy.utils.sound.SoundSDKManager;

import com.galvilio.norleRix.utils.LogUtil;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import dialog.DeviceGuideDialog;
import dialog.JudgementDialog;
import dialog.LoadingDialog;

import app.ui.util.LocalizedStrings;
import app.ui.util.ResourceUtils;
import app.ui.util.DollNumberResolver;
import util.InitDelegate;

import app.manager2.ActivityStack;
import app.manager2.SdkManager;

import app.common.BackgroundTaskRunner;
import app.common.CacheKeys;
import app.common.PrefsCache;

import event.EventBus;
import event.NotificationEvent;

import com.galvilio.norleRix.utils.ImageLoader;

public class SkipHappySkipActivity extends SkipBaseActivity implements CustomAdapt {

    //模式选择按钮
    public ICMSkipControlButtonView skipModeButton;
    //options
    public ICMSkipControlButtonView optionButton;
    //背景图
    public ImageView backgroundImage;
    //设备内容
    public ICDollContentLayout dollContentLayout;

    public ConstraintLayout backgroundLayout;
    public ImageView backImage, questionImage;

    //烟花特效
    public ICFireworksLayout fireworksLayout;
    //底部阴影
    public View shadowBottomView;

    //弹窗 设备信息
    public DeviceGuideDialog skipDialog;
    //结束
    public JudgementDialog exitDialog, finishDialog;
    //加载中 dialog
    public LoadingDialog loadingDialog;

    //声音类
    public SoundSDKManager soundManager;

    public final String tag2 = this.getClass().getName();
    public Handler mainHandler = new Handler();
    public Handler soundHandler = new Handler();
    public Handler delayHandler = new Handler();
    public boolean calledChangeDoll = false;

    // 记录上一次的模式 (防重置背景)
    public int lastMode = -1;
    // 记录上一次的设备ID
    public int lastDollId = -1;

    // 记录上一次的人数
    public int lastPlayerCount = -1;

    // 语音就绪前收到的欢迎语音 (721, 722), 就绪后播放
    public List<ICAFPagePlayVoiceResponse> pendingWelcomes = new ArrayList<>();

    //region ICMBaseActivity
    @Override
    public void beforeSetContentView() {
        super.beforeSetContentView();
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(this.getResources(), this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_skip_happy_skip_new;
    }

    public String getLogTag() {
        return "SKIP";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        skipModeButton = findViewById(R.id.sbt_skip_mode);
        optionButton = findViewById(R.id.sbt_skip_option);
        backImage = findViewById(R.id.iv_back);
        questionImage = findViewById(R.id.iv_question);
        optionButton.setTextSize(20);
        optionButton.setTypeface(3);
        backgroundLayout = findViewById(R.id.cl_bg);
        backgroundImage = findViewById(R.id.iv_bg);
        dollContentLayout = findViewById(R.id.v_doll_content_layout);
        shadowBottomView = findViewById(R.id.v_shadow_bottom);
        fireworksLayout = findViewById(R.id.v_fireworks);
        skipModeButton.setBgImage(R.drawable.ic_button_60_bg);
        optionButton.setOnClickListener(v -> {
            switch (getSkipPhase()) {
                case 1: {
                    if (isDollReady()) {
                        goToReadyGo();
                        cancelDelayCallbacks();
                        //延迟补检
                        delayHandler.postDelayed(this::runSkipCheck, 1000);
                    }
                    break;
                }
                case 2: {
                    showFinishDialog();
                    break;
                }
                case 3: {
                    setSkipPhase(1);
                    saveSkipState();
                    reconnectAllDevices();
                    calledChangeDoll = false;
                    EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(723));
                    break;
                }
            }
        });

        skipModeButton.setOnClickListener(v -> {
            startActivityForResult(new Intent(getHostContext(), SkipModeSelectActivity.class), 333);
        });

        findViewById(R.id.iv_question).setOnClickListener(v-> {
            showSkipDialog();
        });

        backImage.setOnClickListener(v -> onBackPressed());

        //关闭启动页
        ActivityStack.getInstance().finishActivity(SkipHappySplashActivity.class.getName());
    }

    public ICAFVoiceBCSettingParams getVoiceSettings() {
        return VoiceSettings.getDefaultParams();
    }

    //endregion

    //region 传感器UI联动
    @Override
    public void onSkipFinishedExtra() {
        super.onSkipFinishedExtra();
        mainHandler.post(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public synchronized void runSkipCheck() {
        // 获取当前阶段
        final int currentPhase = getSkipPhase();

        final int tmpDollId = skipModeId;

        // 只有当【模式】或【设备ID】改变时，才去刷背景
        if (currentPhase != lastMode || tmpDollId != lastDollId) {
            lastMode = currentPhase; // 更新模式记忆
            lastDollId = tmpDollId;  // 更新设备记忆

            if (currentPhase != 2) {
                // 加载背景
                ImageLoader.load(this, DollNumberResolver.getInstance().getBackgroundImage(skipModeId), backgroundImage);
            } else {
                // 加载本地图
                backgroundImage.setImageResource(DollNumberResolver.getInstance().getLocalBackgroundRes(skipModeId));
            }
        }

        switch (currentPhase) {
            case 1:
                setBackButtonsVisible(true, true);
                int stateOptions = isDollReady() ? 1001 : 1002;
                updateOptionButton(stateOptions);
                optionButton.setEnabled(isDollReady());
                updateSkipButton(true);
                break;

            case 2:
                setBackButtonsVisible(false, false);
                updateSkipButton(false);
                updateOptionButton(1003);
                break;

            case 3:
                if (finishDialog != null && finishDialog.isShowing()) {
                    finishDialog.dismiss();
                }
                setBackButtonsVisible(true, false);
                updateSkipButton(false);
                updateOptionButton(1004);
                break;
        }

        // 批量更新 UI
        dollContentLayout.updatePlayers(
                getSkipPhase(),
                getSkipMode(),
                getSkipSetting(),
                getElapsedSeconds(),
                getActivePlayers()
        );
        shadowBottomView.setVisibility(getSkipPhase() == 2 ? View.VISIBLE : View.GONE);

        fireworksLayout.applyStage(getSkipPhase());


        // 人数变化时弹出/收起引导弹窗
        if (currentPhase == 1) {
            final int tmpPlayerCount = getPlayerInfos().size();
            if (lastPlayerCount != tmpPlayerCount) {
                lastPlayerCount = tmpPlayerCount;
                if (getActivePlayers().size() > 0) {
                    dismissSkipDialog();
                } else {
                    showSkipDialog();
                }
            }
        }

        super.runSkipCheck();
    }
    //endregion

    //region 加载中 Dialog
    @Override
    public void onSkipStarting() {
        super.onSkipStarting();
        mainHandler.post(() -> {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.hideMessage();
            }
            if (!isFinishing()) {
                loadingDialog.show();
                loadingDialog.startLoading();
            }
        });
    }
    //endregion

    //region UI 更新
/**
 * 更新底部“开始/结束”按钮的文字
 */
    public final void updateOptionButton(int text) {
        optionButton.setText(ResourceUtils.getString3(DollNumberResolver.getInstance().getOptionTextRes(text)));
        optionButton.setTextSize(text == 1002 ? 18 : 20);
        optionButton.setIconImage(DollNumberResolver.getInstance().getOptionIcon(text));
        optionButton.setBgDrawable(DollNumberResolver.getInstance().getOptionBackground(text));
    }

    public final void updateSkipButton(boolean enable) {
        skipModeButton.setTextVisibility(false);
        skipModeButton.setBgImage(DollNumberResolver.getInstance().getModeButtonImage(enable, skipModeId));
        skipModeButton.setEnabled(enable);
    }

    public final void setBackButtonsVisible(boolean showLeft, boolean showRight) {
        backImage.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        questionImage.setVisibility(showRight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // 注册事件监听
        EventBus.getInstance().register(ICAFPagePlayVoiceResponse.class.getName(), this);
        EventBus.getInstance().register(ICAFSoundUnzipResponse.class.getName(), this);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        EventBus.getInstance().unregister(ICAFPagePlayVoiceResponse.class.getName(), this);
        EventBus.getInstance().unregister(ICAFSoundUnzipResponse.class.getName(), this);

    }

    public final void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new JudgementDialog(this).setTexts(LocalizedStrings.getString(R.string.judge_is_close_happy_skip),
                            LocalizedStrings.getString(R.string.judge_yes),
                            LocalizedStrings.getString(R.string.judge_no))
                    .setYesListener(v -> finish());
        }
        exitDialog.show();
    }

    public final void showSkipDialog() {
        if (skipDialog == null) {
            skipDialog = new DeviceGuideDialog(this);
        }
        if (!skipDialog.isShowing() && !isFinishing()) {
            skipDialog.show();
        }
    }

    public final void showFinishDialog() {
        if (finishDialog == null) {
            finishDialog = new JudgementDialog(this).setTexts(LocalizedStrings.getString(R.string.judge_is_finish_skipping),
                            LocalizedStrings.getString(R.string.judge_yes),
                            LocalizedStrings.getString(R.string.judge_no))
                    .setYesListener(v -> {
                        stopAllSkipping();
                    });
        }
        finishDialog.show();
    }


    public final void dismissSkipDialog() {
        if (skipDialog != null && skipDialog.isShowing() && !isFinishing()) {
            skipDialog.dismiss();
        }
    }



    //endregion

    @Override
    public void onBackPressed() {
        if (getSkipPhase() == 1 || getSkipPhase() == 3) {
            showExitDialog();
        }else if(getSkipPhase() == 2){
            showFinishDialog();
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return SdkManager.getInstance().getDesignWidth();
    }

    //region 生命周期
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
    public void onReceiveNotification2(String eName, NotificationEvent ntf) {
        super.onReceiveNotification2(eName, ntf);
        // 1. 语音处理Response
        if (ICAFPagePlayVoiceResponse.class.getName().equals(eName)) {
            final ICAFPagePlayVoiceResponse response = (ICAFPagePlayVoiceResponse) ntf.data;
            BackgroundTaskRunner.getInstance().postToMain(() -> handleVoiceResponse(response));
        }else if(ICAFSoundUnzipResponse.class.getName().equals(eName)){
            // 声音解压回调
            final ICAFSoundUnzipResponse soundUnzipResponse = (ICAFSoundUnzipResponse) ntf.data;
            ICAFSoundFileResp soundFileResp = soundUnzipResponse.getSoundFileResp();
            if (soundFileResp.getCode() == 0) {//解压成功
                if (SoundSDKManager.getSoundDefaultFolderPath().equals(soundFileResp.getOutputFilePath())) {
                    PrefsCache.getInstance().putInt(CacheKeys.soundLocalVersionKey, 7);
                }
                initSoundManager();
            }
        }

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initSoundAssets();
        requestPermission(tag, () -> {
            LogUtil.e(getLogTag(), tag2, "onReceiveNotification() ICAFPageRequestPermissionsResponse onGranter()");
            onPermissionsGranted(getRequiredPermissions());
        });
    }

    public final void initSoundAssets() {
        LogUtil.e(getLogTag(), tag2, "sound initSoundAssetsFile");
        Integer version = PrefsCache.getInstance().getIntValue(CacheKeys.soundLocalVersionKey);
        if (version != 7) {
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFSoundInitAssetsRequest.class.getName(), new ICAFSoundInitAssetsRequest());
            return;
        }

        initSoundManager();
    }

    public final void initSoundManager() {
        soundManager = SoundSDKManager.getInstance(this, getVoiceSettings().getVoiceType(), "zh_hans");
        soundHandler.postDelayed(this::playStartSoundIfReady, 300);
    }

    public final void playStartSoundIfReady() {
        if(soundManager != null && SoundSDKManager.isIsInitSdkSuccess()){
            for (ICAFPagePlayVoiceResponse welcome : pendingWelcomes) {
                handleVoiceResponse(welcome);
            }
            pendingWelcomes.clear();
            EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(723));
        }
    }

    public final void handleVoiceResponse(ICAFPagePlayVoiceResponse vr) {
        if (vr == null)
            return;
        if ((vr.getnAction() == 721 || vr.getnAction() == 722) && (soundManager == null || !SoundSDKManager.isIsInitSdkSuccess())) {
            pendingWelcomes.add(vr);
            return;
        }
        if (vr.getObject() != null && vr.getObject() instanceof SoundPlayParams) {
            SoundPlayParams params = (SoundPlayParams) vr.getObject();
        }
        switch (vr.getnAction()) {
            case 702: {
                LogUtil.e(getLogTag(), tag2, "handleVoiceResponse EventVoiceBCStart");
                if(soundManager != null) {
                    soundManager.playSoundStart();
                }
                break;
            }
            case 710: {// 语音播报 停止播放
                LogUtil.e(getLogTag(), tag2, "handleVoiceResponse EventVoiceBCStopPlay");
                if(soundManager != null) {
                    soundManager.stopPlay();
                }
                break;

            }
            case 715: {// 语音播报 播放计数 number
                if (vr.getObject() != null && vr.getObject() instanceof Integer) {
                    Integer number = (Integer) vr.getObject();
                    LogUtil.e(getLogTag(), tag2, "handleVoiceResponse EventVoiceBCPlayCountNumber number:" + number);
                    if(soundManager != null) {
                        soundManager.playCountNumber(getVoiceSettings().getSkipStartCountdown(), number);
                    }
                }
                break;
            }
            case 711: {// 第五秒到第一秒
                if(soundManager != null) {
                    soundManager.playSoundFiveToOne();
                }
                break;
            }
            case 724:{
                if(soundManager != null) {
                    soundManager.playSoundOnFireOnePlayer();
                }
                break;
            }
            case 725:{
                if(soundManager != null) {
                    soundManager.playSoundOnFireAllPlayer();
                }
                break;
            }
            case 726:{
                if(soundManager != null) {
                    soundManager.playSoundBeyondPlayer();
                }
                break;
            }
            case 727:{
                if(soundManager != null) {
                    soundManager.playSoundLastTenSecond();
                }
                break;
            }
            case 728:{
                if(soundManager != null) {
                    soundManager.playSoundEndNoSameScore();
                }
                break;
            }
            case 729:{
                if(soundManager != null) {
                    soundManager.playSoundEndSameScore();
                }
                break;
            }
            case 722:{
                if(soundManager != null) {
                    soundManager.playSoundWelcomeActiveDevice();
                }
                break;
            }
            case 721:{
                if(soundManager != null) {
                    soundManager.playSoundWelcomeBindDevice();
                }
                break;
            }
            //更换玩偶
            case 723: {
                if(calledChangeDoll){
                    return;
                }
                calledChangeDoll = true;
                if(soundManager != null) {
                    soundManager.playSoundChangeDoll();
                }
                break;
            }

            case 777: {// 播放音乐文件
                LogUtil.e(getLogTag(), tag2, "handleVoiceResponse EventVoiceMusicPlay");
                String mp3Path = DollNumberResolver.getInstance().getMusicPath(skipModeId);
                if (!TextUtils.isEmpty(mp3Path) && mp3Path.contains(".mp3")) {
                    VoiceMusicManager.getInstance().playFile(mp3Path);
                }
                break;
            }
            case 766: {// 停止播放音乐文件
               LogUtil.e(getLogTag(), tag2, "handleVoiceResponse EventVoiceMusicStop");
                VoiceMusicManager.getInstance().stopPlayer();
                break;
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (soundHandler != null) {
            soundHandler.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        cancelDelayCallbacks();
        VoiceMusicManager.getInstance().release();
        if (soundManager != null) {
            soundManager.destroy();
        }
    }

    public final void cancelDelayCallbacks() {
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }
    //endregion
}
