/*
 * A forward-only cursor over a DER byte array. Each call to next consumes one tag byte, decodes
 * the length, copies that many content bytes into a DerValue and leaves position just past them,
 * so calls follow the element order of the input. Nested elements are not entered; a constructed
 * element's content comes back as raw bytes.
 */
package com.torrilia.brusselsairportguide.crypto.der;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads DER elements one after another from a byte array. Each element is a tag byte, a length in
 * the short or the long form, and that many content bytes.
 */
class DerParser
{
    private final byte[] input;
    private int position;

    public DerParser(byte[] input)
    {
        this.input = input;
        this.position = 0;
    }

    /**
     * Reads the next element. Throws when the input ends early or the length is not a valid DER
     * length.
     */
    public DerValue next() throws IOException
    {
        int tagByte = this.readByte();
        int length = this.readLength();
        // Compared with the bytes left rather than computing position + length, so a huge length
        // cannot overflow the sum. For example, 02 05 01 fails: 5 content bytes are claimed but
        // only 1 remains.
        if (length > this.input.length - this.position)
        {
            throw new IOException("Invalid DER: content runs past the end of the input");
        }

        byte[] content = Arrays.copyOfRange(this.input, this.position, this.position + length);
        this.position += length;
        return new DerValue(tagByte, length, content);
    }

    private int readLength() throws IOException
    {
        int first = this.readByte();
        // Short form: bit 0x80 clear, the byte itself is the length.
        if ((first & 0x80) == 0)
        {
            return first;
        }

        // Long form: the low seven bits count the length bytes that follow, big-endian. 0x80 alone
        // is the indefinite length, which DER does not allow.
        int count = first & 0x7F;
        if (count == 0)
        {
            throw new IOException("Invalid DER: indefinite length");
        }
        if (count > 4)
        {
            throw new IOException("Invalid DER: too many length bytes");
        }

        int length = 0;
        for (int i = 0; i < count; i++)
        {
            // For example, 82 01 2C gives count 2 and length 0x012C = 300.
            length = (length << 8) | this.readByte();
        }
        // Four length bytes whose first byte is 0x80 or higher shift into the sign bit and come
        // out negative.
        if (length < 0)
        {
            throw new IOException("Invalid DER: length too large");
        }
        return length;
    }

    private int readByte() throws IOException
    {
        if (this.position >= this.input.length)
        {
            throw new IOException("Invalid DER: unexpected end of input");
        }
        // Masked so that bytes 0x80 to 0xFF come back as 128 to 255, not as negative ints.
        return this.input[this.position++] & 0xFF;
    }
}
