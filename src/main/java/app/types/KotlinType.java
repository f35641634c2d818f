/*
 * Describes a Kotlin type through kotlin-reflect's internal model, giving its supertypes,
 * built-ins, nullability mark, member scope and type parameters. It extends Annotated, so the type
 * also carries annotations. Refinement returns this interface's type, while supertypes come back
 * as the library's own type, so the two kinds of result are not interchangeable.
 */
package app.types;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;

public interface KotlinType extends Annotated {

      Collection<kotlin.reflect.jvm.internal.impl.types.KotlinType> getSupertypes();

      KotlinBuiltIns getBuiltIns();

      /**
       * Refining returns another KotlinType; getSupertypes yields the library's KotlinType, not
       * this one.
       */
      KotlinType refine(KotlinTypeRefiner refiner);

      boolean isMarkedNullable();

      MemberScope getMemberScope();

      List<TypeParameterDescriptor> getParameters();
}
