// Stand-in for the Meizu push SDK's RegisterStatus: the result the Meizu channel reports for a request.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
}
