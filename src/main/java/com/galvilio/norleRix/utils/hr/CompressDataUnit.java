package com.galvilio.norleRix.utils.hr;

import android.text.TextUtils;

import com.galvilio.norleRix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *
 *	心率数据压缩处理
 *
 */

public class CompressDataUnit {
	private static final String TAG = "CompressDataUnit";

	/**
	 * 把心率数据压缩成16进制的字符串
	 */
	public static String encodeHrData(List<Integer> listHr){
		// Each value becomes two uppercase hex characters. The disconnect marker -1 becomes "FF".
		// Values above 254 are capped at "FE" so they never collide with the marker. Example: [72,
		// -1, 300] gives "48FFFE".
		if (listHr==null || listHr.size()<=0)
			return "";

		StringBuilder sbStr = new StringBuilder();
		long nTimeStart = System.currentTimeMillis();
		for (Integer integer : listHr) {
			if (integer==-1)
				sbStr.append("FF");
			else if (integer>0xFE)
				sbStr.append(getHexByInteger(0xFE));
			else
				sbStr.append(getHexByInteger(integer));
		}
		LogUtil.INSTANCE.log(TAG, "encodeHrData() time:"+(System.currentTimeMillis()-nTimeStart));

		return sbStr.toString();
	}

	/**
	 * 把16进制字符串转换为心率数据
	 */
	public static List<Integer> decodeHrData(String sHrData){
		// Empty or odd-length input gives null, not an empty list.
		if (TextUtils.isEmpty(sHrData))
			return null;

		if (sHrData.length()%2!=0)
			return null;

		long nTimeStart = System.currentTimeMillis();
		List<Integer> listHr = new ArrayList<Integer>();
		char[] chHr = sHrData.toCharArray();
		for (int i = 0; i <sHrData.length()/2; i++) {
			int x = i*2;
			StringBuilder sbTmp = new StringBuilder();
			sbTmp.append(chHr[x])
			.append(chHr[x+1]);
			// "FF" in either case decodes back to -1. Any other pair is parsed as hex, and
			// unparsable pairs become 0.
			if ("FF".equals(sbTmp.toString().toUpperCase(Locale.ENGLISH)))
				listHr.add(-1);
			else
				listHr.add(getIntegerByHex(sbTmp.toString()));
		}
		LogUtil.INSTANCE.log(TAG, "decodeHrData() time:"+(System.currentTimeMillis()-nTimeStart));
		return listHr;
	}

	public static String getHexByInteger(Integer paramInteger){
		String sHex = Integer.toHexString(paramInteger).toUpperCase(Locale.ENGLISH);
		// Pads a single digit to two. Longer output is only logged and is returned as is.
		if (!TextUtils.isEmpty(sHex) && sHex.length()<2)
			sHex = "0"+sHex;
		else if (sHex.length()>2)
			LogUtil.INSTANCE.log(TAG, "getHexByInteger() hex:"+sHex);
		return sHex;
	}

	/**
	 * Returns 0 for empty or non-hex input.
	 */
	public static int getIntegerByHex(String sHex){
		if (!TextUtils.isEmpty(sHex)){
			try {
				return Integer.parseInt(sHex, 16);
			}catch (NumberFormatException e){}
		}
		return 0;
	}
}
