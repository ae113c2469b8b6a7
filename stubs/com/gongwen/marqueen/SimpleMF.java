// Stand-in for the marquee's SimpleMF item factory (com.gongwen.marqueen, not served): one text view per item.
package com.gongwen.marqueen;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SimpleMF<E> {
    private final Context context;
    final List<E> data = new ArrayList<>();
    final List<TextView> views = new ArrayList<>();

    public SimpleMF(Context context) {
        this.context = context;
    }

    public void setData(List<E> items) {
        data.clear();
        views.clear();
        for (E item : items) {
            TextView view = new TextView(context);
            view.setText(String.valueOf(item));
            data.add(item);
            views.add(view);
        }
    }
}
