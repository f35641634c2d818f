/*
 * Builds a screen placeholder with null arguments and a zero long.
 */
package placeholder;

public class DefaultPlaceholder extends Placeholders.BuildScreenPlaceholder {

    protected DefaultPlaceholder() {
        super(null, null, null, 0L);
    }
}
