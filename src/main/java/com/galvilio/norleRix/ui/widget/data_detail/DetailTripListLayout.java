/*
 * Shows the detail list of one jump record, switching between a happy-mode score list, a course
 * step list, a training list (plain or EMOM) and a plain frequency list. setSkipData reads the
 * record's mode code, clears and refills the shared dataList, then calls updateVisibility and
 * updateTexts in that order. updateVisibility hides every mode section and shows the control bar,
 * then reveals only the section for the current mode and calls the matching refresh method. Each
 * refresh method hands the same dataList object to its adapter and attaches that adapter to the
 * single RecyclerView. The views looked up in initView must exist before setSkipData, because
 * every later method uses them.
 */
package com.galvilio.norleRix.ui.widget.data_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.typeface.FontHolder;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.room.DetailTraining;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.entity.room.Training;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.course.CourseUiManager;

import java.util.ArrayList;
import java.util.List;

public class DetailTripListLayout extends FrameLayout {
    public TextView titleText;
    public TextView subtitleText;
    public TextView headerText;
    public TextView summaryText;

    public RecyclerView recyclerView;
    public RelativeLayout fixedTrainLayout;
    public TextView modeLabel;

    public LinearLayoutCompat controlBar;

    public RelativeLayout courseProgressLayout;
    public TextView footerText;
    public TextView courseProgressText;


    public LinearLayoutCompat happyContainer;
    public TextView firstStatText;
    public TextView secondStatText;
    public TextView thirdStatText;
    public TextView fourthStatText;

    /**
     * One list object shared by every adapter, cleared at the start of each setSkipData; it is a
     * raw List because its element type depends on the mode: happy player scores, course video
     * steps, DetailTraining rows or the record's freqs.
     */
    public List dataList = new ArrayList<>();
    public SkipExtData skipExtData;

    public DetailHappyAdapter happyAdapter;
    /**
     * These three flags all come from one getMode value in setSkipData, so at most one of them is
     * true after a call with a non-null record.
     */
    public boolean isHappyMode = false;
    public boolean isTrainingMode = false;
    public boolean isCourseMode = false;

    public DetailTrainingEMOMAdapter emomAdapter;
    public DetailTripAdapter tripAdapter;
    public DetailTrainingAdapter trainingAdapter;
    public DetailCourseActionAdapter courseActionAdapter;


    public boolean isShare = false;

    public DetailTripListLayout(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public DetailTripListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DetailTripListLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        // The layout is inflated with attachToRoot true, so v is this view and every findViewById
        // searches its children.
        View v = LayoutInflater.from(context).inflate(R.layout.ui_widget_detail_trip_list, this, true);
        titleText = v.findViewById(R.id.titleText);
        subtitleText = v.findViewById(R.id.subtitleText);
        headerText = v.findViewById(R.id.headerText);
        summaryText = v.findViewById(R.id.summaryText);

        recyclerView = v.findViewById(R.id.recyclerView);
        fixedTrainLayout = v.findViewById(R.id.fixedTrainLayout);
        modeLabel = v.findViewById(R.id.modeLabel);
        controlBar = v.findViewById(R.id.controlBar);

        courseProgressLayout = v.findViewById(R.id.courseProgressLayout);
        footerText = v.findViewById(R.id.footerText);
        courseProgressText = v.findViewById(R.id.courseProgressText);
        happyContainer = v.findViewById(R.id.happyContainer);
        firstStatText = v.findViewById(R.id.firstStatText);
        secondStatText = v.findViewById(R.id.secondStatText);
        thirdStatText = v.findViewById(R.id.thirdStatText);
        fourthStatText = v.findViewById(R.id.fourthStatText);

        // 禁用RecyclerView的NestedScrolling
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 设置跳绳记录和扩展数据
     *
     * @param data       跳绳记录
     * @param skipExtData 扩展数据
     */
    public void setSkipData(RoomSkip data, SkipExtData skipExtData) {
        this.dataList.clear();
        if (data != null) {
            // 检查模式
            isCourseMode = data.getMode() == 4;
            isTrainingMode = data.getMode() == 3;
            isHappyMode = data.getMode() == 6;


            // Happy mode is checked before course and training; any mode code other than 6, 4 or 3
            // falls through to the frequency branch.
            if (isHappyMode) {
                if (skipExtData != null && skipExtData.getList_skip_happy_player_score() != null) {
                    this.skipExtData = skipExtData;
                    this.dataList.addAll(skipExtData.getList_skip_happy_player_score());
                }
            } else if (isCourseMode) {
                //课程数据
                if (skipExtData != null
                    && skipExtData.getCourse_data() != null
                    && skipExtData.getCourse_data().getSkip_video_steps() != null) {
                    this.skipExtData = skipExtData;
                    this.dataList.addAll(skipExtData.getCourse_data().getSkip_video_steps());
                }
            } else if (isTrainingMode) {
                if (skipExtData != null && skipExtData.getList_training() != null) {
                    this.skipExtData = skipExtData;
                    int index = 0;
                    for (Training train : skipExtData.getList_training()) {
                        // Work entries are numbered from 1 in order, and a rest entry reuses the
                        // number of the work entry before it; for work, rest, work the indexes
                        // come out as 1, 1, 2.
                        if (train.isRest() != 1) {
                            index++;
                            DetailTraining detailTraining = new DetailTraining(index, train);
                            dataList.add(detailTraining);
                        } else {
                            //EMOM模式不显示休息，普通训练模式显示休息
                            if (skipExtData.getFixed_train_mode() == 4) {
                                continue;
                            }

                            // A rest entry that comes before any work entry gets index 0.
                            DetailTraining detailTraining = new DetailTraining(index, train);
                            dataList.add(detailTraining);

                        }

                    }
                }
            } else {
                // The default branch reads the record's own freqs and ignores skipExtData.
                if (data.getFreqs() != null) {
                    this.dataList.addAll(data.getFreqs());
                }
            }
        }

        // Visibility runs first because it also attaches the adapter for the new dataList; texts
        // are then set for the mode flags just computed.
        updateVisibility();
        updateTexts();
    }

    /**
     * 根据模式更新布局可见性
     */
    public final void updateVisibility() {
        // Every section is reset to its hidden base state first, so switching from one mode to
        // another never leaves an earlier mode's section visible.
        happyContainer.setVisibility(GONE);
        courseProgressLayout.setVisibility(GONE);
        fixedTrainLayout.setVisibility(GONE);
        controlBar.setVisibility(VISIBLE);
        if (isHappyMode) {
            // Without skipExtData the happy branch shows no section, leaves the control bar
            // visible and attaches no adapter, so the RecyclerView keeps whatever adapter it
            // already had.
            if (skipExtData != null) {
                happyContainer.setVisibility(VISIBLE);
                refreshHappyAdapter();
                controlBar.setVisibility(GONE);
            }
        } else if (isCourseMode) {
            //课程
            if (skipExtData != null) {
                courseProgressLayout.setVisibility(VISIBLE);
                FontHolder.Companion.setRoboto(courseProgressText);
                int progress = CourseUiManager.getInstance().getPlayPercent(skipExtData.getCourse_data());
                // The percentage from CourseUiManager is shown as an integer with a percent sign,
                // for example 75 becomes "75%".
                courseProgressText.setText(progress + "%");
                refreshCourseActionAdapter();
                controlBar.setVisibility(GONE);
            }
        } else if (isTrainingMode) {
            // This is the same fixed_train_mode check that setSkipData uses to drop rest entries,
            // so the EMOM adapter never receives rest rows.
            if (skipExtData != null && skipExtData.getFixed_train_mode() == 4) { // EMOM
                fixedTrainLayout.setVisibility(VISIBLE);
                controlBar.setVisibility(GONE);
                refreshEmomAdapter();
            } else {
                // Non-EMOM training keeps controlBar shown and fixedTrainLayout hidden.
                refreshTrainingAdapter();
            }
        } else { // 其他模式
            refreshTripAdapter();
        }
    }


    /**
     * Each refresh method creates its adapter on first use and attaches it to the RecyclerView
     * on every call; later calls pass the current dataList through setNewData.
     */
    public final void refreshTripAdapter() {
        if (tripAdapter == null) {
            tripAdapter = new DetailTripAdapter(dataList);
        } else {
            tripAdapter.setNewData(dataList);
        }
        recyclerView.setAdapter(tripAdapter);
    }

    public final void refreshEmomAdapter() {
        if (emomAdapter == null) {
            emomAdapter = new DetailTrainingEMOMAdapter(dataList);
            // skipExtData reaches this adapter at creation; later calls hand it over again
            // before the list.
            emomAdapter.setSkipExtData(skipExtData);
        } else {
            emomAdapter.setSkipExtData(skipExtData);
            emomAdapter.setNewData(dataList);
        }
        recyclerView.setAdapter(emomAdapter);
    }

    public final void refreshTrainingAdapter() {
        if (trainingAdapter == null) {
            trainingAdapter = new DetailTrainingAdapter(dataList);
        } else {
            trainingAdapter.setNewData(dataList);
        }
        recyclerView.setAdapter(trainingAdapter);
    }

    public final void refreshHappyAdapter() {
        if (happyAdapter == null) {
            happyAdapter = new DetailHappyAdapter(dataList);
            happyAdapter.setSkipExtData(skipExtData);
            // isShare is read on every happy-mode refresh, so setShare takes effect at the next
            // happy-mode setSkipData.
            happyAdapter.setShare(isShare);
        } else {
            happyAdapter.setSkipExtData(skipExtData);
            happyAdapter.setShare(isShare);
            happyAdapter.setNewData(dataList);
        }
        recyclerView.setAdapter(happyAdapter);

    }

    public final void refreshCourseActionAdapter() {
        if (courseActionAdapter == null) {
            courseActionAdapter = new DetailCourseActionAdapter(dataList);
        } else {
            courseActionAdapter.setNewData(dataList);
        }
        recyclerView.setAdapter(courseActionAdapter);

    }


    /**
     * 更新文本内容
     */
    public void updateTexts() {
        // Only training mode gets the timeline title; every other mode, including happy and
        // course, shows the jump list title.
        titleText.setText(StringResUtils.INSTANCE.getTranslatedString(isTrainingMode ? R.string.workout_submit_jump_timeline : R.string.jump_history_base_info_jump_list));
        // The subtitle follows the same training-or-not choice as the title.
        subtitleText.setText(StringResUtils.INSTANCE.getTranslatedString(isTrainingMode ? 2131953436 : R.string.jump_history_base_info_jump_list));
        // The remaining labels do not depend on the mode; all of them are translated again on each
        // setSkipData.
        headerText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.history_training_log_use_time));
        summaryText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.history_training_log_most_jump));
        modeLabel.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.workout_submit_jump_timeline));
        footerText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.data_base_info_calories));
        firstStatText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.history_log_statistics_freq));
        secondStatText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.history_log_statistics_des));
        thirdStatText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.history_log_statistics_fastest));
        fourthStatText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.history_log_statistics_avg));
    }

    public void setData(@Nullable Object data) {
        // 保持与其他布局的一致性
    }

    /**
     * Takes effect at the next happy-mode refresh after this call.
     */
    public void setShare(boolean share) {
        isShare = share;
    }
}
