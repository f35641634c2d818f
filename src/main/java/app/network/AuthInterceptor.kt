package app.network

import api.HeaderProvider.Auth
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AuthInterceptor(private val client: ApiErrorResolver) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Check the request tag, else the URL
        val hideRequestAuth = request.tag(Any::class.java) == "SKIP_REQUEST_AUTH" ||
            request.url.encodedPath.contains("login") ||
            !request.url.toString().startsWith(client.networkParameters.getUsername().orEmpty())

        // Determine auth mode early
        val authMode = if (hideRequestAuth) Auth.Anonymous else Auth.Session

        // Build new request only after determining auth mode
        val builder = request.newBuilder()
        // Method and body are copied unchanged; only headers are added.
        builder.method(request.method, request.body)

        // Apply the headers for the chosen auth mode
        for ((key, value) in client.headersProvider.buildHeaders(authMode)) {
            // addHeader appends, so a header already on the request keeps its value and gains a
            // second one.
            builder.addHeader(key, value)
        }
        val newRequest = builder.build()

        return chain.proceed(newRequest)
    }

}
