/*
 * Reports free and total bytes for an "apd" location, external storage and the data partition
 * through StatFs. Whenever a "/apd" entry exists, the apd location is preferred over external
 * storage. It also sums folder and zip contents and checks whether a file's volume has room. The
 * space checks compare free megabytes with a fixed floor of 500.
 */
package com.dalrodor.library.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class StorageUtils
{
    /**
     * Minimum free space in units of 1,000,000 bytes (not 1024²), used by isAPDSpaceEnough and
     * isSDSpaceEnough.
     */
    private static final int LeftMiniSize = 500; // 500M

    /**
     * 格式化单位
     *
     * @param size
     *
     * @return
     */
    public static String formatSize(Context context, long size)
    {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 返回apd卡剩余容量
     *
     * @return
     */
    public static long getAPDAvailableSize()
    {
        return getAvailableSize("apd");
    }

    /**
     * 返回apd卡容量
     *
     * @return
     */
    public static long getAPDTotalSize()
    {
        if (!isAPDExisted())
        {
            return 0;
        } else
        {
            return getTotalSize("apd");
        }
    }

    /**
     * 返回apd卡或sd卡的剩余容量
     *
     * @return
     */
    public static long getAvailableSize()
    {
        // Falls back to external storage, which reports 0 when it is not mounted.
        if (isAPDExisted())
        {
            return getAPDAvailableSize();
        } else
        {
            return getSDAvailableSize();
        }
    }

    /**
     * 返回剩余容量
     *
     * @param path
     *
     * @return
     */
    private static long getAvailableSize(String path)
    {
        // Free bytes are block size times the blocks available to apps; for example, 4096 ×
        // 1,000,000 gives 4,096,000,000. StatFs raises IllegalArgumentException for a path it
        // can't stat, and these helpers don't catch it.
        StatFs stat = new StatFs(path);
        stat.restat(path);
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return blockSize * availableBlocks;
    }

    /**
     * 获取磁盘缓存地址
     *
     * @param context
     */
    public static String getDiskCachePath(Context context)
    {
        String cachePath;
        // Uses the external cache when storage is mounted or built in (not removable), and the
        // internal cache otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
        {
            cachePath = context.getExternalCacheDir().getPath();
        } else
        {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * 获取root地址
     *
     */
    public static String getFileRootPath()
    {
        if (isAPDExisted())
        {
            return "/apd/";
        } else
        {
            return  Environment.getExternalStorageDirectory() + "/";
        }
    }

    /**
     * 获取目录下所有文件大小
     *
     * @param dir
     *
     * @return
     */
    public static long getFolderSize(File dir)
    {
        // Recursive: a directory adds its contents and a file adds its length. listFiles returns
        // null for a non-directory or an I/O error. The resulting exception is caught and logged
        // per call, so a failing subfolder drops only its own remainder, and the partial sum is
        // returned.
        long size = 0;
        try
        {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++)
            {

                size += files[i].isDirectory() ? getFolderSize(files[i]) : files[i].length();
            }
        } catch (Exception e)
        {
            LogUtils.TGIE(e.toString());
        }
        return size;
    }

    /**
     * 返回SD卡剩余容量
     *
     * @return
     */
    public static long getSDAvailableSize()
    {
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
        {
            return getAvailableSize(Environment.getExternalStorageDirectory().toString());
        } else
        {
            return 0;
        }
    }

    /**
     * 返回SD卡容量
     *
     * @return
     */
    public static long getSDTotalSize()
    {
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
        {
            return getTotalSize(Environment.getExternalStorageDirectory().toString());
        } else
        {
            return 0;
        }
    }

    /**
     * 返回/data总容量
     *
     * @return
     */
    public static long getSysTotalSize()
    {
        return getTotalSize("/data");
    }

    /**
     * 返回内存剩余容量
     *
     * @return
     */
    public static long getSystemAvailableSize()
    {
        return getAvailableSize("/data");
    }

    /**
     * 返回内存容量
     *
     * @return
     */
    public static long getSystemTotalSize()
    {
        return getTotalSize(Environment.getDataDirectory().getPath());
    }

    /**
     * 返回总容量
     *
     * @param path
     *
     * @return
     */
    private static long getTotalSize(String path)
    {

        StatFs stat = new StatFs(path);
        stat.restat(path);
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        // Total bytes are block count times block size, for the whole volume rather than just the
        // app-usable part.
        return totalBlocks * blockSize;

    }

    /**
     * 此方法可以获取压缩包真实大小
     *
     * @param zipPath
     */
    public static long getZipTrueSize(String zipPath)
    {
        long size = -1;
        // Sums the uncompressed sizes recorded in the entry headers; an entry of unknown size
        // contributes -1. Returns -1 if the zip can't be opened or read.
        try (ZipFile f = new ZipFile(zipPath))
        {
            Enumeration<? extends ZipEntry> en = f.entries();
            long tmpSize = 0;
            while (en.hasMoreElements())
            {
                ZipEntry entry = en.nextElement();
                tmpSize = tmpSize + entry.getSize();
            }
            return tmpSize;
        } catch (IOException e)
        {
            LogUtils.TGIE(e.toString());
        } catch (Exception e)
        {
        }

        return size;
    }

    public static boolean hasEnoughMemory(String path)
    {
        boolean hasEnough = true;
        // A missing file has length 0, so for a missing file the result is false only when free
        // space is 0 or less.
        long fileLength = new File(path).length(); // 当前的文件长度

        // Paths under /sdcard or /mnt/sdcard are checked against external storage, and all others
        // against /data. Because of <=, free space exactly equal to the length counts as not
        // enough.
        if (path.startsWith("/sdcard") || path.startsWith("/mnt/sdcard"))
        {
            if (getSDAvailableSize() <= fileLength)
            {
                hasEnough = false;
            }
        } else
        {
            if (getSystemAvailableSize() <= fileLength)
            {
                hasEnough = false;
            }
        }
        return hasEnough;
    }

    /**
     * apd卡是否存在
     *
     * @return
     */
    public static boolean isAPDExisted()
    {
        File apdFile = new File("/apd");
        if (apdFile.exists())
        {
            return true;
        } else
        {
            return false;
        }
    }

    private static boolean isAPDSpaceEnough()
    {
        getAPDTotalSize();
        // Integer division: 600,000,000 free bytes gives 600, which is enough, while 499,999,999
        // gives 499, which is not.
        return getAPDAvailableSize() / 1000 / 1000 >= LeftMiniSize;
    }

    private static boolean isSDSpaceEnough()
    {
        getSDTotalSize();
        return getSDAvailableSize() / 1000 / 1000 >= LeftMiniSize;
    }

    /**
     * 剩余空间是否充足
     *
     * @return
     */
    public static boolean isSpaceEnough()
    {
        // Makes the same apd-first choice as getAvailableSize.
        if (isAPDExisted())
        {
            return isAPDSpaceEnough();
        } else
        {
            return isSDSpaceEnough();
        }
    }

}
