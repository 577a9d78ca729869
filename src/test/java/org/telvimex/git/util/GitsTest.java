/*
 * Tests Gits against a GitServer that is registered in Global on a fresh temporary root before
 * each test. The cases cover creation, reopening, deletion and shortening of ref names.
 */
package org.telvimex.git.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.telvimex.git.Git;
import org.telvimex.git.GitConstants;
import org.telvimex.git.GitRefer;
import org.telvimex.git.GitServer;
import org.telvimex.git.command.InitCommand;
import org.telvimex.kernel.Global;

/**
 * Gits的测试
 */
public class GitsTest implements GitConstants
{
    /** 临时根目录 */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;

    /** 在临时根目录上登记服务 */
    @Before
    public void setUp()
    {
        root = tmp.getRoot();
        // Global keeps its services in a static map, so each test replaces the previous server,
        // and its registered repositories, with one on a new root.
        Global.addService(GitServer.class, new GitServer(root.getPath()));
    }

    /** 创建裸仓库并登记，非法路径被拒绝 */
    @Test
    public void create() throws Exception
    {
        Git git = Gits.create("team/app.git", "Alice", "alice@example.com");
        File dir = new File(root, "team/app.git");
        assertEquals(dir, git.getMetaDir());
        assertTrue(GitValidates.isGitRepository(dir));
        assertEquals("refs/heads/master", new GitRefer(git).findRef(HEAD).getTarget().getName());
        String config = Files.readString(new File(dir, "config").toPath());
        assertTrue(config, config.contains("bare = true") && config.contains("name = Alice")
                           && config.contains("email = alice@example.com"));
        assertFalse(GitValidates.hasCommits(git));
        // assertSame shows that the created repository is registered, so the lookup returns that
        // same instance.
        assertSame(git, Gits.git("team/app.git"));

        // A path that does not end in .git is rejected before anything is written, so no other
        // directory appears.
        assertThrows(IllegalArgumentException.class, () -> Gits.create("other/app", "Alice", "a@b"));
        assertFalse(new File(root, "other").exists());
    }

    /** 打开磁盘上未登记的仓库，非仓库目录返回null */
    @Test
    public void git() throws Exception
    {
        // InitCommand writes a repository without registering it, so Gits.git has to find it on
        // disk.
        new InitCommand().setDirectory(new File(root, "old.git")).setBare(true).call();
        assertEquals(new File(root, "old.git"), Gits.git("old.git").getMetaDir());
        new File(root, "plain.git").mkdir();
        // An empty directory fails repository detection, so the lookup yields null.
        assertNull(Gits.git("plain.git"));
    }

    /** 删除目录并注销 */
    @Test
    public void delete()
    {
        Gits.create("gone.git", "Alice", "alice@example.com");
        Gits.delete("gone.git");
        assertFalse(new File(root, "gone.git").exists());
        // After deletion the lookup finds neither a registration nor a repository on disk.
        assertNull(Gits.git("gone.git"));
    }

    /** 缩写分支、标签和远程引用名 */
    @Test
    public void shortenRefName()
    {
        assertEquals("master", Gits.shortenRefName("refs/heads/master"));
        assertEquals("v1", Gits.shortenRefName("refs/tags/v1"));
        assertEquals("origin/master", Gits.shortenRefName("refs/remotes/origin/master"));
        // Names outside heads, tags and remotes keep their full form.
        assertEquals("refs/notes/x", Gits.shortenRefName("refs/notes/x"));
    }
}
