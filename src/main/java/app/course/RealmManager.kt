package app.course

import android.content.Context
import app.util2.EventLogger
import androidx.fragment.app.RealmHelpers
import io.realm.DynamicRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import migration.RealmDbMigrator
import settings.BuildConfig
import source.RealmStore

/**
 * Configures the local Realm storage and migrates or resets it when its schema is outdated.
 */
class RealmManager constructor(
	context: Context,
	private val log: EventLogger,
	private val config: BuildConfig
) : RealmStore {

	init {
		/* Configure our local realm storage. */
		Realm.init(context)
		// Schema version 26 must match the check below; raise both together.
		val realmConfiguration: RealmConfiguration = RealmConfiguration.Builder()
			.schemaVersion(26L)
			.migration(RealmDbMigrator)
			.build().apply { Realm.setDefaultConfiguration(this) }

		/* Now check if the Realm Database Schema needs migration. */
		val needsMigration = config.needsMigration
		// A dynamic instance reads the on-disk version without the typed schema check.
		val realm = DynamicRealm.getInstance(realmConfiguration)
		// Only files older than version 26 are migrated; current ones are just closed.
		if (realm.version < 26L) {
			try {
				/*
				* Call migrate to ensure that any format changes can be adapted to.
				*/
				realm.close()
				// The dynamic instance is closed first so migration can open the file itself.
				Realm.migrateRealm(realmConfiguration, RealmDbMigrator)
			} catch (exception: Throwable) {
				/*
				* A failed migration is fatal when one is expected; otherwise
				* the database is simply deleted.
				*/
				if (needsMigration) {
					// When a migration is expected, failing here stops startup rather than losing
					// data.
					throw IllegalStateException(
						"$exception\n\n********* Realm migration has not been properly" +
								" prepared. Check RealmDbMigration.kt! *********\n\n"
					)
				} else {
					// With no migration expected, stored data is thrown away and rebuilt.
					Realm.deleteRealm(realmConfiguration)
				}
			}
		} else {
			realm.close()
		}
	}

	override fun clear() {
		RealmHelpers.checkNotMainThread("Tried to perform Realm write on the Main Thread!")
		RealmHelpers.withRealm(RealmTransactionRunner { realm ->
			try {
				// Delete failures are logged, not thrown, so clearing never crashes the caller.
				realm.deleteAll()
			} catch (exception: Throwable) {
				log.error(exception)
			}
		})
	}
}
