/*
 * Checks the Parcelable round trip of UserDeviceInfo: of the five fields set, only the device name
 * and MAC address are expected back through CREATOR, while card index, connect type and state come
 * back null.
 */
package com.obbetia.smartrouter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDeviceInfoTest {
    @Test
    public void onlyNameAndMacTravelThroughAParcel() {
        UserDeviceInfo info = new UserDeviceInfo();
        info.setCardIndex("1");
        info.setDeviceName("phone");
        info.setMacAddr("AA:BB:CC:DD:EE:FF");
        info.setConnectType("wifi");
        info.setState("online");
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before what was just written can be read.
        parcel.setDataPosition(0);
        UserDeviceInfo copy = (UserDeviceInfo) UserDeviceInfo.CREATOR.createFromParcel(parcel);
        assertEquals("phone", copy.getDeviceName());
        assertEquals("AA:BB:CC:DD:EE:FF", copy.getMacAddr());
        assertNull(copy.getCardIndex());
        assertNull(copy.getConnectType());
        assertNull(copy.getState());
    }
}
