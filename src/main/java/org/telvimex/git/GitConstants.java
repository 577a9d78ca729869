package org.telvimex.git;

/**
 * Git的常量定义
 */
public interface GitConstants
{
    /** 头引用名称 */
    String HEAD = "HEAD";

    /** 分支引用前缀 */
    String R_HEADS = "refs/heads/";

    /** 标签引用前缀 */
    String R_TAGS = "refs/tags/";

    /** 远程引用前缀 */
    String R_REMOTES = "refs/remotes/";
}
