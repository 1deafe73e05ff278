package cn.dranevex.cn.test.util;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.util.List;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.crypto.dsig.spec.XPathFilterParameterSpec;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * XML-DSig with RSA_SHA1, SHA-1 digest and canonical XML.
 */
public class XMLSigner {

    private XMLSignatureFactory factory;

    public void init() {
        factory = XMLSignatureFactory.getInstance("DOM");
    }

    /**
     * Signs the element named signNode with all it holds, leaving out the Signature itself, and
     * appends the Signature as the last child of the element named signParentNode.
     */
    public void sign(Document doc, PrivateKey key, String signNode, String signParentNode) throws IOException {
        findNode(doc, signNode);
        Node parent = findNode(doc, signParentNode);
        try {
            Reference reference = factory.newReference("", factory.newDigestMethod(DigestMethod.SHA1, null),
                    List.of(factory.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
                            factory.newTransform(Transform.XPATH,
                                    new XPathFilterParameterSpec("ancestor-or-self::" + signNode))),
                    null, null);
            SignedInfo signedInfo = factory.newSignedInfo(
                    factory.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE,
                            (C14NMethodParameterSpec) null),
                    factory.newSignatureMethod(SignatureMethod.RSA_SHA1, null),
                    List.of(reference));
            factory.newXMLSignature(signedInfo, null).sign(new DOMSignContext(key, parent));
        } catch (GeneralSecurityException | MarshalException | XMLSignatureException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private Node findNode(Document doc, String name) {
        Node node = doc.getElementsByTagName(name).item(0);
        if (node == null) {
            throw new IllegalArgumentException("node " + name + " is not in the document");
        }
        return node;
    }
}
