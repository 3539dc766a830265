package com.mellania.purusottamprakashmp3;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.mellania.purusottamprakashmp3.helper.Helperclass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Android host's part for the app under Robolectric: runs the API stand-in, creates the
 * services that the app starts, gives MediaPlayer the media info of every source, and runs the main
 * looper.
 */
public class Host {
    public static final File DATA = new File("stubs/data");
    /** Each chapter of the stand-in lasts 30 s. */
    public static final int DURATION = 30000;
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
        try {
            Field snackbarManager = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("snackbarManager");
            snackbarManager.setAccessible(true);
            snackbarManager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /** A copy of the stand-in's data with one file written anew. */
    public static File dataWith(String file, String content) throws IOException {
        Path copy = Files.createTempDirectory("api-data");
        try (Stream<Path> paths = Files.walk(DATA.toPath())) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = copy.resolve(DATA.toPath().relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
        Files.write(copy.resolve(file), content.getBytes(StandardCharsets.UTF_8));
        return copy.toFile();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The text of the snackbar that the activity shows, or null. */
    public static String snackbar(Activity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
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
