/*
 * Base dialog with no title bar, cancel on outside touch, and a transparent, undimmed window,
 * placed in one of two ways. The context-only path centres it. The anchor-view path measures the
 * view with getInpageDialogPosition and pins the window below it through initDialogEnvironment(x,
 * y), which also shows it. On that path outside touches are routed to onTouchEvent, where a lazily
 * made Handler posts a delayed cancel.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CommonDialog extends Dialog {
	protected Context mContext = null;
	protected int mScreenWidth = 0;
	protected int mScreenHeight = 0;
	protected boolean mAcceptSetting = true;

	private Handler m_HandlerTouchEvent = null;

	public CommonDialog(Context context) {
		super(context);
		start(context);
	}

	/**
	 * Construction shows the dialog, since initDialogEnvironment(x, y) calls show(). Screen size
	 * is read afterwards and only here, so the context-only path leaves both values at 0.
	 */
	public CommonDialog(Context context,View v) {
		super(context);
		// requestWindowFeature must run before any content is set, which is why it comes first in
		// both paths.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(true);
		mContext = context;
		Point p = new Point();
		getInpageDialogPosition(v,p);
		initDialogEnvironment(p.x,p.y);

		Display dis = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mScreenWidth = dis.getWidth();
		mScreenHeight = dis.getHeight();
	}

	public void start(Context context) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(true);
		
		mContext = context;
		initDialogEnvironment();

		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}




	public void initDialogEnvironment() {
		setLayoutPosition();

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setLayoutPosition() {
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.dimAmount = 0f;
		layout.gravity = Gravity.CENTER;
		getWindow().setAttributes(layout);
	}


	public void initDialogEnvironment(int x,int y) {
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.dimAmount = 0f;
		// With TOP|CENTER gravity, x counts from the horizontal centre and y from the top, the
		// same frame that getInpageDialogPosition writes.
		layout.gravity = Gravity.TOP|Gravity.CENTER;
		layout.x = x;
		layout.y = y;
		getWindow().setAttributes(layout);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// FLAG_NOT_TOUCH_MODAL passes outside touches on to the windows behind, while
		// FLAG_WATCH_OUTSIDE_TOUCH still sends the dialog an ACTION_OUTSIDE copy.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		this.show();
	}
	
	public void setAcceptSetting(boolean bV)
	{
		mAcceptSetting = bV;
	}

	/**
	 * Writes into out the horizontal centre of v as an offset from the centre of the visible frame,
	 * and its bottom edge with the status bar height (the top of the visible frame) subtracted, e.g.
	 * left 100, width 200, bottom 500, bar 50 in a frame 480 wide gives x=-40, y=450.
	 */
	public void getInpageDialogPosition(View v,Point out)
	{
		Rect r = new Rect();
		Rect barSize = new Rect();
		// The anchor's context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity)v.getContext();
		Window win = activity.getWindow();
		win.getDecorView().getWindowVisibleDisplayFrame(barSize);
		
		v.getGlobalVisibleRect(r,new Point(0,barSize.top));
		
		out.x = r.left+(r.width()/2)-barSize.centerX();
		out.y = r.bottom-barSize.top;
	}

	//화면 터치시 백버튼클릭과 동일한 동작이 일어나도록함
	@Override
	public boolean onTouchEvent(MotionEvent m) {
		boolean bHandled = false;
		if(MotionEvent.ACTION_OUTSIDE == m.getAction()){
			if(m_HandlerTouchEvent == null){
				m_HandlerTouchEvent = new Handler();
			}
			// cancel() runs 200 ms later on the Handler's thread, and each further outside touch
			// posts another one.
			m_HandlerTouchEvent.postDelayed(new Runnable() {

				public void run() {
					cancel();
				}
			}, 200);
			bHandled = true;
		} else {
			bHandled = super.onTouchEvent(m);
		}
		return bHandled;
	}

	@Override
	public void onStop() {	
		// Nulling the field makes the next outside touch build a fresh Handler.
		if(m_HandlerTouchEvent != null){
			m_HandlerTouchEvent.removeCallbacks(null);
			m_HandlerTouchEvent.removeMessages(0);
			m_HandlerTouchEvent = null;
		}
		super.onStop();
	}
}
