package app.course

import app.data.realm.QuizSheet
import io.realm.Realm

/**
 * Stores a quiz sheet in realm persistence.
 */
class RealmInsertAction(private val item: QuizSheet) : (Realm) -> Unit {
	override operator fun invoke(realm: Realm) {
		// Writes the sheet as given; the caller must provide an open transaction.
		realm.insertOrUpdate(item)
	}
}
