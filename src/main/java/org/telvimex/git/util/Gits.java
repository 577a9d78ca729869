/*
 * Maps full ref names to short ones and handles repositories through the globally registered
 * GitServer service. Creating runs a bare InitCommand and then registers the result with the
 * server; deleting unregisters first and then removes the directory. Both check that the path ends
 * in ".git", and any checked exception is wrapped in a RuntimeException.
 */
package org.telvimex.git.util;

import java.io.File;

import org.telvimex.git.Git;
import org.telvimex.git.GitConstants;
import org.telvimex.git.GitServer;
import org.telvimex.git.command.InitCommand;
import org.telvimex.kernel.Global;
import org.telvimex.kernel.util.Asserts;
import org.telvimex.kernel.util.Files;

/**
 * 该类描述了一些Git的逻辑工具类。
 * 
 */
public class Gits implements GitConstants
{
    /**
     * 给定完整 ref引用路径refs/heads/master，返回缩写引用路径master
     * 
     * @param refName 完整 ref引用路径，如refs/remotes/origin/master
     * @return 返回缩写引用路径，如origin/master
     */
    public static String shortenRefName(String refName)
    {
        // Only the first matching prefix is removed, tested in the order heads, tags, remotes.
        if (refName.startsWith(R_HEADS))
            return refName.substring(R_HEADS.length());
        
        if (refName.startsWith(R_TAGS))
            return refName.substring(R_TAGS.length());
        
        if (refName.startsWith(R_REMOTES))
            return refName.substring(R_REMOTES.length());
        
        // A name matching none of the three prefixes is returned unchanged.
        return refName;
    }
    
    /**
     * 通过服务引擎得到一个Git
     * 
     * @param gitPath Git仓库路径
     * @return Git对象
     */
    public static Git git(String gitPath)
    {
        GitServer engine = Global.getService(GitServer.class);
        return engine.git(gitPath);
    }
    
    /**
     * 创建一个新的Git存储库，注：由于服务中得包含第一次进行账户服务，这里需要传入账号和邮箱 
     * 
     * @param gitPath Git路径名，以.git结尾
     * @param name 用户名称
     * @param email 用户邮箱
     * @return Git，执行异常会自动抛运行异常
     */
    public static Git create(String gitPath,String name,String email)
    {
        // The check runs before the service lookup, so a bad path fails before anything is
        // created.
        Asserts.asserts(gitPath != null && gitPath.endsWith(".git"),
                        "传入的仓库名称不合法",new Object[]{gitPath});

        GitServer server = Global.getService(GitServer.class);
        String gitRootPath = server.getRootPath(gitPath);
        try
        {
            Git git = new InitCommand().setDirectory(new File(gitRootPath))
                            .setBare(true).setName(name).setEmail(email).call();
            // Registration happens only after init succeeds, so a failed init leaves nothing
            // registered with the server.
            server.add(gitRootPath, git);
            return git;
        }
        catch (RuntimeException e)
        {
            // Runtime exceptions are rethrown as they are, so only checked exceptions get wrapped
            // below.
            throw e;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * 删除一个Git存储库
     * 
     * @param gitPath Git路径名，以.git结尾
     */
    public static void delete(String gitPath)
    {
        Asserts.asserts(gitPath != null && gitPath.endsWith(".git"),
                        "传入的仓库名称不合法",new Object[]{gitPath});
        GitServer server = Global.getService(GitServer.class);
        String gitRootPath = server.getRootPath(gitPath);
        try
        {
            // The repository is unregistered before its directory is deleted, so if deletion fails
            // the server no longer holds it.
            server.remove(gitRootPath);
            Files.deleteDirectory(gitRootPath);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

}
