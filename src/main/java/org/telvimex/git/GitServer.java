/*
 * Maps each absolute repository path under one root to a Git, so repeated lookups of the same path
 * return the same instance.
 */
package org.telvimex.git;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.telvimex.git.util.GitValidates;

/**
 * Git服务，管理一个根目录下的仓库
 */
public class GitServer
{
    private final File root;
    private final Map<String, Git> gits = new ConcurrentHashMap<>();

    /** 由根目录构造 */
    public GitServer(String rootPath)
    {
        this.root = new File(rootPath).getAbsoluteFile();
    }

    /** 返回仓库在根目录下的绝对路径 */
    public String getRootPath(String gitPath)
    {
        return new File(root, gitPath).getAbsolutePath();
    }

    /** 登记仓库 */
    public void add(String rootPath, Git git)
    {
        gits.put(rootPath, git);
    }

    /** 注销仓库 */
    public void remove(String rootPath)
    {
        gits.remove(rootPath);
    }

    /** 取得已登记的仓库，否则打开并登记磁盘上已有的仓库，都没有返回null */
    public Git git(String gitPath)
    {
        // ConcurrentHashMap records nothing when the function returns null, so a non-repository
        // path stays unregistered and is checked again on the next call.
        return gits.computeIfAbsent(getRootPath(gitPath), path ->
            GitValidates.isGitRepository(new File(path)) ? new Git(new File(path)) : null);
    }
}
