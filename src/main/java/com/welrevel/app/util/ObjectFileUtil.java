/*
 * Stores and loads single objects with Java serialization, reusing FileUtil.prepareFile to turn a
 * directory and name into a File. Saving overwrites the target. Loading returns null for an empty
 * or newly created file and deletes any file that fails to read back, so a later load starts from
 * an empty file.
 */
package com.welrevel.app.util;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectFileUtil extends FileUtil {

    public boolean saveObject(String name, Object data) {
        return saveObject("", name, data);
    }

    /**
     * If prepareFile returns null, FileOutputStream throws and the catch in writeObject turns that
     * into false.
     */
    public boolean saveObject(String path, String name, Object data) {
        return writeObject(prepareFile(path, name), data);
    }

    public boolean writeObject(File file, Object data) {
        boolean isSuccess = false;
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            fos = new FileOutputStream(file);
            out = new ObjectOutputStream(fos);
            // The object graph must be Serializable, or writeObject throws and the method returns
            // false.
            out.writeObject(data);
            out.flush();
            isSuccess = true;
            LogUtils.d("filePath : " + file.getAbsolutePath());
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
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
    
    public Object loadObject(String path, String name) {
        File file = prepareFile(path, name);
        // A file that did not exist is created empty by prepareFile, giving length 0 and a null
        // result.
        if (file.length() > 0) {
            return readObject(file);
        }
        return null;
    }

    public Object readObject(File file) {
        ObjectInputStream is = null;
        FileInputStream fis = null;
        Object ret = null;
        try {
            fis = new FileInputStream(file);
            is = new ObjectInputStream(fis);
            ret = is.readObject();

            LogUtils.d("filePath : " + file.getAbsolutePath());

        } catch (Exception e) {
            // Any failure, such as a truncated stream or a class that no longer matches, deletes
            // the file so it is not read again.
            if (file != null) {
                file.delete();
            }
            LogUtils.e(e.getMessage());
            return null;
        } finally {
            // The object stream is closed before its underlying file stream.
            try {
                if (is != null) {
                    is.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                LogUtils.e(e.getMessage());
            }
        }
        return ret;
    }

}
