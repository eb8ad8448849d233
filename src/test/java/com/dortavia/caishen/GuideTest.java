/*
 * Checks the first-run path. Opening GuideActivity sends a broadcast with the push action, and the
 * enabled dot follows the pager across its two pages. The enter button finishes the guide and
 * starts MainActivity. A SplashActivity built afterwards then goes to MainActivity once two
 * seconds of main-looper time have passed.
 */
package com.dortavia.caishen;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideTest extends ServerTestBase {

    @Test
    public void twoPagesThenEnterOpensMainForGood() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.dortavia.action.PUSH".equals(i.getAction())));
        ViewPager pager = guide.findViewById(R.id.guidePager);
        ViewGroup dots = guide.findViewById(R.id.layoutDots);
        assertEquals(2, pager.getAdapter().getCount());
        // The enabled state marks the current page: only dot 0 at first, and only dot 1 after
        // turning to page 1.
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());

        pager.setCurrentItem(1);
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
        pager.findViewById(R.id.btnGuideEnter).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper two seconds lets the splash's delayed step run. The start can
        // still come after that, so it is awaited before the target is checked.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
