/*
 * Holds one service per class in a static map shared by the whole process; adding again for the
 * same class replaces the earlier service.
 */
package org.telvimex.kernel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局服务注册表，按类登记服务
 */
public class Global
{
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /** 登记服务 */
    public static <T> void addService(Class<T> clazz, T service)
    {
        services.put(clazz, service);
    }

    /** 取得服务，未登记返回null */
    public static <T> T getService(Class<T> clazz)
    {
        return clazz.cast(services.get(clazz));
    }
}
