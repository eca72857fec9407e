package com.tencent.ams.fusion.widget.apng.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.tencent.ams.fusion.widget.apng.frame.animation.loader.Loader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Decodes an animated PNG: reads its frames (fcTL + IDAT/fdAT), turns each into a plain PNG that
 * BitmapFactory decodes, and composes the frames onto a canvas the size of the image following each
 * frame's dispose and blend ops. A PNG without animation gives one frame.
 */
public class APNGDecoder {
    private static final int DISPOSE_BACKGROUND = 1;
    private static final int DISPOSE_PREVIOUS = 2;
    private static final int BLEND_SOURCE = 0;

    private static final class Frame {
        int width;
        int height;
        int x;
        int y;
        int delayMs;
        int dispose;
        int blend;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    private final List<Frame> frames = new ArrayList<>();
    private int width;
    private int height;
    private int numPlays;
    private Bitmap canvasBitmap;
    private Canvas canvas;
    private Bitmap previous;
    private int nextFrame;
    private final Paint srcPaint = new Paint();
    private final Paint clearPaint = new Paint();

    public APNGDecoder(Loader loader) throws IOException {
        srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        try (InputStream in = loader.obtain()) {
            parse(new DataInputStream(in));
        }
    }

    private byte[] ihdr;
    private final ByteArrayOutputStream shared = new ByteArrayOutputStream();

    private void parse(DataInputStream in) throws IOException {
        byte[] sig = new byte[8];
        in.readFully(sig);
        for (int i = 0; i < 8; i++) {
            if (sig[i] != APNGParser.PNG_SIGNATURE[i]) {
                throw new IOException("not a PNG");
            }
        }
        Frame current = null;
        boolean seenIdat = false;
        Frame defaultImage = null;
        while (true) {
            int length;
            try {
                length = in.readInt();
            } catch (EOFException e) {
                break;
            }
            byte[] typeBytes = new byte[4];
            in.readFully(typeBytes);
            String type = new String(typeBytes, "US-ASCII");
            byte[] data = new byte[length];
            in.readFully(data);
            in.readInt(); // crc
            if ("IHDR".equals(type)) {
                ihdr = data;
                width = readInt(data, 0);
                height = readInt(data, 4);
            } else if ("acTL".equals(type)) {
                numPlays = readInt(data, 4);
            } else if ("fcTL".equals(type)) {
                current = new Frame();
                current.width = readInt(data, 4);
                current.height = readInt(data, 8);
                current.x = readInt(data, 12);
                current.y = readInt(data, 16);
                int num = ((data[20] & 0xff) << 8) | (data[21] & 0xff);
                int den = ((data[22] & 0xff) << 8) | (data[23] & 0xff);
                current.delayMs = num * 1000 / (den == 0 ? 100 : den);
                current.dispose = data[24];
                current.blend = data[25];
                frames.add(current);
            } else if ("IDAT".equals(type)) {
                if (!seenIdat && current == null) {
                    defaultImage = new Frame();
                    defaultImage.width = width;
                    defaultImage.height = height;
                }
                seenIdat = true;
                Frame target = current != null ? current : defaultImage;
                target.data.write(data);
            } else if ("fdAT".equals(type)) {
                if (current != null) {
                    current.data.write(data, 4, data.length - 4);
                }
            } else if ("IEND".equals(type)) {
                break;
            } else if (!seenIdat) {
                // PLTE, tRNS, gAMA ... hold for every frame
                writeChunk(shared, type, data);
            }
        }
        if (frames.isEmpty() && defaultImage != null) {
            frames.add(defaultImage);
        }
        if (ihdr == null || frames.isEmpty()) {
            throw new IOException("no image data");
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** How many times the animation plays, 0 for endless. */
    public int getNumPlays() {
        return numPlays;
    }

    /** How long the frame of index stays on screen, in ms. */
    public int getFrameDuration(int index) {
        int delay = frames.get(index).delayMs;
        return delay <= 10 ? 100 : delay;
    }

    /** The index of the frame the next renderNextFrame() draws. */
    public int getNextFrameIndex() {
        return nextFrame;
    }

    /** Composes the next frame (from the first after the last) and returns the whole image. */
    public Bitmap renderNextFrame() {
        if (canvasBitmap == null) {
            canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(canvasBitmap);
        }
        if (nextFrame == 0) {
            canvasBitmap.eraseColor(Color.TRANSPARENT);
        }
        Frame frame = frames.get(nextFrame);
        if (frame.dispose == DISPOSE_PREVIOUS) {
            previous = canvasBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap image = decodeFrame(frame);
        if (image != null) {
            canvas.drawBitmap(image, frame.x, frame.y, frame.blend == BLEND_SOURCE ? srcPaint : null);
            image.recycle();
        }
        Bitmap shown = canvasBitmap.copy(Bitmap.Config.ARGB_8888, false);
        if (frame.dispose == DISPOSE_BACKGROUND) {
            canvas.drawRect(frame.x, frame.y, frame.x + frame.width, frame.y + frame.height, clearPaint);
        } else if (frame.dispose == DISPOSE_PREVIOUS && previous != null) {
            canvas.drawBitmap(previous, 0, 0, srcPaint);
            previous.recycle();
            previous = null;
        }
        nextFrame = (nextFrame + 1) % frames.size();
        return shown;
    }

    private Bitmap decodeFrame(Frame frame) {
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(APNGParser.PNG_SIGNATURE);
            byte[] header = ihdr.clone();
            writeInt(header, 0, frame.width);
            writeInt(header, 4, frame.height);
            writeChunk(png, "IHDR", header);
            png.write(shared.toByteArray());
            writeChunk(png, "IDAT", frame.data.toByteArray());
            writeChunk(png, "IEND", new byte[0]);
            byte[] bytes = png.toByteArray();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        writeInt(len, 0, data.length);
        out.write(len);
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] c = new byte[4];
        writeInt(c, 0, (int) crc.getValue());
        out.write(c);
    }
}
