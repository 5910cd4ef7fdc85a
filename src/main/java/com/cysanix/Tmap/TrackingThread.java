/*
 * Keeps a map view centered on its location point from a background thread. startTracking first
 * ends any running worker through finishThread, then starts a new thread on this Runnable. The
 * volatile stopped flag ends the loop, and run clearing currentThread is what lets finishThread's
 * join loop exit.
 */
package com.cysanix.Tmap;

import java.util.Date;

public class TrackingThread implements Runnable {
	
	private volatile boolean stopped = true;
	private TMapView view = null;
	private volatile Thread currentThread = null;
	private Date lastCheckTime = new Date();
	
	public  TrackingThread(TMapView view) 
	{
		this.view = view;
	}
	
	@Override
	public void run() {
		
		this.currentThread = Thread.currentThread();
		try
		{
			while(!stopped)
			{
				Thread.sleep(1000);  //1초마다 tracking
				// Integer division means 1999 ms gives 1, so recentering needs at least 2000 ms
				// since the last check.
				if(((new Date().getTime() - this.lastCheckTime.getTime()) / 1000 )>= 2)
				{
					this.view.setCenterPoint(this.view.getLocationPoint().getLongitude(), this.view.getLocationPoint().getLatitude());
					this.lastCheckTime = new Date();
				}
			}
		}catch(Exception e){
			// Any exception, including an interruption during sleep, ends tracking.
			stopped = true;
		}
		this.currentThread = null;
	}
	
	
	public void startTracking() 
	{
		this.finishThread();
		
		stopped = false;
		
		if(this.currentThread == null)
		{
			Thread trackingThread = new Thread(this);
			this.currentThread = trackingThread;
			trackingThread.start();
		}
	}
	
	public void stopTracking() 
	{
		this.finishThread();
	}
	
	public boolean IsTracking() 
	{
		return !stopped;
	}

	public void finishThread()
	{
		stopped = true;
		
		Thread thread;
		while((thread = this.currentThread) != null)
		{
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		}
		
		this.currentThread = null;
	}
}
