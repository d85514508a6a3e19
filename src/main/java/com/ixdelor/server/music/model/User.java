/*
 * Carries one user account's fields through plain getters and setters that store and return values
 * as given, with no checks.
 */
package com.ixdelor.server.music.model;

import java.util.Date;

public class User extends BaseModel {
	/**
	 * Fields have package access, so classes in this package can read and write them without the
	 * accessors.
	 */
	String id;
	String UserName;
	String UserPwd;
	String Email;
	/**
	 * Held as a number, so any leading zero in a phone number is lost.
	 */
	long MobileNo;
	int UserLevel;
	/**
	 * Date fields are stored and returned by reference, so mutating a returned Date changes this
	 * object's value.
	 */
	Date FirstLoginTime;
	Date LastLoginTime;
	/**
	 * Defaults to false, and LoginTimes to 0, until their setters are called.
	 */
	boolean AllowLogin;
	int LoginTimes;

	public int getLoginTimes() {
		return LoginTimes;
	}

	public void setLoginTimes(int loginTimes) {
		LoginTimes = loginTimes;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserPwd() {
		return UserPwd;
	}

	public void setUserPwd(String userPwd) {
		UserPwd = userPwd;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public long getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(long mobileNo) {
		MobileNo = mobileNo;
	}

	public int getUserLevel() {
		return UserLevel;
	}

	public void setUserLevel(int userLevel) {
		UserLevel = userLevel;
	}

	public Date getFirstLoginTime() {
		return FirstLoginTime;
	}

	public void setFirstLoginTime(Date firstLoginTime) {
		FirstLoginTime = firstLoginTime;
	}

	public Date getLastLoginTime() {
		return LastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		LastLoginTime = lastLoginTime;
	}

	public boolean isAllowLogin() {
		return AllowLogin;
	}

	public void setAllowLogin(boolean allowLogin) {
		AllowLogin = allowLogin;
	}

	/**
	 * Lists every field except LoginTimes inside 'User [...]'.
	 */
	@Override
	public String toString() {
		return "User [id=" + id + ", UserName=" + UserName + ", UserPwd=" + UserPwd + ", Email=" + Email + ", MobileNo=" + MobileNo
				+ ", UserLevel=" + UserLevel + ", FirstLoginTime=" + FirstLoginTime + ", LastLoginTime=" + LastLoginTime + ", AllowLogin="
				+ AllowLogin + "]";
	}

}
