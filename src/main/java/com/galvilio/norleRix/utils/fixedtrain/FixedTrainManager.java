package com.galvilio.norleRix.utils.fixedtrain;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.fixedtrain.FixedTrain;
import com.galvilio.norleRix.entity.fixedtrain.FixedTrainRound;
import com.galvilio.norleRix.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定锻炼配置处理；
 */
public class FixedTrainManager {
    private static FixedTrainManager INSTANCE;

    /**
     * Created on first call; every later call returns the same instance.
     */
    public static FixedTrainManager getInstance(){
        if (INSTANCE == null){
            INSTANCE = new FixedTrainManager();
        }

        return INSTANCE;
    }

    /**
     * 获取默认固定锻炼的套餐项；
     */
    public List<FixedTrain> getListDefaultFixedTrain(){
        List<FixedTrain> list = new ArrayList<>();
        // The default list holds one entry: id 0 with the customize picture.
        list.add(new FixedTrain(0, R.mipmap.icon_skip_customize_pic));

        return list;
    }

    /**
     * 获取到描述;
     *
     * @param round 阶段数据；
     * @return 描述；
     */
    public String getDescription(FixedTrainRound round){
        // The localized template may contain "xxxx" for the speed text and "yyyy" for the skip
        // count. Each is replaced only if present, so a translation can leave either out. An empty
        // template gives "".
        String description = StringUtil.INSTANCE.getDisString(R.string.fixed_train_stage_description);
        if (description.isEmpty()){
            return "";
        }

        if (description.contains("xxxx")){
            description = description.replace("xxxx", StringUtil.INSTANCE.getSkipSpeedText(round.getSpeed_mode()));
        }

        if (description.contains("yyyy")){
            description = description.replace("yyyy", String.valueOf(round.getSkip_count()));
        }

        return description;
    }

    /**
     * 获取1000次跳的固定锻炼套餐；
     */
    public FixedTrain getFixedTrain1000(){
        // Rounds run in list order, so the order of these lines is the order of the plan.
        List<FixedTrainRound> list = new ArrayList<>();
        list.add(new FixedTrainRound(1, 70, 5));
        list.add(new FixedTrainRound(2, 80, 20));
        list.add(new FixedTrainRound(3, 70, 20));
        list.add(new FixedTrainRound(2, 80, 20));
        list.add(new FixedTrainRound(2, 80, 20));
        list.add(new FixedTrainRound(2, 80, 20));
        list.add(new FixedTrainRound(2, 80, 20));
        list.add(new FixedTrainRound(3, 70, 15));
        list.add(new FixedTrainRound(3, 70, 15));
        list.add(new FixedTrainRound(3, 70, 15));
        list.add(new FixedTrainRound(3, 70, 30));
        list.add(new FixedTrainRound(2, 180, 15));

        // The plain strings are resource names rather than resolved text.
        return new FixedTrain(1, R.mipmap.icon_skip_1000_pic,
                "fixed_train_1000_title", 900, 100, 200,
                "fixed_train_difficulty_elementary",  "fixed_train_1000_introduce",
                "fixed_train_1000_suitable_people", "fixed_train_1000_taboo_people", list);
    }

    /**
     * 获取2000次跳的固定锻炼套餐；
     */
    public FixedTrain getFixedTrain2000(){
        // Blank lines only group the rounds visually; all rounds go into one flat list in order.
        List<FixedTrainRound> list = new ArrayList<>();
        list.add(new FixedTrainRound(2, 3, 20));
        list.add(new FixedTrainRound(2, 3, 20));
        list.add(new FixedTrainRound(3, 3, 20));
        list.add(new FixedTrainRound(2, 3, 20));
        list.add(new FixedTrainRound(2, 3, 15));

        list.add(new FixedTrainRound(2, 3, 20));
        list.add(new FixedTrainRound(2, 3, 20));
        list.add(new FixedTrainRound(3, 3, 20));
        list.add(new FixedTrainRound(3, 3, 20));
        list.add(new FixedTrainRound(3, 3, 20));
        list.add(new FixedTrainRound(3, 3, 30));

        list.add(new FixedTrainRound(3, 3, 20));
        list.add(new FixedTrainRound(2, 3, 20));
        list.add(new FixedTrainRound(3, 3, 20));
        list.add(new FixedTrainRound(2, 3, 30));
        list.add(new FixedTrainRound(3, 3, 30));
        list.add(new FixedTrainRound(2, 3, 15));

        return new FixedTrain(1, R.mipmap.icon_skip_2000_pic,
                "fixed_train_2000_title", 1560, 200, 300,
                "fixed_train_difficulty_advanced", "fixed_train_2000_introduce",
                "fixed_train_2000_suitable_people", "fixed_train_2000_taboo_people", list);
    }

    /**
     * Maps speed levels 1, 2 and 3 to the 60, 120 and 150 BPM track file names. Any other level
     * returns an empty string, so callers must handle a missing track.
     */
    public String getSpeedMusicName(int nSpeedLevel){
        String sSpeedBgmName = "";
        switch (nSpeedLevel){
            case 1:
                sSpeedBgmName = "60 BPM.mp3";
                break;
            case 2:
                sSpeedBgmName = "120 BPM.mp3";
                break;
            case 3:
                sSpeedBgmName = "150 BPM.mp3";
                break;
        }
        return sSpeedBgmName;
    }
}
