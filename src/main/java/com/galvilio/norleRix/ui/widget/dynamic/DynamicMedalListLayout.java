/*
 * Collapsible card that lists the medals of one type in a three-column grid. setType loads that
 * type's medals from the MedalManager singleton into allMedals and hides the whole view when there
 * are none. It then calls refreshHeader, which fills the icon, title and got/total counts and
 * calls refreshList. refreshList copies either the first three medals or all of them into
 * displayedMedals, depending on the expanded flag that a header tap toggles. Grid item taps are
 * mapped back to allMedals and forwarded to the OnListItemClickListener.
 */
package com.galvilio.norleRix.ui.widget.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.room.RoomMetal;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.madel.MedalManager;

import java.util.ArrayList;
import java.util.List;

public class DynamicMedalListLayout extends FrameLayout {
    /**
     * Starts collapsed, so the first refreshList shows at most three medals.
     */
    public boolean expanded = false;
    public int medalType;

    public LinearLayoutCompat ll_container;
    public RelativeLayout rl_click_area;
    public ImageView iv_icon;
    public ImageView iv_arrow;
    public TextView tv_title;
    public TextView tv_count;
    public TextView tv_total;
    public RecyclerView rv_medals;

    public DynamicMedalAdapter mAdapter;
    /**
     * allMedals holds every medal of the current type. displayedMedals is the list handed to the
     * adapter, and after each refreshList it is a prefix of allMedals.
     */
    public List<RoomMetal> allMedals = new ArrayList<>();
    public List<RoomMetal> displayedMedals = new ArrayList<>();
    public MedalManager medalManager = MedalManager.getInstance();
    public OnListItemClickListener itemClickListener;

    public DynamicMedalListLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public DynamicMedalListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DynamicMedalListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void setData(Object data) {

    }

    public void initView(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.dynamic_medal_list_layout, this, true);
        ll_container = root.findViewById(R.id.ll_container);
        rl_click_area = root.findViewById(R.id.rl_click_area);
        iv_icon = root.findViewById(R.id.iv_icon);
        iv_arrow = root.findViewById(R.id.iv_arrow);
        tv_title = root.findViewById(R.id.tv_title);
        tv_count = root.findViewById(R.id.tv_count);
        tv_total = root.findViewById(R.id.tv_total);
        rv_medals = root.findViewById(R.id.rv_medals);
        // Nested scrolling is turned off so the grid does not run its own nested scroll inside the
        // parent.
        rv_medals.setNestedScrollingEnabled(false);
        ll_container.setBackground(ViewHelper.INSTANCE.createStrokedRoundedDrawable(
                ColorUtils.setAlphaComponent(Color.WHITE, 0.1f), SizeUtils.dp2px(8f), SizeUtils.dp2px(1f), ColorUtils.setAlphaComponent(Color.WHITE, 0.2f)));
        rl_click_area.setOnClickListener(this::onToggleClick);
    }

    public final void onToggleClick(View view) {
        expanded = !expanded;
        refreshList();
    }

    /**
     * displayedMedals is a prefix of allMedals, so an adapter position indexes the same medal in
     * allMedals. An empty list, an out-of-range position or a null entry returns without calling
     * the listener.
     */
    public final void onMedalItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (allMedals == null || allMedals.size() <= 0 || position >= allMedals.size()) return;
        RoomMetal medal = allMedals.get(position);
        if (itemClickListener != null && medal != null) itemClickListener.onItemClick(medal);
    }

    public final void refreshList() {
        iv_arrow.setImageResource(expanded ? R.mipmap.v2_boundless : R.mipmap.v2_fold_card);
        displayedMedals.clear();
        // When collapsed, the count is min(size, 3). With 7 medals, collapsed gives 3 and expanded
        // gives 7; with 2 medals, both states give 2.
        int count = expanded ? allMedals.size() : allMedals.size() < 3 ? allMedals.size() : 3;
        for (int i = 0; i < count; i++) {
            displayedMedals.add(allMedals.get(i));
        }
        // The adapter and the grid layout manager are created once, on the first refresh. Later
        // refreshes pass the rebuilt list through setNewData.
        if (mAdapter == null) {
            mAdapter = new DynamicMedalAdapter(displayedMedals);
            mAdapter.setOnItemClickListener(this::onMedalItemClick);
            rv_medals.setLayoutManager(new GridLayoutManager(getContext(), 3));
            rv_medals.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(displayedMedals);
        }
    }

    /**
     * Picks the header image from medalType: 1 maps to one image, 2 and 7 share a second, and
     * every other value falls back to a third.
     */
    private int getResPoint() {
        switch (medalType) {
            case 1:
                return R.mipmap.img_horse;
            case 2:
            case 7:
                return R.mipmap.img_rabbit;
            default:
                return R.mipmap.img_turtle;
        }
    }

    public final void refreshHeader() {
        iv_icon.setImageResource(getResPoint());
        tv_title.setText(medalManager.getMedalClassName(medalType));
        // The count is how many medals in allMedals the manager reports as obtained. The total is
        // the full list size shown after a slash, for example 4 and /9.
        tv_count.setText(String.valueOf(medalManager.getNumMedalGotInList(allMedals)));
        tv_total.setText("/" + allMedals.size());
        refreshList();
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.itemClickListener = onListItemClickListener;
    }

    /**
     * Replaces the medal list rather than appending, so calling it with another type drops the old
     * medals. Visibility is set before the header refresh, and the header refresh also rebuilds
     * the grid.
     */
    public void setType(int type) {
        this.medalType = type;
        allMedals.clear();
        allMedals.addAll(medalManager.getListAdapter(medalType));
        setVisibility(allMedals.size() > 0 ? VISIBLE : GONE);
        refreshHeader();
    }

    public interface OnListItemClickListener {
        void onItemClick(RoomMetal medalInfo);
    }
}
