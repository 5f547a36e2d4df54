package distanceFunction;

/**
 * A symmetric discrete distance function that can be compared with a read-only view.
 */
public abstract class SymmetricDiscreteDistanceFunction implements ReadOnlyViewOnSymmetricDiscreteDistanceFunction {
}
