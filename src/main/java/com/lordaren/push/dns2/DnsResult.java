/*
 * Mutable holder for one DNS lookup outcome: result codes, messages and the resolved DomainInfo,
 * filled by setters and read through public fields or getDomain.
 */
package com.lordaren.push.dns2;

public class DnsResult {
    public int code;
    public DomainInfo domain;
    public String extra;
    public String message;
    public int serverCode;

    public DomainInfo getDomain() {
        return this.domain;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDomain(DomainInfo domain) {
        this.domain = domain;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setServerCode(int serverCode) {
        this.serverCode = serverCode;
    }

    @Override
    public String toString() {
        // Leaves out domain and its IpInfo list.
        return "DnsResult{code=" + this.code + ", serverCode=" + this.serverCode + ", message='" + this.message + '\'' + ", extra='" + this.extra + '\'' + '}';
    }
}
