/*
 * Maps integer message types to the response class used to read each reply, and marks which types
 * require a logged-in user. Both tables are filled once in the static initializer and are only
 * read afterwards through the two lookups.
 */
package com.lanrelor.reunion.core.constant;

import com.lanrelor.reunion.network.BaseResponse;
import com.lanrelor.reunion.message.response.AuthCodeResponse;
import com.lanrelor.reunion.message.response.DefaultResponse;
import com.lanrelor.reunion.message.response.OrderResponse;
import com.lanrelor.reunion.message.response.PlayTimeResponse;
import com.lanrelor.reunion.message.response.UserInfoResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MessageHandlerRegistry {

    /**
     * Several types, such as 3, 4, 266 and 275, share DefaultResponse.
     */
    private static Map<Integer, Class< ? extends BaseResponse> > handlerClasses = new HashMap<Integer, Class< ? extends BaseResponse>>();
    private static Set<Integer> loginRequiredTypes = new HashSet<Integer>();

    static {
        handlerClasses.put(261, AuthCodeResponse.class);
        handlerClasses.put(270, UserInfoResponse.class);
        handlerClasses.put(3, DefaultResponse.class);
        handlerClasses.put(4, DefaultResponse.class);
        handlerClasses.put(5, PlayTimeResponse.class);
        handlerClasses.put(266, DefaultResponse.class);
        handlerClasses.put(274, OrderResponse.class);
        handlerClasses.put(275, DefaultResponse.class);

        // Only these three types need a login; such a type must also appear in handlerClasses to
        // get a response class.
        loginRequiredTypes.add(261);
        loginRequiredTypes.add(5);
        loginRequiredTypes.add(275);
    }

    /**
     * Unregistered types return null, so type 6 gives null while 274 gives OrderResponse; callers
     * must handle the null.
     */
    public static Class< ? extends BaseResponse> getHandlerClass(int type) {
        if (handlerClasses.containsKey(type)) {
            return handlerClasses.get(type);
        } else {
            return null;
        }
    }

    /**
     * This check is independent of the first table: 270 has a response class but returns false
     * here, while 5 returns true.
     */
    public static boolean isLoginRequired(int type) {
        return loginRequiredTypes.contains(type);
    }
}
