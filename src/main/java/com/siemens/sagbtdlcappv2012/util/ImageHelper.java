package com.siemens.sagbtdlcappv2012.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.siemens.sagbtdlcappv2012.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageHelper {

	/**
	 * Will save the desired url as a bitmap at local storage If it is success
	 * to save, will return true, false otherwise
	 * 
	 * @param context
	 * @param url
	 * @param fileNameToSaveOn
	 * @return
	 */
	public static boolean downloadAnImage(Context context, String url, String fileNameToSaveOn) {
		Bitmap downloadedImage = ImageHelper.downloadImage(url);
		if (downloadedImage != null) {
			return ImageHelper.saveBitmapOnInternalMemory(context, downloadedImage, fileNameToSaveOn);
		} else {
			return false;
		}
	}

	/**
	 * Will save a bitmap at local storage with fileName = fileNameToSaveOn
	 * <p>
	 * If the method returns false, the image hasn't been saved
	 * 
	 * @param context
	 * @param bmp
	 * @param fileNameToSaveOn
	 */
	public static boolean saveBitmapOnInternalMemory(Context context, Bitmap bmp, String fileNameToSaveOn) {
		boolean saved = false;
		try (FileOutputStream fos = context.openFileOutput(fileNameToSaveOn, Context.MODE_PRIVATE)) {
			// PNG is lossless, so the quality value of 90 is ignored by this format.
			saved = bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
		} catch (Exception e) {
			saved = false;
		}
		return saved;
	}

	/**
	 * Will try to download an image from the Internet. If the download process
	 * fail it returns null. Otherwise, it returns a bitmap.
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap downloadImage(String url) {
		Bitmap bmImg;
		try {
			InputStream is = fetchInputStream(url);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int value;
			// Reads one byte at a time. The entity is already buffered in memory, so this copies
			// those bytes into a second array.
			while ((value = is.read()) != -1) {
				bos.write(value);
			}

			bos.flush();
			byte[] byteArray = bos.toByteArray();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Passing a null context makes the size check download the URL a second time, only to
			// read the image bounds.
			options.inSampleSize = getInSampleSizeToImage(null, url);
			bmImg = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

			bos.close();
			is.close();

		} catch (IOException | IllegalArgumentException e) {
			// URI.create throws IllegalArgumentException for characters a URI does not allow.
			bmImg = null;
		}
		return bmImg;
	}

	/**
	 * Will make a HTTP request and return the response as an input stream
	 * 
	 * @param address
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	private static InputStream fetchInputStream(String address) throws MalformedURLException, IOException {
		HttpGet httpRequest = new HttpGet(URI.create(address));
		// A new client is created for each request, so the shared HttpFactory client and its
		// timeouts and user agent are not used here.
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpRequest);
		HttpEntity entity = response.getEntity();
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		InputStream instream = bufHttpEntity.getContent();
		// The entity is buffered in memory, so the client's connections can be released now.
		httpclient.getConnectionManager().shutdown();
		return instream;
	}

	/**
	 * Will return a bitmap containing the image desired. It will search in the
	 * desired path. If decoding throws an exception, will return the default
	 * place holder bitmap.
	 * <p>
	 * Wont download directly from Internet using this approach.
	 * 
	 * @param context
	 * @param path
	 * @return
	 */
	public static Bitmap getImagesFromInternalStorage(Context context, String path) {
		Bitmap bmp;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = getInSampleSizeToImage(context, path);
			// decodeFile returns null instead of throwing for a missing or unreadable file, so the
			// placeholder is only used when an exception is thrown.
			bmp = BitmapFactory.decodeFile(context.getFilesDir() + "/" + path, options);
		} catch (Exception e) {
			bmp = getBitmapFromDrawable(context, R.drawable.ic_favorites_row_place_holder);
			e.printStackTrace();
		}

		return bmp;
	}

	/**
	 * Will return the size desired to the image inside a bitmap. For this, you
	 * can pass the application's context and path to the desired Bitmap, or, if
	 * the object hasn't been downloaded already, it is possible to pass this
	 * method a valid URL. It will download the information, and it is going to
	 * get the image size outside of this operation.
	 * 
	 * @param context
	 * @param nameOrUrl
	 * @return
	 */
	private static int getInSampleSizeToImage(Context context, String nameOrUrl) {
		int inSampleSize = 1;

		try {
			// Decode image size
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inJustDecodeBounds = true;
			if (context != null) {
				BitmapFactory.decodeFile(context.getFilesDir() + "/" + nameOrUrl, bitmapOptions);
			} else {
				BitmapFactory.decodeStream(fetchInputStream(nameOrUrl), null, bitmapOptions);
			}
			int imageWidth = bitmapOptions.outWidth;
			int imageHeight = bitmapOptions.outHeight;

			// A square image takes the height branch.
			if (imageWidth > imageHeight) {
				if (imageWidth > 700) {
					inSampleSize = getDivisorFactor(imageWidth, 400);
				}
			} else {
				if (imageHeight > 700) {
					inSampleSize = getDivisorFactor(imageHeight, 600);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return inSampleSize;
	}

	/**
	 * Returns the smallest factor that brings the size down to reach or less, or 1 when the size
	 * is already at or below reach. For 1000 and 400, 1000/400 is 2, 1000/2 is 500, which is still
	 * over 400, so the factor becomes 3.
	 */
	public static int getDivisorFactor(int currentWidthHeight, int reach) {
		int factor = 1;

		if (currentWidthHeight > reach) {

			factor = currentWidthHeight / reach;

			int size = currentWidthHeight / factor;

			if (size > reach) {
				factor += 1;
			}
		}

		return factor;
	}

	/**
	 * Get a bitmap from a drawable
	 * 
	 * @param context
	 * @param drawable_id
	 * @return
	 */
	public static Bitmap getBitmapFromDrawable(Context context, int drawable_id) {
		return BitmapFactory.decodeResource(context.getResources(), drawable_id);
	}

	/**
	 * Returns a random image URL taken from a fixed list of sample images,
	 * used to preview the application with downloaded images
	 * 
	 * @return
	 */
	public static String getRandomImage() {

		ArrayList<String> array = new ArrayList<String>();
		array.add("http://media.merchantcircle.com/29979835/bluestone-boxes%2089x89_thumb.gif");
		array.add("http://images1.wikia.nocookie.net/__cb20100412213250/fanon/images/7/7d/Mario_Icon.jpg");
		array.add("http://www.ct4me.net/images/SMILEMathIcon.gif");
		array.add("http://rcktlnchr.sourceforge.net/Images/IconWhite.PNG");
		array.add("http://files.softicons.com/download/social-media-icons/retro-social-ribbons-icons-by-sneek/png/89x89/youtube.png");
		array.add("http://aatc.metrotech.edu/images/icons/HardwareIcon.gif");
		array.add("http://upload.wikimedia.org/wikipedia/commons/thumb/b/ba/Niemot-Icon-V.svg/89px-Niemot-Icon-V.svg.png");
		array.add("http://www.m62.net/wp-content/uploads/2011/01/icon-info1.png");
		array.add("http://campusexplorer.files.wordpress.com/2011/09/ce_spherex_rgb1.jpg?w=90&h=90");
		array.add("http://learnbiology.org/student_resources/software/files/stacks_image_32_1.png");
		array.add("http://www.swisscom.ch/content/swisscom/en/res/hilfe/loesung/probleme-mit-internet-selber-loesen-mit-quick-help/_jcr_content/par/textimage_1/image.180.png/1342110484973.png");
		array.add("http://upic.me/i/d4/34nv-.jpg");
		array.add("http://www.jeuxdelajungle.fr/mp/soccer_cc.gif");
		array.add("http://c230548.r48.cf1.rackcdn.com/images/dw_icon.png");
		array.add("http://c230548.r48.cf1.rackcdn.com/images/id_icon.png");
		array.add("http://www.smashbros.com/en_us/characters/images/yoshi/yoshi_s.jpg");
		array.add("http://www.smashbros.com/en_us/characters/images/bowser/bowser_s.jpg");
		array.add("http://images.suite101.com/3565989_com_sonic_s.jpg");
		array.add("http://forums.ffshrine.org/customavatars/avatar106837_2.gif");
		array.add("http://a3.ec-images.myspacecdn.com/profile01/130/8721ffdf3032458aa309dab8fda661fd/t.jpg");
		array.add("http://www.taosgifts.co.uk/ekmps/shops/taos/images/world-s-greatest-dad-freezer-beer-mug-homer-the-simpsons-12506-p[ekm]89x89[ekm].jpg");
		array.add("http://a4.ec-images.myspacecdn.com/profile01/129/9b9c0b6be0c94d97826df021843e1e75/t.jpg");
		array.add("http://a3.ec-images.myspacecdn.com/images02/134/bb2c541b5d704e08af348d0df3221c15/s.gif");
		array.add("http://assets.mensjournal.com/img/collection/six-beer-cocktails-where-brews-meet-booze/89_89_six-beer-cocktails-where-brews-meet-booze.jpg");
		array.add("http://www.ioweyou.com/images/teaser/ico_beer.png");
		array.add("http://a3.ec-images.myspacecdn.com/profile01/141/68541c9253774338bf42c595e0e0e1c1/t.jpg");
		array.add("http://www.bromsgrove.roundtable.co.uk/uploads/images/tinymce/library/th_feat/LOGO_MAIN_CUT.jpg");
		array.add("http://chicagoist.com/assets_c/2009/04/entry57862_thumb-thumb-105x105-129027.jpg");
		array.add("http://a1.ec-images.myspacecdn.com/profile01/118/09a26de2c750498aa61d342ef704048a/t.jpg");
		array.add("http://www.partypacks.co.uk/images/products/product_82479_1_listing.jpg");
		array.add("http://a1.ec-images.myspacecdn.com/profile01/142/7a1ee00a2f3d44a0ab83c90babea89e7/t.jpg");
		array.add("http://www.bicester.roundtable.co.uk/uploads/images/tinymce/bicester/th_feat/barrel.jpg");
		array.add("http://www.bjong.com/images/icon%20bjong%20free.png");
		array.add("http://palgn.com.au/images/avatars/uploads/9981202484f40e800476d0.png");
		array.add("http://st.ak.metrogames.com/uploaded/games/game_17_thumb1.png");
		array.add("http://scratchprogramming.wikispaces.com/file/view/1299721376_Game_Controllers.png/209055612/89x89/1299721376_Game_Controllers.png");
		array.add("http://thetopapppreviews.com/wp-content/uploads/2012/04/parrott.png");
		array.add("http://www.terrifictop10lists.com/images/video-games/smily.png");
		array.add("http://www.casino.org/i/faq.jpg");
		array.add("http://newstimes.augusta.com/sites/default/files/imagecache/avatar/pictures/default_avatar.jpg");
		array.add("http://www.glenwaverleysoccer.com/uploads/8/0/0/6/800677/1109264.png?89");
		array.add("http://thetopapppreviews.com/wp-content/uploads/2011/11/cartoon.png");
		array.add("http://a3.ec-images.myspacecdn.com/profile01/150/0d18bd32338448f49b8f6f1e6656255a/t.jpg");
		array.add("http://www.lta.org.uk/ThumbnailsCache/black_cartoon_dog-26_1_89x89-.jpg");
		array.add("http://a4.ec-images.myspacecdn.com/images01/14/739f4c34b536757ed4c26f4ec47034b9/s.gif");
		array.add("http://a0.twimg.com/profile_images/58891681/me_face.jpg");
		array.add("http://playbutton.net/wp-content/files_mf/icon_cuttherope.png");

		Random rnd = new Random();
		int index = rnd.nextInt(array.size());

		return array.get(index);

	}
}
