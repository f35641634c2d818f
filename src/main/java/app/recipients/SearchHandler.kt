package app.recipients

import app.audience.TargetSelection
import io.reactivex.rxjava3.core.Observable

class SearchHandler(private val viewModel: RecipientsViewModel) : (String) -> Observable<TargetSelection> {

    /**
     * Asks the use case for the entries matching the query.
     */
    override fun invoke(needle: String): Observable<TargetSelection> {

        return viewModel.useCase.fetchSchool(needle)

    }

}
