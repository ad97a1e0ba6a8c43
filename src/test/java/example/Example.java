/*
 * Runs the helpers of PasswordConverterUtil once and prints each result. It covers
 * password-to-byte conversion, provider property registration, EC and MQOM key handling, the
 * 32-bit and 64-bit arithmetic helpers and the message builders, then a one-off Compose
 * composition. A single BouncyCastleProvider collects every registration, so the lookups printed
 * afterwards read back what earlier calls stored under the same keys and OID.
 */
package example;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.HashMap;

import androidx.compose.runtime.AbstractApplier;
import androidx.compose.runtime.Composition;
import androidx.compose.runtime.CompositionKt;
import androidx.compose.runtime.Recomposer;
import androidx.compose.ui.layout.ComposableSingletons$SubcomposeLayoutKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.PasswordConverterUtil;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pqc.jcajce.provider.BouncyCastlePQCProvider;

/**
 * Shows each job of the library once: run with {@code mvn -q test-compile exec:java [-Dexec.args=PASSWORD]}.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        // The first argument, when present, replaces the built-in password, whose non-ASCII
        // character makes the conversion codes give different bytes.
        char[] password = (args.length > 0 ? args[0] : "pässword").toCharArray();
        // Each code from 1 to 3 is printed with the name getType gives it, next to the bytes
        // convert produces for it.
        for (int code = 1; code <= 3; code++)
        {
            System.out.println(PasswordConverterUtil.getType(code) + ": " + Arrays.toString(PasswordConverterUtil.convert(code, password)));
        }

        BouncyCastleProvider provider = new BouncyCastleProvider();
        ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier("1.2.3.4.5");
        // The builder handed back starts with the last argument, so the next call appends Mac to
        // it and registers org.example.Mac under Mac.EXAMPLE.
        StringBuilder next = PasswordConverterUtil.addAndStart(provider, "Cipher.EXAMPLE", "org.example.Cipher", "org.example.");
        PasswordConverterUtil.appendAndAddVoid(next, "Mac", provider, "Mac.EXAMPLE");
        PasswordConverterUtil.addWithOidAndStart(provider, "Signature", oid, "org.example.Signature", "");
        // The third key uses the form addWithOidAndStart registers: Signature.OID followed by the
        // dotted identifier.
        for (String key : new String[]{"Cipher.EXAMPLE", "Mac.EXAMPLE", "Signature.OID." + oid})
        {
            System.out.println(key + " -> " + provider.getProperty(key));
        }
        System.out.println("EC attributes: " + PasswordConverterUtil.addEcAlgorithms("KeyFactory.EXAMPLEEC", "org.example.Pub",
            "KeyPairGenerator.EXAMPLEEC", "org.example.Priv", provider));

        HashMap converters = new HashMap();
        PasswordConverterUtil.putEcConverter(converters, oid);
        // Printing the class name shows which converter type was stored under the OID.
        System.out.println("EC converter: " + converters.get(oid).getClass().getName());

        PasswordConverterUtil.addMqomKeyInfo(provider, oid);
        // The key pair comes from the PQC provider, while decoding goes through the converter just
        // registered on the other provider, so true means the encoded public key round-trips
        // through it.
        KeyPair pair = KeyPairGenerator.getInstance("MQOM", new BouncyCastlePQCProvider()).generateKeyPair();
        SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded());
        System.out.println("MQOM key decoded: " + provider.getKeyInfoConverter(oid).generatePublic(info).equals(pair.getPublic()));

        // Eight hex digits per result keep high bits set by wrapping visible.
        System.out.printf("rotateLeftSum320 %08x, rotateLeftSum320Five %08x, rotateLeftSum160 %08x, rotateLeftSum160Five %08x%n",
            PasswordConverterUtil.rotateLeftSum320(0x12345678, 0x9abcdef0, 5, 1), PasswordConverterUtil.rotateLeftSum320Five(1, 2, 3, 4, 5),
            PasswordConverterUtil.rotateLeftSum160(0x12345678, 0x9abcdef0, 5, 1), PasswordConverterUtil.rotateLeftSum160Five(1, 2, 3, 4, 5));
        // Long.MAX_VALUE is passed so the printed multiplyAdd result shows how it handles
        // overflow.
        System.out.printf("rotateLeftAdd %08x, md4RotateLeft %08x, multiplyAdd %d%n", PasswordConverterUtil.rotateLeftAdd(0x7fffffff, 1, 0, 3, 1),
            PasswordConverterUtil.md4RotateLeft(0x7fffffff, 1, 0, 3), PasswordConverterUtil.multiplyAdd(Long.MAX_VALUE, 2, 1, 1));

        System.out.println(PasswordConverterUtil.appendMessage(new Exception("bad padding"), new StringBuilder("error: ")));
        System.out.println(PasswordConverterUtil.concatClassName("parameters: ", new KeyParameter(new byte[16])));
        System.out.println(PasswordConverterUtil.appendKeyClass(pair.getPublic(), new StringBuilder("key: "), ""));

        Recomposer recomposer = new Recomposer(EmptyCoroutineContext.INSTANCE);
        // Every applier method is empty, since the composed lambda is only checked for pending
        // invalidations, not for any nodes.
        Composition composition = CompositionKt.Composition(new AbstractApplier<Object>(new Object())
        {
            public void insertTopDown(int index, Object node) {}
            public void insertBottomUp(int index, Object node) {}
            public void remove(int index, int count) {}
            public void move(int from, int to, int count) {}
            protected void onClear() {}
        }, recomposer);
        composition.setContent((Function2)ComposableSingletons$SubcomposeLayoutKt.lambda$641200809);
        System.out.println("Compose singleton composed, invalidations left: " + composition.getHasInvalidations());
        // Disposing the composition and cancelling the recomposer leaves nothing running when main
        // returns.
        composition.dispose();
        recomposer.cancel();
    }
}
