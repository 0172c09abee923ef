/*
 * Draws a challenge medal as a card whose medal image is loaded from a URL rather than from a
 * bundled resource. Each constructor inflates a fixed layout into this view and binds its child
 * views. Then setData picks a background from the medal's type, loads the highlight or the normal
 * image through ImageLoader, and sets the title and its opacity.
 */
package com.galvilio.norleRix.ui.widget.challenge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvilio.norleRix.entity.room.RoomMetal;
import com.galvilio.norleRix.utils.ImageLoader;
import com.galvilio.norleRix.utils.StringResUtils;

public class ICMChallengeSpeedCardLayout extends RelativeLayout {
    public ICMChallengeSpeedCardLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMChallengeSpeedCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMChallengeSpeedCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ImageView backgroundIcon;
    public ImageView coverImage;
    public ImageView statusIcon;
    public TextView titleText;

    public void initView(Context context, AttributeSet attrs) {
        int id = 2131558772;
        View root = LayoutInflater.from(context).inflate(id, this, true);
        this.backgroundIcon = root.findViewById(2131362435);
        this.coverImage = root.findViewById(2131362443);
        this.statusIcon = root.findViewById(2131362444);
        this.titleText = root.findViewById(2131363911);
        this.onViewsBound();
        this.initData();
    }

    public void onViewsBound() {

    }

    public void initData() {

    }

    /**
     * Null or non-RoomMetal input returns early, leaving whatever the previous call drew.
     */
    public void setData(Object data) {
        RoomMetal medal = null;
        if (data != null && data instanceof RoomMetal) {
            medal = (RoomMetal) data;
        }
        if (medal == null) return;
        
        boolean unlocked = medal.getMedalDetailInfo() != null;
        
        // Type 6 gets one background resource, and every other type gets the other.
        int bgRes = (medal.getType() == 6) 
            ? 2131689480 
            : 2131689479;
        this.backgroundIcon.setImageResource(bgRes);
        
        // Unlocked means the detail info is non-null. In that case the highlight URL is loaded,
        // otherwise the normal URL.
        String imageUrl = unlocked ? medal.getHighlighturl() : medal.getNormalurl();
        ImageLoader.INSTANCE.loadMedal(imageUrl, this.coverImage);
        
        this.titleText.setAlpha(unlocked ? 1.0f : 0.7f);
        StringResUtils stringUtils = StringResUtils.INSTANCE;
        String key = medal.getCode_key();
        // The title is looked up by the code key alone, with no context passed.
        String text = stringUtils.getStringByKey(key);
        this.titleText.setText(text);
    }
}
