/*
 * Runs a shell listing of /dev/amstream_vbuf and stores a field of its output as the device model
 * in the UserSession.
 */
package cn.tellanor.client.activities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.UserSession;

class VideoBufferReader implements Runnable {
    final TellanorApplication application;

    VideoBufferReader(TellanorApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        try {

            Process p = Runtime.getRuntime().exec("ls -l /dev/amstream_vbuf");
            BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream()));
            String str = new String();
            while ((str = in.readLine()) != null) {
                str += "\r\n";
                Logger.log("str====>" + str);
                // Each line, with CRLF appended, is split on '-' and element 2 is stored, so a
                // later line overwrites an earlier one. A line with fewer than two dashes throws
                // ArrayIndexOutOfBoundsException, which the IOException catch does not handle.
                String[] array = str.split("-");
                UserSession.getInstance(application.getApplicationContext()).setDeviceModel(array[2]);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
