/*
 * Recovers from a stream error by building a value from data cached earlier in a shared holder,
 * with kind choosing the branch. For kind 0 the Course in holder.j is copied field by field into a
 * new CourseJson. Its child units, four rule lists and progress range are each converted with a
 * map-then-cast pattern. Any other kind returns the cached Item. When nothing is cached, the
 * incoming error (kind 0) or a new Exception (other kinds) is thrown unchecked, so the result
 * depends entirely on what was written to holder.j before the error arrived.
 */
package app.repository;

import com.ixnolor.android.core.platform.data.entities.generated.course.AvailabilityJson;
import com.ixnolor.android.core.platform.data.entities.generated.course.CourseJson;
import com.ixnolor.android.core.platform.data.entities.generated.unit.CourseUnitJson;
import com.ixnolor.android.core.platform.data.entities.generated.unit.PrerequisiteJson;
import com.ixnolor.android.core.platform.data.entities.generated.unit.TerseUnitJson;
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitRulesJson;
import courses.Course;
import app.progress.ProgressRange;
import java.util.ArrayList;
import java.util.List;
import content2.Item;
import app.model3.Assessment;
import app.model3.CourseUnit;
import app.model3.Identified;
import app.model3.Range;

public final class CourseSnapshotMapper implements wl.g_2 {
    /**
     * Branch selector for apply: 0 rebuilds a CourseJson from a cached Course, and any other value
     * returns a cached Item.
     */
    public final int kind;
    /**
     * Shared holder whose j field is only read in this class; the value it holds decides between
     * recovery and rethrow.
     */
    public final on.v_2 request;

    public CourseSnapshotMapper(on.v_2 holder, int i) {
        this.kind = i;
        this.request = holder;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                on.v_2 holder = this.request;
                Throwable th = (Throwable) obj;
                ao.f_2.f(holder, "$course");
                // The cast runs before any null check, so if holder.j holds some other type this
                // throws ClassCastException rather than rethrowing the original error.
                Course course = (Course) holder.j;
                AvailabilityJson availabilityJson = null;
                // snapshot stays null only when no Course is cached, and that null is what sends
                // control to the rethrow below.
                Object snapshot = null;
                if (course != null) {
                    // Scalar fields are copied one to one, so nulls and defaults come straight
                    // from the Course getters with no extra handling.
                    CourseJson courseJson2 = new CourseJson();
                    courseJson2.id = course.getId();
                    courseJson2.name = course.getName();
                    courseJson2.type = course.getType();
                    courseJson2.duration = course.getDuration();
                    courseJson2.title = course.getTitle();
                    courseJson2.progress = course.getProgress();
                    courseJson2.code = course.getCode();
                    courseJson2.minScore = course.getMinScore();
                    courseJson2.visible = course.isVisible();
                    courseJson2.setDescription(course.getDescription());
                    courseJson2.url = course.getUrl();
                    courseJson2.limit = course.getLimit();
                    courseJson2.required = course.isRequired();
                    courseJson2.key = course.getKey();
                    courseJson2.slug = course.getSlug();
                    courseJson2.color = course.getColor();
                    courseJson2.image = course.getImage();
                    courseJson2.footer = course.getFooter();
                    courseJson2.order = course.getOrder();
                    courseJson2.hint = course.getHint();
                    courseJson2.position = course.getPosition();
                    courseJson2.status = course.getStatus();
                    courseJson2.level = course.getLevel();
                    courseJson2.completed = course.isCompleted();
                    courseJson2.label = course.getLabel();
                    courseJson2.count = course.getCount();
                    courseJson2.locked = course.isLocked();
                    courseJson2.icon = course.getIcon();
                    courseJson2.subtitle = course.getSubtitle();
                    // Children are converted in two passes. Each CourseUnit goes through
                    // androidx.lifecycle.d_2.e0 into a new list, and that list is then cast
                    // element by element to CourseUnitJson. For example, three children give three
                    // mapped units, then the same three typed as CourseUnitJson.
                    Iterable children = course.getChildren();
                    Iterable childUnits;
                    // A null children iterable gives null children on the JSON, not an empty list;
                    // the second pass checks for this too.
                    if (children == null) {
                        childUnits = null;
                    } else {
                        ArrayList mappedChildren = new ArrayList<>(cn.k_2.R0(children, 10));
                        for (CourseUnit unit : (Iterable<CourseUnit>) children) {
                            mappedChildren.add(androidx.lifecycle.d_2.e0(unit, null, 1));
                        }
                        childUnits = cn.o_2.I1(mappedChildren);
                    }
                    // Whatever list the fresh CourseJson starts with is emptied before the field
                    // is replaced below.
                    List<CourseUnitJson> existingChildren = courseJson2.children;
                    if (existingChildren != null) {
                        existingChildren.clear();
                    }
                    courseJson2.childrenState = courseJson2.childrenState;
                    List childJsons;
                    // Second pass: if e0 returned anything that is not a CourseUnitJson, the cast
                    // throws ClassCastException and the whole recovery fails.
                    if (childUnits == null) {
                        childJsons = null;
                    } else {
                        ArrayList castChildren = new ArrayList<>(cn.k_2.R0(childUnits, 10));
                        for (CourseUnit unit : (Iterable<CourseUnit>) childUnits) {
                            castChildren.add((CourseUnitJson) unit);
                        }
                        childJsons = cn.o_2.I1(castChildren);
                    }
                    courseJson2.children = childJsons;
                    // Rules are built only when the course has content; otherwise unitRulesJson
                    // stays null and content ends up null.
                    Assessment content = course.getContent();
                    UnitRulesJson unitRulesJson;
                    if (content == null) {
                        unitRulesJson = null;
                    } else {
                        unitRulesJson = new UnitRulesJson();
                        unitRulesJson.quizId = content.getQuizId();
                        // Each of the four lists (before, after, errors, warnings) follows the
                        // same steps as children: map, clear the list already on the object, cast,
                        // assign. A null source list stays null at every step.
                        Iterable before = content.getBefore();
                        Iterable beforeItems;
                        if (before == null) {
                            beforeItems = null;
                        } else {
                            ArrayList mappedBefore = new ArrayList<>(cn.k_2.R0(before, 10));
                            // Prerequisite ranges are converted with a9.b_2.M0 here and cast to
                            // PrerequisiteJson in the next pass.
                            for (Range prerequisite : (Iterable<Range>) before) {
                                mappedBefore.add(a9.b_2.M0(prerequisite, null, 1));
                            }
                            beforeItems = cn.o_2.I1(mappedBefore);
                        }
                        List<PrerequisiteJson> existingBefore = unitRulesJson.before;
                        if (existingBefore != null) {
                            existingBefore.clear();
                        }
                        unitRulesJson.beforeState = unitRulesJson.beforeState;
                        List beforeJsons;
                        if (beforeItems == null) {
                            beforeJsons = null;
                        } else {
                            ArrayList castBefore = new ArrayList<>(cn.k_2.R0(beforeItems, 10));
                            for (Range prerequisite : (Iterable<Range>) beforeItems) {
                                castBefore.add((PrerequisiteJson) prerequisite);
                            }
                            beforeJsons = cn.o_2.I1(castBefore);
                        }
                        unitRulesJson.before = beforeJsons;
                        Iterable after = content.getAfter();
                        Iterable afterItems;
                        if (after == null) {
                            afterItems = null;
                        } else {
                            ArrayList mappedAfter = new ArrayList<>(cn.k_2.R0(after, 10));
                            // Same conversion for the after list; its null handling matches
                            // before.
                            for (Range prerequisite : (Iterable<Range>) after) {
                                mappedAfter.add(a9.b_2.M0(prerequisite, null, 1));
                            }
                            afterItems = cn.o_2.I1(mappedAfter);
                        }
                        List<PrerequisiteJson> existingAfter = unitRulesJson.after;
                        if (existingAfter != null) {
                            existingAfter.clear();
                        }
                        unitRulesJson.afterState = unitRulesJson.afterState;
                        List afterJsons;
                        if (afterItems == null) {
                            afterJsons = null;
                        } else {
                            ArrayList castAfter = new ArrayList<>(cn.k_2.R0(afterItems, 10));
                            for (Range prerequisite : (Iterable<Range>) afterItems) {
                                castAfter.add((PrerequisiteJson) prerequisite);
                            }
                            afterJsons = cn.o_2.I1(castAfter);
                        }
                        unitRulesJson.after = afterJsons;
                        // The pass and time values are copied between the list conversions, so
                        // their order has no bearing on the lists.
                        unitRulesJson.pass = content.getPass();
                        unitRulesJson.time = content.getTime();
                        Iterable errors = content.getErrors();
                        Iterable errorItems;
                        if (errors == null) {
                            errorItems = null;
                        } else {
                            ArrayList mappedErrors = new ArrayList<>(cn.k_2.R0(errors, 10));
                            // Error entries go through androidx.lifecycle.d_2.g0 and are later
                            // cast to TerseUnitJson; a null errors iterable leaves errors null.
                            for (Identified terseUnit : (Iterable<Identified>) errors) {
                                mappedErrors.add(androidx.lifecycle.d_2.g0(terseUnit, null, 1));
                            }
                            errorItems = cn.o_2.I1(mappedErrors);
                        }
                        List<TerseUnitJson> existingErrors = unitRulesJson.errors;
                        if (existingErrors != null) {
                            existingErrors.clear();
                        }
                        unitRulesJson.errorsState = unitRulesJson.errorsState;
                        List errorJsons;
                        if (errorItems == null) {
                            errorJsons = null;
                        } else {
                            ArrayList castErrors = new ArrayList<>(cn.k_2.R0(errorItems, 10));
                            for (Identified terseUnit : (Iterable<Identified>) errorItems) {
                                castErrors.add((TerseUnitJson) terseUnit);
                            }
                            errorJsons = cn.o_2.I1(castErrors);
                        }
                        unitRulesJson.errors = errorJsons;
                        unitRulesJson.benchmark = content.getBenchmark();
                        Iterable warnings = content.getWarnings();
                        Iterable warningItems;
                        if (warnings == null) {
                            warningItems = null;
                        } else {
                            ArrayList mappedWarnings = new ArrayList<>(cn.k_2.R0(warnings, 10));
                            // Warnings use the same g0 mapping and TerseUnitJson cast as errors.
                            for (Identified terseUnit : (Iterable<Identified>) warnings) {
                                mappedWarnings.add(androidx.lifecycle.d_2.g0(terseUnit, null, 1));
                            }
                            warningItems = cn.o_2.I1(mappedWarnings);
                        }
                        List<TerseUnitJson> existingWarnings = unitRulesJson.warnings;
                        if (existingWarnings != null) {
                            existingWarnings.clear();
                        }
                        unitRulesJson.warningsState = unitRulesJson.warningsState;
                        List warningJsons;
                        if (warningItems == null) {
                            warningJsons = null;
                        } else {
                            ArrayList castWarnings = new ArrayList<>(cn.k_2.R0(warningItems, 10));
                            for (Identified terseUnit : (Iterable<Identified>) warningItems) {
                                castWarnings.add((TerseUnitJson) terseUnit);
                            }
                            warningJsons = cn.o_2.I1(castWarnings);
                        }
                        unitRulesJson.warnings = warningJsons;
                    }
                    courseJson2.rulesState = courseJson2.rulesState;
                    // instanceof is false for null, so a course without content leaves content
                    // null rather than failing.
                    courseJson2.content = !(unitRulesJson instanceof UnitRulesJson) ? null : unitRulesJson;
                    courseJson2.weight = course.getWeight();
                    courseJson2.rank = course.getRank();
                    courseJson2.maxScore = course.getMaxScore();
                    courseJson2.index = course.getIndex();
                    // The progress range becomes an AvailabilityJson: initial takes the range's
                    // max value, finalValue its min value, and startingPoint its inclusive flag. A
                    // null range leaves range null.
                    ProgressRange progressRange = course.getRange();
                    AvailabilityJson availabilityJson3;
                    if (progressRange == null) {
                        availabilityJson3 = null;
                    } else {
                        availabilityJson3 = new AvailabilityJson();
                        availabilityJson3.initial = progressRange.getMaxValue();
                        availabilityJson3.finalValue = progressRange.getMinValue();
                        availabilityJson3.startingPoint = progressRange.isInclusive();
                    }
                    courseJson2.availabilityState = courseJson2.availabilityState;
                    // availabilityJson stays null unless the range was converted, so range is
                    // cleared when the course has no range.
                    if (availabilityJson3 instanceof AvailabilityJson) {
                        availabilityJson = availabilityJson3;
                        snapshot = availabilityJson;
                    }
                    courseJson2.range = availabilityJson;
                    // Whenever a Course was cached, the CourseJson becomes the result, so the
                    // rethrow below runs only when holder.j was null.
                    snapshot = courseJson2;
                }
                // No cached course: the original error is thrown again, so the stream still fails
                // with the same throwable.
                if (snapshot == null) {
                    ao.f_2.e(th, "error");
                    throw sneakyThrow(th);
                }
                return snapshot;
            // Any non-zero kind returns the cached Item unchanged. When none is cached it throws a
            // new plain Exception, and the incoming error is not passed on.
            default:
                on.v_2 holder2 = this.request;
                Throwable th2 = (Throwable) obj;
                ao.f_2.f(holder2, "$profile");
                Item item = (Item) holder2.j;
                if (item != null) {
                    return item;
                }
                throw sneakyThrow(new Exception());
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets checked exceptions pass without a throws clause. The
        // declared RuntimeException return lets callers write throw sneakyThrow(...) so the
        // compiler treats that branch as ending.
        throw (T) thrown;
    }
}
