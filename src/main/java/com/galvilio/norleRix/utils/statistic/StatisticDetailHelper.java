/*
 * Builds the display data for the statistics detail screens from a StatisticInfo, and formats each
 * statistic element's label, unit, value, time range and colour by its integer type code. Static
 * type-code maps (labels, month labels, colours) live on one lazily created shared instance, so
 * callers should reach it through getInstance, which fills the maps before returning. The build
 * methods look up each code of a StatisticElementGroups array with getElementInfo and wrap the
 * results as DetailAdapterInfo rows, as StatisticTwoElementInfo pairs, or as plain lists. The
 * getters are then applied per element when rendering.
 */
package com.galvilio.norleRix.utils.statistic;

import android.text.TextUtils;

import app.statistic.StatisticChartManager;
import com.galvilio.norleRix.ui.widget.statistic.StatisticTwoElementInfo;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.TimeConverter;
import com.galvilio.norleRix.utils.SkipUtils;
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo;
import com.galvilio.norleRix.utils.CalcUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 统计详情的工具类,根据原始Info来构建展示item所需的Info */
public class StatisticDetailHelper {
    /**
     * Shared instance; it is created and filled only inside getInstance.
     */
    public static StatisticDetailHelper instance;

    /**
     * Maps a statistic type code to a string resource id for its normal label; 14 codes are
     * mapped.
     */
    public HashMap<Integer, Integer> labelIds = new HashMap<>();
    /**
     * Maps a type code to a colour resource id; getColorId falls back to a default for codes
     * missing here.
     */
    public HashMap<Integer, Integer> colorIds = new HashMap<>();
    /**
     * Month-view labels cover only six codes, so most types get an empty month label.
     */
    public HashMap<Integer, Integer> monthLabelIds = new HashMap<>();

    /** 解析 年_月_日 格式的字符串，格式不符时返回今天 */
    public static CalendarDay parseCalendarDay(String s) {
        // Today is the fallback for null, empty, underscore-free or wrongly split input.
        CalendarDay day = CalendarDay.today();
        if (!TextUtils.isEmpty(s) && s.contains("_")) {
            String[] ss = s.split("_");
            // Only exactly three parts are accepted, so "1_2" and "1_2_3_4" both fall through to
            // today; the parts are passed to CalendarDay.from in year, month, day order.
            if (ss.length == 3) {
                SkipUtils utils = SkipUtils.INSTANCE;
                return CalendarDay.from(utils.parseIntSafe(ss[0]), utils.parseIntSafe(ss[1]), utils.parseIntSafe(ss[2]));
            }
        }
        return day;
    }

    /**
     * The first call creates the instance and fills its maps; later calls return the same object
     * without refilling.
     */
    public static StatisticDetailHelper getInstance() {
        if (instance == null) {
            instance = new StatisticDetailHelper();
            instance.initMaps();
        }
        return instance;
    }

    /**
     * Each map is cleared before filling, so repeated calls leave exactly these entries even if
     * the public maps were changed in between.
     */
    public final void initMaps() {
        labelIds.clear();
        labelIds.put(551, 2131953308);
        labelIds.put(552, 2131953306);
        labelIds.put(553, 2131953307);
        labelIds.put(554, 2131952442);
        labelIds.put(555, 2131953302);
        labelIds.put(556, 2131953303);
        labelIds.put(557, 2131953304);
        labelIds.put(558, 2131953321);
        labelIds.put(559, 2131953320);
        labelIds.put(5510, 2131953322);
        labelIds.put(5511, 2131952443);
        labelIds.put(610, 2131951917);
        labelIds.put(611, 2131951918);
        labelIds.put(612, 2131951912);

        monthLabelIds.clear();
        monthLabelIds.put(558, 2131953314);
        monthLabelIds.put(5512, 2131953315);
        monthLabelIds.put(559, 2131953313);
        monthLabelIds.put(5513, 2131953310);
        monthLabelIds.put(5511, 2131953312);
        monthLabelIds.put(5515, 2131953309);

        colorIds.clear();
        colorIds.put(551, 2131689996);
        colorIds.put(552, 2131689994);
        colorIds.put(553, 2131689995);
        colorIds.put(554, 2131689993);
        colorIds.put(555, 2131689992);
        colorIds.put(556, 2131689994);
        colorIds.put(557, 2131689995);
        colorIds.put(558, 2131689992);
        colorIds.put(612, 2131689992);
        colorIds.put(559, 2131689994);
        colorIds.put(610, 2131689994);
        colorIds.put(5510, 2131689995);
        colorIds.put(611, 2131689995);
        colorIds.put(5511, 2131689993);
        colorIds.put(5512, 2131689992);
        colorIds.put(5513, 2131689994);
        colorIds.put(5515, 2131689993);
    }

    /** 从统计Info中取出对应类型的元素，没有则新建一个 */
    public StatisticElementInfo getElementInfo(int nStatisticType, StatisticInfo mInfo) {
        // A fresh element of the requested type is the default, so missing data still yields a row
        // with that type code.
        StatisticElementInfo newInfo = new StatisticElementInfo(nStatisticType);
        if (mInfo != null && mInfo.mapElement != null && mInfo.mapElement.containsKey(nStatisticType)){
            // When the code is present in mInfo's map, whatever is stored for it is returned in
            // place of the fresh element.
            newInfo = mInfo.mapElement.get(nStatisticType);
        }
        return newInfo;
    }

    /** 构建展示月详情的数据源 */
    public List buildMonthDetails(StatisticInfo mInfo){
        // Rows use two view types: 1002 for a section title string and 1003 for an element.
        List mListDetailInfo = new ArrayList<>();

        mListDetailInfo.add(new DetailAdapterInfo(StringResUtils.INSTANCE.getTranslatedString(2131953311), 1002));
        for (int j : StatisticElementGroups.CHART_ELEMENTS) {
            StatisticElementInfo elementInfo = getElementInfo(j, mInfo);
            // Marks the element so getDisplayLabel picks its month label instead of its normal
            // label.
            elementInfo.setMonthStatistic(true);
            mListDetailInfo.add(new DetailAdapterInfo(elementInfo, 1003));
        }
        // The last row of each section has its line hidden; if the group is empty this is the
        // section title row itself.
        DetailAdapterInfo mDetailAdapterInfo = (DetailAdapterInfo) mListDetailInfo.get(mListDetailInfo.size() - 1);
        mDetailAdapterInfo.setGoneLine(true);

        // Second section reuses the same title resource that buildFullDetails uses for its
        // INIT_ELEMENTS section.
        mListDetailInfo.add(new DetailAdapterInfo(StringResUtils.INSTANCE.getTranslatedString(2131953316), 1002));
        for (int j : StatisticElementGroups.INIT_ELEMENTS) {
            mListDetailInfo.add(new DetailAdapterInfo(getElementInfo(j, mInfo), 1003));
        }

        //线条
        mDetailAdapterInfo = (DetailAdapterInfo) mListDetailInfo.get(mListDetailInfo.size() - 1);
        mDetailAdapterInfo.setGoneLine(true);

        return mListDetailInfo;
    }

    /** 构建概览详情页的数据源 */
    public List buildSummaryDetails(StatisticInfo mInfo) {
        // Unlike the other builders, this one adds no title row and hides no line.
        List listResult = new ArrayList<DetailAdapterInfo>();
        for(int id : StatisticElementGroups.BASIC_ELEMENTS){
            listResult.add(new DetailAdapterInfo(getElementInfo(id, mInfo), 1003));
        }
        return listResult;
    }


    /** 构建全部详情页的数据源 */
    public List buildFullDetails(StatisticInfo mInfo) {
        // Three titled sections in order: TOTAL_ELEMENTS, INIT_ELEMENTS, STREAK_ELEMENTS, each
        // ending on a row with its line hidden.
        List listResult = new ArrayList<DetailAdapterInfo>();
        listResult.add(new DetailAdapterInfo(StringResUtils.INSTANCE.getTranslatedString(2131953299), 1002));
        for (int j : StatisticElementGroups.TOTAL_ELEMENTS) {
            listResult.add(new DetailAdapterInfo(getElementInfo(j, mInfo), 1003));
        }

        //线条
        DetailAdapterInfo mDetailAdapterInfo = (DetailAdapterInfo) listResult.get(listResult.size() - 1);
        mDetailAdapterInfo.setGoneLine(true);

        listResult.add(new DetailAdapterInfo(StringResUtils.INSTANCE.getTranslatedString(2131953316), 1002));
        for (int j : StatisticElementGroups.INIT_ELEMENTS) {
            listResult.add(new DetailAdapterInfo(getElementInfo(j, mInfo), 1003));
        }
        //线条
        mDetailAdapterInfo = (DetailAdapterInfo) listResult.get(listResult.size() - 1);
        mDetailAdapterInfo.setGoneLine(true);


        listResult.add(new DetailAdapterInfo(StringResUtils.INSTANCE.getTranslatedString(2131953301), 1002));
        for (int j : StatisticElementGroups.STREAK_ELEMENTS) {
            listResult.add(new DetailAdapterInfo(getElementInfo(j, mInfo), 1003));
        }
        //线条
        mDetailAdapterInfo = (DetailAdapterInfo) listResult.get(listResult.size() - 1);
        mDetailAdapterInfo.setGoneLine(true);
        return listResult;
    }

    /**
     * 构建两两成对的详情页元素
     * @param mElementTypeIds 元素类型列表
     * @param type  为6163时不显示555类型的元素
     * @param mInfo 统计表实体类
     */
    public List buildPairedElements( int[] mElementTypeIds,int type, StatisticInfo mInfo) {
        // Filters the ids the same way buildElements does, then groups the survivors two per row.
        List mListDetailElementInfo = new ArrayList<>();

        for (int id : mElementTypeIds) {
            if( type==6163 && id==555){
                continue;
            }
            mListDetailElementInfo.add(getElementInfo(id, mInfo));
        }


        // Example: ids {551, 555, 552} with type 6163 drop 555, leaving 551 and 552 in one pair.
        return pairElements(mListDetailElementInfo);
    }

    /** 构建详情页元素 */
    public List<StatisticElementInfo> buildElements( int[] mElementTypeIds,int type, StatisticInfo mInfo) {
        List<StatisticElementInfo> mListDetailElementInfo = new ArrayList<>();

        for (int id : mElementTypeIds) {
            // 为6163时不显示555类型的元素
            if( type==6163 && id==555){
                continue;
            }
            mListDetailElementInfo.add(getElementInfo(id, mInfo));
        }

        return mListDetailElementInfo;
    }

    /** 获取所有基本的统计item */
    public List getAllElements(StatisticInfo mInfo){
        // Same three groups and order as buildFullDetails, but as bare elements with no title
        // rows.
        List mListDetailElementInfo = new ArrayList<>();
        for(int i : StatisticElementGroups.TOTAL_ELEMENTS){
            mListDetailElementInfo.add(getElementInfo(i, mInfo));
        }
        for(int i : StatisticElementGroups.INIT_ELEMENTS){
            mListDetailElementInfo.add(getElementInfo(i, mInfo));
        }
        for(int i : StatisticElementGroups.STREAK_ELEMENTS){
            mListDetailElementInfo.add(getElementInfo(i, mInfo));
        }
        return mListDetailElementInfo;
    }


    /** 每两个元素合成一个StatisticTwoElementInfo */
    public List pairElements(List<StatisticElementInfo> mListStatisticElementInfo) {
        // A null input gives an empty list rather than null.
        List mListElementTwoInfo = new ArrayList<>();
        if (mListStatisticElementInfo != null) {
            for (int i = 0; i <= mListStatisticElementInfo.size() - 1; i++) {
                StatisticElementInfo mStatisticElementInfo = mListStatisticElementInfo.get(i);

                // An even index starts a new pair and fills its first slot; the following odd
                // index fills the second slot of that same pair.
                int mod = i % 2;
                if (mod == 0) {
                    mListElementTwoInfo.add(new StatisticTwoElementInfo());
                }

                StatisticTwoElementInfo mStatisticTwoElementInfo = null;
                // After an even index the list is never empty, and an odd index always follows an
                // even one, so the last pair is the target.
                if (mListElementTwoInfo.size() > 0) {
                    mStatisticTwoElementInfo = (StatisticTwoElementInfo) mListElementTwoInfo.get(mListElementTwoInfo.size() - 1);
                }

                if (mStatisticTwoElementInfo != null){
                    if (mod == 0) {
                        mStatisticTwoElementInfo.setElementInfoOne(mStatisticElementInfo);
                    } else if (mod == 1) {
                        mStatisticTwoElementInfo.setElementInfoTwo(mStatisticElementInfo);
                    }
                }

            }
        }
        // An odd count leaves the final pair with only its first slot set; e.g. 5 elements give 3
        // pairs, the last half-filled.
        return mListElementTwoInfo;
    }

    /**
     * 根据不同的元素类型,返回不同的label文字
     */
    public String getLabel(StatisticElementInfo mStatisticElementInfo) {
        // Returns "" for a null element or an unmapped type, such as 5512.
        String result = "";
        if (mStatisticElementInfo != null && labelIds.containsKey(mStatisticElementInfo.getnStatisticType()))
            result = StringResUtils.INSTANCE.getTranslatedString(labelIds.get(mStatisticElementInfo.getnStatisticType()));
        return result;
    }

    /**
     * 根据不同的元素类型,返回不同的单位
     */
    public String getUnit(StatisticElementInfo mStatisticElementInfo) {
        String result = "";

        // All unit strings are resolved up front, whatever the type turns out to be.
        String sStatisticJump = StringResUtils.INSTANCE.getTranslatedString(2131953323);
        String sStatisticJumps = StringResUtils.INSTANCE.getTranslatedString(2131953324);
        String sStatisticSec = StringResUtils.INSTANCE.getTranslatedString(2131952323);
        String sStatisticTimes = StringResUtils.INSTANCE.getTranslatedString(2131953325);
        String sStatisticShortTime = StringResUtils.INSTANCE.getTranslatedString(2131951915);
        // The minute unit is shown only when SpHelper reports simplified Chinese; otherwise these
        // types get no unit.
        String sPBMin = SpHelper.INSTANCE.isSimplifiedChinese()? StringResUtils.INSTANCE.getTranslatedString(2131952254):"";

        if (mStatisticElementInfo != null) {
            switch (mStatisticElementInfo.getnStatisticType()) {
                case 551:
                    result = sStatisticSec;
                    break;
                case 552:
                case 556:
                case 559:
                case 610:
                case 5513:
                    result = sPBMin;
                    break;
                case 554:
                case 5511:
                case 5515:
                    result = "kcal";
                    break;
                case 555:
                case 558:
                case 5512:
                    // A value above 1 takes the plural string; 1, 0 or negative take the singular.
                    result = mStatisticElementInfo.getValue() > 1 ? sStatisticJumps : sStatisticJump;
                    break;
                case 611:
                    result = sStatisticShortTime;
                    break;
                case 612:
                    result = sStatisticTimes;
                    break;
            }
        }

        // The empty check runs after the switch and overrides it: with value ≤ 0 and d_value ≤ 0
        // no unit is shown; a 554 element with value 0 but d_value 12.5 still gets "kcal".
        if (mStatisticElementInfo == null || (mStatisticElementInfo.getValue() <= 0 && mStatisticElementInfo.getD_value() <= 0)) {
            return "";
        }

        return result;
    }

    /**
     * 根据不同的元素类型,返回不同的value字符串
     */
    public String getValueText(StatisticElementInfo mStatisticElementInfo) {
        String result = "";
        if (mStatisticElementInfo != null) {
            switch (mStatisticElementInfo.getnStatisticType()) {
                case 554:
                case 5511:
                case 5515:
                    // The kcal types read the d_value field, formatted with one decimal place,
                    // rather than getValue.
                    result = CalcUtil.INSTANCE.disPointFormatNew(mStatisticElementInfo.getD_value(),1);
                    break;
                case 553:
                case 557:
                case 5510:
                    result = CalcUtil.INSTANCE.secondDisplayFormat(mStatisticElementInfo.getValue());
                    break;
                case 611:
                    // Type 611 is shown as whole minutes, rounded up by StatisticChartManager.
                    result = String.valueOf(StatisticChartManager.toMinutesRoundUp(mStatisticElementInfo.getValue()));
                    break;
                default:
                    result = String.valueOf(mStatisticElementInfo.getValue());
            }
        }

        // Empty statistics show "--" whatever text the switch built.
        if (mStatisticElementInfo == null || (mStatisticElementInfo.getValue() <= 0 && mStatisticElementInfo.getD_value() <= 0)) {
            return "--";
        }

        return result;
    }


    /** 根据不同的元素类型,返回不同的time文径 */
    public String getTimeText(StatisticElementInfo statisticElementInfo) {
        // Uses "--" as the fallback shown when there is no start time or no value.
        return getTimeRangeText(statisticElementInfo,"--");
    }

    public String getTimeRangeText(StatisticElementInfo mStatisticElementInfo,String elseValue) {
        String result = elseValue;

        // A range needs a positive start; the end is appended as "start - end" only when it is
        // also positive, otherwise only the start is shown.
        if (mStatisticElementInfo != null && mStatisticElementInfo.getTime_start() > 0) {
            StringBuilder value = new StringBuilder(formatTime(mStatisticElementInfo.getnStatisticType(), mStatisticElementInfo.getTime_start()));
            if (mStatisticElementInfo.getTime_end() > 0) {
                value.append(" - ").append(formatTime(mStatisticElementInfo.getnStatisticType(), mStatisticElementInfo.getTime_end()));
            }
            result = value.toString();
        }

        // Even with times set, an element whose value and d_value are both ≤ 0 gets the fallback.
        if (mStatisticElementInfo == null || (mStatisticElementInfo.getValue() <= 0 && mStatisticElementInfo.getD_value() <= 0)) {
            return elseValue;
        }

        return result;

    }

    /** 555类型使用本地化日期格式，其余类型使用默认的日期时间格式 */
    public String formatTime(int type, long time) {
        switch (type) {
            case 555:
                return TimeConverter.INSTANCE.formatLocalizedDate(time);
        }

        return TimeConverter.INSTANCE.formatDateTimeDefault(time);
    }

    /**
     * Returns "" for a null element or a type without a month label, for example 551.
     */
    public String getMonthLabel(StatisticElementInfo mStatisticElementInfo){
        String result = "";
        if (mStatisticElementInfo != null && monthLabelIds.containsKey(mStatisticElementInfo.getnStatisticType()))
            result = StringResUtils.INSTANCE.getTranslatedString(monthLabelIds.get(mStatisticElementInfo.getnStatisticType()));
        return result;
    }

    public String getDisplayLabel(StatisticElementInfo mStatisticElementInfo) {
        // The element must be non-null here, since its month flag is read before either getter's
        // null check.
        String result = mStatisticElementInfo.isMonthStatistic()?getMonthLabel(mStatisticElementInfo):getLabel(mStatisticElementInfo);
        return result;
    }

    /**
     * 根据不同的元素类型,返回不同的color
     */
    public int getColorId(StatisticElementInfo mStatisticElementInfo) {
        // This default is also the colour mapped for 555, 558, 612 and 5512, so unmapped types
        // share their colour.
        int id = 2131689992;
        if (mStatisticElementInfo != null && colorIds.containsKey(mStatisticElementInfo.getnStatisticType()))
            id =  colorIds.get(mStatisticElementInfo.getnStatisticType());
        return id;
    }

}
