/*
 * Stand-in for the ExoMedia library (the registry serves only a version with another API): the
 * playback controls, with previous and next buttons that can be turned on and off.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class VideoControls extends LinearLayout {
    protected final ImageButton previousButton;
    protected final ImageButton nextButton;

    public VideoControls(Context context) {
        super(context);
        previousButton = new ImageButton(context);
        previousButton.setImageResource(android.R.drawable.ic_media_previous);
        nextButton = new ImageButton(context);
        nextButton.setImageResource(android.R.drawable.ic_media_next);
        addView(previousButton);
        addView(nextButton);
    }

    public void setPreviousButtonEnabled(boolean enabled) {
        previousButton.setEnabled(enabled);
    }

    public void setNextButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }
}
