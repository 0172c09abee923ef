/*
 * Converts between lists of integers and compact uppercase hex strings in four layouts: two digits
 * per value, three digits per value, four-digit words with runs of empty values collapsed, and
 * training records of skip count, time and optional rest time. Each encoder has a matching decoder
 * that splits the string into fixed-width groups and reads them with parseHex. An empty value is
 * -1 in a list, and in a string it is an all-F group or a flagged run word. The training decoder
 * stores its result on a SkipExtData instead of returning it.
 */
package app.codec;

import android.text.TextUtils;

import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.room.Training;
import com.galvilio.norleRix.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataCodec {

    /**
     * Splits the string into two-digit groups, so "1EFF05" gives [30, -1, 5], and FF in either
     * case becomes -1. Returns null, not an empty list, for empty input or an odd length.
     */
    public static List parseHexBytes(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return null;
        }
        if (hexString.length() % 2 != 0) {
            return null;
        }

        long nSystemTime = System.currentTimeMillis();

        List arrResult = new ArrayList();
        char[] hexChar = hexString.toCharArray();
        for (int i = 0; i < hexString.length() / 2; i++) {
            int pos = i * 2;
            StringBuilder buffer2 = new StringBuilder();
            buffer2.append(hexChar[pos]);
            buffer2.append(hexChar[pos + 1]);
            if ("FF".equals(buffer2.toString().toUpperCase(Locale.ENGLISH))) {
                arrResult.add(-1);
            } else {
                arrResult.add(parseHex(buffer2.toString()));
            }

        }

        return arrResult;
    }

    /**
     * Reads four-digit words. A word with bit 15 set expands into as many -1 entries as its low 14
     * bits say, and any other word is added as its value, so "000580020007" gives [5, -1, -1, 7].
     * Up to three trailing characters that do not fill a word are ignored, and empty input gives
     * an empty list rather than null.
     */
    public static List decodeCompressed(String compressData) {
        List arrSegment = new ArrayList();
        if (TextUtils.isEmpty(compressData)) {
            return arrSegment;
        }

        int i = 0;
        while (i + 3 < compressData.length()) {
            int pos1 = i;
            i += 4;

            int n = parseHex(compressData.substring(pos1, i));
            int nTalRest = (0x8000 & n) >> 15;

            if (nTalRest > 0) {

                int emptyData = 0x3FFF & n;
                if (emptyData > 0) {
                    for (int j = 0; j < emptyData; j++) {
                        arrSegment.add(-1);
                    }
                }
            } else {
                arrSegment.add(n);
            }
        }
        return arrSegment;
    }

    /**
     * Three-digit form of parseHexBytes: "01EFFF" gives [30, -1]. The length must be a multiple of
     * three.
     */
    public static List parseHexTriples(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return null;
        }
        if (hexString.length() % 3 != 0) {
            return null;
        }

        long nSystemTime = System.currentTimeMillis();
        List arrResult = new ArrayList();
        char[] hexChar = hexString.toCharArray();
        for (int i = 0; i < hexString.length() / 3; i++) {
            int pos = i * 3;
            StringBuilder buffer2 = new StringBuilder();
            buffer2.append(hexChar[pos]);
            buffer2.append(hexChar[pos + 1]);
            buffer2.append(hexChar[pos + 2]);
            if ("FFF".equals(buffer2.toString().toUpperCase(Locale.ENGLISH))) {
                arrResult.add(-1);
            } else {
                arrResult.add(parseHex(buffer2.toString()));
            }
        }
        return arrResult;
    }

    /**
     * Runs only when data has no training list yet and has an encoded string. Each record is a
     * four-digit word, whose bit 15 says a rest follows and whose low 14 bits are the skip count.
     * Then comes a three-digit time and, if flagged, a three-digit rest time. "800501E00A" adds a
     * skip entry of count 5 and time 30, then a rest entry of time 10.
     */
    public static void decodeTrainingData(SkipExtData data) {
        if (data == null) return ;
        if (data.getList_training() != null && data.getList_training().size() > 0) return ;
        if (TextUtils.isEmpty(data.getTraining_data_encode())) return ;

        String nTrainingData = data.getTraining_data_encode();
        List<Training> trainingRooms = new ArrayList<>();

        long current = System.currentTimeMillis();
        int nPos = 0;
        while (nPos + 3 < nTrainingData.length()) {
            int nPos1 = nPos;
            nPos += 4;

            int nData = parseHex(nTrainingData.substring(nPos1, nPos));
            int nTalRest = (0x8000 & nData) >> 15;
            int nSkip = 0x3FFF & nData;

            // Stops when fewer than three characters remain, so a truncated final record is
            // dropped. An entry already added before a missing rest time is kept.
            if ((nPos + 2) >= nTrainingData.length()) break ;

            nPos1 = nPos;
            nPos += 3;

            int nTime = parseHex(nTrainingData.substring(nPos1, nPos));
            int nRest = 0;
            trainingRooms.add(new Training(0,nSkip,nTime));

            if (nTalRest != 0) {
                if ((nPos + 2) >= nTrainingData.length()) break ;

                nPos1 = nPos;
                nPos += 3;

                nRest = parseHex(nTrainingData.substring(nPos1, nPos));
                trainingRooms.add(new Training(1,0,nRest));
            }
        }
        current = System.currentTimeMillis();
        data.setList_training(trainingRooms);
    }


    /**
     * Uses two hex digits per value and writes -1 as FF. Values above 0xFE are clamped to FE so
     * that FF keeps meaning empty, e.g. [30, -1, 300] gives "1EFFFE".
     */
    public static String encodeHexBytes(List data) {
        if (data == null || data.size() <= 0) {
            return "";
        }

        StringBuilder buffer = new StringBuilder();
        long nStartTime = System.currentTimeMillis();
        for (Integer hrStart : (List<Integer>) data) {
            if (hrStart.intValue() == -1) {
                buffer.append("FF");
            } else if (hrStart.intValue() > 0xFE) {
                buffer.append(toHex2(0xFE));
            } else {
                buffer.append(toHex2(hrStart));
            }
        }

        return buffer.toString();
    }

    /**
     * Writes each non-negative value as a four-digit word and counts consecutive negative values.
     * The count is written as one word with bit 15 set, so [5, -1, -1, 7] gives "000580020007".
     * Because the decoder reads any word with bit 15 set as a run, only values up to 0x7FFF and
     * runs up to 0x3FFF come back unchanged, and every negative value comes back as -1.
     */
    public static String encodeCompressed(List data) {
        if (data == null || data.size() <= 0) {
            return "";
        }

        StringBuilder strBuilder = new StringBuilder();
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            Integer value = (Integer) data.get(i);

            if (count > 0 && value.intValue() >= 0) {
                strBuilder.append(toPaddedHex(0x8000 | count, 4));
                count = 0;
            }

            if (value.intValue() >= 0) {
                strBuilder.append(toPaddedHex(value, 4));
            } else {
                count++;
            }
        }
        // trailing run of empty values
        if (count > 0) {
            strBuilder.append(toPaddedHex(0x8000 | count, 4));
        }
        return strBuilder.toString();
    }

    /**
     * Three-digit form of encodeHexBytes with FFF for -1 and no clamp, so values must stay below
     * 0xFFF to decode as themselves.
     */
    public static String encodeHexTriples(List data) {
        if (data == null || data.size() <= 0) {
            return "";
        }

        StringBuilder buffer = new StringBuilder();
        long nStartTime = System.currentTimeMillis();
        for (Integer hrStart : (List<Integer>) data) {
            if (hrStart.intValue() == -1) {
                buffer.append("FFF");
            } else {
                buffer.append(toPaddedHex(hrStart, 3));
            }
        }
        return buffer.toString();
    }

    /**
     * Each non-rest entry writes its skip count in four digits and its time in three. When the
     * entry right after it is a rest with a positive time, bit 15 of the count is set and that
     * rest time follows. Rest entries are never written on their own, so a leading rest or one
     * with time 0 is dropped.
     */
    public static String encodeTrainingData(List trainingRooms) {
        StringBuilder trainingEncode = new StringBuilder();

        if (trainingRooms != null && trainingRooms.size() > 0) {
            for (int i = 0; i < trainingRooms.size(); i++) {
                Training trainRoom = (Training) trainingRooms.get(i);
                if (trainRoom.isRest() == 1) {
                    continue;
                }

                int skipCount = trainRoom.getSkip_count();
                int skipTime = trainRoom.getTime();
                int restTime = 0;
                if (i + 1 < trainingRooms.size()) {
                    Training nextData = (Training) trainingRooms.get(i + 1);
                    if (nextData.isRest() == 1) {
                        restTime = nextData.getTime();
                    }
                }

                if (restTime > 0) {
                    skipCount = 0x8000 | skipCount;
                }
                trainingEncode.append(toPaddedHex(Integer.valueOf(skipCount), 4));
                trainingEncode.append(toPaddedHex(Integer.valueOf(skipTime), 3));
                if (restTime > 0) {
                    trainingEncode.append(toPaddedHex(Integer.valueOf(restTime), 3));
                }
            }
        }

        return trainingEncode.toString();
    }


    /**
     * Left-pads to two digits, so 10 gives "0A". A value needing more digits is logged and
     * returned unpadded, e.g. 0x1FF gives "1FF".
     */
    public static String toHex2(Integer data) {
        String hex = Integer.toHexString(data).toUpperCase(Locale.ENGLISH);

        if (!TextUtils.isEmpty(hex) && hex.length() < 2) {
            return "0" + hex;
        }

        if (hex.length() > 2) {
            LogHelper.INSTANCE.logInfo("CompressDataUnit", "getHexByInteger() hex:" + hex);
        }
        return hex;
    }

    /**
     * Pads with zeros to at least atleasLen digits and never truncates, so (30, 3) gives "01E".
     */
    public static String toPaddedHex(Integer data, int atleasLen) {
        String strHex = Integer.toHexString(data).toUpperCase(Locale.ENGLISH);

        StringBuilder strBuilder = new StringBuilder();
        int nZeroLen = atleasLen - strHex.length();
        if (nZeroLen > 0) {
            for (int i = 0; i < nZeroLen; i++) {
                strBuilder.append("0");
            }
        }
        strBuilder.append(strHex);
        return strBuilder.toString();
    }

    /**
     * Returns 0 for null, empty or unparseable text, so a corrupt group decodes as 0 instead of
     * throwing.
     */
    public static int parseHex(String hexString) {
        if (!TextUtils.isEmpty(hexString)) {
            try {
                return Integer.parseInt(hexString, 16);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return 0;
    }

}
