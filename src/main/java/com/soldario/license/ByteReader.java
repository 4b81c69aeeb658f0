package com.soldario.license;

import java.io.UnsupportedEncodingException;

/**
 * Binary data decoder.
 * 
 */
final class ByteReader {

    /**
     * Current position in the data
     */
    private int position;

    /**
     * Data buffer.
     */
    private final byte[] data;

    /**
     * Creates an instance of data decoder object.
     * 
     * @param data buffer.
     */
    public ByteReader(final byte[] data) {
        this.data = data;
    }

    /**
     * Read string from buffer.
     * 
     * @return This string is read it returns; otherwise, it returns null.
     */
    public final String readString() {
        // The length is assembled big-endian. For example, the bytes 00 00 01 02 give 258.
        int len = 0;

        // read 4 bytes
        len |= (this.data[this.position++] & 0xFF) << 24;
        len |= (this.data[this.position++] & 0xFF) << 16;
        len |= (this.data[this.position++] & 0xFF) << 8;
        len |= this.data[this.position++] & 0xFF;

        String res = null;

        try {
            // A negative length or one past the buffer end makes the String constructor throw
            // IndexOutOfBoundsException. Position only advances when decoding succeeds.
            res = new String(this.data, this.position, len, "US-ASCII");
            this.position += len;
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Skips two bytes; the argument is ignored.
     * 
     * @param bytesNumber not used.
     */
    public final void skipBytes(final int bytesNumber) {
        // Always advances by exactly two, whatever value is passed in.
        this.position += 0x02;
    }

    /**
     * Reads a single long (64-bit value) from the stream. Bytes high first
     * (big endian) format.
     * 
     * @return a 64-bit integer value that was read, as a long
     */
    public final long readLong() {

        // Each byte is masked with 0xFF and widened to long before shifting. This stops sign
        // extension and stops int shifts from wrapping at 32 bits.
        long someLong = 0;

        // start highest 8 bits to lowest 8 bits.
        someLong |= (long) (this.data[this.position++] & 0xFF) << 56;
        someLong |= (long) (this.data[this.position++] & 0xFF) << 48;
        someLong |= (long) (this.data[this.position++] & 0xFF) << 40;
        someLong |= (long) (this.data[this.position++] & 0xFF) << 32;
        someLong |= (long) (this.data[this.position++] & 0xFF) << 24;
        someLong |= (long) (this.data[this.position++] & 0xFF) << 16;
        someLong |= (long) (this.data[this.position++] & 0xFF) << 8;
        // The last byte needs no cast because it is not shifted past bit 7.
        someLong |= this.data[this.position++] & 0xFF;

        return someLong;
    }
}
