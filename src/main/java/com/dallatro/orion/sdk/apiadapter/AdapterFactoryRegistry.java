package com.dallatro.orion.sdk.apiadapter;

import com.dallatro.orion.sdk.log.SdkLogger;

public class AdapterFactoryRegistry {

    /**
     * Loads com.dallatro.orion.sdk.apiadapter.<className>.AdapterFactory by reflection. Any failure,
     * including a missing class, is logged at debug level and yields null.
     */
    public static IAdapterFactory get(String className) {
        IAdapterFactory factory;
        try {
            factory = (IAdapterFactory) Class
                    .forName("com.dallatro.orion.sdk.apiadapter." + className + ".AdapterFactory")
                    .newInstance();
        } catch (Exception e) {
            factory = null;
            SdkLogger.logDebug(e.toString());
        }
        return factory;
    }
}
