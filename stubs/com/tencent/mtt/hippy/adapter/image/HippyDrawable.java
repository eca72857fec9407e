// Stand-in for the Hippy engine's image holder (outside code, not part of this source): keeps the image a loader hands back (bitmap, file, path or drawable) and its type.
package com.tencent.mtt.hippy.adapter.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public class HippyDrawable {
    private Object data;
    private String imageType;

    public void setData(Bitmap bitmap) {
        this.data = bitmap;
    }

    public void setData(File file) {
        this.data = file;
    }

    public void setData(String path) {
        this.data = path;
    }

    public void setDrawable(Drawable drawable) {
        this.data = drawable;
    }

    public void setImageType(String type) {
        this.imageType = type;
    }

    public Object getData() {
        return data;
    }

    public String getImageType() {
        return imageType;
    }
}
