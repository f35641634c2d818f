package app.di

import android.content.ContentResolver
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition handing out the Android context's resolver; parameters are ignored.
 */
object ContentResolverFactory : (Scope, ParametersHolder) -> ContentResolver {
    override fun invoke(p0: Scope, p1: ParametersHolder): ContentResolver {
        return p0.androidContext().contentResolver
    }
}
