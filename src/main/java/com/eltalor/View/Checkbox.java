/*
 * Loads a check box's font from assets the same way, driven by attributes. The two-argument
 * constructor used for XML inflation reads fontName, falls back to medium.ttf, adds the "fonts/"
 * prefix and applies the typeface through init.
 */
package com.eltalor.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.eltalor.R;

public class Checkbox extends CheckBox {

    /**
     * After the constructor this field holds the full asset path with its "fonts/" prefix, not the
     * bare file name given in XML.
     */
    String font = "medium.ttf";

    public Checkbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MyCustomefont,
                0, 0);
        // Without the attribute the default font stays
        if (a.getString(R.styleable.MyCustomefont_fontName) != null) font = a.getString(R.styleable.MyCustomefont_fontName);
        a.recycle();
        font = "fonts/" + font;
        init(font);
    }

    private void init(String font) {
        if (!isInEditMode()) {
            Typeface myTypeface;
            try {
                myTypeface = Typeface.createFromAsset(getContext().getAssets(), font);
                this.setTypeface(myTypeface);
            } catch (Exception e) {
            }
        }
    }


}
