/*
 * Base activity that, on top of the shared Rx base, logs a warning for each known memory-trim
 * level the system reports. It frees nothing itself.
 */
package com.galriza.doya.activitys.common;

import android.os.Bundle;
import android.util.Log;

/**
 * Subclasses inherit the trim logging and the lifecycle set up in BaseRxAppCompatActivity.
 */
public abstract class BaseActivity extends BaseRxAppCompatActivity {
    private static final String TAG = "BaseActivity";
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Each branch only writes a warning tagged "BaseActivity" with the activity's local class name
     * appended, so the log shows which screen got the callback. Unknown levels hit the default
     * branch and log nothing.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 不同级别进行不同的处理
        switch (level) {
            case TRIM_MEMORY_COMPLETE:
                // 内存不足，并且该进程在后台进程列表最后一个，马上就要被清理
                Log.w(TAG, "onTrimMemory:  内存不足，并且该进程在后台进程列表最后一个，马上就要被清理" + getLocalClassName());
                break;
            case TRIM_MEMORY_MODERATE:
                //内存不足，并且该进程在后台进程列表的中部
                Log.w(TAG, "onTrimMemory: 内存不足，并且该进程在后台进程列表的中部" + getLocalClassName());
                break;
            case TRIM_MEMORY_BACKGROUND:
                // 内存不足，并且该进程是后台进程。
                Log.w(TAG, "onTrimMemory: 内存不足，并且该进程是后台进程。" + getLocalClassName());
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                //内存不足，并且该进程的UI已经不可见了
                Log.w(TAG, "onTrimMemory: 内存不足，并且该进程的UI已经不可见了" + getLocalClassName());
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                //内存不足(后台进程不足3个)，并且该进程优先级比较高，需要清理内存
                Log.w(TAG, "onTrimMemory: 内存不足(后台进程不足3个)，并且该进程优先级比较高，需要清理内存" + getLocalClassName());
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                //内存不足(后台进程不足5个)，并且该进程优先级比较高，需要清理内存
                Log.w(TAG, "onTrimMemory: 内存不足(后台进程不足5个)，并且该进程优先级比较高，需要清理内存" + getLocalClassName());
                break;
            case TRIM_MEMORY_RUNNING_MODERATE:
                //内存不足(后台进程超过5个)，并且该进程优先级比较高，需要清理内存
                Log.w(TAG, "onTrimMemory: 内存不足(后台进程超过5个)，并且该进程优先级比较高，需要清理内存 " + getLocalClassName());

                break;
            default:
                break;
        }
    }
}
