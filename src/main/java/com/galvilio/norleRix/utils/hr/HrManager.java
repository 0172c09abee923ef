package com.galvilio.norleRix.utils.hr;

import com.blankj.utilcode.util.ColorUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.HrHelperInfo;
import com.galvilio.norleRix.entity.hr.HrResult;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.entity.room.RoomUser;
import com.galvilio.norleRix.utils.GsonUtil;
import com.galvilio.norleRix.utils.LogUtil;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringUtil;
import com.galvilio.norleRix.utils.TimeConverter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *	心率管理
 */

public class HrManager {
	private static HrManager INSTANCE;

	//心率动态计算区间，成年男子和成功女子的不同的最大心率计算公式：
	private static final int MAX_MALE_HR = 220;  //男性的最大心率：220-年龄
	private static final int MAX_FEMALE_HR = 226;   //女性的最大心率：226-年龄

	private int nAge, nSex;
	private List<Integer> listHr;
	private int nStartTime, nEndTime;

	private int[] hrSegmentDuration = new int[5];
	private int[] hrSegmentPercent = new int[5];

	private String[] strRangeName = new String[]{StringUtil.INSTANCE.getDisString(R.string.hr_range_warn_up),
												 StringUtil.INSTANCE.getDisString(R.string.hr_range_fat_burning),
												 StringUtil.INSTANCE.getDisString(R.string.hr_range_aerobic),
												 StringUtil.INSTANCE.getDisString(R.string.hr_range_anaerobic),
												 StringUtil.INSTANCE.getDisString(R.string.hr_range_limit)};
	private int[] colorValid50Res = new int[]{	//比实际颜色少1个，有效心率值不包含第一区间
			R.color.color_hr_range_2,
			R.color.color_hr_range_3,
			R.color.color_hr_range_4,
			R.color.color_hr_range_5,
			R.color.color_hr_range_6};
	private int[] hrRangeColorRes = new int[]{	//实际使用颜色
			R.color.color_hr_range_1,
			R.color.color_hr_range_2,
			R.color.color_hr_range_3,
			R.color.color_hr_range_4,
			R.color.color_hr_range_5,
			R.color.color_hr_range_6};
	private int[] hrRangeTitleRes = new int[]{	//区间标题
			R.string.hr_range_relax_long,
			R.string.hr_range_warn_up,
			R.string.hr_range_fat_burning,
			R.string.hr_range_aerobic_long,
			R.string.hr_range_anaerobic_long,
			R.string.hr_range_limit};
	private int[] hrRangeDescriptionRes = new int[]{	//区间描述
			R.string.hr_range_relax_description,
			R.string.hr_range_warn_up_description,
			R.string.hr_range_fat_burning_description,
			R.string.hr_range_aerobic_description,
			R.string.hr_range_anaerobic_description,
			R.string.hr_range_limit_description};

	/**
	 * Dial angles for the seven zone boundaries; the zones have unequal angular widths.
	 */
	private float[] fDegrees = new float[] {0.0f, 26.0f, 56.0f, 90.0f, 124.0f, 154.0f, 180.0f};

	/**
	 * Age 24 and male apply until one of the reset methods is called.
	 */
	public static HrManager getInstance(){
		if (INSTANCE==null){
			INSTANCE = new HrManager();
			INSTANCE.initAgeAndSex();
		}
		return INSTANCE;
	}

	private void initAgeAndSex(){
		nAge = 24;	//设置SDK默认值24岁，确保获取不了真实值时提供一个比较合理的默认值
		nSex = 0;	//设置SDK默认值男性，确保获取不了真实值时提供一个比较合理的默认值
	}

	public HrManager resetAgeAndSexByUser(){
		initAgeAndSex();
		RoomUser user = GsonUtil.jsonToRoomUser(SpHelper.INSTANCE.getUser());
		if(null!=user){
			nAge = TimeConverter.INSTANCE.calculateAge(user.getBirthday());
			nSex = user.getSex();
		}

		return this;
	}

	/**
	 * An age of 0 or less keeps the default 24. Sex is taken from the record as is.
	 */
	public HrManager resetAgeAndSexBySkip(RoomSkip skip){
		initAgeAndSex();
		if (skip!=null){
			if (skip.getAge() > 0) {
				nAge = skip.getAge();
			}
			nSex = skip.getSex();
		}

		return this;
	}

	/**
	 * Must run before recording: addHrInfo ignores samples while the list is null.
	 */
	public HrManager resetHrData(){
		listHr = new ArrayList<Integer>();
		nStartTime = 0;
		nEndTime = 0;
		return this;
	}

	public List<Integer> getListHr(){
		return listHr;
	}

	public boolean isHadHrData(){
		return listHr!=null && listHr.size()>0;
	}

	/**
	 * 获取当前时间，以秒为单位
	 */
	public static int getCurrentTimeSecond(){
		return (int)(System.currentTimeMillis()/1000);
	}

	/**
	 * 心率断连需添加一个空格数据
	 */
	public void addInterruptEmpty(){
		// -1 marks a dropout and is stored as "FF" by encodeHrData.
		addHrInfo(-1);
		LogUtil.INSTANCE.log("HrManager","addInterruptEmpty()");
	}

	/**
	 * Keeps one slot per second. The cap of 14400 slots is 4 hours at one sample per second.
	 */
	public void addHrInfo(int nHrValue){
		if (listHr==null || listHr.size()>14400)	//当超过4小时的数据，就不再添加
			return;

		int nCurrentTime = getCurrentTimeSecond();
		if (listHr.size()<=0){
			listHr.add(nHrValue);
			nStartTime = nCurrentTime;
		}else{
			int nTimeDiff = nCurrentTime - nEndTime;
			// A sample in the same second replaces the last slot, so the list never holds two
			// values for one second.
			if (nTimeDiff<=0){		//小于1秒的心率值，抛弃，使用最新心率来覆盖旧的
				listHr.set(listHr.size()-1, nHrValue);
				LogUtil.INSTANCE.log("HrManager","addHrInfo() less 1 second");
				return;
			}else if (nTimeDiff>1){	//大于1秒，则补上中间的0
				for (int i = 0; i < nTimeDiff-1; i++) {
					listHr.add(0);
				}
			}
			listHr.add(nHrValue);
		}

		LogUtil.INSTANCE.log("HrManager","hr:"+nHrValue+" nEndTime:"+nEndTime+" nCurrentTime:"+nCurrentTime);
		nEndTime = nCurrentTime;
	}

	public HrResult calculateHrResult(){
		HrResult hrResult = new HrResult();
		if (listHr!=null && isValidData(listHr)){
			int nMax = 0, nMin = 0;
			int nTotal = 0, nValidCount=0;
			for (Integer nValue : listHr) {
				// Zeros (gaps) and -1 (dropouts) are left out of max, min and average.
				if (nValue<=0)
					continue;

				if (nValue>nMax)
					nMax = nValue;
				if (nMin==0 || nValue<nMin)
					nMin = nValue;

				nTotal +=nValue;
				nValidCount++;
			}

			/********* 如果取值的数值超过3个的，直接去掉最高值和最低值。 ***********/
			// Reset Rule: If the count of the data is over 2, delete the MAX & MIN value of array
			if(listHr.size()>=3){
				nTotal -= nMax + nMin;
				nValidCount -= 2;
			}

			hrResult.setHr_max(nMax);
			hrResult.setHr_min(nMin);
			if (nValidCount>0){
				hrResult.setHr_average(nTotal/nValidCount);
			}else if (nValidCount<=0 && nMin>0 && nMax>0){
				hrResult.setHr_average((nMax+nMin)/2);
			}else{
				hrResult.setHr_average(listHr.get(0));
			}
			hrResult.setStart_time(nStartTime);
			hrResult.setEnd_time(nEndTime);
			hrResult.setHr_data_encode(CompressDataUnit.encodeHrData(listHr));
		}

		LogUtil.INSTANCE.log("HrManager","calculateHrResult HrResult MAX:"+hrResult.getHr_max()+" MIN:"+hrResult.getHr_min()+" Average:"+hrResult.getHr_average());
		return hrResult;
	}

	public boolean isValidData(List<Integer> data){
		if (data!=null && data.size()>0){
			for (Integer integer : data) {
				if (integer!=null && integer>0)
					return true;
			}
		}
		return false;
	}

	public boolean isValidData50(List<Integer> data){
		if (data!=null && data.size()>0){
			// True once any sample reaches the 50% point.
			int nRangePosition = getHrRanger()[1];
			for (Integer integer : data) {
				if (integer!=null && integer>=nRangePosition)
					return true;
			}
		}
		return false;
	}

	/**
	 * Seven boundaries for six zones, taken at 0, 50, 60, 70, 80 and 90% of max HR, then max, each
	 * truncated. Example: male aged 24 has max 196 and points [0, 98, 117, 137, 156, 176, 196].
	 */
	public int[] getHrRanger(){
		int nMaxHr = MAX_MALE_HR - nAge;
		if (nSex==1)	//女性，是否有定义之类的，可以使用SDK定义的常量
			nMaxHr = MAX_FEMALE_HR - nAge;

		int[] nHrRanger = new int[7];	//定义7个区间点，6个区间，便于处理
		nHrRanger[0] = 0;				//防止有些心率值比0低
		nHrRanger[1] = (int)(nMaxHr * 0.5);
		nHrRanger[2] = (int)(nMaxHr * 0.6);
		nHrRanger[3] = (int)(nMaxHr * 0.7);
		nHrRanger[4] = (int)(nMaxHr * 0.8);
		nHrRanger[5] = (int)(nMaxHr * 0.9);
		nHrRanger[6] = nMaxHr;			//直接使用最大值，防止有些心率值比最大值还高
		return nHrRanger;
	}

	/**
	 * Returns 0 to 5. Below the first point or a malformed array gives 0; at or above max gives 5.
	 */
	public static int getHrRangePosition(int nHr, int[] hrRanger){
		if (hrRanger==null || hrRanger.length!=7 || nHr<hrRanger[0])
			return 0;
		if (nHr>=hrRanger[hrRanger.length-1])
			return 5;

		for (int i = 0; i < hrRanger.length-1; i++) {
			if (hrRanger[i]<=nHr && nHr<hrRanger[i+1])
				return i;
		}

		return 0;
	}

	public int[] getHrSegmentDuration() {
		return hrSegmentDuration;
	}

	public int[] getHrSegmentPercent(){
		return hrSegmentPercent;
	}

	public String[] getStrRangeName(){
		return strRangeName;
	}

	public int[] getColorRangeValid50Real(){
		int nCount = colorValid50Res.length;
		int[] colorReal = new int[nCount];
		for (int i = 0; i < nCount; i++) {
			colorReal[i] = ColorUtils.getColor(colorValid50Res[i]);
		}
		return colorReal;
	}

	/**
	 * 获取Level区间，并且拼接上单位
	 */
	public String getRangeText(int nLevel){
		int[] nHrRanger = getHrRanger();

		String strUnit = StringUtil.INSTANCE.getDisString(R.string.hr_unit);
		// Level 0 to 4 maps to the zones above 50%. Level 4 and up show ">" plus the 90% point.
		// Example: male aged 24, level 0 gives "98-117" plus the unit.
		if (nLevel+1>=5)
			return ">"+nHrRanger[5]+strUnit;
		else {
			int nHrMin = nHrRanger[nLevel+1];
			return nHrMin + "-" + nHrRanger[nLevel+2] + strUnit;
		}
	}

	/**
	 * 计算锻炼过程中的心率时间和占比
	 */
	public void calculateSegmentDurationAndPercent(List<Integer> listHrData){
		// Each positive sample counts as one second in its zone.
		int[] hrRanger = getHrRanger();
		int[] segmentDuration = new int[6];		//各个区间的锻炼时长
		double[] segmentPercent = new double[6];	//各个区间的锻炼占比

		// A null or empty list leaves the previous results untouched.
		if (listHrData!=null && listHrData.size()>0){
			int nDataCount = 0;
			for (Integer nHr : listHrData) {
				if (nHr<=0)
					continue;

				int nPosition = getHrRangePosition(nHr, hrRanger);
				segmentDuration[nPosition]++;
				nDataCount++;
			}

			if (nDataCount>0){
				for (int i = 0; i < 6; i++) {
					segmentPercent[i] = ((double)segmentDuration[i])/nDataCount;
				}
			}

			//计算好百分比之后要进行调整，避免小数的0舍1入导致的最后结果不是大约100%的情况
			LogUtil.INSTANCE.log("HrManager","calculateSegmentDurationAndPercent segmentPercent:"+GsonUtil.beanToJson(segmentPercent));
			int[] nSegmentPercent100 = getSegmentPercentCorrect100(segmentPercent);
			// Zone 0 (below 50%) is dropped from the stored arrays. It still counts toward the
			// 100%, so the five stored percents can sum to less.
			hrSegmentDuration = new int[5];
			hrSegmentPercent = new int[5];
			for (int i = 0; i < hrSegmentDuration.length; i++) {
				hrSegmentDuration[i] = segmentDuration[i+1];
				hrSegmentPercent[i] = nSegmentPercent100[i+1];
			}
		}
	}

	/**
	 * 获取心率区间的占比和确保和为100%
	 */
	private int[] getSegmentPercentCorrect100(double[] segmentPercent){
		// Rounds each share, then nudges nonzero entries by one in index order toward their true
		// value. Only entries rounded the wrong way are nudged. If the last nonzero entry
		// qualifies, it absorbs whatever adjustment remains. Example: three thirds round to
		// 33+33+33 = 99, and the first becomes 34.
		int[] nSegmentPercent = new int[segmentPercent.length];
		//首先不管可能出现的误差，直接计算百分比转为int，且获取出不为0的
		List<Integer> listIndexValid = new ArrayList<Integer>();
		int nTotalPercent = 0;
		for (int i = 0; i < segmentPercent.length; i++) {
			nSegmentPercent[i] = (int)Math.round(segmentPercent[i] * 100);
			if (nSegmentPercent[i]>0){
				listIndexValid.add(i);
				nTotalPercent += nSegmentPercent[i];
			}
		}

		LogUtil.INSTANCE.log("HrManager","getSegmentPercentCorrect100 before nSegmentPercent:"+GsonUtil.beanToJson(nSegmentPercent));
		//检测是否和为100，不是100就调整不为0的值，从头开始各+1或者各-1
		nTotalPercent -= 100;
		if (nTotalPercent!=0){
			boolean isTotalPlus = false;
			if (nTotalPercent>0)
				isTotalPlus = true;
			int nCount = listIndexValid.size();
			int nCountChange = Math.abs(nTotalPercent);	//总共需要调整的次数
			int nCurrentIndex;
			for (int i = 0; i < nCount; i++) {
				nCurrentIndex = listIndexValid.get(i);
				int nPercentTemp = nSegmentPercent[nCurrentIndex];
				double dPercentCur = nSegmentPercent[nCurrentIndex]/100.0;
				double dPercentTemp = segmentPercent[nCurrentIndex];
				boolean isLast = i == nCount-1;
				if (isTotalPlus && dPercentCur>dPercentTemp){	//需要-1
					if (isLast)
						nPercentTemp -= nCountChange;
					else
						nPercentTemp --;
					nSegmentPercent[nCurrentIndex] = nPercentTemp;
					nCountChange--;
				}else if (!isTotalPlus && dPercentCur<dPercentTemp){	//需要+1
					if (isLast)
						nPercentTemp += nCountChange;
					else
						nPercentTemp ++;
					nSegmentPercent[nCurrentIndex] = nPercentTemp;
					nCountChange--;
				}
				if (nCountChange<=0)
					break;
			}

			LogUtil.INSTANCE.log("HrManager","getSegmentPercentCorrect100 after nSegmentPercent:"+GsonUtil.beanToJson(nSegmentPercent));
		}
		return nSegmentPercent;
	}

	public List<HrHelperInfo> getListHrHelper(){
		List<HrHelperInfo> listHrHelper = new ArrayList<HrHelperInfo>();
		int nCount = hrRangeColorRes.length;
		for (int i = 0; i < nCount; i++) {
			HrHelperInfo helperInfo = new HrHelperInfo(ColorUtils.getColor(hrRangeColorRes[i]), StringUtil.INSTANCE.getDisString(hrRangeTitleRes[i]), StringUtil.INSTANCE.getDisString(hrRangeDescriptionRes[i]));
			listHrHelper.add(helperInfo);
		}

		return listHrHelper;
	}

	/**
	 * 获取到有效的心率数据列表，从第一个50%有效心率开始
	 */
	public List<Integer> getListChartResetByFirstValid50(List<Integer> listDataHr){
		//获取到有效的数据开始位置，抛弃之前的数据
		int[] hrRanger = getHrRanger();
		// With no sample at the 50% point, the whole list is kept from index 0.
		int nStartIndex = 0;
		for (int i = 0; i < listDataHr.size(); i++) {
			if (listDataHr.get(i)>=hrRanger[1]){	//从第2个区间开始
				nStartIndex = i;
				break;
			}
		}
		List<Integer> listDataHrChart = new ArrayList<Integer>();
		for (int i = nStartIndex; i < listDataHr.size(); i++) {
			listDataHrChart.add(listDataHr.get(i));
		}
		// Repeating the first value gives the chart two points to start from.
		if (listDataHrChart.size()>0)	//在开始多塞一个和第一心率值一样的心率，防止开始的时候是一个直线
			listDataHrChart.add(0, listDataHrChart.get(0));

		return listDataHrChart;
	}

	/**
	 * 获取当前心率对应的角度；
	 *
	 * @param nHr 当前心率；
	 *
	 * @return 用于仪表盖指针的角度；
	 */
	public float getSpeedometerDegrees(int nHr){
		int[] nHrRanger = getHrRanger();

		int nCurHrPosition = getHrRangePosition(nHr, nHrRanger);
		// Interpolates linearly inside the zone. Example: male aged 24 at 127 is in zone 2
		// (117-137), so 56 + 10/20*34 = 73 degrees.
		float fCurHrPositionDegree = nHr - nHrRanger[nCurHrPosition];
		float fCurHrPositionDegreeDiff = nHrRanger[nCurHrPosition+1] - nHrRanger[nCurHrPosition];

		float fAdd = 0;
		if (fCurHrPositionDegreeDiff > 0){
			fAdd = (fCurHrPositionDegree/fCurHrPositionDegreeDiff)*(fDegrees[nCurHrPosition+1]-fDegrees[nCurHrPosition]);
		}

		float fFinalDegree = fDegrees[nCurHrPosition] + fAdd;
		// Values at or past max land in zone 5 and may run past 180, so the result is clamped to
		// 0..180.
		if (fFinalDegree<=0){
			fFinalDegree = 0;
		}else if (fFinalDegree>180){
			fFinalDegree = 180;
		}
		return fFinalDegree;
	}
}
