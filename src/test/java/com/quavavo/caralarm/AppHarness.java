package com.quavavo.caralarm;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;

/**
 * Runs the app from MainActivity as Android would, draws its window at 1080 x 1920 and taps it
 * where DrawView draws its controls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHarness {
    static final int W = 1080, H = 1920;
    // Control centres on a 1080 x 1920 canvas, from DrawView's layout comments.
    static final int TOP = 115, SOUND_X = 965, VIBRATE_X = 766, POLICY_X = 115;
    static final int UNDER_SOUND_Y = 313, SECOND_UNDER_SOUND_Y = 511;
    static final int LEFT_X = 50, RIGHT_X = 1030, MIDDLE_Y = 960;

    ActivityController<MainActivity> controller;
    MainActivity activity;
    DrawView view;
    final Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

    /** Starts the app and draws its first frame. */
    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shown();
        frame();
    }

    /** Takes the activity that the controller holds and its view. */
    void shown() {
        activity = controller.get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view = (DrawView) layout.getChildAt(0);
    }

    /** One timer run: the window is drawn, then the main looper runs what is due in 2 ms. */
    void frame() {
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, W, H);
        window.draw(new Canvas(screen));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2));
    }

    void frames(int count) {
        for (int n = 0; n < count; n++) frame();
    }

    void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger down and up, then a frame. */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    ShadowSoundPool sounds() {
        return shadowOf(view.sp);
    }

    /** The colour of a drawable at a point given as a share of its size. */
    int colourOf(int drawable, float shareX, float shareY) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawable);
        return bitmap.getPixel((int) (bitmap.getWidth() * shareX), (int) (bitmap.getHeight() * shareY));
    }

    /** True when the screen shows this tool frame: its shape's colour above its name. */
    boolean shows(int toolFrame) {
        return screen.getPixel(W / 2, H / 4) == colourOf(toolFrame, 0.5f, 0.25f);
    }
}
