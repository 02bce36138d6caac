// Stand-in for the OPPO (HeyTap) push SDK's CompatibleDataMessageCallbackService: the same callback service for older
// OPPO systems.
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
