/*
 * Shows a list of challenge entries taken from MedalManager and opens a matching screen when one
 * is tapped. Every constructor calls initView, which inflates the layout and stores the
 * RecyclerView. The list stays empty until refreshData is called. The first refreshData call
 * builds the adapter and its click listener. Later calls only hand the adapter a fresh list from
 * MedalManager. When an item is tapped, its view type code picks the activity to start.
 */
package com.galvilio.norleRix.ui.widget.dynamic.achievement;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.room.RoomMetal;
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeAdapter1;
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeCityListActivity;
import com.galvilio.norleRix.ui.tab.dynamic.DynamicGoldenRabbitActivity;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeNewActivity;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedEnduranceLevelActivity;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedLevelActivity;
import com.galvilio.norleRix.utils.madel.MedalManager;

public class ICAAchievementChallengeView extends FrameLayout {
    /**
     * Stays null until the first refreshData call; that method uses null here to decide between
     * building the adapter and only replacing its data.
     */
    @Nullable
    public DynamicChallengeAdapter1 adapter;
    /**
     * Shared singleton that supplies both the challenge list and the golden rabbit medal read by
     * the click handler.
     */
    public MedalManager medalManager = MedalManager.getInstance();
    public RecyclerView recyclerView;

    public void setData(Object data) {
    }

    /**
     * 挑战 view
     */
    public ICAAchievementChallengeView(@NonNull Context context) {
        super(context);
        // There are no XML attributes when the view is built in code, so null is passed through.
        initView(context, null);
    }

    public void initView(Context context, AttributeSet attributeSet) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.ui_ica_achievement_challenge_view, this, true);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Nested scrolling is turned off so an enclosing scrolling parent handles the scroll
        // instead of this list.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Must be called after construction and whenever the challenge list may have changed; the
     * layout alone shows no items.
     */
    public void refreshData() {
        if (adapter == null) {
            adapter = new DynamicChallengeAdapter1(medalManager.getListDynamicChallenge1());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the outer adapter field rather than the callback's parameter, and
                    // ignores taps whose item is null.
                    if (ICAAchievementChallengeView.this.adapter != null
                            && ICAAchievementChallengeView.this.adapter.getItem(position) != null) {
                        // The launch helpers take a FragmentActivity, so this view has to be
                        // hosted by one for the cast to succeed.
                        FragmentActivity activity =  (FragmentActivity) getContext();
                        // Each known view type code starts one activity; any other code falls
                        // through to default and nothing happens.
                        switch (ICAAchievementChallengeView.this.adapter.getItem(position).getnViewType()) {
                            case 1007: {
                                DynamicChallengeCityListActivity.Launcher.start(activity);
                            }
                            break;
                            case 1008: {
                                RoomMetal metal = medalManager.getMedalGoldenRabbit();
                                // With no golden rabbit medal available, this break leaves the
                                // switch and no screen is opened.
                                if (metal == null) break;
                                Intent intent = new Intent(getContext(), DynamicGoldenRabbitActivity.class);
                                // The medal travels to the golden rabbit screen under the
                                // "INTENT_Medal" extra key.
                                intent.putExtra("INTENT_Medal", metal);
                                DynamicGoldenRabbitActivity.Launcher.startGoldenRabbitActivity(activity, intent);
                            }
                            break;
                            case 1009: {
                                Intent intent = new Intent(getContext(), ChallengeNewActivity.class);
                                ChallengeNewActivity.Companion.start(activity, intent);

                            }
                            break;
                            case 1010: {
                                Intent intent = new Intent(getContext(), ChallengeSpeedLevelActivity.class);
                                ChallengeSpeedLevelActivity.Companion.launch(activity, intent);
                            }
                            break;
                            case 1011: {
                                Intent intent = new Intent(getContext(), ChallengeSpeedEnduranceLevelActivity.class);
                                ChallengeSpeedEnduranceLevelActivity.Launcher.start(activity, intent);

                            }
                            break;
                            default:
                                break;
                        }
                    }
                }
            });
            // The adapter is attached only on the first call, so the click listener is registered
            // once.
            recyclerView.setAdapter(adapter);
        } else {
            // Later calls swap the data in the existing adapter, which keeps the scroll view's
            // adapter and listener in place.
            adapter.setNewData(medalManager.getListDynamicChallenge1());
        }
    }

    public ICAAchievementChallengeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAAchievementChallengeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

}
