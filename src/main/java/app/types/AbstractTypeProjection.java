/*
 * Gives type projections value equality over star flag, variance and type, with a matching hash
 * and a readable form. toString prints "*" for a star, the bare type when invariant, and otherwise
 * the variance followed by the type.
 */
package app.types;

public abstract class AbstractTypeProjection implements TypeProjection {

      @Override
      public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TypeProjection)) return false;

            TypeProjection other = (TypeProjection) o;
            if (this.isStarProjection() != other.isStarProjection()) return false;
            if (this.getProjectionKind() != other.getProjectionKind()) return false;
            if (!this.getType().equals(other.getType())) return false;

            return true;
      }

      @Override
      public int hashCode() {
            int result = getProjectionKind().hashCode();
            // Every nullable type contributes the constant 19 instead of its own hash; this stays
            // consistent with equals, since equal projections have equal types.
            result = result * 31 + (TypeUtils.isNullable(getType()) ? 19 : isStarProjection() ? 17 : getType().hashCode());
            return result;
      }

      @Override
      public String toString() {
            if (isStarProjection())
                  return "*";
            if (getProjectionKind() == Variance.INVARIANT)
                  return getType().toString();
            return getProjectionKind() + " " + getType();
      }
}
