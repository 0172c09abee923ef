package com.galvilio.norleRix.ui.mode.fixed_training

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.fixedtrain.FixedTrain
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils

/**
 * The fixed trainings of the list screen: each row shows the training's picture and title; a tap
 * on the row reaches the screen's item-child listener. The mode-0 row (make your own interval
 * training) has no title key and shows the interval training's name.
 */
class SkipFixedTrainingAdapter(data: List<FixedTrain>) :
    BaseQuickAdapter<FixedTrain, BaseViewHolder>(R.layout.skip_item_fixed_training, data) {
    override fun convert(helper: BaseViewHolder, item: FixedTrain) {
        helper.getView<TextView>(R.id.tv_fixed_train_title).text = if (item.mode == FixedTrain.TRAIN_MODE_CUSTOMIZE)
            StringResUtils.getStringWithFallback("skip_mode_training", helper.itemView.context, 2131953255)
        else StringResUtils.getStringByKey(item.title_key)
        ImageLoader.loadImage(helper.itemView.context, item.image_path, item.pic_res_id, helper.getView<ImageView>(R.id.iv_fixed_train_pic))
        helper.addOnClickListener(R.id.rl_main)
    }
}
