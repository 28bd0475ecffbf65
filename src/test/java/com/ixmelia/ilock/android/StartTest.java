package com.ixmelia.ilock.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start: with no saved unit, LauncherActivity leads to the search screen, which lists the
 * unit it found on the LAN. The screen's texts go to start-screen.txt in the build directory (README: "Start").
 */
public class StartTest extends AppTest {

    @Test
    public void startShowsTheSearchWithTheUnitFound() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        await(() -> visibleTexts(login.getWindow().getDecorView()).contains(unit.name()));
        String screen = visibleTexts(login.getWindow().getDecorView());
        Files.write(Paths.get(System.getProperty("buildDir", "target"), "start-screen.txt"), screen.getBytes(StandardCharsets.UTF_8));
        assertTrue(screen, screen.contains(UNIT_HOST));
    }
}
