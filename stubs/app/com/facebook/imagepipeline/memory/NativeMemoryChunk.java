/*
 * Stands in for Fresco 0.9.0's com.facebook.imagepipeline.memory.NativeMemoryChunk, whose memory
 * comes from the native library memchunk, built only for Android's ABIs: on this machine's JVM it
 * fails to load, and every download goes through this class. This one holds its bytes in a Java
 * array; it wins over the AAR's copy because it is compiled into the same output folder after the
 * AAR's classes are unpacked there.
 */
package com.facebook.imagepipeline.memory;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A fixed-size chunk of memory that the pools hand out. Reads and writes are clamped to the end of
 * the chunk; any other argument out of range, or a use after close, is refused.
 */
public class NativeMemoryChunk implements Closeable {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long mNativePtr;
    private final byte[] mBytes;
    private boolean mClosed;

    public NativeMemoryChunk(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size " + size);
        }
        mBytes = new byte[size];
        mNativePtr = NEXT_ID.getAndIncrement();
    }

    /** An empty chunk, already closed. */
    public NativeMemoryChunk() {
        mBytes = new byte[0];
        mNativePtr = 0;
        mClosed = true;
    }

    @Override
    public synchronized void close() {
        mClosed = true;
    }

    public synchronized boolean isClosed() {
        return mClosed;
    }

    public int getSize() {
        return mBytes.length;
    }

    /** Copies up to count bytes of the array into this chunk at offset; returns how many. */
    public synchronized int write(int offset, byte[] byteArray, int byteArrayOffset, int count) {
        checkOpen();
        int actual = adjustByteCount(offset, count);
        checkBounds(offset, byteArray.length, byteArrayOffset, actual);
        System.arraycopy(byteArray, byteArrayOffset, mBytes, offset, actual);
        return actual;
    }

    /** Copies up to count bytes of this chunk at offset into the array; returns how many. */
    public synchronized int read(int offset, byte[] byteArray, int byteArrayOffset, int count) {
        checkOpen();
        int actual = adjustByteCount(offset, count);
        checkBounds(offset, byteArray.length, byteArrayOffset, actual);
        System.arraycopy(mBytes, offset, byteArray, byteArrayOffset, actual);
        return actual;
    }

    public synchronized byte read(int offset) {
        checkOpen();
        if (offset < 0 || offset >= mBytes.length) {
            throw new IllegalArgumentException("offset " + offset);
        }
        return mBytes[offset];
    }

    /** Copies up to count bytes of this chunk at offset into the other chunk at otherOffset. */
    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        if (other == null) {
            throw new NullPointerException("other");
        }
        // Both chunks are locked, always in the order of their ids, so that two copies in
        // opposite directions cannot wait on each other.
        NativeMemoryChunk first = mNativePtr <= other.mNativePtr ? this : other;
        NativeMemoryChunk second = first == this ? other : this;
        synchronized (first) {
            synchronized (second) {
                checkOpen();
                other.checkOpen();
                int actual = adjustByteCount(offset, count);
                checkBounds(offset, other.mBytes.length, otherOffset, actual);
                System.arraycopy(mBytes, offset, other.mBytes, otherOffset, actual);
            }
        }
    }

    /** This chunk's identity among the live chunks (there is no native address). */
    public long getNativePtr() {
        return mNativePtr;
    }

    private void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("closed");
        }
    }

    /** The count, less what would run past the end of this chunk. */
    private int adjustByteCount(int offset, int count) {
        return Math.max(0, Math.min(count, mBytes.length - offset));
    }

    private void checkBounds(int offset, int otherLength, int otherOffset, int count) {
        if (count < 0 || offset < 0 || otherOffset < 0 || offset + count > mBytes.length
                || otherOffset + count > otherLength) {
            throw new IllegalArgumentException("offset " + offset + ", other offset " + otherOffset
                    + ", count " + count + ", size " + mBytes.length + ", other size " + otherLength);
        }
    }
}
