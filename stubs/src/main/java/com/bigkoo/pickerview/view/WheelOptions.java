// Stand-in for Android-PickerView (not served here): up to five wheels side by side in the given
// layout, either linked (each wheel's items depend on the one before) or independent.
package com.bigkoo.pickerview.view;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class WheelOptions<T> {
    /** The positions of the four first wheels, given while they turn. */
    public interface OnOptionsChangeListener {
        void onOptionsSelectChanged(int options1, int options2, int options3, int options4);
    }

    private final View view;
    private final List<WheelView> wheels = new ArrayList<>();
    private List<T> linked1;
    private List<List<T>> linked2;
    private boolean linkage = true;
    private boolean needShow2Num;
    private OnOptionsChangeListener changeListener;

    /**
     * isRestoreItem is ignored here, so turning the first wheel always puts the second wheel back
     * on its first item; with isRestoreItem false the library instead keeps the second wheel's
     * position, clamped to the new list.
     */
    public WheelOptions(View view, boolean isRestoreItem) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    private WheelView wheel(int i) {
        while (wheels.size() <= i) {
            WheelView w = new WheelView(view.getContext());
            final int index = wheels.size();
            w.setOnItemSelectedListener(position -> onWheelChanged(index));
            style(w);
            wheels.add(w);
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        return wheels.get(i);
    }

    private void onWheelChanged(int index) {
        if (linkage && index == 0 && linked2 != null && wheels.size() > 1) {
            wheels.get(1).setItems(texts(linked2.get(wheels.get(0).getCurrentItem())));
            wheels.get(1).setCurrentItem(0);
        }
        if (changeListener != null) {
            int[] c = getCurrentItems();
            changeListener.onOptionsSelectChanged(at(c, 0), at(c, 1), at(c, 2), at(c, 3));
        }
    }

    static int at(int[] values, int i) {
        return i < values.length ? values[i] : 0;
    }

    private List<String> texts(List<?> list) {
        List<String> out = new ArrayList<>();
        if (list == null) return out;
        for (Object o : list) {
            String s = String.valueOf(o);
            out.add(needShow2Num && s.matches("\\d") ? "0" + s : s);
        }
        return out;
    }

    /** A first wheel and a second one whose items follow the first's choice. */
    public void setPicker(List<T> options1, List<List<T>> options2) {
        linked1 = options1;
        linked2 = options2;
        wheel(0).setItems(texts(options1));
        if (options2 != null && !options2.isEmpty()) wheel(1).setItems(texts(options2.get(0)));
    }

    /** Independent wheels; a null list adds no wheel. */
    @SafeVarargs
    public final void setNPicker(List<T>... options) {
        linked2 = null;
        for (int i = 0; i < options.length; i++) {
            if (options[i] != null) wheel(i).setItems(texts(options[i]));
        }
    }

    public void setCurrentItems(int... items) {
        for (int i = 0; i < items.length && i < wheels.size(); i++) {
            wheels.get(i).setCurrentItem(items[i]);
            if (i == 0 && linkage && linked2 != null && wheels.size() > 1) {
                wheels.get(1).setItems(texts(linked2.get(wheels.get(0).getCurrentItem())));
            }
        }
    }

    public int[] getCurrentItems() {
        int[] out = new int[Math.max(wheels.size(), 1)];
        for (int i = 0; i < wheels.size(); i++) out[i] = wheels.get(i).getCurrentItem();
        return out;
    }

    public void setOptionsSelectChangeListener(OnOptionsChangeListener listener) {
        this.changeListener = listener;
    }

    public void setLinkage(boolean linkage) { this.linkage = linkage; }
    public void setNeedShow2Num(boolean needShow2Num) { this.needShow2Num = needShow2Num; }
    /**
     * isCenterLabel and setTextXOffset do nothing here; the library passes the centre-label flag
     * and the text offsets on to its wheels.
     */
    public void isCenterLabel(boolean isCenterLabel) {}
    public void setTextXOffset(int... offsets) {}

    public void setTextContentSize(int sp) { textSize = sp; restyle(); }
    public void setItemsVisible(int count) { itemsVisible = count; restyle(); }
    public void setAlphaGradient(boolean on) { alphaGradient = on; restyle(); }
    public void setTypeface(Typeface... typefaces) { typeface = typefaces[0]; restyle(); }
    public void setDividerColor(int color) { dividerColor = color; restyle(); }
    /**
     * Ignored here; the library sets this divider type on each wheel.
     */
    public void setDividerType(WheelView.DividerType type) {}
    public void setLineSpacingMultiplier(float m) { lineSpacing = m; restyle(); }
    public void setTextColorOut(int color) { textColorOut = color; restyle(); }
    public void setTextColorCenter(int color) { textColorCenter = color; restyle(); }

    private int textSize, itemsVisible, dividerColor, textColorOut, textColorCenter;
    private boolean alphaGradient;
    private float lineSpacing;
    private Typeface typeface;

    private void restyle() {
        for (WheelView w : wheels) style(w);
    }

    private void style(WheelView w) {
        if (textSize > 0) w.setTextSize(textSize);
        if (itemsVisible > 0) w.setItemsVisibleCount(itemsVisible);
        if (lineSpacing > 0) w.setLineSpacingMultiplier(lineSpacing);
        if (dividerColor != 0) w.setDividerColor(dividerColor);
        if (textColorOut != 0) w.setTextColorOut(textColorOut);
        if (textColorCenter != 0) w.setTextColorCenter(textColorCenter);
        if (typeface != null) w.setTypeface(typeface);
        w.setAlphaGradient(alphaGradient);
    }

    public void setCyclic(boolean... cyclic) {
        for (int i = 0; i < cyclic.length && i < wheels.size(); i++) wheels.get(i).setCyclic(cyclic[i]);
    }
}
