// Stand-in for an internal interface of Google Play Core's in-app review client (older releases;
// the served com.google.android.play:review 2.0.1 has it no more): supplies a new instance.
package review;

public interface InstanceFactory {
    Object create();
}
