// Stand-in for the EaseMob chat SDK 2.x (not served): base of a message's content.
package com.easemob.chat;

public abstract class MessageBody {
}
