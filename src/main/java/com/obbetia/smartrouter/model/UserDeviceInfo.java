/*
 * Describes a device in a user's list by card index, name, MAC address, connection type and state,
 * with plain setters and getters. It can cross process or component bounds as a Parcelable, but
 * writeToParcel and CREATOR carry only the name and MAC address, so the other three fields come
 * out null on the far side.
 */
package com.obbetia.smartrouter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDeviceInfo implements Parcelable {
	public void setCardIndex(String index) {
		this.cardindex = index;
	}

	public void setDeviceName(String deviceName) {
		this.device_name = deviceName;
	}

	public void setMacAddr(String macAddr) {
		this.mac_addr = macAddr;
	}

	public void setConnectType(String connectType) {
		this.connect_type = connectType;
	}

	public String getCardIndex() {
		return this.cardindex;
	}

	public String getDeviceName() {
		return this.device_name;
	}

	public String getMacAddr() {
		return this.mac_addr;
	}

	public String getConnectType() {
		return this.connect_type;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	public String getState() {
		return this.state;
	}
	
	/**
	 * No access modifier, so code in the same package can read and write these fields directly.
	 */
	String cardindex;
	String device_name;
	String mac_addr;
	String connect_type;
	String state;

	// only device_name and mac_addr travel through the parcel
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public UserDeviceInfo createFromParcel(Parcel parcel) {
			UserDeviceInfo userDeviceInfo = new UserDeviceInfo();
			// Reads must follow the order of writeToParcel, name first and MAC second, or the two
			// values swap.
			userDeviceInfo.device_name = parcel.readString();
			userDeviceInfo.mac_addr = parcel.readString();
			return userDeviceInfo;
		}

		@Override
		public Object[] newArray(int size) {
			// Lets the platform build typed arrays when a list of these is read from a parcel.
			return new UserDeviceInfo[size];
		}
	};
	
	@Override
	public int describeContents() {
		// 0 means no file descriptors are carried inside the parcel.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(device_name);
		dest.writeString(mac_addr);
	}

}
