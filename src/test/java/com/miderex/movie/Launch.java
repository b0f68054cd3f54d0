/*
 * Starts the app the way a launcher would, with the TmdbStandIn rule running, and prints the
 * visible text of its opening screen. start asks the package manager for the launch intent, builds
 * and sets up the activity that intent names, and waits until the movie list has rows or the
 * no_internet panel shows. It then walks the window's view tree with print, depth first.
 */
package com.miderex.movie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not a test: runs the TMDB stand-in, starts the activity that the
 * launcher intent names, as a launcher does, and prints what its opening screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * The rule's before step starts the server process and sets the tmdb.url system property
     * before start runs, and its after step stops the process.
     */
    @Rule
    public TmdbStandIn tmdb = new TmdbStandIn();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is resolved by reflection from the intent, so whichever activity the manifest
        // marks as launcher is the one built; asSubclass throws ClassCastException if that class
        // is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_movie);
        // Either condition ends the wait: rows in list_movie after a successful load, or the
        // no_internet panel after a failed one, so the printout is never of a half-loaded screen.
        AppScreens.idleUntil(() -> list.getChildCount() > 0 || activity.findViewById(R.id.no_internet).isShown());

        System.out.println("== " + launcher.getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, since isShown is false for every descendant of a
        // view that is not shown.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
