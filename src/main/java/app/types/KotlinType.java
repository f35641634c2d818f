package app.types;

import java.util.Collection;
import java.util.List;

import markers.Annotated;
import refinement.KotlinTypeRefiner;
import descriptors.MemberScope;
import descriptors.TypeParameter;
import runtime.BuiltIns;

public interface KotlinType extends Annotated {

      Collection<Type> getSupertypes();

      BuiltIns getBuiltIns();

      /**
       * Refining returns another KotlinType; getSupertypes yields Type, not KotlinType.
       */
      KotlinType refine(KotlinTypeRefiner refiner);

      boolean isMarkedNullable();

      MemberScope getMemberScope();

      List<TypeParameter> getParameters();
}
