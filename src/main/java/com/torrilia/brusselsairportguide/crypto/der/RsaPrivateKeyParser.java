package com.torrilia.brusselsairportguide.crypto.der;

import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.RSAPrivateCrtKeySpec;

/***
 * This class parses a private key in DER format
 */
public class RsaPrivateKeyParser
{
    /**
     * This is set only by parse(). Construction throws if parsing fails, so a built parser always
     * holds a spec.
     */
    private RSAPrivateCrtKeySpec keySpec;

    public RsaPrivateKeyParser(byte[] privateKey) throws IOException
    {
        this.parse(privateKey);
    }

    /**
     * Reads an RSAPrivateKey: one outer SEQUENCE holding integers in a fixed order. Any elements
     * after the coefficient are ignored.
     */
    private void parse(byte[] privateKey) throws IOException
    {
        DerParser parser = new DerParser(privateKey);
        DerValue header = parser.next();
        // tag number 16 is the DER SEQUENCE type
        if (header.getTagNumber() != 16)
        {
            throw new IOException("Invalid DER: not a sequence");
        }

        // Parse inside the sequence
        parser = header.getNestedParser();
        // The version element is skipped without checking its tag or value.
        parser.next(); //version
        // Fields are taken strictly by position, so reordering these lines would assign the wrong
        // values.
        BigInteger n = parser.next().getInteger(); //modulus
        BigInteger e = parser.next().getInteger(); //publicExponent
        BigInteger d = parser.next().getInteger(); //privateExponent
        BigInteger p = parser.next().getInteger(); //prime1
        BigInteger q = parser.next().getInteger(); //prime2
        BigInteger dp = parser.next().getInteger(); //exponent1
        BigInteger dq = parser.next().getInteger(); //exponent2
        BigInteger v = parser.next().getInteger(); //coefficient

        // The constructor argument order matches the order of the sequence.
        this.keySpec = new RSAPrivateCrtKeySpec(n, e, d, p, q, dp, dq, v);
    }

    public RSAPrivateCrtKeySpec getKeySpec()
    {
        return this.keySpec;
    }
}
