/*
 * Gives each installation a stable random identifier, kept in the private preferences file
 * device_uuid.
 */
package cn.tellanor.client.activities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识。
 */
public class DeviceHelper {

	/**
	 * 本机的 UUID：第一次调用时随机生成并保存，以后一直返回同一个。
	 */
	public static String getUuid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", "");
		if (uuid.equals("")) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned; clearing the
			// app's data removes it, and a new one is generated.
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}
}
