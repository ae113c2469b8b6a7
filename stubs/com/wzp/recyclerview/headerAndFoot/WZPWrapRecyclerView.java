// Stand-in for the wzp WZPWrapRecyclerView (com.wzp.recyclerview, not served): its callers use no header or footer, so a plain RecyclerView.
package com.wzp.recyclerview.headerAndFoot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WZPWrapRecyclerView extends RecyclerView {
    public WZPWrapRecyclerView(Context context) {
        super(context);
    }

    public WZPWrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
