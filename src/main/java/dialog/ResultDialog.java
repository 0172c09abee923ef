/*
 * Shows the outcome of a medal challenge in an alert-styled dialog. The constructor inflates the
 * layout and wires every button to the listener, and setResult fills in the texts, the image and
 * which buttons show for one run. Callers set the listener and call setResult before showing the
 * dialog. Taps are passed to the listener only when one is set, so without a listener they do
 * nothing, except close, which then dismisses the dialog.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.room.RoomMetal;
import com.galvilio.norleRix.utils.ImageLoader;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.madel.MedalManager;

import app.theme.ThemeManager;

/**
 * The result of a medal challenge run: passed or failed, the medal and its star level. A pass
 * offers sharing, the next level and the medal's city theme; closing or cancelling goes back to
 * the caller through the listener.
 */
public class ResultDialog extends Dialog {

    /**
     * Implementers must supply share, close and theme preview; next level and cancel do nothing
     * unless overridden.
     */
    public interface ResultDialogListener {
        void onShare();

        void onClose();

        void onThemePreview();

        default void onNextLevel() {
        }

        default void onCancel() {
        }
    }

    public ResultDialogListener listener;
    public TextView titleView;
    public TextView nameView;
    public TextView starView;
    public ImageView medalView;
    public View shareButton;
    public View nextButton;
    public View themeButton;

    public ResultDialog(Activity activity) {
        // Uses AppCompat's alert dialog theme. The window background is made transparent below so
        // that only the layout's root, painted white, shows.
        super(activity, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(R.layout.dialog_result);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.ll_result_root).setBackgroundColor(Color.WHITE);
        titleView = findViewById(R.id.tv_result_title);
        nameView = findViewById(R.id.tv_result_medal);
        starView = findViewById(R.id.tv_result_star);
        medalView = findViewById(R.id.iv_result_medal);
        shareButton = findViewById(R.id.bt_result_share);
        nextButton = findViewById(R.id.bt_result_next);
        themeButton = findViewById(R.id.bt_result_theme);
        shareButton.setOnClickListener(v -> {
            if (listener != null) listener.onShare();
        });
        nextButton.setOnClickListener(v -> {
            if (listener != null) listener.onNextLevel();
        });
        themeButton.setOnClickListener(v -> {
            if (listener != null) listener.onThemePreview();
        });
        findViewById(R.id.bt_result_close).setOnClickListener(v -> {
            // With a listener set, the dialog does not dismiss itself, so onClose has to dismiss
            // it if it should go away.
            if (listener != null) listener.onClose();
            else dismiss();
        });
        // Runs when the dialog is cancelled, for example by the back button; the dialog closes by
        // itself and the listener is only told.
        setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
    }

    public void setDialogListener(ResultDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the run's outcome for the medal. Share, next level and theme appear only on a pass;
     * the theme button only when the medal opens a city theme.
     */
    public void setResult(boolean success, RoomMetal metal) {
        MedalManager medalManager = MedalManager.getInstance();
        titleView.setText(StringResUtils.INSTANCE.getTranslatedString(
                success ? R.string.result_dialog_passed : R.string.result_dialog_failed));
        titleView.setTextColor(success ? ThemeManager.getThemeColor() : Color.GRAY);
        nameView.setText(medalManager.getMedalDetailName(metal));
        // The star level falls back to 0 when the medal has no detail info. The metal itself must
        // not be null, because its methods are called directly.
        int star = metal.getMedalDetailInfo() == null ? 0 : metal.getMedalDetailInfo().getStar_level();
        // A pass shows a star character, a space and the level, so level 3 ends with "3"; a fail
        // leaves the text empty.
        starView.setText(success ? "\u2605 " + star : "");
        // A pass loads the medal's highlighted image and a fail its normal image.
        ImageLoader.INSTANCE.loadImage(success ? metal.getHighlighturl() : metal.getNormalurl(), medalView);
        int passed = success ? View.VISIBLE : View.GONE;
        shareButton.setVisibility(passed);
        nextButton.setVisibility(passed);
        // Needs both a pass and a theme city that MedalManager finds for this medal; without
        // either, the button is removed from the layout.
        themeButton.setVisibility(success && medalManager.getThemeCityByMetal(metal) != null ? View.VISIBLE : View.GONE);
    }
}
