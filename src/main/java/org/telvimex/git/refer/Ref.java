/*
 * Models a ref as a name plus an optional target Ref, where a null target means a direct ref.
 */
package org.telvimex.git.refer;

/**
 * 一个引用，指向对象或符号指向另一个引用
 */
public class Ref
{
    private final String name;
    private final Ref target;

    /** 由完整名称构造，target为null时指向对象，否则为符号引用 */
    public Ref(String name, Ref target)
    {
        this.name = name;
        this.target = target;
    }

    /** 返回完整名称 */
    public String getName()
    {
        return name;
    }

    /** 是否为符号引用 */
    public boolean isSymbolic()
    {
        return target != null;
    }

    /** 返回指向的引用，非符号引用返回自身 */
    public Ref getTarget()
    {
        // If HEAD points at alias and alias points at master, getTarget gives alias, while
        // getUltimateTarget gives master.
        return isSymbolic() ? target : this;
    }

    /** 沿符号链返回最终的引用 */
    public Ref getUltimateTarget()
    {
        Ref ref = this;
        while (ref.isSymbolic())
            ref = ref.target;
        return ref;
    }
}
