/*
 * Callback that returns header names mapped to values for network requests.
 */
package network;

import java.util.Map;

/**
 * 网络访问统一header回调
 */
public interface HeaderProvider {
    Map<String, String> buildHeaders();
}
