/*
 * Draws and drives a two-mode touch toy on a single View. Mode 0 is a menu with start, policy,
 * sound, vibrate, rating and social buttons. Mode 1 shows one of eleven full-canvas tool screens,
 * whose image frames, sounds and vibration react to taps inside per-screen hit boxes. Each onDraw
 * posts a 2 ms Runnable that invalidates again and advances the shared counters musicHandler,
 * timeFromStart, actionTime and elapsedTime, and onTouchEvent compares those counters to debounce
 * taps and to time how long a tap frame stays up. Moving between modes or screens can first show
 * an interstitial ad, and when one is shown, its dismiss or failed-to-show callback completes the
 * move instead of the touch handler. Sound, vibrate and a view-creation count persist in default
 * SharedPreferences under MUSIC, VIBRATE and OPENVAL, and each screen's bitmaps are decoded on its
 * first visit and can be recycled once another screen has loaded.
 */
package com.quavavo.caralarm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Random;

/**
 * Keeps the state of both modes in fields rather than locals, because the draw pass and the touch
 * handler talk to each other only through them. Touches set flags such as fl2, thatAction and
 * isPressed and reset counters, and the next onDraw reads them to decide what to decode and which
 * frame to show. The ad callbacks write the same fields, so they also steer the next draw.
 */
class DrawView extends View {


    StringBuilder sb;
    /**
     * Obtained in the constructor from the system vibrator service. Every tool-box hit pulses it
     * for 50 ms while vibrate is true.
     */
    private Vibrator v;

    /**
     * The like button builds its store links from this name, first as a market URI and then, if
     * nothing handles that, as a web URL.
     */
    final String appPackageName = "com.quavavo.caralarm";

    //Points
    int i = 1, lastscreen = 1;
    Paint p;

    // Sounds
    SoundPool sp;

    //MyADS
    private final MyAdListener myAdListener;
    /**
     * Set when onDraw decodes a screen's frames and cleared by the start and arrow taps. onDraw
     * reads it together with lastscreen to decide whether the previous screen's bitmaps can be
     * recycled.
     */
    boolean isNewScreen;

    // Loaded-resources flags
    boolean fl0, fl1, fl2;

    int fon_scr;

    //Bitmaps
    Bitmap bitmap_fon, bitmap_sound_on, bitmap_sound_off, bitmap_fb, bitmap_like, bitmap_start, bitmap_vibrate_on, bitmap_vibrate_off, bitmap_exit, bitmap_left, bitmap_right, bitmap_tool, bitmap_policy;
    /**
     * Tool frames are named bitmap_tool_screen_state_frame. State 1 is drawn while isOpenedN is
     * false and state 2 while it is true, and frame 0 is the idle image. Frames 1 to 3 normally
     * follow thatAction 2 to 4, but screen 10 maps action 4 to frame 2 and screen 5 shows frame 3
     * for action 5.
     */
    Bitmap bitmap_tool_1_1_0, bitmap_tool_1_1_1, bitmap_tool_1_1_2, bitmap_tool_1_1_3;
    Bitmap bitmap_tool_1_2_0, bitmap_tool_1_2_1, bitmap_tool_1_2_2, bitmap_tool_1_2_3;
    Bitmap bitmap_tool_2_1_0, bitmap_tool_2_1_1, bitmap_tool_2_1_2, bitmap_tool_2_1_3;
    Bitmap bitmap_tool_2_2_0, bitmap_tool_2_2_1, bitmap_tool_2_2_2, bitmap_tool_2_2_3;
    Bitmap bitmap_tool_3_1_0, bitmap_tool_3_1_1, bitmap_tool_3_1_2, bitmap_tool_3_1_3;
    Bitmap bitmap_tool_3_2_0, bitmap_tool_3_2_1, bitmap_tool_3_2_2, bitmap_tool_3_2_3;
    Bitmap bitmap_tool_4_1_0, bitmap_tool_4_1_1, bitmap_tool_4_1_2, bitmap_tool_4_1_3;
    Bitmap bitmap_tool_4_2_0, bitmap_tool_4_2_1, bitmap_tool_4_2_2, bitmap_tool_4_2_3;
    Bitmap bitmap_tool_5_1_0, bitmap_tool_5_1_1, bitmap_tool_5_1_2, bitmap_tool_5_1_3;
    Bitmap bitmap_tool_5_2_0, bitmap_tool_5_2_1, bitmap_tool_5_2_2, bitmap_tool_5_2_3;
    /**
     * Screen 6 decodes and draws a fifth frame per state for its held action 5. It is the one
     * screen among 1 to 11 that loads five frames.
     */
    Bitmap bitmap_tool_6_1_0, bitmap_tool_6_1_1, bitmap_tool_6_1_2, bitmap_tool_6_1_3, bitmap_tool_6_1_4;
    Bitmap bitmap_tool_6_2_0, bitmap_tool_6_2_1, bitmap_tool_6_2_2, bitmap_tool_6_2_3, bitmap_tool_6_2_4;
    Bitmap bitmap_tool_7_1_0, bitmap_tool_7_1_1, bitmap_tool_7_1_2, bitmap_tool_7_1_3, bitmap_tool_7_1_4;
    Bitmap bitmap_tool_7_2_0, bitmap_tool_7_2_1, bitmap_tool_7_2_2, bitmap_tool_7_2_3, bitmap_tool_7_2_4;
    Bitmap bitmap_tool_8_1_0, bitmap_tool_8_1_1, bitmap_tool_8_1_2, bitmap_tool_8_1_3, bitmap_tool_8_1_4;
    Bitmap bitmap_tool_8_2_0, bitmap_tool_8_2_1, bitmap_tool_8_2_2, bitmap_tool_8_2_3, bitmap_tool_8_2_4;
    Bitmap bitmap_tool_9_1_0, bitmap_tool_9_1_1, bitmap_tool_9_1_2, bitmap_tool_9_1_3, bitmap_tool_9_1_4;
    Bitmap bitmap_tool_9_2_0, bitmap_tool_9_2_1, bitmap_tool_9_2_2, bitmap_tool_9_2_3, bitmap_tool_9_2_4;
    /**
     * onDraw decodes, and keysRecycle frees, frame sets only for screens 1 to 11, the range that
     * arrow navigation keeps screen within.
     */
    Bitmap bitmap_tool_10_1_0, bitmap_tool_10_1_1, bitmap_tool_10_1_2, bitmap_tool_10_1_3, bitmap_tool_10_1_4;
    Bitmap bitmap_tool_10_2_0, bitmap_tool_10_2_1, bitmap_tool_10_2_2, bitmap_tool_10_2_3, bitmap_tool_10_2_4;
    Bitmap bitmap_tool_11_1_0, bitmap_tool_11_1_1, bitmap_tool_11_1_2, bitmap_tool_11_1_3, bitmap_tool_11_1_4;
    Bitmap bitmap_tool_11_2_0, bitmap_tool_11_2_1, bitmap_tool_11_2_2, bitmap_tool_11_2_3, bitmap_tool_11_2_4;
    Bitmap bitmap_tool_12_1_0, bitmap_tool_12_1_1, bitmap_tool_12_1_2, bitmap_tool_12_1_3, bitmap_tool_12_1_4;
    Bitmap bitmap_tool_12_2_0, bitmap_tool_12_2_1, bitmap_tool_12_2_2, bitmap_tool_12_2_3, bitmap_tool_12_2_4;
    Bitmap bitmap_tool_13_1_0, bitmap_tool_13_1_1, bitmap_tool_13_1_2, bitmap_tool_13_1_3, bitmap_tool_13_1_4;
    Bitmap bitmap_tool_13_2_0, bitmap_tool_13_2_1, bitmap_tool_13_2_2, bitmap_tool_13_2_3, bitmap_tool_13_2_4;
    Bitmap bitmap_tool_14_1_0, bitmap_tool_14_1_1, bitmap_tool_14_1_2, bitmap_tool_14_1_3, bitmap_tool_14_1_4;
    Bitmap bitmap_tool_14_2_0, bitmap_tool_14_2_1, bitmap_tool_14_2_2, bitmap_tool_14_2_3, bitmap_tool_14_2_4;
    Bitmap bitmap_tool_15_1_0, bitmap_tool_15_1_1, bitmap_tool_15_1_2, bitmap_tool_15_1_3, bitmap_tool_15_1_4;
    Bitmap bitmap_tool_15_2_0, bitmap_tool_15_2_1, bitmap_tool_15_2_2, bitmap_tool_15_2_3, bitmap_tool_15_2_4;
    Bitmap bitmap_tool_16_1_0, bitmap_tool_16_1_1, bitmap_tool_16_1_2, bitmap_tool_16_1_3, bitmap_tool_16_1_4;
    Bitmap bitmap_tool_16_2_0, bitmap_tool_16_2_1, bitmap_tool_16_2_2, bitmap_tool_16_2_3, bitmap_tool_16_2_4;
    Bitmap bitmap_tool_17_1_0, bitmap_tool_17_1_1, bitmap_tool_17_1_2, bitmap_tool_17_1_3, bitmap_tool_17_1_4;
    Bitmap bitmap_tool_17_2_0, bitmap_tool_17_2_1, bitmap_tool_17_2_2, bitmap_tool_17_2_3, bitmap_tool_17_2_4;
    Bitmap bitmap_tool_18_1_0, bitmap_tool_18_1_1, bitmap_tool_18_1_2, bitmap_tool_18_1_3, bitmap_tool_18_1_4;
    Bitmap bitmap_tool_18_2_0, bitmap_tool_18_2_1, bitmap_tool_18_2_2, bitmap_tool_18_2_3, bitmap_tool_18_2_4;
    Bitmap bitmap_tool_19_1_0, bitmap_tool_19_1_1, bitmap_tool_19_1_2, bitmap_tool_19_1_3, bitmap_tool_19_1_4;
    Bitmap bitmap_tool_19_2_0, bitmap_tool_19_2_1, bitmap_tool_19_2_2, bitmap_tool_19_2_3, bitmap_tool_19_2_4;
    Bitmap bitmap_tool_20_1_0, bitmap_tool_20_1_1, bitmap_tool_20_1_2, bitmap_tool_20_1_3, bitmap_tool_20_1_4;
    Bitmap bitmap_tool_20_2_0, bitmap_tool_20_2_1, bitmap_tool_20_2_2, bitmap_tool_20_2_3, bitmap_tool_20_2_4;

    /**
     * Each field holds the sample ID that sp.load returned, named soundN_k for action k on screen
     * N. Actions 1 to 4 play with priority 1 and no loop, while action 5 loops. The constructor
     * loads the IDs for screens 9 to 11 from other screens' files; for example, sound9_1 comes
     * from sound1_1 and sound11_1 from sound6_1.
     */
    public int sound1_1, sound1_2, sound1_3, sound1_4, sound2_1, sound2_2, sound2_3, sound2_4;
    public int sound3_1, sound3_2, sound3_3, sound3_4, sound4_1, sound4_2, sound4_3, sound4_4;
    public int sound5_1, sound5_2, sound5_3, sound5_4, sound5_5, sound6_1, sound6_2, sound6_3, sound6_4, sound6_5;
    public int sound7_1, sound7_2, sound7_3, sound7_4, sound8_1, sound8_2, sound8_3, sound8_4;
    public int sound9_1, sound9_2, sound9_3, sound9_4, sound10_1, sound10_2, sound10_3, sound10_4;
    public int sound11_1, sound11_2, sound11_3, sound11_4;
    public int sound1_5, sound2_5, sound3_5, sound4_5, sound7_5, sound8_5, sound9_5, sound10_5, sound11_5;
    /**
     * Played after menu and screen transitions, and after toggling vibrate or turning music on,
     * each time only while music is true.
     */
    public int sound_click;
    /**
     * 0 draws the menu and 1 draws the tool screens. No other value is ever set.
     */
    int action = 0;

    //Canvas
    float canvX, canvY;
    /**
     * Side of every square menu button and of the exit button, recomputed on each draw as (canvY/2
     * - startWidth/6)/5, where startWidth is canvX*3/4. On a 1080 by 1920 canvas: startWidth is
     * 810, 810/6 is 135, 960 - 135 is 825, and 825/5 gives 165 pixels.
     */
    float buttonR;

    //Constants
    public static final float DRAW_X_old = 650;
    public static final float DRAW_Y_old = 1156;
    /**
     * Width of the reference image space that all the actionN hit-box arrays are written in. An
     * edge c lands at canvX*c/DRAW_X on screen, so the boxes stretch with the frame that onDraw
     * scales to the full canvas. Screen 1's action-2 edges 243 and 439 map to about 375 and 677 on
     * a 1080-wide canvas.
     */
    public static final float DRAW_X = 700;
    /**
     * Reference height paired with DRAW_X: an edge c lands at canvY*c/DRAW_Y. Screen 1's action-2
     * edges 666 and 723 map to about 1028 and 1116 on a 1920-high canvas.
     */
    public static final float DRAW_Y = 1244;

    // Multitouch

    float x, y, touchX, touchY, touchX1, touchY1;
    /**
     * Number of the last action box that was hit, from 2 to 5; action 1 never writes it. onDraw
     * reads it together with actionTime to choose the tap frame. It keeps its value after the
     * frame ends, and the hold logic on screens 5 and 6 depends on that.
     */
    private int thatAction;
    /**
     * Per-screen box for action 1, indexed by screen - 1, with edges in DRAW_X by DRAW_Y units. A
     * hit flips that screen's isOpenedN, which switches onDraw between the _1_ and _2_ frame sets,
     * and plays soundN_1.
     */
    float action1_X1_1[] = {232, 246, 238, 206, 235, 387, 236, 243, 250, 243, 247, 263, 0, 245, 225, 0, 0, 255, 0, 224};
    float action1_X1_2[] = {346, 351, 361, 320, 337, 477, 345, 351, 449, 332, 366, 370, 0, 343, 421, 0, 0, 398, 0, 445};
    float action1_Y1_1[] = {542, 567, 535, 510, 504, 869, 504, 510, 494, 471, 446, 860, 0, 534, 445, 0, 0, 554, 0, 509};
    float action1_Y1_2[] = {612, 647, 628, 591, 577, 950, 583, 590, 620, 572, 550, 953, 0, 635, 599, 0, 0, 665, 0, 582};

    /**
     * Action-2 box per screen. A hit sets thatAction to 2, restarts actionTime and plays soundN_2,
     * so frame 1 of the current set shows while actionTime is below 10.
     */
    float action2_X1_1[] = {243, 264, 269, 238, 269, 279, 262, 264, 234, 252, 243, 248, 327, 255, 266, 255, 253, 255, 268, 224};
    float action2_X1_2[] = {439, 430, 424, 425, 445, 407, 419, 434, 414, 384, 418, 319, 438, 377, 387, 405, 391, 401, 385, 402};
    float action2_Y1_1[] = {666, 739, 669, 631, 611, 568, 714, 611, 718, 558, 746, 534, 585, 639, 290, 621, 497, 255, 584, 598};
    float action2_Y1_2[] = {723, 796, 746, 702, 690, 628, 796, 713, 852, 676, 861, 635, 714, 731, 392, 723, 588, 348, 703, 692};

    /**
     * This is the action-3 box per screen. A hit shows frame 2 and plays soundN_3. Zero rows mark
     * screens with no action 3.
     */
    float action3_X1_1[] = {243, 264, 263, 249, 272, 280, 269, 267, 252, 0, 267, 326, 231, 255, 249, 255, 253, 255, 268, 224};
    float action3_X1_2[] = {448, 430, 422, 407, 444, 404, 424, 427, 443, 0, 446, 409, 333, 377, 401, 405, 391, 401, 385, 402};
    float action3_Y1_1[] = {745, 810, 842, 798, 704, 641, 605, 719, 612, 0, 638, 534, 585, 726, 224, 720, 582, 401, 584, 754};
    float action3_Y1_2[] = {802, 860, 923, 862, 775, 701, 706, 821, 726, 0, 765, 635, 714, 814, 323, 818, 675, 497, 703, 854};

    /**
     * Action-4 box per screen. An all-zero row, such as those for screens 5 and 8, can match only
     * a touch at exactly (0, 0), and the action-4 sound list likewise leaves those two screens
     * out.
     */
    float action4_X1_1[] = {243, 272, 260, 237, 0, 275, 277, 0, 260, 270, 258, 265, 268, 0, 0, 0, 0, 255, 0, 224};
    float action4_X1_2[] = {445, 427, 424, 419, 0, 401, 406, 0, 433, 410, 439, 374, 390, 0, 0, 0, 0, 401, 0, 402};
    float action4_Y1_1[] = {816, 880, 764, 720, 0, 714, 807, 0, 845, 792, 856, 703, 680, 0, 0, 0, 0, 333, 0, 685};
    float action4_Y1_2[] = {877, 941, 830, 781, 0, 774, 901, 0, 947, 912, 963, 799, 774, 0, 0, 0, 0, 414, 0, 765};

    /**
     * Action-5 box, the press-and-hold action. Among the reachable screens 1 to 11, only the rows
     * for screens 5 and 6 are nonzero. A hit sets isPressed and, with music on, starts a looping
     * sound on those two screens that a finger lift stops through soundStop.
     */
    float action5_X1_1[] = {0, 0, 0, 0, 272, 275, 0, 0, 0, 0, 0, 270, 270, 255, 235, 0, 0, 0, 0};
    float action5_X1_2[] = {0, 0, 0, 0, 442, 404, 0, 0, 0, 0, 0, 368, 390, 377, 415, 0, 0, 0, 0};
    float action5_Y1_1[] = {0, 0, 0, 0, 789, 789, 0, 0, 0, 0, 0, 774, 763, 809, 368, 0, 0, 0, 0};
    float action5_Y1_2[] = {0, 0, 0, 0, 863, 853, 0, 0, 0, 0, 0, 859, 836, 902, 465, 0, 0, 0, 0};

    // Pressed buttons
    boolean isPressed = false;

    boolean first = false;
    /**
     * Cleared together with fl2 on each screen change, each menu-ad dismissal and each finger
     * lift.
     */
    boolean pila = false;
    /**
     * Direction of the most recent arrow tap, true for right. The arrow handler sets it before
     * showing an ad, so the slot's dismiss callback, which runs later, knows which way to move
     * screen.
     */
    boolean right = false;

    //Stages
    boolean isPlay = false;
    boolean isPlayed = false;
    /**
     * isTool[n] is true while the frames for screen n + 1 are decoded. onDraw sets it after
     * decoding and keysRecycle clears it after recycling. The first tool-mode draw of this view
     * clears entries 0 to 10 without recycling anything.
     */
    boolean isTool[] = {false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};

    //Open collection
    boolean isOpened1 = false;
    /**
     * Each isOpenedN is flipped by an action-1 hit on screen N and picks the frame set onDraw
     * draws for that screen. Nothing in this class resets them, so a screen keeps its state across
     * arrow moves and visits to the menu.
     */
    boolean isOpened2 = false;
    boolean isOpened3 = false;
    boolean isOpened4 = false;
    boolean isOpened5 = false;
    boolean isOpened6 = false;
    boolean isOpened7 = false;
    boolean isOpened8 = false;
    boolean isOpened9 = false;
    boolean isOpened10 = false;
    boolean isOpened11 = false;
    boolean isOpened12 = false;
    boolean isOpened13 = false;
    boolean isOpened14 = false;
    boolean isOpened15 = false;
    boolean isOpened16 = false;
    boolean isOpened17 = false;
    boolean isOpened18 = false;
    boolean isOpened19 = false;
    boolean isOpened20 = false;

    // Screen
    int screen = 1;

    int MAX_TOUCHPOINTS = 1;
    /**
     * Delay in milliseconds for the Runnable that each onDraw posts, and the amount every counter
     * grows per run. A threshold T therefore takes ceil(T/2) runs: 10 takes 5 runs and 50 takes
     * 25. Each run only follows a completed draw, so these counts measure draw cycles and last at
     * least that many milliseconds.
     */
    private int speedHandler = 2;
    /**
     * Debounce counter shared by the menu toggles, which need 50, and the arrows, which need 5.
     * Every accepted tap sets it back to 0. The start tap zeroes it too, so the arrows ignore taps
     * for three runs after tool mode begins.
     */
    private int musicHandler = 0;
    private int elapsedTime = 0;
    private int allPlayedTime = 0;
    /**
     * Set to 0 whenever the start or exit button is handled, and tool boxes accept taps only once
     * it reaches 10. The start branch can switch action to 1 before the tool-box checks run in the
     * same ACTION_DOWN, and this zero is what keeps that same touch from also hitting a tool box.
     */
    private int timeFromStart = 0;
    /**
     * Frame timer for tap animations. A box hit sets it to 0, and onDraw shows the tap frame while
     * it is below 10 and the idle frame from 10 on. It starts at 100, and the start and exit
     * buttons put it back to 100, so the first draws of a mode show idle frames.
     */
    private int actionTime = 100;

    /**
     * Cleared when an arrow ad is dismissed. The next tool-mode draw then draws a new adsA and
     * sets this back to true, so the threshold is re-rolled once per shown arrow ad.
     */
    private boolean isAds = true;
    private int ads = 0;
    /**
     * Arrow taps needed before an arrow ad is tried. It is 5 at first, then rnd.nextInt(3) + 2,
     * which gives 2, 3 or 4, after each arrow ad is dismissed.
     */
    private int adsA = 5;
    /**
     * Arrow taps counted since the last arrow ad was dismissed; only the 2_x dismiss callbacks
     * reset it. If no slot is loaded when the count reaches adsA, the move happens without an ad
     * and the count stays at or above the threshold, so each later arrow tap tries again.
     */
    private int adsCount = 0;

    /**
     * Stream ID of the looping action-5 sound, passed to sp.stop when a finger lifts. Each hit
     * starts the loop twice and stores only the second stream ID here.
     */
    public int soundStop;

    /**
     * True only until this view's first onDraw, which adds one to OPENVAL and writes it back. The
     * stored count therefore grows once per DrawView created, not once per frame.
     */
    boolean firstEntry = true;
    /**
     * Turned on once OPENVAL reaches 4. It adds the like button in the right column's second row
     * and moves the social button to the third row, in both drawing and hit testing.
     */
    boolean isLikeVisible = false;
    // Service

    private int openVal;
    /**
     * Default shared preferences, read by the constructor. The settings handlers fetch a fresh
     * handle each time and write with apply, which stores the change in the background.
     */
    SharedPreferences preferences;

    // Flags
    private boolean music; // True if on, false if off
    private boolean vibrate; // True if on, false if off

    boolean isVibrate = false;
    boolean kosanie = false;
    /**
     * True while a tap frame may be shown. Each action 2 to 5 hit sets it, and onDraw clears it
     * once actionTime reaches 10, except on screen 5, where the action-5 cycle sets it again.
     */
    boolean isAction = false;
    String adInterstitial2;
    /**
     * Ad unit IDs for the five menu-transition slots. requestNewInterstitial1_1 to 1_5 load them,
     * and the start and exit buttons try them in that order.
     */
    String adInterstitial1_1 = "YOUR_AD_UNIT_ID_1_1";
    String adInterstitial1_2 = "YOUR_AD_UNIT_ID_1_2";
    String adInterstitial1_3 = "YOUR_AD_UNIT_ID_1_3";
    String adInterstitial1_4 = "YOUR_AD_UNIT_ID_1_4";
    String adInterstitial1_5 = "YOUR_AD_UNIT_ID_1_5";

    /**
     * Ad unit IDs for the five arrow-transition slots, tried once adsCount reaches adsA.
     */
    String adInterstitial2_1 = "YOUR_AD_UNIT_ID_2_1";
    String adInterstitial2_2 = "YOUR_AD_UNIT_ID_2_2";
    String adInterstitial2_3 = "YOUR_AD_UNIT_ID_2_3";
    String adInterstitial2_4 = "YOUR_AD_UNIT_ID_2_4";
    String adInterstitial2_5 = "YOUR_AD_UNIT_ID_2_5";

    // Ads
    public static InterstitialAd mInterstitialAd;
    /**
     * Each 1_x slot is null until its load succeeds and is set back to null after its ad is
     * dismissed, so a non-null value means an ad ready to show.
     */
    public InterstitialAd mInterstitialAd1_1;
    public InterstitialAd mInterstitialAd1_2;
    public InterstitialAd mInterstitialAd1_3;
    public InterstitialAd mInterstitialAd1_4;
    public InterstitialAd mInterstitialAd1_5;
    public static InterstitialAd mInterstitialAd2;
    /**
     * The arrow slots follow the same null-means-not-ready rule, and their dismiss callbacks also
     * finish the pending screen move.
     */
    public InterstitialAd mInterstitialAd2_1;
    public InterstitialAd mInterstitialAd2_2;
    public InterstitialAd mInterstitialAd2_3;
    public InterstitialAd mInterstitialAd2_4;
    public InterstitialAd mInterstitialAd2_5;

    /**
     * The activity must implement MyAdListener, or the cast below throws ClassCastException. The
     * same activity is the context that is later cast back to Activity to show interstitials.
     * Construction loads the preferences, the vibrator, every sound and the ten interstitial
     * slots. Bitmaps are left to onDraw because their sizes depend on the canvas.
     */
    public DrawView(Activity activity){
        super(activity);

        // Service
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Both settings default to on when nothing has been stored yet.
        music = preferences.getBoolean("MUSIC", true);
        vibrate = preferences.getBoolean("VIBRATE", true);
        // Count of DrawView creations so far; onDraw adds one and stores it on the first draw.
        openVal = preferences.getInt("OPENVAL", 0);
        // The same object is called for a banner on every draw.
        myAdListener = (MyAdListener) activity;

        v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        p = new Paint();

        // Sounds
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // The pool was built for one stream, so a new play call can end a sound that is still
        // playing. sp.load decodes asynchronously, and a play issued before a sample finishes
        // loading may produce no sound.
        sound1_1 = sp.load(getContext(), R.raw.sound1_1, 1);
        sound1_2 = sp.load(getContext(), R.raw.sound1_2, 1);
        sound1_3 = sp.load(getContext(), R.raw.sound1_3, 1);
        sound1_4 = sp.load(getContext(), R.raw.sound1_4, 1);
        sound2_1 = sp.load(getContext(), R.raw.sound2_1, 1);
        sound2_2 = sp.load(getContext(), R.raw.sound2_2, 1);
        sound2_3 = sp.load(getContext(), R.raw.sound2_3, 1);
        sound2_4 = sp.load(getContext(), R.raw.sound2_4, 1);
        sound3_1 = sp.load(getContext(), R.raw.sound3_1, 1);
        sound3_2 = sp.load(getContext(), R.raw.sound3_2, 1);
        sound3_3 = sp.load(getContext(), R.raw.sound3_3, 1);
        sound3_4 = sp.load(getContext(), R.raw.sound3_4, 1);
        sound4_1 = sp.load(getContext(), R.raw.sound4_1, 1);
        sound4_2 = sp.load(getContext(), R.raw.sound4_2, 1);
        sound4_3 = sp.load(getContext(), R.raw.sound4_3, 1);
        sound4_4 = sp.load(getContext(), R.raw.sound4_4, 1);
        sound5_1 = sp.load(getContext(), R.raw.sound5_1, 1);
        sound5_2 = sp.load(getContext(), R.raw.sound5_2, 1);
        sound5_3 = sp.load(getContext(), R.raw.sound5_3, 1);
        sound5_5 = sp.load(getContext(), R.raw.sound5_5, 1);
        sound6_1 = sp.load(getContext(), R.raw.sound6_1, 1);
        sound6_2 = sp.load(getContext(), R.raw.sound6_2, 1);
        sound6_3 = sp.load(getContext(), R.raw.sound6_3, 1);
        sound6_4 = sp.load(getContext(), R.raw.sound6_4, 1);
        sound6_5 = sp.load(getContext(), R.raw.sound6_5, 1);
        sound7_1 = sp.load(getContext(), R.raw.sound7_1, 1);
        sound7_2 = sp.load(getContext(), R.raw.sound7_2, 1);
        sound7_3 = sp.load(getContext(), R.raw.sound7_3, 1);
        sound7_4 = sp.load(getContext(), R.raw.sound7_4, 1);
        sound8_1 = sp.load(getContext(), R.raw.sound8_1, 1);
        sound8_2 = sp.load(getContext(), R.raw.sound8_2, 1);
        sound8_3 = sp.load(getContext(), R.raw.sound8_3, 1);
        sound8_4 = sp.load(getContext(), R.raw.sound8_4, 1);
        // Screens 9 to 11 reuse the files of screens 1, 2, 3, 4, 6, 7 and 8, and each load call
        // gets its own sample ID.
        sound9_1 = sp.load(getContext(), R.raw.sound1_1, 1);
        sound9_2 = sp.load(getContext(), R.raw.sound2_2, 1);
        sound9_3 = sp.load(getContext(), R.raw.sound3_3, 1);
        sound9_4 = sp.load(getContext(), R.raw.sound4_4, 1);
        sound10_1 = sp.load(getContext(), R.raw.sound7_1, 1);
        sound10_2 = sp.load(getContext(), R.raw.sound8_2, 1);
        sound10_3 = sp.load(getContext(), R.raw.sound8_3, 1);
        sound10_4 = sp.load(getContext(), R.raw.sound2_4, 1);
        sound11_1 = sp.load(getContext(), R.raw.sound6_1, 1);
        sound11_2 = sp.load(getContext(), R.raw.sound2_2, 1);
        sound11_3 = sp.load(getContext(), R.raw.sound2_3, 1);
        sound11_4 = sp.load(getContext(), R.raw.sound1_4, 1);

        sound_click = sp.load(getContext(), R.raw.click, 1);



        //Add admob
        requestNewInterstitial1_1();
        // All ten slots start loading at construction, so any of them can be ready by the first
        // transition. Each slot then requests its next ad by itself after it is used or fails.
        requestNewInterstitial1_2();
        requestNewInterstitial1_3();
        requestNewInterstitial1_4();
        requestNewInterstitial1_5();
        requestNewInterstitial2_1();
        requestNewInterstitial2_2();
        requestNewInterstitial2_3();
        requestNewInterstitial2_4();
        requestNewInterstitial2_5();
    }

    /**
     * Loads an interstitial into mInterstitialAd1_1 and attaches its callbacks once it arrives.
     * The same slot serves both the start and the exit button, so its dismissal flips action
     * instead of setting a fixed mode, and then reloads the slot.
     */
    public void requestNewInterstitial1_1() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial1_1, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd1_1 = interstitialAd;
                // The menu transition completes in this callback. The touch handler only calls
                // show and leaves action unchanged until dismissal or a failed show.
                mInterstitialAd1_1.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Code to be invoked when the ad showed full screen content.
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                       // The flip lands on the requested mode because the start button calls show
                       // only while action is 0 and the exit button only while action is 1.
                       if (action == 0) {
                            action = 1;
                        } else action = 0;

                        if (music) {
                            sp.play(sound_click, 1,
                                    1, 1, 0, 1);
                        }
                        // Clearing fl2 makes the next onDraw recheck isTool for the current screen
                        // and decode its frames if they are missing.
                        fl2 = false;
                        pila = false;
                        // An interstitial object is shown once, so the slot is emptied and a fresh
                        // load starts right away.
                        mInterstitialAd1_1 = null;
                        requestNewInterstitial1_1();
                    }

                    // A failed show takes the dismiss path, so the requested mode change still
                    // happens and the slot still reloads.
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Code to be invoked when the ad failed to show.
                        onAdDismissedFullScreenContent();
                    }
                });
            }

            // A failed load clears the slot and requests again at once, with no delay between
            // attempts, so loading repeats until one succeeds.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd1_1 = null;
                requestNewInterstitial1_1();
            }
        });
    }

    /**
     * Second menu slot. It repeats every step of requestNewInterstitial1_1 and is shown only when
     * slot 1_1 is empty.
     */
    public void requestNewInterstitial1_2() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial1_2, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd1_2 = interstitialAd;
                mInterstitialAd1_2.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Code to be invoked when the ad showed full screen content.
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        if (action == 0) {
                            action = 1;
                        } else action = 0;

                        if (music) {
                            sp.play(sound_click, 1,
                                    1, 1, 0, 1);
                        }
                        fl2 = false;
                        pila = false;
                        mInterstitialAd1_2 = null;
                        requestNewInterstitial1_2();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Code to be invoked when the ad failed to show.
                        onAdDismissedFullScreenContent();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd1_2 = null;
                requestNewInterstitial1_2();
            }
        });


    }

    /**
     * Third menu slot, tried by the start and exit buttons only when 1_1 and 1_2 are both empty.
     * Its dismissal flips the mode and reloads the slot in the same way.
     */
    public void requestNewInterstitial1_3() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial1_3, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd1_3 = interstitialAd;
                mInterstitialAd1_3.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Code to be invoked when the ad showed full screen content.
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        if (action == 0) {
                            action = 1;
                        } else action = 0;

                        if (music) {
                            sp.play(sound_click, 1,
                                    1, 1, 0, 1);
                        }
                        fl2 = false;
                        pila = false;
                        mInterstitialAd1_3 = null;
                        requestNewInterstitial1_3();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Code to be invoked when the ad failed to show.
                        onAdDismissedFullScreenContent();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd1_3 = null;
                requestNewInterstitial1_3();
            }
        });




    }

    /**
     * Fourth menu slot, reached when the first three slots are all empty.
     */
    public void requestNewInterstitial1_4() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial1_4, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd1_4 = interstitialAd;
                mInterstitialAd1_4.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Code to be invoked when the ad showed full screen content.
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        if (action == 0) {
                            action = 1;
                        } else action = 0;

                        if (music) {
                            sp.play(sound_click, 1,
                                    1, 1, 0, 1);
                        }
                        fl2 = false;
                        pila = false;
                        mInterstitialAd1_4 = null;
                        requestNewInterstitial1_4();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Code to be invoked when the ad failed to show.
                        onAdDismissedFullScreenContent();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd1_4 = null;
                requestNewInterstitial1_4();
            }
        });


    }

    /**
     * Fifth and last menu slot. If it is also empty, the start and exit buttons switch mode
     * directly without an ad.
     */
    public void requestNewInterstitial1_5() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial1_5, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd1_5 = interstitialAd;
                mInterstitialAd1_5.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Code to be invoked when the ad showed full screen content.
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        if (action == 0) {
                            action = 1;
                        } else action = 0;

                        if (music) {
                            sp.play(sound_click, 1,
                                    1, 1, 0, 1);
                        }
                        fl2 = false;
                        pila = false;
                        mInterstitialAd1_5 = null;
                        requestNewInterstitial1_5();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Code to be invoked when the ad failed to show.
                        onAdDismissedFullScreenContent();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd1_5 = null;
                requestNewInterstitial1_5();
            }
        });
    }

    /**
     * Loads the first arrow-transition slot. Its dismissal, or a failed show routed to it, moves
     * screen one step in the direction stored in right. It then clears isAds and adsCount, so a
     * new threshold is drawn and counting restarts.
     */
    public void requestNewInterstitial2_1() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial2_1, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd2_1 = interstitialAd;
                mInterstitialAd2_1.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Code to be invoked when the ad showed full screen content.
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        // The slot is emptied before the move, so the touch handler sees it as not
                        // ready while the replacement loads.
                        mInterstitialAd2_1 = null;

                        // The direction comes from the arrow that triggered the ad. Screens wrap
                        // inside 1 to 11: left from 1 goes to 11, and right from 11 goes to 1.
                        // This mirrors the no-ad branches of the arrow taps in onTouchEvent.
                        if (!right) {
                            if (screen == 1) {
                                screen = 11;
                            } else screen--;
                        } else {
                            if (screen == 11) {
                                screen = 1;
                            } else screen++;
                        }
                        if (music) {
                            sp.play(sound_click, 1, 1, 1, 0, 1);
                        }
                        fl2 = false;
                        pila = false;
                        // Clearing isAds makes the next tool-mode draw pick a new adsA of 2 to 4.
                        isAds = false;
                        // Counting restarts from zero, so the next arrow ad is tried on the
                        // second, third or fourth arrow tap after this one.
                        adsCount = 0;
                        requestNewInterstitial2_1();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Code to be invoked when the ad failed to show.
                        onAdDismissedFullScreenContent();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd2_1 = null;
                // A failed load retries immediately, as the menu slots do.
                requestNewInterstitial2_1();
            }
        });


    }

    /**
     * Second arrow slot, shown only if 2_1 is empty when the threshold is reached. Its dismissal
     * makes the same wrap-around move and resets the counters the same way.
     */
    public void requestNewInterstitial2_2() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial2_2, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd2_2 = interstitialAd;
                mInterstitialAd2_2.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Code to be invoked when the ad showed full screen content.
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        mInterstitialAd2_2 = null;

                        if (!right) {
                            if (screen == 1) {
                                screen = 11;
                            } else screen--;
                        } else {
                            if (screen == 11) {
                                screen = 1;
                            } else screen++;
                        }
                        if (music) {
                            sp.play(sound_click, 1, 1, 1, 0, 1);
                        }
                        fl2 = false;
                        pila = false;
                        isAds = false;
                        adsCount = 0;
                        requestNewInterstitial2_2();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Code to be invoked when the ad failed to show.
                        onAdDismissedFullScreenContent();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd2_2 = null;
                requestNewInterstitial2_2();
            }
        });




    }

    /**
     * Third arrow slot, tried only when 2_1 and 2_2 are both empty.
     */
    public void requestNewInterstitial2_3() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial2_3, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd2_3 = interstitialAd;
                mInterstitialAd2_3.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Code to be invoked when the ad showed full screen content.
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        mInterstitialAd2_3 = null;

                        if (!right) {
                            if (screen == 1) {
                                screen = 11;
                            } else screen--;
                        } else {
                            if (screen == 11) {
                                screen = 1;
                            } else screen++;
                        }
                        if (music) {
                            sp.play(sound_click, 1, 1, 1, 0, 1);
                        }
                        fl2 = false;
                        pila = false;
                        isAds = false;
                        adsCount = 0;
                        requestNewInterstitial2_3();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Code to be invoked when the ad failed to show.
                        onAdDismissedFullScreenContent();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd2_3 = null;
                requestNewInterstitial2_3();
            }
        });




    }

    /**
     * Fourth arrow slot, tried when the first three arrow slots are all empty.
     */
    public void requestNewInterstitial2_4() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial2_4, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd2_4 = interstitialAd;
                mInterstitialAd2_4.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Code to be invoked when the ad showed full screen content.
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        mInterstitialAd2_4 = null;

                        if (!right) {
                            if (screen == 1) {
                                screen = 11;
                            } else screen--;
                        } else {
                            if (screen == 11) {
                                screen = 1;
                            } else screen++;
                        }
                        if (music) {
                            sp.play(sound_click, 1, 1, 1, 0, 1);
                        }
                        fl2 = false;
                        pila = false;
                        isAds = false;
                        adsCount = 0;
                        requestNewInterstitial2_4();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Code to be invoked when the ad failed to show.
                        onAdDismissedFullScreenContent();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd2_4 = null;
                requestNewInterstitial2_4();
            }
        });
    }

    /**
     * Last arrow slot. When it is empty too, the arrow tap moves screen directly and adsCount is
     * not reset.
     */
    public void requestNewInterstitial2_5() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial2_5, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd2_5 = interstitialAd;
                mInterstitialAd2_5.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Code to be invoked when the ad showed full screen content.
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                       //On dismiss
                        mInterstitialAd2_5 = null;

                        if (!right) {
                            if (screen == 1) {
                                screen = 11;
                            } else screen--;
                        } else {
                            if (screen == 11) {
                                screen = 1;
                            } else screen++;
                        }
                        if (music) {
                            sp.play(sound_click, 1, 1, 1, 0, 1);
                        }
                        fl2 = false;
                        pila = false;
                        isAds = false;
                        adsCount = 0;
                        requestNewInterstitial2_5();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Code to be invoked when the ad failed to show.
                        onAdDismissedFullScreenContent();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd2_5 = null;
                requestNewInterstitial2_5();
            }
        });


    }

    /**
     * Runs a whole frame: it reads the canvas size, derives the layout, decodes bitmaps lazily,
     * draws the current mode and finally schedules the next redraw. The Runnable at the end
     * invalidates again, so this method runs repeatedly, and the counters it advances serve as the
     * clock for the touch handler.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A fresh Random per frame, used here only to pick the next arrow-ad threshold.
        Random rnd = new Random();
        Paint paint = new Paint();

        sb = new StringBuilder();
        // Layout is derived from the canvas again on every draw. The menu buttons and arrows are
        // scaled only when first decoded, however, so they keep the size of the canvas at that
        // moment.
        canvX = canvas.getWidth();
        canvY = canvas.getHeight();

        // This puts exactly five button heights between the top edge and the top of the start
        // button, which sits half its own height above the vertical centre.
        buttonR = (canvY / 2 - (canvX - canvX / 8 - canvX / 8) / 6) / 5;

        if (firstEntry) {
            openVal++;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("OPENVAL", openVal);
            editor.apply();
            firstEntry = false;
        }

        // On a fresh install OPENVAL goes from 0 to 1 on the first view, so the like button
        // appears from the fourth DrawView created onward. Nothing clears the flag once it is set.
        if (openVal >= 4) isLikeVisible = true;

        //Ads game
        if (action == 0) myAdListener.showBannerAd();

        // showBannerAd is called on every frame in both modes, not only once when the mode
        // changes.
        if (action == 1) myAdListener.showBannerAd();

        //end Ads

        if (action == 0) {

            // Menu bitmaps are decoded and scaled once, and fl0 then stays set. Only
            // actionStartRecycle clears it, which makes the next menu draw decode them again.
            if (!fl0) {
                bitmap_fon = BitmapFactory.decodeResource(getResources(), R.drawable.fon1);
                bitmap_sound_on = BitmapFactory.decodeResource(getResources(), R.drawable.sound_on);
                bitmap_sound_off = BitmapFactory.decodeResource(getResources(), R.drawable.sound_off);
                bitmap_vibrate_on = BitmapFactory.decodeResource(getResources(), R.drawable.vibrate_on);
                bitmap_vibrate_off = BitmapFactory.decodeResource(getResources(), R.drawable.vibrate_off);
                bitmap_start = BitmapFactory.decodeResource(getResources(), R.drawable.button_start);
                bitmap_fb = BitmapFactory.decodeResource(getResources(), R.drawable.fb);
                bitmap_like = BitmapFactory.decodeResource(getResources(), R.drawable.like);
                bitmap_policy = BitmapFactory.decodeResource(getResources(), R.drawable.policy);

                bitmap_sound_on = Bitmap.createScaledBitmap(bitmap_sound_on, (int) buttonR, (int) buttonR, true);
                bitmap_sound_off = Bitmap.createScaledBitmap(bitmap_sound_off, (int) buttonR, (int) buttonR, true);
                bitmap_vibrate_on = Bitmap.createScaledBitmap(bitmap_vibrate_on, (int) buttonR, (int) buttonR, true);
                bitmap_vibrate_off = Bitmap.createScaledBitmap(bitmap_vibrate_off, (int) buttonR, (int) buttonR, true);
                // The start image spans canvX*3/4 and is a third as tall: 810 by 270 on a
                // 1080-wide canvas.
                bitmap_start = Bitmap.createScaledBitmap(bitmap_start, (int) (canvX - canvX / 8 - canvX / 8), (int) (canvX - canvX / 8 - canvX / 8) / 3, true);
                bitmap_fb = Bitmap.createScaledBitmap(bitmap_fb, (int) buttonR, (int) buttonR, true);
                bitmap_like = Bitmap.createScaledBitmap(bitmap_like, (int) buttonR, (int) buttonR, true);
                bitmap_policy = Bitmap.createScaledBitmap(bitmap_policy, (int) buttonR, (int) buttonR, true);
                // The background is stretched to the whole canvas without keeping its aspect
                // ratio.
                bitmap_fon = Bitmap.createScaledBitmap(bitmap_fon, (int) canvX, (int) canvY, true);

                fl0 = true;

            }
            canvas.drawBitmap(bitmap_fon, 0, 0, null);
            // The start button sits at x = canvX/8 with its top half its height above the centre.
            // On 1080 by 1920 it covers y 825 to 1095, the same range the start hit box in
            // onTouchEvent tests.
            canvas.drawBitmap(bitmap_start, canvX / 8, canvY / 2 - (canvX - canvX / 8 - canvX / 8) / 6, null);
            // Policy sits in the top-left corner, with a gap of buttonR/5 on both sides.
            canvas.drawBitmap(bitmap_policy, buttonR / 5, buttonR / 5, null);

            // Sound takes the top-right slot, one gap in from the right edge; vibrate sits one
            // button plus one gap further left.
            if (music) canvas.drawBitmap(bitmap_sound_on, canvX - buttonR - buttonR / 5, buttonR / 5, null);
            if (!music) canvas.drawBitmap(bitmap_sound_off, canvX - buttonR - buttonR / 5, buttonR / 5, null);

            if (vibrate)
                canvas.drawBitmap(bitmap_vibrate_on, canvX - buttonR - buttonR / 5 - buttonR - buttonR / 5, buttonR / 5, null);
            if (!vibrate)
                canvas.drawBitmap(bitmap_vibrate_off, canvX - buttonR - buttonR / 5 - buttonR - buttonR / 5, buttonR / 5, null);

            // Rows in the right column step down by buttonR + buttonR/5. With buttonR at 165, the
            // rows start at y 33, 231 and 429.
            if (isLikeVisible) {

                canvas.drawBitmap(bitmap_like, canvX - buttonR - buttonR / 5, buttonR / 5 + buttonR + buttonR / 5, null);
                canvas.drawBitmap(bitmap_fb, canvX - buttonR - buttonR / 5, buttonR / 5 + buttonR + buttonR / 5 + buttonR + buttonR / 5, null);

            } else canvas.drawBitmap(bitmap_fb, canvX - buttonR - buttonR / 5, buttonR / 5 + buttonR + buttonR / 5, null);

        }


        if (action == 1) {

            // The shared tool-mode bitmaps are decoded once per view. The same block clears isTool
            // for screens 1 to 11, so the first tool draw decodes the current screen.
            if (!fl1) {
                bitmap_left = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_left);
                bitmap_right = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_right);
                bitmap_exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);

                bitmap_left = Bitmap.createScaledBitmap(bitmap_left, (int) (canvX / 16), (int) (canvX / 8), true);
                bitmap_right = Bitmap.createScaledBitmap(bitmap_right, (int) (canvX / 16), (int) (canvX / 8), true);
                bitmap_exit = Bitmap.createScaledBitmap(bitmap_exit, (int) buttonR, (int) buttonR, true);

                isNewScreen = false;

                // The loop reuses the field i as its counter and leaves it at 11.
                for (i = 0; i <= 10; i++) {
                    isTool[i] = false;
                }

                fl1 = true;
            }

            // fl2 is cleared by each screen change, each mode change and each finger lift, so this
            // block runs after each of them. It decodes only when isTool says the current screen's
            // frames are missing, and it zeroes elapsedTime every time it runs.
            if (!fl2) {
                // screen - 1 indexes isTool and the hit-box arrays. screen stays within 1 to 11,
                // so the index stays within 0 to 10.
                if (!isTool[screen - 1]) {

                    // Screens 1 to 5, 7, 9 and 11 load four frames per state, screen 6 loads five,
                    // and screens 8 and 10 load three. These counts match the frames that the
                    // selection below assigns for each screen.
                    if (screen == 1) {
                        bitmap_tool_1_1_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_1_0);
                        bitmap_tool_1_1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_1_1);
                        bitmap_tool_1_1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_1_2);
                        bitmap_tool_1_1_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_1_3);
                        bitmap_tool_1_2_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_2_0);
                        bitmap_tool_1_2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_2_1);
                        bitmap_tool_1_2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_2_2);
                        bitmap_tool_1_2_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_2_3);
                        isNewScreen = true;
                    }
                    if (screen == 2) {
                        bitmap_tool_2_1_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_1_0);
                        bitmap_tool_2_1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_1_1);
                        bitmap_tool_2_1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_1_2);
                        bitmap_tool_2_1_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_1_3);
                        bitmap_tool_2_2_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_2_0);
                        bitmap_tool_2_2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_2_1);
                        bitmap_tool_2_2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_2_2);
                        bitmap_tool_2_2_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_2_3);
                        isNewScreen = true;
                    }
                    if (screen == 3) {
                        bitmap_tool_3_1_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_1_0);
                        bitmap_tool_3_1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_1_1);
                        bitmap_tool_3_1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_1_2);
                        bitmap_tool_3_1_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_1_3);
                        bitmap_tool_3_2_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_2_0);
                        bitmap_tool_3_2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_2_1);
                        bitmap_tool_3_2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_2_2);
                        bitmap_tool_3_2_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_2_3);
                        isNewScreen = true;
                    }
                    if (screen == 4) {
                        bitmap_tool_4_1_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_1_0);
                        bitmap_tool_4_1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_1_1);
                        bitmap_tool_4_1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_1_2);
                        bitmap_tool_4_1_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_1_3);
                        bitmap_tool_4_2_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_2_0);
                        bitmap_tool_4_2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_2_1);
                        bitmap_tool_4_2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_2_2);
                        bitmap_tool_4_2_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_2_3);
                        isNewScreen = true;
                    }
                    if (screen == 5) {
                        bitmap_tool_5_1_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_1_0);
                        bitmap_tool_5_1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_1_1);
                        bitmap_tool_5_1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_1_2);
                        bitmap_tool_5_1_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_1_3);
                        bitmap_tool_5_2_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_2_0);
                        bitmap_tool_5_2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_2_1);
                        bitmap_tool_5_2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_2_2);
                        bitmap_tool_5_2_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_2_3);
                        isNewScreen = true;
                    }
                    if (screen == 6) {
                        bitmap_tool_6_1_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_1_0);
                        bitmap_tool_6_1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_1_1);
                        bitmap_tool_6_1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_1_2);
                        bitmap_tool_6_1_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_1_3);
                        bitmap_tool_6_1_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_1_4);
                        bitmap_tool_6_2_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_2_0);
                        bitmap_tool_6_2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_2_1);
                        bitmap_tool_6_2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_2_2);
                        bitmap_tool_6_2_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_2_3);
                        bitmap_tool_6_2_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_2_4);
                        isNewScreen = true;
                    }
                    if (screen == 7) {
                        bitmap_tool_7_1_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_1_0);
                        bitmap_tool_7_1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_1_1);
                        bitmap_tool_7_1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_1_2);
                        bitmap_tool_7_1_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_1_3);
                        bitmap_tool_7_2_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_2_0);
                        bitmap_tool_7_2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_2_1);
                        bitmap_tool_7_2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_2_2);
                        bitmap_tool_7_2_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_2_3);
                        isNewScreen = true;
                    }
                    if (screen == 8) {
                        bitmap_tool_8_1_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_1_0);
                        bitmap_tool_8_1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_1_1);
                        bitmap_tool_8_1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_1_2);
                        bitmap_tool_8_2_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_2_0);
                        bitmap_tool_8_2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_2_1);
                        bitmap_tool_8_2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_2_2);
                        isNewScreen = true;
                    }
                    if (screen == 9) {
                        bitmap_tool_9_1_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_1_0);
                        bitmap_tool_9_1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_1_1);
                        bitmap_tool_9_1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_1_2);
                        bitmap_tool_9_1_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_1_3);
                        bitmap_tool_9_2_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_2_0);
                        bitmap_tool_9_2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_2_1);
                        bitmap_tool_9_2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_2_2);
                        bitmap_tool_9_2_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_2_3);
                        isNewScreen = true;
                    }
                    if (screen == 10) {
                        bitmap_tool_10_1_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_1_0);
                        bitmap_tool_10_1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_1_1);
                        bitmap_tool_10_1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_1_2);
                        bitmap_tool_10_2_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_2_0);
                        bitmap_tool_10_2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_2_1);
                        bitmap_tool_10_2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_2_2);
                        isNewScreen = true;
                    }
                    if (screen == 11) {
                        bitmap_tool_11_1_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_1_0);
                        bitmap_tool_11_1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_1_1);
                        bitmap_tool_11_1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_1_2);
                        bitmap_tool_11_1_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_1_3);
                        bitmap_tool_11_2_0 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_2_0);
                        bitmap_tool_11_2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_2_1);
                        bitmap_tool_11_2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_2_2);
                        bitmap_tool_11_2_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_2_3);
                        isNewScreen = true;
                    }
                    // isNewScreen is set after any decode, so the recycle check further down can
                    // free lastscreen's frames on this same draw.
                    isTool[screen - 1] = true;
                    isNewScreen = true;
                }
                // Set even when nothing was decoded, so this block runs once for each clearing of
                // fl2.
                fl2 = true;
                elapsedTime = 0;

            }
            // The canvas is filled white before the tool image is drawn over it.
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawPaint(paint);

            // Frame choice for each screen and state. When actionTime is 10 or more, the idle
            // frame is set and isAction is cleared; otherwise, while isAction holds, thatAction
            // picks the tap frame. Trace: an action-2 hit on closed screen 1 sets actionTime to 0,
            // so roughly the next five draws (0, 2, 4, 6, 8) show bitmap_tool_1_1_1, and the draw
            // at 10 returns to bitmap_tool_1_1_0.
            if (screen == 1 && !isOpened1) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_1_1_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_1_1_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_1_1_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_1_1_3;
                }
            }
            // The open state mirrors the closed one with the _2_ frames. The action-1 toggle on
            // screen 1 also sets actionTime to 20, so the next draw shows the new state's idle
            // frame at once.
            if (screen == 1 && isOpened1) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_1_2_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_1_2_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_1_2_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_1_2_3;
                }
            }

            if (screen == 2 && !isOpened2) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_2_1_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_2_1_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_2_1_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_2_1_3;
                }
            }
            if (screen == 2 && isOpened2) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_2_2_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_2_2_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_2_2_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_2_2_3;
                }
            }

            if (screen == 3 && !isOpened3) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_3_1_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_3_1_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_3_1_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_3_1_3;
                }
            }
            if (screen == 3 && isOpened3) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_3_2_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_3_2_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_3_2_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_3_2_3;
                }
            }

            if (screen == 4 && !isOpened4) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_4_1_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_4_1_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_4_1_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_4_1_3;
                }
            }
            if (screen == 4 && isOpened4) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_4_2_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_4_2_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_4_2_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_4_2_3;
                }
            }

            // Screen 5's action 5 repeats. Once actionTime reaches 20 with thatAction still 5, the
            // timer restarts and isAction is set again. While the finger is held, this alternates
            // frame 3 for five runs (0 to 8) with the idle frame for five runs (10 to 18).
            if (screen == 5 && !isOpened5) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_5_1_0;
                    isAction = false;
                    // The reset goes on after the finger lifts, because thatAction stays 5. With
                    // isPressed false no tap frame is assigned, though, so bitmap_tool keeps the
                    // idle frame from the previous draw until a hit on another box changes
                    // thatAction.
                    if (thatAction == 5 && actionTime >= 20) {
                        actionTime = 0;
                        isAction = true;
                    }
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_5_1_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_5_1_2;
                    if (thatAction == 5 && isPressed) bitmap_tool = bitmap_tool_5_1_3;


                }

            }
            if (screen == 5 && isOpened5) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_5_2_0;
                    isAction = false;
                    if (thatAction == 5 && actionTime >= 20) {
                        actionTime = 0;
                        isAction = true;
                    }
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_5_2_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_5_2_2;
                    if (thatAction == 5 && isPressed) bitmap_tool = bitmap_tool_5_2_3;
                }

            }

            // Screen 6 holds its action-5 frame instead of flashing it. Each draw while pressed
            // shows frame 4 and puts actionTime back to 0, so the frame stays for as long as the
            // finger is down.
            if (screen == 6 && !isOpened6) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_6_1_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {

                    if (thatAction == 2) bitmap_tool = bitmap_tool_6_1_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_6_1_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_6_1_3;
                    if (thatAction == 5 && isPressed) {
                        bitmap_tool = bitmap_tool_6_1_4;
                        actionTime = 0;
                    }
                    // After the finger lifts, the first draw still under 10 jumps actionTime to
                    // 20, so the following draw shows the idle frame instead of waiting out the
                    // rest of the window.
                    if (thatAction == 5 && !isPressed) actionTime = 20;
                }
            }
            if (screen == 6 && isOpened6) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_6_2_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_6_2_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_6_2_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_6_2_3;
                    if (thatAction == 5 && isPressed) {
                        bitmap_tool = bitmap_tool_6_2_4;
                        actionTime = 0;
                    }
                    if (thatAction == 5 && !isPressed) actionTime = 20;

                }
            }

            if (screen == 7 && !isOpened7) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_7_1_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_7_1_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_7_1_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_7_1_3;
                }
            }
            if (screen == 7 && isOpened7) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_7_2_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_7_2_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_7_2_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_7_2_3;
                }
            }

            // Screen 8 reacts to actions 2 and 3 only: its action-4 and action-5 rows are all
            // zeros.
            if (screen == 8 && !isOpened8) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_8_1_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_8_1_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_8_1_2;
                }
            }
            if (screen == 8 && isOpened8) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_8_2_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_8_2_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_8_2_2;
                }
            }

            if (screen == 9 && !isOpened9) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_9_1_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {

                    if (thatAction == 2) bitmap_tool = bitmap_tool_9_1_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_9_1_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_9_1_3;
                }
            }
            if (screen == 9 && isOpened9) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_9_2_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_9_2_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_9_2_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_9_2_3;

                }
            }

            // Screen 10's action-3 row is all zeros, so action 4 maps to frame 2 here instead of
            // frame 3.
            if (screen == 10 && !isOpened10) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_10_1_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_10_1_1;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_10_1_2;
                }
            }
            if (screen == 10 && isOpened10) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_10_2_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_10_2_1;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_10_2_2;
                }
            }

            if (screen == 11 && !isOpened11) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_11_1_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_11_1_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_11_1_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_11_1_3;
                }
            }
            if (screen == 11 && isOpened11) {
                if (actionTime >= 10) {
                    bitmap_tool = bitmap_tool_11_2_0;
                    isAction = false;
                }
                if (isAction && actionTime < 10) {
                    if (thatAction == 2) bitmap_tool = bitmap_tool_11_2_1;
                    if (thatAction == 3) bitmap_tool = bitmap_tool_11_2_2;
                    if (thatAction == 4) bitmap_tool = bitmap_tool_11_2_3;
                }
            }

            // After a screen change, lastscreen holds the screen that was left. Once the new
            // screen has decoded (isNewScreen) and the old screen's frames are still marked
            // loaded, keysRecycle frees them and clears isTool for that screen, so going back
            // there decodes them again.
            if (isNewScreen) {
                if (lastscreen != screen) {
                    // The isTool check keeps keysRecycle from running on frames that were never
                    // decoded or were already freed.
                    if (isTool[lastscreen - 1]) {
                        keysRecycle();
                        isNewScreen = false;
                    }
                }
            }

            // The left arrow is canvX/16 wide and canvX/8 tall, centred vertically and inset
            // canvX/30 from the left. On 1080 by 1920 it spans x 36 to about 103 and y 892.5 to
            // 1027.5.
            canvas.drawBitmap(bitmap_left, canvX / 30, canvY / 2 - canvX / 16, null);
            // The right arrow mirrors it and ends canvX/30 from the right edge.
            canvas.drawBitmap(bitmap_right, canvX - canvX / 30 - canvX / 16, canvY / 2 - canvX / 16, null);
            // Exit takes the same top-right square as the menu's sound button.
            canvas.drawBitmap(bitmap_exit, canvX - buttonR - buttonR / 5, buttonR / 5, null);

            if (!isAds) {
                adsA = rnd.nextInt(3) + 2;
                isAds = true;
            }
            // The chosen frame is stretched to the full canvas. This is what the hit boxes in
            // onTouchEvent are scaled to match.
            bitmap_tool = Bitmap.createScaledBitmap(bitmap_tool, (int) canvX, (int) canvY, true);
            canvas.drawBitmap(bitmap_tool, 0, 0, null);

        }

        // Each draw posts one Runnable on a new Handler tied to the drawing thread's looper. The
        // Runnable requests the next draw and then advances every counter by speedHandler. The
        // counters therefore count completed draw-and-post cycles, and a redraw requested from
        // elsewhere also posts its own Runnable.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
                elapsedTime = elapsedTime + speedHandler;
                allPlayedTime = allPlayedTime + speedHandler;
                musicHandler = musicHandler + speedHandler;
                timeFromStart = timeFromStart + speedHandler;
                actionTime = actionTime + speedHandler;
            }
        }, speedHandler);
    }

    /**
     * Hit-tests buttons and boxes only on ACTION_DOWN, using the first pointer; extra pointers
     * only cause redraws or, when lifted, end a hold. The menu, arrow, tool-box and exit checks
     * are separate if blocks evaluated in order on the same touch, so earlier blocks can change
     * action, musicHandler and timeFromStart before the later blocks read them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The masked action separates first-finger, extra-finger and lift events, and actionIndex
        // tells which pointer an extra-finger event belongs to.
        int actionMasked = event.getActionMasked();
        int actionIndex = event.getActionIndex();

        switch (actionMasked) {


            case MotionEvent.ACTION_DOWN:

                // Coordinates are local to the view, the same space as the canvas pixels used in
                // onDraw.
                touchX = event.getX(0);
                touchY = event.getY(0);

                //First screen
                if (action == 0) {


                    // Start box covering the whole start image: x from canvX/8 to 7canvX/8, and y
                    // half its height either side of the centre. That is 135 to 945 by 825 to 1095
                    // on 1080 by 1920.
                    if (touchX >= canvX / 8 &&
                            touchX <= canvX - (canvX / 8) &&
                            touchY >= canvY / 2 - (canvX - canvX / 8 - canvX / 8) / 6 &&
                            touchY <= canvY / 2 + (canvX - canvX / 8 - canvX / 8) / 6) {

                        // Clearing isNewScreen before entering tool mode keeps the recycle check
                        // from freeing anything until a screen has actually decoded.
                        isNewScreen = false;
                        // Zeroing musicHandler makes the arrows wait three runs after tool mode
                        // starts.
                        musicHandler = 0;

                        // Only the first loaded menu slot is shown, in the order 1_1 to 1_5.
                        // action stays 0 here, and the slot's dismiss callback switches to tool
                        // mode. getContext() is the Activity passed to the constructor, so the
                        // cast holds.
                        if (mInterstitialAd1_1 != null) {
                            mInterstitialAd1_1.show((Activity) getContext());
                            timeFromStart = 0;
                            actionTime = 100;
                        } else if (mInterstitialAd1_2 != null) {
                            mInterstitialAd1_2.show((Activity) getContext());
                            timeFromStart = 0;
                            actionTime = 100;
                        } else if (mInterstitialAd1_3 != null) {
                            mInterstitialAd1_3.show((Activity) getContext());
                            timeFromStart = 0;
                            actionTime = 100;
                        } else if (mInterstitialAd1_4 != null) {
                            mInterstitialAd1_4.show((Activity) getContext());
                            timeFromStart = 0;
                            actionTime = 100;
                        } else if (mInterstitialAd1_5 != null) {
                            mInterstitialAd1_5.show((Activity) getContext());
                            timeFromStart = 0;
                            actionTime = 100;
                        } else {
                            // With no ad ready, the switch to tool mode happens right here, and
                            // fl2 is cleared so the next draw loads the current screen.
                            action = 1;
                            timeFromStart = 0;
                            actionTime = 100;
                            if (music) {
                                sp.play(sound_click, 1, 1, 1, 0, 1);
                            }
                            fl2 = false;
                        }
                    }


                    //Policy
                    if (touchX >= buttonR / 5 && touchX <= buttonR / 5 + buttonR && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5) {
                        // Opens the privacy page through ACTION_VIEW from the Activity context, so
                        // no new-task flag is needed.
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy")));
                    }


                    //Service

                    if (music && musicHandler >= 50) {
                        // Sound box: the square right of x = canvX - buttonR - buttonR/5 and below
                        // y = buttonR/5. With buttonR at 165 on a 1080-wide canvas, that is x 882
                        // to 1047 and y 33 to 198. The lower x test is strict, while the other
                        // three include their edge.
                        if (touchX > canvX - buttonR - buttonR / 5 && touchX <= canvX - buttonR / 5 && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5) {
                            // musicHandler is zeroed before the next check runs. Without that, the
                            // block below would see the music flag just turned off and the counter
                            // still at 50 or more, and would switch music straight back on in the
                            // same tap. The vibrate pair below depends on the same reset.
                            music = false;
                            musicHandler = 0;

                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("MUSIC", false);
                            editor.apply();

                        }
                    }

                    // Turning music on plays the click at once, because music is already true by
                    // then; turning it off is silent.
                    if (!music && musicHandler >= 50) {
                        if (touchX > canvX - buttonR - buttonR / 5 && touchX <= canvX - buttonR / 5 && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5) {
                            music = true;
                            musicHandler = 0;
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("MUSIC", true);
                            editor.apply();
                            if (music) {
                                sp.play(sound_click, 1, 1, 1, 0, 1);
                            }
                        }
                    }

                    // Vibrate box: one button and one gap left of the sound box, which is x 684 to
                    // 849 on a 1080-wide canvas with buttonR at 165. It shares musicHandler with
                    // the sound toggle, so after either toggle both wait another 25 runs.
                    if (vibrate && musicHandler >= 50) {
                        if (touchX > canvX - buttonR - buttonR / 5 - buttonR - buttonR / 5 && touchX <= canvX - buttonR / 5 - buttonR - buttonR / 5 && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5) {
                            vibrate = false;
                            musicHandler = 0;
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("VIBRATE", false);
                            editor.apply();
                            if (music) {
                                sp.play(sound_click, 1, 1, 1, 0, 1);
                            }
                        }
                    }

                    if (!vibrate && musicHandler >= 50) {
                        if (touchX > canvX - buttonR - buttonR / 5 - buttonR - buttonR / 5 && touchX <= canvX - buttonR / 5 - buttonR - buttonR / 5 && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5) {
                            vibrate = true;
                            musicHandler = 0;
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("VIBRATE", true);
                            editor.apply();
                            if (music) {
                                sp.play(sound_click, 1, 1, 1, 0, 1);
                            }
                        }
                    }

                    // With the like button shown, the right column holds like in row two (y 231 to
                    // 396 at buttonR 165) and the social button in row three (y 429 to 594).
                    if (isLikeVisible) {

                        // Like us

                        if (touchX > canvX - buttonR - buttonR / 5 && touchX <= canvX - buttonR / 5 && touchY >= buttonR / 5 + buttonR + buttonR / 5 && touchY <= buttonR / 5 + buttonR + buttonR / 5 + buttonR) {
                            // The market URI opens a store app if one handles it.
                            // ActivityNotFoundException falls back to the web store page for the
                            // same package name.
                            try {
                                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }

                        //Facebook
                        if (touchX > canvX - buttonR - buttonR / 5 && touchX <= canvX - buttonR / 5 && touchY >= buttonR / 5 + buttonR + buttonR / 5 + buttonR + buttonR / 5 && touchY <= buttonR / 5 + buttonR + buttonR / 5 + buttonR + buttonR / 5 + buttonR) {
                            // openFacebookPage receives the fixed ID and chooses between an app
                            // link and a web link.
                            openFacebookPage("000000000000000");
                        }

                    } else {

                        // Without the like button, the social button moves up into row two, the
                        // box that like uses above.
                        if (touchX > canvX - buttonR - buttonR / 5 && touchX <= canvX - buttonR / 5 && touchY >= buttonR / 5 + buttonR + buttonR / 5 && touchY <= buttonR / 5 + buttonR + buttonR / 5 + buttonR) {
                            openFacebookPage("000000000000000");
                        }
                    }

                }


                //Second screen
                if (action == 1 && musicHandler >= 5) {
                    // Left-arrow box, running from the left edge to the arrow's right side: x 0 to
                    // canvX/16 + canvX/30, and y canvX/16 either side of the centre. That is 0 to
                    // 103.5 by 892.5 to 1027.5 on 1080 by 1920.
                    if (touchX >= 0 &&
                            touchX <= canvX / 16 + canvX / 30 &&
                            touchY >= canvY / 2 - canvX / 16 &&
                            touchY <= canvY / 2 + canvX / 16) {

                        // Resetting the debounce means a second arrow tap within three runs is
                        // ignored.
                        musicHandler = 0;
                        right = false;
                        adsCount++;

                        // lastscreen records the screen being left before screen changes, whether
                        // here or in the ad callback, so onDraw can free its frames after the next
                        // screen decodes.
                        lastscreen = screen;

                        isNewScreen = false;

                    // Example with adsA at 5: taps one to four move directly. The fifth shows the
                    // first ready 2_x slot and leaves screen unchanged until that ad is dismissed.
                    // If no slot is ready, the move happens directly and the next tap tries again.
                    if (adsCount >= adsA) {
                        if (mInterstitialAd2_1 != null) {
                            mInterstitialAd2_1.show((Activity) getContext());
                        } else if (mInterstitialAd2_2 != null) {
                            mInterstitialAd2_2.show((Activity) getContext());
                        } else if (mInterstitialAd2_3 != null) {
                            mInterstitialAd2_3.show((Activity) getContext());
                        } else if (mInterstitialAd2_4 != null) {
                            mInterstitialAd2_4.show((Activity) getContext());
                        } else if (mInterstitialAd2_5 != null) {
                            mInterstitialAd2_5.show((Activity) getContext());
                        } else {
                            // Left from 1 wraps to 11, matching the wrap in the 2_x dismiss
                            // callbacks.
                            if (screen == 1) {
                                screen = 11;
                            } else screen--;
                            if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
                            fl2 = false;
                            pila = false;
                        }
                    } else {
                        if (screen == 1) {
                            screen = 11;
                        } else screen--;
                        if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
                        fl2 = false;
                        pila = false;
                    }


                    }

                }

                // Right-arrow box: from canvX - canvX/30 - canvX/16 to the right edge, which is x
                // 976.5 to 1080 on a 1080-wide canvas, with the same vertical range as the left
                // arrow.
                if (action == 1 && musicHandler >= 5) {
                    if (touchX >= canvX - canvX / 30 - canvX / 16 &&
                            touchX <= canvX &&
                            touchY >= canvY / 2 - canvX / 16 &&
                            touchY <= canvY / 2 + canvX / 16) {

                        musicHandler = 0;
                        right = true;
                        adsCount++;

                        lastscreen = screen;

                        isNewScreen = false;

                        // Applies the same threshold rule as the left arrow. right is true here,
                        // so a dismiss callback moves forward instead.
                        if (adsCount >= adsA) {
                            if (mInterstitialAd2_1 != null) {
                                mInterstitialAd2_1.show((Activity) getContext());
                            } else if (mInterstitialAd2_2 != null) {
                                mInterstitialAd2_2.show((Activity) getContext());
                            } else if (mInterstitialAd2_3 != null) {
                                mInterstitialAd2_3.show((Activity) getContext());
                            } else if (mInterstitialAd2_4 != null) {
                                mInterstitialAd2_4.show((Activity) getContext());
                            } else if (mInterstitialAd2_5 != null) {
                                mInterstitialAd2_5.show((Activity) getContext());
                            } else {
                            if (screen == 11) {
                                screen = 1;
                            } else screen++;
                            if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
                            fl2 = false;
                            pila = false;
                        }
                    } else {
                        if (screen == 11) {
                            screen = 1;
                        } else screen++;
                        if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
                        fl2 = false;
                        pila = false;
                    }
                    }
                }


                // Tool boxes wait until timeFromStart reaches 10, five runs after the start or
                // exit button was handled. The five box tests below are independent, so one touch
                // can hit several boxes.
                if (action == 1 && timeFromStart >= 10) {
                    // Each edge is scaled from the DRAW_X by DRAW_Y space to the canvas. Screen
                    // 1's action-1 box, 232 to 346 by 542 to 612, becomes about 358 to 534 by 837
                    // to 945 on 1080 by 1920.
                    if (touchX >= canvX * action1_X1_1[screen - 1] / DRAW_X &&
                            touchX <= canvX * action1_X1_2[screen - 1] / DRAW_X &&
                            touchY >= canvY * action1_Y1_1[screen - 1] / DRAW_Y &&
                            touchY <= canvY * action1_Y1_2[screen - 1] / DRAW_Y) {

                        // Both branches flip the flag and give the same sound and 50 ms pulse.
                        // Only screen 1 also sets actionTime to 20, which ends any running tap
                        // frame at once.
                        if (screen == 1) {
                            actionTime = 20;
                            if (isOpened1) {
                                isOpened1 = false;
                                if (music) sp.play(sound1_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            } else {
                                isOpened1 = true;
                                if (music) sp.play(sound1_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            }
                        }
                        // Screens 2 to 11 toggle the same way but leave actionTime alone, so a tap
                        // frame already running finishes on the newly chosen set.
                        if (screen == 2) {

                            if (isOpened2) {
                                isOpened2 = false;
                                if (music) sp.play(sound2_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            } else {
                                isOpened2 = true;
                                if (music) sp.play(sound2_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            }
                        }
                        if (screen == 3) {

                            if (isOpened3) {
                                isOpened3 = false;
                                if (music) sp.play(sound3_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            } else {
                                isOpened3 = true;
                                if (music) sp.play(sound3_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            }
                        }
                        if (screen == 4) {

                            if (isOpened4) {
                                isOpened4 = false;
                                if (music) sp.play(sound4_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            } else {
                                isOpened4 = true;
                                if (music) sp.play(sound4_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            }
                        }
                        if (screen == 5) {

                            if (isOpened5) {
                                isOpened5 = false;
                                if (music) sp.play(sound5_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            } else {
                                isOpened5 = true;
                                if (music) sp.play(sound5_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            }
                        }
                        if (screen == 6) {

                            if (isOpened6) {
                                isOpened6 = false;
                                if (music) sp.play(sound6_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            } else {
                                isOpened6 = true;
                                if (music) sp.play(sound6_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            }
                        }
                        if (screen == 7) {

                            if (isOpened7) {
                                isOpened7 = false;
                                if (music) sp.play(sound7_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            } else {
                                isOpened7 = true;
                                if (music) sp.play(sound7_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            }
                        }
                        if (screen == 8) {

                            if (isOpened8) {
                                isOpened8 = false;
                                if (music) sp.play(sound8_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            } else {
                                isOpened8 = true;
                                if (music) sp.play(sound8_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            }
                        }
                        if (screen == 9) {

                            if (isOpened9) {
                                isOpened9 = false;
                                if (music) sp.play(sound9_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            } else {
                                isOpened9 = true;
                                if (music) sp.play(sound9_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            }
                        }
                        if (screen == 10) {

                            if (isOpened10) {
                                isOpened10 = false;
                                if (music) sp.play(sound10_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            } else {
                                isOpened10 = true;
                                if (music) sp.play(sound10_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            }
                        }
                        if (screen == 11) {

                            if (isOpened11) {
                                isOpened11 = false;
                                if (music) sp.play(sound11_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            } else {
                                isOpened11 = true;
                                if (music) sp.play(sound11_1, 1, 1, 1, 0, 1);
                                if (vibrate) v.vibrate(50);
                            }
                        }

                    }


                    // Overlapping boxes all fire on one touch. On screen 11, the action-2 and
                    // action-3 boxes share x 267 to 418 and y 746 to 765 in reference units, so a
                    // tap there plays both sounds and leaves thatAction at 3.
                    if (touchX >= canvX * action2_X1_1[screen - 1] / DRAW_X && touchX <= canvX * action2_X1_2[screen - 1] / DRAW_X &&
                            touchY >= canvY * action2_Y1_1[screen - 1] / DRAW_Y && touchY <= canvY * action2_Y1_2[screen - 1] / DRAW_Y) {
                        // thatAction, actionTime and isAction are set together, so the next draw
                        // shows frame 1 of the current state.
                        thatAction = 2;
                        actionTime = 0;
                        isAction = true;

                        
                        if (vibrate) v.vibrate(50);

                        // The sound depends on screen alone; the screen's open or closed state
                        // does not change it.
                        if (music) {
                            if (screen == 1) sp.play(sound1_2, 1, 1, 1, 0, 1);
                            if (screen == 2) sp.play(sound2_2, 1, 1, 1, 0, 1);
                            if (screen == 3) sp.play(sound3_2, 1, 1, 1, 0, 1);
                            if (screen == 4) sp.play(sound4_2, 1, 1, 1, 0, 1);
                            if (screen == 5) sp.play(sound5_2, 1, 1, 1, 0, 1);
                            if (screen == 6) sp.play(sound6_2, 1, 1, 1, 0, 1);
                            if (screen == 7) sp.play(sound7_2, 1, 1, 1, 0, 1);
                            if (screen == 8) sp.play(sound8_2, 1, 1, 1, 0, 1);
                            if (screen == 9) sp.play(sound9_2, 1, 1, 1, 0, 1);
                            if (screen == 10) sp.play(sound10_2, 1, 1, 1, 0, 1);
                            if (screen == 11) sp.play(sound11_2, 1, 1, 1, 0, 1);
                        }

                    }

                    if (touchX >= canvX * action3_X1_1[screen - 1] / DRAW_X && touchX <= canvX * action3_X1_2[screen - 1] / DRAW_X &&
                            touchY >= canvY * action3_Y1_1[screen - 1] / DRAW_Y && touchY <= canvY * action3_Y1_2[screen - 1] / DRAW_Y) {
                        thatAction = 3;
                        actionTime = 0;
                        isAction = true;

                      
                        if (vibrate) v.vibrate(50);

                        if (music) {
                            if (screen == 1) sp.play(sound1_3, 1, 1, 1, 0, 1);
                            if (screen == 2) sp.play(sound2_3, 1, 1, 1, 0, 1);
                            if (screen == 3) sp.play(sound3_3, 1, 1, 1, 0, 1);
                            if (screen == 4) sp.play(sound4_3, 1, 1, 1, 0, 1);
                            if (screen == 5) sp.play(sound5_3, 1, 1, 1, 0, 1);
                            if (screen == 6) sp.play(sound6_3, 1, 1, 1, 0, 1);
                            if (screen == 7) sp.play(sound7_3, 1, 1, 1, 0, 1);
                            if (screen == 8) sp.play(sound8_3, 1, 1, 1, 0, 1);
                            if (screen == 9) sp.play(sound9_3, 1, 1, 1, 0, 1);
                            if (screen == 10) sp.play(sound10_3, 1, 1, 1, 0, 1);
                            if (screen == 11) sp.play(sound11_3, 1, 1, 1, 0, 1);
                        }

                    }

                    if (touchX >= canvX * action4_X1_1[screen - 1] / DRAW_X && touchX <= canvX * action4_X1_2[screen - 1] / DRAW_X &&
                            touchY >= canvY * action4_Y1_1[screen - 1] / DRAW_Y && touchY <= canvY * action4_Y1_2[screen - 1] / DRAW_Y) {
                        thatAction = 4;
                        actionTime = 0;
                        isAction = true;

                       
                        if (vibrate) v.vibrate(50);

                        // Screens 5 and 8 are left out of this list, matching their all-zero
                        // action-4 boxes.
                        if (music) {
                            if (screen == 1) sp.play(sound1_4, 1, 1, 1, 0, 1);
                            if (screen == 2) sp.play(sound2_4, 1, 1, 1, 0, 1);
                            if (screen == 3) sp.play(sound3_4, 1, 1, 1, 0, 1);
                            if (screen == 4) sp.play(sound4_4, 1, 1, 1, 0, 1);
                            if (screen == 6) sp.play(sound6_4, 1, 1, 1, 0, 1);
                            if (screen == 7) sp.play(sound7_4, 1, 1, 1, 0, 1);
                            if (screen == 9) sp.play(sound9_4, 1, 1, 1, 0, 1);
                            if (screen == 10) sp.play(sound10_4, 1, 1, 1, 0, 1);
                            if (screen == 11) sp.play(sound11_4, 1, 1, 1, 0, 1);
                        }

                    }

                    // Action 5 sets isPressed, which onDraw needs before it shows the hold frame
                    // on screens 5 and 6; a finger lift clears it.
                    if (touchX >= canvX * action5_X1_1[screen - 1] / DRAW_X && touchX <= canvX * action5_X1_2[screen - 1] / DRAW_X &&
                            touchY >= canvY * action5_Y1_1[screen - 1] / DRAW_Y && touchY <= canvY * action5_Y1_2[screen - 1] / DRAW_Y) {
                        thatAction = 5;
                        actionTime = 0;
                        isAction = true;

                        
                        if (vibrate) v.vibrate(50);

                        if (music) {
                            // A loop count of -1 makes SoundPool repeat the sample until it is
                            // stopped. The sample is started twice and only the second stream ID
                            // is kept, so the stop on finger lift targets that second stream.
                            if (screen == 5) {
                                sp.play(sound5_5, 1, 1, 1, -1, 1);
                                soundStop = sp.play(sound5_5, 1, 1, 1, -1, 1);
                            }
                            if (screen == 6) {
                                sp.play(sound6_5, 1, 1, 1, -1, 1);
                                soundStop = sp.play(sound6_5, 1, 1, 1, -1, 1);
                            }
                        }

                        isPressed = true;

                    }


                }

                //Exit to main menu

                if (action == 1) {
                    // Exit box: the top-right square where the sound button sits in the menu,
                    // tested here only in tool mode.
                    if (touchX > canvX - buttonR - buttonR / 5 && touchX <= canvX - buttonR / 5 && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5) {

                        // Exit uses the same menu slots as start, and their dismiss callback flips
                        // action back to 0.
                        if (mInterstitialAd1_1 != null) {
                            mInterstitialAd1_1.show((Activity) getContext());
                            timeFromStart = 0;
                            actionTime = 100;
                        } else if (mInterstitialAd1_2 != null) {
                            mInterstitialAd1_2.show((Activity) getContext());
                            timeFromStart = 0;
                            actionTime = 100;
                        } else if (mInterstitialAd1_3 != null) {
                            mInterstitialAd1_3.show((Activity) getContext());
                            timeFromStart = 0;
                            actionTime = 100;
                        } else if (mInterstitialAd1_4 != null) {
                            mInterstitialAd1_4.show((Activity) getContext());
                            timeFromStart = 0;
                            actionTime = 100;
                        } else if (mInterstitialAd1_5 != null) {
                            mInterstitialAd1_5.show((Activity) getContext());
                            timeFromStart = 0;
                            actionTime = 100;
                        } else {
                            // With no ad ready, the menu comes back immediately, and fl2 is
                            // cleared so the next tool visit checks the current screen again.
                            action = 0;
                            timeFromStart = 0;
                            actionTime = 100;
                            if (music) {
                                sp.play(sound_click, 1, 1, 1, 0, 1);
                            }
                            fl2 = false;
                        }
                    }

                }

                // Requesting a redraw shows this touch's flag changes without waiting for the next
                // posted run, and that draw posts its own Runnable.
                postInvalidate();

                break;
            // A finger landing at pointer index 1 only requests a redraw; its coordinates are not
            // hit-tested.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (actionIndex == 1) {
                    postInvalidate();
                }
                break;

            // A non-final finger lifting ends a hold just as the last finger does: the looping
            // sound stops and isPressed clears, even if the lifted finger was not the one over the
            // box.
            case MotionEvent.ACTION_POINTER_UP:
                pila = false;
                elapsedTime = 0;
                sp.stop(soundStop);
                isPressed = false;
                fl2 = false;
                postInvalidate();
                break;

            // The last finger lifting stops the loop, ends any hold and clears fl2, so the next
            // draw runs the decode check again.
            case MotionEvent.ACTION_UP:
                postInvalidate();
                elapsedTime = 0;
                sp.stop(soundStop);
                isPressed = false;
                pila = false;
                fl2 = false;
                postInvalidate();
                break;


        }

        // Returning true for every event, including ACTION_DOWN, keeps this view receiving the
        // rest of each gesture.
        return true;

    }

    /**
     * Frees the menu background, start, like, social and both sound bitmaps, and clears fl0 so the
     * next menu draw decodes and scales them again; the vibrate and policy bitmaps stay. None of
     * the recycled bitmaps may be drawn before that reload.
     */
    private void actionStartRecycle() {
        fl0 = false;

        bitmap_fb.recycle();
        bitmap_fon.recycle();
        bitmap_like.recycle();
        bitmap_start.recycle();

        bitmap_sound_on.recycle();
        bitmap_sound_off.recycle();
    }

    /**
     * Recycles both state sets of lastscreen and clears its isTool entry. It must run only while
     * that screen's frames are decoded, which onDraw checks through isTool before calling, because
     * calling recycle on a field that is still null throws NullPointerException.
     */
    private void keysRecycle() {

        if (lastscreen == 1) {
            bitmap_tool_1_1_0.recycle();
            bitmap_tool_1_1_1.recycle();
            bitmap_tool_1_1_2.recycle();
            bitmap_tool_1_1_3.recycle();
            bitmap_tool_1_2_0.recycle();
            bitmap_tool_1_2_1.recycle();
            bitmap_tool_1_2_2.recycle();
            bitmap_tool_1_2_3.recycle();
        }
        if (lastscreen == 2) {
            bitmap_tool_2_1_0.recycle();
            bitmap_tool_2_1_1.recycle();
            bitmap_tool_2_1_2.recycle();
            bitmap_tool_2_1_3.recycle();
            bitmap_tool_2_2_0.recycle();
            bitmap_tool_2_2_1.recycle();
            bitmap_tool_2_2_2.recycle();
            bitmap_tool_2_2_3.recycle();
        }
        if (lastscreen == 3) {
            bitmap_tool_3_1_0.recycle();
            bitmap_tool_3_1_1.recycle();
            bitmap_tool_3_1_2.recycle();
            bitmap_tool_3_1_3.recycle();
            bitmap_tool_3_2_0.recycle();
            bitmap_tool_3_2_1.recycle();
            bitmap_tool_3_2_2.recycle();
            bitmap_tool_3_2_3.recycle();
        }
        if (lastscreen == 4) {
            bitmap_tool_4_1_0.recycle();
            bitmap_tool_4_1_1.recycle();
            bitmap_tool_4_1_2.recycle();
            bitmap_tool_4_1_3.recycle();
            bitmap_tool_4_2_0.recycle();
            bitmap_tool_4_2_1.recycle();
            bitmap_tool_4_2_2.recycle();
            bitmap_tool_4_2_3.recycle();
        }
        if (lastscreen == 5) {
            bitmap_tool_5_1_0.recycle();
            bitmap_tool_5_1_1.recycle();
            bitmap_tool_5_1_2.recycle();
            bitmap_tool_5_1_3.recycle();
            bitmap_tool_5_2_0.recycle();
            bitmap_tool_5_2_1.recycle();
            bitmap_tool_5_2_2.recycle();
            bitmap_tool_5_2_3.recycle();
        }
        if (lastscreen == 6) {
            bitmap_tool_6_1_0.recycle();
            bitmap_tool_6_1_1.recycle();
            bitmap_tool_6_1_2.recycle();
            bitmap_tool_6_1_3.recycle();
            bitmap_tool_6_1_4.recycle();
            bitmap_tool_6_2_0.recycle();
            bitmap_tool_6_2_1.recycle();
            bitmap_tool_6_2_2.recycle();
            bitmap_tool_6_2_3.recycle();
            bitmap_tool_6_2_4.recycle();
        }
        if (lastscreen == 7) {
            bitmap_tool_7_1_0.recycle();
            bitmap_tool_7_1_1.recycle();
            bitmap_tool_7_1_2.recycle();
            bitmap_tool_7_1_3.recycle();
            bitmap_tool_7_2_0.recycle();
            bitmap_tool_7_2_1.recycle();
            bitmap_tool_7_2_2.recycle();
            bitmap_tool_7_2_3.recycle();
        }
        if (lastscreen == 8) {
            bitmap_tool_8_1_0.recycle();
            bitmap_tool_8_1_1.recycle();
            bitmap_tool_8_1_2.recycle();
            bitmap_tool_8_2_0.recycle();
            bitmap_tool_8_2_1.recycle();
            bitmap_tool_8_2_2.recycle();
        }
        if (lastscreen == 9) {
            bitmap_tool_9_1_0.recycle();
            bitmap_tool_9_1_1.recycle();
            bitmap_tool_9_1_2.recycle();
            bitmap_tool_9_1_3.recycle();
            bitmap_tool_9_2_0.recycle();
            bitmap_tool_9_2_1.recycle();
            bitmap_tool_9_2_2.recycle();
            bitmap_tool_9_2_3.recycle();
        }
        if (lastscreen == 10) {
            bitmap_tool_10_1_0.recycle();
            bitmap_tool_10_1_1.recycle();
            bitmap_tool_10_1_2.recycle();
            bitmap_tool_10_2_0.recycle();
            bitmap_tool_10_2_1.recycle();
            bitmap_tool_10_2_2.recycle();
        }
        if (lastscreen == 11) {
            bitmap_tool_11_1_0.recycle();
            bitmap_tool_11_1_1.recycle();
            bitmap_tool_11_1_2.recycle();
            bitmap_tool_11_1_3.recycle();
            bitmap_tool_11_2_0.recycle();
            bitmap_tool_11_2_1.recycle();
            bitmap_tool_11_2_2.recycle();
            bitmap_tool_11_2_3.recycle();
        }

        // Clearing the flag makes the next visit to this screen decode fresh bitmaps instead of
        // drawing recycled ones.
        isTool[lastscreen - 1] = false;
    }

    /**
     * Builds the group web URL from pageId and tries to open it in the native app registered under
     * the package checked below. Any exception in that attempt, including a missing package, falls
     * back to opening the web URL.
     */
    private void openFacebookPage(String pageId) {
        String facebookGroupUrl = "https://www.facebook.com/groups/" + pageId;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is not installed,
            // and the catch turns that into the web fallback.
            ApplicationInfo applicationInfo = getContext().getPackageManager()
                    .getApplicationInfo("com.facebook.katana", 0);
            // A disabled app is treated like a missing one, by throwing into the same fallback.
            if (!applicationInfo.enabled) {
                throw new Exception("Facebook is disabled");
            }
            String facebookUri;
            // At or above the version code compared here, the app gets a URI that wraps the full
            // web URL; below it, a page URI built from the ID alone.
            if (getContext().getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
                facebookUri = "fb://facewebmodal/f?href=" + facebookGroupUrl;
            } else {
                facebookUri = "fb://page/" + pageId;
            }
            // If starting the app intent fails, the catch also handles that and tries the web URL.
            getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUri)));
        } catch (Exception ignored) {
            // Fall back to the web page
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookGroupUrl)));
        }
    }
}
