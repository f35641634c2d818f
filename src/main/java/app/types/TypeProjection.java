package app.types;

import markers.TypeArgumentMarker;
import refinement.KotlinTypeRefiner;

public interface TypeProjection extends TypeArgumentMarker {

      /**
       * Star projection is checked separately from projection kind in equality.
       */
      boolean isStarProjection();

      Variance getProjectionKind();

      Type getType();

      TypeProjection refine(KotlinTypeRefiner refiner);
}
