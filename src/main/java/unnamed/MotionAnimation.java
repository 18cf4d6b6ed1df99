package unnamed;

public class MotionAnimation {
    /**
     * A spring's state: its position and its velocity.
     */
    public static class SpringPoint {
        public float value;
        public float velocity;
    }
}
