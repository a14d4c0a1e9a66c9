package com.quavavo.caralarm;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivityTest extends AppHarness {

    /** The start command: writes the menu the app starts on to target/screen.png. */
    @Test
    public void launchShowsMenuAndCountsLaunches() throws Exception {
        start();
        frame(); // the banner, shown by the first frame, is laid out and drawn by the next
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(colourOf(R.drawable.fon1, 0, 0), screen.getPixel(2, 2));
        assertEquals(colourOf(R.drawable.button_start, 0.02f, 0.05f), screen.getPixel(160, 840));
        assertEquals(colourOf(R.drawable.policy, 0.05f, 0.05f), screen.getPixel(40, 40));
        assertEquals(colourOf(R.drawable.sound_on, 0.05f, 0.05f), screen.getPixel(890, 40));
        assertEquals(colourOf(R.drawable.vibrate_on, 0.05f, 0.05f), screen.getPixel(692, 40));
        assertEquals(colourOf(R.drawable.fb, 0.05f, 0.05f), screen.getPixel(890, 238));
        assertEquals(Color.LTGRAY, screen.getPixel(W / 2, H - 10));
        assertEquals(1, preferences().getInt("OPENVAL", 0));

        start();
        assertEquals(2, preferences().getInt("OPENVAL", 0));
    }
}
