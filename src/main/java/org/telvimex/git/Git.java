/*
 * Holds only the metadata directory, which GitRefer and GitServer resolve repository files
 * against.
 */
package org.telvimex.git;

import java.io.File;

/**
 * 一个Git仓库，由其元数据目录表示（裸仓库目录或工作区的.git）
 */
public class Git
{
    private final File metaDir;

    /** 由元数据目录构造 */
    public Git(File metaDir)
    {
        this.metaDir = metaDir;
    }

    /** 返回元数据目录 */
    public File getMetaDir()
    {
        return metaDir;
    }
}
