/*
 * Tests RsaPrivateKeyParser against a key made by the JDK and against hand-built malformed DER. A
 * round trip through KeyFactory shows the parsed spec rebuilds the same key. Every bad input must
 * fail with IOException; any other exception ends the test as an error.
 */
package com.torrilia.brusselsairportguide;

import com.torrilia.brusselsairportguide.crypto.der.RsaPrivateKeyParser;

import org.junit.Test;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

/** A DER (PKCS#1) RSA private key parses to its key spec; malformed DER throws IOException. */
public class RsaPrivateKeyParserTest {

    @Test
    public void parsesPkcs1KeyToItsCrtSpec() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // At 1024 bits, both the outer SEQUENCE length and the OCTET STRING length use the
        // two-byte long form. The fixed 26-byte offset below depends on that.
        generator.initialize(1024);
        byte[] pkcs8 = generator.generateKeyPair().getPrivate().getEncoded();
        // PKCS#8 for RSA: a fixed 26-byte prefix (version, algorithm, OCTET STRING header), then the PKCS#1 key.
        byte[] pkcs1 = Arrays.copyOfRange(pkcs8, 26, pkcs8.length);

        RsaPrivateKeyParser parser = new RsaPrivateKeyParser(pkcs1);

        // Comparing the whole re-encoded PKCS#8 covers every CRT field, not just the modulus and
        // exponent.
        assertArrayEquals(pkcs8, KeyFactory.getInstance("RSA").generatePrivate(parser.getKeySpec()).getEncoded());
    }

    @Test
    public void malformedDerThrowsIOException() {
        byte[][] inputs = {
                {},                                                // nothing to read
                {0x30},                                            // no length
                {0x30, (byte) 0x80, 0x02, 0x01, 0x00, 0x00, 0x00}, // indefinite length
                {0x30, (byte) 0x82, 0x01},                         // long form cut short
                {0x30, (byte) 0x84, (byte) 0x80, 0x00, 0x00, 0x00}, // long form beyond an int
                {0x30, (byte) 0x85, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00}, // too many length bytes
                {0x30, 0x05, 0x02, 0x01, 0x00},                    // length past the end
                {0x02, 0x01, 0x00},                                // not a SEQUENCE
                {0x30, 0x06, 0x02, 0x01, 0x00, 0x04, 0x01, 0x07},  // modulus is not an INTEGER
                {0x30, 0x03, 0x02, 0x01, 0x00},                    // fields missing after the version
        };
        // Inputs are tried one at a time. fail reports the index of any input that parsed, so the
        // failing case can be identified.
        for (int i = 0; i < inputs.length; i++) {
            try {
                new RsaPrivateKeyParser(inputs[i]);
                fail("input " + i + " parsed");
            } catch (IOException expected) {
                // rejected as it should be
            }
        }
    }
}
