package happy;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.skip_happy.SkipHappyPlayerScoreInfo;
import com.galvilio.norleRix.utils.CalcUtil;
import com.galvilio.norleRix.utils.StringResUtils;

import java.util.Arrays;
import java.util.List;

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
}
