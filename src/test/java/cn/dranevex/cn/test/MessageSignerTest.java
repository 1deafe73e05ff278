package cn.dranevex.cn.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.dranevex.cn.test.util.XMLDocumentHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.security.KeyStore;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class MessageSignerTest {

    private static final String XML = "src/test/resources/msg.xml";
    private static final String KEY = "src/test/resources/key.p12";

    @Test
    void signsNodeIntoParent() throws Exception {
        Document doc = new XMLDocumentHelper().string2doc(sign(XML, "Body", "Head", "secret"));
        assertTrue(verify(doc, "Head"));
        doc.getElementsByTagName("Id").item(0).setTextContent("2");
        assertTrue(verify(doc, "Head"));
        doc.getElementsByTagName("Item").item(0).setTextContent("plum");
        assertFalse(verify(doc, "Head"));
        assertTrue(verify(new XMLDocumentHelper().string2doc(sign(XML, "Message", "Body", "secret")), "Body"));
    }

    @Test
    void reportsBadArguments() {
        assertTrue(run("-f").matches("(?s)Exception: argument is invalid\n.*-pp private password.*"));
        assertTrue(run("-m", "").contains("signMethod is not specific"));
        assertTrue(sign("missing.xml", "Body", "Head", "secret").contains("XML file Path is invalid"));
        assertTrue(sign(XML, "", "Head", "secret").contains("signNode is invalid"));
        assertTrue(sign(XML, "Body", "Head", "wrong").matches("(?s)Exception:\n.*password.*"));
        assertTrue(sign(XML, "Nobody", "Head", "secret").contains("Nobody is not in the document"));
    }

    private static String sign(String file, String node, String parent, String password) {
        return run("-f", file, "-m", "XML(RSA_SHA1)", "-n", node, "-pn", parent, "-p", KEY, "-pp", password);
    }

    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            MessageSigner.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    private static boolean verify(Document doc, String parent) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(new File(KEY), "secret".toCharArray());
        var signature = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
        assertEquals(parent, signature.getParentNode().getNodeName());
        var context = new DOMValidateContext(keyStore.getCertificate("test").getPublicKey(), signature);
        context.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
        return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context).validate(context);
    }
}
