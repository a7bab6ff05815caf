/*
 * Checks that each screen, after a full Robolectric launch, puts a FrameLayout first in the
 * framework's content container.
 */
package com.fenvozo.livestore.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * setup runs create, start, postCreate, resume and visible, and the exact class is compared,
     * so a FrameLayout subclass fails.
     */
    private static void assertShowsItsLayout(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // getChildAt(0) on an empty content view returns null, which throws NullPointerException
        // here.
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }

    @Test
    public void webViewActivityShowsActivityMaxSport() {
        assertShowsItsLayout(WebViewActivity.class);
    }

    @Test
    public void tabelaJogosShowsTabelaSport() {
        assertShowsItsLayout(TabelaJogos.class);
    }

    @Test
    public void tabelainformeShowsTabelainforme() {
        assertShowsItsLayout(Tabelainforme.class);
    }
}
