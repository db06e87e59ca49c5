package com.lanrelor.reunion.apiadapter;

/**
 * One channel's adapters; each call hands out the same instance.
 */
public interface IAdapterFactory {
    IActivityAdapter adtActivity();

    IUserAdapter adtUser();

    IPayAdapter adtPay();
}
