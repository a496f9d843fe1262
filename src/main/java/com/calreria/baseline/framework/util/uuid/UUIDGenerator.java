/*
 * Produces a random UUID as 32 hex characters, which is the 36-character form without its four
 * hyphens.
 */
package com.calreria.baseline.framework.util.uuid;

import java.util.UUID;

/**
 * 生成 32 位十六进制（无横线）的随机 UUID
 */
public class UUIDGenerator {

    public String generateHex() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
