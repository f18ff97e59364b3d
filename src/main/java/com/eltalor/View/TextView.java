/*
 * Applies a typeface from the app's assets to a text label when it is constructed. The file comes
 * from the MyCustomefont fontName attribute, or medium.ttf when that attribute is absent.
 */
package com.eltalor.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.eltalor.R;

public class TextView extends android.widget.TextView {

    String font = "medium.ttf";

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MyCustomefont,
                0, 0);
        // Without the attribute the default font stays
        if (a.getString(R.styleable.MyCustomefont_fontName) != null) font = a.getString(R.styleable.MyCustomefont_fontName);
        a.recycle();
        // For example, fontName "light.ttf" yields the asset path "fonts/light.ttf", and without
        // the attribute the path is "fonts/medium.ttf".
        font = "fonts/" + font;
        init(font);
    }

    private void init(String font) {
        // isInEditMode is true in the layout preview, where loading is skipped and the default
        // typeface shows.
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
