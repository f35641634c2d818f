/*
 * Runs DownloadRepository.queryByUnitIds on the given Realm and returns detached copies; an empty
 * unitIds list returns every Enrollment.
 */
package app.course

import app.data.realm.Enrollment
import app.mapper.AnswerMapper
import io.realm.Realm

class FindDownloadsByUnits(
    private val repository: DownloadRepository,
    private val unitIds: List<Int>
) : (Realm) -> List<Enrollment> {

    override fun invoke(realm: Realm): List<Enrollment> {
        return repository.queryByUnitIds(realm, unitIds).findAll()
            .map { AnswerMapper.copyFromRealm(it) }
    }
}
