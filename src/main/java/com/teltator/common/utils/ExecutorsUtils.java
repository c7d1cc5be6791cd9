/*
 * Runs tasks on one shared pool of five threads, which is created on the first execute call.
 */
package com.teltator.common.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorsUtils {

    private static Executor mExecutor;

    private ExecutorsUtils() {
    }

    public static final ExecutorsUtils getInstance() {
        return ExecutorHolder.EXECUTORS_UTILS;
    }

    private static class ExecutorHolder {
        private static final ExecutorsUtils EXECUTORS_UTILS = new ExecutorsUtils();
    }

    /**
     * Synchronized so that two first calls cannot each create a pool. A submit that fails or is
     * rejected is logged rather than thrown.
     */
    public synchronized void execute(Runnable runnable) {
        try {
            if (mExecutor == null) {
                mExecutor = createExeutor();
            }
            mExecutor.execute(runnable);
        } catch (Exception e) {
            LogUtil.e("executor error-->  " + e.getMessage());
        }
    }

    private Executor createExeutor() {
        return Executors.newFixedThreadPool(5);
    }

}
