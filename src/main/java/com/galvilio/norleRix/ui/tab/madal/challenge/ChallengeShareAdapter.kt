/*
 * Fills one share card per RoomMetal with a title looked up from its code_key, a logo and, for
 * items with type 3 only, up to three stars. Type 3 items take their logo from a MedalManager
 * drawable by id; every other type loads the image at highlighturl instead. The card sizes depend
 * on how many items the adapter holds, so the same item is drawn larger when it is the only entry.
 */
package com.galvilio.norleRix.ui.tab.madal.challenge

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.madel.MedalManager

class ChallengeShareAdapter(data: List<RoomMetal>) : BaseQuickAdapter<RoomMetal, BaseViewHolder>(R.layout.item_challeng_share, data) {

    private val medalManager = MedalManager.getInstance()

    override fun convert(helper: BaseViewHolder, item: RoomMetal) {
        // Type 3 is the only case that uses the local drawable and the stars; every other type
        // loads highlighturl and always has ly_star hidden.
        val bIsSm = item.type == 3

        helper.setText(R.id.tv_challenge_title, StringResUtils.getStringByKey(item.code_key))
        if(bIsSm){
            helper.setImageResource(R.id.iv_challenge_logo, medalManager.getResChallengeByID(item.id))
        }else{
            val highlighturl = item.highlighturl
            ImageLoader.loadImage(highlighturl, helper.itemView.findViewById(R.id.iv_challenge_logo))
        }
        val medalDetailInfo = item.medalDetailInfo
        if(bIsSm && medalDetailInfo != null ) {
            // ly_star uses GONE so a star_level below 1 removes the whole row, while each star
            // uses INVISIBLE so the hidden ones keep their slots; for example, star_level 2 shows
            // stars one and two and leaves an empty space for star three.
            helper.getView<View>(R.id.ly_star).visibility = if(medalDetailInfo.star_level >= 1) View.VISIBLE else View.GONE
            helper.getView<View>(R.id.iv_star_one).visibility = if(medalDetailInfo.star_level >= 1) View.VISIBLE else View.INVISIBLE
            helper.getView<View>(R.id.iv_star_two).visibility = if(medalDetailInfo.star_level >= 2) View.VISIBLE else View.INVISIBLE
            helper.getView<View>(R.id.iv_star_three).visibility = if(medalDetailInfo.star_level >= 3) View.VISIBLE else View.INVISIBLE
        }else{
            helper.getView<View>(R.id.ly_star).visibility = View.GONE
        }

        // This depends on the adapter's whole list, not on the item. With zero or one item, the
        // card fills the width at 280dp high, the logo is 150dp (type 3) or 180dp (other types),
        // the stars are 30dp and the title is 18sp.
        if(data.size <= 1) {
            ViewHelper.setLayoutSize(helper.itemView.findViewById(R.id.rl_main), ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(280f))
            if(bIsSm){
                ViewHelper.setLayoutSize(helper.itemView.findViewById(R.id.iv_challenge_logo), SizeUtils.dp2px(150f), SizeUtils.dp2px(150f))
            }else{
                ViewHelper.setLayoutSize(helper.itemView.findViewById(R.id.iv_challenge_logo), SizeUtils.dp2px(180f), SizeUtils.dp2px(180f))
            }
            ViewHelper.setLayoutSize(helper.itemView.findViewById(R.id.iv_star_one), SizeUtils.dp2px(30f), SizeUtils.dp2px(30f))
            ViewHelper.setLayoutSize(helper.itemView.findViewById(R.id.iv_star_two), SizeUtils.dp2px(30f), SizeUtils.dp2px(30f))
            ViewHelper.setLayoutSize(helper.itemView.findViewById(R.id.iv_star_three), SizeUtils.dp2px(30f), SizeUtils.dp2px(30f))
            ViewHelper.setMargins(helper.itemView.findViewById(R.id.ll_star), SizeUtils.dp2px(16f),-1,-1,-1)
            ViewHelper.setMargins(helper.itemView.findViewById(R.id.tv_challenge_title), SizeUtils.dp2px(18f),-1,-1,-1)
            helper.itemView.findViewById<TextView>(R.id.tv_challenge_title).textSize = 18.0f
        }else{
            // In the multi-item grid, only logos that are not type 3 are resized, to 110dp square;
            // type 3 logos keep the size set by the layout.
            if(!bIsSm){
                ViewHelper.setLayoutSize(helper.itemView.findViewById(R.id.iv_challenge_logo), SizeUtils.dp2px(110f), SizeUtils.dp2px(110f))
            }
        }

    }

}
