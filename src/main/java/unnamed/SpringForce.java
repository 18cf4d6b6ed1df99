package unnamed;

/**
 * This class represents the ideal spring which will drive the animation. It contains various
 * constants that can be tuned to configure different spring feel for the animation.
 */
public final class SpringForce {

    public double valueThreshold;
    public double velocityThreshold;

    // Internal states for spring animation
    public double gammaPlus;
    public double gammaMinus;
    public double dampedFreq;

    // Constants needed for configuring the spring system.
    public double naturalFreq = Math.sqrt(1500.0);
    public double dampingRatio = 0.5;

    // Whether the derived spring constants are up to date.
    public boolean initialized = false;
    public double finalPosition = Double.MAX_VALUE;
    public final MotionAnimation.SpringPoint output = new MotionAnimation.SpringPoint();

    public SpringForce() {
    }

    /**
     * Sets the stiffness constant of the ideal spring. Larger stiffness results in a stiffer spring.
     * The value has to be greater than 0, otherwise {@link IllegalArgumentException} will
     * be thrown. The default stiffness is 1500.
     */
    public SpringForce setStiffness(float stiffness) {

        if (stiffness <= 0) {
            throw new IllegalArgumentException(
                    "Spring stiffness constant must be positive.");
        }
        // Clearing initialized makes the next sample recompute the derived constants for the new
        // frequency.
        this.naturalFreq = Math.sqrt(stiffness);
        initialized = false;
        return this;
    }

    /**
     * Returns the position (x) and velocity (y) reached after timeElapsedMillis from the given
     * state, using the closed-form solution. The same output object is returned and overwritten on
     * every call.
     */
    public MotionAnimation.SpringPoint sample(double position, double velocity, long timeElapsedMillis) {
        if (!initialized) {
            if (finalPosition == Double.MAX_VALUE) {
                // Double.MAX_VALUE marks an unset rest position. Only the float constructor sets
                // it here.
                throw new IllegalStateException("Error: Final position of the spring must be set "
                        + "before the animation starts");
            }
            if (dampingRatio > 1) { // over damping
                // These are the two real exponents. With ratio 2 and frequency 10, gammaPlus is
                // about -2.68 and gammaMinus about -37.32.
                gammaPlus = -dampingRatio * naturalFreq
                        + naturalFreq * Math.sqrt(dampingRatio * dampingRatio - 1);
                gammaMinus = -dampingRatio * naturalFreq
                        - naturalFreq * Math.sqrt(dampingRatio * dampingRatio - 1);
            } else if (dampingRatio >= 0 && dampingRatio < 1) { // under damping
                // With the default ratio 0.5 and frequency about 38.73, the oscillation frequency
                // is about 33.54.
                dampedFreq = naturalFreq * Math.sqrt(1 - dampingRatio * dampingRatio);
            }
            initialized = true;
        }
        // Milliseconds are converted to seconds: 16 ms becomes 0.016.
        double deltaT = timeElapsedMillis / 1000d;
        double currentPosition = position;
        double currentVelocity = velocity;

        double dampingPos = currentPosition - finalPosition;

        double dampingCoefficient = dampingRatio;

        double c1, c2, z;
        if (dampingCoefficient > 1) { // over damping
            c1 = (dampingPos - (gammaMinus * dampingPos - currentVelocity)
                    / (gammaMinus - gammaPlus));
            c2 = (dampingPos * gammaMinus - currentVelocity) / (gammaMinus - gammaPlus);

            double expGammaMinus = gammaMinus * deltaT;
            double expGammaPlus = gammaPlus * deltaT;

            z = (c1 * Math.pow(Math.E, expGammaMinus)) + (c2 * Math.pow(Math.E, expGammaPlus));
            currentVelocity = gammaMinus * c1 * Math.pow(Math.E, gammaMinus * deltaT)
                    + gammaPlus * c2 * Math.pow(Math.E, gammaPlus * deltaT);
        } else if (dampingCoefficient == 1) { // critical damping
            c1 = dampingPos;
            c2 = currentVelocity + naturalFreq * dampingPos;
            z = (c1 + c2 * deltaT) * Math.pow(Math.E, -naturalFreq * deltaT);
            currentVelocity = -naturalFreq * z + Math.pow(Math.E, -naturalFreq * deltaT) * c2;
        } else { // under damping
            c1 = dampingPos;
            c2 = (currentVelocity + dampingCoefficient * naturalFreq * dampingPos) / dampedFreq;

            z = Math.pow(Math.E, -dampingCoefficient * naturalFreq * deltaT)
                    * (c1 * Math.cos(dampedFreq * deltaT) + c2 * Math.sin(dampedFreq * deltaT));
            currentVelocity = -naturalFreq * z * dampingCoefficient
                    + Math.pow(Math.E, -dampingCoefficient * naturalFreq * deltaT)
                    * (-dampedFreq * c1 * Math.sin(dampedFreq * deltaT)
                    + dampedFreq * c2 * Math.cos(dampedFreq * deltaT));
        }

        currentPosition = z + finalPosition;

        output.value = (float) currentPosition;
        output.velocity = (float) currentVelocity;

        return output;
    }

       public SpringForce(float finalPosition) {
        this();
        this.finalPosition = finalPosition;
    }

}
