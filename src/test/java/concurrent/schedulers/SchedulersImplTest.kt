/*
 * Schedules two tasks on the database scheduler of SchedulersImpl and checks that both ran on one
 * and the same thread, named with the RxBackgroundSerial- prefix, so database work is serialized.
 */
package concurrent.schedulers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class SchedulersImplTest {

    @Test
    fun databaseWorkRunsOnOneBackgroundThread() {
        val database = SchedulersImpl().database()
        val threads = mutableListOf<Thread>()
        val done = CountDownLatch(2)
        repeat(2) {
            database.scheduleDirect {
                threads.add(Thread.currentThread())
                done.countDown()
            }
        }

        // Waits up to 5 seconds for both tasks before the list is inspected.
        done.await(5, TimeUnit.SECONDS)
        assertEquals(2, threads.size)
        assertEquals(1, threads.distinct().size)
        assertTrue(threads[0].name.startsWith("RxBackgroundSerial-"))
    }
}
