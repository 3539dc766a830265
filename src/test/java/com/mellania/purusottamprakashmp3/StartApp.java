/*
 * A single Robolectric test that runs the app as a launcher would and reports what its first
 * screen shows. It waits until the player is paused or one of the two error screens is shown, then
 * allows 1000 ms for the screen to settle. It prints every visible non-empty text in depth-first
 * order and writes a PNG screenshot. The server is stopped at the end.
 */
package com.mellania.purusottamprakashmp3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.devbrackets.android.playlistcore.service.PlaylistServiceCore.PlaybackState;
import com.mellania.purusottamprakashmp3.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: starts the API stand-in, launches MainActivity as the launcher
 * would, lets the first screen settle, prints the texts that it shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.serve(Host.DATA);
        Host host = new Host();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three conditions end the wait: a loaded chapter, the tap-to-refresh screen or the
        // no-internet screen. The wait therefore ends whether or not loading succeeds.
        host.until(() -> App.getPlaylistManager().getCurrentPlaybackState() == PlaybackState.PAUSED
                || activity.findViewById(R.id.app_relativeTaptoRefresh).isShown()
                || activity.findViewById(R.id.app_relativeNoInternet).isShown());
        host.settle(1000);

        View window = activity.getWindow().getDecorView();
        System.out.println("The screen shows:");
        printTexts(window);

        // The bitmap matches the window's size, and createBitmap throws IllegalArgumentException
        // if either size is zero. Native graphics mode lets draw put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so a missing target folder
        // makes FileOutputStream throw FileNotFoundException.
        File screenshot = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(screenshot)) {
            // PNG ignores the quality argument, and try-with-resources closes the stream even if
            // compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
        Host.stopServer();
    }

    private static void printTexts(View view) {
        // A view that is not shown hides its whole subtree, so the walk stops there.
        if (!view.isShown()) {
            return;
        }
        // Buttons and other TextView subclasses are printed too, each indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
