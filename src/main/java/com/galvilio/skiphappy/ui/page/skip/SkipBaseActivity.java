package com.galvilio.skiphappy.ui.page.skip;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvilio.skiphappy.base.ICMInitBaseActivity;
import com.galvilio.skiphappy.center.base.ICAFPagePlayVoiceResponse;
import com.galvilio.skiphappy.model.PlayerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.CacheKeys;
import app.common.PrefsCache;
import app.device.listener.SkipDeviceManager;
import app.skip.DollManager;
import app.skip.SkipPlayerHelper;
import bluetooth.BluetoothCenter;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import devicedata.SkipRecord;
import event.EventBus;
import event.NotificationEvent;

/**
 * The skip race of the game: the ropes named by the extras MAC_ACTIVE (the user's own) and
 * MAC_ARRAY, one player each (up to four). Phase 1 gets ready: the connected ropes skip freely and
 * every skip of a rope moves its player on to the next doll; the own rope always has one. The
 * start goes through the ready-go countdown, whose "start" voice (702) starts the chosen mode on
 * every rope with a doll: phase 2, the race, ranks the players on every reading; once each rope
 * has sent its final reading (its target reached, or stopped), or was lost, phase 3 shows the result.
 * skipModeId is the play mode: 60 and 180 are seconds of timing, 500 to 3000 skips to count.
 */
public abstract class SkipBaseActivity extends ICMInitBaseActivity implements EventBus.Observer, BluetoothCenter.Listener {
    public final String tag = getClass().getSimpleName();
    public List<String> listDeviceMac = new ArrayList<>();
    public String activeMac;
    public int skipModeId = 60;
    public int skipPhase = 1;
    public List<PlayerInfo> playerInfos = new ArrayList<>();
    public HashMap<String, PlayerInfo> playerMap = new HashMap<>();
    public HashMap<String, Long> durationTimes = new HashMap<>();
    public HashMap<String, Long> onFireTimes = new HashMap<>();
    public HashMap<String, Long> dollAnimStartTimes = new HashMap<>();
    /** The sole leader when every rope still racing had last sent the same second. */
    public String leaderMac;
    public Handler checkHandler = new Handler();
    public Runnable permissionGranted;
    private final Runnable checkRunnable = this::runSkipCheck;

    @Override
    public void initData(Bundle savedInstanceState) {
        activeMac = getIntent().getStringExtra("MAC_ACTIVE");
        ArrayList<String> macs = getIntent().getStringArrayListExtra("MAC_ARRAY");
        if (macs != null) {
            listDeviceMac.addAll(macs);
        }
        SkipPlayerHelper.setSelfMac(activeMac);
        skipModeId = PrefsCache.getInstance().getIntOrDefault(CacheKeys.cacheLastPlayModeKey, 60);
        if (activeMac != null) {
            playerInfos.add(SkipPlayerHelper.createPlayerInfo(activeMac));
            playerInfos.get(0).setPlayerNumber(1);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        onPrepare();
        syncPlayers();
        runSkipCheck();
    }

    public Context getHostContext() {
        return this;
    }

    //region state
    public int getSkipPhase() {
        return skipPhase;
    }

    /** The phase is also each player's skipMode, which its doll view is drawn from. */
    public void setSkipPhase(int phase) {
        skipPhase = phase;
        for (PlayerInfo playerInfo : playerInfos) {
            playerInfo.setSkipMode(phase);
        }
    }

    /** 1: timing (60, 180), 2: count (500 to 3000), as the rope takes them. */
    public int getSkipMode() {
        return skipModeId == 60 || skipModeId == 180 ? 1 : 2;
    }

    public int getSkipSetting() {
        return skipModeId == 60 || skipModeId == 180 || skipModeId == 500 || skipModeId == 1000
                || skipModeId == 2000 || skipModeId == 3000 ? skipModeId : 60;
    }

    /** The race's clock: the longest time a rope in it has counted. */
    public int getElapsedSeconds() {
        int elapsedSeconds = 0;
        for (PlayerInfo playerInfo : getActivePlayers()) {
            elapsedSeconds = Math.max(elapsedSeconds, playerInfo.getSkipTime());
        }
        return skipPhase == 1 ? 0 : elapsedSeconds;
    }

    public List<PlayerInfo> getPlayerInfos() {
        return playerInfos;
    }

    /** The players in the race: a rope and a doll each. */
    public List<PlayerInfo> getActivePlayers() {
        List<PlayerInfo> result = new ArrayList<>();
        for (PlayerInfo playerInfo : playerInfos) {
            if (playerInfo.getStrMac() != null && playerInfo.getDollParams() != null
                    && (playerInfo.isConnect() || skipPhase != 1)) {
                result.add(playerInfo);
            }
        }
        return result;
    }

    public boolean isDollReady() {
        return skipPhase == 1 && getActivePlayers().contains(playerMap.get(activeMac));
    }

    public List<String> getAllMacs() {
        List<String> result = new ArrayList<>();
        if (activeMac != null) {
            result.add(activeMac);
        }
        for (String mac : listDeviceMac) {
            if (!result.contains(mac)) {
                result.add(mac);
            }
        }
        return result;
    }

    /** Keeps the chosen mode for the next game and resets the players for a new round. */
    public void saveSkipState() {
        PrefsCache.getInstance().putInt(CacheKeys.cacheLastPlayModeKey, skipModeId);
        for (PlayerInfo playerInfo : playerInfos) {
            playerInfo.setSkipCount(0);
            playerInfo.setSkipTime(0);
            playerInfo.setStabilized(false);
            playerInfo.setOnFire(false);
            playerInfo.setDollAnimStart(false);
            playerInfo.setFirstReceiveData(true);
            playerInfo.setSkippingMode(getSkipMode());
            playerInfo.setSkippingSetting(getSkipSetting());
            playerInfo.getListSkipCache().clear();
        }
        setSkipPhase(skipPhase);
    }
    //endregion

    //region devices
    public String[] getRequiredPermissions() {
        return Build.VERSION.SDK_INT >= 31
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    /** Runs onGranted once the game's Bluetooth permissions are granted, asking for them if need be. */
    public void requestPermission(String requestTag, Runnable onGranted) {
        for (String permission : getRequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = onGranted;
                ActivityCompat.requestPermissions(this, getRequiredPermissions(), 334);
                return;
            }
        }
        onGranted.run();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (requestCode == 334 && permissionGranted != null) {
            permissionGranted.run();
        }
    }

    public void onPermissionsGranted(String[] permissions) {
        reconnectAllDevices();
    }

    /** Adds the game's ropes and lets the connected ones skip freely, for the dolls to be chosen. */
    public void reconnectAllDevices() {
        SkipDeviceManager.Companion.getManager().addDevices(getAllMacs());
        syncPlayers();
        for (String mac : getAllMacs()) {
            if (SkipDeviceManager.Companion.getManager().isDeviceConnected(mac)) {
                SkipDeviceManager.Companion.getManager().startSkip(mac, 0, 0);
            }
        }
    }

    /**
     * The players follow the connected ropes; a newly connected rope takes a player that holds no rope
     * (one of another rope has no doll until it skips) and is welcomed (721), the user's own rope as it connects (722).
     */
    public void syncPlayers() {
        List<String> connected = new ArrayList<>();
        for (String mac : getAllMacs()) {
            if (SkipDeviceManager.Companion.getManager().isDeviceConnected(mac)) {
                connected.add(mac);
            }
        }
        if (skipPhase == 1) {
            boolean ownJoins = connected.contains(activeMac);
            for (PlayerInfo playerInfo : playerInfos) {
                if (SkipPlayerHelper.isSelf(playerInfo.getStrMac()) && playerInfo.isConnect()) {
                    ownJoins = false;
                }
            }
            SkipPlayerHelper.syncPlayers(connected, playerInfos, playerMap);
            if (ownJoins) {
                playVoice(722);
            }
            List<PlayerInfo> free = new ArrayList<>();
            for (PlayerInfo playerInfo : playerInfos) {
                if (TextUtils.isEmpty(playerInfo.getStrMac())) {
                    free.add(playerInfo);
                }
            }
            for (String mac : connected) {
                PlayerInfo bound = playerMap.containsKey(mac) ? null : SkipPlayerHelper.bindPlayer(free, new HashMap<>(), mac);
                if (bound != null) {
                    free.remove(bound);
                    playVoice(721);
                }
            }
            SkipPlayerHelper.rebuildMacMap(playerInfos, playerMap);
        } else {
            SkipPlayerHelper.updateConnectState(connected, playerInfos, playerMap);
            if (skipPhase == 2) {
                // a player whose rope is lost stops where it stood: its last reading is its final one
                for (PlayerInfo playerInfo : playerInfos) {
                    playerInfo.setStabilized(playerInfo.isStabilized() || !playerInfo.isConnect());
                }
                finishIfAllStopped();
            }
        }
        setSkipPhase(skipPhase);
    }

    @Override
    public void onConnectStateChanged(ICDevice device, ICConstant.ICDeviceConnectState connectState) {
        if (!getAllMacs().contains(device.a())) {
            return;
        }
        syncPlayers();
        if (skipPhase == 1 && connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            SkipDeviceManager.Companion.getManager().startSkip(device.a(), 0, 0);
        }
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState bleState) {
        syncPlayers();
    }

    @Override
    public void onMeasureData(ICDevice device, SkipRecord skipRecord) {
        PlayerInfo playerInfo = playerMap.get(device.a());
        if (playerInfo == null || skipRecord == null) {
            return;
        }
        if (skipPhase == 1) {
            // every skip in the ready phase changes the player's doll
            if (!playerInfo.isFirstReceiveData() && skipRecord.skipCount != playerInfo.getSkipCount()) {
                DollManager.getInstance().assignDollParams(playerInfo);
            }
            playerInfo.setFirstReceiveData(false);
            playerInfo.setSkipCount(skipRecord.skipCount);
            return;
        }
        if (skipPhase != 2 || playerInfo.isStabilized()) {
            return;
        }
        onSkipFinishedExtra();
        long now = System.currentTimeMillis();
        boolean onFire = playerInfo.isOnFire();
        int timeLeft = getSkipSetting() - getElapsedSeconds();
        boolean[] states = SkipPlayerHelper.updateSpeedState(playerInfo, skipRecord.skipCount);
        if (states[0]) {
            durationTimes.put(playerInfo.getStrMac(), now);
        }
        if (states[1]) {
            onFireTimes.put(playerInfo.getStrMac(), now);
            if (!onFire) {
                playVoice(SkipPlayerHelper.countOnFire(getActivePlayers()) == getActivePlayers().size() ? 725 : 724);
            }
        }
        if (states[2]) {
            dollAnimStartTimes.put(playerInfo.getStrMac(), now);
        }
        playerInfo.setIcSkipData(skipRecord);
        playerInfo.setSkipCount(skipRecord.skipCount);
        playerInfo.setSkipTime(skipRecord.elapsedTime);
        playerInfo.setStabilized(skipRecord.isStabilized);
        if (SkipPlayerHelper.isSelf(playerInfo.getStrMac())) {
            onSkipDataUpdate(skipRecord);
        }
        SkipPlayerHelper.markRankings(getSkipMode(), getActivePlayers());
        judgeLead(playerInfo.getSkipTime());
        if (getSkipMode() == 1 && timeLeft > 10 && getSkipSetting() - getElapsedSeconds() <= 10) {
            playVoice(727);
        }
        finishIfAllStopped();
    }

    /** The race ends once every rope in it has sent its final reading or was lost. */
    public void finishIfAllStopped() {
        for (PlayerInfo item : getActivePlayers()) {
            if (!item.isStabilized()) {
                return;
            }
        }
        finishSkipping();
    }

    /**
     * Once every rope still racing has sent the same second, its sole leader is judged: another than the
     * last one judged has overtaken (726).
     */
    public void judgeLead(int second) {
        for (PlayerInfo item : getActivePlayers()) {
            if (!item.isStabilized() && item.getSkipTime() != second) {
                return;
            }
        }
        PlayerInfo leader = SkipPlayerHelper.findFirstRanked(getActivePlayers());
        if (leader == null || SkipPlayerHelper.hasMultipleFirst(getActivePlayers())) {
            return;
        }
        if (leaderMac != null && !leaderMac.equals(leader.getStrMac())) {
            playVoice(726);
        }
        leaderMac = leader.getStrMac();
    }
    //endregion

    //region game
    public void goToReadyGo() {
        saveSkipState();
        startActivity(new Intent(getHostContext(), SkipHappyReadyGoActivity.class));
    }

    /** At the end of the ready-go countdown, the user's own rope still ready: the chosen mode starts on every rope with a doll. */
    public void startAllSkipping() {
        if (!isDollReady()) {
            return;
        }
        onSkipStarting();
        saveSkipState();
        List<PlayerInfo> activePlayers = getActivePlayers();
        // players without a doll (no rope, or one that never skipped) sit the race out
        playerInfos.retainAll(activePlayers);
        SkipPlayerHelper.rebuildMacMap(playerInfos, playerMap);
        for (PlayerInfo playerInfo : playerInfos) {
            SkipDeviceManager.Companion.getManager().startSkip(playerInfo.getStrMac(), getSkipMode(), getSkipSetting());
        }
        leaderMac = null;
        setSkipPhase(2);
        playVoice(777);
        runSkipCheck();
    }

    /** Stops every rope still connected; each one's final reading ends the race. */
    public void stopAllSkipping() {
        for (PlayerInfo playerInfo : getActivePlayers()) {
            if (playerInfo.isConnect()) {
                SkipDeviceManager.Companion.getManager().stopSkip(playerInfo.getStrMac());
            }
        }
    }

    public void finishSkipping() {
        SkipPlayerHelper.markRankings(getSkipMode(), getActivePlayers());
        setSkipPhase(3);
        playVoice(766);
        playVoice(SkipPlayerHelper.hasMultipleFirst(getActivePlayers()) ? 729 : 728);
        onFinishResults(getActivePlayers());
        onSkipFinishedExtra();
        runSkipCheck();
    }

    /** Refreshes the speed states (and the subclass its views), twice a second while the screen lives. */
    public synchronized void runSkipCheck() {
        SkipPlayerHelper.checkTimeouts(playerInfos, durationTimes, onFireTimes, dollAnimStartTimes);
        checkHandler.removeCallbacks(checkRunnable);
        if (!isFinishing()) {
            checkHandler.postDelayed(checkRunnable, 500);
        }
    }

    public void onSkipStarting() {
    }

    public void onSkipFinishedExtra() {
    }

    public void onSkipDataUpdate(SkipRecord icSkipData) {
    }

    public void onFinishResults(List<PlayerInfo> listPlayer) {
    }
    //endregion

    //region notifications
    /** The race's voices (721 to 729) and music (777, 766 stops it), played by the game screen as the ready-go countdown's are. */
    public void playVoice(int action) {
        EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(action));
    }

    public void onPrepare() {
        BluetoothCenter.getInstance().addListener(this);
        EventBus.getInstance().register(ICAFPagePlayVoiceResponse.class.getName(), this);
    }

    public void releaseResources() {
        BluetoothCenter.getInstance().removeListener(this);
        EventBus.getInstance().unregister(ICAFPagePlayVoiceResponse.class.getName(), this);
    }

    @Override
    public void onReceiveNotification2(String eName, NotificationEvent ntf) {
        if (ntf.data instanceof ICAFPagePlayVoiceResponse && ((ICAFPagePlayVoiceResponse) ntf.data).getnAction() == 702) {
            startAllSkipping();
        }
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 333 && resultCode == RESULT_OK && data != null) {
            skipModeId = data.getIntExtra("skipModeId", skipModeId);
            saveSkipState();
            runSkipCheck();
        }
    }

    public void release() {
        checkHandler.removeCallbacksAndMessages(null);
        playerInfos.clear();
        playerMap.clear();
    }

    @Override
    public void onDestroy() {
        playVoice(766);
        releaseResources();
        super.onDestroy();
    }
}
