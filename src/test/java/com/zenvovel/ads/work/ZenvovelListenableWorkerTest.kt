/*
 * Runs two ZenvovelListenableWorker subclasses through a real WorkManager under Robolectric: one
 * whose doWork sets a success result with output data, and one whose doWork throws. The test waits
 * until both finish, then checks that the first succeeded with its data and the second failed. A
 * separate test checks that setOnlyIfConnected sets a CONNECTED network constraint.
 */
package com.zenvovel.ads.work

import android.content.Context
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.zenvovel.ads.awaitMain
import com.zenvovel.ads.extensions.setOnlyIfConnected
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ZenvovelListenableWorkerTest {

    class SettingWorker(context: Context, params: WorkerParameters) : ZenvovelListenableWorker(context, params) {
        /**
         * Returns true after setResult; the asserted SUCCEEDED state and "ad" output come from
         * this result.
         */
        override fun doWork(): Boolean {
            setResult(Result.success(Data.Builder().putString("ad", "shown").build()))
            return true
        }
    }

    class ThrowingWorker(context: Context, params: WorkerParameters) : ZenvovelListenableWorker(context, params) {
        /**
         * Throwing from doWork, with no result set, is expected to end the work as FAILED.
         */
        override fun doWork(): Boolean = throw IllegalStateException("no ad")
    }

    @Test
    fun workerFinishesWithTheResultItSetsAndFailsWhenItThrows() {
        val context = RuntimeEnvironment.getApplication()
        // Robolectric leaves the app's process name unset; on a device it is the package name.
        WorkManager.initialize(context, Configuration.Builder().setDefaultProcessName(context.packageName).build())
        val workManager = WorkManager.getInstance(context)
        val setting = OneTimeWorkRequest.from(SettingWorker::class.java)
        val throwing = OneTimeWorkRequest.from(ThrowingWorker::class.java)
        workManager.enqueue(listOf(setting, throwing))

        fun info(request: OneTimeWorkRequest) = workManager.getWorkInfoById(request.id).get()
        // Polls until both WorkInfo states are finished, so the assertions below never read an
        // enqueued or running state.
        awaitMain { info(setting).state.isFinished && info(throwing).state.isFinished }

        assertEquals(WorkInfo.State.SUCCEEDED, info(setting).state)
        assertEquals("shown", info(setting).outputData.getString("ad"))
        assertEquals(WorkInfo.State.FAILED, info(throwing).state)
    }

    @Test
    fun onlyIfConnectedRequiresANetwork() {
        assertEquals(NetworkType.CONNECTED, Constraints.Builder().setOnlyIfConnected().build().requiredNetworkType)
    }
}
