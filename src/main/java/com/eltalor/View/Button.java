/*
 * Gives a button a typeface loaded from the app's assets when it is inflated. The constructor
 * reads the optional fontName attribute of the MyCustomefont styleable and builds an asset path
 * from it, and init then loads that typeface and applies it outside the layout editor.
 */
package com.eltalor.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.eltalor.R;

public class Button extends android.widget.Button {

    String font = "medium.ttf";

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MyCustomefont,
                0, 0);
        // Without the attribute the default font stays
        if (a.getString(R.styleable.MyCustomefont_fontName) != null) font = a.getString(R.styleable.MyCustomefont_fontName);
        a.recycle();
        // Asset paths are relative to the assets root. So fontName "light.ttf" becomes
        // "fonts/light.ttf", and with no attribute the path is "fonts/medium.ttf".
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
