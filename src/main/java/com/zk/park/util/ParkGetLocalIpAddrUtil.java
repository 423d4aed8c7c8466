package com.zk.park.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Finds the address of the machine that sent a request, so a booth page can be matched to its
 * ParkPavilio by ipAddress.
 */
public class ParkGetLocalIpAddrUtil {

    private static final String UNKNOWN = "unknown";
    private static final String LOCALHOST_IPV4 = "127.0.0.1";
    private static final String LOCALHOST_IPV6 = "0:0:0:0:0:0:0:1";
    private static final String LOCALHOST_IPV6_SHORT = "::1";

    /**
     * Proxy headers are tried first, in this order; the first one holding an address wins.
     */
    private static final String[] PROXY_HEADERS = { "X-Forwarded-For", "Proxy-Client-IP",
            "WL-Proxy-Client-IP", "X-Real-IP", "HTTP_CLIENT_IP", "HTTP_X_FORWARDED_FOR" };

    /**
     * Returns the client address: the first entry of X-Forwarded-For (a proxy chain is written as
     * "client, proxy1, proxy2"), else another proxy header, else the remote address. The IPv6
     * loopback is returned as 127.0.0.1, the form pavilio addresses are stored in, so a browser
     * on the server itself still finds its booth.
     */
    public static String getClientIpAddr(HttpServletRequest request) {
        String ip = null;
        // Blank values and "unknown" in any case are skipped, and the next header is tried.
        for (String header : PROXY_HEADERS) {
            ip = request.getHeader(header);
            if (isValid(ip)) {
                break;
            }
        }
        if (!isValid(ip)) {
            ip = request.getRemoteAddr();
        }
        // This happens only when no header held a value and the request gave no remote address.
        if (ip == null) {
            return null;
        }
        // 多级代理时取第一个IP
        int index = ip.indexOf(',');
        if (index >= 0) {
            ip = ip.substring(0, index);
        }
        ip = ip.trim();
        // Only these two exact loopback spellings are mapped. Other IPv6 addresses are returned
        // unchanged.
        if (LOCALHOST_IPV6.equals(ip) || LOCALHOST_IPV6_SHORT.equals(ip)) {
            ip = LOCALHOST_IPV4;
        }
        return ip;
    }

    private static boolean isValid(String ip) {
        return ip != null && ip.trim().length() > 0 && !UNKNOWN.equalsIgnoreCase(ip.trim());
    }
}
