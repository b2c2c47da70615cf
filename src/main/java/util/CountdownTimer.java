/*
 * Keeps a tick count that tick() lowers by one per call while unpaused, stopping at zero, plus a
 * separate wall-clock check that reports expiry once more than 5000 ms have passed since create();
 * create() returns the timer paused, so setPaused(false) must come before ticks have any effect.
 */
package util;

import game.GameData;

public final class CountdownTimer
{
	private long startTime=0;
	private long timeout=0;
	private int remaining=0;
	private boolean paused=false;
	
	public static final CountdownTimer create( int frames )
	{
		CountdownTimer timer=new CountdownTimer();
		timer. reset( frames );
		timer.setPaused(true);
		timer.startTime=System.currentTimeMillis();
		timer.timeout=5000;
		return timer;
	}
	
	public final boolean isExpired()
	{
		if ((System.currentTimeMillis()-this.startTime)>this.timeout)
			return true;
		return false;
	}
	
	public final void setPaused( boolean v )
	{
		this.paused = v;
	}
	
	public final void setCount( int count )
	{
		this.remaining = count;
	}
	
	public final boolean isPaused()
	{
		return paused;
	}
	
	public final void reset( int frames )
	{
		// The count is frames multiplied by GameData.frameRate, so 3 with a rate of 10 gives 30
		// ticks.
		remaining = frames*GameData.frameRate;
	}
	
	public final void tick()
	{
		if (remaining > 0&&!paused)
		{
			remaining--;
		}
	}
	
	public final int getCount() 
	{
		return remaining;
	}
}
