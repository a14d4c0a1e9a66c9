/*
 * Drives the menu's controls by tapping their centres on the drawn window, then checks the saved
 * preferences, the icon drawn in the top row and the link each control opens. Launch counts are
 * seeded in preferences before start(), because start() counts one more launch and the menu's
 * right-hand column changes with that count. Each opened link is read back as the next activity
 * the app started, so every tap that opens one is followed by exactly one nextOpened() call.
 */
package com.quavavo.caralarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MenuTest extends AppHarness {

    /**
     * Takes and removes the oldest recorded start, so repeated calls step through the links in the
     * order they were opened; the assertion fails if that start is not a plain view of a link.
     */
    String nextOpened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * Compares the pixel 40 px down at the icon's left edge with the colour 5% into the drawable
     * from its corner, which tells an on icon from its off one drawn at the same x.
     */
    boolean sees(int control, int x) {
        return screen.getPixel(x, 40) == colourOf(control, 0.05f, 0.05f);
    }

    @Test
    public void soundToggleIsSavedAndDebounced() {
        start();
        tap(SOUND_X, TOP); // within the debounce after launch: ignored
        assertTrue(preferences().getBoolean("MUSIC", true));
        // Twenty-five more runs pass the debounce, so the next tap counts.
        frames(25);
        tap(SOUND_X, TOP);
        assertFalse(preferences().getBoolean("MUSIC", true));
        assertTrue(sees(R.drawable.sound_off, 890));
        // Sound is off by the time the click would play, so the toggle that switched it off makes
        // no sound.
        assertFalse(sounds().wasResourcePlayed(R.raw.click));
        tap(SOUND_X, TOP); // a second toggle within the debounce
        frame();
        assertFalse(preferences().getBoolean("MUSIC", true));
        frames(25);
        tap(SOUND_X, TOP);
        assertTrue(preferences().getBoolean("MUSIC", false));
        assertTrue(sees(R.drawable.sound_on, 890));
        // Only the toggle that turned sound back on clicked: one playback in all.
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.click).size());
    }

    @Test
    public void vibrateToggleIsSaved() {
        start();
        frames(25);
        tap(VIBRATE_X, TOP);
        assertFalse(preferences().getBoolean("VIBRATE", true));
        assertTrue(sees(R.drawable.vibrate_off, 692));
        frames(25);
        tap(VIBRATE_X, TOP);
        assertTrue(preferences().getBoolean("VIBRATE", false));
        assertTrue(sees(R.drawable.vibrate_on, 692));
    }

    @Test
    public void policyOpensPrivacyPage() {
        start();
        tap(POLICY_X, TOP);
        assertEquals("https://policy.example/privacy", nextOpened());
    }

    @Test
    public void likeFromFourthLaunchOpensStoreOrWebStore() {
        // With three launches saved, start() makes this the fourth, from which Like appears under
        // Sound and pushes the group link one slot down.
        preferences().edit().putInt("OPENVAL", 3).commit();
        start();
        assertEquals(colourOf(R.drawable.like, 0.05f, 0.05f), screen.getPixel(890, 238));
        tap(SOUND_X, UNDER_SOUND_Y);
        assertEquals("market://details?id=com.quavavo.caralarm", nextOpened());
        tap(SOUND_X, SECOND_UNDER_SOUND_Y);
        assertEquals("https://www.facebook.com/groups/000000000000000", nextOpened());

        // No app takes market://: the web store page opens instead.
        String web = "https://play.google.com/store/apps/details?id=com.quavavo.caralarm";
        // From here startActivity throws when no activity resolves the intent, and only the web
        // store page is given a resolver, so the store link fails and the app falls back to that
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        tap(SOUND_X, UNDER_SOUND_Y);
        assertEquals(web, nextOpened());
    }

    @Test
    public void facebookOpensAppOnlyWhenInstalledAndEnabled() {
        preferences().edit().putInt("OPENVAL", 2).commit();
        start(); // the third launch: no Like yet, Facebook right under Sound
        tap(SOUND_X, UNDER_SOUND_Y);
        String web = "https://www.facebook.com/groups/000000000000000";
        assertEquals(web, nextOpened());

        // The installed package's version and enabled flag decide which link the group control
        // builds; each installPackage call replaces the previous entry.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        facebook.applicationInfo.enabled = true;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        tap(SOUND_X, UNDER_SOUND_Y);
        // At version 3002850 the link wraps the web address of the group.
        assertEquals("fb://facewebmodal/f?href=" + web, nextOpened());

        facebook.versionCode = 3002849;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        tap(SOUND_X, UNDER_SOUND_Y);
        // One version lower, the link names the page id directly.
        assertEquals("fb://page/000000000000000", nextOpened());

        facebook.applicationInfo.enabled = false;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        tap(SOUND_X, UNDER_SOUND_Y);
        // A disabled install is treated like none: the web address opens again.
        assertEquals(web, nextOpened());
    }
}
