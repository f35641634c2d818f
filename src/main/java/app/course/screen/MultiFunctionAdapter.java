/*
 * Shares one owner and index across three callbacks, and each one casts the owner to a different
 * type. Apply loads the units for the index from a UnitRepository. Test consumes a pending tab
 * selection on a CourseViewModel. Subscribe looks up the first quiz sheet for the index in a
 * CourseRepository and emits it as an optional result.
 */
package app.course.screen;

import app.repository.CourseRepository;
import cn.ListUtils;
import dm.Observable;
import ki.OptionalResult;
import app.courses.UnitRepository;
import app.data.realm.QuizSheet;
import sl.Emitter;
import sl.EmitterSource;
import content.types.ContentTypeResolver;
import wl.Converter;
import wl.Mapper;

public final class MultiFunctionAdapter implements Converter, EmitterSource, Mapper {
    public final Object owner;
    public final int index;

    public MultiFunctionAdapter(Object ctx, int idx) {
        this.owner = ctx;
        this.index = idx;
    }

    @Override
    public Object apply(Object unit) {
        // The incoming value is ignored; the result depends only on the index.
        return ((UnitRepository) this.owner).loadUnits(this.index);
    }

    @Override
    public boolean test(Object access) {
        CourseViewModel vm = (CourseViewModel) this.owner;
        int targetIndex = this.index;
        
        Integer selectedIndex = vm.selectedTab;
        // A tab request passes when none is pending or it names this index. Clearing it makes the
        // match a one-time event.
        boolean handled = (selectedIndex == null || selectedIndex == targetIndex);
        if (handled) {
            vm.selectedTab = null;
        }
        return handled;
    }

    @Override
    public void subscribe(Emitter emitter) {
        CourseRepository repo = (CourseRepository) this.owner;
        int idx = this.index;

        QuizSheet sheet = (QuizSheet) ListUtils.firstOrNull(repo.sheetStore.findSheets(idx));

        // Sheets that are missing, blank assessments or without content all give an empty result
        // instead of an error. In every case the stream emits one item and then completes.
        if (sheet == null || ContentTypeResolver.isBlankAssessment(sheet) || ContentTypeResolver.hasNoContent(sheet)) {
            OptionalResult<QuizSheet> empty = new OptionalResult<QuizSheet>(null);
            Observable.ObservableEmitter<Object> emit = (Observable.ObservableEmitter<Object>) emitter;
            emit.onNext(empty);
            emit.onComplete();
            return;
        }

        OptionalResult<QuizSheet> holder = new OptionalResult<QuizSheet>(sheet);
        Observable.ObservableEmitter<Object> emit = (Observable.ObservableEmitter<Object>) emitter;
        emit.onNext(holder);
        emit.onComplete();
    }
}
