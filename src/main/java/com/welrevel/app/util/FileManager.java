/*
 * Handles file storage for the app. Byte, stream and serialized-object reads and writes are
 * delegated to one shared FileUtil and ObjectFileUtil created with the singleton. Directory
 * deletion, file and directory creation and several direct write methods are implemented here.
 * Most of the methods written here first check that external storage is mounted and return false
 * or null without touching the disk when it is not, whereas the delegated methods make no such
 * check. Failures are mostly logged and reported through boolean results; readStream and
 * writeBytes(File, byte[]) declare exceptions that reach the caller.
 */
package com.welrevel.app.util;

import android.os.Environment;

import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FileManager {
    /**
     * getInstance creates this lazily. The constructor also sets the static helpers, which happens
     * once because instance is set at the same time.
     */
    private static FileManager instance = null;

    private static FileUtil fileUtil = null;
    private static ObjectFileUtil objectFileUtil = null;

    private FileManager() {
        fileUtil = new FileUtil();
        objectFileUtil = new ObjectFileUtil();
    }

    public static FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }

        return instance;
    }

    // 保存数据流到文件
    /*
     * @ path : 文件的全称，包括路径和 文件名
     */
    public boolean saveStream(File path, InputStream is) {
        // Delegates to FileUtil.writeStream, which overwrites the file and closes the stream after
        // a successful copy.
        return fileUtil.writeStream(path, is);
    }

    public byte[] readBytes(File file) {
        return fileUtil.readBytes(file);
    }

    // 读取文件流
    public byte[] readBytes(InputStream is) {
        return fileUtil.readBytes(is);
    }

    // 读取文件byte
    public byte[] loadBytes(String path, String name) {
        return fileUtil.loadBytes(path, name);
    }

    // 读取列表
    public Object loadList(String path, String name) {
        // The stored object is cast to a list without a type check. An empty or newly created file
        // yields null, and a file that fails to deserialize is deleted.
        return (List<Object>) objectFileUtil.loadObject(path, name);
    }

    // 保存一个 List<Object> 数组列表
    public boolean saveList(String path, String name, List<Object> list) {
        return objectFileUtil.saveObject(path, name, list);
    }

    public boolean saveBytesToFile(byte[] data, File file) {
        // Goes to FileUtil.writeBytes, not this class's writeBytes. That path has no
        // external-storage check and does not delete a partly written file.
        return fileUtil.writeBytes(file, data);
    }

    public boolean saveBytes(String path, String name, byte[] data) {
        return fileUtil.saveBytes(path, name, data);
    }

    public boolean saveObject(String path, String filename, Object obj) {
        return objectFileUtil.saveObject(path, filename, obj);
    }

    // 删除文件和目录
    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param dir 将要删除的文件目录 (不传入回调)
     */
    public void deleteDirectory(String dir){
        deleteDirectory(dir, null);
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param dir 将要删除的文件目录
     * @param fileDeleteListener 回调
     */
    public void deleteDirectory(String dir, FileDeleteListener fileDeleteListener) {
        // A directory that is empty when called is itself deleted and reported through
        // onDirDeleted. A non-empty one has its contents removed but stays in place.
        File mFile = new File(dir);
        if (mFile.exists() && mFile.isDirectory()) {
            if (mFile.listFiles() != null && mFile.listFiles().length == 0) {
                try {
                    mFile.delete();//如要保留文件夹，只删除文件，请注释这行
                    if(fileDeleteListener != null){
                        fileDeleteListener.onDirDeleted(mFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            } else {
                try {
                    File files[] = mFile.listFiles();
                    int len = mFile.listFiles().length;
                    int tempNum = 0;
                    while (tempNum < len) {
                        // Subdirectories are emptied first by recursion so that the delete below
                        // can remove them. They are then reported through onFileDeleted, not
                        // onDirDeleted.
                        if (files[tempNum].isDirectory()) {
                            deleteDirectory(files[tempNum].getAbsolutePath(), fileDeleteListener);
                        }
                        try {
                            files[tempNum].delete();
                            // The listener is called after each delete attempt; delete's boolean
                            // result is not consulted.
                            if(fileDeleteListener != null){
                                fileDeleteListener.onFileDeleted(files[tempNum].getAbsolutePath());
                            }
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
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

    /**
     * Removes only regular files; a directory or a missing path is left alone.
     */
    public void deleteFile(String dir) {
        File mFile = new File(dir);
        if (mFile.exists() && mFile.isFile()) {
            mFile.delete();
        }
    }

    public interface FileDeleteListener {
        /**
         * 文件被删除回调
         * @param path 文件路径 String
         */
        public void onFileDeleted(String path);

        /**
         * 目录被删除回调
         * @param path 文件路径 String
         */
        public void onDirDeleted(String path);

    }
    // 读数据流
    public static byte[] readStream(InputStream is) throws Exception {
        // Reads to the end of the stream in 1024-byte chunks into memory, then closes the caller's
        // stream. Read errors are thrown to the caller.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int length = -1;
        while ((length = is.read(data)) != -1) {
            bos.write(data, 0, length);
        }
        bos.close();
        is.close();
        return bos.toByteArray();
    }

    // 创建文件夹
    public boolean createDirectory(String destDirName) {
        boolean isSuccess = false;
        // Without mounted external storage this returns false for any path.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(destDirName);
            try {
                if (dir.exists() && dir.isDirectory()) {
                    // An existing directory counts as success. Otherwise the result is that of
                    // mkdirs, which is false if the path exists as a file.
                    return true;
                } else {
                    isSuccess = dir.mkdirs();
                }
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
        return isSuccess;

    }

    // 创建文件
    public boolean createFile(String path, String filename) {
        boolean isSuccess = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(path);
            // Any existing file is deleted first, so on success the caller gets a new empty file.
            File file = new File(path + "/" + filename);
            try {
                if (file.exists()) {
                    file.delete();
                }
                if (dir.exists() && dir.isDirectory()) {
                    isSuccess = true;
                } else {
                    isSuccess = dir.mkdirs();
                }
                if (isSuccess) {
                    // An existing file reaches this check only if the earlier delete failed, and
                    // that file is then accepted unchanged.
                    if (file.exists() && file.isFile()) {
                        isSuccess = true;
                    } else {
                        isSuccess = file.createNewFile();
                    }
                }
            } catch (Exception e) {
                isSuccess = false;
                LogUtils.e(e.toString());
            }
        }
        return isSuccess;
    }

    /**
     * Synchronized on the singleton, so it does not interleave with writeBytes. It replaces the
     * whole file with content in the platform default charset, and only IOException is caught.
     */
    public synchronized boolean writeText(File file, String content) {
        boolean isSuccess = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write(content);
                fileWriter.close();
                isSuccess = true;
            } catch (IOException e) {
                LogUtils.e("写入log报错：" + e.getMessage());
            }
        }
        return isSuccess;
    }

    // 写入文件
    public synchronized boolean writeBytes(File file, byte[] data)
            throws Exception {
        // A failed write deletes the partial file and returns false. An exception from close in
        // finally reaches the caller.
        boolean isSuccess = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(data);
                fos.flush();
                isSuccess = true;
            } catch (Exception e) {
                LogUtils.e(e.toString());
                file.delete();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
        return isSuccess;
    }

    // 覆盖原文件,大文件处理
    public boolean overwriteBytes(byte[] data, File file) {
        // Truncates the file with an empty FileWriter write, then streams data through a 20 * 1024
        // = 20480-byte buffer. A null data array throws, which is logged, giving false.
        boolean isSuccess = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write("");
                fileWriter.close();
                FileOutputStream os = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(os, 20 * 1024);
                bos.write(data, 0, data.length);
                bos.flush();
                bos.close();
                os.close();
                isSuccess = true;
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
        return isSuccess;
    }

    public static File writeBytesToPath(byte[] data, String path) {
        // The File is created before any stream opens, so a failed write still returns it. A null
        // result only means external storage was not mounted.
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            BufferedOutputStream bufferedOutputStream = null;
            try {
                file = new File(path);
                bufferedOutputStream = new BufferedOutputStream(
                        new FileOutputStream(file));
                // The stream is closed on each path: after a successful write, in the Exception
                // handler, and in the Throwable handler, which rethrows.
                bufferedOutputStream.write(data);
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                throw th;
            }
        }
        return file;
    }

}
