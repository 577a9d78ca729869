/*
 * Resolves a full ref name to a Ref by checking the loose file under the metadata directory, then
 * packed-refs. Symbolic loose refs are followed recursively, so a HEAD holding "ref:
 * refs/heads/master" yields a Ref whose target is master.
 */
package org.telvimex.git;

import java.io.File;
import java.io.IOException;

import org.telvimex.git.refer.Ref;
import org.telvimex.git.util.GitValidates;
import org.telvimex.kernel.util.Bytes;
import org.telvimex.kernel.util.Files;

/**
 * 读取一个Git仓库的引用
 */
public class GitRefer
{
    private final Git git;

    /** 由仓库构造 */
    public GitRefer(Git git)
    {
        this.git = git;
    }

    /**
     * 按完整名称查找引用，先松散文件后packed-refs，找不到返回null
     * 
     * @param name 完整名称，如HEAD或refs/heads/master
     * @return 引用或null
     * @exception IOException
     */
    public Ref findRef(String name) throws IOException
    {
        File file = new File(git.getMetaDir(), name);
        if (file.isFile())
        {
            // Only the first 4096 bytes are read, and only the first line is kept, e.g. "ref:
            // refs/heads/master\n" gives "ref: refs/heads/master".
            byte[] buf = Files.read(file, 4096);
            if (buf == null)
                throw new IOException("无法读取引用: " + file);

            String content = Bytes.BU.getString(buf, 0, '\n');
            if (!GitValidates.isSymRef(content))
                return new Ref(name, null);

            // 目标尚不存在时（如新仓库未出生的master）仍指向该名称
            String targetName = content.substring(5).trim();
            // targetName has lost its five-character "ref: " prefix; this lookup may itself follow
            // another symbolic ref.
            Ref target = findRef(targetName);
            return new Ref(name, target == null ? new Ref(targetName, null) : target);
        }

        File packed = new File(git.getMetaDir(), "packed-refs");
        if (packed.isFile())
        {
            for (String line : java.nio.file.Files.readAllLines(packed.toPath()))
            {
                // Lines have the form "<id> <name>". The header "# pack-refs with: ..." splits
                // into more than two parts, so it is skipped.
                String[] parts = line.split(" ");
                if (parts.length == 2 && parts[1].equals(name))
                    return new Ref(name, null);
            }
        }
        return null;
    }
}
