package unnamed;

/**
 * Marker that DynamiteModuleException's constructors take.
 */
public final class ConstructorMarker {
}
