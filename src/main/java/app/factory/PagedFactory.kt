/*
 * Builds a TestFragment whose argumentsInitializer is a ViewModelRefSetter carrying position,
 * count and the possibly null model.
 */
package app.factory

import app.test.TestStartViewModel
import app.test2.ViewModelRefSetter
import app.test2.TestFragment

class PagedFactory(val position: Int, val count: Int, val model: TestStartViewModel?) :
	() -> TestFragment {
	override fun invoke(): TestFragment {
		val fragment = TestFragment()
		fragment.argumentsInitializer = ViewModelRefSetter(fragment, position, count, model)
		return fragment
	}
}
