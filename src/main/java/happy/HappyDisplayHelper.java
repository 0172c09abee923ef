package happy;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.entity.skip_happy.SkipHappyPlayerScoreInfo;
import com.galvilio.norleRix.utils.CalcUtil;
import com.galvilio.norleRix.utils.JsonUtil;
import com.galvilio.norleRix.utils.SkipUtils;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedManager;
import com.galvilio.skiphappy.model.PlayerInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.skip.SkipPlayerHelper;
import devicedata.SkipRecord;

/**
 * Shows a finished skip-happy game's player rows: the player's doll, name and score. In mode 2 the
 * players race to a target count (setting) and score their time; otherwise they score their count.
 */
public class HappyDisplayHelper {
    private static HappyDisplayHelper instance;

    /** The standing dolls by doll number (from 0), as the game hands them out. */
    private static final int[] DOLL_ICONS = {
            R.drawable.icon_doll_watermelon_standing,
            R.drawable.icon_doll_peach_standing,
            R.drawable.icon_doll_lemon_standing,
            R.drawable.icon_doll_blueberry_standing,
            R.drawable.icon_doll_orange_standing
    };

    public static synchronized HappyDisplayHelper getInstance() {
        if (instance == null) {
            instance = new HappyDisplayHelper();
        }
        return instance;
    }

    public int getDollResId(SkipHappyPlayerScoreInfo data) {
        int number = data.getDoll_number();
        return number >= 0 && number < DOLL_ICONS.length ? DOLL_ICONS[number] : R.drawable.icon_doll_default;
    }

    /** Player number 100 is the robot, as in the game's doll view. */
    public String getPlayerName(SkipHappyPlayerScoreInfo data) {
        if (data.getPlayer_number() == 100) {
            return StringResUtils.INSTANCE.getTranslatedString(R.string.skip_player_robot);
        }
        return StringResUtils.INSTANCE.getTranslatedString(R.string.skip_player) + data.getPlayer_number();
    }

    /** [0] the score text, [1] "true" when it is a count (which takes the count unit). */
    public List<String> getScoreTexts(int mode, int setting, SkipHappyPlayerScoreInfo data) {
        if (isTargetReached(mode, setting, data)) {
            return Arrays.asList(CalcUtil.INSTANCE.secondDisplayFormat(data.getSkip_time()), "false");
        }
        return Arrays.asList(String.valueOf(data.getSkip_count()), "true");
    }

    /** True when the "not complete" mark shows: a target-count game the player did not finish. */
    public boolean isScoreVisible(int mode, int setting, SkipHappyPlayerScoreInfo data) {
        return mode == 2 && !isTargetReached(mode, setting, data);
    }

    private boolean isTargetReached(int mode, int setting, SkipHappyPlayerScoreInfo data) {
        return mode == 2 && setting > 0 && data.getSkip_count() >= setting;
    }

    /** A finished game counts when a player with a rope skipped at all. */
    public boolean isValidResult(List<PlayerInfo> players) {
        for (PlayerInfo player : players) {
            if (player.getStrMac() != null && player.getSkipCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The game as the own rope's record (mode 6): the own player's count and reading, and every
     * player's row (number, doll from 0, ranking, count, time) in its extra data.
     */
    public RoomSkip createRoomSkip(boolean isS2, List<PlayerInfo> players, SkipSpeedManager speedManager) {
        PlayerInfo self = players.get(0);
        List<SkipHappyPlayerScoreInfo> rows = new ArrayList<>();
        for (PlayerInfo player : players) {
            if (SkipPlayerHelper.isSelf(player.getStrMac())) {
                self = player;
            }
            int doll = player.getDollParams() == null ? 0 : player.getDollParams().getDollNumber() - 1;
            rows.add(new SkipHappyPlayerScoreInfo(player.getPlayerNumber(), doll, player.getRankingNumber(),
                    player.getStrMac(), player.getSkipCount(), player.getSkipTime()));
        }
        RoomSkip skip = SkipUtils.INSTANCE.createAccountSkip(6, self.getSkippingSetting());
        SkipRecord data = self.getIcSkipData();
        skip.setMac(self.getStrMac());
        skip.setSkip_count(self.getSkipCount());
        skip.setElapsed_time(self.getSkipTime());
        if (data != null) {
            skip.setMeasured_time(data.time);
            skip.setAvg_freq(data.avgFreq);
            skip.setFastest_freq(data.fastestFreq);
            skip.setCalories_burned(data.caloriesBurned);
        }
        SkipExtData ext = new SkipExtData();
        ext.setSkip_happy_mode(self.getSkippingMode());
        ext.setSkip_happy_setting(self.getSkippingSetting());
        ext.setList_skip_happy_player_score(rows);
        ext.setSkip_process_data(speedManager.getEncodeIncrementalSkipData());
        ext.setIsOfflineAndS2(isS2 ? 1 : 0);
        skip.setExt_data(JsonUtil.INSTANCE.toJson(ext));
        return skip;
    }
}
