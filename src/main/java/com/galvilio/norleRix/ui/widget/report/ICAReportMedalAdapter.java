package com.galvilio.norleRix.ui.widget.report;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.ImageLoader;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.report.ICAReportMedalInfo;

import java.util.List;

/**
 * The medals got in the report's period: each one's lit image and name.
 */
public class ICAReportMedalAdapter extends BaseQuickAdapter<ICAReportMedalInfo, BaseViewHolder> {

    public ICAReportMedalAdapter(List<ICAReportMedalInfo> data) {
        super(R.layout.item_report_medal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ICAReportMedalInfo item) {
        ImageLoader.INSTANCE.loadMedal(item.getHighlighturl(), (ImageView) helper.getView(R.id.iv_report_medal));
        helper.setText(R.id.tv_report_medal_name, StringResUtils.INSTANCE.getStringByKey(item.getCode_key()));
    }
}
