/*
 * Test doubles for the download code. They include a FileStore over plain java.io.File paths, an
 * OkHttp-based ErrorHandler that adds a session header, and a server helper that signs a user in
 * and uploads a file. There are also in-memory DownloadSource and CourseDatabase implementations.
 * MemoryDownloads keeps Enrollment rows in a public list that tests seed with add and inspect
 * directly. Every DownloadSource call reads or changes that same list, so a test sees exactly what
 * the code under test wrote.
 */
package app.course.download

import android.net.Uri
import app.data.realm.Enrollment
import app.data.realm.QuizSheet
import app.entity.CourseUnitEntity
import app.model3.Download
import app.model3.DownloadState
import app.source.DownloadSource
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitDownloadStatusJson
import database.CourseDatabase
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import app.network.ErrorHandler
import app.network2.ApiException
import app.util2.FileStore
import download.state.ApiError
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import stubs.server.PlatformServer
import java.io.File

/** Files under a test folder, for the interface whose implementation is not in the build yet. */
class FolderFileStore(private val root: File) : FileStore {
    override fun getRootPath() = root.path
    override fun fileToUri(file: File): Uri = Uri.fromFile(file)
    override fun getFile(path: String) = File(path)
    override fun exists(path: String) = File(path).exists()
    override fun isReadable(path: String) = File(path).canRead()
    override fun isDirectory(path: String) = File(path).isDirectory
    /**
     * Reads the whole file, then keeps only the first limit characters.
     */
    override fun readText(path: String, limit: Int) = File(path).readText().take(limit)
    /**
     * A chunk is read the same way as text here.
     */
    override fun readChunk(path: String, limit: Int) = readText(path, limit)
    /**
     * Overwrites dst. Any exception becomes false.
     */
    override fun copyFile(src: String, dst: String) = runCatching { File(src).copyTo(File(dst), true) }.isSuccess
    override fun renameTo(src: String, dst: String) = File(src).renameTo(File(dst))
    /**
     * Deletes directories together with their contents.
     */
    override fun delete(path: String) = File(path).deleteRecursively()
    override fun toUri(path: String): Uri = Uri.fromFile(File(path))
}

/** A client that signs its requests with the stand-in's session token. */
class SignedClient(private val token: String) : ErrorHandler {
    /**
     * One client per instance. Every request gets the PHPSESSID header set to the token, replacing
     * any value already present.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor { it.proceed(it.request().newBuilder().header("PHPSESSID", token).build()) }
        .build()

    override fun getClient() = client
    /**
     * Every failure maps to a network error that wraps the throwable, so tests see one error kind
     * whatever the cause.
     */
    override fun handleError(throwable: Throwable?, request: Request) = ApiException(ApiError.NetworkError(throwable), request)
    /**
     * The error body and status code are ignored, and no throwable is attached.
     */
    override fun parseError(responseBody: ResponseBody?, responseCode: Int, request: Request) =
        ApiException(ApiError.NetworkError(null), request)
}

/** Signs omar in and stores a file of [size] bytes for him; returns its URL and bytes. */
fun PlatformServer.storeFile(name: String, size: Int): Triple<String, ByteArray, String> {
    // Content is filled deterministically from each byte's index, so a saved file can be compared
    // byte for byte.
    val bytes = ByteArray(size) { (it % 251).toByte() }
    // Signs in a fixed test user. That sign-in's token authorises the upload and is returned for
    // use with SignedClient.
    val token = store.signIn("omar", "omar-learns-3")["token"] as String
    val user = store.userForToken(token)!!
    @Suppress("UNCHECKED_CAST")
    val data = store.upload(user, name, "application/octet-stream", "unit", bytes)["data"] as Map<String, Any?>
    // Points at the uploaded file's content under the server's base URL. For file id 12, that is
    // baseUrl followed by files/12/content.
    return Triple("${store.baseUrl}files/${data["file_id"]}/content", bytes, token)
}

/** Download statuses in memory, for the interface whose Realm store is not in the build yet. */
class MemoryDownloads : DownloadSource {
    /**
     * Public and mutable, so tests can seed rows and assert on them directly.
     */
    val rows = mutableListOf<Enrollment>()

    /** A status of the unit, with the folder its content was written to, if any. */
    fun add(unitId: Int, courseId: Int, state: DownloadState, folder: String? = null) = toRow(UnitDownloadStatusJson().also {
        it.unitId = unitId
        it.groupId = courseId
        it.status = state
        folder?.let(it::setName)
    }).also { rows += it }

    private fun toRow(download: Download) = Enrollment().also { row ->
        row.unitId = download.getIndex()
        // groupId is written through reflection on the declared field instead of through a setter.
        Enrollment::class.java.getDeclaredField("groupId").apply { isAccessible = true }.setInt(row, download.getGroupId())
        row.state = download.state
        row.setPath(download.getPath())
        download.getName()?.let { row.setName(it) }
    }

    override fun findByUnitIds(unitIds: List<Int>) = rows.filter { it.unitId in unitIds }
    override fun getByGroupId(groupId: Int) = rows.filter { it.getGroupId() == groupId }
    override fun getByUnitId(unitId: Int) = rows.filter { it.unitId == unitId }
    override fun saveDownload(download: Download) {
        // Drops any row for the same unit first, so each unit id keeps one row.
        rows.removeAll { it.unitId == download.getIndex() }
        rows += toRow(download)
    }
    /**
     * Passes the first stored row for that unit to callback, not the given status. Nothing is
     * called when no row matches.
     */
    override fun updateStatus(status: Download, callback: (Download) -> Unit) {
        rows.firstOrNull { it.unitId == status.getIndex() }?.let(callback)
    }
    override fun updateStatuses(statuses: List<Download>, callback: (List<Download>) -> Unit) =
        callback(rows.filter { row -> statuses.any { it.getIndex() == row.unitId } })
    /**
     * Unfinished means any state other than completed or not_downloaded.
     */
    override fun getUnfinishedDownloads() = rows.filter { it.state != DownloadState.completed && it.state != DownloadState.not_downloaded }
    /**
     * Changes rows in place. Completed rows are untouched.
     */
    override fun resetAllDownloads() = rows.filter { it.state != DownloadState.completed }.forEach { it.state = DownloadState.not_downloaded }
    /**
     * The list is cleared only when the Observable is subscribed.
     */
    override fun deleteAllDownloads(): Observable<Unit> = Observable.fromCallable { rows.clear() }
    /**
     * Never emits, so unit-update streams stay silent.
     */
    override fun emitUnitUpdate(unitId: Int): Flowable<Unit> = Flowable.never()
    /**
     * Only not_downloaded rows move to queued, and the others keep their state. The result
     * advances startPosition by the number of ids asked for, not the number changed. For example,
     * start 3 with ids 7 and 8 gives 5.
     */
    override fun queueDownloads(unitIds: List<Int>, startPosition: Int, includeMetadataOnly: Boolean): Int {
        findByUnitIds(unitIds).filter { it.state == DownloadState.not_downloaded }.forEach { it.state = DownloadState.queued }
        return startPosition + unitIds.size
    }
    /**
     * Emits one snapshot of the current matching rows, then completes.
     */
    override fun observeByUnitIds(unitIds: List<Int>) = Observable.just(findByUnitIds(unitIds))
    override fun deleteFirstForUnit(unitId: Int) {
        rows.firstOrNull { it.unitId == unitId }?.let { rows.remove(it) }
    }
    override fun saveDownloads(downloads: List<Enrollment>) = downloads.forEach(::saveDownload)
    override fun observeByUnitId(unitId: Int) = Observable.just(getByUnitId(unitId))
}

/** Stored courses and units in memory, for the interface whose Realm store is not in the build yet. */
class MemoryCourses(private val courseId: Int, private val unitIds: List<Int>, private val type: String? = null, private val content: String? = null, private val access: String? = null) : CourseDatabase {
    /**
     * Returns one entity whose unitId is the course id, and only for the configured course.
     */
    override fun loadCourseUnits(courseId: Int) = if (courseId == this.courseId) listOf(CourseUnitEntity(unitId = courseId)) else emptyList()
    /**
     * Ids not in unitIds are dropped. Each kept id gets a fresh QuizSheet carrying the
     * constructor's type, content and access values.
     */
    override fun loadQuizSheets(ids: List<Int>) = ids.filter { it in unitIds }.map { id -> QuizSheet().also { it.sheetId = id; it.status = type; it.textX = content; it.contentUrl = access } }
    override fun loadUnitsById(id: Int) = loadQuizSheets(listOf(id))
}
