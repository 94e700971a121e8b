/*
 * Runs a DisplayRotationTask repeatedly: schedule starts a Timer whose ticks post the task to a
 * Handler, so task.run executes on the runner's own thread while cancel stops the timer.
 */
package app.scheduler;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicRunner {

	private DisplayRotationTask task;
	private Timer timer;
	/**
	 * Bound to the Looper of the constructing thread, so the runner must be created on a thread
	 * that has one.
	 */
	private Handler handler = new Handler();

	public PeriodicRunner(DisplayRotationTask task) {
		super();
		this.task = task;
		timer = null;
	}

	public void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}


	public void schedule(final long delay, final long period) {
		TimerTick timerTask = new TimerTick();
		timer = new Timer(false);
		timer.schedule(timerTask, delay, period);
	}
	
	// Runs the task on the thread that created this runner
	private class TimerTick extends TimerTask {
		@Override
		public void run() {
			handler.post(new Runnable() {
				public void run() {
					task.run();
				}
			});
		}
	}
}
