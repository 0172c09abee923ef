/*
 * Shows a grid of selectable skip modes, three per row, with a toggle that switches between the
 * first three modes and all of them. getListDefault picks and orders mode numbers from the
 * language setting and the connection flag. refreshItems turns the visible part into SkipModeInfo
 * rows, and updateAdapter hands them to an adapter created on first use. After expanded or
 * connected changes, refreshViews must run: it rebuilds the rows and sets the toggle arrow and
 * text. A tap passes the tapped mode number to the listener.
 */
package com.galvilio.norleRix.ui.widget.skip_mode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.course.CourseUiManager;

import app.theme.ThemeManager;
import skip.detail.SkipDetailBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ICMSkipModeSelectLayout extends RelativeLayout {

    public TextView titleView;
    public RecyclerView recyclerView;
    public RelativeLayout toggleArea;
    public ImageView actionIcon;
    public ImageView secondIcon;
    public TextView actionText;
    public LinearLayoutCompat containerLayout;
    public View placeholderView;

    /**
     * Field initializers run before the constructor body calls initView, so both flags are set
     * before inflation. Both read the same audio flag from CourseUiManager and start as opposites.
     */
    public boolean expanded = !CourseUiManager.getInstance().isAudioEnabled();
    public boolean simpleMode = CourseUiManager.getInstance().isAudioEnabled();
    public boolean connected = false;

    /**
     * Maps each mode number from 0 to 6 to its string resource. refreshItems fills it on first use
     * through initStringResIds.
     */
    public HashMap stringResIds = new HashMap();

    public List<SkipModeInfo> items = new ArrayList<>();

    public SkipModeSelectAdapter adapter;
    public OnSkipModeSelectListener listener;

    /**
     * Returns mode numbers in display order. When connected the order is 0,1,2,3,(4),5,(6);
     * otherwise it is 5,(4),0,1,2,3,(6). Mode 4 is added for simplified Chinese or English, and
     * mode 6 only for simplified Chinese. For example, disconnected with English gives
     * 5,4,0,1,2,3, so the collapsed grid shows 5, 4 and 0.
     */
    private List<Integer> getListDefault(){
        List<Integer> list = new ArrayList<>();
        boolean isChinese = SpHelper.INSTANCE.isSimplifiedChinese() || SpHelper.INSTANCE.isEnglish();
        boolean combinationMode = SpHelper.INSTANCE.isSimplifiedChinese();
        if (this.connected){
            list.add(0);
            list.add(1);
            list.add(2);
            list.add(3);
            if (isChinese){
                list.add(4);
            }
            list.add(5);
            if (combinationMode){
                list.add(6);
            }
        }else{
            list.add(5);
            if (isChinese){
                list.add(4);
            }
            list.add(0);
            list.add(1);
            list.add(2);
            list.add(3);
            if (combinationMode){
                list.add(6);
            }
        }
        return list;
    }

    public final void refreshItems() {
        if (stringResIds.size() <= 0){
            initStringResIds();
        }
        //展开显示全部，未展开显示3个
        List<Integer> listDefault = getListDefault();
        // Three items fill one row of the three-column grid. Both branches of getListDefault add
        // at least five modes, so the clamp below only matters if that list shrinks.
        int useCount = expanded ? listDefault.size() : 3;
        if (useCount > listDefault.size()){
            useCount = listDefault.size();
        }
        items.clear();
        int themeColor = ThemeManager.getThemeColor();
        int defaultColor = ColorUtils.getColor(R.color.grey6);
        int bgColor = ColorUtils.getColor(R.color.deep6);
        for (int i = 0; i < useCount; i++) {
            Integer nSkipMode = listDefault.get(i);
            //已连接或模式4、5时使用主题色
            int color = connected ? themeColor : (nSkipMode == 4 || nSkipMode == 5) ? themeColor : defaultColor;
            int bgColors = (connected || nSkipMode == 4 || nSkipMode == 5) ? themeColor : bgColor;
            // Every mode from getListDefault lies in 0 to 6, so the map lookup finds an entry.
            SkipModeInfo info = new SkipModeInfo(nSkipMode, SkipDetailBuilder.getInstance().getIconForMode(nSkipMode), ((Integer) stringResIds.get(nSkipMode)).intValue(), color, bgColors);
            items.add(info);
        }
    }

    /**
     * Unlike onToggleClick, this always leaves the grid expanded.
     */
    public void expand(){
        expanded = true;
        refreshViews();
    }

    public final void initStringResIds(){
        this.stringResIds.clear();
        this.stringResIds.put(0, R.string.no_skip);
        this.stringResIds.put(1, R.string.mode_one_skip_mode);
        this.stringResIds.put(2, R.string.mode_two_skip_mode);
        this.stringResIds.put(3, R.string.mode_three_skip_mode);
        this.stringResIds.put(4, R.string.mode_four_skip_mode);
        this.stringResIds.put(5, R.string.mode_five_skip_mode);
        this.stringResIds.put(6, R.string.mode_six_skip_mode_combination);
    }

    /**
     * Rebuilds the rows and recolors the toggle text and icons with the current theme color.
     */
    public void refreshLayout(){
        updateAdapter();
        ViewHelper.INSTANCE.setTextColors(ThemeManager.getThemeColor(), actionText);
        ViewHelper.INSTANCE.tintImageViews(ThemeManager.getThemeColor(), actionIcon, secondIcon);
    }

    public ICMSkipModeSelectLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMSkipModeSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMSkipModeSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_skip_mode_select, this, true);
        titleView = view.findViewById(R.id.txt_title);
        recyclerView = view.findViewById(R.id.rv_skip_mode);
        toggleArea = view.findViewById(R.id.area_toggle);
        actionIcon = view.findViewById(R.id.img_arrow);
        secondIcon = view.findViewById(R.id.img_icon_second);
        actionText = view.findViewById(R.id.txt_toggle_action);
        containerLayout = view.findViewById(R.id.layout_container_mode);
        placeholderView = view.findViewById(R.id.view_placeholder_mode);
        // Simple mode shows the mode container and hides the placeholder; otherwise the reverse.
        containerLayout.setVisibility(simpleMode ? VISIBLE : GONE);
        placeholderView.setVisibility(simpleMode ? GONE : VISIBLE);
        toggleArea.setOnClickListener(v -> onToggleClick(v));
        // refreshLayout creates the adapter here. refreshViews then rebuilds the same items and
        // sets the toggle for the initial expanded state.
        refreshLayout();
        setTitleText();
        refreshViews();
    }

    public final void onToggleClick(View view) {
        expanded = !expanded;
        refreshViews();
    }

    /**
     * Passes only the tapped row's mode number on, and does nothing while no listener is set.
     */
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.listener != null){
            Object data = adapter.getData().get(position);
            if (data != null && data instanceof SkipModeInfo){
                SkipModeInfo info = (SkipModeInfo) data;
                this.listener.onSkipModeSelected(info.getnSkipMode());
            }
        }
    }

    /**
     * The first call creates the adapter, its click hook and the three-column grid. Later calls
     * only push the refilled items list.
     */
    public final void updateAdapter() {
        refreshItems();
        if (this.adapter == null){
            adapter = new SkipModeSelectAdapter(items);
            adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(adapter);
        }else{
            adapter.setNewData(items);
        }
    }

    public final void refreshViews() {
        updateAdapter();
        actionIcon.setImageResource(expanded ? R.mipmap.icon_arrow_top : R.mipmap.icon_arrow_down);
        actionText.setText(StringResUtils.INSTANCE.getTranslatedString(expanded ? R.string.chat_collapse : R.string.chat_expand_all));
    }

    public void setData(Object data) {
    }

    public void setTitleText() {
        titleView.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.training_pattern));
    }

    /**
     * The connection flag changes both the order and the colors of the modes, so the grid is
     * rebuilt at once.
     */
    public void setConnectStatus(boolean isConnect) {
        this.connected = isConnect;
        refreshViews();
    }

    public void setOnSkipModeSelectListener(OnSkipModeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSkipModeSelectListener {
        void onSkipModeSelected(int skipSkipMode);
    }
}
