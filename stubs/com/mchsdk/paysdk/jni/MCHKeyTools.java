/*
 * Stand-in for the pay SDK's MCHKeyTools, whose real one is native code that is not served.
 * It loads nothing native and decodes nothing: secToNor hands its input back.
 */
package com.mchsdk.paysdk.jni;

public class MCHKeyTools {

    private static final MCHKeyTools INSTANCE = new MCHKeyTools();

    public static MCHKeyTools getInstance() {
        return INSTANCE;
    }

    public String secToNor(String secStr) {
        return secStr;
    }
}
