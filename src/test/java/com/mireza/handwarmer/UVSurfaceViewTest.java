/*
 * Checks that UVSurfaceView, whether built in code or from an empty attribute set, draws a single
 * fully transparent circle at (100, 100) with radius 50.
 */
package com.mireza.handwarmer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UVSurfaceViewTest {
    @Test
    public void drawsItsTransparentCircleBuiltFromCodeOrALayout() {
        final List<String> circles = new ArrayList<>();
        // The canvas has no bitmap and records each drawCircle call as text instead of drawing, so
        // draw() can run without a surface.
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // Color.alpha takes the top byte of the ARGB color, so alpha 0 is a fully
                // transparent paint.
                circles.add(cx + "," + cy + "," + radius + " alpha " + Color.alpha(paint.getColor()));
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        new UVSurfaceView(context).draw(canvas);
        new UVSurfaceView(context, Robolectric.buildAttributeSet().build()).draw(canvas);
        assertEquals(Arrays.asList("100.0,100.0,50.0 alpha 0", "100.0,100.0,50.0 alpha 0"), circles);
    }
}
