// Stand-in for the zhpan BannerViewPager (not served here): makes a page holder.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
