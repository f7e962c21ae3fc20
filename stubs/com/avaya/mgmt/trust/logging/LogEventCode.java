// Stand-in for the trust-management client library's log event codes and its logger.
package com.avaya.mgmt.trust.logging;

import com.avaya.common.logging.client.Logger;

public enum LogEventCode
{
    TM_INVENTORY_UNAVAILABLE,
    TM_FAIL_TO_ACQUIRE_LOCK,
    TM_DECRYPTION_FAILURE;

    private static final Logger s_Logger = new Logger();

    public static Logger getLogger()
    {
        return s_Logger;
    }
}
