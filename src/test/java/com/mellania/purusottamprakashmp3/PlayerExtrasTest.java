/*
 * Robolectric tests of the player screen's extra features: the song list over the artwork, the
 * lyrics and their zoom, hiding the controls, the artwork slideshow, image downloads and the
 * tablet layout. Each test opens the app through RunningApp.open(), which waits until the player
 * has loaded a chapter and is paused. It then drives the screen with options-menu clicks, direct
 * clicks or real touch events, and lets queued work run through host.settle or host.until. The
 * artwork is checked by sampling its centre pixel against the flat colours of the placeholder
 * images.
 */
package com.mellania.purusottamprakashmp3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.devbrackets.android.playlistcore.service.PlaylistServiceCore.PlaybackState;
import com.mellania.purusottamprakashmp3.adapter.MenuSongListAdapter;
import com.mellania.purusottamprakashmp3.helper.AppPreference;
import com.mellania.purusottamprakashmp3.helper.DatabaseHandler;
import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.model.Category;
import com.mellania.purusottamprakashmp3.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make decoded bitmaps carry their real pixels, which artworkColour reads; the
 * colour checks rely on this.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerExtrasTest extends RunningApp {
    // The colours of the placeholder images: bundled in assets, and on the server.
    private static final int HKM = 0xFF7B1FA2, MAHARAJ = 0xFF1565C0, PAINTING = 0xFF2E7D32, SERVER_THAL = 0xFFFFCC80;


    /**
     * Robolectric's shadow clicks the options item as the action bar would, which reaches the
     * activity's menu handling; the 50 ms settle lets the resulting view changes run before the
     * test asserts.
     */
    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        host.settle(50);
    }

    /** A finger's tap at the middle of a view, sent to the window, so whatever lies on top takes it. */
    private void tap(int id) {
        // The tap point is the view's window position plus half its size: a 40x60 view at (100,
        // 200) is tapped at (120, 230).
        View target = view(id);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        // Sending the events to the decor view, unlike performClick, routes them through the view
        // tree, so an overlay lying on top of the target would receive them instead.
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN followed by an UP at the same point 50 ms later completes a click on whatever
        // view took the DOWN.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle(50);
    }

    /**
     * This assumes the player image holds a BitmapDrawable; any other drawable makes the cast
     * throw ClassCastException.
     */
    private int artworkColour() {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view(R.id.audio_player_image)).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void theSongListTogglesOverTheArtworkHighlightsThePlayingChapterAndPlaysAnother() {
        open();
        menu(R.id.song_list);
        RecyclerView list = (RecyclerView) view(R.id.menu_recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());

        // Each ViewHolder is non-null only if its row has been laid out, so the first two rows
        // must fit on screen; row 0 is the chapter that opened.
        MenuSongListAdapter.MyViewHolder playing = (MenuSongListAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        MenuSongListAdapter.MyViewHolder other = (MenuSongListAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(app.getResources().getColor(R.color.AntiqueWhite), ((ColorDrawable) playing.frame.getBackground()).getColor());
        assertEquals(app.getResources().getColor(R.color.white), ((ColorDrawable) other.frame.getBackground()).getColor());
        assertEquals("Prakaran 2", other.title.getText().toString());

        other.frame.performClick();
        // Both the toolbar title and the PLAYING state must hold before the wait ends, so a title
        // that changes before playback starts is not enough.
        host.until(() -> MainActivity.toolbar.getTitle().toString().equals("Prakaran 2")
                && App.getPlaylistManager().getCurrentPlaybackState() == PlaybackState.PLAYING);

        menu(R.id.song_list);
        // Two presses must leave the list GONE, whatever visibility the row click left it in.
        menu(R.id.song_list);
        assertEquals(View.GONE, view(R.id.menu_recycler_view).getVisibility());
    }

    @Test
    public void theLyricsShowThePlayingChapterInTheFontAndZoomBetweenTheirBounds() {
        open();
        menu(R.id.lyrics_list);
        TextView lyrics = (TextView) view(R.id.cell_txt_prakaran_list);
        assertEquals(View.VISIBLE, view(R.id.rel_song_lyrics).getVisibility());
        assertTrue(lyrics.getText().toString().startsWith("First chapter, first verse.\nFirst chapter, second verse.\n"));
        assertNotNull(Helperclass.face);
        // The face must be loaded before the lyrics are shown, or the typeface comparison has
        // nothing to match.
        assertEquals(Helperclass.face, lyrics.getTypeface());
        assertEquals(20f, lyrics.getTextSize(), 0.01f);

        // Six taps go beyond the upper bound, so 24 is expected where the growth stops; zoom in
        // uses real touches and zoom out uses performClick.
        for (int i = 0; i < 6; i++) {
            tap(R.id.btn_zoom_in);
        }
        assertEquals(24f, lyrics.getTextSize(), 0.01f);
        for (int i = 0; i < 6; i++) {
            click(R.id.btn_zoom_out);
        }
        // Six zoom-out presses are expected to stop at 21 rather than go back to the starting 20.
        assertEquals(21f, lyrics.getTextSize(), 0.01f);

        menu(R.id.lyrics_list);
        assertEquals(View.GONE, view(R.id.rel_song_lyrics).getVisibility());
    }

    @Test
    public void tappingTheArtworkHidesAndShowsTheSeekBarAndControls() {
        open();
        click(R.id.click_id);
        assertEquals(View.GONE, view(R.id.frm_seekbar).getVisibility());
        assertEquals(View.GONE, view(R.id.relativeLayout).getVisibility());

        click(R.id.click_id);
        assertEquals(View.VISIBLE, view(R.id.frm_seekbar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.relativeLayout).getVisibility());
    }

    @Test
    public void theSlideshowShowsTheBundledImagesOfOneCategoryThenTheNextInTurn() {
        open();
        List<Category> bundled = new DatabaseHandler(app).getAllDownloadImage();
        // The 10 bundled images make two for each of the five categories; isAssets "1" marks one
        // that is read from the assets folder under the category's folder.
        assertEquals(10, bundled.size());
        assertEquals("1", bundled.get(0).getIsAssets());
        assertEquals("hkm/" + bundled.get(0).getImagename(), bundled.get(0).getCategory_image_url());

        assertNotNull(view(R.id.audio_player_image).getAnimation());

        // Whichever category starts, its two images pass, then the categories go round from the second.
        click(R.id.btnnext);
        // The next button and onAnimationEnd each advance one image, and calling onAnimationEnd
        // directly avoids waiting for the real animation. Trace: after two nexts we are on maharaj
        // image 1; one end moves to maharaj image 2; next gives painting 1. Then six ends pass
        // painting 2, rajadhiraj 1 and 2, thal 1 and 2, and land on hkm 1.
        click(R.id.btnnext);
        assertEquals(MAHARAJ, artworkColour());
        fragment().onAnimationEnd(null);
        assertEquals(MAHARAJ, artworkColour());
        click(R.id.btnnext);
        assertEquals(PAINTING, artworkColour());
        for (int i = 0; i < 6; i++) {
            fragment().onAnimationEnd(null);
        }
        assertEquals(HKM, artworkColour());
    }

    @Test
    public void anImageThatFailsToDownloadIsPassedOver() {
        DatabaseHandler db = new DatabaseHandler(app);
        // Two server rows are queued, one whose file is missing on the server, and setStartService
        // makes this start run the download service.
        db.addImage("0", "hkm", Helperclass.API_HOST + "/images/hkm/missing.png");
        db.addImage("1", "maharaj", Helperclass.API_HOST + "/images/maharaj/server_maharaj_1.png");
        new AppPreference(app).setStartService(true);

        open();
        // 11 is the 10 bundled images plus the one that downloaded, so the missing file is skipped
        // and the valid one still arrives.
        host.until(() -> new DatabaseHandler(app).getAllDownloadImage().size() == 11);
        // The stored file name is the category name joined to the server's file name, inside a
        // folder named after the category.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".Purusottam Prakash/maharaj/maharajserver_maharaj_1.png").isFile());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletThePlayerOpenedAgainZoomsItsTextWithTheTabletButtons() {
        open();
        // The first activity runs to destroy before launch() builds a second one and replaces the
        // controller and activity fields, so the lyrics are tested on a player that was opened
        // again.
        controller.pause().stop().destroy();
        launch();
        untilPlayerOpens();
        menu(R.id.lyrics_list);
        TextView lyrics = (TextView) view(R.id.cell_text_tablet);
        assertEquals(View.VISIBLE, view(R.id.tblt_rel_song_lyrics).getVisibility());
        assertEquals(2f, lyrics.getLineSpacingMultiplier(), 0.01f);

        tap(R.id.tblt_btn_zoom_in);
        // A single tap is expected to make the text 21.
        assertEquals(21f, lyrics.getTextSize(), 0.01f);
    }

    @Test
    public void theServersCategoryImagesAreDownloadedOnceAndShown() {
        open();
        // The first start is over once the start-service flag is set, and at that point the five
        // category rows from the server must be stored.
        host.until(() -> new AppPreference(app).getStartService());
        assertEquals(5, new DatabaseHandler(app).getAllCategoryImage().size());

        // The next start runs the download service, and the network's news starts it again meanwhile.
        host = new Host();
        launch();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        untilPlayerOpens();
        // 15 is the 10 bundled images plus one server image for each of the five categories.
        host.until(() -> new DatabaseHandler(app).getAllDownloadImage().size() == 15);
        host.settle(500);
        // After another 500 ms the count is checked again, so the run started by the connectivity
        // broadcast has not stored any image twice.
        assertEquals(15, new DatabaseHandler(app).getAllDownloadImage().size());
        for (String category : new String[]{"hkm", "maharaj", "painting", "rajadhiraj", "thal"}) {
            String file = ".Purusottam Prakash/" + category + "/" + category + "server_" + category + "_1.png";
            assertTrue(file, new File(Environment.getExternalStorageDirectory(), file).isFile());
        }

        // When the network comes back the service runs again, and fetches nothing that it has.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle(500);
        // A further connectivity broadcast must leave the count at 15.
        assertEquals(15, new DatabaseHandler(app).getAllDownloadImage().size());

        List<Integer> shown = new ArrayList<>();
        // Fifteen animation ends step through as many images as the slideshow holds, so the
        // downloaded thal image has to appear among the sampled colours.
        for (int i = 0; i < 15; i++) {
            fragment().onAnimationEnd(null);
            shown.add(artworkColour());
        }
        assertTrue(shown.contains(SERVER_THAL));
    }
}
