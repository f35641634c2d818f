/*
 * Uses one string in two roles. As a mapper it filters a course list to the courses whose name or
 * description contains the query, ignoring case; as an Observable source it treats the string as
 * HTML and emits the src of an iframe, or failing that of an audio tag, wrapped in OptionalResult.
 */
package app.sync;

import java.util.ArrayList;
import java.util.List;

import app.progress.Course;

import util.nullable.OptionalResult;

import app.util2.TextCodecKt;
import app.text.MatchMode;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Function;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

import kotlin.text.RegexOption;

/**
 * Holds a single string used in two ways: as a search query that filters courses by name or
 * description, and as HTML from which the embedded iframe or audio source URL is emitted.
 */
public final class CourseSearchFilter implements ObservableOnSubscribe, Function {

   public final String query;

   public CourseSearchFilter(String query) {
      this.query = query;
   }

   @Override
   public Object apply(Object courses) {
      String searchQuery = query;
      Iterable courseList = (List) courses;
      ArrayList list = new ArrayList<>();
      for (Object element : courseList) {
         Course course = (Course) element;
         String name = course.getName();
         boolean matches = true;
         // The description is checked only when the name is null or lacks the query; with query
         // "java", a course named "Intro to Java" passes on its name alone.
         if (!(name != null && StringsKt.contains(name, searchQuery, true))) {
            matches = StringsKt.contains(course.getDescription(), searchQuery, true);
         }
         if (matches) {
            list.add(element);
         }
      }
      return list;
   }

   @Override
   public void subscribe(ObservableEmitter emitter) {
      String html = query;
      // Group 1 is the quoted src value; DOT_MATCHES_ALL lets a tag span several lines.
      String embeddedUrl = TextCodecKt.findGroup(html, "<iframe.*?src\\s*=\\s*[\"'](.*?)[\"'].*?<\\/iframe>", 1, SetsKt.setOf(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), MatchMode.LAST, 0);
      if (embeddedUrl == null) {
         embeddedUrl = TextCodecKt.findGroup(html, "<audio.*?src\\s*=\\s*[\"'](.*?)[\"'].*?<\\/audio>", 1, SetsKt.setOf(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), MatchMode.LAST, 0);
      }
      // The result is emitted even when no tag matched, as an OptionalResult holding null,
      // followed by completion.
      OptionalResult result = new OptionalResult<>(embeddedUrl);
      ObservableEmitter createEmitter = emitter;
      createEmitter.onNext(result);
      createEmitter.onComplete();
   }
}
