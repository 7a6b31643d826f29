package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for the chart library's pie chart, with the members the app calls. It draws the pie
 * from the data: one slice per entry in the set's colours, starting at the rotation angle, as a
 * ring around a hole when the hole is on, with the values on the slices, the centre text, the
 * description at the bottom right and the legend (colour and x label of each slice) on the left.
 * animateXY(x, y) grows the slices in over the longer of the two times in ms; with rotation on, a drag
 * turns the pie.
 */
public class PieChart extends View {
	private ChartData data;
	private final Legend legend = new Legend();
	private boolean holeTransparent;
	private boolean drawHole = true;
	private boolean drawCenterText = true;
	private boolean rotationEnabled = true;
	private boolean usePercentValues;
	private float holeRadius = 50f;
	private float transparentCircleRadius = 55f;
	private float rotationAngle = 270f;
	private String description;
	private String centerText;
	private float phase = 1f;
	private float touchStartAngle;
	private float centerX;
	private float centerY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF box = new RectF();

	/**
	 * Only the XML constructor exists, unlike the library, which can also build the chart from a
	 * Context alone.
	 */
	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHoleColorTransparent(boolean holeTransparent) {
		this.holeTransparent = holeTransparent;
		invalidate();
	}

	/** In percent of the pie's radius. */
	public void setHoleRadius(float holeRadius) {
		this.holeRadius = holeRadius;
		invalidate();
	}

	/** In percent of the pie's radius. */
	public void setTransparentCircleRadius(float transparentCircleRadius) {
		this.transparentCircleRadius = transparentCircleRadius;
		invalidate();
	}

	public void setDescription(String description) {
		this.description = description;
		invalidate();
	}

	public void setDrawCenterText(boolean drawCenterText) {
		this.drawCenterText = drawCenterText;
		invalidate();
	}

	public void setDrawHoleEnabled(boolean drawHole) {
		this.drawHole = drawHole;
		invalidate();
	}

	public void setRotationAngle(float rotationAngle) {
		this.rotationAngle = rotationAngle;
		invalidate();
	}

	public void setRotationEnabled(boolean rotationEnabled) {
		this.rotationEnabled = rotationEnabled;
	}

	public void setUsePercentValues(boolean usePercentValues) {
		this.usePercentValues = usePercentValues;
		invalidate();
	}

	public void setCenterText(String centerText) {
		this.centerText = centerText;
		invalidate();
	}

	public void setData(ChartData data) {
		this.data = data;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	/**
	 * One shared phase runs over the longer duration and only scales slice sweeps, unlike the
	 * library's separate X and Y animation phases.
	 */
	public void animateXY(int durationX, int durationY) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(Math.max(durationX, durationY));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				phase = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without data nothing is drawn, unlike the library, which paints its no-data message.
		if (data == null) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		List<Entry> entries = data.dataSet.entries;
		List<Integer> colors = data.dataSet.colors;
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(12 * density);

		float left = 0;
		// Only the left-of-chart position draws a legend; any other position draws none, unlike
		// the library.
		if (legend.position == Legend.LegendPosition.LEFT_OF_CHART) {
			float square = 10 * density;
			float row = paint.getTextSize() + legend.yEntrySpace * density;
			float y = (getHeight() - row * data.xVals.size()) / 2;
			float widest = 0;
			for (int i = 0; i < data.xVals.size(); i++) {
				paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
				canvas.drawRect(square / 2, y + row * i, square * 1.5f, y + row * i + square, paint);
				paint.setColor(Color.DKGRAY);
				canvas.drawText(data.xVals.get(i), square * 1.5f + legend.xEntrySpace * density,
						y + row * i + square, paint);
				widest = Math.max(widest, paint.measureText(data.xVals.get(i)));
			}
			left = square * 1.5f + legend.xEntrySpace * density * 2 + widest;
		}

		float total = 0;
		for (Entry e : entries) {
			total += e.getVal();
		}
		float cx = left + (getWidth() - left) / 2;
		float cy = getHeight() / 2f;
		centerX = cx;
		centerY = cy;
		float radius = Math.min(getWidth() - left, getHeight()) / 2f - data.dataSet.selectionShift;
		if (radius <= 0) {
			return;
		}
		float inner = drawHole ? radius * holeRadius / 100f : 0;
		float angle = rotationAngle;
		for (int i = 0; i < entries.size() && total > 0; i++) {
			float sweep = entries.get(i).getVal() / total * 360f * phase;
			paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
			float gap = Math.min(data.dataSet.sliceSpace, sweep);
			if (drawHole) {
				float mid = (radius + inner) / 2;
				box.set(cx - mid, cy - mid, cx + mid, cy + mid);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(radius - inner);
				canvas.drawArc(box, angle + gap / 2, sweep - gap, false, paint);
				paint.setStyle(Paint.Style.FILL);
			} else {
				box.set(cx - radius, cy - radius, cx + radius, cy + radius);
				canvas.drawArc(box, angle + gap / 2, sweep - gap, true, paint);
			}
			if (sweep > 0) {
				double middle = Math.toRadians(angle + sweep / 2);
				float at = (radius + inner) / 2;
				float value = entries.get(i).getVal();
				String text = usePercentValues ? Math.round(value * 100 / total) + " %"
						: (value == (int) value ? String.valueOf((int) value) : String.valueOf(value));
				paint.setColor(Color.WHITE);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(text, cx + at * (float) Math.cos(middle),
						cy + at * (float) Math.sin(middle) + paint.getTextSize() / 3, paint);
				paint.setTextAlign(Paint.Align.LEFT);
			}
			angle += sweep;
		}

		if (drawHole) {
			float ring = radius * transparentCircleRadius / 100f;
			if (ring > inner) {
				paint.setColor(Color.argb(100, 255, 255, 255));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(ring - inner);
				canvas.drawCircle(cx, cy, (ring + inner) / 2, paint);
				paint.setStyle(Paint.Style.FILL);
			}
			if (!holeTransparent) {
				paint.setColor(Color.WHITE);
				canvas.drawCircle(cx, cy, inner, paint);
			}
		}
		paint.setTextAlign(Paint.Align.CENTER);
		if (drawCenterText && centerText != null) {
			paint.setColor(Color.DKGRAY);
			canvas.drawText(centerText, cx, cy + paint.getTextSize() / 3, paint);
		}
		paint.setTextAlign(Paint.Align.RIGHT);
		if (description != null) {
			paint.setColor(Color.GRAY);
			canvas.drawText(description, getWidth() - 5 * density, getHeight() - 5 * density, paint);
		}
		paint.setTextAlign(Paint.Align.LEFT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!rotationEnabled) {
			return super.onTouchEvent(event);
		}
		float touchAngle = (float) Math.toDegrees(Math.atan2(event.getY() - centerY,
				event.getX() - centerX));
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchStartAngle = touchAngle - rotationAngle;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			rotationAngle = touchAngle - touchStartAngle;
			invalidate();
		}
		return true;
	}
}
