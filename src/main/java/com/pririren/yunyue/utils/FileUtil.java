/*
 * Stores bitmaps and downloaded images in an app folder on external storage, and copies, deletes,
 * names and writes files. SDPATH is computed once at class load by getSDPath and ends with a
 * separator, so most path-building methods append names straight onto it. The bitmap savers delete
 * any existing target and then compress into a new stream. copy and delete walk directory trees
 * recursively: copy checks that the source exists, and copyPri either hands a file to
 * copySimpleFile or recurses over each child. save(byte[]) wraps the bytes in a stream and passes
 * it to save(InputStream), which closes that stream when it is done.
 */
package com.pririren.yunyue.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件工具类
 */
@SuppressLint("SimpleDateFormat")
public class FileUtil {
    /**
     * Used to build the storage path, and by getFilename and getFilenameExtension to find the last
     * path segment; only a forward slash is recognised there.
     */
    private static final String FOLDER_SEPARATOR = "/";

    /**
     * Its last occurrence in a path marks the start of the extension.
     */
    private static final char EXTENSION_SEPARATOR = '.';

    private static final String TAG = "FileUtil";

    /**
     * Evaluated once when the class initialises; with storage root R it holds "R/yunyue/", so
     * callers append names without adding a separator.
     */
    public static String SDPATH = getSDPath();

    private final static String FOLDER = "yunyue";

    /**
     * 获取文件存储根路径
     *
     * @return
     */
    public static String getSDPath() {
        File sdDir = null;
        // The app folder is created only when external storage reports MEDIA_MOUNTED.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        File file = null;
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
            String path = sdDir.getPath() + FOLDER_SEPARATOR + FOLDER
                    + FOLDER_SEPARATOR;
            file = new File(path);
            if (!file.exists()) {
                // mkdirs also creates missing parents; its result is ignored, so the path is
                // returned even if creation failed.
                file.mkdirs();
            }
        }
        // file stays null only when storage was not mounted, so a null return signals that storage
        // is unavailable.
        if (file == null) {
            return null;
        } else {
            return sdDir.getPath() + FOLDER_SEPARATOR + FOLDER
                    + FOLDER_SEPARATOR;
        }

    }

    /**
     * Writes bm as a JPEG to SDPATH/picName.jpg, replacing any existing file; a null bitmap or
     * empty name returns without writing, and I/O errors are swallowed, so callers get no result
     * either way.
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        if (bm == null || TextUtils.isEmpty(picName)) {
            return;
        }
        try {
            // An empty name makes isFileExist test the SDPATH folder itself.
            if (!isFileExist("")) {
                createSDDir("");
            }
            File f = new File(SDPATH, picName + ".jpg");
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            // Quality 100 is the highest JPEG quality setting.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    /**
     * 返回存储的路径
     */
    public static String saveBitmapPath(Bitmap bmp) {
        String result = "";
        // The return value is discarded; the call only re-runs the folder creation in getSDPath.
        getSDPath();
        // Math.random() is in [0,1), so (r*9+1)*1000 is in [1000,10000) and the int cast yields
        // four digits; for example r=0.5 gives 5.5*1000 = 5500.
        String ranDom = String.valueOf((int) ((Math.random() * 9 + 1) * 1000));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        // The name is a 14-digit timestamp followed by the four random digits, 18 characters in
        // all.
        String picName = formatter.format(curDate) + ranDom;
        // picName is never empty here, so only a null bitmap takes this early return of "".
        if (bmp == null || TextUtils.isEmpty(picName)) {
            return result;
        }
        try {
            if (!isFileExist("")) {
                createSDDir("");
            }
            File f = new File(SDPATH, picName + ".jpg");
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // result is set only after the write succeeds, so any caught exception leaves the
            // method returning "".
            result = SDPATH + picName + ".jpg";
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Saves into the FOLDER subfolder of SDPATH, creating it if needed, under picName as given;
     * the parameter FOLDER shadows the class constant of the same name.
     */
    public static void saveBitmap(Bitmap bm, String FOLDER, String picName) {
        if (bm == null || TextUtils.isEmpty(picName)) {
            return;
        }
        try {
            if (!isFileExist("")) {
                createSDDir("");
            }
            String filePath = SDPATH + FOLDER + File.separator;
            File ft = new File(filePath);
            if (!ft.exists()) {
                ft.mkdirs();
            }
            File f = new File(filePath, picName);
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            // The text after the last dot picks the format: "a.png" gives "png" and so PNG; with
            // no dot, lastIndexOf returns -1, the substring starts at 0, the whole name is
            // compared, and JPEG is used.
            bm.compress(getFileformat(picName.substring(picName.lastIndexOf(".") + 1)), 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            // On an I/O error the partly written file at the same path is removed.
            new File(SDPATH + FOLDER + File.separator, picName).delete();
        }
    }

    /**
     * Only the exact lowercase string "png" maps to PNG; "PNG", "webp" or null all give JPEG.
     */
    public static Bitmap.CompressFormat getFileformat(String type) {
        if ("png".equals(type)) {
            return Bitmap.CompressFormat.PNG;
        } else {
            return Bitmap.CompressFormat.JPEG;
        }
    }

    /**
     * 在SD卡上创建目录
     */
    public static File createSDDir(String dirName) throws IOException {

        // Returns a File for SDPATH plus dirName; the directory itself is not created on disk
        // here.
        File dir = new File(SDPATH + dirName);
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
        } // end if
        return dir;
    }

    /**
     * 判断SD卡上的文件夹是否存在
     */
    public static boolean isFileExist(String fileName) {
        // fileName is appended directly to SDPATH; exists() is true for both files and
        // directories.
        File file = new File(SDPATH + fileName);
        file.isFile();
        return file.exists();
    }

    /**
     * 删除SD卡上的文件
     */
    public static void delFile(String fileName) {
        // Only a regular file is removed; a directory at this path is left alone.
        File file = new File(SDPATH + fileName);
        if (file.isFile()) {
            file.delete();
        }
        file.exists();
    } // end delFile

    /**
     * 删除SD卡上的目录
     */
    public static void deleteDir() {
        // Removes the regular files directly inside SDPATH, then tries to remove the folder;
        // File.delete fails on a non-empty directory, so the folder remains if subfolders are
        // left.
        File dir = new File(SDPATH);
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // 遍历,先删除子文件
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
        }
        dir.delete(); // 删除目录本身
    }// end deleteDir()


    // 判断文件是否存在
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }


    /**
     * 将一个文件对象复制到另一文件, 若目标文件已存在且目标为文件则进行覆盖操作; 若为目录则不进行覆盖操作;
     *
     * @param inputFile   源文件
     * @param outputFile  新文件
     * @param isOverWrite 是否覆盖
     * @exception IOException
     */
    public static void copy(File inputFile, File outputFile, boolean isOverWrite)
            throws IOException {
        // Because copyPri recurses through copy, this existence check runs for every child as well
        // as for the top-level source.
        if (!inputFile.exists()) {
            throw new RuntimeException(inputFile.getPath() + "源目录不存在!");
        }
        copyPri(inputFile, outputFile, isOverWrite);
    }

    /**
     * 将一个文件对象复制到另一文件, 若目标文件已存在且目标为文件则进行覆盖操作; 若为目录则不进行覆盖操作;
     *
     * @param inputFile   源文件
     * @param outputFile  新文件
     * @param isOverWrite 是否覆盖
     * @exception IOException
     */
    private static void copyPri(File inputFile, File outputFile,
                                boolean isOverWrite) throws IOException {
        if (inputFile.isFile()) {
            copySimpleFile(inputFile, outputFile, isOverWrite);
        } else {
            if (!outputFile.exists()) {
                // mkdir creates only the last level, but each recursion step creates its own level
                // before copying children, so nested trees are rebuilt top-down.
                outputFile.mkdir();
            }
            for (File child : inputFile.listFiles()) {
                copy(child, new File(outputFile.getPath() + "/"
                        + child.getName()), isOverWrite);
            }
        }
    }

    /**
     * 复制文件, 目标文件无论是否存在, 若存在且isOverWrite为true则进行覆盖操作, 否则不操作;
     * 
     * @param inputFile
     *            源文件
     * @param outputFile
     *            目标文件
     * @param isOverWrite
     *            是否覆盖
     * @exception IOException
     */
    private static void copySimpleFile(File inputFile, File outputFile,
            boolean isOverWrite) throws IOException {
        // If the target exists, isOverWrite true deletes it first and throws if that fails; false
        // leaves it and returns without copying.
        if (outputFile.exists()) {
            if (isOverWrite) {
                if (!outputFile.delete()) {
                    throw new RuntimeException(outputFile.getPath() + "无法覆盖！");
                }
            } else {
                return;
            }
        }
        // The nested try/finally blocks close the output stream and then the input stream, even if
        // reading or writing throws.
        InputStream in = new FileInputStream(inputFile);
        try {
            OutputStream out = new FileOutputStream(outputFile);
            try {
                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = in.read(buffer)) != -1) {
                    // Only read bytes are written, so a short final chunk, for example 300 of the
                    // 1024 bytes, is not padded.
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 删除文件或目录
     * 
     * @param file
     */
    public static void delete(File file) {
        deleteFile(file);
    }

    /**
     * 删除文件, 若文件为目录则递归删除
     * 
     * @param file
     */
    private static void deleteFile(File file) {
        // A null or missing file is a no-op rather than an error.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Children are removed first because File.delete cannot remove a non-empty directory;
            // the directory's own delete result is not checked, and only a failed file delete
            // throws.
            for (File child : file.listFiles()) {
                deleteFile(child);
            }
            file.delete();
        } else {
            boolean delFlag = file.delete();
            if (!delFlag) {
                throw new RuntimeException(file.getPath() + "删除失败！");
            }
        }

    }

    /**
     * 获取 文件扩展名
     * 
     * @param path
     * @return
     */
    public static String getFilenameExtension(String path) {
        // Examples: "a/b.txt" gives "txt"; "a.d/b" gives null because the last slash follows the
        // dot; "a/b." gives ""; a path with no dot gives null.
        String extension = null;
        if (path != null) {
            int extIndex = path.lastIndexOf(EXTENSION_SEPARATOR);
            if (extIndex != -1) {
                int folderIndex = path.lastIndexOf(FOLDER_SEPARATOR);
                // With no slash folderIndex is -1, which always passes this test.
                if (folderIndex <= extIndex) {
                    extension = path.substring(extIndex + 1);
                }
            }
        }
        return extension;
    }

    /**
     * 获取文件名称
     * 
     * @param path
     * @return
     */
    public static String getFilename(String path) {
        if (path == null) {
            return null;
        }
        // "a/b/c.txt" gives "c.txt", a path with no slash is returned whole, and a trailing slash
        // gives "".
        int separatorIndex = path.lastIndexOf(FOLDER_SEPARATOR);
        return (separatorIndex != -1 ? path.substring(separatorIndex + 1)
                : path);
    }

    /**
     * 保存数据到文件
     * 
     * @param content
     *            保存数据
     * @param file
     *            保存文件
     * @throws IOException
     */
    public static void save(byte[] content, File file) throws IOException {
        // An empty array passes these checks and produces an empty file.
        if (file == null) {
            throw new RuntimeException("保存文件不能为空");
        }
        if (content == null) {
            throw new RuntimeException("文件流不能为空");
        }
        InputStream is = new ByteArrayInputStream(content);
        save(is, file);
    }

    /**
     * 保存数据到文件
     * 
     * @param streamIn
     *            保存数据
     * @param file
     *            保存文件
     * @throws IOException
     */
    public static void save(InputStream streamIn, File file) throws IOException {
        if (file == null) {
            throw new RuntimeException("保存文件不能为空");
        }
        if (streamIn == null) {
            throw new RuntimeException("文件流不能为空");
        }
        // Missing parent directories are created before the file is opened.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            // FileOutputStream creates the file or truncates an existing one; data is then copied
            // in 8192-byte chunks.
            OutputStream streamOut = new FileOutputStream(file);
            try {
                int bytesRead = 0;
                byte[] buffer = new byte[8192];
                while ((bytesRead = streamIn.read(buffer, 0, 8192)) != -1) {
                    streamOut.write(buffer, 0, bytesRead);
                }
            } finally {
                streamOut.close();
            }
        } finally {
            // The input stream is closed here even when the caller supplied it, so callers must
            // not reuse it.
            streamIn.close();
        }

    }

    /**
     * The file name is the part of imgurl after the last "/"; an already-saved file short-circuits
     * to its path without any network access, and otherwise the image is fetched, decoded and
     * saved through saveBitmap, which picks PNG or JPEG from the name.
     */
    public static String saveImage(String imgurl,String FOLDER_SAVE) {
        String fileName = imgurl.substring(imgurl.lastIndexOf("/") + 1);
        File tempF = new File(SDPATH+FOLDER_SAVE, fileName);
        if (!tempF.exists()) {
            try {
                InputStream is = NetUtil.getImageStream(imgurl);
                Bitmap bitmap = BitmapFactory.decodeStream(is); // 读取图片流
                is.close();
                saveBitmap(bitmap,FOLDER_SAVE,fileName);
                // A stream that decodes to null makes saveBitmap return early, so the file is
                // still missing and null is returned.
                if (!tempF.exists()) {
                    return null;
                }
            }catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // Same folder and name that tempF and saveBitmap use, joined with the platform separator.
        String newPath=SDPATH+FOLDER_SAVE+File.separator+fileName;
        return newPath;
    }

    /** Closes c if it is not null; a failure to close is only printed. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
