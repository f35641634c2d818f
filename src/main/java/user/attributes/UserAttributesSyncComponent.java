/*
 * Pairs the attribute repository with the syncer, so that chain steps built from this component
 * can reach both.
 */
package user.attributes;

public class UserAttributesSyncComponent {
    public final UserAttributesRepository repository;
    public final UserAttributesSyncer syncer;
    public UserAttributesSyncComponent(UserAttributesRepository repository,
                                       UserAttributesSyncer syncer) {
        this.repository = repository;
        this.syncer = syncer;
    }
}
