/*
 * Holds one message list row; the constructor takes avatar, name, message, time and count in a
 * different order from the fields.
 */
package com.dornenex.juyixia.one.ui.message;

public class MessageItemBean {
	/**
	 * 未读数
	 */
	public int messageCount;
	/**
	 * 显示时间
	 */
	public String pubTime;
	/**
	 * 用户头像
	 */
	public int userAvg ;
	/**
	 * 用户名
	 */
	public String userName;
	/**
	 * 消息
	 */
	public String userMessage;
	

	public MessageItemBean(int userAvg,String userName,String userMessage,String pubTime,int messageCount){
		this.messageCount = messageCount;
		this.pubTime=pubTime;
		this.userAvg=userAvg;
		this.userName=userName;
		this.userMessage=userMessage;
	}
}
