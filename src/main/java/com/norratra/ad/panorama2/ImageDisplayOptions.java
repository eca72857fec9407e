/*
 * Shared state for one panorama sphere: mesh buffers, shader handles, texture id, view angles,
 * zoom and aspect, and the two matrices that updateMatrix fills. The renderer sets it up and reads
 * it each frame, and the touch controller writes pitch, yaw and zoom.
 */
package com.norratra.ad.panorama2;

import android.opengl.Matrix;

import java.nio.FloatBuffer;

public final class ImageDisplayOptions {

	public int vertexCount = 0;

	public FloatBuffer vertexBuffer;

	public FloatBuffer textureBuffer;

	public float pitch;

	public float yaw;

	public final float[] mvpMatrix = new float[16];

	public final float[] projectionMatrix = new float[16];

	public float zoom = 1.0f;

	public float aspect;

	public int positionHandle;

	public int mvpHandle;

	public int texCoordHandle;

	public int mode;

	public int textureId;

	/**
	 * Field of view is twice atan(zoom) in degrees, so zoom 1 gives 90 and zoom 1.5 about 112.6.
	 * The rotations post-multiply mvpMatrix, which the renderer resets to identity after each
	 * frame.
	 */
	public final void updateMatrix() {
		if (this.zoom != 0.0f) {
			float degrees = (float) (Math.toDegrees(Math.atan(this.zoom)) * 2.0d);
			Matrix.perspectiveM(this.projectionMatrix, 0, degrees, this.aspect, 1.0f, 500.0f);
			Matrix.translateM(this.projectionMatrix, 0, 0.0f, 0.0f, -2.0f);
		}
		Matrix.rotateM(this.mvpMatrix, 0, -this.pitch, 1.0f, 0.0f, 0.0f);
		Matrix.rotateM(this.mvpMatrix, 0,-this.yaw, 0.0f, 1.0f, 0.0f);
		Matrix.rotateM(this.mvpMatrix, 0,0.0f, 0.0f, 0.0f, 1.0f);
	}
	
}
