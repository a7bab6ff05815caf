/*
 * Launches one activity chosen at run time and dumps its view tree as indented class names.
 */
package com.fenvozo.livestore.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part under Robolectric, not a test: starts the activity named by -Dactivity (the
 * launcher, WebViewActivity, by default), sends logcat to stdout, runs the main looper for a few
 * seconds and prints the views of the screen's content.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // The activity is looked up in this class's own package, so -Dactivity=TabelaJogos picks
        // com.fenvozo.livestore.activities.TabelaJogos.
        String name = getClass().getPackage().getName() + "." + System.getProperty("activity", "WebViewActivity");
        // asSubclass throws ClassCastException if the named class isn't an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // Sixty rounds of idle plus a 100 ms sleep give about six seconds for posted and
        // background work.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        print(activity.findViewById(android.R.id.content), "");
    }

    /**
     * Walks the tree depth-first and adds two spaces per level, so a direct child of the content
     * view prints with two spaces.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
