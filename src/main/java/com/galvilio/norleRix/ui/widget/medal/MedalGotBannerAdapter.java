/*
 * Banner adapter that shows each medal's highlight image in a square of itemSize pixels and dims
 * every item except the selected one to half opacity. setSelectedPosition moves the selection and
 * asks the banner to redraw the old item, the new item and the new item's two neighbours.
 */
package com.galvilio.norleRix.ui.widget.medal;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvilio.bannerview.BaseBannerAdapter;
import com.galvilio.bannerview.BaseViewHolder;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.room.RoomMetal;
import com.galvilio.norleRix.utils.ImageLoader;

public class MedalGotBannerAdapter extends BaseBannerAdapter<RoomMetal> {

    public int selectedPosition = 0;
    public int itemSize;
    public MedalGotBannerAdapter(int itemSize) {
        this.itemSize = itemSize;
    }

    @Override
    public void bindData(BaseViewHolder baseViewHolder, RoomMetal roomMetal, int position, int size) {
        ImageView iv = baseViewHolder.findViewById(R.id.iv_img);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // Forces the image into an itemSize-by-itemSize square; the cast requires iv_img to be a
        // child of a RelativeLayout in item_medal_got.
        lp.width = lp.height = itemSize;
        iv.setLayoutParams(lp);
        ImageLoader.INSTANCE.loadMedal(roomMetal.getHighlighturl(),iv);
        iv.setAlpha(position==selectedPosition?1.0f:0.5f);
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_medal_got;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
        // The neighbour refreshes are bounds-checked, so selecting 0 skips index -1 and selecting
        // the last item skips index size.
        if (selectedPosition - 1 >= 0) {
            notifyItemChanged(selectedPosition - 1);
        }
        if (selectedPosition + 1 < getData().size()) {
            notifyItemChanged(selectedPosition + 1);
        }
    }
}
