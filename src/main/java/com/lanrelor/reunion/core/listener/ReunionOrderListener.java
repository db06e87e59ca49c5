package com.lanrelor.reunion.core.listener;

/**
 * Stored by ReunionSDK.setReunionOrderListener and handed out by getReunionOrderListener; no SDK
 * path calls it in this version.
 */
public interface ReunionOrderListener {
}
