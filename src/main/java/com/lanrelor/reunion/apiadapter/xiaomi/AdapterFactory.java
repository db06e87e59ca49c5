/*
 * Builds the xiaomi channel's three adapters once per factory, so repeated adt calls on one
 * factory hand back the same objects.
 */
package com.lanrelor.reunion.apiadapter.xiaomi;

import com.lanrelor.reunion.apiadapter.IActivityAdapter;
import com.lanrelor.reunion.apiadapter.IAdapterFactory;
import com.lanrelor.reunion.apiadapter.IPayAdapter;
import com.lanrelor.reunion.apiadapter.IUserAdapter;

/**
 * The xiaomi channel's adapters, found by AdapterFactoryRegistry from the channel name.
 */
public class AdapterFactory implements IAdapterFactory {
    /**
     * AdapterFactoryRegistry.get makes a fresh factory through newInstance on every call, so
     * adapters are shared only by callers holding the same factory; newInstance also needs the
     * implicit public no-arg constructor.
     */
    private final ActivityAdapter activityAdapter = new ActivityAdapter();
    private final UserAdapter userAdapter = new UserAdapter();
    private final PayAdapter payAdapter = new PayAdapter();

    @Override
    public IActivityAdapter adtActivity() {
        return activityAdapter;
    }

    @Override
    public IUserAdapter adtUser() {
        return userAdapter;
    }

    @Override
    public IPayAdapter adtPay() {
        return payAdapter;
    }
}
