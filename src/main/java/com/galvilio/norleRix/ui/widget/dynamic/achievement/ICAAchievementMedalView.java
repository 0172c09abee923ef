/*
 * Shows how many medals have been earned against the total, plus a horizontal strip of earned
 * medal tiles. Each tile is square and sized so that six fit across the container. The container
 * width is not known until layout, so a one-shot global layout listener computes itemWidth. If
 * updateMedals runs before that, it sets pendingRefresh, and the listener replays the call once
 * the width is known. Each update rebuilds every tile from MedalManager through createMedalView,
 * padding a short list with blank medals.
 */
package com.galvilio.norleRix.ui.widget.dynamic.achievement;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.room.RoomMetal;
import com.galvilio.norleRix.utils.ImageLoader;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.madel.MedalManager;

import java.util.ArrayList;
import java.util.List;

public class ICAAchievementMedalView extends FrameLayout {

    public void setData(Object d) {
    }

    public TextView countText, totalText, emptyText;
    public final MedalManager medalManager = MedalManager.getInstance();
    public HorizontalScrollView scrollView;
    /**
     * Number of tiles that must fit across the visible width; also the minimum row length after
     * padding.
     */
    public final int medalSlotCount = 6; // 显示槽位数量
    /**
     * Gap in pixels before every tile except the first, converted from 2.2 dp.
     */
    public final int itemMarginStart = SizeUtils.dp2px(2.2F); // 固定的左边距
    public RelativeLayout container;
    public LinearLayoutCompat medalContainer;
    /**
     * Set when updateMedals is called before the width is measured, so the layout listener knows
     * to repeat it.
     */
    public boolean pendingRefresh = false;
    /**
     * Zero means not yet measured. Once set, it is used as both the width and height of each tile.
     */
    public int itemWidth = 0; // 保存动态计算的宽度

    public ICAAchievementMedalView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICAAchievementMedalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAAchievementMedalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The empty-state text is set to 12 sp when SpHelper reports a Chinese language setting and 10
     * sp otherwise.
     */
    public final void updateTextSize() {
        boolean isChinese = SpHelper.INSTANCE.isChineseLanguage();
        float size = isChinese ? 12.0f : 10.0f;
        emptyText.setTextSize(size);
    }

    public void initView(Context context, AttributeSet attributeSet) {
        final View view = LayoutInflater.from(context).inflate(R.layout.ui_ica_achievement_medal_view, this, true);

        countText = view.findViewById(R.id.countText);
        totalText = view.findViewById(R.id.totalText);
        container = view.findViewById(R.id.container);
        emptyText = view.findViewById(R.id.emptyText);
        scrollView = view.findViewById(R.id.scrollView);
        medalContainer = view.findViewById(R.id.medalContainer);
        ViewHelper viewHelper = ViewHelper.INSTANCE;
        viewHelper.applyRoundOutline(8.0F, view);
        updateTextSize();

        // 监听容器布局完成后再刷新
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes that report zero width are skipped, and the listener stays
                // registered until a positive width arrives.
                if (container.getWidth() > 0) {
                    // Removing the listener makes the size calculation run once, so later width
                    // changes do not resize the tiles.
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 动态计算itemWidth
                    int availableWidth = container.getWidth();
                    // Six tiles leave five gaps. For example, a width of 600 px with a 6 px gap
                    // gives 30 px of margin, and (600 - 30) / 6 = 95 px per tile after truncation.
                    int totalMargin = itemMarginStart * (medalSlotCount - 1);
                    itemWidth = (int) ((availableWidth - totalMargin) / (float) medalSlotCount);

                    // 设置最小高度
                    container.setMinimumHeight(itemWidth);

                    // Replays an update that was deferred because it arrived before the width was
                    // known.
                    if (pendingRefresh) {
                        updateMedals();
                    }
                }
            }
        });
    }

    /**
     * Reused between updates and holds RoomMetal objects, including blank padding entries.
     */
    public List medals = new ArrayList<>();

    public void updateMedals() {
        // 宽度未计算时，等布局完成后再刷新
        if (itemWidth <= 0) {
            pendingRefresh = true;
            return;
        }
        pendingRefresh = false;
        // The earned count comes from the size of the earned-medal map, and the total text from
        // the size of the full medal list, for example "/40".
        int count = medalManager.getHashMapMedalGot().size();
        String totalString = "/" + medalManager.getListTotal().size();

        // 不足一行时用空勋章补齐
        medals.clear();
        medals.addAll(medalManager.getListAllMedalGot());
        // For example, 2 earned medals get 4 blank entries to fill 6 slots. An empty list is not
        // padded, so the empty text shows instead. Six or more are left as they are and scroll
        // horizontally.
        if (medals.size() > 0 && medals.size() < medalSlotCount) {
            // The size is captured before the loop because medals.size() grows as blanks are added
            // and cannot serve as the bound.
            int emptyCount = medals.size();
            for (int i = 0; i < medalSlotCount - emptyCount; i++) {
                medals.add(new RoomMetal());
            }
        }
        countText.setText(String.valueOf(count));
        totalText.setText(totalString);
        emptyText.setVisibility(medals.size() > 0 ? View.GONE : View.VISIBLE);
        scrollView.setVisibility(medals.size() > 0 ? View.VISIBLE : View.GONE);
        // Old tiles are cleared first so that repeated updates do not stack duplicate views.
        medalContainer.removeAllViews();
        if (medals.size() > 0) {
            for (int i = 0; i < medals.size(); i++) {
                // Only the first tile (index 0) is created without a leading margin.
                View medalItemView = createMedalView((RoomMetal) medals.get(i), i != 0);
                medalContainer.addView(medalItemView);
            }
        }

    }

    /**
     * Builds one square tile of itemWidth pixels. Earned medals show their highlight image under
     * the mask; blank entries show the placeholder.
     */
    public final View createMedalView(RoomMetal metal, boolean isAddMargin) {
        // 加载勋章布局
        View medalView = LayoutInflater.from(getContext()).inflate(R.layout.item_ica_medal_view, null, false);

        // 设置布局参数
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                itemWidth,
                itemWidth
        );
        if (isAddMargin) {
            params.setMarginStart(itemMarginStart); // 非第一个项添加左边距
        } else {
            params.setMarginStart(0);
        }

        medalView.setLayoutParams(params);

        // 获取子控件
        View maskList1 = medalView.findViewById(R.id.maskList1);
        ImageView imageList1 = medalView.findViewById(R.id.imageList1);

        // 设置勋章图片
        if (TextUtils.isEmpty(metal.getId())) {
            maskList1.setVisibility(View.GONE);
            imageList1.setImageResource(R.mipmap.medal_empty);
        } else {
            maskList1.setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.loadMedal(metal.getHighlighturl(), imageList1);
        }

        return medalView;
    }
}
