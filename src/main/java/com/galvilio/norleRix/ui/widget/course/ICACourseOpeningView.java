/*
 * Builds a course opening panel with a title, a hint text, a detail text, a clickable jump area
 * and a background image. The panel starts hidden, so its owner has to make it visible. setupView
 * inflates the layout, wires the jump area to a replaceable listener and fills the fixed strings.
 * The title is filled later through setData or bindCourseInfo, which looks up a description for
 * the course's code key.
 */
package com.galvilio.norleRix.ui.widget.course;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.course.CourseInfo;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.course.CourseResourceManager;

public class ICACourseOpeningView extends RelativeLayout {
    public TextView titleView;
    public TextView hintView;
    public TextView detailView;
    public LinearLayoutCompat jumpLayout;
    public ImageView backgroundImage;

    public View.OnClickListener jumpListener=null;

    public ICACourseOpeningView(Context context) {
        super(context);
        this.setupView(context, null);
    }

    public ICACourseOpeningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupView(context, attrs);
    }

    public ICACourseOpeningView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setupView(context, attrs);
    }

    public void onPreInit() {
    }

    public void setupView(Context context, AttributeSet attrs) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached to this view, so the returned view is this layout itself and
        // every findViewById below searches the inflated children.
        View view = inflater.inflate(R.layout.ica_course_opening_view, this, true);
        this.titleView = (TextView)view.findViewById(R.id.ica_course_opening_title);
        this.hintView =  (TextView)view.findViewById(R.id.ica_course_opening_hint);
        this.detailView= (TextView)view.findViewById(R.id.ica_course_opening_detail);
        this.backgroundImage=(ImageView)view.findViewById(R.id.imageView_background);


        this.jumpLayout = (LinearLayoutCompat)view.findViewById(R.id.llc_jump);
        // The click handler reads jumpListener when the click happens. A listener set later
        // through setOnClickListenerJump therefore takes effect without rewiring, and a null
        // listener turns clicks into no-ops.
        this.jumpLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != jumpListener) jumpListener.onClick(v);
            }
        });

        // The panel stays GONE until some caller changes its visibility; nothing in this class
        // shows it.
        this.setVisibility(View.GONE);

        // The background color is painted beneath whatever bitmap setViewBackground puts in the
        // image, so it shows alone when no bitmap is set.
        this.backgroundImage.setBackgroundColor(ViewHelper.INSTANCE.withAlpha (0.4f,0xff000000));

        // Subclasses can override onPreInit to run after the child views are found but before the
        // strings are bound.
        this.onPreInit();
        this.bindStrings();
    }

    public final void bindCourseInfo (CourseInfo courseInfo)
    {
        // A null course returns early and leaves the previous title in place.
        if(null==courseInfo)
        {
            return;
        }
        this.titleView.setText(CourseResourceManager.getInstance().getDescription(courseInfo.getCode_key()));
    }

    public void bindStrings() {
        this.hintView.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.copy_0327));
        this.detailView.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.copy_0142));
    }

    /**
     * Accepts any object; only a CourseInfo changes the view, and null or any other type is
     * ignored.
     */
    public void setData(Object data) {
        if (null==data) return;
        if(data instanceof CourseInfo)
        {
            bindCourseInfo((CourseInfo)data);
        }
    }

    public void setOnClickListenerJump(View.OnClickListener listener)
    {
        // Only the reference is stored; passing null disables the jump click.
        jumpListener=listener;
    }

    public void setViewBackground(final Bitmap bitmap)
    {
        backgroundImage.setImageBitmap(bitmap);
    }
}
