/*
 * Hands out new ids as hex strings from one shared UUIDGenerator instance.
 */
package com.calreria.baseline.framework.util.uuid;

public abstract class UUIDUtils {
    
    
    private static UUIDGenerator generator = new UUIDGenerator();
    
    /**
     * 获取UUID id
     */
    public static String newId() {
       return generator.generateHex();
    }
    
}
