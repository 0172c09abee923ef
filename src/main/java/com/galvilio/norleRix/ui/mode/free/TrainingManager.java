/*
 * Holds the state of one skip training session in a single static instance. That state covers the
 * main and per-round targets, the recorded segments and pauses, heart-rate and speed helpers, and
 * an optional fixed plan. getInstance creates the instance and loads the last saved free-mode
 * targets, and applyFixedTrain can then replace those targets with a plan's rounds. During
 * training, callers add segments with addSkip and pauses with addInterrupt, call
 * recalculateProgress to refresh the totals and next-round targets, and test shouldEndSubRound and
 * shouldFinish against those totals. buildTotalSkipData folds all recorded entries into one
 * summary RoomSkip. buildSelectData with saveSelectData, and saveEmomSettings, persist chosen
 * settings through SpHelper.
 */
package com.galvilio.norleRix.ui.mode.free;

import app.codec.DataCodec;
import app.codec.HrManager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.fixedtrain.FixedTrain;
import com.galvilio.norleRix.entity.fixedtrain.FixedTrainRound;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.entity.room.Training;
import com.galvilio.norleRix.utils.GsonHolder;
import com.galvilio.norleRix.utils.GsonUtil;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.SkipUtils;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TrainingManager {

    //951 为按时间，753 为按次数
    public int mainMode = 951;
    public int mainCountTarget = 1000;
    /**
     * 15 * 60 gives 900, in the same unit as the elapsed times it is compared with in hasTimeLeft
     * and shouldFinish.
     */
    public int mainTimeTarget = 15 * 60;

    /**
     * The sub fields describe one segment, or round, and are what shouldEndSubRound checks. In
     * fixed plans, recalculateProgress and applyFixedTrain overwrite them.
     */
    public int subMode = 951;
    public int subCountTarget = 100;
    public int subTimeTarget = 60;

    /**
     * In fixed plans, recalculateProgress rewrites restSeconds and tailSeconds. tailSeconds is the
     * pause length after the last round at which shouldFinish ends the session.
     */
    public int restSeconds = 30;
    public int tailSeconds = 30;

    /**
     * These totals are only rebuilt by recalculateProgress. addSkip and addInterrupt do not touch
     * them, so they lag until that call.
     */
    public int totalSkipCount = 0;
    public int totalElapsed = 0;
    public double totalCalories = 0;
    public List<RoomSkip> roomSkips;
    public List<RoomSkip> allSkips;//与 roomSkips 不同，还包含中断记录
    /**
     * Each value here matches one mode -1 entry that addInterrupt also puts in allSkips.
     */
    public List<Integer> interruptTimes;

    public boolean isFixedPlan = false;
    public boolean isPaused = false;
    /** When true, the session screen opens its round list as it sets it up (ViewHelper.setupFixedTrainingDrawer). */
    public boolean isDrawerOpenEnabled = false;
    public int planMode = 0;//4 为按轮次训练，3 为按时间
    /**
     * Read through getRoundIndex, which clamps it to the rounds list, because recalculateProgress
     * can set it to one past the last round.
     */
    public int roundIndex = 0;
    public FixedTrain fixedTrain;
    public List<FixedTrainRound> rounds;
    /**
     * The initializer runs on every construction. That includes the temporary objects in
     * saveEmomSettings and buildSelectData, and Gson deserialization, since Gson uses the implicit
     * no-argument constructor, so each of these calls reset on the HrManager obtained here.
     */
    public HrManager hrManager = HrManager.getInstance().loadUserProfile().reset();
    public boolean saveHrData = false;
    public boolean isBroadcastMode = false;
    /**
     * Like hrManager, this calls SkipSpeedManager.getInstance(true) for every TrainingManager
     * built, temporary ones included.
     */
    public SkipSpeedManager speedManager = SkipSpeedManager.getInstance(true);

    /**
     * Round settings are used only when planMode is 4. They are persisted separately by
     * saveEmomSettings and restored by loadSelectSettings.
     */
    public int roundCount = 10;
    public int roundSkipCount = 100;
    public int roundSkipTime = 60;

    public int getRestSeconds() {
        return restSeconds;
    }

    public int getSubCountTarget() {
        return subCountTarget;
    }

    public int getSubMode() {
        return subMode;
    }

    public int getSubTimeTarget() {
        return subTimeTarget;
    }

    public int getMainCountTarget() {
        return mainCountTarget;
    }

    public int getMainMode() {
        return mainMode;
    }

    public int getMainTimeTarget() {
        return mainTimeTarget;
    }

    public int extraValue = 0;

    /**
     * Replaced by getInstance(true). Otherwise it lives until something assigns it.
     */
    public static TrainingManager instance;

    public static TrainingManager getInstance() {
        return getInstance(false);
    }

    /**
     * Passing true discards the current instance, recorded segments included, and the fresh one
     * starts from the saved free-mode targets via loadSavedPlan, or the field defaults if nothing
     * is saved.
     */
    public static TrainingManager getInstance(boolean isCreateNew) {
        if (isCreateNew)
            instance = null;
        if (instance == null) {
            instance = new TrainingManager();
            instance.loadSavedPlan();
        }
        return instance;
    }

    /**
     * Rebuilds the totals from scratch on each call, so calling it twice gives the same result.
     * Passing finish true advances fixed plans to the next round; passing false only recomputes
     * the rest after the last segment.
     */
    public void recalculateProgress(boolean finish) {
        totalSkipCount = 0;
        totalElapsed = 0;
        totalCalories = 0;

        if (roomSkips != null) {
            for (RoomSkip itemSkip : roomSkips) {
                totalSkipCount += itemSkip.getSkip_count();
                totalElapsed += itemSkip.getElapsed_time();

                // Each segment contributes at least 1 calorie. For example, segments of 0.4 and
                // 5.2 add up to 6.2, not 5.6.
                double calories = itemSkip.getCalories_burned();
                if (calories < 1) {
                    calories = 1;
                }
                totalCalories += calories;
            }
        }

        // Pauses lengthen the elapsed total but add nothing to the skip count or calories.
        if (interruptTimes != null) {
            for (int itemTime : interruptTimes) {
                totalElapsed += itemTime;
            }
        }

        if (isFixedPlan) {
            if (planMode == 4) {

                // The round index becomes the number of finished segments. Every round shares the
                // same targets, and the rest is set to 0, which lets the count branch of
                // shouldFinish pass on the last round.
                if (finish) {
                    roundIndex = getRoomSkips().size();
                    subTimeTarget = roundSkipTime;
                    subCountTarget = roundSkipCount;
                    restSeconds = 0;
                } else {
                    // The rest is whatever remains of the round's time slot after the last
                    // segment, with a floor of 3. With roundSkipTime 60, a 45 second segment
                    // leaves 15, and a 59 or 70 second one leaves 3.
                    if (getRoomSkips().size() > 0) {
                        restSeconds = roundSkipTime - getRoomSkips().get(getRoomSkips().size() - 1).getElapsed_time();
                        if (restSeconds < 3) {
                            restSeconds = 3;
                        }
                        tailSeconds = restSeconds;
                    }
                }
            } else {
                // For other plans, finishing loads the next round's own targets and rest. With 2
                // segments recorded and 5 rounds, index 2 picks the third round. This relies on
                // rounds having been set by applyFixedTrain.
                if (finish) {
                    roundIndex = getRoomSkips().size();

                    // Once every round is recorded, the index equals rounds.size(), so the
                    // previous targets are kept and getRoundIndex clamps the index.
                    if (roundIndex >= 0 && roundIndex <= rounds.size() - 1) {
                        FixedTrainRound currentRound = rounds.get(roundIndex);
                        subTimeTarget = currentRound.getSkip_time();
                        subCountTarget = currentRound.getSkip_count();
                        tailSeconds = restSeconds = currentRound.getRest_time();
                    }
                }
            }
        }
    }

    public boolean isPaused() {
        return isPaused;
    }


    /**
     * Needs rounds to be non-null, because getRoundIndex returns 0 for a null list and
     * rounds.size() is then called on it. An empty list counts as the last round.
     */
    public final boolean isLastRound() {
        return getRoundIndex() >= rounds.size() - 1;
    }

    public boolean isFixedPlan() {
        return isFixedPlan;
    }

    /**
     * Only a time-based main mode can run out. For example, with target 900 and elapsed 880, an
     * extra of 20 gives 900 < 900, which is false.
     */
    public boolean hasTimeLeft(int extra) {
        if (mainMode != 951)
            return true;
        return totalElapsed + extra < mainTimeTarget;
    }

    /**
     * For a mode 4 plan the round time is an extra cap, because applyFixedTrain sets the sub mode
     * to count. With targets 100 and 60, a segment ends at 100 skips or at 60 seconds, whichever
     * comes first.
     */
    public boolean shouldEndSubRound(RoomSkip skip) {

        if (fixedTrain != null && fixedTrain.getMode() == 4) {
            //按照单轮训练时间
            if (skip.getElapsed_time() >= subTimeTarget) {
                return true;
            }
        }
        if (subMode == 951) {
            return skip.getElapsed_time() >= subTimeTarget;
        } else if (subMode == 753) {
            return skip.getSkip_count() >= subCountTarget;
        }
        // Any sub mode other than the two codes never ends a segment.
        return false;
    }

    /**
     * Adds skip's values on top of the totals from the last recalculateProgress, so a segment
     * already added and recalculated would be counted twice.
     */
    public boolean shouldFinish(RoomSkip skip) {
        // A mode -1 record is a pause. It can end a timed session that has run out, or end the
        // session once the pause after the last fixed round reaches tailSeconds.
        if (skip.getMode() == -1) {

            if (mainMode == 951 && totalElapsed + skip.getElapsed_time() >= mainTimeTarget) {
                return true;
            }

            if (isFixedPlan && isLastRound()) {
                return skip.getElapsed_time() >= tailSeconds;
            }
            return false;
        } else {

            if (mainMode == 951 && totalElapsed + skip.getElapsed_time() >= mainTimeTarget) {
                return true;
            }

            // In a fixed count plan, reaching the count is not enough. For a mode 4 plan,
            // restSeconds drops to 0 only after recalculateProgress(true), so that call must come
            // first.
            if (mainMode == 753 && totalSkipCount + skip.getSkip_count() >= mainCountTarget) {
                if (isFixedPlan) {
                    return isLastRound() && restSeconds <= 0;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Sends the running total plus the live segment count to the speed manager with flag false.
     * buildTotalSkipData sends the final sum with flag true.
     */
    public void updateSkipCount(int num) {
        speedManager.refreshSkipCount(false, getSkipCount() + num);

    }

    /**
     * Persists only what buildSelectData last produced. It does nothing before that, and it never
     * saves while a fixed plan is active, so plan targets do not overwrite the saved free-mode
     * choice.
     */
    public void saveSelectData() {
        if (TextUtils.isEmpty(selectDataJson))
            return;

        if (isFixedPlan) {
            return;
        }

        SpHelper.INSTANCE.setTrainingSelectData(selectDataJson);
    }

    //保存emom的数据
    public void saveEmomSettings() {
        // Only the three round fields are set on the temporary object; its other fields keep their
        // defaults, and loadSelectSettings reads back only those three.
        TrainingManager temp = new TrainingManager();
        temp.setRoundCount(roundCount);
        temp.setRoundSkipCount(roundSkipCount);
        temp.setRoundSkipTime(roundSkipTime);

        String json = GsonUtil.beanToJson(temp);
        if (TextUtils.isEmpty(json))
            return;

        SpHelper.INSTANCE.setTrainingSelectDataEmom(json);
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    /**
     * Switches the session to a fixed plan, resetting the pause flag and round index but not the
     * recorded segments. For a mode 4 plan it uses the current round settings, so setRoundCount
     * and the others, or loadSelectSettings, must run first.
     */
    public void applyFixedTrain(FixedTrain train) {
        if (train == null) {
            return;
        }
        // A mode 4 plan is accepted without a round list because the list is built from the round
        // settings below. Any other mode needs at least one round, or nothing changes.
        if (train.getMode() != 4 && (train.getList_round() == null || train.getList_round().size() <= 0)) {
            return;
        }

        isFixedPlan = true;
        fixedTrain = train;
        planMode = train.getMode();
        rounds = train.getList_round();
        isPaused = false;
        roundIndex = 0;
        // Both levels become count-based except for mode 3, which makes both time-based.
        subMode = 753;
        mainMode = 753;
        if (train.getMode() == 3) {
            subMode = 951;
            mainMode = 951;
        }

        if (planMode == 4) {
            // For example, 100 skips over 10 rounds gives a main target of 1000. mainTimeTarget is
            // left as it was for this mode.
            mainCountTarget = roundSkipCount * roundCount;

            // When the train has a round list, rounds is that same list object, so clearing and
            // refilling it also changes the FixedTrain.
            if (rounds == null) {
                rounds = new ArrayList<>();
            }
            rounds.clear();
            // Every round gets the same count, time and fixed speed settings.
            for (int a = 0; a < roundCount; a++) {
                FixedTrainRound round = new FixedTrainRound(roundSkipCount, roundSkipTime);
                round.setRpm_bc(150);
                round.setRpm_max(210);
                round.setRpm_min(150);
                round.setSpeed_mode(3);
                rounds.add(round);

            }
        } else {


            // Rest time counts toward the time target. For example, rounds of (60 s skip, 30 s
            // rest) and (60 s, 30 s) give 180, while counts of 100 each give 200.
            int timeTotal = 0;
            int countTotal = 0;
            for (FixedTrainRound routeRound : rounds) {
                countTotal += routeRound.getSkip_count();
                timeTotal += routeRound.getSkip_time() + routeRound.getRest_time();
            }

            mainTimeTarget = timeTotal;
            mainCountTarget = countTotal;
        }
    }

    /** Set by the broadcast-rope training screen (SkipBCTrainingSkipActivity). */
    public void setBroadcastMode(boolean broadcastMode) {
        isBroadcastMode = broadcastMode;
    }

    public void setSaveHr(boolean saveHr) {
        saveHrData = saveHr;
    }

    public void setExtra(int extra) {
        extraValue = extra;
    }


    public String selectDataJson;

    /**
     * Starts from the saved selection so the target for the mode not in use keeps its saved value.
     * Only the target matching each current mode is overwritten, then the rest and both modes.
     */
    public void buildSelectData() {
        String jsonSavedPlan = SpHelper.INSTANCE.getTrainingSelectData();

        TrainingManager selectData = GsonHolder.getGson().fromJson(jsonSavedPlan, TrainingManager.class);
        if (selectData == null) {
            selectData = new TrainingManager();
        }
        if (mainMode == 951) {
            selectData.setMainTimeTarget(mainTimeTarget);
        } else if (mainMode == 753) {
            selectData.setMainCountTarget(mainCountTarget);
        }


        if (subMode == 951) {
            selectData.setSubTimeTarget(subTimeTarget);
        } else if (subMode == 753) {
            selectData.setSubCountTarget(subCountTarget);
        }

        selectData.setRestSeconds(restSeconds);
        selectData.setMainMode(mainMode);
        selectData.setSubMode(subMode);

        // The JSON is only kept in memory here. saveSelectData writes it out.
        selectDataJson = GsonUtil.beanToJson(selectData);

    }

    public void setRoundCount(int roundCount) {
        this.roundCount = roundCount;
    }

    public void setRoundSkipCount(int roundSkipCount) {
        this.roundSkipCount = roundSkipCount;
    }

    public void setRoundSkipTime(int roundSkipTime) {
        this.roundSkipTime = roundSkipTime;
    }

    public void setTailSeconds(int tailSeconds) {
        this.tailSeconds = tailSeconds;
    }

    public void addHeartRate(int hr) {
        hrManager.addHr(hr);
    }

    public void setRestSeconds(int restSeconds) {
        this.restSeconds = restSeconds;
    }

    public void addEmptyHr() {
        hrManager.addInterruptEmpty2();
    }

    public void setSubCountTarget(int subCountTarget) {
        this.subCountTarget = subCountTarget;
    }

    /**
     * The pause goes into allSkips, so buildTotalSkipData sees it in its place between segments,
     * and into interruptTimes, so recalculateProgress adds it to the elapsed total. It stays out
     * of roomSkips, so it never counts as a segment or round.
     */
    public void addInterrupt(int elapsedTime) {
        if (interruptTimes == null) {
            interruptTimes = new ArrayList<>();
        }

        if (allSkips == null) {
            allSkips = new ArrayList<>();
        }

        RoomSkip itemInterruptSkip = new RoomSkip();
        itemInterruptSkip.setMode(-1);
        itemInterruptSkip.setElapsed_time(elapsedTime);
        allSkips.add(itemInterruptSkip);
        interruptTimes.add(elapsedTime);

    }

    public void setSubMode(int subMode) {
        this.subMode = subMode;
    }

    /**
     * The same object goes into both lists, so changes made through one list, such as the calorie
     * floor in buildTotalSkipData, show up in the other.
     */
    public void addSkip(RoomSkip skip) {
        if (roomSkips == null) {
            roomSkips = new ArrayList<>();
        }
        if (allSkips == null) {
            allSkips = new ArrayList<>();
        }
        allSkips.add(skip);
        roomSkips.add(skip);
    }

    public void setSubTimeTarget(int subTimeTarget) {
        this.subTimeTarget = subTimeTarget;
    }

    public void addInterruptEmpty() {
        speedManager.addInterruptEmpty();
    }

    public void setMainCountTarget(int mainCountTarget) {
        this.mainCountTarget = mainCountTarget;
    }

    /**
     * Only the speed manager is destroyed. The static instance and its recorded data remain until
     * getInstance(true).
     */
    public void release() {
        if (speedManager != null) {
            speedManager.destroy();
        }
    }

    public void setMainMode(int mainMode) {
        this.mainMode = mainMode;
    }

    /**
     * Needs a non-empty rounds list. A null list fails on get, and an empty one makes the clamped
     * index 0 out of range.
     */
    public FixedTrainRound getCurrentRound() {
        return rounds.get(getRoundIndex());
    }


    public void setMainTimeTarget(int mainTimeTarget) {
        this.mainTimeTarget = mainTimeTarget;
    }

    public FixedTrain getFixedTrain() {
        return fixedTrain;
    }

    /**
     * Returns -1 when there is no heart-rate data or the last reading is negative. Otherwise it
     * returns the most recent entry.
     */
    public int getLastHr() {
        int hr = -1;
        if (hrManager.hasHrData()) {
            hr = (Integer) hrManager.getHrList().get(hrManager.getHrList().size() - 1);
        }

        if (hr < 0)
            return -1;

        return hr;
    }

    public HrManager getHrManager() {
        return hrManager;
    }

    public List<FixedTrainRound> getRounds() {
        return rounds;
    }

    public List<RoomSkip> getRoomSkips() {
        if (roomSkips == null) {
            roomSkips = new ArrayList<>();
        }
        return roomSkips;
    }

    /**
     * Restores modes, targets and rest from the saved free-mode selection. With nothing saved,
     * Gson yields null and the field defaults stay.
     */
    public final void loadSavedPlan() {
        String jsonSavedPlan = SpHelper.INSTANCE.getTrainingSelectData();

        TrainingManager selectData = GsonHolder.getGson().fromJson(jsonSavedPlan, TrainingManager.class);

        if (selectData == null) {
            return;
        }

        mainMode = selectData.getMainMode();
        mainCountTarget = selectData.getMainCountTarget();
        mainTimeTarget = selectData.getMainTimeTarget();

        subMode = selectData.getSubMode();
        subCountTarget = selectData.getSubCountTarget();
        subTimeTarget = selectData.getSubTimeTarget();

        restSeconds = selectData.getRestSeconds();

    }

    //恢复emom的设置
    public void loadSelectSettings() {
        // Restores only the three round settings, leaving everything else on this instance
        // untouched.
        String jsonSavedSettings = SpHelper.INSTANCE.getTrainingSelectDataEmom();
        TrainingManager selectData = GsonHolder.getGson().fromJson(jsonSavedSettings, TrainingManager.class);
        if (selectData == null) {
            return;
        }
        this.roundCount = selectData.getRoundCount();
        this.roundSkipCount = selectData.getRoundSkipCount();
        this.roundSkipTime = selectData.getRoundSkipTime();
    }

    public int getExtra() {
        return extraValue;
    }

    /**
     * Returns a blank RoomSkip when nothing is recorded. Otherwise it walks allSkips in order,
     * summing segments and pauses, and attaches encoded training, speed and optional heart-rate
     * data.
     */
    public RoomSkip buildTotalSkipData() {
        RoomSkip totalSkipData = new RoomSkip();


        if (allSkips != null && allSkips.size() > 0) {

            // Identity fields come from the first entry. If that entry is a pause from
            // addInterrupt, they are whatever a new RoomSkip holds.
            RoomSkip firstSkip = allSkips.get(0);

            totalSkipData.setMode(3);
            totalSkipData.setMac(firstSkip.getMac());
            totalSkipData.setData_id(firstSkip.getData_id());

            // A missing time is stamped onto the first entry itself, in seconds since the epoch.
            if (firstSkip.getMeasured_time() <= 0) {
                firstSkip.setMeasured_time((int) (System.currentTimeMillis() / 1000));
            }
            totalSkipData.setMeasured_time(firstSkip.getMeasured_time());

            List<Training> itemTrainingList = new ArrayList<>();

            // This local sum shadows the field and, unlike the summary's own elapsed time, also
            // includes pauses.
            int totalElapsed = 0;
            int totalFrequency = 0;
            int stopTimes = 0;
            int stopElapsed = 0;
            int checkFastest = 0;
            int avgFreqSum = 0;
            double sumEfficiency = 0;
            int cycleCount = 0;


            int acitveSubMode = 0;
            int activeMostJump = 0;

            for (RoomSkip itemSkipData : allSkips) {
                LogHelper.INSTANCE.logInfo("TrainingManage", "itemSkipData: " + itemSkipData.toString());
                if (itemSkipData.getMode() == -1) {
                    //中断
                    totalElapsed += itemSkipData.getElapsed_time();
                    stopElapsed += itemSkipData.getElapsed_time();

                    // Shorter pauses still add to both elapsed sums above but get no stop count or
                    // Training entry. For example, a 2 second pause only lengthens the times.
                    if (itemSkipData.getElapsed_time() >= 3) {
                        //满三秒才算打断
                        stopTimes += 1;
                        //Mode=1 将中断作为一个单独的记录
                        itemTrainingList.add(new Training(1, 0, itemSkipData.getElapsed_time()));
                    }


                } else {

                    cycleCount += 1;

                    totalSkipData.setSkip_count(totalSkipData.getSkip_count() + itemSkipData.getSkip_count());//累计跳
                    // This floor writes into the recorded segment, which roomSkips shares.
                    if (itemSkipData.getCalories_burned() < 1) {
                        itemSkipData.setCalories_burned(1);
                    }

                    totalSkipData.setCalories_burned(totalSkipData.getCalories_burned() + itemSkipData.getCalories_burned());//累计卡路里

                    totalElapsed += itemSkipData.getElapsed_time();//累计时间

                    SkipExtData extData = null;

                    Gson gson = new Gson();

                    // Segments without ext_data add nothing to frequency, most-jump or sub type.
                    if (!TextUtils.isEmpty(itemSkipData.getExt_data())) {

                        Type type = new TypeToken<SkipExtData>() {
                        }.getType();


                        extData = gson.fromJson(itemSkipData.getExt_data(), type);
                    }

                    if (extData != null) {

                        totalFrequency += extData.getFreq_count();


                        if (extData.getMost_jump() > activeMostJump) {
                            //总最多
                            activeMostJump = extData.getMost_jump();
                        }

                        // Not a maximum: the value from the last segment with ext_data wins.
                        acitveSubMode = extData.getCommunication_sub_type();
                    }


                    if (checkFastest < itemSkipData.getFastest_freq()) {
                        //最快
                        checkFastest = itemSkipData.getFastest_freq();
                    }

                    //将每一个的平均频次累计
                    avgFreqSum += itemSkipData.getAvg_freq();


                    // The summary's elapsed time counts segments only, while the ext data gets the
                    // total with pauses.
                    totalSkipData.setElapsed_time(totalSkipData.getElapsed_time() + itemSkipData.getElapsed_time());

                    itemTrainingList.add(new Training(0, itemSkipData.getSkip_count(), itemSkipData.getElapsed_time()));

                    sumEfficiency += itemSkipData.getFat_burn_efficiency();

                    // The list is created on the first segment, so a summary of pauses alone keeps
                    // null freqs.
                    if (totalSkipData.getFreqs() == null) {
                        totalSkipData.setFreqs(new ArrayList<>());
                    }
                    if (itemSkipData.getFreqs() != null) {
                        totalSkipData.getFreqs().addAll(itemSkipData.getFreqs());
                    }


                }
            }

            // Runs before getEncodeIncrementalSkipData reads the speed manager, handing it the
            // summed count with flag true.
            speedManager.refreshSkipCount(true, totalSkipData.getSkip_count());//计算速度

            String encodeIncrementalSkipData = speedManager.getEncodeIncrementalSkipData();
            String encodeTraining = DataCodec.encodeTrainingData(itemTrainingList);

            int planReplay = 0;
            int rep = 0;
            int restReplay = 0;

            // Only mode 4 plans record their round count, skips per round and round time. Other
            // sessions store zeros.
            if (planMode == 4) {
                planReplay = roundCount;
                rep = roundSkipCount;
                restReplay = roundSkipTime;
            }
            // The elapsed sum including pauses is passed in two argument positions, alongside the
            // pause totals, both encoded strings and the plan values.
            SkipExtData ext_data_total = new SkipExtData(acitveSubMode, activeMostJump, totalFrequency, totalElapsed, stopElapsed, stopTimes,
                    new ArrayList<>(), 0, encodeTraining, encodeIncrementalSkipData, "", planMode, planReplay, rep, restReplay, totalElapsed, null);
            ext_data_total.setList_training(new ArrayList<>());

            totalSkipData.setExt_data(GsonUtil.beanToJson(ext_data_total));

            totalSkipData.setFastest_freq(checkFastest);

            // Integer division truncates. For example, averages of 120 and 131 give 125. The zero
            // check covers a session made only of pauses.
            if (cycleCount == 0) {
                totalSkipData.setAvg_freq(0);
            } else {
                totalSkipData.setAvg_freq(avgFreqSum / cycleCount);
            }

            if (cycleCount == 0) {
                totalSkipData.setFat_burn_efficiency(0);
            } else {
                totalSkipData.setFat_burn_efficiency(sumEfficiency / cycleCount);
            }

            totalSkipData.setApp_ver("1.11.7");
            totalSkipData.setSynchronize(1);


            SkipUtils.INSTANCE.fillUserInfo(totalSkipData);


            // Heart-rate results are attached only when setSaveHr(true) was called and the manager
            // holds readings.
            if (saveHrData && hrManager.hasHrData()) {
                totalSkipData.setHr_data(GsonUtil.beanToJson(hrManager.calculateHrResult()));
            }
        }

        LogHelper.INSTANCE.logInfo("TrainingManage", "getTotalSkipData: " + totalSkipData.toString());
        return totalSkipData;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public int getSkipCount() {
        return totalSkipCount;
    }



    public int getElapsedTotal() {
        return totalElapsed;
    }



    public int getRoundCount() {
        return roundCount;
    }

    public int getRoundSkipCount() {
        return roundSkipCount;
    }

    public int getRoundSkipTime() {
        return roundSkipTime;
    }

    /**
     * Clamps to the valid range, and gives 0 when there are no rounds. For example, roundIndex 5
     * with 5 rounds returns 4.
     */
    public int getRoundIndex() {
        if (roundIndex < 0 || rounds == null || rounds.size() <= 0) {
            return 0;
        }

        if (roundIndex > rounds.size() - 1) {
            return rounds.size() - 1;
        }

        return roundIndex;
    }

    public int getPlanMode() {
        return planMode;
    }
}
