/*
 * An ImageSwitcher whose setImageBitmap loads the bitmap into the hidden child view and then flips
 * to it, so the switcher's animations run between images.
 */
package com.mellania.purusottamprakashmp3.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

public class CustomImageSwitcher extends ImageSwitcher {


    public CustomImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageSwitcher(Context context) {
        super(context);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    public void setImageBitmap(Bitmap bitmap) {


        // getNextView returns the child not currently shown; the switcher must already hold
        // ImageView children, or this cast fails.
        ImageView myTranslucentImage = (ImageView) getNextView();
        myTranslucentImage.setImageBitmap(bitmap);


        showNext();


    }
}
