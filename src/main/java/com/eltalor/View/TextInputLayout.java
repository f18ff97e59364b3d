/*
 * Sets an asset typeface on a Material text input layout during construction. The file comes from
 * the optional fontName attribute (default medium.ttf) and is looked up under fonts/.
 */
package com.eltalor.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.eltalor.R;

public class TextInputLayout extends com.google.android.material.textfield.TextInputLayout {

    String font = "medium.ttf";

    public TextInputLayout(Context context, AttributeSet attrs) {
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

            Typeface myTypeface = null;
            try {
                myTypeface = Typeface.createFromAsset(getContext().getAssets(), font);
                // The typeface goes to the layout itself through its own setTypeface, not to the
                // edit field it wraps, which can carry its own font separately.
                this.setTypeface(myTypeface);
            } catch (Exception e) {
            }
        }
    }


}
