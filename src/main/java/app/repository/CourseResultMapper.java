/*
 * Maps a lookup result to the flow a caller continues with, and kind picks the input type: 0
 * unwraps a CourseUnitEntity from an OptionalResult, and any other value takes a CourseRecord from
 * a list via cn.o_2.f1. When a value is found it is written to the shared holder's j field and
 * wrapped in a new x_2. Otherwise the fallback flow given to the constructor is returned
 * unchanged.
 */
package app.repository;

import dm.x_2;
import app.entity.CourseUnitEntity;
import java.util.List;
import optional.OptionalResult;
import app.realm.model2.CourseRecord;

public final class CourseResultMapper implements wl.g_2 {
    public final int kind;
    public final sl.j_2 request;
    public final on.v_2 upload;

    public CourseResultMapper(sl.j_2 flow2, on.v_2 holder, int i) {
        this.kind = i;
        this.request = flow2;
        this.upload = holder;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                sl.j_2 flow2 = this.request;
                on.v_2 holder = this.upload;
                OptionalResult optionalResult = (OptionalResult) obj;
                ao.f_2.f(holder, "$course");
                CourseUnitEntity courseUnitEntity = (CourseUnitEntity) optionalResult.value;
                // An empty OptionalResult keeps the fallback flow and leaves holder.j as it was,
                // so an earlier value is not overwritten with null.
                if (courseUnitEntity != null) {
                    holder.j = courseUnitEntity;
                    flow2 = new x_2<>(courseUnitEntity);
                }
                return flow2;
            default:
                sl.j_2 flow22 = this.request;
                on.v_2 holder2 = this.upload;
                List list = (List) obj;
                ao.f_2.f(holder2, "$profile");
                ao.f_2.e(list, "profileResults");
                CourseRecord courseRecord = (CourseRecord) cn.o_2.f1(list);
                // The same rule holds here: a null record returns the request flow and does not
                // touch holder2.j.
                if (courseRecord != null) {
                    holder2.j = courseRecord;
                    flow22 = new x_2<>(courseRecord);
                }
                return flow22;
        }
    }
}
