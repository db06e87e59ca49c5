package com.dallatro.sdk.core.thirdparty.msa;

/**
 * Callback types of the MSA (OAID) id lookup.
 */
public class MsaHelper {

    public interface AppIdsUpdater {
        /**
         * Receives the id info text (JSON).
         */
        void OnIdsAvalid(String ids);
    }
}
