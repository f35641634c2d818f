/*
 * Describes a type argument as a star flag, a variance and a library KotlinType; extending
 * TypeArgumentMarker lets it be passed wherever that marker is required.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker;

public interface TypeProjection extends TypeArgumentMarker {

      boolean isStarProjection();

      Variance getProjectionKind();

      KotlinType getType();

      TypeProjection refine(KotlinTypeRefiner refiner);
}
