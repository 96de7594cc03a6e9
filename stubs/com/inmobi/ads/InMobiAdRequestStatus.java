// Stand-in for the InMobi ad network's load status: ad services are not rebuilt here.
package com.inmobi.ads;

public final class InMobiAdRequestStatus
{
    public enum StatusCode
    {
        /**
         * InMobi's own StatusCode enum has many more codes than these two.
         */
        SDK_NOT_INITIALIZED, NETWORK_UNREACHABLE
    }

    private final StatusCode m_code;

    InMobiAdRequestStatus(StatusCode code)
    {
        m_code = code;
    }

    public StatusCode getStatusCode()
    {
        return m_code;
    }

    public String getMessage()
    {
        return m_code == StatusCode.NETWORK_UNREACHABLE ? "the network is unreachable" : "the SDK is not initialized";
    }
}
