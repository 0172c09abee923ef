/*
 * Renders the course section of a report: a session count, a stacked color bar split by class, a
 * row of class chips, a highlighted summary sentence, and duration and fat-burn figures. Every
 * constructor runs initView, which inflates the layout, caches the child views, and applies the
 * card background, locale-dependent text sizes, theme colors and fixed labels. Data arrives
 * through setData, which keeps the argument only if it is an ICAReportCourseResult and then calls
 * refreshContent. That method fans out to refreshBarViews, refreshTagViews and
 * refreshDescriptionView2, which all read the shared courseResult field and run only after the
 * null check in refreshContent.
 */
package com.galvilio.norleRix.ui.widget.report;

import app.report.ReportBuilder;
import app.typeface.FontHolder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.ui.widget.ICAAutoWrapLineLayout;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.TimeConverter;
import com.galvilio.norleRix.utils.CalcUtil;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.course.CourseResourceManager;
import com.galvilio.norleRix.utils.report.ICAReportCourseItemInfo;
import com.galvilio.norleRix.utils.report.ICAReportCourseResult;

public class ICAReportCourseView extends FrameLayout {

    public TextView descriptionView;
    public ImageView leftIcon;
    public ImageView rightIcon;
    /**
     * Shared singleton that maps each item's code key to a color, so a chip and its bar segment
     * get the same color.
     */
    public final ReportBuilder colorHelper = ReportBuilder.getInstance();
    public TextView totalLabel;
    public TextView classLabel;
    public ICAAutoWrapLineLayout tagLayout;
    public TextView timesView;
    public TextView titleView;
    public LinearLayoutCompat barContainer;
    public TextView caloriesLabel;
    public TextView durationLabel;
    public TextView noteView;

    public ICAReportCourseView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICAReportCourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAReportCourseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public LinearLayoutCompat cardLayout;
    public TextView fatBurnView;
    public TextView durationView;
    /**
     * Read once and final. Field initializers run after super() but before initView, so the value
     * is ready when applyTheme and the description highlights read it.
     */
    public final int themeColor = ReportBuilder.getInstance().getColorPrimary();
    /**
     * setData sets this to null before checking the argument's type, so a wrong-typed argument
     * clears the reference; refreshContent then returns early and leaves the views already drawn
     * unchanged.
     */
    public ICAReportCourseResult courseResult;

    /**
     * Rebuilds the chip row from scratch, one chip per item in list order. Clearing first keeps
     * repeated refreshes from stacking duplicates, and a null or empty list leaves the row empty.
     */
    public final void refreshTagViews() {
        this.tagLayout.removeAllViews();
        if (this.courseResult.getListCourseClass() == null || this.courseResult.getListCourseClass().size() == 0) {
            return;
        }
        for (int i = 0; i < this.courseResult.getListCourseClass().size(); i++) {
            ICAReportCourseItemInfo item = this.courseResult.getListCourseClass().get(i);
            View view = this.createItemView(item);
            this.tagLayout.addView(view);
        }
    }

    /**
     * Builds one chip: a swatch tinted by the item's code key, a localized title at 12sp for
     * Chinese or 10sp otherwise, and a count such as "x3" for times 3. The view is inflated
     * without a parent, and addView in refreshTagViews attaches it.
     */
    public final View createItemView(ICAReportCourseItemInfo item) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_course_class, null);
        View colorView = view.findViewById(R.id.color_view);
        TextView title_view = view.findViewById(R.id.item_title_view);
        TextView times_view = view.findViewById(R.id.item_times_view);
        ViewHelper.INSTANCE.setBackgroundTint(colorHelper.getColorByName(item.getCode_key()), colorView);
        title_view.setTextSize(SpHelper.INSTANCE.isChinese() ? 12 : 10);
        title_view.setText(StringResUtils.INSTANCE.getStringByKey(item.getCode_key()));
        times_view.setText("x" + item.getTimes());
        return view;
    }

    /**
     * Builds a stacked bar in which each class gets a segment whose width is proportional to its
     * times. With times 2, 1 and 1, the weights are 2:1:1, so the first segment takes half of the
     * width left over after the two 0.5dp dividers.
     */
    public final void refreshBarViews() {
        this.barContainer.removeAllViews();
        if (this.courseResult.getListCourseClass() == null || this.courseResult.getListCourseClass().size() == 0) {
            return;
        }
        int itemSize = this.courseResult.getListCourseClass().size();
        // Corner radius of 4dp shared by the rounded end segments.
        int radius = SizeUtils.dp2px(4);
        for (int i = 0; i < this.courseResult.getListCourseClass().size(); i++) {
            ICAReportCourseItemInfo item = this.courseResult.getListCourseClass().get(i);
            View view = this.createWeightedView(item.getTimes());
            int color = colorHelper.getColorByName(item.getCode_key());
            // Only the outer ends of the bar get rounded corners.
            if (itemSize == 1) {
                // A lone segment is both the left and the right end, so all of its corners are
                // rounded.
                view.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(color, radius));
            } else {
                if (i == 0) {
                    view.setBackground(ViewHelper.INSTANCE.createLeftRoundedDrawable(color, radius));
                } else if (i == itemSize - 1) {
                    view.setBackground(ViewHelper.INSTANCE.createRightRoundedDrawable(color, radius));
                } else {
                    // Middle segments get a plain color with square corners, so they join flush
                    // with the dividers beside them.
                    view.setBackgroundColor(color);
                }
            }
            this.barContainer.addView(view);
            // Dividers go only between segments, so n items add n-1 dividers, and the children
            // alternate segment, divider, segment.
            if (i != itemSize - 1) {
                this.barContainer.addView(this.createDividerView());
            }
        }
    }

    /**
     * A null result returns before any view is touched. Otherwise the count, bar, chips, sentence,
     * duration and fat burn are all refreshed from the same courseResult.
     */
    public final void refreshContent() {
        if (this.courseResult == null) {
            return;
        }
        this.timesView.setText(String.valueOf(this.courseResult.getTimes()));
        this.refreshBarViews();
        this.refreshTagViews();
        this.refreshDescriptionView2();
        this.durationView.setText(TimeConverter.INSTANCE.formatDuration(this.courseResult.getDuration()));
        this.fatBurnView.setText(CalcUtil.INSTANCE.formatOrZero(this.courseResult.getFatBurn(), 1));
    }

    /**
     * A width of 0 together with a weight makes LinearLayoutCompat share out the free width by
     * weight; -1 is MATCH_PARENT. A weight of 0 gives a segment with no width.
     */
    public final View createWeightedView(int weight) {
        View view = new View(this.getContext());
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(0, -1);
        params.weight = weight;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Fixed 0.5dp-wide, full-height spacer. No background is set here.
     */
    public final View createDividerView() {
        View view = new View(this.getContext());
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(SizeUtils.dp2px(0.5f), -1);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Called once, from initView. The theme color goes to the title, both header icons, and the
     * duration, fat-burn and note texts.
     */
    public void applyTheme() {
        ViewHelper.INSTANCE.setTextColors(this.themeColor, this.titleView);
        ViewHelper.INSTANCE.tintImageViews(this.themeColor, this.leftIcon, this.rightIcon);
        ViewHelper.INSTANCE.setTextColors(this.themeColor, this.durationView, this.fatBurnView, this.noteView);
    }

    /**
     * With attachToRoot set to true, the inflated children are added to this FrameLayout and the
     * returned root is this view. All the lookups must finish before applyTheme and
     * applyLabelTexts, because both of those dereference the cached fields.
     */
    public void initView(Context context, @Nullable AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_report_course, this, true);
        this.cardLayout = rootView.findViewById(R.id.card_layout);
        this.titleView = rootView.findViewById(R.id.title_view);
        this.leftIcon = rootView.findViewById(R.id.left_icon);
        this.rightIcon = rootView.findViewById(R.id.right_icon);
        this.classLabel = rootView.findViewById(R.id.class_label);
        this.timesView = rootView.findViewById(R.id.times_view);
        this.totalLabel = rootView.findViewById(R.id.total_label);
        this.barContainer = rootView.findViewById(R.id.bar_container);
        this.tagLayout = rootView.findViewById(R.id.tag_layout);
        this.descriptionView = rootView.findViewById(R.id.description_view);
        this.durationLabel = rootView.findViewById(R.id.duration_label);
        this.durationView = rootView.findViewById(R.id.duration_view);
        this.caloriesLabel = rootView.findViewById(R.id.calories_label);
        this.fatBurnView = rootView.findViewById(R.id.fat_burn_view);
        this.noteView = rootView.findViewById(R.id.note_view);
        // White card with 8dp rounded corners behind the whole section.
        this.cardLayout.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8.0f)));
        // The three numeric views use the DIN bold face.
        FontHolder.Companion.applyDinBold(this.timesView, this.durationView, this.fatBurnView);
        this.titleView.setTextSize(SpHelper.INSTANCE.isChinese() ? 16 : 14);
        this.descriptionView.setTextSize(SpHelper.INSTANCE.isChinese() ? 14 : 12);
        this.durationLabel.setTextSize(SpHelper.INSTANCE.isChinese() ? 12 : 11);
        this.caloriesLabel.setTextSize(SpHelper.INSTANCE.isChinese() ? 12 : 11);
        this.applyTheme();
        this.applyLabelTexts();
    }

    /**
     * Builds the summary from string templates: description_1 is filled with the total count, and
     * that text is placed into description_2. Then description_3 or _4 is added with the top class
     * name in quotes (_4 when the class max-times list holds more than one entry), and _5 or _6
     * likewise for the top course. All three lists must be non-empty. Clearing the text first
     * means every early return leaves the view blank.
     */
    public final void refreshDescriptionView2() {
        this.descriptionView.setText("");
        if (this.courseResult.getListCourseClass() == null || this.courseResult.getListCourseClass().size() == 0) {
            return;
        }
        if (this.courseResult.getListClassMaxTimes() == null || this.courseResult.getListClassMaxTimes().size() == 0) {
            return;
        }
        if (this.courseResult.getListCourseMaxTimes() == null || this.courseResult.getListCourseMaxTimes().size() == 0) {
            return;
        }
        ICAReportCourseItemInfo classItem = this.courseResult.getListClassMaxTimes().get(0);
        ICAReportCourseItemInfo courseItem = this.courseResult.getListCourseMaxTimes().get(0);
        boolean moreClass = this.courseResult.getListClassMaxTimes().size() > 1;
        boolean moreCourse = this.courseResult.getListCourseMaxTimes().size() > 1;
        StringResUtils stringHelper = StringResUtils.INSTANCE;
        String totalContent = stringHelper.getStringWithReplacement(R.string.report_course_txt_description_1, String.valueOf(this.courseResult.getTimes()));
        String classContent = "\"" + stringHelper.getStringByKey(classItem.getCode_key()) + "\"";
        String courseContent = "\"" + CourseResourceManager.getInstance().getDescription(courseItem.getCode_key()) + "\"";
        String fullContent = stringHelper.getStringWithReplacement(R.string.report_course_txt_description_2, totalContent);
        fullContent += stringHelper.getStringWithReplacement(moreClass ? R.string.report_course_txt_description_4 : R.string.report_course_txt_description_3, classContent);
        fullContent += stringHelper.getStringWithReplacement(moreCourse ? R.string.report_course_txt_description_6 : R.string.report_course_txt_description_5, courseContent);
        // Each highlighted piece must appear in the final text. Otherwise indexOf returns -1, and
        // setSpan below would throw on the negative range.
        if (TextUtils.isEmpty(fullContent) ||
                !fullContent.contains(totalContent) ||
                !fullContent.contains(classContent) ||
                !fullContent.contains(courseContent)) {
            LogHelper.INSTANCE.logInfo("ICAReportCourseView", "refreshDescriptionView() copywriting error");
            return;
        }
        // Highlight the total, the top class and the top course in the theme color.
        SpannableStringBuilder style = new SpannableStringBuilder(fullContent);
        // indexOf finds the first occurrence, so if a piece appears twice, only its first
        // occurrence is colored.
        style.setSpan(new ForegroundColorSpan(themeColor), fullContent.indexOf(totalContent), fullContent.indexOf(totalContent) + totalContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(themeColor), fullContent.indexOf(classContent), fullContent.indexOf(classContent) + classContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(themeColor), fullContent.indexOf(courseContent), fullContent.indexOf(courseContent) + courseContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.descriptionView.setText(style);
    }

    /**
     * The note is set straight from its resource id, while the other labels go through
     * getTranslatedString.
     */
    public void applyLabelTexts() {
        this.titleView.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.report_course_txt_title));
        this.classLabel.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.report_course_txt_more));
        this.totalLabel.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.times));
        this.durationLabel.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.report_course_txt_duration));
        this.caloriesLabel.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.report_course_txt_calories));
        this.noteView.setText(R.string.report_course_txt_note);
    }

    /**
     * Accepts any Object so callers can pass a nested result that may be null; a null or
     * wrong-typed value leaves courseResult null.
     */
    public void setData(Object course_result) {
        this.courseResult = null;
        if (course_result instanceof ICAReportCourseResult) {
            this.courseResult = (ICAReportCourseResult) course_result;
        }
        this.refreshContent();
    }
}
