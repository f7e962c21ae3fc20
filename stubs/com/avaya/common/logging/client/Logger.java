// Stand-in for the trust-management client library's logger: writes plain lines to standard error.
package com.avaya.common.logging.client;

import com.avaya.common.logging.helper.EventMsg;

public class Logger
{
    public void info(String a_Message)
    {
        System.err.println("INFO " + a_Message);
    }

    public void error(String a_Message)
    {
        System.err.println("ERROR " + a_Message);
    }

    public void error(String a_Message, Throwable a_Cause)
    {
        error(a_Message + ": " + a_Cause);
    }

    public void error(EventMsg a_Msg)
    {
        error(a_Msg.toString());
    }

    public void error(EventMsg a_Msg, Throwable a_Cause)
    {
        error(a_Msg.toString(), a_Cause);
    }
}
