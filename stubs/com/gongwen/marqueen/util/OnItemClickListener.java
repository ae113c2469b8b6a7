// Stand-in for the marquee's item-click listener (com.gongwen.marqueen, not served).
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V view, E data, int position);
}
