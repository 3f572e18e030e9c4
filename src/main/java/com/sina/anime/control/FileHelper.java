/*
 * Lays out and removes the disk storage for downloaded comics. The download root sits under the
 * app's external files directory, each comic has a folder named by its id, and each chapter has a
 * subfolder inside that. checkChapterDir finds a chapter's folder through the local file of its
 * first section. deleteCurrentChapter empties that folder, removes it, and then removes the comic
 * folder if it is left empty. Files are renamed to a timestamp before they are deleted.
 */
package com.sina.anime.control;

import android.content.Context;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.SectionBean;
import com.sina.anime.utils.FileUtils;
import com.sina.anime.widget.download.bean.DaoManager;

import java.io.File;
import java.util.List;

public class FileHelper {
    public static final String DIR_DOWNLOAD = "wbdownload";
    public static final String DIR_PAGE = "wbpage";

    /**
     * 检测章节文件夹是否存在
     */
    public static boolean checkChapterDir(String chapterId) {
        List<SectionBean> list = DaoManager.querySectionListByChapterId(chapterId);
        // The parent of the first section's local file is taken as the chapter folder. A chapter
        // whose rows exist still fails the check when that folder is missing, unreadable or empty.
        if (list.isEmpty()) return false;
        SectionBean sectionBean = list.get(0);
        File imageFile = new File(sectionBean.localUrl);
        File chapterFile = imageFile.getParentFile();
        return chapterFile != null && chapterFile.exists() && chapterFile.canRead() && !FileUtils.isEmptyFolder(chapterFile);
    }

    public static File createChapterDir(File comicDir,String chapterId) {
        File chapterDir = new File(comicDir, chapterId);
        if (!chapterDir.exists()) {
            chapterDir.mkdirs();
        }
        return chapterDir;
    }

    public static File createComicDir(String comicId) {
        return FileUtils.checkOrCreateDir(
                getDownloadComicPath(WeiBoAnimeApplication.gContext) + File.separator + comicId, true);
    }

    public static void deleteCurrentChapter(ChapterEntry chapterEntry){
        String comicId = chapterEntry.getComicId();
        String chapterId = chapterEntry.getChapterId();
        File comicDir = createComicDir(comicId);
        File chapterDir = getChapterDir(comicDir,chapterId);
        if (chapterDir!=null) {
            if (chapterDir.exists()) {
                File[] files = chapterDir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (f.exists()) {
                            // Plain files are removed first and the folder after, so any
                            // subfolders are handled by the recursive delete below.
                            deleteFileSafely(f);
                        }
                    }
                }
            }
            //判断chapter文件夹是否存在
            if (chapterDir.exists()) {
                deleteFileOrDirSafely(chapterDir);
            }
        }

        // comic文件夹为空时一并删除
        final File[] listFiles = comicDir.listFiles();
        // listFiles returns null when the folder is missing or unreadable, and then the comic
        // folder is left alone.
        if(listFiles!=null && listFiles.length==0){
            //空文件夹，直接清理当前目录
            if(comicDir.exists()) {
                comicDir.delete();
            }
        }
    }

    /**
     * 删除文件或文件夹
     */
    public static void deleteFileOrDirSafely(File f) {
        if (f.isFile()) {
            //当前为文件，安全删除该文件
            deleteFileSafely(f);
            return;
        }

        //递归删除子文件夹里面的文件
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            // A null listing, as for an unreadable folder, is handled like an empty folder, and
            // deleting the folder is tried directly.
            if (files == null || files.length == 0) {
                //空文件夹，直接清理当前目录
                deleteFileSafely(f);
            } else {
                //文件夹里面有文件，递归删除文件夹
                for (int i = 0; i< files.length; i++) {
                    deleteFileOrDirSafely(files[i]);
                }
                deleteFileSafely(f);
            }
        }
    }

    /**
     * 文件重命名之后再删除
     */
    private static boolean deleteFileSafely(File f) {
        if (f != null) {
            // The new name is the current time in milliseconds, inside the same parent folder. The
            // rename result is not checked, so when it fails the delete targets a file that does
            // not exist and false is returned.
            File to = new File(f.getParent() + File.separator + System.currentTimeMillis());
            f.renameTo(to);
            return to.delete();
        }
        return false;
    }


    public static File getChapterDir(File comicDir,String chapterId) {
        return new File(comicDir, chapterId);
    }

    public static String getPageComicPath(Context context) {
        String comic = getAppFileRoot(context);
        if (comic != null) {
            // This internal path ends with a separator, but the download path does not, so callers
            // append File.separator themselves, as createComicDir does.
            comic += File.separator + DIR_PAGE + File.separator;
        }
        return comic;
    }

    public static String getDownloadComicPath(Context context) {
        String comic = getAppPathRoot(context);
        if (comic != null) {
            comic += File.separator + DIR_DOWNLOAD;
        }
        return comic;
    }
    public static final String getAppPathRoot(Context context) {
        return getAppPathRoot(context, null);
    }

    public static final String getAppPathRoot(Context context, String subDir) {
        // Returns null when storage is not ready, and getDownloadComicPath passes that null on
        // unchanged.
        if (!FileUtils.isSDCardReady()) return null;

        File dir = context.getExternalFilesDir(subDir);
        return dir.getAbsolutePath();
    }

    public static final String getAppFileRoot(Context context) {
        File dir = context.getFilesDir();
        return dir.getAbsolutePath();
    }

}
