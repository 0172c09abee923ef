/*
 * Shows a full-width, centered guide dialog drawn as a rounded white card on a transparent window.
 * Its title and two guide paragraphs are filled from LocalizedStrings while it is constructed, and
 * the back icon dismisses it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvilio.skiphappy.R;
import com.galvilio.skiphappy.uikit.ICMCommonTextView;

import app.ui.util.CommonUtils;
import app.ui.util.LocalizedStrings;
import app.ui.util.ShapeUtils;

public class DeviceGuideDialog extends Dialog {
    public ImageView backIcon;
    public ICMCommonTextView titleView;
    public TextView guide1View;
    public TextView guide2View;
    public DeviceGuideDialog(Context context) {
        super(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(R.layout.dialog_device_guide);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        // The window background is cleared so that only the rounded card drawn on ll_root shows;
        // its 24dp corner radius is converted to pixels for the screen density.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.ll_root).setBackgroundDrawable(
                ShapeUtils.createRoundDrawable(Color.WHITE, CommonUtils.dpToPx(getContext(),24))
        );
        // The public view fields are assigned here, so callers can restyle them only after
        // construction.
        backIcon = (ImageView)findViewById(R.id.iv_back);
        titleView = (ICMCommonTextView)findViewById(R.id.tv_title);
        guide1View = (TextView)findViewById(R.id.tv_guide_1);
        guide2View = (TextView)findViewById(R.id.tv_guide_2);
        titleView.setText(LocalizedStrings.getString(R.string.device_guile_how_to_add));
        guide1View.setText(LocalizedStrings.getString(R.string.device_guile_description_1));
        guide2View.setText(LocalizedStrings.getString(R.string.device_guile_description_2));
        backIcon.setOnClickListener(v -> {
            dismiss();
        });
    }
}
