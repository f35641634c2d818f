package concurrent.schedulers

import app.rx3.o_2

/**
 * Each property is one scheduler role, and SchedulersImpl creates each lazily on first access.
 */
interface AuthRepository {
    open val backgroundSerialCourses : o_2
    open val backgroundConcurrent : o_2
    open val downloadsWatcher : o_2
    open val backgroundSerial : o_2
    open val main : o_2
    open val downloader : o_2
    open val io : o_2
}
