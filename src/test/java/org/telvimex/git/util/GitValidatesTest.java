/*
 * Tests GitValidates against a fresh bare repository that InitCommand builds in a temporary folder
 * before each test. The cases rewrite HEAD, ref files, packed-refs or object paths, then check
 * repository detection, current-branch resolution through GitRefer, commit detection and ref name
 * rules.
 */
package org.telvimex.git.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.telvimex.git.Git;
import org.telvimex.git.GitConstants;
import org.telvimex.git.GitRefer;
import org.telvimex.git.command.InitCommand;
import org.telvimex.git.refer.Ref;

/**
 * GitValidates的测试
 */
public class GitValidatesTest implements GitConstants
{
    /**
     * Any 40-digit hexadecimal id fits here; it serves as the content of direct refs and of a
     * detached HEAD.
     */
    private static final String ID = "0123456789abcdef0123456789abcdef01234567";

    /** 临时目录 */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Git git;
    private GitRefer refer;

    /** 建立一个新的裸仓库 */
    @Before
    public void setUp() throws IOException
    {
        git = new InitCommand().setDirectory(tmp.newFolder("r.git")).setBare(true).call();
        refer = new GitRefer(git);
    }

    /**
     * Creates parent directories first, so nested names such as objects/pack/pack-1.pack can be
     * written.
     */
    private void write(String name, String content) throws IOException
    {
        File file = new File(git.getMetaDir(), name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), content);
    }

    /**
     * Looks the ref up through findRef, so loose, symbolic and packed refs all reach the check the
     * same way.
     */
    private boolean current(String name) throws IOException
    {
        return GitValidates.isCurrentBranche(refer, refer.findRef(name));
    }

    /** 仓库目录与HEAD的判断 */
    @Test
    public void repositoryAndHead() throws IOException
    {
        File dir = git.getMetaDir();
        File head = new File(dir, HEAD);
        assertTrue(GitValidates.isGitRepository(dir));
        // A HEAD holding an object id is valid and an empty one is not. A garbage HEAD makes the
        // whole directory fail detection.
        write(HEAD, ID + "\n");
        assertTrue(GitValidates.isValidHead(head));
        write(HEAD, "");
        assertFalse(GitValidates.isValidHead(head));
        write(HEAD, "garbage\n");
        assertFalse(GitValidates.isGitRepository(dir));

        // Detection here needs HEAD, objects and refs together: objects alone fails, adding refs
        // passes, and removing the empty objects directory fails again.
        File other = tmp.newFolder("other");
        Files.writeString(new File(other, HEAD).toPath(), "ref: refs/heads/master\n");
        new File(other, "objects").mkdir();
        assertFalse(GitValidates.isGitRepository(other));
        new File(other, "refs").mkdir();
        assertTrue(GitValidates.isGitRepository(other));
        new File(other, "objects").delete();
        assertFalse(GitValidates.isGitRepository(other));
    }

    /** 当前分支：分支、其他分支、标签、符号引用、分离HEAD */
    @Test
    public void currentBranch() throws IOException
    {
        write("refs/heads/master", ID + "\n");
        write("refs/heads/dev", ID + "\n");
        write("refs/tags/v1", ID + "\n");
        // alias is a symbolic ref to master, the branch HEAD names, so it counts as current.
        write("refs/heads/alias", "ref: refs/heads/master\n");
        assertTrue(current("refs/heads/master"));
        assertFalse(current("refs/heads/dev"));
        assertFalse(current("refs/tags/v1"));
        assertTrue(current("refs/heads/alias"));
        // Once HEAD is detached onto an object id, master is no longer current.
        write(HEAD, ID + "\n");
        assertFalse(current("refs/heads/master"));
    }

    /** packed-refs中的分支也能找到，不存在的引用为null */
    @Test
    public void packedRefs() throws IOException
    {
        // findRef skips the header line, so only the master entry can match.
        write("packed-refs", "# pack-refs with: peeled fully-peeled sorted \n" + ID + " refs/heads/master\n");
        assertTrue(current("refs/heads/master"));
        assertNull(refer.findRef("refs/heads/none"));
    }

    /** 松散对象目录或pack文件表示有提交 */
    @Test
    public void hasCommits() throws IOException
    {
        // InitCommand already creates objects/info and objects/pack, yet a fresh repository
        // reports no commits. A two-character loose object directory or a pack file changes that.
        assertFalse(GitValidates.hasCommits(git));
        File loose = new File(git.getMetaDir(), "objects/ab");
        loose.mkdir();
        assertTrue(GitValidates.hasCommits(git));
        loose.delete();
        write("objects/pack/pack-1.pack", "");
        assertTrue(GitValidates.hasCommits(git));
    }

    /** 引用名称规则 */
    @Test
    public void isValidRefName()
    {
        assertTrue(GitValidates.isValidRefName("refs/heads/feature.x"));
        // The bad names include an empty name, a name without a slash, a .lock suffix, a space,
        // leading or trailing dots, a double dot, a trailing slash, @{, a colon and an empty
        // component. bad is passed as the failure message.
        for (String bad : new String[] {"", "master", "refs/heads/x.lock", "refs/heads/a b", ".refs/x", "refs/heads/.x",
                                        "refs/heads/a..b", "refs/heads/x.", "refs/heads/", "refs/heads/a@{1}",
                                        "refs/heads/a:b", "refs//x"})
            assertFalse(bad, GitValidates.isValidRefName(bad));
    }

    /** 自动日志、符号引用内容与前缀判断 */
    @Test
    public void logSymRefAndPrefix()
    {
        // Logs are created automatically for HEAD and remote refs, not for tags. isSymRef needs
        // the space after "ref:". isPrefix holds for R_TAGS even though only one of the two refs
        // carries that prefix.
        assertTrue(GitValidates.shouldAutoCreateLog(HEAD));
        assertTrue(GitValidates.shouldAutoCreateLog("refs/remotes/origin/master"));
        assertFalse(GitValidates.shouldAutoCreateLog("refs/tags/v1"));
        assertTrue(GitValidates.isSymRef("ref: refs/heads/master"));
        assertFalse(GitValidates.isSymRef("ref:refs/heads/master"));
        List<Ref> refs = Arrays.asList(new Ref("refs/heads/master", null), new Ref("refs/tags/v1", null));
        assertTrue(GitValidates.isPrefix(refs, R_TAGS));
        assertFalse(GitValidates.isPrefix(refs, R_REMOTES));
    }
}
