/*
 * Drives the tool screens behind the menu's Start control: entering and leaving them through the
 * full-screen ad gate, the action boxes that change the drawn frame and play a sound with
 * vibration, the arrows that move between screens and wrap at the ends, and the held action that
 * loops a sound. Hit boxes are read from DrawView's own per-screen arrays and scaled to the 1080 x
 * 1920 window, so taps follow the layout the view really uses. Ads are loaded when the app starts
 * and a shown ad is dismissed on later looper runs, so tests either let frames pass or empty the
 * ad slots to take the path with no ad.
 */
package com.quavavo.caralarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs the recording pool for every test here; its list is static and so shared across tests,
 * which is why the hold test clears it before each check.
 */
@Config(shadows = ToolScreenTest.StopRecordingSoundPool.class)
public class ToolScreenTest extends AppHarness {

    /** Robolectric's SoundPool, which also records the streams stopped. */
    @Implements(SoundPool.class)
    public static class StopRecordingSoundPool extends ShadowSoundPool {
        static final List<Integer> stopped = new ArrayList<>();

        @Implementation
        protected void stop(int streamId) {
            // Keeps the id of each stopped stream so a test can see which stream a release ended.
            stopped.add(streamId);
        }
    }

    long vibrated() {
        // Reads the duration of the last vibration the app asked for, 0 when there was none.
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE));
        return vibrator.getMilliseconds();
    }

    /** No slot holds a loaded ad, as before the first ads arrive. */
    void noAdsLoaded() {
        // With every slot empty the view has no ad to show, so Start and Exit switch within the
        // touch itself.
        view.mInterstitialAd1_1 = view.mInterstitialAd1_2 = view.mInterstitialAd1_3 = null;
        view.mInterstitialAd1_4 = view.mInterstitialAd1_5 = null;
        view.mInterstitialAd2_1 = view.mInterstitialAd2_2 = view.mInterstitialAd2_3 = null;
        view.mInterstitialAd2_4 = view.mInterstitialAd2_5 = null;
    }

    /** Start, then the runs after which the tool screen takes taps. */
    void enterTools() {
        // The window's centre hits Start; five more runs pass the wait after Start during which
        // the tool screen ignores taps.
        tap(W / 2, H / 2);
        frames(5);
    }

    /** The middle of a hit box of the current screen, given in DrawView's 700 x 1244 units. */
    float[] middleOf(float[] x1, float[] x2, float[] y1, float[] y2) {
        // screen counts from 1 while the arrays count from 0. Example: a box from 100 to 200
        // across a 700-unit width has its middle at 150, which lands at 1080 * 150 / 700 ≈ 231 px.
        int n = view.screen - 1;
        return new float[]{W * (x1[n] + x2[n]) / 2 / DrawView.DRAW_X, H * (y1[n] + y2[n]) / 2 / DrawView.DRAW_Y};
    }

    void tapBox(float[] x1, float[] x2, float[] y1, float[] y2) {
        float[] middle = middleOf(x1, x2, y1, y2);
        tap(middle[0], middle[1]);
    }

    void tapAction1() {
        tapBox(view.action1_X1_1, view.action1_X1_2, view.action1_Y1_1, view.action1_Y1_2);
    }

    void arrow(int x) {
        // An edge at mid height is an arrow; three runs let the move finish before the next tap.
        tap(x, MIDDLE_Y);
        frames(3);
    }

    @Test
    public void startGoesThroughInterstitialDismiss() {
        start();
        InterstitialAd shown = view.mInterstitialAd1_1;
        assertNotNull(shown);
        // Only the touch, without a run, so the state is checked while the ad is still up.
        touch(MotionEvent.ACTION_DOWN, W / 2, H / 2);
        assertEquals(0, view.action); // the ad is up: the switch waits for its dismissal
        // Two runs let the looper deliver the ad's callbacks, after which the view is on the first
        // tool screen.
        frame();
        frame();
        assertEquals(1, view.action);
        assertTrue(shows(R.drawable.tool_1_1_0));
        assertTrue(sounds().wasResourcePlayed(R.raw.click));
        assertNotNull(view.mInterstitialAd1_1); // the next ad is requested and loaded
        assertNotSame(shown, view.mInterstitialAd1_1);

        // Kept so the test can return to the first launch after start() points the fields at a
        // second one.
        ActivityController<MainActivity> first = controller;
        start(); // the app opened once more, its ads loaded after the first view's
        controller = first;
        shown();
        touch(MotionEvent.ACTION_DOWN, SOUND_X, TOP); // Exit on the first view
        frames(2);
        // The first view still gets back to the menu within two runs while the second launch's
        // view exists.
        assertEquals(0, view.action);
    }

    @Test
    public void startWithoutLoadedAdSwitchesAtOnceAndIgnoresEarlyTaps() {
        start();
        noAdsLoaded();
        // With no ad, the switch and the click happen inside the touch, before any run.
        touch(MotionEvent.ACTION_DOWN, W / 2, H / 2);
        assertEquals(1, view.action);
        assertTrue(sounds().wasResourcePlayed(R.raw.click));
        touch(MotionEvent.ACTION_UP, W / 2, H / 2);
        frame();
        assertTrue(shows(R.drawable.tool_1_1_0));
        tapAction1(); // too soon after Start: ignored
        frame();
        assertTrue(shows(R.drawable.tool_1_1_0));
        // The ignored tap played nothing.
        assertFalse(sounds().wasResourcePlayed(R.raw.sound1_1));
    }

    @Test
    public void exitGoesBackToMenuThroughTheSameGate() {
        start();
        enterTools();
        // On a tool screen the top-right spot is Exit, at the place of the menu's Sound control.
        touch(MotionEvent.ACTION_DOWN, SOUND_X, TOP);
        assertEquals(1, view.action); // the ad is up
        frames(2);
        assertEquals(0, view.action);
        // The menu background is drawn again in the corner.
        assertEquals(colourOf(R.drawable.fon1, 0, 0), screen.getPixel(2, 2));

        enterTools();
        noAdsLoaded();
        // With the slots emptied, Exit returns to the menu within the touch.
        touch(MotionEvent.ACTION_DOWN, SOUND_X, TOP);
        assertEquals(0, view.action);
    }

    @Test
    public void action1SwapsImageSetWithSoundAndVibration() {
        start();
        enterTools();
        // Action 1 on screen 1 swaps the shown image set from tool_1_1 to tool_1_2.
        tapAction1();
        frame();
        assertTrue(shows(R.drawable.tool_1_2_0));
        assertTrue(sounds().wasResourcePlayed(R.raw.sound1_1));
        // Each action vibrates for 50 ms while vibration is on.
        assertEquals(50, vibrated());
        // Five runs pass before the next action tap, which swaps the set back.
        frames(5);
        tapAction1();
        frame();
        assertTrue(shows(R.drawable.tool_1_1_0));
    }

    @Test
    public void actions2To4ShowTheirFrameForFiveRuns() {
        start();
        enterTools();
        tapBox(view.action2_X1_1, view.action2_X1_2, view.action2_Y1_1, view.action2_Y1_2);
        assertTrue(sounds().wasResourcePlayed(R.raw.sound1_2));
        assertEquals(50, vibrated());
        // tap() ran one run and these three make four: the action-2 frame shows after four and
        // five runs and is gone after the sixth.
        frames(3);
        assertTrue(shows(R.drawable.tool_1_1_1));
        frame();
        assertTrue(shows(R.drawable.tool_1_1_1));
        frame();
        assertTrue(shows(R.drawable.tool_1_1_0));

        // Actions 3 and 4 show their frames by the run inside tap().
        tapBox(view.action3_X1_1, view.action3_X1_2, view.action3_Y1_1, view.action3_Y1_2);
        assertTrue(shows(R.drawable.tool_1_1_2));
        assertTrue(sounds().wasResourcePlayed(R.raw.sound1_3));
        tapBox(view.action4_X1_1, view.action4_X1_2, view.action4_Y1_1, view.action4_Y1_2);
        assertTrue(shows(R.drawable.tool_1_1_3));
        assertTrue(sounds().wasResourcePlayed(R.raw.sound1_4));

        // Two left arrows from screen 1 wrap round to 11 and then reach 10.
        arrow(LEFT_X);
        arrow(LEFT_X);
        assertEquals(10, view.screen); // its action-2 box is the only one there
        tapBox(view.action2_X1_1, view.action2_X1_2, view.action2_Y1_1, view.action2_Y1_2);
        assertTrue(shows(R.drawable.tool_10_1_1));
        assertTrue(sounds().wasResourcePlayed(R.raw.sound8_2)); // screen 10 plays these files
        assertFalse(sounds().wasResourcePlayed(R.raw.sound8_3));
    }

    @Test
    public void soundsAndVibrationStayOffWhileOff() {
        // Both switches are saved off before launch, so the view starts with them off.
        preferences().edit().putBoolean("MUSIC", false).putBoolean("VIBRATE", false).commit();
        start();
        enterTools();
        tapAction1();
        tapBox(view.action2_X1_1, view.action2_X1_2, view.action2_Y1_1, view.action2_Y1_2);
        // The arrow still moves with sound off: only sound and vibration are held back.
        arrow(RIGHT_X);
        assertEquals(2, view.screen);
        for (int raw : new int[]{R.raw.click, R.raw.sound1_1, R.raw.sound1_2}) {
            assertFalse(sounds().wasResourcePlayed(raw));
        }
        assertEquals(0, vibrated());
    }

    @Test
    public void arrowsWrapAndRecycleTheLeftScreen() {
        start();
        enterTools();
        arrow(LEFT_X);
        assertTrue(shows(R.drawable.tool_11_1_0));
        // Leaving screen 1 recycles its bitmap, so only the shown screen's image is held.
        assertTrue(view.bitmap_tool_1_1_0.isRecycled());
        arrow(RIGHT_X);
        assertTrue(shows(R.drawable.tool_1_1_0)); // decoded again
        assertTrue(view.bitmap_tool_11_1_0.isRecycled());
    }

    @Test
    public void fifthArrowTapThenEverySecondToFourthGoesThroughAnAd() {
        start();
        enterTools();
        // Four arrow moves pass with no ad, landing on screen 5.
        for (int tap = 1; tap <= 4; tap++) arrow(RIGHT_X);
        assertEquals(5, view.screen);
        // The fifth arrow tap is the first to go through the gate.
        touch(MotionEvent.ACTION_DOWN, RIGHT_X, MIDDLE_Y);
        assertEquals(5, view.screen); // the move waits for the ad's dismissal
        frames(3);
        assertEquals(6, view.screen);
        assertTrue(shows(R.drawable.tool_6_1_0));

        // After that each ad comes after two to four arrow taps; a tap counts as gated when the
        // screen has not moved at the touch, and five taps bound the search so a missing gate
        // fails rather than loops.
        for (int ad = 0; ad < 4; ad++) {
            int taps = 0;
            boolean gated = false;
            while (!gated && taps < 5) {
                taps++;
                int before = view.screen;
                touch(MotionEvent.ACTION_DOWN, RIGHT_X, MIDDLE_Y);
                gated = view.screen == before;
                frames(3);
            }
            assertTrue(gated);
            assertTrue(taps >= 2 && taps <= 4);
        }
    }

    @Test
    public void action5HoldLoopsSoundAndFrameUntilTheFingerLifts() {
        start();
        enterTools();
        // Five right arrows from screen 1 reach screen 6, whose action-5 box takes a held press.
        for (int tap = 1; tap <= 5; tap++) arrow(RIGHT_X);
        assertEquals(6, view.screen);
        float[] middle = middleOf(view.action5_X1_1, view.action5_X1_2, view.action5_Y1_1, view.action5_Y1_2);
        float x = middle[0], y = middle[1];
        // Released once by lifting the only finger and once by lifting a second pointer, its index
        // 1 packed into the action.
        for (int release : new int[]{MotionEvent.ACTION_UP,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)}) {
            StopRecordingSoundPool.stopped.clear();
            // Both records are cleared so each release is checked on its own.
            sounds().clearPlayed();
            // Held for 20 runs: the held frame shows and the sound plays with loop -1, repeating
            // until stopped.
            touch(MotionEvent.ACTION_DOWN, x, y);
            frames(20);
            assertTrue(shows(R.drawable.tool_6_1_4));
            assertEquals(-1, sounds().getResourcePlaybacks(R.raw.sound6_5).get(0).loop);
            assertTrue(StopRecordingSoundPool.stopped.isEmpty());
            touch(release, x, y);
            assertEquals(List.of(1), StopRecordingSoundPool.stopped); // the looping stream
            // Two runs after the release the screen's rest frame is back.
            frames(2);
            assertTrue(shows(R.drawable.tool_6_1_0));
        }
    }
}
