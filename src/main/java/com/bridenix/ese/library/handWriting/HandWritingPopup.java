/*
 * Shows a full-width popup holding a handwriting view and space, delete and merge buttons, and
 * forwards each event to one Listener. show inflates the layout and wires the writing view's
 * bitmap callback to onWritten. It also wires the three buttons to onClick, which maps the clicked
 * view id to onSpace, onDelete or onMerge. show stores the writing view and listener in fields, so
 * each callback passes the view from the latest show call.
 */
package com.bridenix.ese.library.handWriting;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bridenix.ese.library.R;
import com.bridenix.ese.library.views.SafePopupWindow;

/**
 * Description：手写界面还套
 */
public class HandWritingPopup implements View.OnClickListener {

    public interface Listener {
        public void onWritten(WZPPathOfFingerWritting writingView);

        public void onSpace(WZPPathOfFingerWritting writingView);

        public void onDelete(WZPPathOfFingerWritting writingView);

        public void onMerge(WZPPathOfFingerWritting writingView);
    }

    private WZPPathOfFingerWritting writingView;
    private Listener listener;

    public void show(Context context, View anchor, Listener listener) {
        this.listener = listener;
        View view = View.inflate(context, R.layout.layout_handwritting, null);
        writingView = (WZPPathOfFingerWritting) view.findViewById(R.id.hand);
        // The context is cast to Activity, so show must be given an Activity context.
        writingView.setActivity((Activity) context);
        writingView.setCallback(new WZPPathOfFingerWritting.BitmapListener() {
            @Override
            public void onBitmapReady() {
                // This listener is the show parameter, which shadows the field inside the
                // anonymous class.
                if (listener != null) {
                    listener.onWritten(writingView);
                }
            }
        });

        ImageView space = (ImageView) view.findViewById(R.id.space);
        ImageView delete = (ImageView) view.findViewById(R.id.delete);
        ImageView merge = (ImageView) view.findViewById(R.id.merge);
        space.setOnClickListener(this);
        delete.setOnClickListener(this);
        merge.setOnClickListener(this);

        // Measuring with UNSPECIFIED yields the layout's natural height, which becomes the popup
        // height below.
        view.measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);

        SafePopupWindow popupWindow = new SafePopupWindow(context, view, ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight(), true);
        // Shifting the drop-down up by its own height puts the popup's bottom edge at the anchor's
        // bottom edge instead of below the anchor.
        int yoffset = popupWindow.getHeight();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The overload taking a gravity exists only from KitKat on; older devices get the same
        // offsets without centering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            popupWindow.showAsDropDown(anchor, 0, -yoffset, Gravity.CENTER_HORIZONTAL);
        else
            popupWindow.showAsDropDown(anchor, 0, -yoffset);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.space) {
            if (listener != null) {
                listener.onSpace(writingView);
            }

        } else if (id == R.id.delete) {
            if (listener != null) {
                listener.onDelete(writingView);
            }

        } else if (id == R.id.merge) {
            if (listener != null) {
                listener.onMerge(writingView);
            }

        }
    }

}
