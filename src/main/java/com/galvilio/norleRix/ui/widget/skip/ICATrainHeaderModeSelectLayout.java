package com.galvilio.norleRix.ui.widget.skip;

import android.content.Context;
import android.util.AttributeSet;

import com.galvilio.norleRix.ui.widget.TrainListHeaderTwoSelectLayout;

import java.util.Arrays;

/**
 * The time / count switch of a training setting (111 = by time, 112 = by count): the two-item
 * header of the training lists, filled with those two modes under their short names.
 */
public class ICATrainHeaderModeSelectLayout extends TrainListHeaderTwoSelectLayout {

    public ICATrainHeaderModeSelectLayout(Context context) {
        super(context);
    }

    public ICATrainHeaderModeSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDataReady() {
        setItems(567, Arrays.asList(111, 112));
    }
}
