package app.sync;

import java.util.ArrayList;
import java.util.List;

import app.progress.Course;

import util.nullable.OptionalResult;

import app.util2.TextCodecKt;

import kotlin.text.RegexOption;

/**
 * Holds a single string used in two ways: as a search query that filters courses by name or
 * description, and as HTML from which the embedded iframe or audio source URL is emitted.
 */
public final class CourseSearchFilter implements sl.l_2, wl.g_2 {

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
         // A course matches when its name contains the query ignoring case; the description is
         // checked only when the name is null or does not match.
         if (!(name != null && cq.s_2.V(name, searchQuery, true))) {
            matches = cq.s_2.V(course.getDescription(), searchQuery, true);
         }
         if (matches) {
            list.add(element);
         }
      }
      return list;
   }

   @Override
   public void f(sl.k_2 emitter) {
      String html = query;
      // The iframe source wins; the audio source is tried only when no iframe with a quoted src is
      // found.
      String embeddedUrl = TextCodecKt.findGroup(html, "<iframe.*?src\\s*=\\s*[\"'](.*?)[\"'].*?<\\/iframe>", 1, a9.b_2.y0(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), 0, 0, 24);
      if (embeddedUrl == null) {
         embeddedUrl = TextCodecKt.findGroup(html, "<audio.*?src\\s*=\\s*[\"'](.*?)[\"'].*?<\\/audio>", 1, a9.b_2.y0(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), 0, 0, 24);
      }
      // Always emits exactly one result, empty when neither tag matches, then completes.
      OptionalResult result = new OptionalResult<>(embeddedUrl);
      dm.d_2.a_2 createEmitter = (dm.d_2.a_2) emitter;
      createEmitter.b(result);
      createEmitter.onComplete();
   }
}
