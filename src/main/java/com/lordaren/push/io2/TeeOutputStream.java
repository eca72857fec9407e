/*
 * Output stream that forwards each write, flush and close to two streams, first and then second.
 */
package com.lordaren.push.io2;

import java.io.IOException;
import java.io.OutputStream;

public class TeeOutputStream extends OutputStream {
    public OutputStream first;
    public OutputStream second;

    public TeeOutputStream(OutputStream first, OutputStream second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void close() throws IOException {
        // If first.close throws, second is not closed; by the same ordering, a write or flush that
        // fails on first never reaches second.
        this.first.close();
        this.second.close();
    }

    @Override
    public void flush() throws IOException {
        this.first.flush();
        this.second.flush();
    }

    @Override
    public void write(int b) throws IOException {
        this.first.write(b);
        this.second.write(b);
    }

    @Override
    public void write(byte[] data) throws IOException {
        this.first.write(data);
        this.second.write(data);
    }

    @Override
    public void write(byte[] data, int off, int len) throws IOException {
        this.first.write(data, off, len);
        this.second.write(data, off, len);
    }
}
