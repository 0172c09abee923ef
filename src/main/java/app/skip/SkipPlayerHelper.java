/*
 * Keeps a list of at most four jump-rope players in step with the connected device MACs, ranks
 * them, and turns skip-count samples into doll animation state. Connection updates prune players,
 * refill numbered placeholder slots, and then rebuild a MAC-to-player map, which must be passed
 * alongside the list and is rebuilt after every list change. Speed comes from a per-player cache
 * of recent samples, and the flags it raises are cleared by the timeout checks, using timestamp
 * maps keyed by MAC that the caller owns. The static selfMac is shared by all methods and must be
 * set before isSelf can match anything.
 */
package app.skip;

import android.text.TextUtils;

import app.ui.util.DollNumberResolver;
import com.galvilio.skiphappy.model.DollParams;
import com.galvilio.skiphappy.model.PlayerInfo;
import com.galvilio.skiphappy.model.SkipCacheInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import com.galvilio.norleRix.utils.LogUtil;

/**
 *
 * 处理跳绳选手信息辅助类.
 *
 */

public class SkipPlayerHelper {

    public static final String TAG = "e";
    /**
     * Shared by every self check; while it is null or empty, isSelf returns false for every MAC,
     * so no player gets a self doll and self gets no special treatment in syncPlayers.
     */
    public static String selfMac;

    public SkipPlayerHelper() {
    }

    public static void setSelfMac(String selfMac_) {
        selfMac = selfMac_;
    }

    /**
     * Highest skip count first; Collections.sort is stable, so equal counts keep their existing
     * order.
     */
    public static void sortBySkipCount(List<PlayerInfo> playerList_) {
        Collections.sort(playerList_, new Comparator<PlayerInfo>() {
            public int compare(PlayerInfo p1_, PlayerInfo p2_) {
                return p2_.getSkipCount() - p1_.getSkipCount();
            }
        });
    }

    /**
     * Shortest skip time first, for players who finished a countdown; ties keep their order.
     */
    public static void sortBySkipTime(List<PlayerInfo> playerList_) {
        Collections.sort(playerList_, new Comparator<PlayerInfo>() {
            public int compare(PlayerInfo p1_, PlayerInfo p2_) {
                return p1_.getSkipTime() - p2_.getSkipTime();
            }
        });
    }

    /**
     * Adds placeholder players with free numbers until the list covers the connected devices,
     * capped at four, then sorts by player number. When self is absent from the MAC list but still
     * kept in the list, one extra slot is counted. Example: connectCount 2, containsSelf false,
     * size 3 gives count 2-3+1 = 0. If no existing entry holds a number in 1..4,
     * findFreePlayerNumber returns -1 and nothing is added.
     */
    public static void fillPlayers(int connectCount_, boolean containsSelf_, List<PlayerInfo> playerList_) {
        if (playerList_ == null) {
            return;
        }
        if (playerList_.size() < 4) {
            int count = connectCount_ - playerList_.size();
            if (!containsSelf_) {
                count++;
            }
            if (playerList_.size() + count > 4) {
                count = 4 - playerList_.size();
            }

            if (count > 0) {
                boolean needAdd = false;
                for (int i = 0; i < count; i++) {
                    int number = findFreePlayerNumber(playerList_);
                    if (number != -1) {
                        PlayerInfo playerInfo = new PlayerInfo();
                        playerInfo.setPlayerNumber(number);
                        playerList_.add(playerInfo);
                        needAdd = true;
                    }
                }
                if (needAdd) {
                    Collections.sort(playerList_, new Comparator<PlayerInfo>() {
                        public int compare(PlayerInfo p1_, PlayerInfo p2_) {
                            return p1_.getPlayerNumber() - p2_.getPlayerNumber();
                        }
                    });
                }
            }

        }
    }

    /**
     * Gives dense ranks to an already sorted list, starting at number_. The rank rises by one only
     * when the key differs from the previous player's key. Example: counts 50, 50, 40 from 1 give
     * 1, 1, 2 and return 2. Returns the last rank used, or number_ unchanged for an empty list.
     */
    public static int assignRankings(int number_, List<PlayerInfo> playerList_, boolean isSort1_) {
        int result = number_;
        if (playerList_ == null) {
            return result;
        }
        PlayerInfo prePlayerInfo = null;
        for (PlayerInfo playerInfo : playerList_) {
            if (prePlayerInfo != null) {
                if (isSort1_) {
                    if (prePlayerInfo.getSkipTime() != playerInfo.getSkipTime()) {
                        result++;
                    }
                } else if (prePlayerInfo.getSkipCount() != playerInfo.getSkipCount()) {
                    result++;
                }
            }
            playerInfo.setRankingNumber(result);
            prePlayerInfo = playerInfo;
        }
        return result;
    }

    /**
     * Returns skips per minute, measured from the oldest cached sample to now. Example: a first
     * record of 10 skips at t and 20 skips at t+5000 give 10/5000*60000 = 120. It returns 0 unless
     * the gain is more than 3 and skipCount differs from the count stored on the player.
     */
    public static double calculateSkipSpeed2(PlayerInfo playerInfo_, int skipCount) {
        if (playerInfo_ == null) {
            return 0;
        }
        long currentTime = System.currentTimeMillis();
        double differSkip = 0;
        double differTime = 0;
        double speed = 0;
        long firstRecordSKipTime = 0;
        int firstRecordSkipCount = 0;
        // The sample is recorded before the first record is read. With an empty cache, the first
        // record is this sample itself, so the counts match and the speed stays 0.
        recordSkipCache(playerInfo_, currentTime, skipCount);
        if (playerInfo_.getListSkipCache() != null && playerInfo_.getListSkipCache().size() > 0) {
            SkipCacheInfo firstRecord = (SkipCacheInfo) playerInfo_.getListSkipCache().get(0);
            firstRecordSKipTime = firstRecord.getSkipTime();
            firstRecordSkipCount = firstRecord.getSkipCount();

        }

        if (firstRecordSkipCount >= 0 && firstRecordSKipTime > 0 && skipCount != firstRecordSkipCount) {
            differSkip = (double) (skipCount - firstRecordSkipCount);
            differTime = (double) (currentTime - firstRecordSKipTime);
            if (differSkip > 3 && differTime > 0 && skipCount != playerInfo_.getSkipCount()) {
                speed = differSkip / differTime * 60000;
            }
        }
        LogUtil.e("SKIP", TAG, "calculateSkipSpeed() speed:" + speed + " playerInfo skip count:" + playerInfo_.getSkipCount() + " firstRecordSkipCount:" + firstRecordSkipCount + " firstRecordSKipTime:" + firstRecordSKipTime + " Differ skip:" + differSkip + " Differ time:" + differTime + " SkipCache list size" + (playerInfo_.getListSkipCache() != null ? playerInfo_.getListSkipCache().size() : 0));
        return speed;
    }

    /**
     * Compares against the count still stored on the player, so it must run before the caller
     * stores the new count. Otherwise flag 2 is false and the speed is 0. This method only sets
     * flags; clearing them is left to checkTimeouts.
     */
    public static boolean[] updateSpeedState(PlayerInfo playerInfo_, int skipCount) {
        double speed = calculateSkipSpeed2(playerInfo_, skipCount);
        // Flag 0 is speed of at least 65, flag 1 is at least 150, flag 2 is a positive count that
        // changed.
        boolean[] result = {speed >= 65.0, speed >= 150.0, skipCount > 0 && playerInfo_.getSkipCount() != skipCount};
        if (result[0]) {
            playerInfo_.setnDollDuration(calculateAnimDuration(speed));
        }
        if (result[1]) {
            playerInfo_.setOnFire(true);
        }
        if (result[2]) {
            playerInfo_.setDollAnimStart(true);
        }
        return result;
    }

    /**
     * The destination map ends up pointing at the clones in dstList_, not at the source objects,
     * because it is rebuilt from the destination list.
     */
    public static void copyPlayers(List<PlayerInfo> dstList_, HashMap<String, PlayerInfo> dstMap_, List<PlayerInfo> scrList_) {
        dstList_.clear();

        if (scrList_ != null && scrList_.size() > 0) {
            for (PlayerInfo playerInfo : scrList_) {
                if (playerInfo == null) {
                    continue;
                }
                dstList_.add(playerInfo.clone());
            }
        }

        rebuildMacMap(dstList_, dstMap_);
    }

    /**
     * Players with an empty MAC are skipped. When two players share a MAC, the later one in the
     * list wins.
     */
    public static void rebuildMacMap(List<PlayerInfo> playerList_, HashMap<String, PlayerInfo> macMap_) {
        if (playerList_ == null || macMap_ == null) {
            return;
        }
        macMap_.clear();
        for (PlayerInfo playerInfo : playerList_) {
            if (TextUtils.isEmpty(playerInfo.getStrMac())) {
                continue;
            }
            macMap_.put(playerInfo.getStrMac(), playerInfo);
        }

    }

    /**
     * Takes the first player without doll params or MAC. Only self gets a doll from createDollParams,
     * falling back to doll 1, so other devices stay without one. Expects DollManager.instance to
     * already exist.
     */
    public static PlayerInfo bindPlayer(List<PlayerInfo> playerList_, HashMap<String, PlayerInfo> macMap_, String deviceMac_) {
        PlayerInfo playerInfo = findUnboundPlayer(playerList_);
        if (playerInfo == null) {
            return null;
        }

        playerInfo.setStrMac(deviceMac_);
        playerInfo.setConnect(true);
        playerInfo.setDollParams(createDollParams(deviceMac_));
        if (isSelf(deviceMac_) && playerInfo.getDollParams() == null) {
            playerInfo.setDollParams(DollManager.instance.createDoll(1));
        }

        // Rebuilt so that the newly bound MAC can be looked up at once.
        rebuildMacMap(playerList_, macMap_);

        return playerInfo;
    }

    /**
     * Only self gets doll params here, falling back to doll 1 when no positive doll number
     * resolves. Other MACs get a player with a MAC and no doll.
     */
    public static PlayerInfo createPlayerInfo(String deviceMac_) {
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setStrMac(deviceMac_);
        if (isSelf(deviceMac_)) {
            DollParams dollParams = createDollParams(deviceMac_);
            if (dollParams == null) {
                dollParams = DollManager.instance.createDoll(1);
            }
            playerInfo.setDollParams(dollParams);
        }
        return playerInfo;
    }

    /**
     * Returns the smallest number in 1..4 not yet held, ignoring null entries and out-of-range
     * numbers. Example: used {1, 3} gives 2. Returns -1 when all four are taken, and also when no
     * entry holds a valid number.
     */
    public static int findFreePlayerNumber(List<PlayerInfo> playerList_) {
        List<Integer> usedNumberList = new ArrayList<>();
        for (PlayerInfo playerInfo : playerList_) {
            if (playerInfo == null || playerInfo.getPlayerNumber() <= 0 || playerInfo.getPlayerNumber() > 4) {
                continue;
            }
            usedNumberList.add(playerInfo.getPlayerNumber());
        }
        int result = -1;
        if (usedNumberList.size() > 0) {
            List<Integer> allNumberList = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                allNumberList.add(i);
            }
            for (Integer number : allNumberList) {
                if (!usedNumberList.contains(number)) {
                    result = number;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * First player in list order with rank 1, or null if there is none.
     */
    public static PlayerInfo findFirstRanked(List<PlayerInfo> playerList_) {
        if (playerList_ != null && playerList_.size() > 0) {
            for (PlayerInfo playerInfo : playerList_) {
                if (playerInfo.getRankingNumber() == 1) {
                    return playerInfo;
                }
            }
        }
        return null;
    }

    /**
     * Turns skips per minute into a frame duration: one sixth of a skip period in ms, truncated to
     * tens. Example: 120 gives 1000/12 = 83, so 80. At the 65 threshold, 1000/6.5 = 153 gives 150,
     * the same value the timeout reset restores.
     */
    public static int calculateAnimDuration(double speed_) {
        int result = (int) (1000 / (speed_ / 60 * 6));
        result = result / 10 * 10;
        LogUtil.e("SKIP", TAG, "getAnimDurationBySpeed() speed:" + speed_ + " Duration:" + result);
        return result;
    }

    public static int countOnFire(List<PlayerInfo> playerList_) {
        int result = 0;
        if (playerList_ != null && playerList_.size() > 0) {
            for (PlayerInfo playerInfo : playerList_) {
                if (playerInfo.isOnFire()) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Non-null only for self with a doll number above zero.
     */
    public static DollParams createDollParams(String deviceMac_) {
        DollParams dollParams = null;
        int doll_number = DollNumberResolver.getInstance().getDollNumber(deviceMac_);
        if (doll_number > 0 && isSelf(deviceMac_)) {
            dollParams = DollManager.getInstance().createDoll(doll_number);
        }
        return dollParams;
    }

    /**
     * "Unbound" means having no doll params and no MAC. List entries must be non-null.
     */
    public static PlayerInfo findUnboundPlayer(List<PlayerInfo> playerList_) {
        PlayerInfo playerInfo = null;
        if (playerList_ == null) {
            return playerInfo;
        }
        // Takes the first match in list order; after fillPlayers sorts, that is the lowest player
        // number.
        for (PlayerInfo item : playerList_) {
            if (item.getDollParams() == null && TextUtils.isEmpty(item.getStrMac())) {
                playerInfo = item;
                break;
            }
        }
        return playerInfo;
    }

    /**
     * Keeps a sliding window of (count, time) samples. A sample is ignored when its count is
     * unchanged or it arrives less than 300 ms after the last one. A player whose cache list is
     * null records nothing, so its speed stays 0.
     */
    public static void recordSkipCache(PlayerInfo playerInfo_, long skipTime_, int skipCount) {

        if (playerInfo_ != null && playerInfo_.getListSkipCache() != null) {
            if (playerInfo_.getListSkipCache().size() > 0) {
                SkipCacheInfo lastRecord = (SkipCacheInfo) playerInfo_.getListSkipCache().get(playerInfo_.getListSkipCache().size() - 1);
                long lastRecordTime = lastRecord.getSkipTime();
                if (lastRecord.getSkipCount() == skipCount) {
                    return;
                }
                if (skipTime_ - lastRecordTime < 300) {
                    return;
                }
                // a long pause drops the cache without recording this sample
                if (skipTime_ - lastRecordTime > 3000) {
                    playerInfo_.getListSkipCache().clear();
                    return;
                }
            }

            playerInfo_.getListSkipCache().add(new SkipCacheInfo(skipCount, skipTime_));
            // Caps the window at ten samples by dropping the oldest. Example: at one sample per
            // 500 ms, speed spans about 4.5 s.
            if (playerInfo_.getListSkipCache().size() > 10) {
                playerInfo_.getListSkipCache().remove(0);
            }
        }
    }

    public static void onPlayersReceived(List<String> deviceMacList_, List<PlayerInfo> playerList_, HashMap<String, PlayerInfo> macMap_) {
        if (deviceMacList_ == null || playerList_ == null || macMap_ == null) {
            return;
        }
        // Removes the "DOLL:ROBOT" entry from the caller's list before syncing, so it neither
        // counts toward connectCount in fillPlayers nor keeps a player. remove(Object) drops only
        // one occurrence.
        if (deviceMacList_.contains("DOLL:ROBOT")) {
            deviceMacList_.remove("DOLL:ROBOT");
        }
        for (PlayerInfo playerInfo : playerList_) {
            playerInfo.setFirstReceiveData(true);
        }
        syncPlayers(deviceMacList_, playerList_, macMap_);
    }

    /**
     * Fires once per timestamp. Zeroing the entry stops repeats until the caller writes a new
     * time, and the duration falls back to 150 ms.
     */
    public static boolean resetDollDurationIfTimedOut(long curTime_, PlayerInfo playerInfo_, HashMap<String, Long> mapTimes_) {
        boolean result = false;
        Long lastTime = (Long) mapTimes_.get(playerInfo_.getStrMac());
        if (lastTime != null && lastTime > 0 && curTime_ - lastTime > 1200) {
            mapTimes_.put(playerInfo_.getStrMac(), 0L);
            playerInfo_.setnDollDuration(150);
            result = true;
        }
        return result;
    }

    /**
     * Same once-per-timestamp rule as the duration reset, here clearing the on-fire flag after
     * 1200 ms.
     */
    public static boolean clearOnFireIfTimedOut(long curTime_, PlayerInfo playerInfo_, HashMap<String, Long> mapTimes_) {
        boolean result = false;
        Long lastTime = (Long) mapTimes_.get(playerInfo_.getStrMac());
        if (lastTime != null && lastTime > 0 && curTime_ - lastTime > 1200) {
            mapTimes_.put(playerInfo_.getStrMac(), 0L);
            playerInfo_.setOnFire(false);
            result = true;
        }
        return result;
    }

    /**
     * An empty or null deviceMac_ never matches, because an unset selfMac already returns false.
     */
    public static boolean isSelf(String deviceMac_) {
        return !TextUtils.isEmpty(selfMac) && selfMac.equals(deviceMac_);
    }

    /**
     * True when two or more players tie at rank 1.
     */
    public static boolean hasMultipleFirst(List<PlayerInfo> playerList_) {
        boolean result = false;
        if (playerList_ != null && playerList_.size() > 0) {
            int count = 0;
            for (PlayerInfo playerInfo : playerList_) {
                if (playerInfo.getRankingNumber() == 1) {
                    count++;
                }
            }
            if (count > 1) {
                result = true;
            }
        }
        return result;
    }

    public static void syncPlayers(List<String> deviceMacList_, List<PlayerInfo> playerList_, HashMap<String, PlayerInfo> macMap_) {
        if (deviceMacList_ == null || playerList_ == null || macMap_ == null) {
            return;
        }
        // Removals are collected first and applied after the loop, because removing inside a
        // for-each over playerList_ throws ConcurrentModificationException.
        List<PlayerInfo> removeList = new ArrayList<>();
        for (PlayerInfo playerInfo : playerList_) {
            //未绑定手环的选手直接移除
            if (TextUtils.isEmpty(playerInfo.getStrMac())) {
                removeList.add(playerInfo);
                continue;
            }

            boolean isConnected = deviceMacList_.contains(playerInfo.getStrMac());
            // Self stays in the list even when disconnected, with only its connect flag changed.
            // Other players without a connected MAC are dropped.
            if (isSelf(playerInfo.getStrMac())) {
                playerInfo.setConnect(isConnected);
            } else {
                if (!isConnected) {
                    removeList.add(playerInfo);
                }
            }
        }

        if (removeList.size() > 0) {
            for (PlayerInfo playerInfo : removeList) {
                playerList_.remove(playerInfo);
            }
        }

        // Placeholders were removed above, so fillPlayers recreates them to match the current
        // device count.
        fillPlayers(deviceMacList_.size(), deviceMacList_.contains(selfMac), playerList_);
        rebuildMacMap(playerList_, macMap_);
    }

    /**
     * Only refreshes connect flags; unlike syncPlayers, it never adds or removes players. Players
     * without a MAC are marked disconnected.
     */
    public static void updateConnectState(List<String> deviceMacList_, List<PlayerInfo> playerList_, HashMap<String, PlayerInfo> macMap_) {
        if (deviceMacList_ == null || playerList_ == null || macMap_ == null) {
            return;
        }
        for (PlayerInfo playerInfo : playerList_) {
            boolean isConnected = !TextUtils.isEmpty(playerInfo.getStrMac()) && deviceMacList_.contains(playerInfo.getStrMac());
            playerInfo.setConnect(isConnected);
        }
        rebuildMacMap(playerList_, macMap_);
    }

    /**
     * Mode 2 ranks players whose countdown completed first, by ascending time, then everyone else
     * by descending count, with ranks continuing across both groups. Example: times 30, 35 give 1,
     * 2, then counts 80, 80 give 3, 3, and lastNumber is 3.
     */
    public synchronized static void markRankings(final int mode, List<PlayerInfo> playerList_) {
        if (playerList_ == null || playerList_.size() <= 0) {
            return;
        }

        // Sorting works on copies, so the caller's list order is kept; only the ranks and flags on
        // shared objects change.
        List<PlayerInfo> orderedList = new ArrayList<>();
        orderedList.addAll(playerList_);

        List<PlayerInfo> sort1List = new ArrayList<>();
        List<PlayerInfo> sort2List = new ArrayList<>();

        for (PlayerInfo item : orderedList) {
            if (mode == 2 && item.isCountDownComplete()) {
                sort2List.add(item);
            } else {
                sort1List.add(item);
            }
        }

        sortBySkipTime(sort2List);
        sortBySkipCount(sort1List);

        int number = 1;
        number = assignRankings(number, sort2List, true);
        // assignRankings returns the last rank used, so one is added to start the second group on
        // a new rank. With an empty first group, the second starts at 1.
        if (sort2List.size() > 0 && sort1List.size() > 0) {
            number++;
        }
        int lastNumber = assignRankings(number, sort1List, false);

        orderedList.clear();
        orderedList.addAll(sort2List);
        orderedList.addAll(sort1List);

        // When all players tie, each is both best and last, since lastNumber is then 1.
        for (PlayerInfo item : playerList_) {
            item.setLast(item.getRankingNumber() == lastNumber);
            item.setBest(item.getRankingNumber() == 1);
        }
    }

    /**
     * Reads the clock once for all players and runs all three checks on each player, with no
     * short-circuit. Returns true if any flag changed, so the caller can refresh.
     */
    public static boolean checkTimeouts(List<PlayerInfo> playerList_,
                                 HashMap<String, Long> mapDurationTimes_,
                                 HashMap<String, Long> mapOnFireTimes_,
                                 HashMap<String, Long> mapDollAnimStartTimes_) {
        boolean result = false;
        if (playerList_ == null || playerList_.size() <= 0 || mapDurationTimes_ == null || mapOnFireTimes_ == null || mapDollAnimStartTimes_ == null) {
            return result;
        }

        long curTime = System.currentTimeMillis();
        for (PlayerInfo playerInfo : playerList_) {
            if (resetDollDurationIfTimedOut(curTime, playerInfo, mapDurationTimes_)) {
                result = true;
            }
            if (clearOnFireIfTimedOut(curTime, playerInfo, mapOnFireTimes_)) {
                result = true;
            }
            if (clearDollAnimStartIfTimedOut(curTime, playerInfo, mapDollAnimStartTimes_)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Same once-per-timestamp rule, clearing the doll animation start after 1200 ms.
     */
    public static boolean clearDollAnimStartIfTimedOut(long curTime_, PlayerInfo playerInfo_, HashMap<String, Long> animStartTimes_) {
        boolean result = false;
        Long lastTime = (Long) animStartTimes_.get(playerInfo_.getStrMac());
        if (lastTime != null && lastTime > 0 && curTime_ - lastTime > 1200) {
            animStartTimes_.put(playerInfo_.getStrMac(), 0L);
            playerInfo_.setDollAnimStart(false);
            result = true;
        }
        return result;
    }
}
