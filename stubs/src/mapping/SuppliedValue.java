// Stand-in for the value class an internal factory of Google Play Core's in-app review client
// (older releases, not served here) creates; nothing reads its members.
package mapping;

public class SuppliedValue {
}
