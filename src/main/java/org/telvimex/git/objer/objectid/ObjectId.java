/*
 * Checks that a string is exactly 40 hexadecimal digits in either case; null gives false.
 */
package org.telvimex.git.objer.objectid;

/**
 * 对象编号
 */
public class ObjectId
{
    /** 是否为40位十六进制的对象编号 */
    public static boolean isObjectId(String id)
    {
        return id != null && id.matches("[0-9a-fA-F]{40}");
    }
}
