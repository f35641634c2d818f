/*
 * Defines how network failures and HTTP error bodies become ApiException values, and supplies the
 * OkHttpClient those requests use.
 */
package app.network

import app.network2.ApiException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import java.io.IOException

interface ErrorHandler {
    @Throws(IOException::class)
    fun handleError(throwable: Throwable?, request: Request): ApiException
    fun getClient(): OkHttpClient
    @Throws(IOException::class)
    fun parseError(responseBody: ResponseBody?, responseCode: Int, request: Request): ApiException
}
