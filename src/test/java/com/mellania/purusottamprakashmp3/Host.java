package com.mellania.purusottamprakashmp3;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.mellania.purusottamprakashmp3.helper.Helperclass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Android host's part for the app under Robolectric: runs the API stand-in, creates the
 * services that the app starts, gives MediaPlayer the media info of every source, and runs the main
 * looper.
 */
public class Host {
    public static final File DATA = new File("stubs/data");
    /** Each chapter of the stand-in lasts 2 s. */
    public static final int DURATION = 2000;
    private static ApiServer server;

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    public Host() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        // Frames, and with them the endless slideshow, run only as the clock moves on.
        ShadowChoreographer.setPaused(true);
        // A new process starts with these values.
        Helperclass.appOpen = false;
        Helperclass.isupdate = false;
        Helperclass.iscallOnresume = false;
        Helperclass.isStopped = false;
        Helperclass.navDrawerItems = new ArrayList<>();
        Helperclass.downloadList = new ArrayList<>();
        Helperclass.bookmarkList = new ArrayList<>();
    }

    /** Starts the API stand-in on the port that the app's api.host setting names. */
    public static void serve(File dataDir) throws IOException {
        stopServer();
        server = new ApiServer(dataDir).start(URI.create(Helperclass.API_HOST).getPort());
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the looper and the started services until the condition holds, or fails after 10 s. */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            settle(20);
        }
    }

    /** Runs the looper, a frame at a time, and the started services for a while. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            runStartedServices();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Moves the clock on, running what falls due meanwhile. */
    public void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle(0);
    }

    @SuppressWarnings("unchecked")
    private void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> serviceClass) {
        ServiceController<? extends Service> controller = services.get(serviceClass.getName());
        return controller == null ? null : (T) controller.get();
    }
}
