package com.galvilio.skiphappy.uikit.doll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvilio.norleRix.utils.CalcUtil;
import com.galvilio.skiphappy.R;
import com.galvilio.skiphappy.model.PlayerInfo;

import java.util.List;

/**
 * The players of the game side by side, one doll view each (up to four), and during the race
 * its clock: the time left in a timing game, else the time gone.
 */
public class ICDollContentLayout extends FrameLayout {
    public ICDollSkipView[] dollViews;
    public TextView timerText;

    public ICDollContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_skip_doll_content, this, true);
        dollViews = new ICDollSkipView[]{
                rootView.findViewById(R.id.v_doll_one),
                rootView.findViewById(R.id.v_doll_two),
                rootView.findViewById(R.id.v_doll_three),
                rootView.findViewById(R.id.v_doll_four)
        };
        timerText = rootView.findViewById(R.id.tv_skip_count_timer);
    }

    /** mode 1 is timing, whose setting is its seconds. */
    public void updatePlayers(int phase, int mode, int setting, int elapsedSeconds, List<PlayerInfo> players) {
        for (int i = 0; i < dollViews.length; i++) {
            if (i < players.size()) {
                dollViews[i].setVisibility(View.VISIBLE);
                dollViews[i].setData(players.get(i));
            } else {
                dollViews[i].setVisibility(View.GONE);
            }
        }
        timerText.setVisibility(phase == 2 ? View.VISIBLE : View.GONE);
        int seconds = mode == 1 ? Math.max(setting - elapsedSeconds, 0) : elapsedSeconds;
        timerText.setText(CalcUtil.INSTANCE.secondDisplayFormat2(seconds));
    }
}
