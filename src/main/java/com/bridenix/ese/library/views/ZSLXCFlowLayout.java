/*
 * Reuses ZSLSpecification's wrapping flow layout unchanged, adding only constructors for code and
 * XML inflation.
 */
package com.bridenix.ese.library.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局(同ZSLSpecification)
 */
public class ZSLXCFlowLayout extends ZSLSpecification {

    public ZSLXCFlowLayout(Context context) {
        super(context);
    }

    public ZSLXCFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
