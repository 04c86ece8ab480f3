package com.ly.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The pay screen's close cross, drawn over the whole view (its padding is as wide as the view).
 */
public class DrawErrView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawErrView(Context context) {
        super(context);
        paint.setColor(Color.DKGRAY);
        // 4 raw pixels, not dp, so the stroke looks thinner on denser screens.
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The diagonals run corner to corner, padding included, so only the view's size sets the
        // cross.
        canvas.drawLine(0, 0, w, h, paint);
        canvas.drawLine(w, 0, 0, h, paint);
    }
}
