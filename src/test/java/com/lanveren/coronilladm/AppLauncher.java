/*
 * Drives the app under Robolectric the way a launcher would and prints what the user would see.
 * MainActivity is built only to learn which activity it starts. That activity is then built from
 * the started intent, the main looper is drained, and the visible text of its view tree is
 * printed. The first screen's finish button is clicked before a second launch, so the second run
 * shows the routing after that click.
 */
package com.lanveren.coronilladm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (README): launches the app as its launcher does and prints the screens.
 * Not one of the tests: run it with mvn -q test -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        // The host has no media decoder: give every sound a length.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Both launches share one test's preferences, so the second launch sees whatever the first
        // screen stored.
        Activity first = launchFromLauncher();
        first.findViewById(R.id.bFinish).performClick();
        launchFromLauncher();
    }

    private static Activity launchFromLauncher() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The class to build is read from the started intent's component; classOf turns a missing
        // class into IllegalStateException.
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                (Class<? extends Activity>) classOf(next), next).setup().get();
        // Drains posted main-thread work, such as fragment commits, before the text is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        print(screen.getWindow().getDecorView());
        return screen;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first walk: a hidden view skips its whole subtree, and TextViews with empty text print
     * nothing.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
