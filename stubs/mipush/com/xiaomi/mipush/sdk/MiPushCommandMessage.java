// Stand-in for the Xiaomi push SDK's MiPushCommandMessage: the result of a command (register, set alias, ...).
package com.xiaomi.mipush.sdk;

/**
 * Empty here, unlike the SDK's, which carries the command, result code and arguments.
 */
public class MiPushCommandMessage {
}
