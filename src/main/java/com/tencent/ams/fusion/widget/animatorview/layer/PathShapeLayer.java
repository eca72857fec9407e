package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/** Draws a path, filled or stroked, with a shader or a plain color. */
public class PathShapeLayer extends AnimatorLayer {
    private Path mPath;

    public PathShapeLayer(Path path, Shader shader, Paint.Style style) {
        mPath = path;
        mPaint.setShader(shader);
        mPaint.setStyle(style);
    }

    public PathShapeLayer(Path path, int color, Paint.Style style) {
        mPath = path;
        mPaint.setColor(color);
        mPaint.setStyle(style);
    }

    public void setPath(Path path) {
        mPath = path;
    }

    public Path getPath() {
        return mPath;
    }

    public void setShader(Shader shader) {
        mPaint.setShader(shader);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setStrokeWidth(float width) {
        mPaint.setStrokeWidth(width);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mPath != null) {
            canvas.drawPath(mPath, mPaint);
        }
    }
}
