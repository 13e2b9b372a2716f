package com.ValtaNo.gangaproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.ValtaNo.gangaproject.Data.Data_Users;
import com.ValtaNo.gangaproject.Data.Databasehelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.Portal;

/** Starts the portal's stand-in (stubs/) on a free port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {
    Portal portal;
    Databasehelper db;

    @Before
    public void startPortal() throws IOException {
        portal = new Portal(Paths.get("stubs", "seed.txt"));
        AppController.SERVER_IP = "127.0.0.1:" + portal.start(0);
        db = new Databasehelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Runs the main looper and its clock until done holds (network answers arrive there), failing after 10 s. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Lets an answer that changes nothing on screen (an empty one, or a network error) arrive. */
    static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that from opened, with the intent it opened it with. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    static Intent intent(Class<?> type, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
    }

    /** Types user and password into the login screen for page, and waits for the portal's answer. */
    static LoginActivity logIn(String page, String user, String password) {
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class, "key", page));
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing() || "Please Check Username and Password".equals(ShadowToast.getTextOfLatestToast()));
        return login;
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens a date dialog with opener, picks the date and presses OK. */
    static void pickDate(View opener, int year, int month, int day) {
        opener.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp_1)).updateDate(year, month - 1, day);
        ((Button) dialog.findViewById(R.id.btn_ok)).performClick();
    }

    /** A 5 x 3 PNG photo. */
    static byte[] png() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    /** A 5 x 3 GIF of two frames: an animated picture. */
    static byte[] gif() throws IOException {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(gif)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            writer.writeToSequence(new IIOImage(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), null, null), null);
            writer.writeToSequence(new IIOImage(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), null, null), null);
            writer.endWriteSequence();
        }
        return gif.toByteArray();
    }

    void storeUser(String type, String password, int userId) {
        Data_Users user = new Data_Users();
        user.setUsername("inspector");
        user.setPassword(password);
        user.setUser_type(type);
        user.setUser_id(userId);
        db.add_users(user);
    }

    /** A form post to the portal, as the app sends them; returns its answer. */
    String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + AppController.SERVER_IP + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
