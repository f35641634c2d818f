package viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getStateViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * The view model of [clazz] held by this fragment, made by Koin the first time (Koin's own lookup by
 * class, which this Koin release offers in its state-aware form).
 */
fun <T : ViewModel> Fragment.getViewModel(qualifier: Qualifier?, clazz: KClass<T>, parameters: ParametersDefinition?): T =
    getStateViewModel(qualifier, clazz, parameters = parameters)
