/*
 * Tests helper classes of the unnamed package by building them directly and reading their fields.
 * The tests cover SpringForce sampling at three damping ratios and its argument checks, and
 * RequestTracker's removal of running and pending targets. They also cover FlatTableReader's
 * lookup of one int field through a hand-built FlatBuffers vtable, ItemAnimatorFactory's fade and
 * flip animators, and NavItemAnimatorListener passing animator frames to a Material navigation
 * item.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.flatbuffers.Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /** Samples a spring at rest 100 from 0, and checks start, velocity as the slope, and rest. */
    static float[] spring(double dampingRatio) {
        // sample(0, 0, t) gives the state t milliseconds after leaving 0 with no velocity, on the
        // way to rest at 100.
        SpringForce spring = new SpringForce(100f);
        spring.dampingRatio = dampingRatio;
        MotionAnimation.SpringPoint start = spring.sample(0, 0, 0);
        assertEquals(0f, start.value, 1e-3f);
        assertEquals(0f, start.velocity, 1e-3f);
        // 400 samples taken every 5 ms cover the first two seconds.
        float[] x = new float[400];
        for (int t = 0; t < 400; t++) {
            x[t] = spring.sample(0, 0, t * 5L).value;
        }
        float velocity = spring.sample(0, 0, 100).velocity;
        // A central difference from 99 to 101 ms: dividing the change in value by 0.002 s gives
        // units per second, which must match the velocity at 100 ms within 1% plus 0.5.
        float slope = (spring.sample(0, 0, 101).value - spring.sample(0, 0, 99).value) / 0.002f;
        assertEquals(slope, velocity, Math.abs(slope) * 0.01f + 0.5f);
        // By 10 s the spring must have settled at 100 with no velocity.
        assertEquals(100f, spring.sample(0, 0, 10000).value, 0.01f);
        assertEquals(0f, spring.sample(0, 0, 10000).velocity, 0.01f);
        return x;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException on an empty array.
     */
    static float max(float[] values) {
        float max = values[0];
        for (float v : values) max = Math.max(max, v);
        return max;
    }

    @Test
    public void springSamplesUnderCriticalAndOverDamping() {
        float[] under = spring(0.5);
        float[] critical = spring(1);
        float[] over = spring(2);
        // Under damping overshoots past 110 on the way to 100, while critical and over damping
        // never pass 100, allowing 0.001 for float error.
        assertTrue(max(under) > 110);
        assertTrue(max(critical) <= 100.001f);
        assertTrue(max(over) <= 100.001f);
        // Over damping creeps towards rest more slowly than critical damping.
        assertTrue(over[20] < critical[20]);
    }

    @Test
    public void springRejectsANonPositiveStiffnessAndAnUnsetRest() {
        // Each try fails the test unless that exact exception type is thrown: zero stiffness must
        // raise IllegalArgumentException, and sampling a spring built without a rest position must
        // raise IllegalStateException.
        try {
            new SpringForce(1f).setStiffness(0f);
            throw new AssertionError("no exception");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new SpringForce().sample(0, 0, 16);
            throw new AssertionError("no exception");
        } catch (IllegalStateException expected) {
        }
    }

    /**
     * Counts clear() calls so the test can see which targets removeRequest cleared.
     */
    static class Target implements RequestTarget {
        int cleared;

        @Override
        public void clear() {
            cleared++;
        }
    }

    @Test
    public void removeRequestClearsOnlyATrackedRequest() {
        RequestTracker tracker = new RequestTracker();
        Target running = new Target();
        Target pending = new Target();
        Target untracked = new Target();
        // One target goes in each of the two collections, and a third is in neither.
        tracker.requests.add(running);
        tracker.pendingRequests.add(pending);
        assertTrue(tracker.removeRequest(running));
        assertTrue(tracker.removeRequest(pending));
        assertFalse(tracker.removeRequest(untracked));
        // null reports true, and an untracked target reports false and is not cleared; each
        // tracked target is cleared once and dropped, so removing it a second time gives false.
        assertTrue(tracker.removeRequest(null));
        assertEquals(1, running.cleared);
        assertEquals(1, pending.cleared);
        assertEquals(0, untracked.cleared);
        assertFalse(tracker.removeRequest(running));
        assertTrue(tracker.requests.isEmpty() && tracker.pendingRequests.isEmpty());
    }

    /** A vtable at 0 of the given size; the table at 8; field 6 (if any) at table + 4 points 4 on. */
    static FlatTableReader table(short vtableSize) throws Exception {
        // Little-endian as FlatBuffers requires; the vtable's first short is its own size in bytes
        // and the second is the table size, then come per-field offsets from byte 4 on, with field
        // 4 left at 0, meaning absent.
        ByteBuffer buffer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(0, vtableSize).putShort(2, (short) 8).putShort(4, (short) 0);
        if (vtableSize > 6) buffer.putShort(6, (short) 4);
        // At 8 the table's soffset to its vtable is 8, giving 8 - 8 = 0; field 6 sits at 8 + 4 =
        // 12 and holds 4, and readInt returning 42 shows that it follows this as an offset, 12 + 4
        // = 16, where 42 is stored.
        buffer.putInt(8, 8).putInt(12, 4).putInt(16, 42);
        FlatTableReader reader = new FlatTableReader();
        // Reflection reaches Table.__reset to point the reader at the table at 8 in this buffer.
        Method reset = Table.class.getDeclaredMethod("__reset", int.class, ByteBuffer.class);
        reset.setAccessible(true);
        reset.invoke(reader, 8, buffer);
        return reader;
    }

    @Test
    public void readIntFollowsFieldSixOrGivesZero() throws Exception {
        // A vtable of size 6 ends before field 6's slot, so the field counts as absent and readInt
        // gives 0.
        assertEquals(42, table((short) 8).readInt());
        assertEquals(0, table((short) 6).readInt());
    }

    @Test
    public void itemAnimatorsDriveTheSprite() {
        // Type 0 is a 1000 ms fade at scale 0: alpha falls as the fraction rises, about 128 (half
        // of 255) at 500 ms and 0 at the end.
        ItemAnimatorFactory fade = new ItemAnimatorFactory(0);
        assertEquals(0f, fade.scale, 0f);
        ValueAnimator animator = fade.createAnimator();
        assertEquals(1000L, animator.getDuration());
        animator.setCurrentPlayTime(500);
        assertEquals(0.5f, fade.fraction, 0.01f);
        assertEquals(128, fade.alpha, 1);
        animator.setCurrentPlayTime(1000);
        assertEquals(1f, fade.fraction, 0f);
        assertEquals(0, fade.alpha);

        // Type 1 is a 1200 ms flip at scale 1: by 600 ms the X rotation has reached -180 while Y
        // is still 0, and Y reaches -180 at 1200 ms.
        ItemAnimatorFactory flip = new ItemAnimatorFactory(1);
        assertEquals(1f, flip.scale, 0f);
        animator = flip.createAnimator();
        assertEquals(1200L, animator.getDuration());
        animator.setCurrentPlayTime(600);
        assertEquals(-180, flip.rotateX);
        assertEquals(0, flip.rotateY);
        animator.setCurrentPlayTime(1200);
        assertEquals(-180, flip.rotateY);
    }

    @Test
    public void navItemListenerForwardsEachFrameAndItsOffset() {
        // On every frame the listener writes the animated value to activeIndicatorProgress and the
        // constant 3 to activeIndicatorTarget; the play times 100 and 250 ms show the progress
        // rising.
        NavigationBarItemView view = new NavigationBarItemView(RuntimeEnvironment.getApplication());
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new NavItemAnimatorListener(view, 3f));
        List<Float> seen = new ArrayList<>();
        for (int t : new int[]{100, 250}) {
            animator.setCurrentPlayTime(t);
            seen.add(view.activeIndicatorProgress);
            assertEquals((float) animator.getAnimatedValue(), view.activeIndicatorProgress, 0f);
            assertEquals(3f, view.activeIndicatorTarget, 0f);
        }
        assertTrue(seen.get(0) < seen.get(1));
    }
}
