package com.mellania.purusottamprakashmp3;

import com.devbrackets.android.playlistcore.service.PlaylistServiceCore.PlaybackState;
import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.service.MediaService;
import com.mellania.purusottamprakashmp3.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Host host;

    @BeforeClass
    public static void serve() throws IOException {
        Host.serve(Host.DATA);
    }

    @AfterClass
    public static void stopServer() {
        Host.stopServer();
    }

    @Before
    public void setUp() {
        host = new Host();
    }

    @Test
    public void opensThePlayerOnTheFirstChapterThatTheServerLists() {
        Robolectric.buildActivity(MainActivity.class).setup();
        host.until(() -> App.getPlaylistManager().getCurrentPlaybackState() == PlaybackState.PAUSED);

        assertEquals("Prakaran 1", MainActivity.toolbar.getTitle().toString());
        assertEquals(3, Helperclass.navDrawerItems.size());
        assertNotNull(host.service(MediaService.class));
        assertEquals(Helperclass.API_HOST + "/audio/prakaran1.mp3", App.getPlaylistManager().getCurrentItem().getMediaUrl());
    }
}
