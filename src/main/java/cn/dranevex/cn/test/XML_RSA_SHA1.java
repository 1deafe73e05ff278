/*
 * Signs an XML file with an RSA private key read from a PKCS#12 store. sign first checks every
 * setting, then reads the file into a string and parses it into a DOM document. It loads the key
 * and has XMLSigner add a signature to that same document, using the signing node and its parent
 * node. It then serialises the changed document, prints the text and returns it.
 */
package cn.dranevex.cn.test;

import cn.dranevex.cn.test.util.FileWrapper;
import cn.dranevex.cn.test.util.KeyHelper;
import cn.dranevex.cn.test.util.XMLDocumentHelper;
import cn.dranevex.cn.test.util.XMLSigner;
import cn.dranevex.pay.common.util.StringUtil;

import java.io.IOException;
import java.security.PrivateKey;

import org.w3c.dom.Document;

public class XML_RSA_SHA1 {
    
    private String filePath = "";
    private String signNode = "";
    private String signParentNode = "";
    private String privatePath = "";
    private String privatePassword = "";
    
    public XML_RSA_SHA1(String filePath,String signNode,String signParentNode,String privatePath,String privatePassword) {
        this.filePath = filePath;
        this.signNode = signNode;
        this.signParentNode = signParentNode;
        this.privatePath = privatePath;
        this.privatePassword = privatePassword;
    }
    
    public String sign() throws IOException {
        // Runs before any file is opened, so a bad setting fails with IllegalArgumentException
        // rather than with a read or parse error.
        paramCheck();

        //获得originalDoc
        FileWrapper file = new FileWrapper(filePath);
        String content = file.readAllLinesToStr();
        XMLDocumentHelper xdh = new XMLDocumentHelper();
        Document originalDoc = xdh.string2doc(content);

        //进行签名
        XMLSigner aXMLSigner = new XMLSigner();
        aXMLSigner.init();
        KeyHelper aKeyHelper = new KeyHelper();
        PrivateKey privateKey = aKeyHelper.readPrivateKeyfromPKCS12StoredFile(
                privatePath, privatePassword);
        // The signature is written into originalDoc itself, which is why that same document object
        // is serialised on the next line.
        aXMLSigner.sign(originalDoc, privateKey, signNode, signParentNode);
        String xml = xdh.doc2string(originalDoc);
        System.out.println(xml);
        return xml;
    }

    private void paramCheck() {
        // The XML file and the key store file must both exist on disk, and their paths must not be
        // empty.
        if (StringUtil.isEmpty(filePath)||!FileWrapper.isExist(filePath)) {
            throw new IllegalArgumentException("XML file Path is invalid or not exist");
        }
        
        if (StringUtil.isEmpty(signNode)) {
            throw new IllegalArgumentException("signNode is invalid");
        }
        
        if (StringUtil.isEmpty(signParentNode)) {
            throw new IllegalArgumentException("signParentNode is invalid");
        }
        
        
        if (StringUtil.isEmpty(privatePath)||!FileWrapper.isExist(privatePath)) {
            throw new IllegalArgumentException("privatePath is invalid or not exist");
        }
        
        if (StringUtil.isEmpty(privatePassword)) {
            throw new IllegalArgumentException("privatePassword is invalid");
        }
    }
}
