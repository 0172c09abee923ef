/*
 * Builds and shows bottom-sheet pickers for jump-rope settings: background music or metronome, the
 * countdown before a start, a bound student, the full-mark speed, the daily check-in goal and the
 * voice broadcast interval by count or by time. Each public show method builds its content, either
 * two RecyclerViews or WheelOptions wheels, and hands it to showOneSelector or
 * showTwoSelectDialog. Those inflate the sheet frame, dismiss any earlier sheet stored under the
 * same key, show the new one and store it in hashMapDialog. Confirm handlers read the wheel
 * positions back, turn them into clamped numbers and pass them to the caller's listener. Music
 * preview is started and stopped through EventBus events.
 */
package com.galvilio.norleRix.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.view.WheelOptions;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.contrarywind.view.WheelView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.base.Constants;
import com.galvilio.norleRix.entity.MessageEvent;
import com.galvilio.norleRix.entity.music.MusicInfo;
import com.galvilio.norleRix.ui.tab.mine.setting.SettingVoiceMusicSelectAdapter;
import com.galvilio.norleRix.utils.sound.MusicManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 1.语音播报音乐选择
 * 2.速度满分设置
 * 3.语音播报时间配置
 * 4.跳绳开始前倒计时
 */

public class SkipDialogManager {
    /**
     * Log tag used by the music dialog and playMusic; showPlayGapDialog logs under its own tag.
     */
    private static final String TAG_ROOT = "GuideDialogManager";

    /**
     * Context for every inflation and every BottomSheetDialog this manager creates, held for the
     * manager's lifetime.
     */
    private Activity activity;
    /**
     * At most one sheet per key. Showing a key that is already present dismisses the old sheet and
     * overwrites the entry. Entries stay after a dismiss and are removed only by
     * dismissAllDialogs.
     */
    private HashMap<String, BottomSheetDialog> hashMapDialog = new HashMap<>();

    public SkipDialogManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 展示音频设置对话框
     */
    public void showMusicSelectDialog2(String musicName, boolean isMusic, OnMusicSelectListener onMusicSelectListener) {
        String nameMusic = musicName;
        boolean isMusicSelected = isMusic;
        // Both pages inflate the same layout, so each gets its own RecyclerView under the same id
        // rcy.
        View vLeft = LayoutInflater.from(activity).inflate(R.layout.layout_voice_bc_music_recycler, null);
        View vRight = LayoutInflater.from(activity).inflate(R.layout.layout_voice_bc_music_recycler, null);
        RecyclerView recyclerViewMusic = vLeft.findViewById(R.id.rcy);
        RecyclerView recyclerViewMetronome = vRight.findViewById(R.id.rcy);
        MusicManager musicManager = MusicManager.getInstance();
        List<MusicInfo> listMusicMusic = musicManager.getListMusicMusic();
        List<MusicInfo> listMusicMetronome = musicManager.getListMusicMetronome();
        // Marks the current choice before the adapters are built. Both lists are passed, so the
        // saved name is looked up in the music and metronome lists alike.
        musicManager.setSelected(nameMusic, listMusicMusic, listMusicMetronome);

        SettingVoiceMusicSelectAdapter adapterMusic = new SettingVoiceMusicSelectAdapter(listMusicMusic);
        SettingVoiceMusicSelectAdapter adapterMetronome = new SettingVoiceMusicSelectAdapter(listMusicMetronome);

        // A tap on the select row of an entry that is already selected returns early, which skips
        // a redundant update and refresh.
        adapterMusic.setOnItemChildClickListener((adapter, view, position) -> {
            MusicInfo musicInfo = listMusicMusic.get(position);
            switch (view.getId()) {
                //选择
                case R.id.ll_music_select:
                    if (musicInfo.isSelected()) {
                        return;
                    }
                    // selectMusic gets both lists and both adapters because one selection spans
                    // both tabs.
                    selectMusic(musicManager, musicInfo.getStrMusicName(), adapterMusic, adapterMetronome, listMusicMusic, listMusicMetronome);
                    break;
                //播放
                case R.id.iv_music_play:
                    // true tags the preview as coming from the music tab. The metronome handler
                    // below passes false.
                    playMusic(true, musicManager, musicInfo, adapterMusic, adapterMetronome, listMusicMusic, listMusicMetronome);
                    break;
            }
        });

        // Mirrors the music handler, indexing into the metronome list instead.
        adapterMetronome.setOnItemChildClickListener((adapter, view, position) -> {
            MusicInfo musicInfo = listMusicMetronome.get(position);
            switch (view.getId()) {
                //选择
                case R.id.ll_music_select:
                    if (musicInfo.isSelected()) {
                        return;
                    }
                    selectMusic(musicManager, musicInfo.getStrMusicName(), adapterMusic, adapterMetronome, listMusicMusic, listMusicMetronome);
                    break;
                //播放
                case R.id.iv_music_play:
                    playMusic(false, musicManager, musicInfo, adapterMusic, adapterMetronome, listMusicMusic, listMusicMetronome);
                    break;
            }
        });
        recyclerViewMusic.setAdapter(adapterMusic);
        recyclerViewMetronome.setAdapter(adapterMetronome);
        // isMusicSelected picks the opening tab: true shows the music page, false the metronome
        // page. The confirm lambda ignores the page position and decides by what is selected.
        showTwoSelectDialog("MusicSelectDialog", StringUtil.INSTANCE.getDisString(R.string.voice_bg_music), StringUtil.INSTANCE.getDisString(R.string.sound_setting_tip),
                StringUtil.INSTANCE.getDisString(R.string.voice_music), StringUtil.INSTANCE.getDisString(R.string.voice_metronome), isMusicSelected, vLeft, vRight, position -> {
                    // Selections are read when confirm is pressed, so they reflect every tap made
                    // while the sheet was open.
                    String selectedNameMusic = musicManager.getSelectMusicName(listMusicMusic);
                    String selectedNameMetronome = musicManager.getSelectMusicName(listMusicMetronome);
                    // A selected metronome entry wins and is reported with type 1. Otherwise the
                    // music list's selection is reported with type 0. With nothing selected the old
                    // choice stays.
                    String selectName = TextUtils.isEmpty(selectedNameMetronome) ? selectedNameMusic : selectedNameMetronome;
                    int isMusicType = TextUtils.isEmpty(selectedNameMetronome) ? 0 : 1;
                    if (onMusicSelectListener != null && !TextUtils.isEmpty(selectName)) {
                        onMusicSelectListener.onSelect(selectName, isMusicType);
                    }
                }, dialog -> {
                    // Runs on any dismissal (confirm, the cancel button, back or outside), so a
                    // preview never keeps playing after the sheet closes.
                    LogUtil.INSTANCE.log(TAG_ROOT, "showMusicSelectDialog() onDismiss");
                    EventBus.getDefault().post(new MessageEvent(Constants.EventVoiceMusicStop, -1));
                });
    }

    /**
     * Toggles preview playback for one entry. Example: A is playing and B is tapped, so B's old
     * flag is false, every flag is cleared, B becomes true and a force-play event for B is posted.
     * If B is tapped again, its old flag is true, so it ends false and a stop event is posted.
     */
    private void playMusic(boolean isMusic, MusicManager musicManager, MusicInfo musicInfo, SettingVoiceMusicSelectAdapter adapterMusic, SettingVoiceMusicSelectAdapter adapterMetronome, List<MusicInfo> listMusicMusic, List<MusicInfo> listMusicMetronome) {
        // Must be read before clearAllPlay resets the flags, or every tap would look like a start.
        boolean isPlay = musicInfo.isPlay();
        musicManager.clearAllPlay(listMusicMusic, listMusicMetronome);
        musicInfo.setPlay(!isPlay);
        if (musicInfo.isPlay()) {
            LogUtil.INSTANCE.log(TAG_ROOT, "showMusicSelectDialog() music play:" + musicInfo.getStrMusicName() + " isMusic:" + isMusic);
            // The event carries a new MusicInfo built only from the name and the tab flag.
            MusicInfo musicInfoData = new MusicInfo(musicInfo.getStrMusicName(), isMusic);
            EventBus.getDefault().post(new MessageEvent(Constants.EventVoiceMusicPlayForce, musicInfoData));
        } else {
            LogUtil.INSTANCE.log(TAG_ROOT, "showMusicSelectDialog() music stop:" + musicInfo.getStrMusicName() + " isMusic:" + isMusic);
            EventBus.getDefault().post(new MessageEvent(Constants.EventVoiceMusicStop, -1));
        }
        // Both adapters are refreshed because clearAllPlay changed flags in both lists.
        notifyDataSetChangedAdapter(adapterMusic, adapterMetronome);
    }

    /**
     * musicInfo here is the entry's name, not a MusicInfo.
     */
    private void selectMusic(MusicManager musicManager, String musicInfo, SettingVoiceMusicSelectAdapter adapterMusic, SettingVoiceMusicSelectAdapter adapterMetronome, List<MusicInfo> listMusicMusic, List<MusicInfo> listMusicMetronome) {
        musicManager.setSelected(musicInfo, listMusicMusic, listMusicMetronome);
        notifyDataSetChangedAdapter(adapterMusic, adapterMetronome);
    }

    private void notifyDataSetChangedAdapter(SettingVoiceMusicSelectAdapter adapterMusic, SettingVoiceMusicSelectAdapter adapterMetronome) {
        adapterMusic.notifyDataSetChanged();
        adapterMetronome.notifyDataSetChanged();
    }

    /**
     * 展示跳绳开始前倒计时
     *
     * @param nCurrentSkipStartCountDown
     * @param listener
     */
    public void showSkipStartCountdown(int nCurrentSkipStartCountDown, OnSkipStartCountdownSelectListener listener) {
        // Values outside 0 to 10 fall back to 3. The value is used directly as the wheel index,
        // and on confirm the chosen index is reported back as the seconds.
        if (nCurrentSkipStartCountDown > 10 || nCurrentSkipStartCountDown < 0) {
            nCurrentSkipStartCountDown = 3;
        }
        // Only the first of the four wheel slots gets data. The other slots receive null lists and
        // index 0.
        WheelOptions wvOption = getWheelOptions(new List[]{DataUtil.INSTANCE.buildSkipStartCountdown(), null, null, null}, new int[]{nCurrentSkipStartCountDown, 0, 0, 0}, null);
        // getRootView returns the inflated wheel group, which becomes the sheet body. The label
        // beside the wheel reads as the seconds unit.
        showOneSelector("SkipStartCountdownDialog", StringUtil.INSTANCE.getDisString(R.string.voice_skip_start_countdown), StringUtil.INSTANCE.getDisString(R.string.sound_setting_tip), StringUtil.INSTANCE.getDisString(R.string.second), wvOption.getView().getRootView(), () -> {
            if (listener != null) {
                listener.onSelect(wvOption.getCurrentItems()[0]);
            }
        });
    }

    /**
     * One wheel of the students bound together, starting at the selected one; confirm reports the
     * index chosen.
     */
    public void showBindStudentDialog(List<String> studentNames, int selectedIndex, OnSkipStartCountdownSelectListener listener) {
        // A negative index, for example -1, opens on the first name. The confirm reports the
        // chosen index, not the name.
        WheelOptions wvOption = getWheelOptions(new List[]{studentNames, null, null, null}, new int[]{Math.max(selectedIndex, 0), 0, 0, 0}, null);
        // With a null label the centre label is hidden, and the short overload passes an empty
        // tip, which hides the tip line.
        showOneSelector("BindStudentDialog", StringUtil.INSTANCE.getDisString(R.string.select_student), null, wvOption.getView().getRootView(), () -> {
            if (listener != null) {
                listener.onSelect(wvOption.getCurrentItems()[0]);
            }
        });
    }

    /**
     * 展示跳绳速度满分配置
     *
     * @param currentMaxRpm
     * @param listener
     */
    public void showFullMarkRpmDialog(int currentMaxRpm, OnFullMarkRpmSelectListener listener) {
        int maxRpm = currentMaxRpm;
        // Splits the speed into hundreds, tens and units, which serve as wheel indices: 180 gives
        // 1,8,0 and 95 gives 0,9,5. Values under 10 go entirely into units, so 7 gives 0,0,7. The
        // confirm rebuilds the value from the indices in the same way.
        int m = maxRpm >= 100 ? (maxRpm / 100) : 0;
        int s = maxRpm >= 10 ? ((maxRpm - (m * 100)) / 10) : 0;
        int g = maxRpm >= 10 ? (maxRpm - (m * 100) - s * 10) : maxRpm;
        List<List<String>> data = DataUtil.INSTANCE.buildVoiceRpmData(false, false, false);
        // Wheel guard: with hundreds at 0, tens below 5 snap to 5, so 0,3,2 becomes 0,5,2 (52) and
        // the wheels stay at 50 or more. With hundreds at 6, tens and units snap to 0, which caps
        // the value at 600.
        WheelOptions wvOption = getWheelOptions(new List[]{data.get(0), data.get(1), data.get(2), null}, new int[]{m, s, g, 0}, (options, option1, option2, option3, option4) -> {
            if (option1 == 0 && option2 < 5) {
                option2 = 5;
                options.setCurrentItems(option1, option2, option3, 0);
            }
            if (option1 == 6 && (option2 != 0 || option3 != 0)) {
                options.setCurrentItems(6, 0, 0, 0);
            }

        });
        // The title shows the 50 to 600 range that the confirm enforces.
        showOneSelector("FullMarkRpmDialog", StringUtil.INSTANCE.getDisString(R.string.voice_full_marks_model) + "\n(50-600" + StringUtil.INSTANCE.getDisString(R.string.device_speed_unit) + ")", null, wvOption.getView().getRootView(), () -> {
            int[] size = wvOption.getCurrentItems();
            // Clamping again catches positions the change listener left alone. For example,
            // indices 0,3,0 read as 30 and become 50.
            int valueM = (size[0] * 100) + (size[1] * 10) + size[2];
            if (valueM < 50) {
                valueM = 50;
            }
            if (valueM > 600) {
                valueM = 600;
            }
            if (listener != null) {
                listener.onSelect(valueM);
            }
        });
    }

    /**
     * The daily check-in goal: one wheel of 100 to 10000 jumps in steps of 100, starting at the
     * saved goal; confirm reports the jumps chosen, cancelling (back or outside) calls onCancel.
     */
    public void showCheckInTargetSelect(OnSkipStartCountdownSelectListener listener, Runnable onCancel) {
        // 100 labels: 100, 200, up to 10000.
        List<String> targets = new ArrayList<>();
        for (int target = 100; target <= 10000; target += 100) {
            targets.add(String.valueOf(target));
        }
        // Maps the saved goal to an index. 2500 gives 24 ("2500"). 250 gives 1 ("200") because
        // integer division rounds down. 0 gives -1, which is raised to 0. 20000 gives 199, which
        // is lowered to 99 ("10000").
        int current = Math.max(0, Math.min(targets.size() - 1, SpHelper.INSTANCE.getDailyTargetSkipCount() / 100 - 1));
        WheelOptions wvOption = getWheelOptions(new List[]{targets, null, null, null}, new int[]{current, 0, 0, 0}, null);
        showOneSelector("CheckInTargetDialog", StringUtil.INSTANCE.getDisString(R.string.chkin_daily_goal), null, wvOption.getView().getRootView(), () -> {
            if (listener != null) {
                // Unlike the other one-wheel dialogs, this reports the number of jumps parsed from
                // the label, not the index.
                listener.onSelect(Integer.parseInt(targets.get(wvOption.getCurrentItems()[0])));
            }
        });
        // Fetches the sheet that showOneSelector has just stored under this key. OnCancelListener
        // fires on back or an outside tap. The cancel button calls dismiss, which does not trigger
        // it.
        BottomSheetDialog dialog = hashMapDialog.get("CheckInTargetDialog");
        if (dialog != null && onCancel != null) {
            dialog.setOnCancelListener(d -> onCancel.run());
        }
    }

    /**
     * 展示语音播报 次数 时间选择 对话框
     *
     * @param nCurrentTimes
     * @param nCurrentDuration
     * @param nCurrentTabShow  0-次数 其他-时间
     * @param onBCPlayGapSelectListener
     */
    public void showPlayGapDialog(int nCurrentTimes, int nCurrentDuration, int nCurrentTabShow, OnBCPlayGapSelectListener onBCPlayGapSelectListener) {
        LogUtil.INSTANCE.log("showBCPlayGapDialog show", "nCurrentTimes:" + nCurrentTimes + "nCurrentDuration:" + nCurrentDuration);

        //initTime
        int s = nCurrentTimes >= 100 ? (nCurrentTimes / 100) : 0;
        // Together with s above, splits the count into hundreds, tens and units: 125 gives 1,2,5.
        // Counts under 10 go entirely into units.
        int m = nCurrentTimes >= 10 ? ((nCurrentTimes - (s * 100)) / 10) : 0;
        int g = nCurrentTimes >= 10 ? (nCurrentTimes - (s * 100) - m * 10) : nCurrentTimes;
        List<List<String>> dataTimes = DataUtil.INSTANCE.buildTimesData();
        // With hundreds at 0, tens below 5 snap to 5, so the wheels stay at 50 or more. No upper
        // snap is needed because 9,9,9 is 999, the top of the stated range.
        WheelOptions wvOptionTimes = getWheelOptions(new List[]{dataTimes.get(0), dataTimes.get(1), dataTimes.get(2), null}, new int[]{s, m, g, 0}, (v, option1, option2, option3, option4) -> {
            if (option1 == 0 && option2 < 5) {
                option2 = 5;
                v.setCurrentItems(option1, option2, option3, option4);
            }
        });

        //initDuration
        int hh = nCurrentDuration / 60;
        // With hh above, splits seconds into minutes and seconds, so 90 gives 1 and 30. These fill
        // wheels one and three. Wheels two and four start at 0, and the confirm ignores them.
        int mm = nCurrentDuration % 60;
        List<List<String>> dataDuration = DataUtil.INSTANCE.buildDurationData(activity);
        // Guards the range: at 5 minutes the seconds snap to 0 (max 300 s), and at 0 minutes
        // seconds below 20 rise to 20 (0:05 becomes 0:20).
        WheelOptions wvOptionDuration = getWheelOptions(new List[]{dataDuration.get(0), dataDuration.get(1), dataDuration.get(2), dataDuration.get(3)}, new int[]{hh, 0, mm, 0}, (v, option1, option2, option3, option4) -> {
            if (option1 == 5 && option3 != 0) {
                option3 = 0;
                v.setCurrentItems(option1, 0, option3, 0);
            }
            if (option1 == 0 && option3 < 20) {
                option3 = 20;
                v.setCurrentItems(option1, 0, option3, 0);
            }
        });

        // The headers state the ranges that the confirm below clamps to.
        String headTitleTimes = StringUtil.INSTANCE.getDisString(R.string.voice_times) + "\n(50-999" + StringUtil.INSTANCE.getDisString(R.string.voice_unit_times) + ")";
        String headTitleDuration = StringUtil.INSTANCE.getDisString(R.string.voice_duration) + "\n(20-300" + StringUtil.INSTANCE.getDisString(R.string.voice_unit_second) + ")";

        // An nCurrentTabShow of 0 opens the count page; any other value opens the time page.
        showTwoSelectDialog("BCPlayGapDialog", StringUtil.INSTANCE.getDisString(R.string.voice_broadcast), headTitleTimes, headTitleDuration, nCurrentTabShow == 0, wvOptionTimes.getView().getRootView(), wvOptionDuration.getView().getRootView(), new OnTwoViewDialogInsideConfirm() {
            @Override
            public void onConfirm(int position) {
                // Both pages are read on every confirm, so the caller always gets both values.
                // position only says which tab was showing.
                int[] sizeTime = wvOptionTimes.getCurrentItems();
                int nSelectTimes = (sizeTime[0] * 100) + (sizeTime[1] * 10) + sizeTime[2];
                if (nSelectTimes < 50) {
                    nSelectTimes = 50;
                }
                if (nSelectTimes > 999) {
                    nSelectTimes = 999;
                }
                int[] sizeDuration = wvOptionDuration.getCurrentItems();
                // Minutes times 60 plus seconds: indices 2 and 15 give 135 s. Wheel indices 1 and
                // 3 play no part.
                int nSelectDuration = (sizeDuration[0] * 60) + sizeDuration[2];
                if (nSelectDuration < 20) {
                    nSelectDuration = 20;
                }
                if (nSelectDuration > 300) {
                    nSelectDuration = 300;
                }
                if (onBCPlayGapSelectListener != null) {
                    // Collapses the page index to 0 for count and 1 for time.
                    onBCPlayGapSelectListener.onSelect(nSelectTimes, nSelectDuration, position == 0 ? 0 : 1);
                }
            }
        }, null);
    }

    /**
     * Overload with an empty tip, which hides the tip row.
     */
    private void showTwoSelectDialog(String key,
                                     String title,
                                     String headTitleLeft,
                                     String headTitleRight,
                                     boolean isLeftShow,
                                     View viewLeft,
                                     View viewRight,
                                     OnTwoViewDialogInsideConfirm listener,
                                     DialogInterface.OnDismissListener onDismissListener) {
        showTwoSelectDialog(key, title, "", headTitleLeft, headTitleRight, isLeftShow, viewLeft, viewRight, listener, onDismissListener);
    }

    /**
     * Builds a sheet with two tabs over a ViewPager that pages between viewLeft and viewRight.
     * Confirm reports the visible page index and then dismisses; cancel only dismisses. Both views
     * must not already have a parent, because the adapter adds them to the pager.
     */
    private void showTwoSelectDialog(String key,
                                     String title,
                                     String headTitleTip,
                                     String headTitleLeft,
                                     String headTitleRight,
                                     boolean isLeftShow,
                                     View viewLeft,
                                     View viewRight,
                                     OnTwoViewDialogInsideConfirm listener,
                                     DialogInterface.OnDismissListener onDismissListener) {
        View sheetView = LayoutInflater.from(activity).inflate(R.layout.dialog_two_selector, null);
        TextView tv_title = sheetView.findViewById(R.id.tv_title);
        TextView tvTitleTip = sheetView.findViewById(R.id.tv_title_tip);
        TextView tv_confirm = sheetView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = sheetView.findViewById(R.id.tv_cancel);
        TextView tvMenuLeft = sheetView.findViewById(R.id.tv_left);
        TextView tvMenuRight = sheetView.findViewById(R.id.tv_right);
        ViewPager vp = sheetView.findViewById(R.id.vp);
        View vLeft = sheetView.findViewById(R.id.v_left);
        View vRight = sheetView.findViewById(R.id.v_right);
        // Hidden for both null and empty tips.
        tvTitleTip.setVisibility(TextUtils.isEmpty(headTitleTip) ? View.GONE : View.VISIBLE);
        tvTitleTip.setText(headTitleTip);
        tv_title.setText(title);
        tvMenuLeft.setText(headTitleLeft);
        tvMenuRight.setText(headTitleRight);
        tv_confirm.setText(StringUtil.INSTANCE.getDisString(R.string.confirm));
        tv_cancel.setText(StringUtil.INSTANCE.getDisString(R.string.cancel));

        final List<View> viewList = new ArrayList<>();
        viewList.add(viewLeft);
        viewList.add(viewRight);

        // The two given views are themselves the page objects, which is why isViewFromObject
        // compares by identity.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }
        };
        vp.setAdapter(pagerAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Tab highlighting is updated while the pager scrolls. position is the page at the
                // left edge of the scroll, so colour, bold text and the underline view follow a
                // drag and settle on the page shown.
                tvMenuLeft.setTextColor(ColorUtils.getColor(position == 0 ? R.color.colorPrimary : R.color.text_color_bc_dark_gray));
                tvMenuRight.setTextColor(ColorUtils.getColor(position == 1 ? R.color.colorPrimary : R.color.text_color_bc_dark_gray));
                tvMenuLeft.getPaint().setFakeBoldText(position == 0);
                tvMenuRight.getPaint().setFakeBoldText(position == 1);
                vLeft.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                vRight.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opening page. The header rows below switch pages on tap.
        vp.setCurrentItem(isLeftShow ? 0 : 1);
        sheetView.findViewById(R.id.ll_left).setOnClickListener(v -> vp.setCurrentItem(0));
        sheetView.findViewById(R.id.ll_right).setOnClickListener(v -> vp.setCurrentItem(1));

        LinearLayoutCompat llMain = sheetView.findViewById(R.id.ll_main);
        llMain.setBackground(ViewHelper.INSTANCE.createTopRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8f)));
        //关闭之前的
        BottomSheetDialog dialogMap = getDialogMap(key);
        // Closes a sheet still open under the same key, so repeated calls don't stack sheets.
        if (dialogMap != null) {
            dialogMap.dismiss();
        }

        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        dialog.setContentView(sheetView);
        dialog.show();
        // Styles the sheet container: transparent behind the rounded content, and not hideable by
        // a swipe.
        fixBottomSheetDialogConflict(dialog);

        // Fires for confirm, cancel, back and outside taps alike.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        tv_cancel.setOnClickListener(v -> dismissDialog(key));
        // The listener runs before dismissDialog, so the caller sees the selection before any
        // dismiss listener runs. showOneSelector does the reverse.
        tv_confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(vp.getCurrentItem());
            }
            dismissDialog(key);
        });
        //写入到Map
        putDialogMap(key, dialog);

        // Stretches the dialog window to the full screen width. This is applied after show.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Overload with an empty tip, which hides the tip row.
     */
    private void showOneSelector(String key, String title, String headTitleLeft, View view, OnDialogInsideConfirm onDialogInsideConfirm) {
        showOneSelector(key, title, "", headTitleLeft, view, onDialogInsideConfirm);
    }

    /**
     * Puts one content view, usually a wheel group, into a bottom sheet with a title, an optional
     * tip and an optional label. The sheet is stored under key, replacing and dismissing any
     * earlier sheet stored there. Confirm dismisses first and then calls onDialogInsideConfirm.
     * Cancel only dismisses.
     */
    private void showOneSelector(String key, String title, String headTitleTip, String headTitleLeft, View view, OnDialogInsideConfirm onDialogInsideConfirm) {
        View sheetView = LayoutInflater.from(activity).inflate(R.layout.dialog_one_selector, null);
        TextView tv_title = sheetView.findViewById(R.id.tv_title);
        TextView tvTitleTip = sheetView.findViewById(R.id.tv_title_tip);
        TextView tv_confirm = sheetView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = sheetView.findViewById(R.id.tv_cancel);
        TextView tvCenterLabel = sheetView.findViewById(R.id.tv_right_center_label);
        LinearLayoutCompat llMain = sheetView.findViewById(R.id.ll_main);
        LinearLayoutCompat llView = sheetView.findViewById(R.id.ll_view);
        tvTitleTip.setVisibility(TextUtils.isEmpty(headTitleTip) ? View.GONE : View.VISIBLE);
        tvTitleTip.setText(headTitleTip);
        llMain.setBackground(ViewHelper.INSTANCE.createTopRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8f)));

        // Clears whatever the layout held before inserting the caller's view.
        llView.removeAllViews();
        llView.addView(view);

        tv_title.setText(title);
        tv_confirm.setText(StringUtil.INSTANCE.getDisString(R.string.confirm));
        tv_cancel.setText(StringUtil.INSTANCE.getDisString(R.string.cancel));
        // INVISIBLE rather than GONE keeps the label's space, so the wheel does not shift when no
        // label is given.
        tvCenterLabel.setVisibility(TextUtils.isEmpty(headTitleLeft) ? View.INVISIBLE : View.VISIBLE);
        tvCenterLabel.setText(headTitleLeft);
        //关闭之前的
        BottomSheetDialog dialogMap = getDialogMap(key);
        if (dialogMap != null) {
            dialogMap.dismiss();
        }
        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        dialog.setContentView(sheetView);
        dialog.show();
        fixBottomSheetDialogConflict(dialog);
        // Stored before the listeners are attached, so confirm, cancel and showCheckInTargetSelect
        // can find the sheet by key.
        putDialogMap(key, dialog);
        tv_cancel.setOnClickListener(v -> dismissDialog(key));
        // Dismissing first is harmless to the callback, because the callbacks keep their own
        // references to the WheelOptions and can still read them.
        tv_confirm.setOnClickListener(v -> {
            dismissDialog(key);
            if (onDialogInsideConfirm != null) {
                onDialogInsideConfirm.onConfirm();
            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Always applies the full style, including the swipe lock.
     */
    private void fixBottomSheetDialogConflict(BottomSheetDialog dialog) {
        fixBottomSheetDialogConflict(dialog, true);
    }

    /**
     * The look every bottom sheet of the app takes: the sheet container transparent behind the
     * rounded content, and not hideable by a swipe.
     */
    public static void applyDefaultSheetStyle(BottomSheetDialog dialog) {
        fixBottomSheetDialogConflict(dialog, true);
    }

    /**
     * Returns quietly when the dialog or its design_bottom_sheet container is missing. The
     * transparent background lets the rounded drawable set on ll_main show. When
     * disableHideableAction is true, setHideable(false) stops a downward swipe from hiding the
     * sheet; when it is false, only the background changes.
     */
    private static void fixBottomSheetDialogConflict(BottomSheetDialog dialog, boolean disableHideableAction) {
        if (dialog == null) {
            return;
        }
        View view = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (view == null) {
            return;
        }
        view.setBackgroundColor(Color.TRANSPARENT);
        if (!disableHideableAction) {
            return;
        }
        BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
        behavior.setHideable(false);
    }

    /**
     * Builds a group of four independent, non-cyclic wheels with the shared look. current must
     * hold four indices. If options is null or not length 4, no data is loaded, but the indices
     * are still applied.
     */
    private WheelOptions getWheelOptions(List<String>[] options, int[] current, OnWheelViewOptionsSelectChangeListener listener) {
        View lhView = LayoutInflater.from(activity).inflate(R.layout.layout_wheel_view_group, null);
        WheelOptions wheelOption;
        wheelOption = new WheelOptions<String>(lhView.findViewById(R.id.ll_options_picker), false);
        // The relay passes the WheelOptions itself, so a caller's guard can call setCurrentItems
        // to snap the wheels back into range.
        wheelOption.setOptionsSelectChangeListener((option1, option2, option3, option4) -> {
            if (listener != null) {
                listener.onOption(wheelOption, option1, option2, option3, option4);
            }
        });
        wheelOption.setTextContentSize(16);
        wheelOption.setItemsVisible(9);
        wheelOption.setAlphaGradient(true);
        wheelOption.setTextXOffset(0, 0, 0, 0);
        wheelOption.setCyclic(false, false, false, false);
        wheelOption.setTypeface(Typeface.DEFAULT_BOLD, Typeface.MONOSPACE);
        wheelOption.setDividerColor(ColorUtils.getColor(R.color.text_training_simple_gray_1));
        wheelOption.setDividerType(WheelView.DividerType.FILL);
        wheelOption.setLineSpacingMultiplier(3.2f); // 间距倍数
        wheelOption.setTextColorOut(ColorUtils.getColor(R.color.text_wheel_view_gray));
        wheelOption.setTextColorCenter(ColorUtils.getColor(R.color.colorPrimary));
        wheelOption.isCenterLabel(false);
        wheelOption.setNeedShow2Num(true);
        // Linkage is off because each wheel receives its own flat list through setNPicker rather
        // than lists nested per choice.
        wheelOption.setLinkage(false);
        if (options != null && options.length == 4) {
            wheelOption.setNPicker(options[0], options[1], options[2], options[3]);
        }
        wheelOption.setCurrentItems(current[0], current[1], current[2], current[3]);
        return wheelOption;
    }

    /**
     * Returns null for a null or empty key and for a key that was never stored.
     */
    private BottomSheetDialog getDialogMap(String key) {
        if (hashMapDialog == null) {
            return null;
        }
        if (!TextUtils.isEmpty(key) && hashMapDialog.containsKey(key)) {
            return hashMapDialog.get(key);
        }
        return null;
    }

    /**
     * The map entry is kept, so a later show under the same key dismisses this sheet again.
     */
    private void dismissDialog(String key) {
        BottomSheetDialog dialogMap = getDialogMap(key);
        if (dialogMap != null) {
            dialogMap.dismiss();
        }
    }

    /**
     * Ignores an empty key or a null dialog, so such a sheet could never be found by
     * dismissDialog.
     */
    private void putDialogMap(String key, BottomSheetDialog dialog) {
        if (TextUtils.isEmpty(key) || dialog == null) {
            return;
        }
        if (hashMapDialog != null) {
            hashMapDialog.put(key, dialog);
        }
    }


    /**
     * Dismisses every stored sheet, including ones already dismissed, then empties the map so
     * later calls start fresh.
     */
    public void dismissAllDialogs() {
        if (hashMapDialog == null) {
            return;
        }
        for (BottomSheetDialog dialog : hashMapDialog.values()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        hashMapDialog.clear();
    }


    /**
     * Receives the pager's visible page index when confirm is pressed.
     */
    private interface OnTwoViewDialogInsideConfirm {
        void onConfirm(int position);
    }

    private interface OnDialogInsideConfirm {
        void onConfirm();
    }

    /**
     * Carries the WheelOptions along with the four indices, so a guard can reset positions.
     */
    private interface OnWheelViewOptionsSelectChangeListener {
        void onOption(WheelOptions wheelOption, int option1, int option2, int option3, int option4);
    }

    /**
     * nCurrentTabShow is 0 for the count tab and 1 for the time tab.
     */
    public interface OnBCPlayGapSelectListener {
        void onSelect(int nSelectTimes, int nSelectDuration, int nCurrentTabShow);
    }

    public interface OnFullMarkRpmSelectListener {
        void onSelect(int maxRpm);
    }

    /**
     * Shared by three dialogs. The value is seconds for the countdown, a list index for the
     * student picker and a jump count for the check-in goal.
     */
    public interface OnSkipStartCountdownSelectListener {
        void onSelect(int second);
    }

    /**
     * isMusicType is 0 for a music entry and 1 for a metronome entry.
     */
    public interface OnMusicSelectListener {
        void onSelect(String nameMusic, int isMusicType);
    }
}
