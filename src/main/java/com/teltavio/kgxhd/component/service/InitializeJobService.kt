/*
 * Schedules a persisted, periodic, network-requiring job for this service and runs the job's work
 * off the main thread. schedule builds the JobInfo under JobConfig.jobId() and reports the passed
 * exception only if the system refuses the job. When the job fires, onStartJob stores its
 * parameters and queues runJobWork on the RxUtil scheduler. That work then calls jobFinished with
 * those stored parameters.
 */
package com.teltavio.kgxhd.component.service

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.android.base.application.BaseApp
import com.android.base.helper.RxUtil
import com.teltavio.kgxhd.common.config.JobConfig
import com.teltavio.kgxhd.util.ExceptionReporter

@SuppressLint("NewApi")
class InitializeJobService : JobService() {

    companion object {

        @JvmStatic
        fun schedule(context: Context?, e: Exception?) {
            val jobScheduler = BaseApp.instance().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler//取得系统的JobScheduler实例

            // JobScheduler.schedule returns 0 (RESULT_FAILURE) when it refuses the job, and only
            // then is e reported, so a successful schedule leaves the original exception
            // unreported.
            if (jobScheduler.schedule(
                    JobInfo.Builder(
                        JobConfig.jobId(),
                        ComponentName(BaseApp.instance().packageName, InitializeJobService::class.java.name)
                    ) //新建JobInfo.Builder对象
                        .setPeriodic(30 * 1000) //定义30s为间隔时间
                        .setPersisted(true) //设备重启之后仍然有效
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY) //指定网络状态
                        .build()
                ) == 0
            ) { //给JobScheduler安排一个任务，检查返回值
                ExceptionReporter.reportException(e)
            }
        }
    }

    /**
     * Set in onStartJob before the background task is queued, so runJobWork reads the parameters
     * of the job that started it.
     */
    private var jobParams: JobParameters? = null
    /**
     * Runs on the RxUtil scheduler thread; passing true to jobFinished asks the system to
     * reschedule the job using its backoff policy.
     */
    private fun runJobWork(service: InitializeJobService) {
        service.doWork()
        service.jobFinished(service.jobParams, true) //作业结束，必须调用此方法来通知系统
    }

    //一旦这个方法返回false，系统就会自动结束这项工作
    //对于正在运行的工作，来结束此方法。如果工作已经完成，该方法必须返回false。否则，返回true
    override fun onStartJob(params: JobParameters): Boolean {
        jobParams = params //保存参数对象，在其它回调方法和同步方法中用到了
        RxUtil.scheduler().scheduleDirect { runJobWork(this@InitializeJobService) } // 新建后台线程，执行漫长的后台作业
        return true
    }

    //作业被提前终止时，系统会调用次方法
    override fun onStopJob(params: JobParameters): Boolean = false

    private fun doWork() {
        //编写后台工作代码
    }
}
