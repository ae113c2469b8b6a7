// Stand-in for Getui's GTCmdMessage (com.igexin.sdk, not served): the result of a push command.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
