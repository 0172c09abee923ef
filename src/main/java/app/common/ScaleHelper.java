/*
 * Static helpers for scale settings: estimating an age from a birthday string, mapping integer
 * codes to the SDK's kitchen and weight unit enums, and mapping a communication type to an integer
 * code. Unknown unit codes fall back to grams or kilograms.
 */
package app.common;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 秤工具
 */
public class ScaleHelper {
    /**
     * 通过生日获取年龄
     */
    public static int getAgeFromBirthday(String birthday) {
        // A null birthday, like an unparsable one, gives the default age of 24.
        if (birthday == null) {
            return 24;
        }
        // Expects year-month-day text such as 1990-05-20.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int age = 24;
        try {
            Date parse = simpleDateFormat.parse(birthday);
            Calendar cal = Calendar.getInstance();
            cal.setTime(parse);
            // 当前时间
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            // 如果出生日期晚于当前时间，则返回18
            if (cal.after(now)) {
                return 18;
            }
            // 取出当前年份
            int nowYear = now.get(Calendar.YEAR);
            // 取出出生年份
            int yearBirth = cal.get(Calendar.YEAR);
            // 当前年份与出生年份相减，初步计算年龄
            age = nowYear - yearBirth;
            // One is subtracted when this year's birthday is not reached yet. For example, if the
            // years differ by 30 but today's month and day are before the birth month and day,
            // the age is 29.
            int nowMonthDay = now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
            // The month is multiplied by 100 so that one integer orders by month and then by day;
            // for example, May 20 becomes 420, because Calendar months start at 0.
            int birthMonthDay = cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
            // 当前日期在出生日期之前，年龄减一
            if (nowMonthDay < birthMonthDay) {
                age--;
            }
            if (age < 0) {
                age = 5;
            }
        } catch (Exception e) {
            // Parse errors are only logged, and the method then returns the initial value of 24.
            e.printStackTrace();
        }
        return age;
    }

    /**
     * Codes 1 to 7 pick a specific kitchen unit; any other value, including 0 or a negative
     * number, means grams.
     */
    public static ICConstant.ICKitchenScaleUnit kitchenUnitOf(int i) {
        if (i == 1) {
            return ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitMl;
        }
        if (i == 2) {
            return ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitLb;
        }
        if (i == 3) {
            return ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitOz;
        }
        if (i == 4) {
            return ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitMg;
        }
        if (i == 5) {
            return ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitMlMilk;
        }
        if (i == 6) {
            return ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitFlOzWater;
        }
        if (i == 7) {
            return ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitFlOzMilk;
        }
        return ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG;
    }

    /**
     * Codes 1 to 3 map to jin, pound and stone; every other value means kilograms.
     */
    public static ICConstant.ICWeightUnit weightUnitOf(int i) {
        if (i == 1) {
            return ICConstant.ICWeightUnit.ICWeightUnitJin;
        }
        if (i == 2) {
            return ICConstant.ICWeightUnit.ICWeightUnitLb;
        }
        if (i == 3) {
            return ICConstant.ICWeightUnit.ICWeightUnitSt;
        }
        return ICConstant.ICWeightUnit.ICWeightUnitKg;
    }

    /**
     * 通信方式转code
     */
    public static int communicationTypeToCode(ICConstant.ICDeviceCommunicationType type) {
        // Calling equals on the constant means a null type falls through to 0 instead of throwing.
        if (ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast.equals(type)) {
            return 2;
        }
        if (ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect.equals(type)) {
            return 1;
        }
        return 0;
    }
}
