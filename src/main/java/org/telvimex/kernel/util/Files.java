/*
 * Small file helpers: an existence check, a bounded read that turns any IOException, including a
 * missing file, into null, and a recursive directory delete.
 */
package org.telvimex.kernel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Iterator;
import java.util.stream.Stream;

/**
 * 文件工具
 */
public class Files
{
    /** 目录下是否存在指定名称的文件或目录 */
    public static boolean exists(File dir, String name)
    {
        return new File(dir, name).exists();
    }

    /** 从头读取最多max字节，无法读取时返回null */
    public static byte[] read(File file, int max)
    {
        try (InputStream in = new FileInputStream(file))
        {
            // readNBytes returns fewer bytes for a short file and an empty array for an empty one.
            return in.readNBytes(max);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /** 删除目录及其全部内容，失败时抛出IOException */
    public static void deleteDirectory(String path) throws IOException
    {
        // walk includes the root itself and throws for a missing path. A delete that fails stops
        // the loop and leaves the remaining entries in place.
        try (Stream<Path> paths = java.nio.file.Files.walk(Paths.get(path)))
        {
            // 逆序使子项先于父目录删除
            Iterator<Path> it = paths.sorted(Comparator.reverseOrder()).iterator();
            while (it.hasNext())
                java.nio.file.Files.delete(it.next());
        }
    }
}
