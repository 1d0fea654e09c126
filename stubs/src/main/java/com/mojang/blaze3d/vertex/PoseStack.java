// Stand-in for Mojang's blaze3d: a stack of 2D translations and scales.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public final class PoseStack {
    /** Each pose is {translate x, translate y, scale x, scale y}. */
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[] {0, 0, 1, 1});
    }

    public void pushPose() { poses.push(poses.peek().clone()); }

    public void popPose() { poses.pop(); }

    public void translate(float x, float y, float z) {
        float[] p = poses.peek();
        p[0] += x * p[2];
        p[1] += y * p[3];
    }

    public void scale(float x, float y, float z) {
        float[] p = poses.peek();
        p[2] *= x;
        p[3] *= y;
    }

    /** Where a point of the current pose lands on the screen. */
    public int screenX(float x) { return Math.round(poses.peek()[0] + x * poses.peek()[2]); }

    public int screenY(float y) { return Math.round(poses.peek()[1] + y * poses.peek()[3]); }
}
