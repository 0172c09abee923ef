/*
 * Provides shared layout helpers for a camera skip screen, reached through a lazily created
 * singleton. mapToPreview converts camera image coordinates into preview coordinates.
 * updateOverlayPosition uses it to fit an overlay box around the body's ear, shoulders and ankle
 * or knee, hiding the box whenever a needed point is invalid or the box would come out negative.
 * The other methods resize views to the screen, switch icons, colours and text by theme, mirror a
 * left/right layout, and skip redundant text updates.
 */
package skip.ui;

import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.galvilio.cameraskip.ICMSkipCameraView2;
import com.galvilio.cameraskip.analyze_skip.SkipFrame;
import com.galvilio.cameraskip.data.BodyPart;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;

public class SkipLayoutHelper {

    /**
     * Public and assignable, so code outside getInstance can replace or clear it.
     */
    public static SkipLayoutHelper instance;
    public static final Integer lock = 1;

    /**
     * Creates the helper on first use while holding lock, so concurrent first calls get a single
     * instance; later calls return the stored one.
     */
    public static SkipLayoutHelper getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SkipLayoutHelper();
            }
        }
        return instance;
    }

    // Maps a point from image space to preview space: scales by height and centers horizontally.
    public final PointF mapToPreview(ICMSkipCameraView2 cameraView, PointF point) {
        int previewW = cameraView.getPreviewWidth();
        int previewH = cameraView.getPreviewHeight();
        int imageW = cameraView.getImageWidth();
        int imageH = cameraView.getImageHeight();

        // Any zero or negative size would make the scale meaningless or divide by zero, so the
        // point collapses to (0,0) instead.
        if (previewW <= 0 || previewH <= 0 || imageW <= 0 || imageH <= 0) {
            return new PointF();
        }

        // The image is fitted to the preview height and cropped equally left and right. For
        // example, a 480x640 image in a 1080x1920 preview gives scale 3 and a scaled width of
        // 1440, so offsetX is 180 and image point (240,320) maps to (540,960).
        float scale = (float) previewH / imageH;
        int scaledImageW = (int) (imageW * scale);
        float offsetX = (scaledImageW - previewW) / 2f;

        float x = point.x * scale - offsetX;
        float y = point.y * scale;

        return new PointF(x, y);
    }

    public void adjustLayout(RelativeLayout container, ImageView imgTips, TextView tvTitle, TextView tvDesc) {
        if (container == null || imgTips == null || tvTitle == null || tvDesc == null) return;

        // Top and bottom margins are each one fifteenth of the screen height.
        int margin = (int) (ScreenUtils.getScreenHeight() / 15f);
        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        containerLp.topMargin = margin;
        containerLp.bottomMargin = margin;
        container.setLayoutParams(containerLp);

        // Width is scaled from a 375-wide design where the image is 290 wide, and height keeps the
        // 290:435 ratio. On a 1080-wide screen this gives width 835 and height 1252.
        int imgTipsWidth = (int) (ScreenUtils.getScreenWidth() / 375f * 290);
        RelativeLayout.LayoutParams imgTipsLp = (RelativeLayout.LayoutParams) imgTips.getLayoutParams();
        imgTipsLp.width = imgTipsWidth;
        imgTipsLp.height = (int) ((imgTipsWidth / 290f * 435));
        imgTips.setLayoutParams(imgTipsLp);

        SpHelper spHelper = SpHelper.INSTANCE;
        // setTextSize(float) takes scaled pixels, and simplified Chinese text gets the larger
        // sizes.
        tvTitle.setTextSize(spHelper.isSimplifiedChinese() ? 42f : 30f);
        tvDesc.setTextSize(spHelper.isSimplifiedChinese() ? 28f : 26f);
    }

    public void updateOverlayPosition(ImageView overlayImage, ICMSkipCameraView2 cameraView, SkipFrame skipFrame) {
        PointF leftEar = mapToPreview(cameraView, skipFrame.getXY(BodyPart.LEFT_EAR));
        PointF leftShoulder = mapToPreview(cameraView, skipFrame.getXY(BodyPart.LEFT_SHOULDER));
        PointF rightShoulder = mapToPreview(cameraView, skipFrame.getXY(BodyPart.RIGHT_SHOULDER));

        // The ear and both shoulders must all be valid, or the overlay is hidden. Their mapped
        // points are only used after this check passes.
        if (!skipFrame.isPartValid(BodyPart.LEFT_EAR) || !skipFrame.isPartValid(BodyPart.LEFT_SHOULDER)
                || !skipFrame.isPartValid(BodyPart.RIGHT_SHOULDER)) {
            overlayImage.setVisibility(View.GONE);
            return;
        }

        PointF lowerBodyRaw = null;
        PointF ankle = skipFrame.getXY(BodyPart.LEFT_ANKLE);
        PointF knee = skipFrame.getXY(BodyPart.LEFT_KNEE);
        skipFrame.getXY(BodyPart.LEFT_HIP);

        // The ankle is preferred and the knee is the fallback. Each is accepted only if it is
        // valid and above the image's bottom edge, checked in raw image coordinates before
        // mapping.
        if (skipFrame.isPartValid(BodyPart.LEFT_ANKLE) && ankle.y < cameraView.getImageHeight()) {
            lowerBodyRaw = ankle;
        } else if (skipFrame.isPartValid(BodyPart.LEFT_KNEE) && knee.y < cameraView.getImageHeight()) {
            lowerBodyRaw = knee;
        }

        if (lowerBodyRaw == null) {
            overlayImage.setVisibility(View.GONE);
            return;
        }

        PointF lowerBody = mapToPreview(cameraView, lowerBodyRaw);

        // The box starts above the ear by the vertical ear-to-right-shoulder distance. It spans
        // horizontally from the right shoulder to the left shoulder and reaches down to the chosen
        // ankle or knee.
        float top = leftEar.y - Math.abs(leftEar.y - rightShoulder.y);
        float left = rightShoulder.x;
        float width = leftShoulder.x - rightShoulder.x;
        float height = lowerBody.y - top;

        // A negative width, for example when the left shoulder maps to the left of the right
        // shoulder, hides the overlay instead of setting invalid layout params.
        if (top < 0 || left < 0 || width < 0 || height < 0) {
            overlayImage.setVisibility(View.GONE);
            return;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) overlayImage.getLayoutParams();
        lp.topMargin = (int) top;
        lp.leftMargin = (int) left;
        lp.width = (int) width;
        lp.height = (int) height;
        overlayImage.setLayoutParams(lp);
    }

    public void applyTheme(boolean isDarkTheme,
                           ImageView imgPhone,
                           ImageView imgWifi,
                           ImageView imgLamp,
                           ImageView imgClose,
                           ImageView imgClose2,
                           TextView tvTitle,
                           TextView tvDesc) {
        // All seven views are required; if any is null the theme is left unchanged.
        if (imgPhone == null || imgWifi == null || imgLamp == null
        || imgClose == null
                || tvTitle == null || tvDesc == null
                || imgClose2 == null) {
            return;
        }

        // Each icon, the shared text colour and both strings pick one of two resources by theme.
        imgPhone.setImageResource(isDarkTheme ? 2131689653 : 2131689652);
        imgWifi.setImageResource(isDarkTheme ? 2131689657 : 2131689656);
        imgLamp.setImageResource(isDarkTheme ? 2131689651 : 2131689650);
        imgClose.setImageResource(isDarkTheme ? 2131689655 : 2131689654);

        int color = ColorUtils.getColor(isDarkTheme ? 2131099943 : 2131100564);
        tvTitle.setTextColor(color);
        tvDesc.setTextColor(color);

        String title = StringResUtils.INSTANCE.getTranslatedString(isDarkTheme ? 2131951732 : 2131951734);
        tvTitle.setText(title);
        String content = StringResUtils.INSTANCE.getTranslatedString(isDarkTheme ? 2131951731 : 2131951733);
        tvDesc.setText(content);
        // The second close button is shown only in the light theme.
        imgClose2.setVisibility(isDarkTheme?View.GONE:View.VISIBLE);
    }

    public void swapAlignment(int showType, LinearLayoutCompat layoutLeft, TextView txtRight) {
        if (layoutLeft == null
                || txtRight == null) return;

        // Only showType 2 changes anything, and it is one-way: it moves the left block to the
        // parent's start and the right text to the end. Removing the opposite rule first matters
        // because having both start and end rules would stretch a view between both edges.
        if (showType == 2) {
            RelativeLayout.LayoutParams lpLeft = (RelativeLayout.LayoutParams) layoutLeft.getLayoutParams();
            lpLeft.removeRule(RelativeLayout.ALIGN_PARENT_END);
            lpLeft.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutLeft.setLayoutParams(lpLeft);

            RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) txtRight.getLayoutParams();
            lpRight.removeRule(RelativeLayout.ALIGN_PARENT_START);
            lpRight.addRule(RelativeLayout.ALIGN_PARENT_END);
            txtRight.setLayoutParams(lpRight);
        }
    }

    public void setTextIfChanged(TextView textView, String newText) {
        // A null newText is ignored. Comparing against the current text avoids calling setText,
        // and the relayout it can trigger, when nothing changed. textView itself must not be null.
        if (newText != null && !newText.equals(textView.getText().toString())) {
            textView.setText(newText);
        }
    }

}
