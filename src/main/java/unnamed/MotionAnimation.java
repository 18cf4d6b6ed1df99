package unnamed;

public class MotionAnimation {
    /**
     * A spring's state: position in x, velocity in y.
     */
    public static class SpringPoint {
        public float x;
        public float y;
    }
}
