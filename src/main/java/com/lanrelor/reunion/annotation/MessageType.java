/*
 * Runtime-visible annotation for types that attaches one integer message type, readable through
 * reflection.
 */
package com.lanrelor.reunion.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageType {

    int msgType();
}
