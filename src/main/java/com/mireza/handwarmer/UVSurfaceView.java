/*
 * Custom SurfaceView that draws one circle, radius 50 centred at (100, 100), through the normal
 * onDraw path; all three constructors share init, which turns drawing on and sets up the paint.
 */
package com.mireza.handwarmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class UVSurfaceView extends SurfaceView {

    private Paint paint;
    public UVSurfaceView(Context context) {
        super(context);
        init();
    }

    public UVSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public UVSurfaceView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A SurfaceView skips its own drawing by default, which would leave onDraw uncalled.
        setWillNotDraw(false);
        paint = new Paint();
        // Alpha is 0, so the red circle is fully transparent.
        paint.setARGB(0,255,0,0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(100,100,50,paint);
    }
}
