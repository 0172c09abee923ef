/*
 * Shows a centered dialog that pages through a list of RoomMetal medals in a BannerViewPager, with
 * a row of dots, the current medal's name, an earned-date and status line, and a share button.
 * Callers pass the list through setMetals, which themes the views, copies the list into metals,
 * rebuilds the dots and then sets up or refreshes the banner. Page changes reach onPageChanged
 * through the shared handler, which updates the adapter's selection, the dots and the text.
 * shareMedal reads the adapter's selected position back out of metals to choose which medal it
 * opens ICAShareTemplateActivity for.
 */
package medal.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.bannerview.BannerViewPager;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.room.RoomMetal;
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity;
import com.galvilio.norleRix.ui.widget.medal.MedalGotBannerAdapter;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.TimeConverter;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.madel.MedalDetailInfo;
import com.galvilio.norleRix.utils.madel.MedalManager;

import app.theme.ThemeManager;
import app.typeface.FontHolder;

import java.util.ArrayList;
import java.util.List;

public class MedalGotDialog extends Dialog {
    public BannerViewPager bannerPager;
    public ImageView closeButton;
    public RelativeLayout imageLayout;
    public TextView nameText;
    public TextView descText;
    public MedalGotBannerAdapter bannerAdapter;
    /**
     * Copy of the list given to setMetals; the banner pages, the dots and the share lookup all
     * index into it by position, so it must stay in step with the adapter's pages.
     */
    public List<RoomMetal> metals = new ArrayList<>();
    /**
     * One view per dot in dotContainer, in the same order as metals; buildDots rebuilds it and
     * selectDot recolours it.
     */
    public List<View> dotViews = new ArrayList<>();
    public LinearLayoutCompat dotContainer;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public TextView titleText;
    public Activity activity;
    public ImageView backgroundView;
    public LinearLayoutCompat cardLayout;
    /**
     * Created on the thread that builds the dialog, and used to run page-change work after
     * onPageSelected has returned.
     */
    public Handler handler = new Handler();
    /**
     * Side length of the banner pages in pixels, set to 180/375 of the app screen width in the
     * constructor and passed to MedalGotBannerAdapter.
     */
    public int bannerHeight;
    public AppCompatButton shareButton;

    public MedalGotDialog(Activity activity) {
        super(activity, 2132017704);
        setContentView(2131558660);
        this.activity = activity;
        // The dialog width leaves 32/375 of the screen width as margin; on a 1080 px screen
        // 1080*32/375 truncates to 92, so the dialog is 988 px wide.
        int width = ScreenUtils.getAppScreenWidth() - ScreenUtils.getAppScreenWidth()*32/375;
        Window window = getWindow();
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // The window background is transparent so that only the rounded cardLayout shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
        cardLayout = findViewById(R.id.cardLayout);
        imageLayout = findViewById(R.id.imageLayout);
        backgroundView = findViewById(R.id.background);
        dotContainer = (LinearLayoutCompat) findViewById(R.id.dotContainer);
        bannerPager = (BannerViewPager) findViewById(R.id.bannerPager);
        nameText = (TextView) findViewById(R.id.name);
        leftArrow = (ImageView) findViewById(R.id.leftArrow);
        rightArrow = (ImageView) findViewById(R.id.rightArrow);
        titleText = (TextView) findViewById(R.id.title);
        descText = (TextView) findViewById(R.id.desc);
        shareButton = (AppCompatButton) findViewById(R.id.shareButton);
        closeButton = (ImageView) findViewById(R.id.closeBtn);
        // On a 1080 px screen this is 1080*180/375 = 518 px after integer division.
        bannerHeight = ScreenUtils.getAppScreenWidth()*180/375;
        LinearLayout.LayoutParams cardLayoutParams = (LinearLayoutCompat.LayoutParams) imageLayout.getLayoutParams();
        // The image area is made as tall as the dialog is wide, which gives a square region for
        // the banner and the dots.
        cardLayoutParams.height = width;
        imageLayout.setLayoutParams(cardLayoutParams);
        // Caps the name width at the screen width minus the banner height, which is 1080 - 518 =
        // 562 px on a 1080 px screen.
        nameText.setMaxWidth(ScreenUtils.getAppScreenWidth() - bannerHeight);

        ViewHelper.INSTANCE.applyRoundOutline(12f, cardLayout);

        shareButton.setText(StringResUtils.INSTANCE.getTranslatedString(2131953211));
        closeButton.setOnClickListener(this::onCloseClick);
        FontHolder.Companion.applyFont(titleText);

        // 调整 ViewPager 的高度和指示点的位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
        layoutParams.height = bannerHeight;
        bannerPager.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParamsDot = (RelativeLayout.LayoutParams) dotContainer.getLayoutParams();
        // The dots sit 31/375 of the screen width above the bottom of the image area, which is 89
        // px on a 1080 px screen.
        layoutParamsDot.bottomMargin = ScreenUtils.getAppScreenWidth()*31/375;
        dotContainer.setLayoutParams(layoutParamsDot);

        // 分享按钮事件
        shareButton.setOnClickListener(this::onShareClick);
    }

    public final void onShareClick(View v) {
        shareMedal();
    }

    public final void onCloseClick(View v) {
        dismiss();
    }

    // 分享当前选中的奖章
    public void shareMedal() {
        // There is nothing to share before setupBanner has created the adapter.
        if (bannerAdapter == null) {
            return;
        }
        int pos = bannerAdapter.getSelectedPosition();
        // Guards against a selected position past the end of metals, which would otherwise make
        // get throw IndexOutOfBoundsException.
        RoomMetal metal = metals.size() > pos ? metals.get(pos) : null;
        if (metal == null || activity == null) {
            return;
        }
        Intent intent;
        // Each group of types sends its own share-type code. Types 1, 2 and 4 put the medal under
        // "INTENT_Medal" and the others put it under "value"; any type outside 1 to 7 starts
        // nothing.
        switch (metal.getType()) {
            case 1:
            case 2:
            case 4:
                intent = new Intent(activity, ICAShareTemplateActivity.class);
                intent.putExtra("INTENT_SHARE_TYPE", 6007);
                intent.putExtra("INTENT_Medal", metal);
                ICAShareTemplateActivity.Companion.start(activity, intent);
                break;
            case 3:
                intent = new Intent(activity, ICAShareTemplateActivity.class);
                intent.putExtra("INTENT_SHARE_TYPE", 6008);
                intent.putExtra("value", metal);
                ICAShareTemplateActivity.Companion.start(activity, intent);
                break;
            case 5:
            case 6:
                intent = new Intent(activity, ICAShareTemplateActivity.class);
                intent.putExtra("INTENT_SHARE_TYPE", 6009);
                intent.putExtra("value", metal);
                intent.putExtra("type", metal.getType());
                ICAShareTemplateActivity.Companion.start(activity, intent);
                break;
            // Type 7 passes 6 as the "type" extra, not its own type value.
            case 7:
                intent = new Intent(activity, ICAShareTemplateActivity.class);
                intent.putExtra("INTENT_SHARE_TYPE", 6010);
                intent.putExtra("value", metal);
                intent.putExtra("type", 6);
                ICAShareTemplateActivity.Companion.start(activity, intent);
                break;
        }
    }

    public void applyTheme() {
        backgroundView.setBackgroundColor(ThemeManager.getThemeBgDeepColor());
        ViewHelper.INSTANCE.setTextColors(ThemeManager.getThemeColor(), nameText, descText);
        ViewHelper.INSTANCE.tintImageViews(ThemeManager.getThemeColor(), leftArrow, rightArrow);
        ViewHelper.INSTANCE.setBackgroundTint(ThemeManager.getThemeHelpSecondColor(), shareButton);
    }

    public final void setupBanner() {
        // The adapter, the page settings and the page-change callback are set up only once; later
        // calls just hand the current metals to create again.
        if (bannerAdapter == null) {
            bannerAdapter = new MedalGotBannerAdapter(bannerHeight);
            bannerPager.setAdapter(bannerAdapter);
            // Reveal width that lets neighbouring pages show at each side: the screen width minus
            // 27dp, the dialog margin and one page, then halved. On a 1080 px screen at 3x density
            // this is (1080 - 81 - 92 - 518)/2 = 194 px.
            int padding = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(27f) - ScreenUtils.getAppScreenWidth()*32/375 - bannerHeight)/2;
            bannerPager
                    .setPageMargin(SizeUtils.dp2px(11f))
                    .setRevealWidth(padding, padding)
                    .setAutoPlay(false)
                    .setIndicatorVisibility(8)
                    .setPageStyle(2)
                    .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                        // 滚动时的回调
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        }

                        // 滚动状态改变时的回调
                        @Override
                        public void onPageScrollStateChanged(int state) {
                            super.onPageScrollStateChanged(state);
                        }

                        // 页面选中时的回调
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            // Runs the update on the handler's thread after this callback returns,
                            // not inside it.
                            handler.post(() -> onPageChanged(position));
                        }

                        public final void onPageChanged(int position) {
                            // Keeps the adapter's selection in step with the pager, so that
                            // shareMedal reads the page the user is looking at.
                            bannerAdapter.setSelectedPosition(position);
                            selectDot(position);
                            // The position is checked against metals, so a position beyond the
                            // list leaves the text as it was.
                            if (metals.size() > position) {
                                showMetalInfo(metals.get(position));
                            }
                        }
                    })
                    .create(metals)
            ;
        } else {
            bannerPager.create(metals);
        }
        // Fills in the text for the first medal whenever the banner is set up or refreshed.
        if (metals.size() > 0) {
            showMetalInfo(metals.get(0));
        }
    }

    public final void showMetalInfo(RoomMetal metal) {
        if (metal == null) {
            return;
        }
        // 奖章名称
        nameText.setText(medalManager.getMedalDetailName(metal));
        // 奖章获得时间和状态
        StringBuilder builder = new StringBuilder();
        boolean got = medalManager.getHashMapMedalGot().containsKey(metal.getId());
        MedalDetailInfo medalDetailInfo = medalManager.getMedalDetailInfoByID(metal.getId());
        // A date is put in front only when the medal is in the got map and its detail info carries
        // a positive earned time; otherwise only the status string is shown.
        if (got && medalDetailInfo != null && medalDetailInfo.getTime_got_medal() > 0) {
            builder.append(TimeConverter.INSTANCE.formatLocalizedDate(medalDetailInfo.getTime_got_medal()))
                    .append(" ");
        }
        // The status string differs for earned and unearned medals, so the text reads "<localized
        // date> <status>" or just "<status>".
        builder.append(StringResUtils.INSTANCE.getTranslatedString(
                got ? 2131952758 : 2131952759));
        descText.setText(builder.toString());
    }

    // 设置数据
    public void setMetals(List<RoomMetal> metals) {
        // The theme is applied on every call, even when the list is null or empty and the rest is
        // skipped, and in that case the previous medals stay in place.
        applyTheme();
        if (metals != null && metals.size() > 0) {
            this.metals.clear();
            this.metals.addAll(metals);
            titleText.setText(StringResUtils.INSTANCE.getTranslatedString(2131952760));
            // Dots are built before setupBanner, so that dotViews already exists when a
            // page-selected callback calls selectDot.
            buildDots();
            setupBanner();
        }
    }

    /**
     * Field initialisers run before the constructor body, so this field is set by the time any
     * method here uses it.
     */
    public MedalManager medalManager = MedalManager.getInstance();

    public final void buildDots() {
        dotContainer.removeAllViews();
        dotViews.clear();
        // With zero or one medal there is nothing to page through, so the dot row is hidden and
        // dotViews stays empty.
        if (metals.size() <= 1) {
            dotContainer.setVisibility(View.GONE);
            return;
        }
        dotContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < metals.size(); i++) {
            View dot = new View(getContext());
            int size = SizeUtils.dp2px(6);
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(size, size);
            params.gravity = Gravity.CENTER_VERTICAL;
            // Every dot after the first gets a 4dp start margin, so n dots span 6n + 4(n - 1) dp;
            // for example, three dots span 26dp.
            if (i != 0) {
                params.setMarginStart(SizeUtils.dp2px(4));
            }
            dotContainer.addView(dot, params);
            dotViews.add(dot);
        }
    }

    public final void selectDot(int position) {
        // This is the same check as in buildDots; it also keeps the lines below from indexing into
        // an empty dotViews.
        if (metals.size() <= 1) {
            dotContainer.setVisibility(View.GONE);
            return;
        }
        // Every dot is first reset to a faint circle, so that only the selected one ends up
        // opaque.
        for (View dot : dotViews) {
            dot.setAlpha(0.3f);
            dot.setBackground(ViewHelper.INSTANCE.createCircleDrawable(ColorUtils.getColor(2131100564)));
        }
        // The position is wrapped by the list size, so a position beyond the list still maps to a
        // dot: with three medals, position 4 selects dot 1.
        dotViews.get(position%metals.size()).setAlpha(1f);
    }
}
