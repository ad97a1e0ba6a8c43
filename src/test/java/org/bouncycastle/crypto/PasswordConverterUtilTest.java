/*
 * Pins the behaviour of PasswordConverterUtil's static helpers through their results. It checks
 * byte encodings and names per conversion code, the property keys each registration helper writes
 * and the builder it returns, and EC attribute sharing. It also covers converter registration for
 * EC and MQOM keys, wrapping arithmetic, and message formatting. Registration tests read back from
 * the provider field, so each helper is judged by the exact key and value it leaves there.
 */
package org.bouncycastle.crypto;

import static org.bouncycastle.crypto.PasswordConverterUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pqc.jcajce.provider.BouncyCastlePQCProvider;
import org.junit.jupiter.api.Test;

class PasswordConverterUtilTest
{
    /**
     * JUnit creates a new test instance per method by default, so registrations made in one test
     * do not carry into the next.
     */
    private final BouncyCastleProvider provider = new BouncyCastleProvider();
    private final ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier("1.2.3.4");

    @Test
    void convertsEachCodeAsGetTypeNamesIt()
    {
        // The single character U+00E9 separates the encodings. Code 1 gives one byte 0xE9 and code
        // 2 gives C3 A9. Codes 3, 0 and -1 all give a big-endian 16-bit char followed by two zero
        // bytes, under the name PKCS12.
        char[] password = "é".toCharArray();
        assertArrayEquals(new byte[]{(byte)0xE9}, convert(1, password));
        assertArrayEquals(new byte[]{(byte)0xC3, (byte)0xA9}, convert(2, password));
        assertEquals("ASCII", getType(1));
        assertEquals("UTF8", getType(2));
        for (int code : new int[]{3, 0, -1})
        {
            assertArrayEquals(new byte[]{0, (byte)0xE9, 0, 0}, convert(code, password));
            assertEquals("PKCS12", getType(code));
        }
    }

    @Test
    void builderHelpersRegisterAndHandBackTheirBuilders()
    {
        // Helpers differ in the builder they hand back: some start one from their last argument,
        // others return an empty one. Each result is checked as well as the registered property.
        assertEquals("base", addConcatenated("p.", "A", "Cipher.A", "base", provider).toString());
        assertEquals("p.A", provider.getProperty("Cipher.A"));

        // This builder is passed in and grows in place, so after the call it holds the registered
        // class name too.
        StringBuilder builder = new StringBuilder("p.");
        assertEquals("next", appendAndAddThenStart(builder, "B", "Cipher.B", provider, "next").toString());
        assertEquals("p.B", builder.toString());
        assertEquals("p.B", provider.getProperty("Cipher.B"));

        assertEquals("next", appendIdentifierAndAdd(new StringBuilder("Alg.Alias.Cipher."), "C", provider, "next", oid).toString());
        assertEquals("C", provider.getProperty("Alg.Alias.Cipher.1.2.3.4"));

        assertEquals("p.D", addAndConcat("Cipher.D", "impl.D", "p.", "D", provider));
        assertEquals("impl.D", provider.getProperty("Cipher.D"));
        assertEquals("a1.2.3.4b", concatOid("a", oid, "b"));

        // One call writes both Signature.1.2.3.4 and Signature.OID.1.2.3.4 with the same class
        // name.
        assertEquals("", addWithOid("impl.", "E", provider, "Signature", oid).toString());
        assertEquals("impl.E", provider.getProperty("Signature.1.2.3.4"));
        assertEquals("impl.E", provider.getProperty("Signature.OID.1.2.3.4"));

        assertEquals("", appendTwiceAndAdd(new StringBuilder("p."), "F", "1", provider, "Cipher.F").toString());
        assertEquals("p.F1", provider.getProperty("Cipher.F"));
        assertEquals("next", appendAndAddWithBuilder(new StringBuilder("p."), "G", provider, "Cipher.G", "next").toString());
        assertEquals("p.G", provider.getProperty("Cipher.G"));

        assertEquals("", appendAndAddWithOid(new StringBuilder("p."), "H", provider, "Mac", oid).toString());
        assertEquals("p.H", provider.getProperty("Mac.OID.1.2.3.4"));

        assertEquals("next", appendOidAndAdd(new StringBuilder("Alg.Alias.Mac."), oid, provider, "I", "next").toString());
        assertEquals("I", provider.getProperty("Alg.Alias.Mac.1.2.3.4"));

        assertEquals("next", addAndStart(provider, "Cipher.J", "impl.J", "next").toString());
        assertEquals("impl.J", provider.getProperty("Cipher.J"));
        assertEquals("next", addWithOidAndStart(provider, "KeyFactory", oid, "impl.K", "next").toString());
        assertEquals("impl.K", provider.getProperty("KeyFactory.OID.1.2.3.4"));

        // These variants return nothing, so only the property each leaves behind is checked.
        addConcatenatedWithOid("impl.", "L", provider, "KeyAgreement", oid);
        assertEquals("impl.L", provider.getProperty("KeyAgreement.OID.1.2.3.4"));
        appendTwiceAndAddVoid(new StringBuilder("p."), "M", "1", provider, "Cipher.M");
        assertEquals("p.M1", provider.getProperty("Cipher.M"));
        appendAndAddVoid(new StringBuilder("p."), "N", provider, "Cipher.N");
        assertEquals("p.N", provider.getProperty("Cipher.N"));
        appendOidAndAddVoid(new StringBuilder("Alg.Alias.KeyAgreement."), oid, provider, "O");
        assertEquals("O", provider.getProperty("Alg.Alias.KeyAgreement.1.2.3.4"));
    }

    @Test
    void ecAlgorithmsShareOneAttributesMap()
    {
        // The returned map carries SupportedKeyFormats, and both services registered under the
        // TESTEC names expose their attributes through getService.
        Map attributes = addEcAlgorithms("KeyFactory.TESTEC", "impl.Pub", "KeyPairGenerator.TESTEC", "impl.Priv", provider);
        assertEquals("PKCS#8|X.509", attributes.get("SupportedKeyFormats"));
        assertEquals("PKCS#8|X.509", provider.getService("KeyFactory", "TESTEC").getAttribute("SupportedKeyFormats"));
        assertEquals("java.security.interfaces.ECPublicKey|java.security.interfaces.ECPrivateKey",
            provider.getService("KeyPairGenerator", "TESTEC").getAttribute("SupportedKeyClasses"));
        // A later call with other names returns the very same map instance, so callers must treat
        // it as shared.
        assertSame(attributes, addEcAlgorithms("KeyFactory.TESTEC2", "a", "KeyPairGenerator.TESTEC2", "b", provider));
    }

    @Test
    void ecConverterReplacesTheEntry()
    {
        HashMap target = new HashMap();
        // The old value shows that an existing entry for the OID is replaced, not kept.
        target.put(oid, "old");
        putEcConverter(target, oid);
        assertEquals("org.bouncycastle.crypto.util.PublicKeyFactory$ECConverter", target.get(oid).getClass().getName());
    }

    @Test
    void mqomKeyInfoDecodesARealKey() throws Exception
    {
        // A made-up OID shows the converter is found by whatever OID was given at registration.
        ASN1ObjectIdentifier ownOid = new ASN1ObjectIdentifier("1.2.3.4.5.6");
        addMqomKeyInfo(provider, ownOid);
        KeyPair pair = KeyPairGenerator.getInstance("MQOM", new BouncyCastlePQCProvider()).generateKeyPair();
        SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded());
        // Equality with the generated key shows the converter turns the SubjectPublicKeyInfo
        // encoding back into the same public key.
        assertEquals(pair.getPublic(), provider.getKeyInfoConverter(ownOid).generatePublic(info));
    }

    @Test
    void digestRoundsWrapAndRotate()
    {
        // Expected values follow 32-bit wrapping: 0x40000000 + 0x40000000 is 0x80000000, which
        // rotated left by 1 is 0x00000001, and adding 10 gives 0x0000000B.
        assertEquals(0x0000000B, rotateLeftSum320(0x40000000, 0x40000000, 1, 10));
        assertEquals(0x0000000C, rotateLeftSum320Five(0x40000000, 0x20000000, 0x20000000, 1, 11));
        assertEquals(0x80000001, rotateLeftSum160(0x7FFFFFFF, 1, 0, 1));
        assertEquals(0x00000030, rotateLeftSum160Five(0x00000001, 0x00000001, 0x00000001, 4, 0));
        assertEquals(0x00000102, rotateLeftAdd(0x00000001, 0x00000000, 0x00000000, 8, 2));
        assertEquals(0x80000000, rotateLeftAdd(0x7FFFFFFF, 1, 0, 0, 0));
        // 0xFFFFFFFF + 1 + 1 wraps to 0x00000001 with no rotation, while 0x80000000 rotated left
        // by 1 moves its top bit to bit 0.
        assertEquals(0x00000001, md4RotateLeft(0xFFFFFFFF, 1, 1, 0));
        assertEquals(0x00000001, md4RotateLeft(0x80000000, 0x00000000, 0x00000000, 1));
        // 3 * 4 + 2 + 3 is 17. Long.MAX_VALUE * 2 wraps to -2 in long arithmetic, so adding 1 and
        // 1 gives 0.
        assertEquals(17, multiplyAdd(3, 4, 2, 3));
        assertEquals(0, multiplyAdd(Long.MAX_VALUE, 2, 1, 1));
    }

    @Test
    void messagesAndNames()
    {
        assertEquals("failed: boom", appendMessage(new Exception("boom"), new StringBuilder("failed: ")));
        // An exception without a message appends the text null, as StringBuilder does for a null
        // String.
        assertEquals("failed: null", appendMessage(new Exception(), new StringBuilder("failed: ")));
        assertEquals("key: org.bouncycastle.crypto.params.KeyParameter", concatClassName("key: ", new KeyParameter(new byte[16])));
        assertThrows(NullPointerException.class, () -> concatClassName("key: ", null));
        // The key's Class is appended through its toString, hence the class prefix, with the last
        // argument as a suffix.
        assertEquals("class javax.crypto.spec.SecretKeySpec!", appendKeyClass(new SecretKeySpec(new byte[16], "AES"), new StringBuilder(), "!"));
    }
}
