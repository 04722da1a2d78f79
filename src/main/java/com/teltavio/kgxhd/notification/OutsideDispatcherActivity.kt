/*
 * Acts as an invisible trampoline for notification taps: it reads the NotificationEvent from its
 * intent, acts on it and finishes right away. For the default event, if the app had a tracked top
 * activity before this one was created, it brings the app's task to the front. Otherwise it starts
 * SplashActivity in a new task.
 */
package com.teltavio.kgxhd.notification

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.base.application.BaseApp
import com.android.base.helper.DebugLog
import com.teltavio.kgxhd.about_cocos.pager.SplashActivity
import com.teltavio.kgxhd.application.App

internal class OutsideDispatcherActivity : AppCompatActivity() {

    // Read before onCreate, where this activity becomes the latest one itself.
    private val appTopActivity = (BaseApp.instance() as App).liftManager.topActivity()

    /**
     * Tries three ways in order: on Android 10 and later the first app task, then a scan of up to
     * 10 running tasks for one topped by this package, then starting a new instance of the given
     * activity's class. Any exception is printed and not rethrown.
     */
    private fun bringTaskToFront(activity: Activity) {
        try {
            val mActivityManager =
                getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.Q) {
                // android 10及以上通过appTasks将任务栈移至前台
                val appTasks = mActivityManager.appTasks
                // An empty list falls through to the running-task scan instead of returning.
                if (appTasks.size > 0) {
                    for (next in appTasks) {
                        if (sdkInt >= Build.VERSION_CODES.Q)
                            // MOVE_TASK_WITH_HOME places the home screen behind the task, so
                            // backing out of it lands on home.
                            mActivityManager.moveTaskToFront(
                                next.taskInfo.taskId,
                                ActivityManager.MOVE_TASK_WITH_HOME
                            )
                        break
                    }
                    return
                }
            }

            // 获取当前所有任务栈
            val runningTasks = mActivityManager.getRunningTasks(10)
            // 循环遍历任务栈,查找本应用所在的任务栈,然后将任务栈移至前台
            for (runningTaskInfo in runningTasks) {
                val baseActivity = runningTaskInfo.topActivity
                val packageName = baseActivity?.packageName
                if (packageName == this.packageName) {
                    mActivityManager.moveTaskToFront(
                        runningTaskInfo.id,
                        ActivityManager.MOVE_TASK_WITH_HOME
                    )
                    return
                }
            }
            /**
             * 没有找到所在的任务栈
             */
            val intent = Intent(this, activity::class.java)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is missing or of another type, and the activity then closes without
        // acting.
        val event = OutsideEventReader.readEvent(intent)
        if (event == null) {
            finish()
            return
        }
        DebugLog.log(Config.TAG, event)
        when (event) {
            NotificationEvent.PermanentNotificationDefault -> {
                val topActivity = appTopActivity
                if (topActivity != null) {
                    bringTaskToFront(topActivity)
                } else {
                    Intent(this, SplashActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .let(::startActivity)
                }
            }
        }
        // Closing here keeps this activity out of the back stack after the task switch or splash
        // launch.
        finish()
    }

    private interface Config {
        companion object {
            const val TAG = "OutsideDispatcherActivity"
        }
    }

}
