/*
 * A process-wide registry, created eagerly, that maps int IDs to Runnable tasks in a SparseArray.
 * addTask and removeTask are synchronized, so concurrent callers still get unique IDs.
 */
package app.task;

import android.util.SparseArray;

/**
 * タスクの実体をIDと対応付けて保持するクラスです。
 * このクラスを介してタスクの実体への参照を保持します。
 */
public class TaskRegistry {

    private static TaskRegistry instance = new TaskRegistry();
    /** タスクのユニークIDを決定するための最新のID番号です。 */
    private int lastId = 0;
    /** 登録されたタスクの実体を保持します。 */
    private SparseArray<Runnable> tasks;

    private TaskRegistry() {
        this.tasks = new SparseArray<Runnable>();
    }

    public static TaskRegistry getInstance() {
        return instance;
    }

    /**
     * 新しくタスクを登録します。
     *
     * @param r
     *        登録するタスク。
     *
     * @return 割り当てられたタスクID。
     */
    public synchronized int addTask(Runnable r) {
        // IDs start at 1 and are not reused after removal; removing an absent ID has no effect.
        this.lastId++;
        this.tasks.put(this.lastId, r);
        return this.lastId;
    }

    /**
     * 登録済みのタスクを解除します。
     *
     * @param taskId
     *        解除するタスクのID。
     */
    public synchronized void removeTask(int taskId) {
        this.tasks.remove(taskId);
    }
}
