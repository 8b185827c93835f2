package com.fenbetix.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * Finds resources, such as MIB files, on the class path.
 */
public class ResourceLoader
{
    public static URL getResource(String name)
    {
        return ResourceLoader.class.getClassLoader().getResource(name);
    }

    /**
     * Null when there is no such resource.
     */
    public static Reader getResourceAsReader(String name)
    {
        InputStream in = ResourceLoader.class.getClassLoader().getResourceAsStream(name);
        return in == null ? null : new InputStreamReader(in);
    }
}
