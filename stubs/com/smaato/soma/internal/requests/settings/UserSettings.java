// Stand-in for the Smaato SDK's user settings: it keeps the values that the app sets.
package com.smaato.soma.internal.requests.settings;

public class UserSettings {

	public enum Gender {
		FEMALE, MALE
	}

	double latitude;
	double longitude;
	Gender userGender;
	int age;
	String keywordList;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setUserGender(Gender userGender) {
		this.userGender = userGender;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setKeywordList(String keywordList) {
		this.keywordList = keywordList;
	}
}
