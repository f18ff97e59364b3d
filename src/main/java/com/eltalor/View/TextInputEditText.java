/*
 * Gives the Material library's text input field an asset typeface. The constructor turns the
 * optional fontName attribute into a path under fonts/, and init applies it unless the view is
 * running in the layout editor.
 */
package com.eltalor.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.eltalor.R;

public class TextInputEditText extends com.google.android.material.textfield.TextInputEditText {

    String font = "medium.ttf";

    public TextInputEditText(Context context, AttributeSet attrs) {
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
                // createFromAsset throws when the path does not exist, and the catch below absorbs
                // it. The field then keeps whatever typeface the theme gave it.
                myTypeface = Typeface.createFromAsset(getContext().getAssets(), font);
                this.setTypeface(myTypeface);
            } catch (Exception e) {
            }
        }
    }


}
