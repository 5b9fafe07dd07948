/*
 * Shares game content as text, as a link, or as an image built from a snapshot file with asset
 * pictures and text drawn on it. Share type 1 goes to the system share chooser and type 2 to the
 * Facebook share dialog; other types start nothing. Initialize has to run before a type 2 share,
 * since it creates the dialog, whose callback reports the outcome to JavaScript with the type and
 * key saved by the last share call.
 */
package com.valtarix.foreign.jyousolitaire;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ShareMng {

	/**
	 * Request code passed to startActivityForResult, so the activity's result callback can tell
	 * these share launches apart.
	 */
	public static final int REQUEST_SHARE = 30000;
	public static ShareMng instance;
	public static synchronized ShareMng getInstance()
	{
		try
		{
			if(instance == null)
			{
				instance = new ShareMng();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return instance;
	}

	/**
	 * Both stay null until Initialize; the Facebook SDK fires the dialog's callbacks only when the
	 * activity's onActivityResult is passed to this callback manager.
	 */
	CallbackManager mCallbackManager;
	ShareDialog mShareDialog;



	public void Initialize()
	{
		FacebookSdk.sdkInitialize(AppActivity.getInstance().getApplicationContext());
		mCallbackManager = CallbackManager.Factory.create();
		mShareDialog = new ShareDialog(AppActivity.getInstance());
		mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Log.i("hgknewsolitaire", "facebook share succ type " + mShareType + " key " + mShareKey);
				// Result codes sent to JavaScript are 0 for success, -1 for cancel and -2 for
				// error, each with the type and key of the share started last.
				jniNativeOnShareResult(mShareType, mShareKey, 0, "");
			}

			@Override
			public void onCancel() {
				Log.i("hgknewsolitaire", "facebook share cancel type " + mShareType + " key " + mShareKey);
				jniNativeOnShareResult(mShareType, mShareKey, -1, "cancel");
			}

			@Override
			public void onError(FacebookException error) {
				Log.i("hgknewsolitaire", "facebook share failed type " + mShareType + " key " + mShareKey);
				jniNativeOnShareResult(mShareType, mShareKey, -2, "failed");
			}
		});
	}

	public File bitMap2File (Bitmap bmp)
	{
		// Always writes to share.jpg in the app's external cache directory and deletes any earlier
		// copy first, so each image share replaces the previous file.
		String path = AppActivity.getInstance().getApplication().getExternalCacheDir().getAbsolutePath();
		File file = new File(path, "share.jpg");
		Log.i("hgknewsolitaire", file.getAbsolutePath());
		if(file.exists())
		{
			file.delete();
		}

		try
		{
			try
			{
				FileOutputStream out = new FileOutputStream(file);
				// JPEG at quality 100; the bitmap is recycled after a successful write, so callers
				// must not draw or share it afterwards.
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				bmp.recycle();
			}
			catch (FileNotFoundException e)
			{
				Log.i("hgknewsolitaire", e.getMessage());
				e.printStackTrace();
			}
			catch (IOException e)
			{
				Log.i("hgknewsolitaire", e.getMessage());
				e.printStackTrace();
			}
		}
		catch (Throwable e)
		{
			// any other failure while writing is ignored
		}
		Log.i("hgknewsolitaire", "bitMap2File 3");
		return file;
	}

	/**
	 * Returns a mutable copy of prototype with the asset image stretched to fill rect, so x=10,
	 * y=20, width=100, height=50 fills (10,20) to (110,70); if the asset cannot be opened the copy
	 * comes back unchanged.
	 */
	public  Bitmap drawImageToBitmap(Bitmap prototype, String imagePath,RectF rect)
	{
		Bitmap.Config bitmapConfig = prototype.getConfig();

		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		// resource bitmaps are imutable,
		// so we need to convert it to mutable one
		prototype = prototype.copy(bitmapConfig, true);




		InputStream inputStream = getShareImageFile(imagePath);
		if(inputStream ==null)
		{
			Log.e("hgknewsolitaire", "drawImageToBitmap can't find image " + imagePath);
			return prototype;
		}
		Bitmap subItem = BitmapFactory.decodeStream(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Canvas canvas = new Canvas(prototype);
		// A null source rect draws the whole decoded image scaled into rect, so a zero width or
		// height leaves nothing visible.
		canvas.drawBitmap(subItem, null, rect, null);


		return prototype;
	}

	/**
	 * Returns a mutable copy of prototype with the text drawn on it; of rect only left and top
	 * affect the drawing.
	 */
	public  Bitmap drawTextToBitmap(Bitmap prototype,
									String text,
									float textSize,
									int textColor,
									int enableShadow,
									float shadowRadius,
									int shadowColor,
									RectF rect)
	{
		Bitmap.Config bitmapConfig = prototype.getConfig();

		// set default bitmap config if none
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		// resource bitmaps are imutable,
		// so we need to convert it to mutable one

		// new antialised Paint
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// With CENTER alignment rect.left becomes the horizontal centre of the text and rect.top
		// its baseline, so the glyphs rise above that y.
		paint.setTextAlign(Paint.Align.CENTER);

		paint.setDither(true);                    //获取跟清晰的图像采样
		paint.setFilterBitmap(true);                //过滤一些

		paint.setTextSize(textSize);
		paint.setColor(textColor);

		if(enableShadow !=0)
		{
			// shadowRadius serves as both blur and x and y offset, so 2 gives a blur of 2 shifted
			// 2 pixels right and down.
			paint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, shadowColor);
		}


		prototype = prototype.copy(bitmapConfig, true);
		Canvas canvas = new Canvas(prototype);

		canvas.drawText(text, rect.left, rect.top, paint);

		return prototype;
	}

	/**
	 * Opens filePath inside the APK assets; returns null when it cannot be opened, and the caller
	 * has to close the stream it receives.
	 */
	public InputStream getShareImageFile(String filePath)
	{
		try {
			Resources resources = AppActivity.getInstance().getResources();
			AssetManager am = resources.getAssets();
			InputStream is = am.open(filePath);
			return is;
		}
		catch (IOException e)
		{
			Log.e("hgknewsolitaire", "getShareImageFile get failed " + filePath);
			return null;
		}

	}

	/**
	 * Walks the path one segment at a time: for "images/share/bg.png" it lists the root to find
	 * images, then images to find share, then images/share to find bg.png, and returns true only
	 * if all three names match exactly; "//" is first collapsed to "/".
	 */
	public boolean isFileExistInAssetsPath(String filePath)
	{
		filePath = filePath.replaceAll("//", "/");
		String[] paths = filePath.split("/");
		AssetManager am = AppActivity.getInstance().getAssets();

		try {
			int i;
			String curPath = "";
			for(i = 0; i < paths.length; i++) {
				boolean found = false;
				String[] fileArry = am.list(curPath);
				for(int j=0; j < fileArry.length; j++) {
					if(fileArry[j].equals(paths[i])) {
						if(curPath.equals("")) {
							curPath = curPath + paths[i];
						} else {
							curPath = curPath + "/" + paths[i];
						}

						found = true;
						break;
					}
				}
				if(!found) {
					break;
				}
			}
			if(i == paths.length)
			{
				Log.i("hgknewsolitaire", "isFileExistInAssetsPath file exist " + filePath);
				return true;
			}
		}
		catch (IOException e)
		{
			Log.i("hgknewsolitaire", "isFileExistInAssetsPath exception file not exist " + filePath);

			e.printStackTrace();
		}
		Log.i("hgknewsolitaire", "isFileExistInAssetsPath file not exist " + filePath);
		return false;
	}

	public boolean isFileExistInWritablePath(String filePath)
	{
		File file = new File(filePath);
		if(file.exists())
		{
			Log.i("hgknewsolitaire", "isFileExistInWritablePath file exist " + filePath);
			return true;
		}
		Log.i("hgknewsolitaire", "isFileExistInWritablePath file not exist " + filePath);
		return false;
	}




	public int getShareType() {
		return mShareType;
	}

	public int getShareKey() {
		return mShareKey;
	}

	public int mShareType = -1;
	public int mShareKey = -1;
	/**
	 * Set to the current time just before a type 1 chooser starts; type 2 shares leave it
	 * unchanged.
	 */
	long mShareTime = 0;
	public long getShareTime() {
		return mShareTime;
	}

	/**
	 * Posts to the GL thread and calls taptapNativeOnShareResult there; resultStr is put between
	 * double quotes as is, so it must not hold a quote or backslash.
	 */
	public void jniNativeOnShareResult(final int shareType, final int shareKey, final int result, final String resultStr) {
		Log.i("hgknewsolitaire", "jniNativeOnShareResult");
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("taptapNativeOnShareResult(" + shareType + ", " + shareKey + ", " + result + ", \"" + resultStr + "\");");

			}
		});
	}

	/**
	 * Removes every space, also inside values, so "text=Hello World" yields "HelloWorld"; items
	 * split on commas, "a=b=c" keeps only a "b", and an item without '=' is dropped.
	 */
	public Map<String, String> parseExtraDataStr(String extraData)
	{
		extraData = extraData.replaceAll(" ", "");       // "key1=value1, key2=value2"
		Map extraDataMap = new HashMap<String, String>();
		String[] items = extraData.split(",");
		for (int i = 0; i < items.length; i++)
		{
			String kv[] = items[i].split("=");
			if(kv.length >= 2)
			{
				extraDataMap.put(kv[0], kv[1]);
			}
		}
		return extraDataMap;
	}

	public void shareWithImageText(int shareType, int shareKey, String sharePath, String shareText, String shareImage, String extraData)
	{
		// Type and key are saved before the switch so the Facebook callback can report them; they
		// are saved even for a type that starts no share.
		mShareType = shareType;
		mShareKey = shareKey;

		switch (shareType)
		{
			case 1:
			{
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				share.putExtra(Intent.EXTRA_SUBJECT, "Share");
				// For type 1 extraData is appended to shareText with no separator.
				share.putExtra(Intent.EXTRA_TEXT, shareText + extraData);
				mShareTime = System.currentTimeMillis();
				AppActivity.getInstance().startActivityForResult(Intent.createChooser(share, "Share to"), REQUEST_SHARE);
				break;
			}
			case 2:
			{
				// For type 2 extraData is the link URL; if the dialog cannot show link content
				// nothing happens and no result is reported.
				if (mShareDialog.canShow(ShareLinkContent.class)) {
					ShareLinkContent linkContent = new ShareLinkContent.Builder()
							.setContentUrl(Uri.parse(extraData))
							.build();
					if (linkContent != null) {
						mShareDialog.show(linkContent);
					} else {
						Log.e("hgknewsolitaire", "facebook share link intant is null");
					}
				}
				break;
			}
		}
	}

	/**
	 * Loads snapFile from the file system, scales it to w by h, draws each extraData descriptor in
	 * array order so later ones paint over earlier ones, then shares the result; a missing
	 * snapFile logs and returns with no result reported.
	 */
	public void shareWithSnapshot(int shareType, int shareKey, String snapFile, int w, int h, String[] extraData)
	{
		Log.i("hgknewsolitaire", "w "+ w + " h " + h + " file is "+ snapFile);
		mShareType = shareType;
		mShareKey = shareKey;
		InputStream is = null;
		//snapFile中带有/和上一级/表示目录。
		if(isFileExistInWritablePath(snapFile))
		{
			try
			{
				is = new  FileInputStream(snapFile);
			}
			catch (FileNotFoundException e)
			{
				Log.e("hgknewsolitaire", "shareWithSnapshot exception " + snapFile);
				is = null;
			}
		}
		if(is == null)
		{
			Log.e("hgknewsolitaire", "shareWithSnapshot can't find image " + snapFile);
			return ;
		}


		Bitmap protoImg = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Separate x and y factors stretch the image to exactly w by h; a 1080×1920 snapshot with
		// w=540 and h=960 scales by 0.5 both ways, with filtering on.
		float scaleWidth = ((float)w)/protoImg.getWidth();
		float scaleHeight = ((float)h)/protoImg.getHeight();
		Matrix matrixForScale = new Matrix();
		matrixForScale.postScale(scaleWidth, scaleHeight);
		Bitmap newImg = Bitmap.createBitmap(protoImg, 0, 0, protoImg.getWidth(), protoImg.getHeight(), matrixForScale, true);

		Log.i("hgknewsolitaire", "extraData len " + extraData.length);
		for(int i =0; i < extraData.length; i++)
		{
			// Each entry is a descriptor such as
			// "type=pic,pic=share/logo.png,x=10,y=20,width=100,height=50"; missing numbers default
			// to 0, and a non-numeric value makes parseFloat or parseInt throw out of this method.
			Map<String, String> extraDataMap = this.parseExtraDataStr(extraData[i]);

			String type = extraDataMap.get("type");
			if(type == null)
			{
				Log.e("hgknewsolitaire", "shareWithSnapShot "+  i + " have no type");
			}
			else if(type.equals("pic"))
			{
				//得到拼图的数据
				String pic = extraDataMap.get("pic");
				if(pic == null)
				{
					Log.e("hgknewsolitaire", "shareWithSnapShot "+  i + " have no pic");
					continue;
				}
				float x = 0;
				float y = 0;
				float width = 0;
				float height = 0;

				if(extraDataMap.get("x")!= null)
				{
					x = Float.parseFloat(extraDataMap.get("x"));
				}
				if(extraDataMap.get("y")!= null)
				{
					y = Float.parseFloat(extraDataMap.get("y"));
				}
				if(extraDataMap.get("width")!= null)
				{
					width = Float.parseFloat(extraDataMap.get("width"));
				}
				if(extraDataMap.get("height")!= null)
				{
					height = Float.parseFloat(extraDataMap.get("height"));
				}


				RectF rectF = new RectF(x, y, x + width, y + height);
				newImg = this.drawImageToBitmap(newImg, pic, rectF);
			}
			else if(type.equals("text"))
			{
				String textToDraw = "";
				float fontSize = 20;
				float x = 0;
				float y = 0;
				float width = 0;
				float height = 0;

				// Defaults are font size 20, opaque black text and no shadow; an enabled shadow
				// defaults to radius 2 in opaque grey 180,180,180.
				int textR = 0;
				int textG = 0;
				int textB = 0;
				int textA = 255;

				int enableShadow = 0;
				float shadowWidth = 2f;
				int shadowR = 180;
				int shadowG = 180;
				int shadowB = 180;
				int shadowA = 255;
				//得到拼图的数据
				if(extraDataMap.get("text") != null)
				{
					textToDraw = extraDataMap.get("text");
				}
				else
				{
					Log.e("hgknewsolitaire", "shareWithSnapShot "+  i + " have no text");
					continue;
				}

				if(extraDataMap.get("fontSize")!= null)
				{
					fontSize = Float.parseFloat(extraDataMap.get("fontSize"));
				}

				if(extraDataMap.get("x")!= null)
				{
					x = Float.parseFloat(extraDataMap.get("x"));
				}

				if(extraDataMap.get("y")!= null)
				{
					y = Float.parseFloat(extraDataMap.get("y"));
				}

				if(extraDataMap.get("width")!= null)
				{
					width = Float.parseFloat(extraDataMap.get("width"));
				}

				if(extraDataMap.get("height")!= null)
				{
					height = Float.parseFloat(extraDataMap.get("height"));
				}



				if(extraDataMap.get("textR") != null)
				{
					textR = Integer.parseInt(extraDataMap.get("textR"));
				}
				if(extraDataMap.get("textG") != null)
				{
					textG = Integer.parseInt(extraDataMap.get("textG"));
				}
				if(extraDataMap.get("textB") != null)
				{
					textB = Integer.parseInt(extraDataMap.get("textB"));
				}
				if(extraDataMap.get("textA") != null)
				{
					textA = Integer.parseInt(extraDataMap.get("textA"));
				}



				if(extraDataMap.get("enableShadow")!= null)
				{
					enableShadow = Integer.parseInt(extraDataMap.get("enableShadow"));
				}
				if(extraDataMap.get("shadowWidth") != null)
				{
					shadowWidth = Float.parseFloat(extraDataMap.get("shadowWidth"));
				}
				if(extraDataMap.get("shadowR") != null)
				{
					shadowR = Integer.parseInt(extraDataMap.get("shadowR"));
				}
				if(extraDataMap.get("shadowG") != null)
				{
					shadowG = Integer.parseInt(extraDataMap.get("shadowG"));
				}
				if(extraDataMap.get("shadowB") != null)
				{
					shadowB = Integer.parseInt(extraDataMap.get("shadowB"));
				}
				if(extraDataMap.get("shadowA") != null)
				{
					shadowA = Integer.parseInt(extraDataMap.get("shadowA"));
				}

				// Color.argb packs channels in 0 to 255, so textA=128 and textR=255 with G and B
				// at 0 gives half-transparent red.
				int textColor = Color.argb(textA, textR, textG, textB);
				int shadowColor = Color.argb(shadowA, shadowR, shadowG, shadowB);
				RectF rectF = new RectF(x, y, x + width, y + height);
				Log.i("hgknewsolitaire", "left " + rectF.left + " top " + rectF.top);
				newImg = this.drawTextToBitmap(newImg, textToDraw, fontSize, textColor, enableShadow, shadowWidth, shadowColor, rectF);
			}
			else
			{
				Log.e("hgknewsolitaire", "shareWithSnapShot " +i + " type is " + type);
			}
		}


		switch (shareType)
		{
			case 1:
			{
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_SUBJECT, "Share");
				// bitMap2File writes newImg to share.jpg and recycles it; the file is exposed
				// through the FileProvider whose authority is the package name plus ".provider",
				// which has to be declared with a path covering the external cache directory.
				File shareFile = bitMap2File(newImg);
				Uri uri = FileProvider.getUriForFile(AppActivity.getContext(), AppActivity.getInstance().getApplicationContext().getPackageName() + ".provider", shareFile);
				share.putExtra(Intent.EXTRA_STREAM, uri);
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				mShareTime = System.currentTimeMillis();
				AppActivity.getInstance().startActivityForResult(Intent.createChooser(share, "Share to"), REQUEST_SHARE);
				break;
			}
			case 2:
			{
				// For type 2 the bitmap goes to the Facebook dialog directly, without a file; if
				// photo content cannot be shown nothing happens.
				if (mShareDialog.canShow(SharePhotoContent.class)) {

					SharePhoto photo = new SharePhoto.Builder()
							.setBitmap(newImg)
							.build();

					SharePhotoContent content = new SharePhotoContent.Builder()
							.addPhoto(photo)
							.build();

					if (content != null) {
						mShareDialog.show(content);
					} else {
						Log.e("hgknewsolitaire", "facebook share photo intant is null");
					}
				}
				break;
			}
		}
	}

}
