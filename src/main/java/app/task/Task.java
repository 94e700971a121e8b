package app.task;

/**
 * A task that runs off the main thread and reports to its callback; see CloudTask.
 */
public interface Task {

    void onStart();

    void onCompleted();

    void cancel();

    void setTaskId(int taskId);

    int getTaskId();
}
