// Stand-in for the JPush SDK's JPushMessage, the result of a tag or alias operation.
package cn.jpush.android.api;

/**
 * Empty here, unlike the SDK's class, which carries the operation's tags, alias, sequence and
 * error code.
 */
public class JPushMessage {
}
