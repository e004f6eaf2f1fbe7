package xframe.utils;

/**
 * Timer that expires after a set number of milliseconds.
 * 
 */
public class xTimer {

	int mExpirationMilliseconds;
	long mStartTime;

	public xTimer(int expirationMilliseconds) {
		mExpirationMilliseconds = expirationMilliseconds;
		mStartTime = System.currentTimeMillis();
	}

	public void reset() {
		mStartTime = System.currentTimeMillis();
	}

	public boolean isExpired() {
		// Elapsed time is cast to int, so it wraps after about 24.8 days.
		final int currentTime = (int) (System.currentTimeMillis() - mStartTime);
		if (currentTime >= mExpirationMilliseconds)
			return true;
		return false;
	}

	public int getElapsed() {
		final int currentTime = (int) (System.currentTimeMillis() - mStartTime);
		return currentTime;
	}

	// Set the amount of time in which this timer will expire
	public void setExpiration(int milliseconds) {
		// Changing the expiration also restarts the timer.
		mStartTime = System.currentTimeMillis();
		mExpirationMilliseconds = milliseconds;
	}

	public int getExpiration() {
		return mExpirationMilliseconds;
	}

	public void expireTimer() {
		// Backdates the start so isExpired returns true at once.
		mStartTime = System.currentTimeMillis()
				- mExpirationMilliseconds;
	}
}
