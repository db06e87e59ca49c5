package com.dallatro.orion.sdk.core.constant;

/**
 * Ad events the game reports through BokeOrion.reportAdEvent; an event is sent under its name().
 * No code names one, so none is listed here.
 */
public enum AdEventName {
}
