package com.dortavia.caishen;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.dortavia.caishen.api.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountTest extends ServerTestBase {

    @Test
    public void startLogsInAsTheDeviceGuest() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> !"".equals(SharedPrefs.get(splash, "userkey", "")));
        assertTrue(server.reports().get(0).startsWith("APIStart"));
        assertEquals(0, SharedPrefs.get(splash, "s", 0));
    }
}
