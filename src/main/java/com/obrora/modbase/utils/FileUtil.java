/*
 * Static helpers for Android file work: checking external storage state, making directories,
 * appending dated error logs and pruning old ones, zipping files and directory trees, copying,
 * renaming, and formatting sizes and names. writeErrorFile names each log with a yyyy-MM-dd stamp
 * plus "_error.txt". checkErrorFiles looks for that suffix, and filterErrorFiles matches those
 * dated names to decide what to keep. Both zipFile overloads open one ZipOutputStream wrapped in a
 * BufferedOutputStream and pass both to the recursive zip. Many failures are printed and
 * swallowed, while the copy and copyFile methods pass IOException on to the caller.
 */
package com.obrora.modbase.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件相关操作
 *
 */
public class FileUtil {

	/**
	 * 判断外部存储是否可用
	 *
	 * @return
	 */
	public static boolean isExternalStorageWritable() {
		// Only MEDIA_MOUNTED counts here; a read-only mount gives false here but true in
		// isExternalStorageReadable.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}


	/**
	 * 判断外部存储是否可读
	 *
	 * @return
	 */
	public static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state) ||

				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Get a directory in the external pictures directory.
	 * If the directory is created, it will be visible to other apps and be kept after your app is uninstalled.
	 *
	 * @param albumName 文件名
	 * @return 返回一个公共目录
	 */
	public File getAlbumStorageDir(String albumName) {
		// mkdirs returns false both when creation fails and when the directory already exists, and
		// in either case the File is still returned.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
		if (!file.mkdirs()) {
			LogUtils.e("Directory not created");
		}
		return file;
	}

	/**
	 * Get a directory in the pictures directory of your private external directory.
	 * The files will be deleted after your app is uninstalled.
	 *
	 * @param albumName 文件名
	 */
	public File getAlbumStorageDir(Context context, String albumName) {
		// Same handling as the public variant, but the directory lies under the app's own external
		// files area.
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), albumName);
		if (!file.mkdirs()) {
			LogUtils.e("Directory not created");
		}
		return file;
	}


	/**
	 * 将错误信息写入文件
	 *
	 * @param errorInfo
	 * @param erroDir   保存目次
	 */
	public static void writeErrorFile(StringBuffer errorInfo, String erroDir) throws NullPointerException {
		// TextUtils.isEmpty treats both null and a zero-length buffer as empty, so both throw
		// before any directory or file is touched.
		if (TextUtils.isEmpty(errorInfo)) {
			throw new NullPointerException("NullPointerException");
		}
		// 设置文件名
		String filename = DateUtil.getDateFormat(System.currentTimeMillis(), "yyyy-MM-dd") + "_error.txt";

		File dir = new File(erroDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name is joined by plain concatenation, so erroDir must end with a separator:
		// "/logs/" gives "/logs/<day>_error.txt", while "/logs" gives a sibling file
		// "logs<day>_error.txt".
		File file = new File(erroDir + filename);

		FileWriter fwriter = null;
		try {
			// Append mode keeps earlier entries from the same day; each entry is the error text,
			// then a timestamp, then three newlines as a separator.
			fwriter = new FileWriter(file, true);
			fwriter.write(errorInfo.toString());
			fwriter.write(DateUtil.getDateFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n\n\n");
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fwriter != null) {
					fwriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 判断是否存在错误日志文件
	 *
	 * @param erroDir
	 * @return
	 */
	public static boolean checkErrorFiles(String erroDir) {
		File dir = new File(erroDir);
		if (!dir.exists()) {
			return false;
		}
		// listFiles gives null when the path is not a directory or cannot be read, which the check
		// below treats as no logs.
		File[] files = dir.listFiles();
		if (files == null || files.length == 0) {
			return false;
		}

		// Only direct children are scanned, and the first regular file whose path ends in
		// "_error.txt" answers true.
		for (File file : files) {
			if (file.isFile() && file.getAbsolutePath().endsWith("_error.txt")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 压缩文件
	 *
	 * @param zipDir 压缩后保存的文件路径
	 * @param files  需要压缩的文件
	 * @return 压缩后的文件
	 */
	public static File zipFile(String zipDir, List<File> files) {
		ZipOutputStream mZipOuputStream = null;
		BufferedOutputStream bos = null;
		try {
			// Opening the output stream truncates any existing archive at zipDir.
			mZipOuputStream = new ZipOutputStream(new FileOutputStream(zipDir));
			bos = new BufferedOutputStream(mZipOuputStream);
			for (File file : files) {
				zip(mZipOuputStream, file, file.getName(), bos);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Closing bos also closes the wrapped ZipOutputStream and writes the archive's central
			// directory, so the second close has nothing left to do.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (mZipOuputStream != null) {

				try {
					mZipOuputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The File is returned even if zipping failed, so it may name a partial or missing
		// archive.
		return new File(zipDir);
	}

	public static File zipFile(String zipDir, File srcFile) {
		ZipOutputStream mZipOuputStream = null;
		BufferedOutputStream bos = null;
		try {
			mZipOuputStream = new ZipOutputStream(new FileOutputStream(zipDir));
			bos = new BufferedOutputStream(mZipOuputStream);
			// The root is named as itself, as in the list overload: "a.txt", or "d/a.txt" inside
			// a directory d.
			zip(mZipOuputStream, srcFile, srcFile.getName(), bos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (mZipOuputStream != null) {

				try {
					mZipOuputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return new File(zipDir);
	}

	/**
	 * Directories recurse with child names appended after "/", and an empty directory becomes one
	 * entry ending in "/" so it survives in the archive. For a directory d holding a.txt and an
	 * empty e, this gives "d/a.txt" and "d/e/". bos must wrap zipOutputSteam, because file bytes
	 * are written through bos.
	 */
	public static void zip(ZipOutputStream zipOutputSteam, File srcFile, String planFileName, BufferedOutputStream bos) {

		try {
			byte[] buffer;
			int byteCount;
			if (srcFile.isDirectory()) {
				File[] files = srcFile.listFiles();
				if (files.length == 0) {
					zipOutputSteam.putNextEntry(new ZipEntry(planFileName + "/"));
				}
				int bi = 0;
				while (bi < files.length) {
					zip(zipOutputSteam, files[bi], planFileName + "/" + files[bi].getName(), bos);
					bi++;
				}

			} else {
				zipOutputSteam.putNextEntry(new ZipEntry(planFileName));
				System.out.println(planFileName);
				InputStream inputStream = new FileInputStream(srcFile);
				BufferedInputStream bis = new BufferedInputStream(inputStream);
				try {
					buffer = new byte[1024];
					byteCount = 0;
					// read returns -1 at end of stream, which ends the loop.
					while ((byteCount = bis.read(buffer)) > 0) {
						bos.write(buffer, 0, byteCount);
					}

					// putNextEntry closes the current entry, so the bytes still buffered in bos
					// must reach the zip stream now, or they would land in the next entry.
					bos.flush();
				} finally {
					// Closed even when reading or writing fails.
					bis.close();
					inputStream.close();
				}
			}
		} catch (IOException e) {
			// An IOException ends only this call, and for a directory that includes its remaining
			// children. The caller's loop carries on with the next sibling.
			e.printStackTrace();
		}


	}

	/**
	 * 删除日志文件，只保留指定的天数的文件
	 *
	 * @param limitedDay 保留几天的错误日志(0-10天)
	 * @param erroDir    错误日志目录
	 */
	public static void filterErrorFiles(int limitedDay, String erroDir) throws IllegalArgumentException {
		// Keeps today plus limitedDay earlier days: limitedDay 2 keeps three file names.
		if (limitedDay < 0 || limitedDay > 10) {
			throw new IllegalArgumentException();
		}

		List<String> list = new ArrayList<>();
		for (int i = 0; i <= limitedDay; i++) {
			// One day is 86,400,000 ms. This int product peaks at 864,000,000 when i is 10, which
			// stays below Integer.MAX_VALUE under the 0–10 limit.
			list.add(DateUtil.getDateFormat(System.currentTimeMillis() - 24 * 60 * 60 * 1000 * i, "yyyy-MM-dd") + "_error.txt");
		}
		// listFiles returns null when the directory does not exist; there is then nothing to delete.
		File[] files = new File(erroDir).listFiles();
		if (files == null) return;
		int length = list.size();
		// Every entry whose name is not on the keep list is deleted, including files that are not
		// error logs. A subdirectory is removed only if it is empty, because File.delete fails on
		// non-empty directories.
		for (int i = 0, fileLegth = files.length; i < fileLegth; i++) {
			boolean canDel = true;
			for (int j = 0; j < length; j++) {
				if (files[i].getName().equals(list.get(j))) {
					canDel = false;
					break;
				}
			}
			if (canDel) {
				files[i].delete();
			}
		}
	}

	/**
	 * 删除文件；其中包括目录
	 *
	 * @param dirPath 文件全路径
	 * @param filter  过滤出需要删除的文件 (内部会删除所有文件，但是只是对过滤出的文件处理，如果不能满足，外部删除)
	 */
	public static void removeFile(String dirPath, FilenameFilter filter) {
		if (TextUtils.isEmpty(dirPath)) return;
		File zipDir = new File(dirPath);
		if (zipDir.exists()) {
			// Only entries the filter accepts are deleted, and only one level deep.
			File[] files = zipDir.listFiles(filter);
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
			// This succeeds only if nothing is left inside, so files the filter skipped or
			// non-empty subdirectories keep the directory in place.
			zipDir.delete();
		}
	}

	/**
	 * 清空文件夹
	 *
	 * @param dirPath:文件目录
	 */
	public static void clearDir(String dirPath) {
		if (TextUtils.isEmpty(dirPath)) return;
		clearDir(new File(dirPath));
	}

	/**
	 * 清空文件夹
	 *
	 * @param directory : 文件
	 */
	public static void clearDir(File directory) {
		if (directory == null) return;
		if (directory.exists()) {
			// Deletes direct children only and keeps the directory itself; a non-empty
			// subdirectory fails to delete without any report.
			File[] files = directory.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 返回不带扩展名的文件名称
	 *
	 * @param fullName
	 * @return
	 */
	public static String getFileNameWithoutExtension(String fullName) {
		// The last dot anywhere in the string is used, so pass a bare name: "a.tar.gz" gives
		// "a.tar" and ".bashrc" gives "".
		int lastIndexOfDot = fullName.lastIndexOf('.');
		if (lastIndexOfDot < 0) {
			return fullName;
		}
		return fullName.substring(0, lastIndexOfDot);
	}

	/**
	 * 返回扩展名(包含“.”)
	 *
	 * @param fullName
	 * @return
	 */
	public static String getFileNameExtension(String fullName) {
		// "a.tar.gz" gives ".gz", and a name without a dot gives "". renameFile uses this to carry
		// the extension over.
		int lastIndexOfDot = fullName.lastIndexOf('.');
		if (lastIndexOfDot < 0) {
			return "";
		}
		return fullName.substring(lastIndexOfDot, fullName.length());
	}

	/**
	 * 判断是否有SDcard
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查文件是否存在，不存在则创建目录指定目录
	 */
	public static void checkAndCreateDir(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			// mkdirs also creates missing parent directories.
			if (!file.mkdirs())
				Log.e("checkAndCreateDir", " mkdirs failed");
		}
	}

	/**
	 * @param filePath 文件全路径
	 * @return 不带路径的文件名
	 */
	public static String getFileNameWithoutDir(String filePath) {
		// Only '/' counts as a separator: "/d/a.txt" gives "a.txt", "/d/" gives "", and "a.txt"
		// comes back unchanged.
		int lastIndexOf = filePath.lastIndexOf('/');
		if (lastIndexOf == -1) {
			return filePath;
		} else if (lastIndexOf == filePath.length() - 1) {
			return "";
		} else {
			return filePath.substring(lastIndexOf + 1);
		}

	}

	/**
	 * 获取文件大小
	 * 不存在的文件、路径返回0
	 */
	public static long getFileSize(String filePath) {
		if (TextUtils.isEmpty(filePath)) return 0L;
		File file = new File(filePath);
		// Missing paths and directories both give 0, so 0 does not tell them apart from an empty
		// file.
		if (!file.exists() || !file.isFile()) return 0L;

		return file.length();
	}

	/**
	 * 格式化单位
	 *
	 * @param size
	 */
	public static String formatFileSize(long size) {
		// Each step up divides by 1024 once more and prints two decimals: 1536 gives "1.50KB" and
		// 3,145,728 gives "3.00MB". Negative sizes fall into this first branch, so -5 gives "-5B".
		if (size < 1024) {
			return size + "B";
		} else if (size >= 1024 && size < 1024 * 1024) {
			double kbsize = size / 1024D;
			// Locale.CHINA fixes "." as the decimal mark whatever the device locale is.
			return String.format(Locale.CHINA, "%.2fKB", kbsize);
		} else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
			double mbsize = size / 1024D / 1024D;
			return String.format(Locale.CHINA, "%.2fMB", mbsize);
		} else if (size >= 1024 * 1024 * 1024) {
			double gbsize = size / 1024D / 1024D / 1024D;
			return String.format(Locale.CHINA, "%.2fGB", gbsize);
		}
		return "";
	}


	public static boolean isFileExist(String fullName) {
		if (TextUtils.isEmpty(fullName)) return false;
		File file = new File(fullName);
		return file.exists();
	}


	public static int renameFile(String oldFullName, String newFileName) {
		/**
		 * 0.成功
		 * 1.源文件不存在或者路径
		 * 2.文件名存在
		 * 3.重命名失败
		 */
		if (!isFileExist(oldFullName)) {
			return 1;
		}
		File oldPathFile = new File(oldFullName);
		// Keeps the old extension, so renaming "/d/a.txt" to "b" gives "/d/b.txt". A failed
		// renameTo gives 3.
		String newFullPath = oldPathFile.getParent() + "/" + newFileName + getFileNameExtension(oldFullName);
		// An existing target, whether a file or a directory, gives 2 and leaves both paths
		// untouched.
		if (isFileExist(newFullPath)) {
			return 2;
		} else {
			return oldPathFile.renameTo(new File(newFullPath)) ? 0 : 3;
		}
	}

	/**
	 * 复制文件
	 */
	public static void copy(InputStream inputStream, String targetPath) throws IOException {
		FileOutputStream fileOutputStream = null;
		try {
			// Creates or truncates the target. inputStream is read to its end but not closed here,
			// so the caller owns it. A read or write IOException propagates after the output has
			// been closed.
			fileOutputStream = new FileOutputStream(new File(targetPath));

			byte[] buffer = new byte[10240];
			int byteCount;
			while ((byteCount = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, byteCount);
			}

		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 复制文件
	 *
	 * @param sourcePath
	 * @param targetPath
	 */
	public static void copy(String sourcePath, String targetPath) throws IOException {
		FileInputStream fileInputStream = null;

		FileOutputStream fileOutPutStream = null;
		try {
			// If the source cannot be opened, the target is never created. The target is truncated
			// before copying, and its parent directory must already exist.
			fileInputStream = new FileInputStream(new File(sourcePath));
			fileOutPutStream = new FileOutputStream(new File(targetPath));

			byte[] buffer = new byte[1024];
			int byteCount;
			while ((byteCount = fileInputStream.read(buffer)) > 0) {
				fileOutPutStream.write(buffer, 0, byteCount);
			}
		} finally {

			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileOutPutStream != null) {
				try {
					fileOutPutStream.flush();
					fileOutPutStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 复制文件
	 *
	 * @param sourcePath
	 * @param targetPath
	 * @return
	 */
	public static boolean copyWithFileLock(String sourcePath, String targetPath) {
		File targetFile = new File(targetPath);
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		FileLock lock = null;
		boolean isLock = false;
		try {
			inputStream = new FileInputStream(new File(sourcePath));
			// The target is opened in append mode, so opening it does not truncate a file another
			// process is writing; it is emptied only once locked.
			outputStream = new FileOutputStream(targetFile, true);
			FileChannel channel = outputStream.getChannel();
			// tryLock gives null while another process holds the lock; lock() then blocks until
			// that lock is released, and isLock records the wait.
			lock = channel.tryLock();
			if (lock == null) {
				lock = channel.lock();
				isLock = true;
			}
			// 文件曾被其他进程锁定时，等待锁后不再复制
			if (isLock) {
				return true;
			}
			// Empties the locked file and writes through the same stream, which finally closes.
			channel.truncate(0);
			int byteread;
			byte[] buffer = new byte[1024];
			while ((byteread = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, byteread);
			}
			outputStream.flush();
			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The lock is released before the streams close, and closing outputStream also closes
			// its channel.
			if (lock != null) {
				try {
					lock.release();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 复制文件夹
	 *
	 * @param sourceDir
	 * @param targetDir
	 */
	public static void copyFile(String sourceDir, String targetDir) throws IOException {
		File sourceFile = new File(sourceDir);
		File targetFile = new File(targetDir);

		// A missing source returns quietly. Existing target files are overwritten and extra files
		// in the target are kept.
		if (!sourceFile.exists()) {
			return;
		}
		if (sourceFile.isDirectory()) { // 文件夹

			targetFile.mkdirs();
			File[] files = sourceFile.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				File mFile = new File(targetFile, file.getName());
				// Each child is copied into a path of the same name under targetFile, recursing
				// for subdirectories.
				copyFile(file.getAbsolutePath(), mFile.getAbsolutePath());
			}
		} else {
			// 如果父目录不存在则建立
			File parentFile = targetFile.getParentFile();
			parentFile.mkdirs();
			copy(sourceDir, targetDir);
		}
	}


	/**
	 * @param path 文件路径
	 * @return 最后修改时间
	 */
	public static long fileTime(String path) {
		File file = new File(path);
		// A missing path gives 0, the same value File.lastModified would give.
		if (!file.exists()) {
			return 0;
		}

		return file.lastModified();
	}


	/**
	 * 比较路径指代的文件/目录是否是同一个
	 *
	 * @param src
	 * @return
	 */
	public static boolean isFileOrDirSame(String src, String des) {
		File mSrc = new File(src);
		File mDes = new File(des);
		try {
			// Canonical paths resolve ".", ".." and symbolic links, so "/a/../b" and "/b" match;
			// an IOException gives false.
			return mSrc.getCanonicalPath().equals(mDes.getCanonicalPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 给定一个文件，如果是目录则返回本身某则返回父目录
	 * 给定的路径可以是文件路径，也可以是目录路径
	 */
	public static String getFileDirPath(String path) {
		File file = new File(path);
		// A missing path is not a directory, so its parent is returned as well; getParent gives
		// null for a name with no separator.
		if (file.isDirectory()) {
			return path;
		}
		return file.getParent();
	}

	/**
	 * 判断文件是否在指定目录
	 *
	 * @param fullPath
	 * @param dirPath
	 * @return
	 */
	public static boolean isInDir(String fullPath, String dirPath) {
		String fileDirPath = getFileDirPath(fullPath);
		// Plain string equality: "/d/" and "/d" do not match, and isInDir("/d", "/d") is true when
		// /d is a directory.
		if (fileDirPath.equals(dirPath))
			return true;
		return false;
	}

	/**
	 * 检查文件名中时候包含非法字符
	 */
	public static String specCharStr = "\\/<>|?";

	/**
	 * Only these six characters are checked, so names containing ':', '*' or '"' return false.
	 */
	public static boolean filenameContainSpecChar(String fileName) {
		List<String> chars = new ArrayList<>();
		chars.add("/");
		chars.add("\\");
		chars.add("<");
		chars.add(">");
		chars.add("|");
		chars.add("?");
		for (String aChar : chars) {
			if (fileName.contains(aChar))
				return true;
		}

		return false;
	}


}
