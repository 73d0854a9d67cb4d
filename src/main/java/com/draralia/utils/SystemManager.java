package com.draralia.utils;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SystemManager {
	/**
	 * 执行命令并且输出结果
	 */
	public static int RootCommand(String command) {
		// Returns the shell's exit code, or -1 when su cannot start or any step throws.
		int exitCode = -1;
		Process process = null;
		DataOutputStream os = null;
		try {
			// one output stream, read to its end: a full pipe would block the shell
			process = new ProcessBuilder("su").redirectErrorStream(true).start();
			os = new DataOutputStream(process.getOutputStream());
			// The command is followed by "exit" so the shell ends after one command and waitFor
			// can return.
			os.writeBytes(command + '\n');
			os.writeBytes("exit\n");
			os.flush();
			InputStream in = process.getInputStream();
			byte[] buffer = new byte[1024];
			// Output is drained and discarded; only the exit code is reported.
			while (in.read(buffer) != -1) {
			}
			exitCode = process.waitFor();

			Log.d("SystemManager", "exitCode:" + exitCode);

		} catch (Exception e) {
			Log.d("SystemManager", String.valueOf(e));
			exitCode = -1;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}
		return exitCode;
	}
	/**
	 * 给文件权限
	 */
	public static void setPermission(String filePath){
		// Errors are only printed, so callers get no sign of whether the mode change worked.
		String[] comm = {"chmod", "777", filePath};
		Runtime runtime=Runtime.getRuntime();
		try {
			// done before the caller uses the file, and the process's streams released
			Process process = runtime.exec(comm);
			process.waitFor();
			process.destroy();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}
}
