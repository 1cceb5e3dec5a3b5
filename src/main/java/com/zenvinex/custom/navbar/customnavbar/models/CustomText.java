package com.zenvinex.custom.navbar.customnavbar.models;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view that the colour dialog uses for its Cancel and OK buttons.
 */
public class CustomText extends TextView {
    public CustomText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
