package com.dallatro.orion.sdk.apiadapter;

/**
 * An ad SDK's adapters, loaded by AdapterFactoryRegistry.
 */
public interface IAdapterFactory {

    IAdAdapter iAd();

    IActivityAdapter iActivity();
}
