package com.common.common.workmanager;

/**
 * A task with a name: while it runs, its thread carries that name, and the work manager counts
 * its runs under it.
 */
public abstract class NamedRunnable implements Runnable {
    protected final String name;

    public NamedRunnable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Final, so the naming and timing cannot be skipped by a subclass. The old thread name is
     * restored and the run recorded even when execute throws. Time is in whole ms, rounded down.
     */
    @Override
    public final void run() {
        Thread t = Thread.currentThread();
        String old = t.getName();
        t.setName(name);
        long start = System.nanoTime();
        try {
            execute();
        } finally {
            t.setName(old);
            CMWorkManager.record(name, (System.nanoTime() - start) / 1000000);
        }
    }

    protected abstract void execute();
}
