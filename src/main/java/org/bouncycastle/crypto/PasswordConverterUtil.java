/*
 * Static helpers for three jobs: turning a password into bytes under an int type code, doing 32-
 * and 64-bit add/rotate/multiply arithmetic, and registering algorithms on a ConfigurableProvider.
 * Most registration helpers build a target string by concatenating strings or appending to a
 * caller's StringBuilder, then call addAlgorithm. Many of them return a fresh StringBuilder for
 * the caller's next entry. The EC helpers share one static attribute map, filled when the class
 * initializes. A reflected EC converter can also be put into a caller's map.
 */
package org.bouncycastle.crypto;

import java.lang.reflect.Constructor;
import java.security.Key;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pqc.jcajce.provider.mqom.MQOMKeyFactorySpi;
import org.bouncycastle.util.Integers;

/**
 * Every member is static, so callers use the class through its static methods rather than
 * instances.
 */
public abstract class PasswordConverterUtil
{
    // the attributes that Bouncy Castle's EC registrations carry
    private static final Map<String, String> generalEcAttributes = new HashMap<String, String>();

    /**
     * Runs once at class initialization, so the map already holds both keys before any
     * addEcAlgorithms call can pass it on.
     */
    static
    {
        generalEcAttributes.put("SupportedKeyClasses", "java.security.interfaces.ECPublicKey|java.security.interfaces.ECPrivateKey");
        generalEcAttributes.put("SupportedKeyFormats", "PKCS#8|X.509");
    }

    // password type codes: 1 = ASCII, 2 = UTF8, anything else = PKCS12
    public static byte[] convert(int pwType, char[] password)
    {
        // Any code other than 1 or 2, including 0 and negatives, falls to the PKCS12 form; for
        // example, pwType 7 uses PKCS12PasswordToBytes. The mapping must stay in step with
        // getType.
        switch (pwType)
        {
        case 1:
            return PBEParametersGenerator.PKCS5PasswordToBytes(password);
        case 2:
            return PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(password);
        default:
            return PBEParametersGenerator.PKCS12PasswordToBytes(password);
        }
    }

    public static String getType(int pwType)
    {
        // Uses the same codes as convert, so getType(7) gives "PKCS12" and matches the bytes
        // convert(7, ...) produces.
        switch (pwType)
        {
        case 1:
            return "ASCII";
        case 2:
            return "UTF8";
        default:
            return "PKCS12";
        }
    }

    public static StringBuilder addConcatenated(String prefix, String name, String alias, String builderBase, ConfigurableProvider provider)
    {
        // Registers alias against prefix + name; for example, prefix "a." and name "B" register
        // "a.B". The returned builder is new and seeded with builderBase.
        provider.addAlgorithm(alias, prefix + name);
        return new StringBuilder(builderBase);
    }

    public static StringBuilder appendAndAddThenStart(StringBuilder builder, String fragment, String alias, ConfigurableProvider provider, String newBuilderBase)
    {
        // The caller's builder is changed and keeps the appended text; its full content, not just
        // the fragment, becomes the alias's target.
        builder.append(fragment);
        provider.addAlgorithm(alias, builder.toString());
        return new StringBuilder().append(newBuilderBase);
    }

    public static int rotateLeftSum320Five(int first, int second, int third, int rotation, int addend)
    {
        // int addition wraps before the rotate; for example, 0x80000000 + 0x80000000 + 1 wraps to
        // 1, and a rotation of 1 gives 2 before the addend.
        return Integers.rotateLeft(first + second + third, rotation) + addend;
    }

    public static int rotateLeftSum320(int first, int second, int rotation, int addend)
    {
        // The same computation as rotateLeftSum160.
        return Integers.rotateLeft(first + second, rotation) + addend;
    }

    public static StringBuilder appendIdentifierAndAdd(StringBuilder builder, String algorithmName, ConfigurableProvider provider, String newBuilderBase, ASN1ObjectIdentifier oid)
    {
        // Here the built string is the registered name and algorithmName is its value, the reverse
        // of appendAndAddThenStart.
        builder.append(oid);
        provider.addAlgorithm(builder.toString(), algorithmName);
        return new StringBuilder().append(newBuilderBase);
    }

    public static long multiplyAdd(long multiplier, long multiplicand, long addend, long carry)
    {
        // Overflow wraps silently and no carry-out is returned, so only the low 64 bits of the
        // result reach the caller.
        return multiplier * multiplicand + addend + carry;
    }

    public static String appendMessage(Exception exception, StringBuilder builder)
    {
        // If getMessage() is null, StringBuilder.append adds the text "null". The caller's builder
        // is changed as well as read.
        builder.append(exception.getMessage());

        return builder.toString();
    }

    public static int rotateLeftSum160(int first, int second, int rotation, int addend)
    {
        // The same computation as rotateLeftSum320.
        return Integers.rotateLeft(first + second, rotation) + addend;
    }

    public static int rotateLeftSum160Five(int first, int second, int third, int rotation, int addend)
    {
        return Integers.rotateLeft(first + second + third, rotation) + addend;
    }

    public static String addAndConcat(String algorithmName, String implClassName, String prefix, String name, ConfigurableProvider provider)
    {
        // The returned prefix + name is not registered here; the caller must use it itself.
        provider.addAlgorithm(algorithmName, implClassName);

        return prefix + name;
    }

    public static String concatOid(String prefix, ASN1ObjectIdentifier oid, String suffix)
    {
        return new StringBuilder(prefix).append(oid).append(suffix).toString();
    }

    public static String concatClassName(String prefix, CipherParameters keyParam)
    {
        // getName() gives the runtime class name, so a subclass of the declared type shows its own
        // name.
        return prefix.concat(keyParam.getClass().getName());
    }

    public static String appendKeyClass(Key key, StringBuilder builder, String suffix)
    {
        // Appending a Class uses its toString(), which adds a "class " or "interface " prefix,
        // unlike the getName() form in concatClassName.
        builder.append(key.getClass());
        builder.append(suffix);

        return builder.toString();
    }

    public static int rotateLeftAdd(int first, int second, int third, int rotation, int addend)
    {
        int sum = first + second + third;

        // Java masks int shift counts to 5 bits, so rotation 0 gives sum >>> 0 | sum, which is
        // just sum. For rotation 0 to 31 this matches Integers.rotateLeft.
        return ((sum >>> (32 - rotation)) | (sum << rotation)) + addend;
    }

    /**
     * The returned builder is always empty.
     */
    public static StringBuilder addWithOid(String prefix, String name, ConfigurableProvider provider, String algorithmName, ASN1ObjectIdentifier oid)
    {
        provider.addAlgorithm(algorithmName, oid, prefix + name);

        return new StringBuilder();
    }

    /**
     * Both strings are appended to the caller's builder in order before its whole content is
     * registered.
     */
    public static StringBuilder appendTwiceAndAdd(StringBuilder builder, String first, String second, ConfigurableProvider provider, String algorithmName)
    {
        builder.append(first);
        builder.append(second);
        provider.addAlgorithm(algorithmName, builder.toString());

        return new StringBuilder();
    }

    public static StringBuilder appendAndAddWithBuilder(StringBuilder builder, String fragment, ConfigurableProvider provider, String algorithmName, String newBuilderBase)
    {
        builder.append(fragment);
        provider.addAlgorithm(algorithmName, builder.toString());

        // Unlike appendAndAddWithOid, the new builder is seeded with newBuilderBase.
        return new StringBuilder(newBuilderBase);
    }

    public static StringBuilder appendAndAddWithOid(StringBuilder builder, String fragment, ConfigurableProvider provider, String algorithmName, ASN1ObjectIdentifier oid)
    {
        builder.append(fragment);
        provider.addAlgorithm(algorithmName, oid, builder.toString());

        return new StringBuilder();
    }

    public static StringBuilder appendOidAndAdd(StringBuilder builder, ASN1ObjectIdentifier oid, ConfigurableProvider provider, String algorithmName, String newBuilderBase)
    {
        builder.append(oid);
        // The built string, ending in the OID's text, is the key; algorithmName is the value.
        provider.addAlgorithm(builder.toString(), algorithmName);

        return new StringBuilder(newBuilderBase);
    }

    public static StringBuilder addAndStart(ConfigurableProvider provider, String algorithmName, String implClassName, String newBuilderBase)
    {
        provider.addAlgorithm(algorithmName, implClassName);

        return new StringBuilder(newBuilderBase);
    }

    public static StringBuilder addWithOidAndStart(ConfigurableProvider provider, String algorithmName, ASN1ObjectIdentifier oid, String implClassName, String newBuilderBase)
    {
        provider.addAlgorithm(algorithmName, oid, implClassName);

        // Same effect as addAndStart except that the OID is also passed to addAlgorithm.
        return new StringBuilder().append(newBuilderBase);
    }

    /**
     * Both registrations share the one generalEcAttributes map, and the same map is returned.
     * Changes made to it through the returned reference are seen by every entry registered with
     * it.
     */
    public static Map addEcAlgorithms(String publicName, String publicImpl, String privateName, String privateImpl, ConfigurableProvider provider)
    {
        // The same map object goes to both entries.
        provider.addAlgorithm(publicName, publicImpl, generalEcAttributes);
        provider.addAlgorithm(privateName, privateImpl, generalEcAttributes);

        return generalEcAttributes;
    }

    public static void addConcatenatedWithOid(String prefix, String name, ConfigurableProvider provider, String algorithmName, ASN1ObjectIdentifier oid)
    {
        provider.addAlgorithm(algorithmName, oid, prefix + name);
    }

    public static void appendTwiceAndAddVoid(StringBuilder builder, String first, String second, ConfigurableProvider provider, String algorithmName)
    {
        // The void variants leave the caller's builder holding the appended text, so reusing it
        // extends that text.
        builder.append(first);
        builder.append(second);
        provider.addAlgorithm(algorithmName, builder.toString());
    }

    public static void appendAndAddVoid(StringBuilder builder, String fragment, ConfigurableProvider provider, String algorithmName)
    {
        builder.append(fragment);
        provider.addAlgorithm(algorithmName, builder.toString());
    }

    public static void appendOidAndAddVoid(StringBuilder builder, ASN1ObjectIdentifier oid, ConfigurableProvider provider, String algorithmName)
    {
        builder.append(oid);
        provider.addAlgorithm(builder.toString(), algorithmName);
    }

    public static void putEcConverter(HashMap target, ASN1ObjectIdentifier oid)
    {
        try
        {
            // Bouncy Castle's EC converter is private to PublicKeyFactory, so it is made by reflection.
            Constructor ecConverter = Class.forName("org.bouncycastle.crypto.util.PublicKeyFactory$ECConverter").getDeclaredConstructor();
            // The constructor is not public, so it must be made accessible before newInstance. A
            // missing class, a missing no-arg constructor or a failed construction is rethrown as
            // an unchecked IllegalStateException.
            ecConverter.setAccessible(true);
            // The raw map is keyed by the OID; a second call with the same OID replaces the
            // earlier converter.
            target.put(oid, ecConverter.newInstance());
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static void addMqomKeyInfo(BouncyCastleProvider provider, ASN1ObjectIdentifier oid)
    {
        // A new MQOMKeyFactorySpi is made on each call for the given OID.
        provider.addKeyInfoConverter(oid, new MQOMKeyFactorySpi());
    }

    /**
     * Adds the three inputs with int wrap-around, then rotates the sum left using
     * Integers.rotateLeft.
     */
    public static int md4RotateLeft(int first, int second, int third, int rotation)
    {
        // For example, 0xFFFFFFFF + 1 + 0 wraps to 0, so the result is 0 for any rotation.
        return Integers.rotateLeft(first + second + third, rotation);
    }
}
