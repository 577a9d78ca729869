/*
 * Decodes UTF-8 from off up to the first end byte, or up to the array's end; "abc\ndef" with end
 * '\n' gives "abc".
 */
package org.telvimex.kernel.util;

import java.nio.charset.StandardCharsets;

/**
 * 字节数组工具
 */
public class Bytes
{
    /** 共享实例 */
    public static final Bytes BU = new Bytes();

    /** 取从off起到第一个end字节（或数组末尾）为止的UTF-8字符串 */
    public String getString(byte[] b, int off, char end)
    {
        int i = off;
        while (i < b.length && b[i] != end)
            i++;
        return new String(b, off, i - off, StandardCharsets.UTF_8);
    }
}
