/*
 * Loads a radio button's typeface from assets at construction time. The file comes from the
 * optional fontName attribute and defaults to medium.ttf.
 */
package com.eltalor.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.eltalor.R;

public class RadioButton extends android.widget.RadioButton {

    String font = "medium.ttf";

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MyCustomefont,
                0, 0);
        // Without the attribute the default font stays
        if (a.getString(R.styleable.MyCustomefont_fontName) != null) font = a.getString(R.styleable.MyCustomefont_fontName);
        // The name is read into the field before this point, because the TypedArray must not be
        // used after it is recycled.
        a.recycle();
        font = "fonts/" + font;
        // init runs once, and only from the constructor, so assigning font afterwards does not
        // reload the typeface.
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
