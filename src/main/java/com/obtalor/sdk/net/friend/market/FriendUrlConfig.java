/*
 * Holds the addresses FriendApi posts to. Each is built when the class is initialised by appending
 * a dreammarket path to baseUrl from BaseUrlConfig.
 */
package com.obtalor.sdk.net.friend.market;

import com.obtalor.sdk.net.base.BaseUrlConfig;

public class FriendUrlConfig extends BaseUrlConfig{
	
	/**
	 * Protected access also grants package access, which lets FriendApi read these. Some names
	 * differ from their paths: addFriend maps to friendAdd and delFriend to friendDel.
	 */
	protected static final String friendList			= baseUrl + "dreammarket/friendList";			//好友列表
	protected static final String friendRecommend		= baseUrl + "dreammarket/friendRecommend";		//好友推荐
	protected static final String addFriend				= baseUrl + "dreammarket/friendAdd";			//添加好友
	protected static final String friendInvite			= baseUrl + "dreammarket/friendInvite";			//邀请好友列表
	protected static final String friendInviteResult	= baseUrl + "dreammarket/friendInviteResult";	//好友业务回复
	protected static final String friendSearch			= baseUrl + "dreammarket/friendSearch";			//好友搜索
	protected static final String friendVisit			= baseUrl + "dreammarket/friendVisit";			//好友拜访
	protected static final String delFriend				= baseUrl + "dreammarket/friendDel";			//删除好友

}
