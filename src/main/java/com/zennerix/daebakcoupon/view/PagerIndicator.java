/*
 * Draws a row of filled dots, one per page, centred in the view, with the selected page's dot in
 * white and the others in one fixed colour. Callers set the dot count with setData, then the
 * highlighted page with setCurrentIndex. Each call posts an invalidate so that onDraw repaints
 * from pageCount and selected. Radius and spacing default from dimension resources and can be
 * overridden by layout attributes.
 */
package com.zennerix.daebakcoupon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennerix.daebakcoupon.R;

public class PagerIndicator extends View
{
	private Paint paint;
	private int pageCount = 0;
	private int selected = 0;

	private int indicatorColor = 0xff666666;
	/**
	 * Field initialisers run after the View super-constructor, so getResources is already usable
	 * here.
	 */
	private int radius = (int)getResources().getDimension(R.dimen.radius_unselect);
	private int paddingIndicator = (int)getResources().getDimension(R.dimen.padding_indicator);
	private float width_stroke = (int)getResources().getDimension(R.dimen.width_stroke);

	private TypedArray styledAttributes;

	public PagerIndicator (Context context)
	{
		super(context);
	}

	public PagerIndicator (Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PagerIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		// Reads the styled attributes, also for the layout constructor; the one-argument
		// constructor keeps the dimension defaults.
		super(context, attrs, defStyle);

		// attribute indices: 0 = color, 1 = radius, 2 = padding
		styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator);
		indicatorColor = styledAttributes.getColor(0, indicatorColor);
		radius = styledAttributes.getDimensionPixelSize(1, radius);
		paddingIndicator = styledAttributes.getDimensionPixelSize(2, paddingIndicator);
		styledAttributes.recycle();
	}

	public void setData (int count)
	{
		pageCount = count;
		postInvalidate();
	}

	public void setCurrentIndex (int current)
	{
		// An index at or beyond pageCount is ignored, so setData must be called first; while
		// pageCount is 0, every index is rejected.
		if(current < pageCount){
			selected = current;
			postInvalidate();
		}
	}

	@Override
	protected void onDraw (Canvas canvas)
	{

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		// paddingIndicator is the centre-to-centre spacing, so the row spans pageCount diameters,
		// plus (pageCount-1) gaps of padding minus a diameter, plus one pixel per dot; for 3 dots
		// with radius 5 and padding 20, that is 30 + 20 + 3 = 53.
		int widthPre = pageCount * radius *2 + (pageCount-1) * (paddingIndicator - 2*radius) + pageCount * 1; // (1 = stroke width)
		// The first centre sits one radius and one pixel in from the row's left edge; with view
		// width 100 and the numbers above, 50 - 26 + 6 = 30, and the next dots sit at 50 and 70.
		int offsetX = getWidth()/2-widthPre/2 + radius + 1;
		int offsetY = getHeight()/2;
		for(int i=0; i<pageCount; i++){
			if(i == selected){
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(Color.parseColor("#6BD7C3"));
			}

			canvas.drawCircle(offsetX, offsetY, radius, paint);
			offsetX += paddingIndicator;
		}
	}
}
