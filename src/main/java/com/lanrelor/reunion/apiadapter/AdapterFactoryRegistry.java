package com.lanrelor.reunion.apiadapter;

import com.lanrelor.reunion.utils.ReunionLog;

public class AdapterFactoryRegistry {

    /**
     * Loads com.lanrelor.reunion.apiadapter.<channelName>.AdapterFactory by reflection. Any
     * failure, including a missing class, is logged and yields null.
     */
    public static IAdapterFactory get(String channelName) {
        try {
            return (IAdapterFactory) Class
                    .forName("com.lanrelor.reunion.apiadapter." + channelName + ".AdapterFactory")
                    .newInstance();
        } catch (Exception e) {
            ReunionLog.error(e.toString());
            return null;
        }
    }
}
