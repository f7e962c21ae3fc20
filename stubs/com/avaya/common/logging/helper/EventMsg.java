// Stand-in for the trust-management client library's log event message, made from an event code.
package com.avaya.common.logging.helper;

public class EventMsg
{
    private final Enum<?> m_EventCode;

    public EventMsg(Enum<?> a_EventCode)
    {
        m_EventCode = a_EventCode;
    }

    public String toString()
    {
        return m_EventCode.name();
    }
}
