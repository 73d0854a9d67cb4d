package com.draralia.utils;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;

public class SystemManager {
	/**
	 * 执行命令并且输出结果
	 */
	public static int RootCommand(String command) {
		int i = -1;
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + '\n');
			os.writeBytes("exit\n");
			os.flush();
			i = process.waitFor();

			Log.d("SystemManager", "i:" + i);

		} catch (Exception e) {
			Log.d("SystemManager", e.getMessage());
			i = -1;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}
		return i;
	}
	/**
	 * 给文件权限
	 */
	public static void setPermission(String filePath){
		String comm = "chmod 777 "+filePath;
		Runtime runtime=Runtime.getRuntime();
		try {
			runtime.exec(comm);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
