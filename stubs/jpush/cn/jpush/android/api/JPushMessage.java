// Stand-in for the JPush SDK's JPushMessage: the result of an alias/tag/mobile-number operation.
package cn.jpush.android.api;

/**
 * A result with no fields in this stub, while JPush's own result carries the sequence, alias, tags
 * and error code of the operation.
 */
public class JPushMessage {
}
