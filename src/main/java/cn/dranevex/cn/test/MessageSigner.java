/*
 * Command-line entry point that reads signing options from flag/value argument pairs into static
 * fields and requires a sign method. It passes the other options to XML_RSA_SHA1 when the method
 * is XML(RSA_SHA1). Any exception raised while signing is caught, and only its message is printed.
 */
package cn.dranevex.cn.test;

import cn.dranevex.pay.common.util.StringUtil;

public class MessageSigner {
    
    /**
     * Options default to empty strings, so an omitted flag reaches the signer as "" rather than
     * null.
     */
    private static String filePath = "";
    private static String signMethod = "";
    private static String signNode = "";
    private static String signParentNode = "";
    private static String privatePath = "";
    private static String privatePassword = "";
    
    public static void main(String[] args) {
        
        // An odd count means some flag lacks its value; for example "-f a.xml -m" has three
        // arguments and is rejected.
        if (args.length == 0 || args.length%2!=0) {
            System.out.println("Exception: argument is invalid");
            printUsage();
            return;
        }
        
        // Flags match case-insensitively, and a recognised flag takes the next argument through
        // ++i; an unrecognised token is stepped over alone.
        for (int i=0;i<args.length;i++) {

            if (args[i].equalsIgnoreCase("-f")) {
                filePath = args[++i];
            } else if (args[i].equalsIgnoreCase("-m")) {
                signMethod = args[++i];
            } else if (args[i].equalsIgnoreCase("-n")) {
                signNode = args[++i];
            } else if (args[i].equalsIgnoreCase("-pn")) {
                signParentNode = args[++i];
            } else if (args[i].equalsIgnoreCase("-p")) {
                privatePath = args[++i];
            } else if (args[i].equalsIgnoreCase("-pp")) {
                privatePassword = args[++i];
            } 
        }
        
        if (StringUtil.isEmpty(signMethod)) {
            System.out.println("Exception: signMethod is not specific");
            return;
        }
        
        try {
            // Any other method name does nothing and prints nothing.
            if (signMethod.equalsIgnoreCase("XML(RSA_SHA1)")) {
                XML_RSA_SHA1 xmlRsaSha1 = new XML_RSA_SHA1(filePath, signNode, signParentNode,privatePath, privatePassword);
                xmlRsaSha1.sign();
            }
        } catch (Exception e) {
            System.out.println("Exception:");
            System.out.println(e.getMessage());
        }
    }
    
    private static void printUsage() {
        StringBuilder sb = new StringBuilder();
        sb.append("java -jar MessageSigner.jar \n");
        sb.append("-f source message file path \n");
        sb.append("-m sign type, now only support XML(RSA_SHA1) \n");
        sb.append("-n sign node, \n");
        sb.append("-pn parent node \n");
        sb.append("-p private path \n");
        sb.append("-pp private password \n");

        System.out.println(sb.toString());
    }

}
