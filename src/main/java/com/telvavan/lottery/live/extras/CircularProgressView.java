/*
 * Draws a 270-degree white arc and moves its start 6 degrees further on each frame, so the drawing
 * itself drives the spin. The paint and bounds are set up once and reused on every draw; only the
 * angle changes between frames.
 */
package com.telvavan.lottery.live.extras;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading indicator: a circular arc that turns a step each frame while the view is shown.
 */
public class CircularProgressView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float angle;

	public CircularProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		// The width is given in density-independent units, so 4 becomes 8 pixels on a screen of
		// density 2.
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is centred on the oval's edge, so the oval is pulled in from every side to
		// keep the stroke inside the view.
		float inset = paint.getStrokeWidth();
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// The arc runs 270 degrees clockwise from the current angle, which leaves a 90-degree gap
		// that makes the spin visible.
		canvas.drawArc(bounds, angle, 270, false, paint);
		// The modulo keeps the angle in 0 to 359; 60 frames make one full turn.
		angle = (angle + 6) % 360;
		// A hidden view is not drawn, so the turning stops once the view is GONE.
		postInvalidateOnAnimation();
	}
}
