package app.course.download

import android.net.Uri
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
    override fun readText(path: String, limit: Int) = File(path).readText().take(limit)
    override fun readChunk(path: String, limit: Int) = readText(path, limit)
    override fun copyFile(src: String, dst: String) = runCatching { File(src).copyTo(File(dst), true) }.isSuccess
    override fun renameTo(src: String, dst: String) = File(src).renameTo(File(dst))
    override fun delete(path: String) = File(path).deleteRecursively()
    override fun toUri(path: String): Uri = Uri.fromFile(File(path))
}

/** A client that signs its requests with the stand-in's session token. */
class SignedClient(private val token: String) : ErrorHandler {
    private val client = OkHttpClient.Builder()
        .addInterceptor { it.proceed(it.request().newBuilder().header("PHPSESSID", token).build()) }
        .build()

    override fun getClient() = client
    override fun handleError(throwable: Throwable?, request: Request) = ApiException(ApiError.NetworkError(throwable), request)
    override fun parseError(responseBody: ResponseBody?, responseCode: Int, request: Request) =
        ApiException(ApiError.NetworkError(null), request)
}

/** Signs omar in and stores a file of [size] bytes for him; returns its URL and bytes. */
fun PlatformServer.storeFile(name: String, size: Int): Triple<String, ByteArray, String> {
    val bytes = ByteArray(size) { (it % 251).toByte() }
    val token = store.signIn("omar", "omar-learns-3")["token"] as String
    val user = store.userForToken(token)!!
    @Suppress("UNCHECKED_CAST")
    val data = store.upload(user, name, "application/octet-stream", "unit", bytes)["data"] as Map<String, Any?>
    return Triple("${store.baseUrl}files/${data["file_id"]}/content", bytes, token)
}
