/*
 * Reads and writes whole files as bytes or from a stream, resolving a directory and file name to a
 * File through prepareFile, which creates missing directories and an empty file. Writes overwrite
 * the target, and reads collect everything into a byte array through 1024-byte buffers. Errors are
 * logged, or ignored for stream reads, and reported as false or null rather than thrown.
 * ObjectFileUtil builds on prepareFile for serialized objects.
 */
package com.welrevel.app.util;

import android.util.Log;

import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {

    public boolean saveBytes(String name, byte[] data) {
        return saveBytes("", name, data);
    }

    /**
     * Returns false when prepareFile cannot create the file or when the write fails.
     */
    public boolean saveBytes(String path, String name, byte[] data) {
        boolean isSuccess = false;
        File file = prepareFile(path, name);
        if (file != null) {
            isSuccess = writeBytes(file, data);
        }
        return isSuccess;
    }

    /**
     * Overwrites any existing content. The stream is closed in finally even after a failed write,
     * and a close error is only logged.
     */
    public boolean writeBytes(File file, byte[] data) {
        boolean isSuccess = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            isSuccess = true;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        }
        return isSuccess;
    }

    public boolean saveStream(String name, InputStream is) {
        return saveStream("", name, is);
    }

    public boolean saveStream(String path, String name, InputStream is) {
        boolean isSuccess = false;
        File file = prepareFile(path, name);
        if (file != null) {
            isSuccess = writeStream(file, is);
        }
        return isSuccess;
    }

    /**
     * Copies in 1024-byte chunks and, after a successful copy, closes both the output and the
     * caller's input stream. Any exception makes it return false.
     */
    public boolean writeStream(File file, InputStream is) {
        boolean isSuccess = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            bos.close();
            is.close();
            fos.close();
            isSuccess = true;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return isSuccess;
    }

    public <T> T loadBytes(String name) {
        return loadBytes("", name);
    }

    /**
     * Calling this on a missing file creates the file empty through prepareFile and then returns
     * null, because its length is 0. The generic result is an unchecked cast of byte[], so callers
     * must assign it to byte[] or get a ClassCastException.
     */
    public <T> T loadBytes(String path, String name) {
        T retData = null;
        File file = prepareFile(path, name);
        if (file != null && file.length() > 0) {
            retData = readBytes(file);
        }
        return retData;
    }

    /**
     * A failed mkdirs is not checked here. It shows up when createNewFile throws or returns false,
     * and null is then returned. An existing regular file is returned as is, keeping its content.
     */
    protected File prepareFile(String path, String name) {
        File file = null;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        file = new File(dir, name);
        try {
            if ((file.isFile() && file.exists()) || file.createNewFile()) {
                return file;
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T readBytes(File file) {
        // Returns null if the file cannot be opened or read. The bytes are cast to whatever T the
        // caller expects.
        byte[] retData = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis, 1024);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            retData = bos.toByteArray();
            bos.close();
            bis.close();
            fis.close();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return (T) retData;
    }

    @SuppressWarnings("unchecked")
    public <T> T readBytes(InputStream is) {
        // Closes the caller's stream on success. Any failure gives null with nothing logged.
        byte[] retData = null;
        try {
            BufferedInputStream bis = new BufferedInputStream(is, 1024);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            retData = bos.toByteArray();
            bos.close();
            bis.close();
            is.close();
        } catch (Exception e) {
            // 读取失败时返回 null
        }
        return (T) retData;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param sPath 被删除目录的文件路径
     */
    public void deleteDir(String sPath) {
        // A directory that is already empty is deleted. Otherwise only its contents are removed:
        // subdirectories are emptied by recursion and then deleted here, and the top directory
        // itself is left in place.
        File file = new File(sPath);
        if (file.exists() && file.isDirectory()) {
            if (file.listFiles().length == 0) {
                LogUtils.d("删除目录: ->" + file.getAbsolutePath());
                try {
                    file.delete();
                } catch (Exception e) {
                    Log.e("applog", "FileUtil: " + e.getMessage());
                }
            } else {
                try {
                    File files[] = file.listFiles();
                    int len = file.listFiles().length;
                    int tempNum = 0;
                    while (tempNum < len) {
                        if (files[tempNum].isDirectory()) {
                            deleteDir(files[tempNum].getAbsolutePath());
                        }
                        try {
                            files[tempNum].delete();
                        } catch (Exception e) {
                            Log.e("applog", "FileUtil: " + e.getMessage());
                        }
                        LogUtils.d("删除文件: ->" + files[tempNum].getAbsolutePath());
                        tempNum++;

                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        }
    }
}
