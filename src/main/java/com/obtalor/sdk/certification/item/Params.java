/*
 * Settings for the real-name and anti-addiction checks, plus listeners for the real-name outcome.
 * The age-based getters choose a payment limit from the lower or the higher pair of fields.
 */
package com.obtalor.sdk.certification.item;

import com.obtalor.sdk.inf.GAction2;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证、防沉迷的控制参数（RealNameHelper 按服务器参数填写）
 */
public class Params {
	public int holidayTimeLimit;// 节假日限制时长,单位分钟
	public int normalTimeLimit;// 非节假日限制时长,单位分钟
	public int dayPayLimitLower;// 单次充值限额,低值(未满16岁)
	public int monthPayLimitLower;// 单月充值限额,低值(未满16岁)
	public int dayPayLimitHigher;// 单次充值限额,高值(16到17岁)
	public int monthPayLimitHigher;// 单月充值限额,高值(16到17岁)
	public int tipTimeBefore;// 提前提示时间，单位分钟
	public boolean openPreventAddiction;// 是否开启防沉迷
	public boolean isForceLogin;// 是否强制登录
	public boolean isForceCertifiction;// 是否强制实名
	public boolean usePhoneLogin;// 是否使用手机号登录
	public String quickRegUserName = "";// 游客登录的用户名
	public boolean realNameBindDevice;// 实名绑定设备
	public int guestTime;// 游客时长,单位分钟
	public boolean AZSMRZcontrol;// 实名防沉迷总开关
	public boolean ispaymodel;// 是否支付时拉起

	// 实名结果的监听
	public List<GAction2<Boolean, Integer>> realNameCallbacks = new ArrayList<GAction2<Boolean, Integer>>();

	/**
	 * Calls the listeners in the order they were added; one that throws stops the rest from
	 * running.
	 */
	public void callRealNameCallbacks(boolean isSuccess, int age) {
		for (GAction2<Boolean, Integer> cb : realNameCallbacks) {
			cb.onResult(isSuccess, age);
		}
	}

	// 单次充值限额
	public int getDayBillingLimitPrice(int age) {
		// Ages under 16 take the lower limit and all others the higher one. For example, age 15
		// gives dayPayLimitLower and 16 gives dayPayLimitHigher, and age 0 from a default result
		// gets the lower limit.
		return age < 16 ? dayPayLimitLower : dayPayLimitHigher;
	}

	// 单月充值限额
	public int getMonthBillingLimitPrice(int age) {
		// Uses the same split at 16 as the single-payment limit.
		return age < 16 ? monthPayLimitLower : monthPayLimitHigher;
	}
}
