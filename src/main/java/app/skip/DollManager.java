package app.skip;

import com.galvilio.skiphappy.R;
import com.galvilio.skiphappy.model.DollParams;
import com.galvilio.skiphappy.model.PlayerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.util.ResourceUtils;
import com.galvilio.norleRix.utils.CalcUtil;

/**
 *
 * 跳娃娃辅助类.
 *
 */

public class DollManager {
    public static DollManager instance;

    public HashMap animIds;
    public HashMap breakAnimIds;
    public HashMap standingIcons;
    public HashMap rankingTexts;
    public HashMap countDownIcons;
    public List dollParamsList;
    public int[] dollNumbers;

    public int[] blueTextColors;
    public int[] orangeTextColors;
    public int[] yellowTextColors;
    public int[] grayTextColors;

    /**
     * The init order matters. initDollParamsList reads standingIcons, animIds and breakAnimIds, so
     * those must be filled first, or unboxing a null lookup throws NullPointerException.
     */
    public DollManager() {
        animIds = new HashMap();
        breakAnimIds = new HashMap();
        standingIcons = new HashMap();
        rankingTexts = new HashMap();
        countDownIcons = new HashMap();
        dollParamsList = new ArrayList();
        // Every number here needs an entry in standingIcons, animIds and breakAnimIds, or building
        // dollParamsList throws when it unboxes a null.
        dollNumbers = new int[] {
                1,
                2,
                3,
                4,
                5
        };

        // Each color array holds two entries, the start color first and then the main color.
        blueTextColors = new int[] {
                ResourceUtils.getColor2(R.color.color_text_skip_blue_start),
                ResourceUtils.getColor2(R.color.color_text_skip_blue)
        };
        orangeTextColors = new int[] {
                ResourceUtils.getColor2(R.color.color_text_skip_orange_start),
                ResourceUtils.getColor2(R.color.color_text_skip_orange)
        };
        grayTextColors = new int[] {
                ResourceUtils.getColor2(R.color.color_text_skip_gray_start),
                ResourceUtils.getColor2(R.color.color_text_skip_gray)
        };
        yellowTextColors = new int[] {
                ResourceUtils.getColor2(R.color.color_text_skip_yellow_start),
                ResourceUtils.getColor2(R.color.color_text_skip_yellow),
        };

        initAnimIds();
        initBreakAnimIds();
        initStandingIcons();
        initRankingTexts();
        initDollParamsList();
        initCountDownIcons();
    }

    public static DollManager getInstance() {
        if (instance == null) {
            synchronized (DollManager.class) {
                if (instance == null) {
                    instance = new DollManager();
                }
            }
        }
        return instance;
    }

    /**
     * Moves the player on to the next doll in dollParamsList. It wraps to index 0 when the player
     * has no doll, when the doll is not in the list, or when it is the last one. For example, doll
     * 3 at index 2 becomes doll 4, and doll 5 at index 4 wraps to doll 1. The list must not be
     * empty.
     */
    public void assignDollParams(PlayerInfo playerInfo_) {
        if (playerInfo_ == null) {
            return;
        }
        int index = 0;
        if (playerInfo_.getDollParams() != null) {
            int found = indexOfDoll(playerInfo_.getDollParams());
            if (found != -1) {
                found++;
                if (found < dollParamsList.size()) {
                    index = found;
                }
            }
        }
        DollParams dollParams = (DollParams) dollParamsList.get(index);
        playerInfo_.setDollParams(dollParams);
    }


    public int[] getOrangeTextColors() {
        return orangeTextColors;
    }

    public int[] getTextColors(boolean isBest) {
        return isBest ? orangeTextColors : blueTextColors;
    }

    public int[] getGrayTextColors() {
        return grayTextColors;
    }

    public int[] getBlueTextColors() {
        return blueTextColors;
    }

    public int[] getYellowTextColors() {
        return yellowTextColors;
    }

    public HashMap<Integer, Integer> getCountDownIcons() {
        return countDownIcons;
    }

    public boolean isReadyToSkip(PlayerInfo playerInfo_) {
        return playerInfo_.getSkippingMode() == 2 && playerInfo_.isCountDownComplete();
    }

    /**
     * number_ must be 1..5, because other keys unbox null and throw. Each call returns a new
     * object rather than the one held in dollParamsList.
     */
    public DollParams createDoll(int number_) {
        return new DollParams(number_, (int) standingIcons.get(number_), (int) animIds.get(number_), (int) breakAnimIds.get(number_));
    }

    public final void initAnimIds() {
        animIds.clear();
        animIds.put(1, R.array.array_anim_doll_watermelon);
        animIds.put(2, R.array.array_anim_doll_peach);
        animIds.put(3, R.array.array_anim_doll_lemon);
        animIds.put(4, R.array.array_anim_doll_blueberry);
        animIds.put(5, R.array.array_anim_doll_orange);
    }

    public final void initBreakAnimIds() {
        breakAnimIds.clear();
        breakAnimIds.put(1, R.array.array_anim_doll_watermelon_break);
        breakAnimIds.put(2, R.array.array_anim_doll_peach_break);
        breakAnimIds.put(3, R.array.array_anim_doll_lemon_break);
        breakAnimIds.put(4, R.array.array_anim_doll_blueberry_break);
        breakAnimIds.put(5, R.array.array_anim_doll_orange_break);
    }

    //初始化娃娃预览图
    public final void initStandingIcons() {
        standingIcons.clear();
        standingIcons.put(1, R.drawable.icon_doll_watermelon_standing);
        standingIcons.put(2, R.drawable.icon_doll_peach_standing);
        standingIcons.put(3, R.drawable.icon_doll_lemon_standing);
        standingIcons.put(4, R.drawable.icon_doll_blueberry_standing);
        standingIcons.put(5, R.drawable.icon_doll_orange_standing);
    }

    /**
     * Only rankings 1..4 have text, which matches the range getRankingText accepts.
     */
    public final void initRankingTexts() {
        rankingTexts.clear();
        rankingTexts.put(1, R.string.skip_ranking_one);
        rankingTexts.put(2, R.string.skip_ranking_two);
        rankingTexts.put(3, R.string.skip_ranking_three);
        rankingTexts.put(4, R.string.skip_ranking_four);
    }

    /**
     * Keys run from 5 down to 0, where 0 is the start icon shown as the countdown ends.
     */
    public final void initCountDownIcons() {
        countDownIcons.clear();
        countDownIcons.put(5, R.drawable.icon_count_down_dash_5);
        countDownIcons.put(4, R.drawable.icon_count_down_dash_4);
        countDownIcons.put(3, R.drawable.icon_count_down_dash_3);
        countDownIcons.put(2, R.drawable.icon_count_down_dash_2);
        countDownIcons.put(1, R.drawable.icon_count_down_dash_1);
        countDownIcons.put(0, R.drawable.icon_count_down_start);
    }

    public final void initDollParamsList() {
        dollParamsList.clear();
        for (int number : dollNumbers) {
            DollParams dollParams = new DollParams(number, (int) standingIcons.get(number), (int) animIds.get(number), (int) breakAnimIds.get(number));
            dollParamsList.add(dollParams);
        }
    }

    /**
     * Matches by doll number rather than identity, so dolls made by createDoll are found too.
     * Returns -1 when absent; dollParams_ must be non-null.
     */
    public final int indexOfDoll(DollParams dollParams_) {
        int index = -1;
        for (int i = 0; i < dollParamsList.size(); i++) {
            DollParams item = (DollParams) dollParamsList.get(i);
            if (dollParams_.getDollNumber() == item.getDollNumber()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns an empty string for a null player, for a ranking outside 1..4, or for a ranking with
     * no string entry.
     */
    public String getRankingText(PlayerInfo playerInfo_) {
        String text = "";
        if (playerInfo_ == null) {
            return text;
        }
        int rankingNumber = playerInfo_.getRankingNumber();
        if (rankingNumber <= 0 || rankingNumber > 4) {
            return text;
        }
        Integer strId = (Integer) rankingTexts.get(rankingNumber);
        if (strId != null) {
            text = ResourceUtils.getString3(strId);
        }
        return text;
    }

    /**
     * Uses the same condition as isReadyToSkip: mode 2 after the countdown shows the formatted
     * time, and anything else shows the count. playerInfo_ must be non-null.
     */
    public String getSkipText(PlayerInfo playerInfo_) {
        if (playerInfo_.getSkippingMode() == 2 && playerInfo_.isCountDownComplete()) {
            return CalcUtil.INSTANCE.secondDisplayFormat2(playerInfo_.getSkipTime());
        } else {
            return String.valueOf(playerInfo_.getSkipCount());
        }
    }

}
