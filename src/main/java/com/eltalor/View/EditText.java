/*
 * Applies an asset font to a text field as it is built. fontName from the MyCustomefont attributes
 * picks the file, and init loads it from fonts/ in the assets and calls setTypeface.
 */
package com.eltalor.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.eltalor.R;

public class EditText extends android.widget.EditText {

    String font = "medium.ttf";

    public EditText(Context context, AttributeSet attrs) {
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
        // In the layout editor preview loading is skipped, and any exception from a missing or
        // unreadable asset is caught. In both cases the field keeps its theme typeface.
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
