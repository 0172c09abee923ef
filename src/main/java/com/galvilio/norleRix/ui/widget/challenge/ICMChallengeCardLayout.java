/*
 * Draws one challenge medal as a card. Each constructor inflates a fixed layout into this view and
 * caches its child views. After that, setData takes a RoomMetal and sets the medal image, the star
 * image, the title and the fade levels. A medal counts as unlocked only when its detail info is
 * non-null. The images come from the shared MedalManager and the title text from StringResUtils.
 */
package com.galvilio.norleRix.ui.widget.challenge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvilio.norleRix.entity.room.RoomMetal;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.madel.MedalManager;

public class ICMChallengeCardLayout extends RelativeLayout {
    public ICMChallengeCardLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMChallengeCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMChallengeCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ImageView starIcon;
    public ImageView medalIcon;
    public ImageView badgeIcon;
    public TextView titleText;
    public ConstraintLayout cardContainer;
    public MedalManager medalManager = MedalManager.getInstance();

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, and root is
     * this view. The two hooks run only after every field is bound. The attrs argument is not
     * read.
     */
    public void initView(Context context, AttributeSet attrs) {
        int id = 2131558771;
        View root = LayoutInflater.from(context).inflate(id, this, true);
        this.starIcon = root.findViewById(2131362456);
        this.medalIcon = root.findViewById(2131362448);
        this.badgeIcon = root.findViewById(2131362447);
        this.titleText = root.findViewById(2131363913);
        this.cardContainer = root.findViewById(2131362055);
        this.onViewsBound();
        this.initData();
    }

    public void onViewsBound() {

    }

    public void initData() {

    }

    /**
     * Null or any non-RoomMetal input returns early and leaves the card as the previous call drew
     * it.
     */
    public void setData(Object data) {
        RoomMetal medal = null;
        if (data != null && data instanceof RoomMetal) {
            medal = (RoomMetal) data;
        }
        if (medal == null) return;
        
        boolean unlocked = medal.getMedalDetailInfo() != null;
        // The container stays fully opaque when the medal is unlocked or is the next challenge.
        // For example, a locked medal that is not next is drawn at 0.7.
        this.cardContainer.setAlpha((unlocked || medal.isNextChallenge()) ? 1.0f : 0.7f);
        
        int resChallengeByID = unlocked 
            ? this.medalManager.getResChallengeByID(medal.getId())
            : this.medalManager.getResChallengeGrayByID(medal.getId());
        this.medalIcon.setImageResource(resChallengeByID);
        
        // The detail info is passed even when it is null for a locked medal, so MedalManager picks
        // the star image for that case.
        int resStoneStarLevel = this.medalManager.getResStoneStarLevel(medal.getMedalDetailInfo());
        this.starIcon.setImageResource(resStoneStarLevel);
        
        this.titleText.setAlpha(unlocked ? 1.0f : 0.7f);
        StringResUtils stringUtils = StringResUtils.INSTANCE;
        Context ctx = this.getContext();
        String key = medal.getCode_key();
        String label = stringUtils.getFinishItemText(ctx, key);
        this.titleText.setText(label);
    }
}
