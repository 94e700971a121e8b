package app.scheduler;

/**
 * The work a PeriodicRunner runs on its thread at every tick (the camera screens check the
 * display rotation with it).
 */
public interface DisplayRotationTask {
	void run();
}
