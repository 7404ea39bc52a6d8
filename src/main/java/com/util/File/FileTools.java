/*
 * Makes sure a directory exists, creating missing parents, then makes sure a named file exists in
 * it and returns it.
 */
package com.util.File;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 *
 */
public class FileTools {

	/**
	 * 创建目录和其中的文件（已存在时直接返回）
	 */
	public static File getFileDirAndFileName(String dir, String fileName) throws IOException {
		File path = new File(dir);
		// exists() is checked first because mkdirs() returns false for a directory that is already
		// there.
		if (!path.exists() && !path.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(path, fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}
}
