// Stands in for the maker's miuix AutoDensityAware contract: a component says whether the
// auto-density adaptation applies to it.
package miuix.autodensity;

public interface AutoDensityAware {
    boolean isDensityAdaptive();
}
