package curve;

/** The curve being edited: the composite RGB curve or one channel's. */
public enum ColorAdjustType {
    RGB, R, G, B
}
