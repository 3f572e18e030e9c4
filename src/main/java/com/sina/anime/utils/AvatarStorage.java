/*
 * Lays out the avatar working folders under the app root, a crop folder and an icon folder. It
 * hands out fixed-name files in them for the camera shot and the crop output.
 */
package com.sina.anime.utils;

import android.util.Log;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.control.FileHelper;

import java.io.File;

public class AvatarStorage {

	String rootDir;
	private File iconDir;
	private File cropIconDir;

	private String tag = "FileStorage";
	
	public AvatarStorage(){

		// The folders are set up only when FileUtils reports external storage ready; otherwise all
		// three paths stay null.
		if (FileUtils.isSDCardReady()) {
			rootDir = FileHelper.getAppPathRoot(WeiBoAnimeApplication.gContext) + File.separator+"WeiboComic_avatar";
			cropIconDir = new File(rootDir, "crop");
			if (!cropIconDir.exists()) {
				cropIconDir.mkdirs();
			}
			iconDir = new File(rootDir, "icon");
			if (!iconDir.exists())
				iconDir.mkdirs();

		}
	}

	/**
	 * 删除剪切图
	 */
	public void clearCropFile(){
		// Both names are fixed, so this removes the leftovers of the previous camera shot and crop
		// before a new pick.
		File cropFile = createCropFile();
		File iconFile = createIconFile();

		if (cropFile.exists()) {
			cropFile.delete();
		} else {
			Log.w(tag, "Trying to clear cached crop file but it does not exist.");
		}
		if (iconFile.exists()) {
			iconFile.delete();
		} else {
			Log.w(tag, "Trying to clear cached crop file but it does not exist.");
		}
	}
	
	public File createCropFile(){
		String fileName = "";
		if(cropIconDir != null)
			fileName = "userAvatar_crop.jpg";

		return new File(cropIconDir, fileName);
	}

	public File createIconFile(){
		String fileName = "";
		if(iconDir != null)
			fileName = "userAvatar_camera.jpg";

		return new File(iconDir, fileName);
	}
	
	public File createJPEGFile(String name){
		return new File(rootDir, name+".jpg");
	}
}
