/*
 * Plain data holder for a response's code, message and retry time.
 */
package com.privetix.usercenter.userstates.entity;

public class RetryResponseEntity {

	/** 返回码 */
	public int code;
	/** 提示信息 */
	public String message;
	/** 可剩的时间 */
	public int retryTime;
}
