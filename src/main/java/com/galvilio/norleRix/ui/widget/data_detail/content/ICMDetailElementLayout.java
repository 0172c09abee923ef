package com.galvilio.norleRix.ui.widget.data_detail.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.room.RoomSkip;

import app.theme.ThemeManager;
import skip.detail.SkipDetailBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情数据详细信息的widget的MVC控制层
 */
public class ICMDetailElementLayout extends FrameLayout {
    /**
     * recycleview
     */
    public RecyclerView recyclerView;

    /**
     * 详细展示的adapter
     */
    public DetailThreeElementAdapter adapter;

    /**
     * 详细展示的界面bean
     */
    public List items = new ArrayList<>();

    public int itemWidth = ThemeManager.getDefaultSecondColor(), itemHeight = ThemeManager.getDefaultDeepColor();

    public ICMDetailElementLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMDetailElementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMDetailElementLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void setData(Object data) {

    }

    /**
     * The new values only take effect on the next refreshAdapter call.
     */
    public void setDisplayParams(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    public void initView(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.ica_detail_element_recycleview_layout, this, true);
        recyclerView = root.findViewById(R.id.ica_detail_element_recycleview_layout_recyclerview);
    }

    /**
     * Creates and attaches the adapter on the first call only; later calls reuse it and hand it
     * the current list. recyclerView must already be set by initView.
     */
    public final void refreshAdapter() {
        if (adapter == null) {
            adapter = new DetailThreeElementAdapter(items);
            adapter.setThemeColors(itemWidth, itemHeight);
            recyclerView.setAdapter(adapter);
            return;
        }
        adapter.setThemeColors(itemWidth, itemHeight);
        adapter.setNewData(items);
    }

    /**
     * The list is cleared first so repeated loads replace the rows instead of appending to them;
     * flat details are grouped before being shown.
     */
    public void loadData(RoomSkip entity, int unitType) {
        items.clear();
        List flatItems = SkipDetailBuilder.getInstance().buildDetails(entity, unitType);
        List grouped = SkipDetailBuilder.getInstance().groupIntoColumns(flatItems);
        items.addAll(grouped);
        refreshAdapter();
    }
}
