/*
 * Builds spoken prompts from stored audio clips and plays them in order through one shared
 * instance. Each play method picks the JSON config section for language, or "default" when that
 * key is absent. It maps clip keys, numbers and durations to file paths in soundDirectory, joins
 * them into one new file in outputDirectory with combineWav, and appends that file to queue.
 * playNext takes the queue head, deletes the file it played before, and starts a MusicPlayer whose
 * completion callback calls playNext again, so the queue drains one file at a time. init must
 * succeed first, because the play methods read config, soundDirectory and outputDirectory.
 * language also chooses which number and time speller runs, with English as the fallback for any
 * unlisted value.
 */
package app.audio;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only getInstance takes a lock. queue, player, currentFile and ready are read and written by the
 * play methods and by the player callbacks without one.
 */
public class SoundManager
{
    /**
     * A boxed Integer used purely as the monitor for creating the singleton in getInstance.
     */
    public static final Integer lock = 1;
    /**
     * Parsed by init. Top-level keys are language names plus "default". Each section holds
     * "file_list", which maps clip keys to file names inside soundDirectory, and "actions", which
     * maps an action id to an array of {type, value} entries.
     */
    public JSONObject config;

    /**
     * Directory that the names in file_list resolve against; every clip path is built as
     * soundDirectory + "/" + name.
     */
    public String soundDirectory;
    /**
     * Each play or count-down request writes one combined file here, named by the current time in
     * milliseconds, e.g. "<outputDirectory>/1700000000000.wav".
     */
    public String outputDirectory;
    public Context context;

    public static SoundManager instance;
    /**
     * Passed to every new player in playNext and forwarded to a live one by setVolume.
     */
    public int volume = 100;

    /**
     * Compared as an exact string: "zh_hans", "de", "fr" and "ja" pick their own spellers, and any
     * other value, including "default", uses the English ones.
     */
    public String language = "default";

    /**
     * Path of the combined file last handed to a player; playNext deletes it before starting the
     * next one.
     */
    public String currentFile;

    public MusicPlayer player;
    /**
     * Set true by the player's prepared callback and reset to false whenever the player is
     * released.
     */
    public boolean ready = false;
    /**
     * Pending combined-file paths in play order; index 0 is the next one playNext takes.
     */
    public ArrayList queue = new ArrayList<>();

    /**
     * Creates the instance on first call under lock and returns the same object until destroy
     * clears it.
     */
    public static SoundManager getInstance() {
        synchronized (lock) {
            if (null == instance) {
                instance = new SoundManager();
            }
            return instance;
        }
    }
    // 初始化   configPath文件的绝对路径， soundDirectory音频目录，outputDirectory输出目录
    public boolean init(Context context, String configPath, String soundDirectory, String outputDirectory) {
        // Returns false and changes nothing if the config file is missing. Config is then read and
        // parsed; a bad sound directory is checked only afterwards, so config may already be
        // replaced when init still returns false.
        File file = new File(configPath);
        if (!file.exists())
        {
            android.util.Log.e("ICSoundManager", "init SDK false  if (!file.exists()):" + configPath +"  soundDirectory:"+ soundDirectory);
            return false;
        }

        try {

            // Reads the whole file in one call into a buffer sized from File.length(), then
            // decodes it with the platform default charset before JSON parsing.
            byte[] buffer = new byte[(int) file.length()];
            FileInputStream fin = new FileInputStream(file);
            fin.read(buffer);
            fin.close();
            String fileString = new String(buffer);
            config = new JSONObject(fileString);
        }
        catch (Exception e)
        {
            // A failed read or parse is logged and makes init return false.
            android.util.Log.e("ICSoundManager", "initWithParam exception :"+ e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }
        // The sound directory must exist, be a directory and list at least one entry.
        File fileSound = new File(soundDirectory);
        if (!fileSound.exists() || !fileSound.isDirectory() || fileSound.list().length <= 0)
        {
            android.util.Log.e("ICSoundManager", "init SDK false if (!fileSound.exists() || !fileSound.isDirectory() || fileSound.list().length <= 0):" + configPath +"  soundDirectory:"+ soundDirectory);
            return false;
        }
        // These three fields are set only after every check passed, so a failed init leaves the
        // previous paths and context in place.
        this.soundDirectory = soundDirectory;
        this.outputDirectory = outputDirectory;
        this.context = context;
        android.util.Log.e("ICSoundManager", "init SDK true :" + configPath +"  soundDirectory:"+ soundDirectory);
        return true;
    }

    //播放事件音频
    public boolean playActions(String actionId, Map paramDic) {
        // Plays without flushing, so the new prompt waits behind anything already queued or
        // playing.
        return playActionsMode(false, actionId, paramDic);
    }

    //播放事件音频，flush是否清除队列缓存
    public boolean playActionsMode(boolean flush, String actionId, Map paramDic) {
        // Builds the clip list for one action, combines it into a single file, queues it, and
        // starts playback if idle. Any JSON lookup failure, missing parameter or cast error lands
        // in the catch below and returns false with nothing queued.
        Log.e("ICSoundManager", "sound play:" + actionId );

        ArrayList elements = new ArrayList();
        try {
            String java_language = language;

            JSONObject languageDic;
            // Falls back to the "default" section when the current language has no section of its
            // own; a missing "default" throws and the call returns false.
            if (!config.has(java_language)) {
                languageDic = config.getJSONObject("default");
            } else {
                languageDic = config.getJSONObject(java_language);
            }
            JSONObject fileList = languageDic.getJSONObject("file_list");
            JSONObject actions = languageDic.getJSONObject("actions");

            // getJSONArray throws JSONException for an unknown actionId, which the outer catch
            // turns into a false return.
            JSONArray listArray = actions.getJSONArray(actionId);
            if (listArray == null) {
                return false;
            }

            ArrayList soundArray = new ArrayList();
            int count = listArray.length();
            // Entries run in array order, and clips are appended in that order. A null entry is
            // skipped, and a type other than "file", "number" or "time" adds nothing.
            for (int index = 0; index < count; index++) {
                if (listArray.isNull(index)) {
                    continue;
                }
                JSONObject values =  listArray.getJSONObject(index);
                String type = values.getString("type");
                Object value = values.get("value");

                if (type.equals("file")) {
                    // For "file", value is a key into file_list, not a file name, e.g. value
                    // "hello" with file_list {"hello": "hi.pcm"} gives "<soundDirectory>/hi.pcm".
                    String file = fileList.getString((String) value);
                    String filePath = String.format("%s/%s", soundDirectory, file);
                    elements.add(filePath);

                } else if (type.equals("number")) {
                    // For "number", value names a key in paramDic whose value must be an Integer.
                    // A missing key or another type throws, and the action fails.
                    int number = ((Integer)paramDic.get((String)value)).intValue();
                    // Numbers above 9999 are refused here for every language except zh_hans and
                    // en, whose spellers handle larger values. parseNumber would otherwise reduce
                    // them modulo 10000.
                    if (number > 9999) {
                        if (!this.language.equals("zh_hans") && !this.language.equals("en")) {
                            Log.e("ICSoundManager", "sound play beyond 9999" );
                            return false;
                        }
                    }
                    ArrayList numberList = parseNumber(number, fileList);
                    elements.addAll(numberList);

                } else if (type.equals("time")) {
                    // For "time", value names a paramDic Integer holding a number of seconds,
                    // which parseTime splits into minutes and seconds.
                    int seconds = ((Integer)paramDic.get((String)value)).intValue();
                    ArrayList timeList = parseTime(seconds, fileList);
                    elements.addAll(timeList);
                }
            }
            // The output name is the current millisecond count, so each request gets its own file
            // under outputDirectory.
            String filePath = String.format("%s/%d.wav", outputDirectory, System.currentTimeMillis());
            logSoundList(elements);
            // Combining happens before any flush. If it fails, the existing queue and current
            // playback are left as they were.
            if (!combineWav(elements, filePath)) {
                return false;
            }
            // With flush, queued files are deleted and the player released, so the new prompt
            // plays at once instead of waiting.
            if (flush) {
                stopPlay();
            }
            // After a flush the queue is empty and player is null, so playNext below starts this
            // file immediately and deletes the previously played one.
            queue.add(filePath);

            // Playback is started here only when no player is playing or preparing; a running
            // player plays the queue on from its completion.
            if (player == null) {
                playNext();
            }
            return true;
        } catch (Exception ex){
            Log.e("ICSoundManager", "sound play Exception: " + ex.getLocalizedMessage());
            ex.printStackTrace();
            return false;
        }
    }

    //停止播放
    public void stopPlay() {
        Log.e("ICSoundManager", "stopPlay" );

        // Deletes the combined file of every queued entry before clearing the list. The file
        // currently playing is not in the queue and is deleted later by playNext.
        for (Object path : queue) {
            new File((String) path).delete();
        }
        queue.clear();
        // Releasing sets player to null, which is what lets the next play call start playback
        // again.
        releasePlayer();
    }
    //释放队列与播放器，并清除单例
    public void destroy()
    {
        // Drops queue and player and clears the static instance. The next getInstance builds a new
        // object whose fields are back at their defaults, so init has to run again.
        Log.e("ICSoundManager", "destroy" );
        if (queue != null) {
            queue.clear();
        }
        queue = null;
        releasePlayer();
        instance = null;
    }

    // 按倒计时预备格式播放音频
    public boolean playReadyCountDown(int number, boolean flush){
        // Speaks only a number, through the same language section, combine, queue and flush steps
        // as playActionsMode, without the 9999 check done there.
        Log.e("ICSoundManager", "playReadyCountDownStart()");
        ArrayList elements = new ArrayList();
        try {
            String java_language = this.language ;

            JSONObject languageDic;
            if (!config.has(java_language)) {
                languageDic = config.getJSONObject("default");
            } else {
                languageDic = config.getJSONObject(java_language);
            }
            JSONObject fileList = languageDic.getJSONObject("file_list");

            // parseNumber reduces values above 9999 modulo 10000 unless the language is zh_hans or
            // en.
            ArrayList numberList = parseNumber(number, fileList);
            elements.addAll(numberList);
            String audioPath = String.format("%s/%d.wav", this.outputDirectory, System.currentTimeMillis());
            logSoundList(elements);
            if (!combineWav(elements, audioPath)) {
                return false;
            }
            if (flush) {
                stopPlay();
            }
            queue.add(audioPath);
            if (player == null) {
                playNext();
            }
            return true;
        }catch (Exception ex) {
            Log.e("ICSoundManager",  "sound playReadyCountDownStart Exception: " + ex.getLocalizedMessage());
            ex.printStackTrace();
            return false;
        }
    }

    // 按(课程内容 次数 时长)格式播放音频
    public boolean playCourse(boolean flush, String fileName, int number, boolean isTimes) {
        // Queues the clip for fileName followed by either a count or a duration. With isTimes,
        // number is spoken as a count and then the "times" clip is appended. Otherwise it is read
        // as seconds through parseTime.
        Log.e("ICSoundManager", "sound playCourse fileName"  + fileName + " time:" + number);
        ArrayList elements = new ArrayList();
        try {
            String java_language = this.language ;

            JSONObject languageDic;
            if (!this.config.has(java_language)) {
                languageDic = this.config.getJSONObject("default");
            } else {
                languageDic = this.config.getJSONObject(java_language);
            }

            JSONObject fileList = languageDic.getJSONObject("file_list");
            // fileName is a file_list key; an unknown key throws JSONException and the call
            // returns false.
            String fileNameString = fileList.getString(fileName);
            String fileNamePath = String.format("%s/%s", this.soundDirectory, fileNameString);
            elements.add(fileNamePath);

            // Example with isTimes true, number 3 and language "en": clip for fileName, clip for
            // key "3", clip for key "times".
            if (isTimes) {
                ArrayList numberList = parseNumber(number, fileList);
                elements.addAll(numberList);

                String timesString = fileList.getString("times");
                String timesPath = String.format("%s/%s", this.soundDirectory, timesString);
                elements.add(timesPath);
            } else {
                // Without isTimes, number is taken as seconds, e.g. 90 in English gives keys "1",
                // "minute", "30", "second".
                ArrayList numberList = parseTime(number, fileList);
                elements.addAll(numberList);
            }
            String audioPath = String.format("%s/%d.wav", this.outputDirectory, System.currentTimeMillis());
            logSoundList(elements);
            if (!combineWav(elements, audioPath)) {
                return false;
            }
            if (flush) {
                stopPlay();
            }
            queue.add(audioPath);
            if (player == null) {
                playNext();
            }
            return true;
        } catch (Exception ex){
            Log.e("ICSoundManager",  "sound play Exception: " + ex.getLocalizedMessage());
            ex.printStackTrace();
            return false;
        }
    }

    //文件转编码后输出
    public boolean exportCourse(String fileName, int number, boolean isTimes, String filePath) {
        // Builds exactly the same clip list as playCourse but writes it to the caller's filePath
        // and neither queues nor plays it.
        Log.e("ICSoundManager", "sound playCourse fileName"  + fileName + " time:" + number);
        ArrayList elements = new ArrayList();
        try {
            String java_language = this.language ;

            JSONObject languageDic;
            if (!this.config.has(java_language)) {
                languageDic = this.config.getJSONObject("default");
            } else {
                languageDic = this.config.getJSONObject(java_language);
            }
            JSONObject fileList = languageDic.getJSONObject("file_list");
            String fileNameString = fileList.getString(fileName);
            String fileNamePath = String.format("%s/%s", this.soundDirectory, fileNameString);
            elements.add(fileNamePath);

            if (isTimes) {
                ArrayList numberList = parseNumber(number, fileList);
                elements.addAll(numberList);

                String timesString = fileList.getString("times");
                String timesPath = String.format("%s/%s", this.soundDirectory, timesString);
                elements.add(timesPath);
            } else {
                ArrayList numberList = parseTime(number, fileList);
                elements.addAll(numberList);
            }
            logSoundList(elements);
            // The result is combineWav's: true only when the file was fully written.
            return combineWav(elements, filePath);
        } catch (Exception ex){
            Log.e("ICSoundManager",  "sound play Exception: " + ex.getLocalizedMessage());
            ex.printStackTrace();
            return false;
        }
    }

    //播放文件
    public boolean playFile(boolean flush, String fileName) {
        // Queues a single clip, looked up by its file_list key, after passing it through
        // combineWav like the longer prompts.
        Log.e("ICSoundManager", "sound playFile fileName"  + fileName);
        ArrayList elements = new ArrayList();
        try {
            String java_language = this.language ;

            JSONObject languageDic;
            if (!this.config.has(java_language)) {
                languageDic = this.config.getJSONObject("default");
            } else {
                languageDic = this.config.getJSONObject(java_language);
            }

            JSONObject fileList = languageDic.getJSONObject("file_list");
            String fileNameString = fileList.getString(fileName);
            String fileNamePath = String.format("%s/%s", this.soundDirectory, fileNameString);
            elements.add(fileNamePath);

            String audioPath = String.format("%s/%d.wav", this.outputDirectory, System.currentTimeMillis());
            logSoundList(elements);
            if (!combineWav(elements, audioPath)) {
                return false;
            }
            if (flush) {
                stopPlay();
            }

            queue.add(audioPath);
            if (player == null) {
                playNext();
            }
            return true;
        } catch (Exception ex){
            Log.e("ICSoundManager",  "sound play Exception: " + ex.getLocalizedMessage());
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Logs only the base names of paths that contain ".pcm", e.g. "/snd/one.pcm" is logged as
     * "one". Paths without that suffix are left out of the log line.
     */
    public final void logSoundList(ArrayList elements) {
        if (elements == null || elements.size() <= 0) {
            Log.e("ICSoundManager",  "sound playElementList is null");
        }else {
            StringBuilder stringBuilder = new StringBuilder();
            for (Object elementObj : elements) {
                String element = (String) elementObj;
                // lastIndexOf returns -1 when there is no slash, so start becomes 0 and the whole
                // name before ".pcm" is used.
                int start = element.lastIndexOf("/");
                start += 1;

                int end = element.lastIndexOf(".pcm");
                // start is at least 0 after the increment, so this mainly skips paths with no
                // ".pcm" (end is -1) or ending in a slash.
                if (start < 0 || start >= element.length() || end < 0 || end >= element.length()) {
                    continue;
                }

                stringBuilder.append(" -- ");
                stringBuilder.append(element.substring(start, end));
            }
            Log.e("ICSoundManager",  "sound playElementList :" + stringBuilder.toString());
        }
    }

    // wav文件预生成合并
    public boolean combineWav(ArrayList pcmFiles, String toPath) {
        // Concatenates the raw bytes of every input file in list order and writes them after a
        // fixed 44-byte header. The two size fields of that header are filled from the total data
        // length. An empty list yields a header-only file with both sizes derived from zero.
        File savefile = new File(toPath);

        FileOutputStream fcout = null;
        try {
            fcout = new FileOutputStream(savefile);
            // All input data is gathered in this 1 MiB buffer before anything is written to the
            // file.
            byte []dwBuf = new byte[1024 * 1024];
            byte []block = null;
            int fileLen = 0;
            int dwBufSize = 0;
            int blockSize = 0;

            Iterator iter = pcmFiles.iterator();
            while (iter.hasNext()) {
                String pcmPath = (String) iter.next();
                File pcmFile = new File(pcmPath);

                // Each input is read whole in one read call into a buffer sized from its
                // File.length(); a missing input throws from FileInputStream and the combine
                // returns false.
                fileLen = (int) pcmFile.length();
                block = new byte[fileLen];
                FileInputStream fin = new FileInputStream(pcmPath);
                fin.read(block);
                fin.close();

                blockSize = block.length;
                // If the inputs together exceed 1 MiB, arraycopy throws IndexOutOfBoundsException,
                // which the catch below turns into false.
                System.arraycopy(block, 0, dwBuf, dwBufSize, blockSize);
                dwBufSize += blockSize;
            }
            // 36 is the header size minus 8, so dataLen equals the final file length minus 8, e.g.
            // 32000 data bytes give 32036.
            int dataLen = dwBufSize + 36;

            // Both length fields are written low byte first: dataLen at offsets 4 to 7 and
            // dwBufSize at offsets 40 to 43.
            byte []header = new byte[]{82, 73, 70, 70, (byte)(dataLen & 0xff), (byte)(dataLen >> 8 & 0xff), (byte)(dataLen >> 16 & 0xff), (byte)(dataLen >> 24 & 0xff), 87, 65, 86, 69, 102, 109, 116, 32, 16, 0, 0, 0, 1, 0, 1, 0, (byte)128, 62, 0, 0, 0, 125, 0, 0, 2, 0, 16, 0, 100, 97, 116, 97, (byte)(dwBufSize & 0xff), (byte)(dwBufSize >> 8 & 0xff), (byte)(dwBufSize >> 16 & 0xff), (byte)(dwBufSize >> 24 & 0xff)};
            fcout.write(header);

            fcout.write(dwBuf, 0, dwBufSize);
            fcout.close();
            return true;
        }
        catch (Exception ex) {
            Log.e("ICSoundManager",  "sound combine Exception: " + ex.getLocalizedMessage());
            ex.printStackTrace();
            // On any failure the stream is closed if it was opened and false is returned.
            if (fcout != null) {
                try {
                    fcout.close();
                } catch (Exception closeEx) {
                    closeEx.printStackTrace();
                }
            }
            return false;
        }
    }

    //时间转数组
    public ArrayList parseTime(int seconds, JSONObject fileList) {
        // Durations above 9999 seconds keep only their last four digits, e.g. 12345 becomes 2345,
        // for every language.
        if (seconds > 9999) {
            seconds %= 10000;
        }

        // Dispatch is by exact language string; every other value gets the English layout.
        if (this.language.equals("zh_hans")) {
            return parseTimeZh(seconds, fileList);
        } else if (this.language.equals("de")) {
            return parseTimeDe(seconds, fileList);
        } else if (this.language.equals("fr")) {
            return parseTimeFr(seconds, fileList);
        } else if (this.language.equals("ja")) {
            return parseTimeJa(seconds, fileList);
        }
        return parseTimeEn(seconds, fileList);
    }

    //时间转数组 中文
    public ArrayList parseTimeZh(int seconds, JSONObject fileList) {
        // Splits seconds into whole minutes and the rest. Each nonzero part is spoken and followed
        // by its unit clip. Zero is spoken as "0" plus "second". A missing file_list key is logged
        // and the list built so far is returned, so callers still combine a partial prompt.
        ArrayList elements = new ArrayList();

        try {
            int minute = seconds / 60;
            int second = seconds - minute * 60;

            if (minute != 0) {
                // Exactly 2 uses the separate "liang" clip instead of the number clip for 2; other
                // values such as 22 go through parseNumberZh.
                if (minute == 2) {
                    String liang = fileList.getString("liang");

                    elements.add(String.format("%s/%s", this.soundDirectory, liang));

                } else {
                    ArrayList numberList = parseNumberZh(minute, fileList);

                    elements.addAll(numberList);
                }
                // The unit after minutes depends on whether seconds follow: 120 gives "liang",
                // "fenzhong", while 125 gives "liang", "minute", "5", "second".
                String minuteString = (second == 0) ? fileList.getString("fenzhong") : fileList.getString("minute");

                elements.add(String.format("%s/%s", this.soundDirectory, minuteString));
            }

            if (second != 0) {
                if (second == 2) {
                    String liang = fileList.getString("liang");

                    elements.add(String.format("%s/%s", this.soundDirectory, liang));

                } else {
                    ArrayList numberList = parseNumberZh(second, fileList);

                    elements.addAll(numberList);
                }
                String secondString = fileList.getString("second");

                elements.add(String.format("%s/%s", this.soundDirectory, secondString));
            }

            // Only a total of 0 reaches this branch, because any nonzero total already produced a
            // minute or second part above.
            if (seconds == 0) {
                ArrayList numberList = parseNumberZh(0, fileList);
                elements.addAll(numberList);

                String secondString = fileList.getString("second");

                elements.add(String.format("%s/%s", this.soundDirectory, secondString));
            }
        } catch (JSONException e) {
            Log.e("ICSoundManager",  "sound parseTimeCN Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return elements;
    }

    //时间转数组 德语
    public ArrayList parseTimeDe(int value, JSONObject fileList) {
        // Same minute and second split as the other languages, spelled through parseNumberDe. A
        // missing key ends the list early without an error reaching the caller.
        ArrayList elements = new ArrayList();
        try {
            int minute = value / 60;
            int second = value - minute * 60;

            if (minute != 0) {
                ArrayList numberList = parseNumberDe(minute, fileList);
                elements.addAll(numberList);

                String minuteString = fileList.getString("minute");
                String minutePath = String.format("%s/%s", this.soundDirectory, minuteString);
                elements.add(minutePath);
            }

            if (second != 0) {
                // The "he" clip joins the parts only when both are present, e.g. 125 gives "2",
                // "minute", "he", "5", "second".
                if (minute != 0) {
                    String heString = fileList.getString("he");
                    String hePath = String.format("%s/%s", this.soundDirectory, heString);
                    elements.add(hePath);
                }

                ArrayList numberList = parseNumberDe(second, fileList);
                elements.addAll(numberList);

                String secondString = fileList.getString("second");

                String secondPath = String.format("%s/%s", this.soundDirectory, secondString);
                elements.add(secondPath);
            }

            if (value == 0) {
                ArrayList numberList = parseNumberDe(0, fileList);
                elements.addAll(numberList);

                String secondString = fileList.getString("second");
                String secondPath = String.format("%s/%s", this.soundDirectory, secondString);
                elements.add(secondPath);
            }
        } catch (JSONException e) {
            Log.e("ICSoundManager", "sound parseTimeDE Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return elements;
    }
    //时间转数组 英语
    public ArrayList parseTimeEn(int value, JSONObject fileList) {
        // Minutes and seconds are spoken back to back with no joining clip, e.g. 61 gives "1",
        // "minute", "1", "second".
        ArrayList elements = new ArrayList();
        try {
            int minute = value / 60;
            int second = value - minute * 60;


            if (minute != 0) {
                ArrayList numberList = parseNumberEn(minute, fileList);
                elements.addAll(numberList);

                String minuteString = fileList.getString("minute");
                String minutePath = String.format("%s/%s", this.soundDirectory, minuteString);
                elements.add(minutePath);
            }

            if (second != 0) {
                ArrayList numberList = parseNumberEn(second, fileList);
                elements.addAll(numberList);

                String secondString = fileList.getString("second");
                String secondPath = String.format("%s/%s", this.soundDirectory, secondString);
                elements.add(secondPath);
            }

            if (value == 0) {
                ArrayList numberList = parseNumberEn(0, fileList);
                elements.addAll(numberList);

                String secondString = fileList.getString("second");
                String secondPath = String.format("%s/%s", this.soundDirectory, secondString);
                elements.add(secondPath);
            }

        } catch (JSONException e) {
            Log.e("ICSoundManager", "sound parseTimeEN Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return elements;
    }

    //时间转数组 法语
    public ArrayList parseTimeFr(int value, JSONObject fileList) {
        // Same layout as German, with the "and" clip between minutes and seconds and numbers
        // spelled by parseNumberFr.
        ArrayList elements = new ArrayList();
        try {
            int minute = value / 60;
            int second = value - minute * 60;

            if (minute != 0) {
                ArrayList numberList = parseNumberFr(minute, fileList);
                elements.addAll(numberList);

                String minuteString = fileList.getString("minute");
                String minutePath = String.format("%s/%s", this.soundDirectory, minuteString);
                elements.add(minutePath);
            }
            if (second != 0) {
                // Joined only when both parts are present; 60 gives "1", "minute" with no
                // connector.
                if (minute != 0) {
                    String andString = fileList.getString("and");
                    String andPath = String.format("%s/%s", this.soundDirectory, andString);
                    elements.add(andPath);
                }
                ArrayList numberList = parseNumberFr(second, fileList);
                elements.addAll(numberList);

                String heString = fileList.getString("second");
                String hePath = String.format("%s/%s", this.soundDirectory, heString);
                elements.add(hePath);
            }
            if (value == 0) {
                ArrayList numberList = parseNumberFr(0, fileList);
                elements.addAll(numberList);

                String secondString = fileList.getString("second");
                String secondPath = String.format("%s/%s", this.soundDirectory, secondString);
                elements.add(secondPath);
            }
        } catch (JSONException e) {
            Log.e("ICSoundManager",
                    "sound parseTimeFR Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return elements;
    }

    //时间转数组 日语 全局标识order,当其需要读音时，调用false
    public ArrayList parseTimeJa(int value, JSONObject fileList) {
        // Minutes are spelled with order true and seconds with order false. The minute unit clip
        // depends on the minute value's last digits.
        ArrayList elements = new ArrayList();
        try {
            int minute = value / 60;
            int second = value - minute * 60;
            // last_num is the minute's last digit and top_last_num its last two digits, e.g. 125
            // minutes gives 5 and 25.
            int last_num = minute % 10;
            int top_last_num = ((minute / 10) % 10) * 10 + last_num;

            if (minute != 0) {
                boolean order = true;
                ArrayList numberList = parseNumberJa(minute, fileList, order);
                elements.addAll(numberList);

                boolean specialMinute = false;
                // The "minute_special" clip is used when the last digit is 1, 3, 4, 6 or 8, or the
                // last two digits are 10, 20, 30, 40 or 50. For example 14 and 20 take it, while
                // 25 and 60 do not.
                if (last_num == 1 || last_num == 3 || last_num == 4 || last_num == 6 || last_num == 8 || top_last_num == 10 || top_last_num == 20 || top_last_num == 30 || top_last_num == 40 || top_last_num == 50) {
                    specialMinute = true;//特长音，分
                }

                String minuteString = null;
                if (specialMinute) {
                    minuteString = fileList.getString("minute_special");
                } else {
                    minuteString = fileList.getString("minute");
                }
                String minutePath = String.format("%s/%s", this.soundDirectory, minuteString);//分
                elements.add(minutePath);
            }

            if (second != 0) {
                // Seconds use order false, so neither "shi_special" nor the "1_special" and
                // "6_special" clips are chosen for them.
                ArrayList numberList = parseNumberJa(second, fileList, false);
                elements.addAll(numberList);

                String secondString = fileList.getString("second");
                String secondPath = String.format("%s/%s", this.soundDirectory, secondString);
                elements.add(secondPath);
            }

            if (value == 0) {
                ArrayList numberList = parseNumberJa(0, fileList, false);
                elements.addAll(numberList);

                String secondString = fileList.getString("second");
                String secondPath = String.format("%s/%s", this.soundDirectory, secondString);
                elements.add(secondPath);
            }

        } catch (JSONException e) {
            Log.e("ICSoundManager",
                    "sound parseTimeJA Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return elements;
    }

    // 数字转数组  全局标识order,当其需要读音时，调用false
    public ArrayList parseNumber(int num, JSONObject fileList) {
        // Only zh_hans and en keep values above 9999. Other languages speak the last four digits,
        // e.g. 12345 becomes 2345.
        if (num > 9999) {//暂时不考虑大于9999的，非中文英文，需要处理
            if (!this.language.equals("zh_hans") && !this.language.equals("en")) {
                num %= 10000;//不考虑超万数字
            }
        }

        if (this.language.equals("zh_hans")) {
            return parseNumberZh(num, fileList);
        } else if (this.language.equals("de")) {
            return parseNumberDe(num, fileList);
        } else if (this.language.equals("fr")) {
            return parseNumberFr(num, fileList);
        } else if (this.language.equals("ja")) {
            // Plain numbers in Japanese always use order true, so round tens take "shi_special"
            // and final digits 1 and 6 take their special clips.
            boolean replaceOneThreeSix8 = true;//全局标识
            return parseNumberJa(num, fileList, replaceOneThreeSix8);
        }
        return parseNumberEn(num, fileList);
    }

    //数字转数组 中文
    public ArrayList parseNumberZh(int value, JSONObject fileList) {
        // Builds the number from digit-plus-unit keys such as "3qian" and "5bai", and adds a "0"
        // clip where a gap of zeros sits inside the number. Any missing key is logged and the
        // elements gathered so far are returned.
        ArrayList elements = new ArrayList();
        try {
            // Not reduced modulo 10, so larger values use multi-digit keys, e.g. 120000 looks up
            // "12wan".
            int ten_ths = value / 10000;
            int ths = (value / 1000) % 10;
            int hds = (value / 100) % 10;
            int tens = (value / 10) % 10;
            int digits = value % 10;

            if (ten_ths != 0) {
                String fileName = fileList.getString(String.format("%d", ten_ths) + "wan");

                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }
            if (ths != 0) {
                String fileName = fileList.getString(String.format("%d", ths) + "qian");

                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            } else if (ten_ths != 0 && (hds != 0 || tens != 0 || digits != 0)) {
                String fileName = fileList.getString("0");

                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }

            if (hds != 0) {
                String fileName = fileList.getString(String.format("%d", hds) + "bai");

                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            } else if (ths != 0 && (tens != 0 || digits != 0)) {
                String fileName = fileList.getString("0");

                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }

            if (tens != 0) {
                // A leading ten with nothing above it in thousands or hundreds uses the bare "shi"
                // clip, so 12 gives "shi", "2" but 112 gives "1bai", "1shi", "2". The
                // ten-thousands digit is not checked here, so 10012 also takes bare "shi".
                String fileName = (tens != 1 || ths != 0 || hds != 0) ? fileList.getString(String.format("%d", tens) + "shi") : fileList.getString("shi");

                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            } else if (hds != 0 && digits != 0) {
                String fileName = fileList.getString("0");

                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }

            if (digits != 0) {
                String fileName = fileList.getString(String.format("%d", digits));
                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }

            if (value == 0) {
                String fileName = fileList.getString("0");
                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }
        } catch (Exception ex) {
            Log.e("ICSoundManager", "sound parseNumberCN Exception: " + ex.getLocalizedMessage());
            ex.printStackTrace();
        }
        return elements;
    }

    //数字转数组 德语
    public ArrayList parseNumberDe(int value, JSONObject fileList) {
        // Speaks thousands and hundreds as digit clip plus unit clip, with the digit dropped when
        // it is 1. Tens above 1 are spoken units first, then "he", then the round ten. A missing
        // key is logged and ends the list early.
        ArrayList elements = new ArrayList();
        try {
            // ths is not reduced modulo 10. Callers pass at most 9999 here, because parseNumber
            // reduces larger values for this language.
            int ths = (int) (value / 1000);
            int hds = (int) ((value / 100) % 10);
            int tens = (int) ((value / 10) % 10);
            int digits = (int) (value % 10);
            if (ths != 0) {
                String fileName = fileList.getString(String.format("%d", ths));

                // The digit clip is still looked up for 1 and must exist in file_list, but only
                // the unit clip is added, e.g. 1000 gives just "qian".
                if (ths != 1) {
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                }

                fileName = fileList.getString("qian");
                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }
            if (hds != 0) {
                String fileName = fileList.getString(String.format("%d", hds));

                if (hds != 1) {
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                }

                fileName = fileList.getString("bai");
                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }

            if (tens != 0) {
                if (tens > 1) {
                    if (digits != 0) {
                        // Units 1 before the joining clip use "1_genjishi", e.g. 21 gives
                        // "1_genjishi", "he", "20" and 45 gives "4", "he", "40".
                        String fileName = (digits == 1) ? fileList.getString("1_genjishi") : fileList.getString(String.format("%d", digits));
                        elements.add(String.format("%s/%s", this.soundDirectory, fileName));

                        fileName = fileList.getString("he");
                        elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                    }

                    String fileName = fileList.getString(String.format("%d", tens * 10));
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                } else {
                    // Ten to nineteen have their own keys, e.g. 17 looks up "17".
                    String fileName = fileList.getString(String.format("%d", tens * 10 + digits));
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                }

            } else if (digits != 0) {
                String fileName = fileList.getString(String.format("%d", digits));
                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }

            if (value == 0) {
                String fileName = fileList.getString("0");
                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }
        } catch (Exception ex) {
            Log.e("ICSoundManager", "sound parseNumberDE Exception: " + ex.getLocalizedMessage());
            ex.printStackTrace();
        }
        return elements;
    }
    //数字转数组 英语
    public ArrayList parseNumberEn(int value, JSONObject fileList) {
        // Spells values from 1000 up digit by digit unless the last three digits are zero. Values
        // 100 to 999 are read as a hundreds digit, then tens and units digits, with "hundred" only
        // for round hundreds. Below 100 the usual tens and teens keys are used.
        ArrayList elements = new ArrayList();
        try {
            int ten_ths = (int) (value / 10000);
            // 千以上的全部部分（含万位），ths 仅为千位
            int thousands = (int) (value / 1000);
            int ths = thousands % 10;
            int hds = (int) ((value / 100) % 10);
            int tens = (int) ((value / 10) % 10);
            int digits = (int) (value % 10);

            // 大于1000
            if (thousands != 0) {
                // Round thousands recurse on the thousands part and add "thousand", e.g. 12000
                // gives "12", "thousand" and 1000 gives "1", "thousand".
                if (hds == 0 && tens == 0 && digits == 0) {
                    ArrayList nums = parseNumberEn(thousands, fileList);
                    elements.addAll(nums);

                    String fileName = fileList.getString("thousand");
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                } else {
                    // Other values from 1000 up are read one digit at a time, zeros included, e.g.
                    // 1205 gives "1", "2", "0", "5" and 12345 gives "1", "2", "3", "4", "5".
                    if (ten_ths > 0) {
                        String fileName = fileList.getString(String.format("%d", ten_ths));
                        elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                    }

                    String fileName = fileList.getString(String.format("%d", ths));
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));

                    fileName = fileList.getString(String.format("%d", hds));
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));

                    fileName = fileList.getString(String.format("%d", tens));
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));

                    fileName = fileList.getString(String.format("%d", digits));
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                }
            }

            // 大于100
            if (thousands == 0 && hds != 0) {
                String fileName = fileList.getString(String.format("%d", hds));
                elements.add(String.format("%s/%s", this.soundDirectory, fileName));

                if (tens == 0 && digits == 0) {
                    fileName = fileList.getString("hundred");
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                } else {
                    fileName = fileList.getString(String.format("%d", tens));
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));

                    fileName = fileList.getString(String.format("%d", digits));
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                }
            }

            // 大于10
            if (thousands == 0 && hds == 0 && tens != 0) {


                // From 20 up the round ten is followed by the units clip, e.g. 45 gives "40", "5";
                // 10 to 19 use one key each, e.g. "17".
                if (tens > 1) {
                    String fileName = fileList.getString(String.format("%d", tens * 10));
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));

                    if (digits != 0) {
                        fileName = fileList.getString(String.format("%d", digits));
                        elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                    }
                } else {
                    String fileName = fileList.getString(String.format("%d", tens * 10 + digits));
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                }
            }

            // 1-9
            if (thousands == 0 && hds == 0 && tens == 0 && digits != 0) {
                String fileName = fileList.getString(String.format("%d", digits));
                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }

            // Zero matches no branch above, so it is added separately as "0".
            if (value == 0) {
                String fileName = fileList.getString("0");

                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }
        } catch (Exception ex) {
            Log.e("ICSoundManager",
                    "sound parseNumberEN Exception: " + ex.getLocalizedMessage());
            ex.printStackTrace();
        }
        return elements;
    }
    //数字转数组 法语
    public ArrayList parseNumberFr(int num, JSONObject fileList) {
        // Builds French-style numbers. Thousands and hundreds drop the digit 1, and the hundreds
        // unit clip depends on whether anything follows. Seventies and nineties are built from
        // sixty or eighty plus a teen. A missing key is logged and returns the partial list.
        ArrayList elements = new ArrayList();
        try {
            int ths = (int) (num / 1000);
            int hds = (int) ((num / 100) % 10);
            int tens = (int) ((num / 10) % 10);
            int digits = (int) (num % 10);

            //大于1000
            if (ths != 0) {
                String fileName = fileList.getString(String.format("%d", ths));

                // As in German, the digit clip for 1 is looked up but not added, so 1000 gives
                // "qian".
                if (ths != 1) {
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                }

                fileName = fileList.getString("qian");
                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }

            if (hds != 0) {
                String fileName = fileList.getString(String.format("%d", hds));

                if (hds != 1) {
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                }

                // Round hundreds above 100 use "bai_bugenshuzi", e.g. 200 gives "2",
                // "bai_bugenshuzi". 100 and any hundred with a remainder use "bai_genshuzi", e.g.
                // 205 gives "2", "bai_genshuzi", "5".
                fileName = (hds == 1 || tens != 0 || digits != 0) ? fileList.getString("bai_genshuzi") : fileList.getString("bai_bugenshuzi");//一百和一百零一的读法不一样
                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }

            if (tens != 0) {
                // Ten to nineteen use their own key, e.g. 13 looks up "13".
                if (tens == 1) {//一
                    String fileName = fileList.getString(String.format("%d", tens * 10 + digits));
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                } else if (tens > 1 && tens <= 6) {//二到六
                    // Twenty to sixty-nine are round ten plus units, e.g. 45 gives "40", "5",
                    // except a final 1, which has its own key such as "21".
                    if (digits != 1) {//个位不为一
                        String fileName = fileList.getString(String.format("%d", tens * 10));
                        elements.add(String.format("%s/%s", this.soundDirectory, fileName));

                        if (digits != 0)//个位不为零
                        {
                            fileName = fileList.getString(String.format("%d", digits));
                            elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                        }
                    } else {//个位为一
                        String fileName = fileList.getString(String.format("%d", tens * 10 + digits));
                        elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                    }
                } else if (tens == 7) {//七
                    // Seventies are "60" plus a teen, e.g. 75 gives "60", "15", except 71, which
                    // uses key "71".
                    if (digits != 1) {
                        String fileName = fileList.getString(String.format("%d", 60));
                        elements.add(String.format("%s/%s", this.soundDirectory, fileName));

                        fileName = fileList.getString(String.format("%d", digits + 10));//十到十九
                        elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                    } else {
                        String fileName = fileList.getString(String.format("%d", tens * 10 + digits));
                        elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                    }
                } else if (tens == 8 || tens == 9) {//八和九
                    // 80 alone uses "80_bugenshuzi". The rest of 81 to 99 use "80_genshuzi" plus
                    // the remainder, e.g. 85 gives "5", 90 gives "10" and 93 gives "13".
                    if (digits == 0 && tens == 8)//八十
                    {
                        String fileName = fileList.getString(String.format("%s", "80_bugenshuzi"));
                        elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                    } else {
                        String fileName = fileList.getString(String.format("%s", "80_genshuzi"));// 80部分
                        elements.add(String.format("%s/%s", this.soundDirectory, fileName));

                        fileName = fileList.getString(String.format("%d", (tens * 10 + digits) - 80));// 0-19部分
                        elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                    }
                }
            } else if (digits != 0) {
                String fileName = fileList.getString(String.format("%d", digits));
                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }

            if (num == 0) {
                String fileName = fileList.getString("0");
                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }
        } catch (Exception ex) {
            Log.e("ICSoundManager", "sound parseNumberFR Exception: " + ex.getLocalizedMessage());
            ex.printStackTrace();
        }
        return elements;
    }
    //数字转数组 日语 全局标识order,当其需要读音时，调用false
    public ArrayList parseNumberJa(int num, JSONObject fileList, boolean order) {
        // Builds Japanese-style numbers. Certain digits take dedicated combined clips such as
        // "3_qian_special" and "6_bai_special". order controls the "shi_special" clip for round
        // tens and the special clips for a final 1 or 6. A missing key is logged and ends the list
        // early.
        ArrayList elements = new ArrayList();

        try {
            // Not reduced modulo 10; callers keep this below 10000 through parseNumber's reduction
            // or the minute range of a duration of at most 9999 seconds.
            int ths = (int) (num / 1000);
            int hds = (int) ((num / 100) % 10);
            int tens = (int) ((num / 10) % 10);
            int digits = (int) (num % 10);
            //大于1000
            if (ths != 0) {
                String fileName = "";
                //ths不包含三，八特长音
                if (ths != 3 && ths != 8) {
                    if (ths == 1)//ths 为1时候不读
                    {
                        //不读

                    } else {
                        if (ths == 6)//六成音六千
                        {
                            fileName = fileList.getString(String.format("%d_special", ths));
                        } else {//普通读法
                            fileName = fileList.getString(String.format("%d", ths));
                        }

                        elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                    }
                    fileName = fileList.getString("qian");
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                } else//三，八特长音
                {
                    fileName = fileList.getString(String.format("%d_qian_special", ths));
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                }
            }

            //大于100
            if (hds != 0) {
                // Hundreds 3, 6 and 8 each use one combined clip such as "8_bai_special". 1 gives
                // only "bai", and other digits give the digit then "bai".
                String fileName = "";
                //hds不包含三，六，八特长音
                if (hds != 3 && hds != 6 && hds != 8) {
                    //普通读法
                    if (hds == 1)//hds为1时候不读
                    {
                        //不读

                    } else {
                        if (hds == 6)//六成音六百
                        {
                            fileName = fileList.getString(String.format("%d_special", hds));
                        } else {//普通读法
                            fileName = fileList.getString(String.format("%d", hds));
                        }

                        elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                    }
                    fileName = fileList.getString("bai");

                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                } else//三，六，八特长音
                {
                    fileName = fileList.getString(String.format("%d_bai_special", hds));

                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                }
            }
            //大于10
            if (tens != 0) {
                String fileName = "";
                // The tens digit 1 is not spoken, so 15 starts directly with the "shi" clip.
                if (tens == 1)//十暂时不读一
                {
                    //不读

                } else {
                    fileName = fileList.getString(String.format("%d", tens));
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                }
                // With order true and units 0, the ten clip is "shi_special", e.g. 20 gives "2",
                // "shi_special". Otherwise "shi" is used, so 20 with order false gives "2", "shi".
                if (order == true && digits == 0)//传入order为“全局标识”且digits为0，十几，十几十几特长音
                {
                    fileName = fileList.getString("shi_special");
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                } else//普通读法,传入order为“全局标识”且digits不为0，或传入order为“不需要哪个位置的读音标识”
                {
                    fileName = fileList.getString("shi");
                    elements.add(String.format("%s/%s", this.soundDirectory, fileName));
                }
            }
            if (digits != 0) {
                String fileName = "";
                // With order true a final 1 or 6 takes "1_special" or "6_special", e.g. 3610 with
                // order true gives "3_qian_special", "6_bai_special", "shi_special".
                if (order == true && (digits == 1 || digits == 6))//一，六特长音 //个没有十
                {
                    fileName = fileList.getString(String.format("%d_special", digits));
                } else//普通读法或不需要哪个位置的读音标识
                {
                    fileName = fileList.getString(String.format("%d", digits));
                }
                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }
            if (num == 0) {
                String fileName = fileList.getString("0");
                elements.add(String.format("%s/%s", this.soundDirectory, fileName));
            }

        } catch (Exception ex) {
            Log.e("ICSoundManager", "sound parseNumberJA Exception: " + ex.getLocalizedMessage());
            ex.printStackTrace();
        }
        return elements;
    }

    //播放器内部设置音量
    public void setVolume(int vol){
        // Stored first so that a player created later in playNext also receives it.
        this.volume = vol;
        if (player != null) {
            player.setVolume(vol);
        }
    }
    public void setLanguage(String language) {
        // Not validated. An unknown value falls back to the "default" config section and the
        // English spellers.
        this.language = language;
    }

    public void playNext() {
        // Drives playback: releases any current player, deletes the file just played, and starts
        // the queue head. It is called by the play methods when idle and by the player's
        // completion callback.
        releasePlayer();
        int count = queue.size();
        // The previously played file is deleted before moving on or once the queue is empty.
        if (this.currentFile != null) {
            File file = new File(this.currentFile);
            if(file.exists()){
                file.delete();
            }
        }
        // With an empty queue, player stays null, so the next play call starts playback again.
        if (count == 0) {
            return;
        }
        // The head is removed before playing, so stopPlay never deletes the file that is playing.
        currentFile = (String) queue.get(0);
        Log.e("ICSoundManager",  " playNext:" + currentFile );

        queue.remove(0);

        // A fresh player for every file, given the stored context and volume.
        player = new MusicPlayer(context);
        player.setVolume(this.volume);
        if (player == null) {
            return;
        }
        try {
            // The completion callback calls playNext, which chains through the queue until it is
            // empty.
            player.setUri(currentFile);
            player.setCompleteListener(() -> onFileFinished());
            player.setPreparedListener(() -> markReady());
            player.play();
        } catch (Exception e) {
            // A start failure releases the player and ends the chain. The next play call starts it
            // again from the queue head.
            releasePlayer();
            Log.e("ICSoundManager", "playNext exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public final void onFileFinished() {
        // Completion callback target; advancing through playNext also deletes the finished file.
        playNext();
    }
    public final void releasePlayer() {
        // Safe to call when no player exists; it only resets the fields.
        if (player != null) {
            player.release();
        }
        // Clearing the player lets the next play call start playback.
        ready = false;
        this.player = null;
    }
    public final void markReady() {
        // Called from the prepared callback set in playNext.
        ready = true;
    }

}
