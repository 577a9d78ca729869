/*
 * Throws IllegalArgumentException on a failed condition with the args appended, e.g. "bad: " and
 * {"x"} give "bad: [x]".
 */
package org.telvimex.kernel.util;

import java.util.Arrays;

/**
 * 断言工具
 */
public class Asserts
{
    /** 条件不成立时抛出带消息和参数的IllegalArgumentException */
    public static void asserts(boolean condition, String message, Object[] args)
    {
        if (!condition)
            throw new IllegalArgumentException(message + Arrays.toString(args));
    }
}
