/*
 * Text view that, when inflated from a layout, reads a font file name from the app's string
 * resources and applies the typeface loaded from "fonts/" plus that name in the app's assets.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle.customtext;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.obvovex.gamepuzzlecar.gamecarpuzzle.R;

public class CustomTitleTextview extends AppCompatTextView {

    private Context mContext;
    private String mTTFName;

    public CustomTitleTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mTTFName = getResources().getString(R.string.font_app);
        setTypeface();
    }

    private void setTypeface() {
        // Typeface.createFromAsset throws if no asset exists at this path, so the font_app string
        // must name a file under assets/fonts.
        Typeface face = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + mTTFName);
        setTypeface(face);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }
}
