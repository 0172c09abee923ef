/*
 * Shows a saved report result as a share card and renders it to a bitmap for sharing. newInstance
 * copies the intent's extras into the fragment arguments. When the view is created, the fragment
 * reads the serializable "value" entry and continues only if it is an ICAReportResult. It then
 * sizes the bottom background, binds the report layout and schedules setSelected(true) once the
 * share root has been laid out. All view lookups go through a cache that lasts only as long as the
 * fragment's view.
 */
package com.galvilio.norleRix.ui.share.template.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.share.template.base.ICAShareBaseFragment
import com.galvilio.norleRix.ui.widget.report.ICAReportLayout
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.ViewBitmapUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.report.ICAReportResult
import com.galvilio.norleRix.utils.share_template.ICAShareCustomizeResult

class ICAReportDateShareFragment : ICAShareBaseFragment() {

    companion object {
        /**
         * 将参数列表保存到bundle
         * @param intent
         */
        fun newInstance(intent: Intent): ICAReportDateShareFragment {
            // The whole extras bundle becomes the arguments, so the report must be put into the
            // intent as a Serializable under the key "value".
            return ICAReportDateShareFragment().apply {
                arguments = intent.extras ?: null
            }
        }
    }

    /**
     * 报告数据
     */
    lateinit var reportResult : ICAReportResult

    /**
     * Maps view ids to views found in the current view hierarchy; a failed lookup is never stored
     * here.
     */
    private val viewCache = mutableMapOf<Int,View>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131558526, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val result = arguments?.getSerializable("value")
        // If the argument is absent or of another type, setup is skipped, reportResult stays
        // uninitialized and the layout stays as inflated.
        if(result is ICAReportResult){
            reportResult = result
        }else{
            return
        }
        LogHelper.logInfo(getLogTag(),"reportResult:${reportResult}")

        setupReportLayout()
    }

    /**
     * The bottom background keeps a 222:390 ratio to screen width using integer division, e.g. a
     * 1080 px wide screen gives 1080*222/390 = 614 px.
     */
    private fun setupReportLayout(){
        (getCachedView(R.id.iv_share_bg_bottom) as ImageView).layoutParams.height = ScreenUtils.getAppScreenWidth() * 222 / 390
        (getCachedView(R.id.view_report_layout) as ICAReportLayout).setData(reportResult)
        (getCachedView(R.id.rl_report_share) as RelativeLayout).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            // This may run on many layout passes. Once the share root has a nonzero width and
            // height, the listener removes itself, so the delayed setSelected(true) is posted only
            // once.
            override fun onGlobalLayout() {
                // 布局完成后延时500ms再设置选中状态
                if((getCachedView(R.id.rl_report_share) as RelativeLayout).width > 0 && (getCachedView(R.id.rl_report_share) as RelativeLayout).height > 0){
                    (getCachedView(R.id.rl_report_share) as RelativeLayout).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    Handler(Looper.getMainLooper()).postDelayed({
                        setSelected(true)
                    },500)
                }
            }
        })

        ViewHelper.setAlternateToggleIcon(getCachedView(R.id.iv_qr_code) as AppCompatImageView)
    }

    override fun getCustomizeResult(): ICAShareCustomizeResult {
        // This card supplies no title, time or element list, only a default result.
        return ICAShareCustomizeResult()
    }

    override fun getBitmap(): Bitmap? {
        // Returns null when the root cannot be looked up, such as before onCreateView or after
        // onDestroyView, when the fragment has no view.
        return if(getCachedView(R.id.rl_report_share) != null)
            ViewBitmapUtils.getViewBitmap(getCachedView(R.id.rl_report_share) as RelativeLayout)
        else
            null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; clearing the cache keeps a recreated
        // view from receiving them.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(viewId : Int): View? {
        // The non-local return exits getCachedView with null before getOrPut stores anything, so a
        // later call searches the hierarchy again.
        return viewCache.getOrPut(viewId) {
            view?.findViewById(viewId) ?: return null
        }
    }
}
