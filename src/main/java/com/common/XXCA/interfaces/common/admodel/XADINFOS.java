/*
 * Exposes one eagerly created shared instance whose lookup never reads its key, so every caller
 * gets back the failValue it passed.
 */
package com.common.XXCA.interfaces.common.admodel;

public class XADINFOS   {
    private static final XADINFOS INSTANCE = new XADINFOS();

    public static XADINFOS getInstance() {
        return INSTANCE;
    }

    // 直接返回默认值
    public String getAdInfoValue(String key, String failValue) {
        return failValue;
    }

}
