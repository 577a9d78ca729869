/*
 * Runs a demo from start to finish. It registers a GitServer on the root directory given as the
 * first argument, then creates a bare repository under that root. It prints checks on the
 * repository, its commits and its HEAD, and finally deletes the repository.
 */
import org.telvimex.git.Git;
import org.telvimex.git.GitConstants;
import org.telvimex.git.GitRefer;
import org.telvimex.git.GitServer;
import org.telvimex.git.refer.Ref;
import org.telvimex.git.util.GitValidates;
import org.telvimex.git.util.Gits;
import org.telvimex.kernel.Global;

/**
 * 示例：登记服务，创建、检查并删除一个裸仓库
 */
public class GitsExample implements GitConstants
{
    /** 参数：根目录 仓库名.git 用户名 邮箱 */
    public static void main(String[] args) throws Exception
    {
        // Registration must come first, because the repository paths later given to Gits are
        // placed under this server's root.
        Global.addService(GitServer.class, new GitServer(args[0]));
        Git git = Gits.create(args[1], args[2], args[3]);
        GitRefer refer = new GitRefer(git);
        // A new repository's HEAD names refs/heads/master before that branch file exists, so
        // getTarget yields the unborn branch by name.
        Ref branch = refer.findRef(HEAD).getTarget();

        System.out.println("创建: " + git.getMetaDir());
        System.out.println("是仓库: " + GitValidates.isGitRepository(git.getMetaDir()));
        System.out.println("有提交: " + GitValidates.hasCommits(git));
        System.out.println("HEAD指向: " + Gits.shortenRefName(branch.getName()));
        System.out.println("是当前分支: " + GitValidates.isCurrentBranche(refer, branch));
        System.out.println("Gits.git取回同一仓库: " + (Gits.git(args[1]) == git));

        Gits.delete(args[1]);
        System.out.println("删除后目录已不存在: " + !git.getMetaDir().exists());
    }
}
