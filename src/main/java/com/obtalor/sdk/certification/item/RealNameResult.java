/*
 * Real-name outcome; the defaults mean not verified, age 0 and an empty name.
 */
package com.obtalor.sdk.certification.item;

/**
 * 实名结果
 */
public class RealNameResult {
	public boolean isSuccess = false;
	public int age = 0;
	public String realname = "";
}
