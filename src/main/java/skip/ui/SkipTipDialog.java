/*
 * Shows a tip dialog with a three-page carousel that advances on its own and can also be swiped.
 * The pager reports an effectively endless page count, and every position is reduced modulo the
 * page count to pick an icon, title, description and highlighted dot. show resets to the first
 * page and starts a PeriodicTimer whose ticks post a page advance to the main thread. dismiss
 * stops that timer, and the dismiss listener runs ScreenAdapterHelper.apply() before notifying the
 * optional callback.
 */
package skip.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.worker.PeriodicTimer;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.utils.ScreenAdapterHelper;
import com.galvilio.norleRix.utils.StatusBarHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SkipTipDialog extends Dialog {

    public DismissCallback dismissCallback;
    public PeriodicTimer timer;


    /**
     * These three arrays run in parallel by page index, and titleResIds.length is used as the page
     * count for all of them, so they must stay the same length and order.
     */
    public final int[] titleResIds = {
            2131951722,
            2131951726,
            2131951724
    };

    public final int[] descResIds = {
            2131951721,
            2131951725,
            2131951723
    };

    public final int[] iconResIds = {
            2131689646,
            2131689648,
            2131689647
    };


    public RelativeLayout container;
    public ViewPager pager;
    public ImageView closeButton;
    public TextView titleView;
    public TextView descView;
    public LinearLayout dotsContainer;
    /**
     * Holds the three indicator dots, indexed by the same page modulo, so it needs at least as
     * many entries as titleResIds.
     */
    public List dots = new ArrayList<>();
    /**
     * Bound to the main looper so timer ticks can move the pager on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());


    public SkipTipDialog(Context context) {
        super(context, 2132017704);
        setContentView(2131558644);

        // The dialog is 320/375 of the screen width, so 921 pixels on a 1080-wide screen. The
        // window is transparent and does not dim what lies behind it.
        int dialogWidth = (int) (ScreenUtils.getScreenWidth() * 320f / 375f);
        getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(2132018053);
        getWindow().setDimAmount(0f);

        StatusBarHelper.INSTANCE.applyStatusBar(getWindow());

        container = findViewById(2131363460);
        pager = findViewById(2131364899);
        closeButton = findViewById(2131362396);
        titleView = findViewById(2131363837);
        descView = findViewById(2131363836);
        dotsContainer = findViewById(2131362889);

        dots.add(findViewById(2131364782));
        dots.add(findViewById(2131364783));
        dots.add(findViewById(2131364784));

        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        // Pager height keeps a 280:180 ratio over the dialog width minus 20dp. For example, (921 -
        // 60) * 180 / 280 gives 553 at a density of 3.
        pagerParams.height = (int) ((dialogWidth - SizeUtils.dp2px(20f)) * 180f / 280f);
        pager.setLayoutParams(pagerParams);

        container.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(ColorUtils.getColor(2131099696), SizeUtils.dp2px(12f)));
        ViewHelper.INSTANCE.applyRoundOutline(6f, pager);

        closeButton.setOnClickListener(this::onCloseClick);
        setOnDismissListener(this::onDialogDismiss);

        setupPager();
    }


    @Override
    public void dismiss() {
        // Stopping the timer here covers the close button and any external dismiss, so no advance
        // is posted after the dialog closes.
        super.dismiss();
        cancelTimer();
    }

    public final void cancelTimer() {
        // Safe to call repeatedly; clearing the field lets startTimer create a fresh timer.
        if (timer != null) timer.stop();
        timer = null;
    }

    public final View inflatePage(int index) {
        // index must be 0 to 2. Each call inflates a new view with no parent, and the caller adds
        // it to the pager.
        View view = LayoutInflater.from(getContext()).inflate(2131558769, null);
        ImageView icon = view.findViewById(2131362385);
        icon.setImageResource(iconResIds[index]);
        return view;
    }

    public final void setupPager() {
        PagerAdapter adapter = new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Reduces the huge adapter position to one of the three pages, so position 4 shows
                // page 1.
                int realPos = position % titleResIds.length;
                View view = inflatePage(realPos);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object obj) {
                container.removeView((View) obj);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough.
                return view == obj;
            }

            @Override
            public int getCount() {
                // Reports an effectively endless count so advancePage can always move forward.
                // Swiping backward from position 0 has nowhere to go, though, because show resets
                // to it.
                return Integer.MAX_VALUE;
            }
        };

        // Sets the initial dot state before any scroll callback arrives.
        highlightDot(0);

        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int pixels) {
                // Fires throughout every scroll with the page at the left edge, so the dot and
                // texts follow the visible page rather than waiting for a selection.
                highlightDot(position % titleResIds.length);
                titleView.setText(StringResUtils.INSTANCE.getTranslatedString(titleResIds[position % titleResIds.length]));
                descView.setText(StringResUtils.INSTANCE.getTranslatedString(descResIds[position % titleResIds.length]));
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Keeps up to nine pages on each side alive, which avoids reinflating pages during
        // repeated advances.
        pager.setOffscreenPageLimit(titleResIds.length * 3);
    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    public final void onDialogDismiss(DialogInterface dialogInterface) {
        ScreenAdapterHelper.apply();
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    public final void advancePage() {
        // Always moves one page forward with the default smooth scroll.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    public final void scheduleAdvance() {
        // Posting ensures advancePage runs on the main thread whatever thread the timer calls
        // from.
        handler.post(this::advancePage);
    }

    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    public final void highlightDot(int index) {
        // Dims every dot to 30% on a white circle, then gives only the current one full opacity.
        for (View dot : (List<View>) dots) {
            dot.setAlpha(0.3f);
            dot.setBackground(ViewHelper.INSTANCE.createCircleDrawable(Color.WHITE));
        }
        ((View) dots.get(index)).setAlpha(1f);
    }


    @Override
    public void show() {
        super.show();
        // Each showing starts again on the first page.
        pager.setCurrentItem(0);
        startTimer();
    }

    public final void startTimer() {
        // Cancelling first means calling show again never leaves two timers running. The timer is
        // created with an interval of 3000 and calls scheduleAdvance on each tick.
        cancelTimer();
        timer = PeriodicTimer.create(3000, this::scheduleAdvance);
        timer.start();
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
