/*
 * Collects options through chained setters; call then writes a minimal repository layout to disk
 * and returns a Git for the metadata directory.
 */
package org.telvimex.git.command;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.telvimex.git.Git;
import org.telvimex.git.GitConstants;

/**
 * 初始化一个Git仓库的命令
 */
public class InitCommand implements GitConstants
{
    private File directory;
    private boolean bare;
    private String name;
    private String email;

    /** 设置仓库目录 */
    public InitCommand setDirectory(File directory)
    {
        this.directory = directory;
        return this;
    }

    /** 设置是否为裸仓库 */
    public InitCommand setBare(boolean bare)
    {
        this.bare = bare;
        return this;
    }

    /** 设置用户名称 */
    public InitCommand setName(String name)
    {
        this.name = name;
        return this;
    }

    /** 设置用户邮箱 */
    public InitCommand setEmail(String email)
    {
        this.email = email;
        return this;
    }

    /**
     * 在磁盘上建立仓库结构，裸仓库在目录本身，否则在其.git下
     * 
     * @return Git
     * @exception IOException
     */
    public Git call() throws IOException
    {
        // For a directory r, bare gives the metadata directory r and non-bare gives r/.git.
        // createDirectories also makes missing parents, such as team/ for team/app.git.
        File meta = bare ? directory : new File(directory, ".git");
        for (String dir : new String[] {"objects/info", "objects/pack", "refs/heads", "refs/tags"})
            Files.createDirectories(new File(meta, dir).toPath());

        // HEAD names refs/heads/master without creating that branch file, so the repository starts
        // on an unborn branch that GitRefer resolves by name. This Files is java.nio.file.Files,
        // and writeString replaces any existing HEAD or config.
        Files.writeString(new File(meta, HEAD).toPath(), "ref: " + R_HEADS + "master\n");
        Files.writeString(new File(meta, "config").toPath(), "[core]\n\trepositoryformatversion = 0\n\tbare = " + bare
                          + "\n[user]\n\tname = " + name + "\n\temail = " + email + "\n");
        return new Git(meta);
    }
}
