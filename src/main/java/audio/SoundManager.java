/*
 * Turns named actions from a JSON config into spoken prompts. Each action lists file, number and
 * time elements, and these become paths of raw sample files under soundDirectory. Those files are
 * joined behind a WAV header into one file in outputDirectory, which is queued for playback. init
 * must succeed first so that config and the directories are set, and language picks both the
 * config section and the rules used to read numbers and times. playNext plays the head of
 * pendingFiles through a SoundPlayer and is called again by that player's completion listener,
 * deleting finished files as it goes, while stopPlay and destroy empty the queue and release the
 * player.
 */
package audio;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.galvilio.norleRix.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundManager {
    /**
     * Shared instance created lazily by getInstance; destroy sets it back to null so the next
     * getInstance builds a fresh manager.
     */
    public static SoundManager instance;
    /**
     * Guards only the creation check in getInstance; no other method synchronizes on it.
     */
    public static final Integer LOCK = 1;
    /**
     * Used as a key into config and to pick the reading rules: "zh_hans", "de", "fr" and "ja" have
     * their own rules, and any other value uses the English rules and falls back to the "default"
     * config section if it has no section of its own.
     */
    public String language = "default";
    /**
     * Set by init; play and playReadyCountDown read it, so calling them while it is null throws
     * inside their try blocks and they return false.
     */
    public JSONObject config;
    /**
     * Queue of combined WAV paths waiting to play, in arrival order; playNext removes the head,
     * and destroy leaves this null.
     */
    public ArrayList pendingFiles;
    /**
     * Path of the file most recently handed to a player; it is deleted when the next file starts
     * or when playNext finds the queue empty.
     */
    public String currentFile;
    public String soundDirectory;
    public String outputDirectory;
    /**
     * Set true only by the player's prepared callback and reset by releasePlayer; together with
     * player == null it decides whether a newly queued file starts at once.
     */
    public boolean playing = false;
    public Context context;
    public SoundPlayer player;

    public static SoundManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new SoundManager();
            }

            return instance;
        }
    }

    public SoundManager() {
        this.pendingFiles = new ArrayList();
    }

    /**
     * Reads each input file whole and appends its bytes in list order to one buffer, then writes a
     * 44-byte header followed by that data. Example: inputs of 1000 and 600 bytes give dataLen
     * 1600, so the header holds 1636 and 1600 as its two size fields. Returns true only if
     * everything was written.
     */
    public boolean combineToWav(ArrayList filePaths, String outputFilePath) {
        File outputFile = new File(outputFilePath);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(outputFile);
            // All input together must fit in this 1 MiB buffer; if it does not, System.arraycopy
            // throws, the catch logs it and the method returns false.
            byte[] buffer = new byte[1048576];
            Iterator iterator = filePaths.iterator();
            int dataLen = 0;

            while (iterator.hasNext()) {
                String filePath = (String) iterator.next();
                // The file length is narrowed to int to size both the read buffer and the copy.
                int fileLen = (int) new File(filePath).length();
                byte[] fileBuffer = new byte[fileLen];
                FileInputStream inputStream = new FileInputStream(filePath);
                inputStream.read(fileBuffer);
                inputStream.close();
                System.arraycopy(fileBuffer, 0, buffer, dataLen, fileLen);
                dataLen += fileLen;
            }

            // 44-byte WAV header: PCM, mono, 16 kHz, 16 bit
            byte[] head = new byte[]{82, 73, 70, 70, (byte)((dataLen + 36) & 255), (byte)(((dataLen + 36) >> 8) & 255), (byte)(((dataLen + 36) >> 16) & 255), (byte)(((dataLen + 36) >> 24) & 255), 87, 65, 86, 69, 102, 109, 116, 32, 16, 0, 0, 0, 1, 0, 1, 0, Byte.MIN_VALUE, 62, 0, 0, 0, 125, 0, 0, 2, 0, 16, 0, 100, 97, 116, 97, (byte)(dataLen & 255), (byte)(dataLen >> 8 & 255), (byte)(dataLen >> 16 & 255), (byte)(dataLen >> 24 & 255)};
            // Only the two size fields of the header depend on the input: dataLen + 36 (the header
            // size minus the 8 bytes that come before that field) and dataLen itself, each written
            // low byte first. Example: dataLen 1600 (0x640) is written as 0x40, 0x06, 0, 0.
            fos.write(head);
            fos.write(buffer, 0, dataLen);
            fos.close();
            return true;
        } catch (Exception e) {
            // Any failure closes the stream and reports false; the output file already created by
            // FileOutputStream is left on disk.
            LogUtil.d("VOICE", "ICSoundManager", "sound combine Exception: " + e.getLocalizedMessage());
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clears and drops the queue, stops playback and detaches the singleton. Later calls on this
     * same object that touch pendingFiles will fail, so callers should fetch a new instance
     * through getInstance.
     */
    public void destroy() {
        LogUtil.d("VOICE", "ICSoundManager", "destroy");
        if (this.pendingFiles != null) {
            this.pendingFiles.clear();
        }

        this.pendingFiles = null;
        this.releasePlayer();
        instance = null;
    }

    /**
     * Returns false when the config file does not exist or when the sound directory is missing, is
     * not a directory or is empty. A read or JSON parse failure is only logged, so the result can
     * still be true while config stays null or keeps an earlier value.
     */
    public boolean init(Context context, String configFilePath, String soundDirectory, String outputDirectory) {
        boolean result = true;
        File configFile = new File(configFilePath);
        if (!configFile.exists()) {
            LogUtil.d("VOICE", "ICSoundManager", "init SDK false  if (!file.exists()):" + configFilePath + "  soundDirectory:" + soundDirectory);
            return false;
        } else {
            try {
                byte[] buffer = new byte[(int)configFile.length()];
                FileInputStream inputStream = new FileInputStream(configFile);
                inputStream.read(buffer);
                inputStream.close();
                String contentStr = new String(buffer);
                this.config = new JSONObject(contentStr);
            } catch (Exception e) {
                LogUtil.d("VOICE", "ICSoundManager", "initWithParam exception :" + e.getLocalizedMessage());
                e.printStackTrace();
            }

            File fileSound = new File(soundDirectory);
            // list() is called only after the isDirectory check has passed, and an empty directory
            // counts as a failure.
            if (fileSound.exists() && fileSound.isDirectory() && fileSound.list().length > 0) {
                // The directories and context are stored only on success; on failure they keep
                // whatever values they had before.
                this.soundDirectory = soundDirectory;
                this.outputDirectory = outputDirectory;
                this.context = context;
                result = true;
                LogUtil.d("VOICE", "ICSoundManager", "init SDK true :" + configFilePath + "  soundDirectory:" + soundDirectory);
            } else {
                LogUtil.d("VOICE", "ICSoundManager", "init SDK false if (!fileSound.exists() || !fileSound.isDirectory() || fileSound.list().length <= 0):" + configFilePath + "  soundDirectory:" + soundDirectory);
                result = false;
            }

            return result;
        }
    }

    /**
     * Logs the short names of the queued sample files, taken as the text between the last "/" and
     * ".pcm". Example: "/snd/en/five.pcm" logs " -- five". Paths without ".pcm" are left out of
     * the line.
     */
    public final void logPlayList(ArrayList elements) {
        if (elements != null && elements.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator iterator = elements.iterator();

            while(iterator.hasNext()) {
                String filePath = (String)iterator.next();
                int startIndex = filePath.lastIndexOf("/") + 1;
                int endIndex = filePath.lastIndexOf(".pcm");
                // startIndex is never negative, because lastIndexOf returns at least -1 and one is
                // added, so in practice this test filters out paths that have no ".pcm" or that
                // end in "/".
                if (startIndex >= 0 && startIndex < filePath.length() && endIndex >= 0 && endIndex < filePath.length()) {
                    stringBuilder.append(" -- ");
                    stringBuilder.append(filePath.substring(startIndex, endIndex));
                }
            }

            LogUtil.d("VOICE", "ICSoundManager", "sound playElementList :" + stringBuilder.toString());
        } else {
            LogUtil.d("VOICE", "ICSoundManager", "sound playElementList is null");
        }

    }

    /**
     * Numbers above 9999 keep only their last four digits, so 12345 is read as 2345. Japanese is
     * always read with isSpecial set.
     */
    public ArrayList parseNumber(int number, JSONObject fileList) {
        ArrayList elementList;

        if (number > 9999) {
            number %= 10000;
        }

        if (language.equals("zh_hans")) {
            elementList = this.parseNumberCN(number, fileList);
        } else if (language.equals("de")) {
            elementList = this.parseNumberDE(number, fileList);
        } else if (language.equals("fr")) {
            elementList = this.parseNumberFR(number, fileList);
        } else if (language.equals("ja")) {
            elementList = this.parseNumberJA(number, fileList, true);
        } else {
            elementList = this.parseNumberEN(number, fileList);
        }

        return elementList;
    }

    /**
     * Splits the number into thousands a, hundreds b, tens c and units d, and emits a digit file
     * plus the unit words "qian", "bai" and "shi". The "0" file fills an inner gap. Example 1005:
     * "1", "qian", then "0" because b is 0 while a and d are not, then "5".
     */
    public ArrayList parseNumberCN(int number, JSONObject fileList) {
        ArrayList elementList = new ArrayList();

        try {
            int a = number / 1000;
            int b = number / 100 % 10;
            int c = number / 10 % 10;
            int d = number % 10;
            String file;
            if (a != 0) {
                file = fileList.getString(String.format("%d", a));
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
                file = fileList.getString("qian");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (b != 0) {
                file = fileList.getString(String.format("%d", b));
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
                file = fileList.getString("bai");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            } else if (a != 0 && (c != 0 || d != 0)) {
                file = fileList.getString("0");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (c != 0) {
                // A leading ten drops its "1" when there are no higher digits: 15 gives "shi",
                // "5", while 115 gives "1", "bai", "1", "shi", "5".
                if (!(c == 1 && a == 0 && b == 0)) {
                    file = fileList.getString(String.format("%d", c));
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                }

                file = fileList.getString("shi");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            } else if (b != 0 && d != 0) {
                file = fileList.getString("0");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (d != 0) {
                file = fileList.getString(String.format("%d", d));
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            // Zero produces no digit parts above, so it is spoken as the single "0" file.
            if (number == 0) {
                file = fileList.getString("0");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }
        } catch (Exception e) {
            LogUtil.d("VOICE", "ICSoundManager", "sound parseNumberCN Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return elementList;
    }

    /**
     * Same digit split as the Chinese rules. A leading 1 before "qian" or "bai" is not spoken, and
     * from 21 upward the units come before the tens, joined by "he". Example 1021: "qian",
     * "1_genjishi", "he", "20". Here "1_genjishi" replaces the plain "1" only in that unit-first
     * position.
     */
    public ArrayList parseNumberDE(int number, JSONObject fileList) {
        ArrayList elementList = new ArrayList();

        try {
            int a = number / 1000;
            int b = number / 100 % 10;
            int c = number / 10 % 10;
            int d = number % 10;
            String file;
            if (a != 0) {
                file = fileList.getString(String.format("%d", a));
                if (a != 1) {
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                }

                file = fileList.getString("qian");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (b != 0) {
                file = fileList.getString(String.format("%d", b));
                if (b != 1) {
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                }

                file = fileList.getString("bai");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (c != 0) {
                if (c > 1) {
                    if (d != 0) {
                        String num = String.format("%d", d);
                        file = fileList.getString(d == 1 ? "1_genjishi" : num);
                        elementList.add(String.format("%s/%s", this.soundDirectory, file));
                        file = fileList.getString("he");
                        elementList.add(String.format("%s/%s", this.soundDirectory, file));
                    }

                    file = fileList.getString(String.format("%d", c * 10));
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                } else {
                    // Tens digit 1 covers 10 to 19 with a single key: 17 looks up "17".
                    file = fileList.getString(String.format("%d", c * 10 + d));
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                }
            } else if (d != 0) {
                file = fileList.getString(String.format("%d", d));
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (number == 0) {
                file = fileList.getString("0");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }
        } catch (Exception e) {
            LogUtil.d("VOICE", "ICSoundManager", "sound parseNumberDE Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return elementList;
    }

    /**
     * Exactly one of the four branches below fires, chosen by the highest non-zero digit. After a
     * thousands digit, the other three digits are read one by one unless they are all zero: 1205
     * gives "1", "2", "0", "5", and 3000 gives "3", "thousand".
     */
    public ArrayList parseNumberEN(int number, JSONObject fileList) {
        ArrayList elementList = new ArrayList();

        try {
            int a = number / 1000;
            int b = number / 100 % 10;
            int c = number / 10 % 10;
            int d = number % 10;
            String file;
            if (a != 0) {
                file = fileList.getString(String.format("%d", a));
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
                if (b == 0 && c == 0 && d == 0) {
                    file = fileList.getString("thousand");
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                } else {
                    file = fileList.getString(String.format("%d", b));
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                    file = fileList.getString(String.format("%d", c));
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                    file = fileList.getString(String.format("%d", d));
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                }
            }

            // Hundreds follow the same pattern as thousands: 300 gives "3", "hundred", and 305
            // gives "3", "0", "5".
            if (a == 0 && b != 0) {
                file = fileList.getString(String.format("%d", b));
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
                if (c == 0 && d == 0) {
                    file = fileList.getString("hundred");
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                } else {
                    file = fileList.getString(String.format("%d", c));
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                    file = fileList.getString(String.format("%d", d));
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                }
            }

            // Below 100, tens from 20 up use the round-ten key plus the unit (45 gives "40", "5"),
            // while 10 to 19 use one key (13 gives "13").
            if (a == 0 && b == 0 && c != 0) {
                if (c > 1) {
                    file = fileList.getString(String.format("%d", c * 10));
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                    if (d != 0) {
                        file = fileList.getString(String.format("%d", d));
                        elementList.add(String.format("%s/%s", this.soundDirectory, file));
                    }
                } else {
                    file = fileList.getString(String.format("%d", c * 10 + d));
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                }
            }

            // Single digits 1 to 9; zero itself is handled next.
            if (a == 0 && b == 0 && c == 0 && d != 0) {
                file = fileList.getString(String.format("%d", d));
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (number == 0) {
                file = fileList.getString("0");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }
        } catch (Exception e) {
            LogUtil.d("VOICE", "ICSoundManager", "sound parseNumberEN Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return elementList;
    }

    /**
     * Same digit split. A leading 1 before "qian" or "bai" is not spoken. The hundred word is
     * "bai_genshuzi" when more digits follow or the hundreds digit is 1, and "bai_bugenshuzi"
     * otherwise. Examples: 200 gives "2", "bai_bugenshuzi"; 205 gives "2", "bai_genshuzi", "5";
     * 100 gives "bai_genshuzi".
     */
    public ArrayList parseNumberFR(int number, JSONObject fileList) {
        ArrayList elementList = new ArrayList();

        try {
            int a = number / 1000;
            int b = number / 100 % 10;
            int c = number / 10 % 10;
            int d = number % 10;
            String file;
            if (a != 0) {
                file = fileList.getString(String.format("%d", a));
                if (a != 1) {
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                }

                file = fileList.getString("qian");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (b != 0) {
                file = fileList.getString(String.format("%d", b));
                if (b != 1) {
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                }

                file = fileList.getString(b == 1 || c != 0 || d != 0 ? "bai_genshuzi" : "bai_bugenshuzi");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (c != 0) {
                // 10 to 19 have one key each: 16 looks up "16".
                if (c == 1) {
                    file = fileList.getString(String.format("%d", d + c * 10));
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                } else {
                    int num;
                    // From 20 to 69, a unit of 1 uses the whole-number key (31 gives "31"); other
                    // units give the round ten then the unit, so 45 gives "40", "5" and 40 gives
                    // just "40".
                    if (c > 1 && c <= 6) {
                        if (d != 1) {
                            file = fileList.getString(String.format("%d", c * 10));
                            elementList.add(String.format("%s/%s", this.soundDirectory, file));
                            if (d != 0) {
                                file = fileList.getString(String.format("%d", d));
                                elementList.add(String.format("%s/%s", this.soundDirectory, file));
                            }
                        } else {
                            file = fileList.getString(String.format("%d", d + c * 10));
                            elementList.add(String.format("%s/%s", this.soundDirectory, file));
                        }
                    } else if (c == 7) {
                        if (d != 1) {
                            // seventies are spoken as sixty plus ten-and-more
                            file = fileList.getString(String.format("%d", 60));
                            elementList.add(String.format("%s/%s", this.soundDirectory, file));
                            num = 10 + d;
                            file = fileList.getString(String.format("%d", num));
                            elementList.add(String.format("%s/%s", this.soundDirectory, file));
                        } else {
                            file = fileList.getString(String.format("%d", d + c * 10));
                            elementList.add(String.format("%s/%s", this.soundDirectory, file));
                        }
                    } else if (c == 8 || c == 9) {
                        if (d == 0 && c == 8) {
                            file = fileList.getString(String.format("%s", "80_bugenshuzi"));
                            elementList.add(String.format("%s/%s", this.soundDirectory, file));
                        } else {
                            file = fileList.getString(String.format("%s", "80_genshuzi"));
                            elementList.add(String.format("%s/%s", this.soundDirectory, file));
                            file = fileList.getString(String.format("%d", c * 10 + d - 80));
                            elementList.add(String.format("%s/%s", this.soundDirectory, file));
                        }
                    }
                }
            } else if (d != 0) {
                file = fileList.getString(String.format("%d", d));
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (number == 0) {
                file = fileList.getString("0");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }
        } catch (Exception e) {
            LogUtil.d("VOICE", "ICSoundManager", "sound parseNumberFR Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return elementList;
    }

    /**
     * Same digit split. Some digit and unit pairs have their own combined files: thousands 3 and 8
     * use "<digit>_qian_special", and hundreds 3, 6 and 8 use "<digit>_bai_special". Example 3600:
     * "3_qian_special", "6_bai_special". With isSpecial set, a bare ten uses "shi_special" and
     * units 1 and 6 use "<digit>_special": 20 gives "2", "shi_special", and 21 gives "2", "shi",
     * "1_special".
     */
    public ArrayList parseNumberJA(int number, JSONObject fileList, boolean isSpecial) {
        ArrayList elementList = new ArrayList();

        try {
            int a = number / 1000;
            int b = number / 100 % 10;
            int c = number / 10 % 10;
            int d = number % 10;
            String file;
            if (a != 0) {
                boolean qian = a != 3 && a != 8;
                if (qian) {
                    if (a != 1) {
                        // A thousands digit of 6 becomes "6_special" before "qian"; a digit of 1
                        // skips the digit and gives only "qian".
                        file = fileList.getString(String.format((a == 6 || a == 1) ? "%d_special" : "%d", a));
                        elementList.add(String.format("%s/%s", this.soundDirectory, file));
                    }

                    file = fileList.getString("qian");
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                } else {
                    file = fileList.getString(String.format("%d_qian_special", a));
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                }
            }

            if (b != 0) {
                boolean bai = b != 3 && b != 6 && b != 8;
                if (bai) {
                    if (b != 1) {
                        file = fileList.getString(String.format((b == 1 || b == 6) ? "%d_special" : "%d", b));
                        elementList.add(String.format("%s/%s", this.soundDirectory, file));
                    }

                    file = fileList.getString("bai");
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                } else {
                    file = fileList.getString(String.format("%d_bai_special", b));
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                }
            }

            if (c != 0) {
                // A tens digit of 1 speaks only the ten word, so 15 gives "shi", "5".
                if (c != 1) {
                    file = fileList.getString(String.format("%d", c));
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                }

                file = fileList.getString(isSpecial && d == 0 ? "shi_special" : "shi");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (d != 0) {
                file = fileList.getString(String.format((isSpecial && (d == 1 || d == 6)) ? "%d_special" : "%d", d));
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (number == 0) {
                file = fileList.getString("0");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }
        } catch (Exception e) {
            LogUtil.d("VOICE", "ICSoundManager", "sound parseNumberJA Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return elementList;
    }

    /**
     * Treats the number as seconds, keeping its last four digits, so at most 9999 s, which is 166
     * minutes and 39 seconds. The minute count can therefore exceed 99. Zero gives an empty list
     * in every language.
     */
    public ArrayList parseTime(int number, JSONObject fileList) {
        ArrayList elementList;
        if (number > 9999) {
            number %= 10000;
        }

        if (language.equals("zh_hans")) {
            elementList = this.parseTimeCN(number, fileList);
        } else if (language.equals("de")) {
            elementList = this.parseTimeDE(number, fileList);
        } else if (language.equals("fr")) {
            elementList = this.parseTimeFR(number, fileList);
        } else if (language.equals("ja")) {
            elementList = this.parseTimeJA(number, fileList);
        } else {
            elementList = this.parseTimeEN(number, fileList);
        }

        return elementList;
    }

    /**
     * Splits into minutes m and seconds s. A count of exactly 2 uses the "liang" file instead of
     * the number reading. The minute word is "fenzhong" when there are no seconds and "minute"
     * otherwise. Example 125: "liang", "minute", "5", "second"; 120 gives "liang", "fenzhong".
     */
    public ArrayList parseTimeCN(int number, JSONObject fileList) {
        ArrayList elementList = new ArrayList();

        try {
            int m = number / 60;
            int s = number - m * 60;
            if (m != 0) {
                String file;
                if (m == 2) {
                    file = fileList.getString("liang");
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                } else {
                    elementList.addAll(this.parseNumberCN(m, fileList));
                }

                file = fileList.getString(s == 0 ? "fenzhong" : "minute");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (s != 0) {
                String file;
                if (s == 2) {
                    file = fileList.getString("liang");
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                } else {
                    elementList.addAll(this.parseNumberCN(s, fileList));
                }

                file = fileList.getString("second");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }
        } catch (JSONException e) {
            LogUtil.d("VOICE", "ICSoundManager", "sound parseTimeCN Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return elementList;
    }

    /**
     * Minutes and seconds each use the German number rules, and "he" joins them when both are
     * present. Example 61: "1", "minute", "he", "1", "second".
     */
    public ArrayList parseTimeDE(int number, JSONObject fileList) {
        ArrayList elementList = new ArrayList();

        try {
            int m = number / 60;
            int s = number - m * 60;
            String file;
            if (m != 0) {
                elementList.addAll(this.parseNumberDE(m, fileList));
                file = fileList.getString("minute");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (s != 0) {
                if (m != 0) {
                    file = fileList.getString("he");
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                }

                elementList.addAll(this.parseNumberDE(s, fileList));
                file = fileList.getString("second");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }
        } catch (JSONException e) {
            LogUtil.d("VOICE", "ICSoundManager", "sound parseTimeDE Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return elementList;
    }

    /**
     * Reads the minutes and then the seconds with no joining word. Example 90: "1", "minute",
     * "30", "second".
     */
    public ArrayList parseTimeEN(int number, JSONObject fileList) {
        ArrayList elementList = new ArrayList();

        try {
            int m = number / 60;
            int s = number - m * 60;
            String file;
            if (m != 0) {
                elementList.addAll(this.parseNumberEN(m, fileList));
                file = fileList.getString("minute");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (s != 0) {
                elementList.addAll(this.parseNumberEN(s, fileList));
                file = fileList.getString("second");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }
        } catch (JSONException e) {
            LogUtil.d("VOICE", "ICSoundManager", "sound parseTimeEN Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return elementList;
    }

    /**
     * Like the German reading, but the joining word comes from the "and" key. Example 125: "2",
     * "minute", "and", "5", "second".
     */
    public ArrayList parseTimeFR(int number, JSONObject fileList) {
        ArrayList elementList = new ArrayList();

        try {
            int m = number / 60;
            int s = number - m * 60;
            String file;
            if (m != 0) {
                elementList.addAll(this.parseNumberFR(m, fileList));
                file = fileList.getString("minute");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (s != 0) {
                if (m != 0) {
                    file = fileList.getString("and");
                    elementList.add(String.format("%s/%s", this.soundDirectory, file));
                }

                elementList.addAll(this.parseNumberFR(s, fileList));
                file = fileList.getString("second");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }
        } catch (JSONException e) {
            LogUtil.d("VOICE", "ICSoundManager", "sound parseTimeFR Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return elementList;
    }

    /**
     * Minutes are read with isSpecial set and seconds without it, so for example a bare 20 seconds
     * uses "shi" rather than "shi_special".
     */
    public ArrayList parseTimeJA(int number, JSONObject fileList) {
        ArrayList elementList = new ArrayList();

        try {
            int m = number / 60;
            int s = number - m * 60;
            int unit = m % 10;
            // min equals m % 100, the last two digits of the minute count; for m = 110 it is 10.
            int min = m / 10 % 10 * 10 + unit;
            String file;
            if (m != 0) {
                elementList.addAll(this.parseNumberJA(m, fileList, true));
                // Uses "minute_special" when the minute count ends in 1, 3, 4, 6 or 8, or its last
                // two digits are 10, 20, 30, 40 or 50. Examples: 3 minutes gives "minute_special",
                // 5 gives "minute", 110 gives "minute_special".
                file = fileList.getString((unit == 1 || unit == 3 || unit == 4 || unit == 6 || (unit == 8 || min == 10) || (min == 20 || min == 30 || min == 40 || min == 50)) ? "minute_special" : "minute");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }

            if (s != 0) {
                elementList.addAll(this.parseNumberJA(s, fileList, false));
                file = fileList.getString("second");
                elementList.add(String.format("%s/%s", this.soundDirectory, file));
            }
        } catch (JSONException e) {
            LogUtil.d("VOICE", "ICSoundManager", "sound parseTimeJA Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return elementList;
    }

    /**
     * Builds the prompt for one action and queues it. The config section is config[language], or
     * config["default"] when that is absent, and it holds "file_list", which maps names to sample
     * file names, and "actions", which maps action names to arrays of {type, value}. Returns false
     * when a lookup or the combine fails.
     */
    public boolean play(boolean cutOff, String action, HashMap params) {
        LogUtil.d("VOICE", "ICSoundManager", "sound play:" + action);
        boolean result = true;
        ArrayList element = new ArrayList();

        try {
            JSONObject jconfig;
            if (this.config.has(this.language)) {
                jconfig = this.config.getJSONObject(this.language);
            } else {
                jconfig = this.config.getJSONObject("default");
            }

            JSONObject fileList = jconfig.getJSONObject("file_list");
            JSONObject actions = jconfig.getJSONObject("actions");
            JSONArray elementList = actions.getJSONArray(action);
            if (elementList == null) {
                return false;
            }

            ArrayList playElementList = new ArrayList();
            int count = elementList.length();

            for(int i = 0; i < count; ++i) {
                // Null entries are skipped, and so are entries whose type is not "file", "number"
                // or "time".
                if (!elementList.isNull(i)) {
                    JSONObject ele = elementList.getJSONObject(i);
                    String type = ele.getString("type");
                    Object value = ele.get("value");
                    String filePath;
                    if (type.equals("file")) {
                        filePath = fileList.getString((String)value);
                        element.add(String.format("%s/%s", this.soundDirectory, filePath));
                    } else if (type.equals("number")) {
                        // For "number" and "time", value names a key in params whose Integer is
                        // spoken; a missing key fails on unboxing, and the catch returns false.
                        element.addAll(this.parseNumber((Integer)params.get((String)value), fileList));
                    } else if (type.equals("time")) {
                        element.addAll(this.parseTime((Integer)params.get((String)value), fileList));
                    }
                }
            }

            // The output name is the current time in milliseconds plus ".wav", inside
            // outputDirectory.
            String filePath = String.format("%s/%d.wav", this.outputDirectory, System.currentTimeMillis());
            this.logPlayList(element);
            // Combining happens before any cut-off, so a failed combine returns false and leaves
            // current playback and the queue untouched.
            if (!this.combineToWav(element, filePath)) {
                return false;
            }
            // Cut-off deletes the queued files and releases the player, so the file queued next
            // starts at once.
            if (cutOff) {
                this.stopPlay();
            }

            this.pendingFiles.add(filePath);
            // While a player exists, even one not yet prepared, the file only waits in the queue,
            // and the completion listener reaches it later.
            if (!this.playing && this.player == null) {
                this.playNext();
            }
        } catch (Exception e) {
            result = false;
            LogUtil.d("VOICE", "ICSoundManager", "sound play Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Speaks one number through the same combine-and-queue steps as play, without looking up an
     * action. The number is read by the current language's rules.
     */
    public boolean playReadyCountDown(int number, boolean cutOff) {
        LogUtil.d("VOICE", "ICSoundManager", "playReadyCountDownStart()");
        boolean result = true;
        ArrayList elementList = new ArrayList();

        try {
            JSONObject jconfig;
            if (this.config.has(this.language)) {
                jconfig = this.config.getJSONObject(this.language);
            } else {
                jconfig = this.config.getJSONObject("default");
            }

            JSONObject fileList = jconfig.getJSONObject("file_list");
            elementList.addAll(this.parseNumber(number, fileList));
            String filePath = String.format("%s/%d.wav", this.outputDirectory, System.currentTimeMillis());
            this.logPlayList(elementList);
            if (!this.combineToWav(elementList, filePath)) {
                return false;
            }
            if (cutOff) {
                this.stopPlay();
            }

            this.pendingFiles.add(filePath);
            if (!this.playing && this.player == null) {
                this.playNext();
            }
        } catch (Exception e) {
            result = false;
            LogUtil.d("VOICE", "ICSoundManager", "sound playReadyCountDownStart Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Advances the queue by one. It releases the current player, and if nothing is queued it
     * deletes the file that just finished. Otherwise it deletes the previous file, takes the queue
     * head as currentFile, and starts a new SoundPlayer whose completion listener calls this
     * method again, so the queue drains file by file.
     */
    public void playNext() {
        this.releasePlayer();
        if (this.pendingFiles.size() == 0) {
            File f = new File(this.currentFile);
            if (f.exists()) {
                f.delete();
            }
        } else {
            if (this.currentFile != null) {
                new File(this.currentFile).delete();
            }
            this.currentFile = (String)this.pendingFiles.get(0);
            LogUtil.d("VOICE", "ICSoundManager", " playNext:" + this.currentFile);
            // The head is removed before playback starts, so a failure below drops that file from
            // the queue rather than retrying it.
            this.pendingFiles.remove(0);
            this.player = new SoundPlayer(context);

            try {
                this.player.setUrl(this.currentFile);
                this.player.setCompleteListener(() -> {
                    this.playNext();
                });
                this.player.setPreparedListener(() -> {
                    this.playing = true;
                });
                this.player.play();
            } catch (Exception e) {
                this.releasePlayer();
                LogUtil.d("VOICE", "ICSoundManager", "playNext exception:" + e.getLocalizedMessage());
                e.printStackTrace();
            }

        }
    }

    /**
     * Clears both flags that play and playReadyCountDown check, so the next queued file starts a
     * new player.
     */
    public final void releasePlayer() {
        if (this.player != null) {
            this.player.release();
        }

        this.playing = false;
        this.player = null;
    }

    /**
     * Takes effect on the next play or playReadyCountDown call and is not checked against the
     * config.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Deletes only the queued files. The file currently playing stays on disk as currentFile until
     * a later playNext deletes it. No playNext is triggered here, so playback stays stopped until
     * something is queued.
     */
    public void stopPlay() {
        LogUtil.d("VOICE", "ICSoundManager", "stopPlay");
        for (Object path : this.pendingFiles) {
            new File((String) path).delete();
        }
        this.pendingFiles.clear();
        this.releasePlayer();
    }
}
