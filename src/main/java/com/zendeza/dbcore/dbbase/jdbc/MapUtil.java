package com.zendeza.dbcore.dbbase.jdbc;

import java.util.Map;

public class MapUtil
{
    /**
     * Renders the map as key=value pairs for the debug log, for example {id=1, name=Li}.
     */
    public static String mapToString(Map<String, Object> map)
    {
        return String.valueOf(map);
    }
}
