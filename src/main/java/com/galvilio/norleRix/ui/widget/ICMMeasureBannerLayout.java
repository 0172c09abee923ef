/*
 * Shows advertising items as an auto-advancing, seemingly endless horizontal pager with a row of
 * dot indicators. setData filters and sorts the items, then initPager rebuilds the dots and
 * installs an adapter that maps each page to item page % size. A Timer posts a one-page advance to
 * the view's Handler every 3 seconds. The page listener restarts that timer when scrolling goes
 * idle, stops it during drags and settling, and moves the highlighted dot on every page selection.
 * Tapping a page reports the item under the current page to the click listener.
 */
package com.galvilio.norleRix.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.AdvertisingItem;
import com.galvilio.norleRix.utils.ImageLoader;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.ViewHelper;

import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ICMMeasureBannerLayout extends RelativeLayout {

    public ViewPager viewPager;
    public LinearLayoutCompat pointContainer;

    public List<View> pointViews = new ArrayList<>();
    public List<AdvertisingItem> data = new ArrayList<>();

    // data
    public int position = 0;

    // handler
    public Handler handler = new Handler();
    public Timer timer;
    public TimerTask timerTask;

    // event
    public OnAdvertisingClickListener clickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;


    public ICMMeasureBannerLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMMeasureBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMMeasureBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public interface OnAdvertisingClickListener{
        void onAdvertisingClick(AdvertisingItem item);
    }

    public void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.widget_advertising, this, true);
        viewPager = v.findViewById(R.id.view_pager);
        pointContainer = v.findViewById(R.id.point_container);
        LinearLayout.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams)viewPager.getLayoutParams();
        // Height scales with screen width at 64/350, so a 1080 px wide screen gives (int) 197.48 =
        // 197 px.
        layoutParams.height = (int) (64 * 1f * ScreenUtils.getScreenWidth() / 350);
        viewPager.setLayoutParams(layoutParams);
        // Stays hidden until setData finds at least one item.
        this.setVisibility(GONE);

        // Runs during construction, after the pager and dot container are bound, so overrides can
        // use them but not data.
        onLayoutReady();
    }

    public void onLayoutReady() {

    }

    public final void initPager() {

        // With no items, the adapter is detached and the whole banner is hidden.
        if (data.size() <= 0) {
            viewPager.setAdapter(null);
            this.setVisibility(GONE);
            return;
        }

        createPoints();

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // The huge count lets paging keep going forward; instantiateItem folds the page
                // back with modulo, so with 3 items page 7 shows item 1.
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View item = createItem(data.get(position % data.size()));
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        };

        // Highlights dot 0 to match the pager's starting page before the adapter is attached.
        setViewPoint(0);

        viewPager.setAdapter(adapter);
        // Drops the listener from an earlier initPager call, so repeated setData does not stack
        // listeners that would each restart the timer.
        if (pageChangeListener != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                setViewPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogHelper.INSTANCE.logInfo("ICMMeasureBannerLayout","onPageScrollStateChanged:" + state);
                //state:0, 停止滚动
                if (state == 0){
                    startAutoScroll();
                }else {
                    cancelTimers();
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps twice the item count of pages alive on each side, for example 6 pages with 3
        // items.
        viewPager.setOffscreenPageLimit(data.size() * 2);
        viewPager.setPageMargin(SizeUtils.dp2px(16));
    }

    public final void onItemClick(View v) {
        if (data.size() <= 0)
            return;

        // Uses the same page-modulo-size mapping as the adapter to find the tapped item.
        clickListener.onAdvertisingClick(data.get(this.viewPager.getCurrentItem() % data.size()));
    }

    public final void startAutoScroll() {
        // Clears any previous schedule first, so only one timer ever advances the pager.
        cancelTimers();

        if (data == null || data.size() <= 0)
            return;

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {

                if (handler == null || viewPager == null)
                    return;
                // TimerTask runs on the Timer's background thread, so the page change is posted to
                // the handler to run on the thread that created the view.
                handler.post(this::scrollToNext);
            }

            private void scrollToNext() {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        };

        // First advance after 3000 ms, then every 3000 ms.
        timer.schedule(timerTask, 3000, 3000);
    }

    public final void cancelTimers() {
        // A cancelled Timer cannot be scheduled again, which is why startAutoScroll always creates
        // a fresh one.
        if (timer != null)
            timer.cancel();
        if (timerTask != null)
            timerTask.cancel();
    }

    public final View createItem(final AdvertisingItem item) {
        // Inflated without a parent because the adapter adds it to the pager container itself.
        View result = LayoutInflater.from(getContext()).inflate(com.galvilio.norleRix.R.layout.widget_banner_image_view, null );
        ImageView imageView = result.findViewById(com.galvilio.norleRix.R.id.image_view);
        ImageLoader.INSTANCE.loadImage(item.getImgs().getAndroid(),imageView);
        result.setOnClickListener(v -> onItemClick(v));
        // Clips each page to 8-pixel rounded corners.
        ViewHelper.INSTANCE.applyRoundOutline(8.0f,result);
        return result;
    }

    /**
     * Anything that is not a List leaves data empty, so initPager then hides the banner.
     */
    public void setData(Object _data) {
        this.data.clear();
        if (_data != null && _data instanceof List){
            List<AdvertisingItem> list = (List<AdvertisingItem>) _data;
            for (AdvertisingItem item : list) {
                // 隐掉比赛入口
                if ("jumping_rope_match".equals(item.getCode_key()))
                    continue;
                this.data.add(item);
            }
        }


        // Sorts descending by sort value, so an item with sort 5 comes before one with sort 2.
        Collections.sort(this.data, (o1, o2) -> o2.getSort() - o1.getSort());

        // Only turns the banner on; hiding for empty data is handled in initPager.
        if (data.size() > 0)
            this.setVisibility(VISIBLE);

        initPager();
        // Called after initPager so the timer drives the new adapter; it returns early when there
        // is no data.
        startAutoScroll();
    }

    public void stopAutoScroll() {
        cancelTimers();
    }

    public void refreshPoint() {
        setViewPoint(this.position);
    }

    /**
     * Dims every dot to 30% and repaints it in the theme color, then lights the dot at value %
     * size, so page 10 with 4 items lights dot 2.
     */
    private void setViewPoint(int value) {
        if ( data.size() > 0 && pointViews.size() > 0){

            pointContainer.setVisibility(VISIBLE);
            this.position = value;
            for (View v: pointViews) {
                v.setAlpha(0.3f);
                v.setBackground(ViewHelper.INSTANCE.createCircleDrawable(ThemeManager.getThemeColor()));
            }

            pointViews.get(value % data.size()).setAlpha(1.f);
        }else {
            pointContainer.setVisibility(GONE);
        }
    }

    /**
     * Builds one 6 dp dot per item, with a 4 dp start margin on every dot except the first.
     */
    public final void createPoints() {
        pointContainer.removeAllViews();
        pointViews.clear();

        for (int i = 0; i < data.size(); i++) {
            View point = new View(getContext());
            int size = SizeUtils.dp2px(6);
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(size, size);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            if (i !=  0)
                layoutParams.setMarginStart(SizeUtils.dp2px(4));

            pointContainer.addView(point, layoutParams);

            pointViews.add(point);
        }
    }

    public void setOnAdvertisingClickListener(OnAdvertisingClickListener listener) {
        clickListener = listener;
    }
}
