/*
 * Assembles a full report page: a header with a background image, a logo, the user's avatar and
 * nickname, a period title, three summary cards, a score card, and optional medal and course
 * sections. Constructors run initView, which inflates and caches the views, scales the header and
 * logo to the screen width, loads the user from preferences, applies the theme, and calls the
 * initExtra hook. setData stores an ICAReportResult, and refreshContent passes the same object to
 * each child card, except the course view, which gets only the nested course result.
 */
package com.galvilio.norleRix.ui.widget.report;

import app.report.ReportBuilder;
import app.theme.ThemeManager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.room.RoomUser;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.GsonUtil;
import com.galvilio.norleRix.utils.ImageLoader;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.report.ICAReportResult;

public class ICAReportLayout extends FrameLayout {
    public TextView periodView;
    public ImageView rightIcon;
    public ImageView leftIcon;
    public ImageView backgroundImage;
    public LinearLayoutCompat cardContainer;
    /**
     * Read once at construction. Unlike the course view's copy, this one is not final.
     */
    public int themeColor = ReportBuilder.getInstance().getColorPrimary();
    public ImageView avatarImage;
    public TextView nicknameView;
    public final ReportBuilder themeHelper = ReportBuilder.getInstance();

    public ICAReportCardView firstCardView;
    public ICAReportCardView secondCardView;
    public ICAReportCardView thirdCardView;
    public ICAReportScoreView scoreView;
    public ICAReportMedalGotView medalView;
    public ICAReportCourseView courseView;
    public ICAReportResult result;
    public RelativeLayout headerLayout;
    public LinearLayoutCompat userContainer;
    public ImageView logoImage;
    public TextView timeView;
    public TextView dateView;
    public LinearLayoutCompat rootLayout;
    public RelativeLayout medalContainer;
    public RelativeLayout courseContainer;

    public ICAReportLayout(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICAReportLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAReportLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void applyTheme() {
        ViewHelper.INSTANCE.setTextColors(themeColor, this.periodView);
        ViewHelper.INSTANCE.tintImageViews(themeColor, leftIcon, rightIcon);
    }

    public void initView(Context context, @Nullable AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_report, this, true);
        this.rootLayout = rootView.findViewById(R.id.card_layout);
        this.headerLayout = rootView.findViewById(R.id.header_layout);
        this.backgroundImage = rootView.findViewById(R.id.background_image);
        this.logoImage = rootView.findViewById(R.id.logo_image);
        this.dateView = rootView.findViewById(R.id.date_view);
        this.userContainer = rootView.findViewById(R.id.user_container);
        this.avatarImage = rootView.findViewById(R.id.avatar_image);
        this.nicknameView = rootView.findViewById(R.id.nickname_view);
        this.cardContainer = rootView.findViewById(R.id.card_container);
        this.periodView = rootView.findViewById(R.id.period_view);
        this.leftIcon = rootView.findViewById(R.id.left_icon);
        this.rightIcon = rootView.findViewById(R.id.right_icon);
        this.timeView = rootView.findViewById(R.id.time_view);
        this.firstCardView = rootView.findViewById(R.id.first_card_view);
        this.secondCardView = rootView.findViewById(R.id.second_card_view);
        this.thirdCardView = rootView.findViewById(R.id.third_card_view);
        this.scoreView = rootView.findViewById(R.id.scoreView);
        this.medalContainer = rootView.findViewById(R.id.medal_container);
        this.medalView = rootView.findViewById(R.id.medal_view);
        this.courseContainer = rootView.findViewById(R.id.course_container);
        this.courseView = rootView.findViewById(R.id.course_view);

        // Both heights scale with screen width on a 375-unit base. On a 1080px-wide screen, the
        // header is 1080*300/375 = 864px and the logo is 1080*90/375, about 259px.
        this.headerLayout.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() * 300.0f / 375.0f);
        this.logoImage.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() * 90.0f / 375.0f);
        this.cardContainer.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8.0f)));
        this.periodView.setTextSize(SpHelper.INSTANCE.isChinese() ? 16 : 14);

        // The user, the theme and the extra hook are all applied before any report data exists;
        // setData fills in the rest later.
        this.refreshUser();
        this.applyTheme();
        this.initExtra();
        this.backgroundImage.setImageResource(R.mipmap.ic_share_bg);
    }

    /**
     * Empty hook. It runs inside the constructor, so an override runs before any subclass field
     * initializers.
     */
    public void initExtra() {
        
    }

    /**
     * Reads the stored user JSON. An empty string or a failed parse returns early and leaves the
     * avatar and nickname as inflated. The avatar loader also gets the user's sex and the default
     * second color.
     */
    public final void refreshUser() {
        String userJson = SpHelper.INSTANCE.getUser();
        if (TextUtils.isEmpty(userJson)) {
            return;
        }
        RoomUser user = GsonUtil.jsonToRoomUser(userJson);
        if (user == null) {
            return;
        }
        ImageLoader.INSTANCE.loadAvatar(this.getContext(), user.getPhoto(), this.avatarImage, user.getSex(), ThemeManager.getDefaultSecondColor());
        this.nicknameView.setText(user.getNickname());
    }

    /**
     * Labels and date text come from the report's date type through the shared builder. The medal
     * section shows only when the medal list is non-empty, and the course section hides when the
     * nested course result is null; that null still reaches courseView, which then clears its
     * stored result.
     */
    public final void refreshContent() {
        if (this.result == null) {
            return;
        }
        this.dateView.setText(this.themeHelper.getSkipLabel(this.result.getDateType()));
        this.periodView.setText(this.themeHelper.getFatBurnLabel(this.result.getDateType()));
        this.timeView.setText(this.themeHelper.getDateText(this.result.getDateType(), this.result.getTime()));
        this.firstCardView.setData(this.result);
        this.secondCardView.setData(this.result);
        this.thirdCardView.setData(this.result);
        this.scoreView.setData(this.result);
        this.medalContainer.setVisibility(this.result.getListMedalGot().size() > 0 ? VISIBLE : GONE);
        this.medalView.setData(this.result);
        this.courseContainer.setVisibility(this.result.getReportCourseResult() != null ? VISIBLE : GONE);
        this.courseView.setData(this.result.getReportCourseResult());
    }

    /**
     * A wrong-typed argument keeps the previous result and redraws it; with no previous result,
     * nothing changes.
     */
    public void setData(Object result) {
        if (result instanceof ICAReportResult) {
            this.result = (ICAReportResult) result;
        }
        this.refreshContent();
    }
}
