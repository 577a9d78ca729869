package org.telvimex.git.util;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.telvimex.git.Git;
import org.telvimex.git.GitConstants;
import org.telvimex.git.GitRefer;
import org.telvimex.git.objer.objectid.ObjectId;
import org.telvimex.git.refer.Ref;
import org.telvimex.kernel.util.Bytes;
import org.telvimex.kernel.util.Files;

/**
 * 这里实现所有验证的方法
 *
 */
public class GitValidates implements GitConstants
{
    /**
     * 给定一个目录路径，判断是否是一个Git工作的仓库目录，如果有objects子目录和refs子目录且HEAD有效则为true
     * 
     * @param dir 目录路径
     * @return true表示是一个git仓库，false表示不是git仓库
     */
    public static boolean isGitRepository(File dir)
    {
        //如果objects和refs不存在，则false
        if (!(Files.exists(dir,"objects") && Files.exists(dir,"refs")))
            return false;

        //不是有效的头引用也不是git仓库
        if (!isValidHead(new File(dir,"HEAD")))
            return false;
        
        // True only when objects and refs both exist and HEAD passes isValidHead.
        return true;
    }

    /**
     * 给定一个Head文件路径，判断其是否有效
     * 
     * @param head HEAD文件
     * @return true有效，false无效
     */
    public static boolean isValidHead(File head)
    {
        // 最多读取4096字节，取第一行判断是符号引用还是对象编号
        byte[] buf = Files.read(head,4096);
        if (buf == null || buf.length == 0)
        {
            return false;
        }

        // Only the first line of HEAD is judged. It is either a symbolic reference under refs/ or
        // a bare object id, as in a detached HEAD.
        String ref = Bytes.BU.getString(buf,0,'\n');
        if (ref != null && (ref.startsWith("ref: refs/") || ObjectId.isObjectId(ref)))
        {
            return true;
        }

        return false;
    }
    
    /**
     * 给定一个ref，判断其是不是当前指针branche
     * 
     * @param refer GitRefer
     * @param ref Ref
     * @return true是当前的指针分支
     * @exception IOException
     */
    public static boolean isCurrentBranche(GitRefer refer,Ref ref) throws IOException
    {
        // Symbolic chains are followed to their final ref, so a symbolic ref is judged by the
        // branch it resolves to.
        Ref leaf = ref.getUltimateTarget();
        final String name = leaf.getName();
        
        // Only HEAD supports detached states.
        //
        if(!name.startsWith(R_HEADS))
        {
            // Tags, remotes and other refs outside refs/heads/ never count as checked out.
            return false;
        }
        
        // If HEAD mirrors the leaf (by name) it is checked out.
        //
        for(Ref head = refer.findRef(HEAD);head.isSymbolic();)
        {
            // HEAD is followed one link at a time, and a name match at any level counts. The loop
            // stops at the first non-symbolic ref, so a detached HEAD gives false.
            head = head.getTarget();
            if(name.equals(head.getName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否自动创建日志
     * 
     * @param refName Ref引用名称
     * @return true日志名称是HEAD或者refs/heads/或者refs/remotes/
     */
    public static boolean shouldAutoCreateLog(String refName)
    {
        // Tags are deliberately left out, so a tag gets no automatic log.
        return refName.equals(HEAD) || refName.startsWith(R_HEADS) || refName.startsWith(R_REMOTES);
    }
    
    /**
     * 以ref: 开头则为符号引用
     * 
     * @param content 引用内容
     * @return true表示是符号引用
     */
    public static boolean isSymRef(String content)
    {
        // The space after the colon is required, so "ref:refs/heads/x" is not treated as symbolic.
        return content.startsWith("ref: ");
    }
    
    /**
     * 列表中是否有引用名称以指定前缀开头
     * @param list 引用列表
     * @param prefix 前缀
     * @return true表示存在以该前缀开头的引用
     */
    public static final <E extends Ref> boolean isPrefix(List<E> list, String prefix)
    {
        // An empty list gives false.
        for(Ref r : list)
        {
            if(r.getName().startsWith(prefix))
                return true;
        }
        return false;
    }
    
    /**
     * 判断是否有提交过数据
     * 
     * @param git Git仓库
     * @return true表示有提交过数据
     */
    public static boolean hasCommits(Git git)
    {
        if (git == null || !git.getMetaDir().exists())
            return false;
        
        // Loose object directories add entries beyond the two fixed ones. A repository holding
        // only packed objects is caught by the pack test.
        if (new File(git.getMetaDir(),"objects").list().length > 2 //一个对象下包含2个目录，一个分包，一个pack
            || new File(git.getMetaDir(),"objects/pack").list().length > 0 )
            return true;
        else
            return false;
    }
    
    /**
     * Determine if the <code>refName</code> is valid. Not all sequences are
     * valid in a reference name (for example "..").
     * 
     * <ul>
     * <li>It is not empty and does not end with {@code .lock}</li>
     * <li>It contains no control characters, spaces or {@code ~^:?[*\}</li>
     * <li>The ref name has at least 2 path components</li>
     * </ul>
     * An example of a valid ref is {@code refs/heads/master}.
     * 
     * @param refName
     *            the name of the ref to check
     * @return true if the refName is a valid name
     */
    public static boolean isValidRefName(String refName) 
    {
        final int len = refName.length();
        if (len == 0)
            return false;// empty is not allowed
        
        // The .lock suffix is kept for git's lock files written beside a ref while it is updated.
        if (refName.endsWith(".lock"))
            return false;
        
        int components = 1;
        // p holds the previous character. Starting at '\0' lets case 0 reject a '.' at the very
        // start.
        char p = '\0';
        
        for (int i = 0;i < len; i++)
        {
            final char c = refName.charAt(i);
            // This rejects space and every control character, that is, all chars up to 0x20.
            if (c <= ' ')
                return false;
            
            switch (c)
            {
                case '.':
                    switch (p)
                    {
                        case '/': // Path components cannot start with "."
                        case '.': // Disallow ".." in a refname.
                        case 0:   // Disallow at start of the input.
                            return false;
                    }

                    // Stop before the last character if last is '.'.
                    //
                    if (i == len - 1)
                        return false;
                    break;

                case '/':
                    // Path components cannot be empty, nor at the end.
                    //
                    if (i == len - 1 || i == 0 || p == '/')
                        return false;

                    // Count this as a path component.
                    //
                    components++;
                    break;

                case '{':
                    // The sequence "@{" is forbidden anywhere in the name.
                    if (p == '@')
                        return false;
                    break;

                case '~': //
                case '^': // Prohibit weird characters.
                case ':': //
                case '?': //
                case '[': //
                case '*': //
                case '\\':
                    return false;
            }
            p = c;
        }

        // At least one '/' is needed. "refs/heads/master" counts 3 components and passes, while
        // "master" counts 1 and fails.
        return components > 1;
    }

}
