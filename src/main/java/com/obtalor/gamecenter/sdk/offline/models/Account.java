/*
 * Plain holder for a login account: uid sits behind accessors, the other fields are public,
 * strings default to empty and numbers to 0.
 */
package com.obtalor.gamecenter.sdk.offline.models;

/**
 * uid 登录返回的账号
 */
public class Account {
	private String uid = "";
	public String nickname = "";
	// 注册时间
	public long regTime = 0;
	// 登录时间
	public long loginTime = 0;
	// 是否新注册
	public boolean isNewReg = false;
	// 登录IP
	public String ip = "";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
