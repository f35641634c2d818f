package app.course

import app.data.realm.QuestionUpdateSet
import io.realm.Realm

class LessonListSaver(
  private val lessons: List<QuestionUpdateSet>
) : (Realm) -> Unit {
  override fun invoke(realm: Realm) {
    // Rows whose primary key is already stored are overwritten; others are inserted.
    realm.insertOrUpdate(lessons)
  }
}
