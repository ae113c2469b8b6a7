// Stand-in for the marquee's item-click listener (com.gongwen.marqueen, not served).
package com.gongwen.marqueen.a;

import android.view.View;

public interface b<V extends View, E> {
    void a(V view, E data, int position);
}
