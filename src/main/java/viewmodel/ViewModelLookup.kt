package viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * The view model of [clazz] held by this fragment, made by Koin the first time.
 */
fun <T : ViewModel> Fragment.getViewModel(qualifier: Qualifier?, clazz: KClass<T>, parameters: ParametersDefinition?): T =
    getViewModel(qualifier, clazz = clazz, parameters = parameters)
