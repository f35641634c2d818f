/*
 * Converts between JSON and models through one Moshi instance shared in the companion, built with
 * custom adapters for SSO integration types and answers plus an adapter factory. List parsing logs
 * any failure and returns null, while single-object parsing lets exceptions reach the caller.
 */
package json

import app.util2.EventLogger
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import com.ixnolor.android.core.platform.data.json.moshi.AnswersJsonAdapter
import com.ixnolor.android.core.platform.data.json.moshi.SSOIntegrationTypeAdapter
import java.lang.reflect.Type
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import serialization.JsonSerialization

internal class JsonConverter: JsonSerialization {
	/**
	 * JSONObject.quote wraps the value in double quotes and escapes special characters, giving a
	 * string literal for script code.
	 */
	override fun escapeJsString(unsafeJSVariableValue: String): String {
		return JSONObject.quote(unsafeJSVariableValue)
	}

	override fun <T> toJson(obj: T): String {
		return moshi.adapter<Any>(Any::class.java as Type).toJson(obj)
	}

	override fun <T> fromJsonList(json: String, clazz: Class<T>): List<T>? {
		// Generic types are erased, so the List<T> type is built at runtime for Moshi to find an
		// adapter.
		val listMyData = Types.newParameterizedType(
				MutableList::class.java,
				clazz
		)

		val adapter = moshi.adapter<List<T>>(listMyData)

		var item: List<T>?

		try {
			item = adapter.fromJson(json)
		} catch (throwable: Throwable) {
			logger.value.error(
					err = throwable,
					message = "Error while converting JSON to models."
			)
			
			item = null
		}

		return item
	}

	override fun <T> fromJson(json: String, clazz: Class<T>): T? {
		val adapter = moshi.adapter(clazz)
		return adapter.fromJson(json)
	}
	
	companion object: KoinComponent {
		val logger = inject<EventLogger>()
		val moshi: Moshi = Moshi.Builder()
				.add(SSOIntegrationTypeAdapter())
				.add(AnswersJson::class.java, AnswersJsonAdapter(logger.value))
				.add(JsonAdapters.Factory())
				.build()
	}
	
	private val moshiLazy = lazy {
		moshi.adapter(Any::class.java)
	}
}
