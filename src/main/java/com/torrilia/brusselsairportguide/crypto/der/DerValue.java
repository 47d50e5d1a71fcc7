/*
 * Wraps one decoded DER element: its tag byte, its declared length and its content bytes. The
 * content can be read as an INTEGER, or opened with a nested parser when the element is
 * constructed.
 */
package com.torrilia.brusselsairportguide.crypto.der;

import java.io.IOException;
import java.math.BigInteger;

class DerValue
{
    protected final int tagNumber;
    protected final int tagByte;
    protected final int length;
    protected final byte[] content;

    public DerValue(int tagByte, int length, byte[] content)
    {
        this.tagByte = tagByte;
        // The low five bits give the tag number. For example, a SEQUENCE tag byte of 0x30 yields
        // 16 here and also has the constructed bit 0x20 set.
        this.tagNumber = this.tagByte & 0x1F;
        this.length = length;
        this.content = content;
    }

    public BigInteger getInteger() throws IOException
    {
        // tag number 2 is the DER INTEGER type
        if (this.tagNumber != 2)
            throw new IOException("Invalid DER: object is not integer");

        // The content is read as big-endian two's complement, so {0x00, 0x80} gives 128 while
        // {0x80} gives -128.
        return new BigInteger(this.content);
    }

    public DerParser getNestedParser() throws IOException
    {
        if (!this.isConstructed())
        {
            throw new IOException("Invalid DER: can't parse primitive entity");
        }

        return new DerParser(this.content);
    }

    public int getTagNumber() {
        return this.tagNumber;
    }

    public boolean isConstructed()
    {
        // bit 0x20 of the tag byte marks a constructed encoding
        return (this.tagByte & 0x20) == 0x20;
    }
}
