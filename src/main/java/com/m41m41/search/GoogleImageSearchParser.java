/*
 * Fetches an image search result page for the keyword held in the activity's intent, parses the
 * first result into an image URL, a source page and a description, downloads and decodes that
 * image, and shows it. startPreview wires up the views and starts LoadimageTask, which calls
 * loadImg in the background up to three times and then updates the screen in onPostExecute. The
 * intent extras and the ImageView tag are the shared state carrying results from the worker thread
 * to the UI thread and to the save button. A volatile cancel flag, set by cancel() or onCancelled,
 * is polled by the read loops. HttpGetHelper must run before read().
 */
package com.m41m41.search;

import android.app.Activity;
import android.content.Intent;
import android.database.CursorJoiner;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.config.Config;
import com.m41m41.birdbreeds2.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

public class GoogleImageSearchParser {

	/**
	 * Keys for intent extras. The activity's own intent doubles as the store that carries the
	 * keyword, the offset, the parsed results and any error text between these methods.
	 */
	public static final String INTENT_STR_LIST_URL = "list_url";
	public static final String INTENT_STR_GROUP_NAME = "group_name";
	public static final String INTENT_STR_GROUP_ID = "group_id";
	public static final String INTENT_STR_KEYWORD = "keyword";
	public static final String INTENT_STR_SEQUENCE = "SEQUENCE";
	public static final String KEY_SOURCE_URL = "Key_source_url";
	public static final String KEY_SOURCE_PAGE = "Key_source_page";
	/**
	 * loadImg only checks whether this extra is null; null selects the random-offset photo search
	 * instead of the sequential one.
	 */
	public static final String KEY_SEQUENCE = "Key_random";
	public static final String KEY_error_message = "Key_error_message";
	public static final String KEY_DESCRIPTION = "Key_discription";
	public static final String KEY_STARTNUMBER = "Key_start_number";

	public static final String LOG_TAG = "ImageSearchParser";
	/**
	 * Shared by HttpGetHelper and read: HttpGetHelper opens the connection and stream and
	 * allocates baf with the given initial size, and read fills baf from bis.
	 */
	ByteArrayBuffer baf;
	InputStream bis;
	URL uri;
	URLConnection uconnection;
	/**
	 * Volatile because cancel() and onCancelled write it on the UI thread while loops on the
	 * worker thread read it.
	 */
	private volatile boolean cancel = false;
	/**
	 * Handle to the most recently launched task, reassigned on each launch, so cancel() stops the
	 * current one.
	 */
	private AsyncTask<Activity, Integer, CursorJoiner.Result> downloadtask;
	
	// ------------------------------------------

	public void HttpGetHelper(String address, int size) throws IOException {
		uri = new URL(address);
		uconnection = uri.openConnection();
		uconnection.setRequestProperty("User-agent","Mozilla/4.0");
		uconnection.setUseCaches(true);
		uconnection.setConnectTimeout(5000);
		Log.i(LOG_TAG, String.format("step_0.02 ok"));
		// getInputStream is where the request is actually made, so the 5000 ms connect timeout or
		// a connection failure surfaces here as an IOException.
		bis = uconnection.getInputStream();
		Log.i(LOG_TAG, String.format("step_0.03 ok"));
		baf = new ByteArrayBuffer(size);
	}

	// Reads the stream opened by HttpGetHelper; returns an empty buffer when cancelled
	public ByteArrayBuffer read() throws IOException {
		// Cleared first so a second call does not append to the bytes of the previous one; the
		// buffer grows past its initial size as needed.
		baf.clear();
		Log.i(LOG_TAG, String.format("step_0.1 ok"));
		int current;
		while ((current = bis.read()) != -1) {
			// Checked after each byte is read; on cancel the stream is closed and an empty buffer
			// is returned, while a normal end leaves the stream open.
			if (cancel == true) {
				bis.close();
				baf.clear();
				return baf;
			}
			baf.append((byte) current);
		}
		Log.i(LOG_TAG, String.format("step_0.2 ok"));
		return baf;
	}

	/**
	 * cancel() and onCancelled set the shared flag. loadImg, copy and read poll that flag to stop
	 * their loops.
	 */
	public void cancel() {
		// The flag stops the polling loops; cancel(true) also asks AsyncTask to interrupt the
		// worker and to call onCancelled instead of onPostExecute.
		cancel = true;
		if (downloadtask != null) {
			downloadtask.cancel(true);
		}
	}

	// ----------------------------------------------
	public class LoadimageTask extends AsyncTask<Activity, Integer, CursorJoiner.Result> {
		/**
		 * 4 KB, used both for the buffered streams and for the chunk size in copy.
		 */
		private static final int IO_BUFFER_SIZE = 4 * 1024;
		/**
		 * Set in doInBackground and read again in onPostExecute on the UI thread.
		 */
		Activity act;
		ImageView img;

		private boolean loadImg(String start) {
			// Each attempt starts with the flag cleared, so only a cancel that arrives during this
			// attempt stops it.
			cancel = false;
			// Appended without further encoding; startPreview decodes the same extra with
			// URLDecoder, so it is stored URL-encoded.
			String keyword = act.getIntent().getStringExtra(INTENT_STR_KEYWORD);

			String address = "http://images.google.com/images?ijn&hl=en&q="
					+ keyword;

			// With no KEY_SEQUENCE extra, the passed start is replaced by a random offset below
			// MAX_Search_range, and the photo-type and medium-size parameters are added. Only this
			// local copy changes; the retry in doInBackground still counts from its own value.
			if (act.getIntent().getStringExtra(KEY_SEQUENCE) == null) { // for
																		// image
																		// search
				start = String.valueOf((int) ( Math.random() * Config.MAX_Search_range));
				address = address + "&imgtype="+Config.IMAGE_TYPE+"&imgsz=m";
			}
			Log.i(LOG_TAG, String.format("number=%s", start));
			address = address + "&start=" + start;
			try {
				Log.i(LOG_TAG, String.format("step_0.01 ok"));
			    
			    String result = ApacheHttpGet(address);

				// ApacheHttpGet returns the literal "error" for any status other than 200.
				if (result.compareToIgnoreCase("error") == 0)
					return false;
				if (cancel == true)
					return false;
				// The response is split on "],[" into records. At least four records, and 25
				// comma-separated fields in the first one, are required before any field is
				// indexed. This guards the fields[6] access below.
				String[] records = result.split("\\],\\[");
				// The response is split on "],[" into records, then the first record is split on
				// commas into fields.
				if (records.length < 4)
					return false;
				String[] fields = records[0].split(",");
				if (fields.length < 25)
					return false;

				// first field holds the escaped image url and source page, separated by "\x3d"
				String[] urlParts = fields[0].split("\\\\x3d");
				if (urlParts == null || urlParts.length < 3)
					return false;
				int end1 = urlParts[1].indexOf("\\x26");
				int end2 = urlParts[2].indexOf("\\x26");
				if (end1 == -1 || end2 == -1)
					return false;
				String watch_url = urlParts[1].substring(0, end1);
				String source_page = urlParts[2].substring(0, end2);

				// Strips quotes and the escaped bold tags, drops "&gt;", and turns the escaped
				// middot into "." and the escaped "&amp;" into "&".
				String description = fields[6].replaceAll("\"", "");
				description = description.replaceAll("\\\\x3cb\\\\x3e", "");
				description = description.replaceAll("\\\\x3c/b\\\\x3e", "");
				description = description.replaceAll("\\\\x26gt;", "");
				description = description.replaceAll("\\\\x26middot;", ".");
				description = description.replaceAll("\\\\x26amp;", "&");
				// Stored before the image download, so these extras are set even when the download
				// fails; onPostExecute reads them only when a bitmap arrived.
				act.getIntent().putExtra(KEY_DESCRIPTION, description);
				act.getIntent().putExtra(KEY_SOURCE_PAGE, source_page);
				Log.i(LOG_TAG, String.format("step_1 ok"));

				Bitmap mimg = getRemotePic(watch_url);
				if (mimg != null) {
					int width = mimg.getWidth();
					Log.i(LOG_TAG,
							String.format("width=%d,number=%s", width, start));
					// The bitmap travels to the UI thread in the ImageView's tag rather than as
					// the task result.
					img.setTag(mimg);
					act.getIntent().putExtra(KEY_SOURCE_URL, watch_url);
				} else {
					// An empty URL marks this attempt as failed.
					act.getIntent().putExtra(KEY_SOURCE_URL, "");
					return false;
				}
			}
			catch (IOException e) {
				// The message is kept for the toast in onPostExecute.
				act.getIntent().putExtra(KEY_error_message,
						e.getLocalizedMessage());
				act.getIntent().putExtra(KEY_SOURCE_URL, "");
				return false;
			}
			return true;
		}

		@Override
		protected CursorJoiner.Result doInBackground(Activity... activities) {
			boolean success = false;

			act = activities[0];
			img = (ImageView) activities[0].findViewById(R.id.img_View);
			// With i starting at 3, the post-decrement test lets the loop body run at most three
			// times.
			int i = 3;
			// Must hold a decimal string for parseInt below; startPreview seeds it with "0".
			String start = act.getIntent().getStringExtra(KEY_STARTNUMBER);
			while ((i-- > 0)) {
				System.gc();
				success = loadImg(start);
				if (success)
					break;
				if (cancel) {
					break;
				}
				Log.i(LOG_TAG, "retry");
				// Runs after every failed attempt, including the last, wrapping at 1000: "999"
				// becomes "0".
				start = String.valueOf((Integer.parseInt(start)+1)%1000);// for retry
				act.getIntent().putExtra(KEY_STARTNUMBER,start);
				
			}
			// Clears any bitmap left from an earlier run so onPostExecute treats this run as
			// failed.
			if (!success)
				img.setTag(null);
			
			{				
				// Advances once more so the next run continues from the following offset. Starting
				// at "0", a first-try success stores "1"; two failures then a success store "3";
				// three failures store "4".
				String start_i = String.valueOf((Integer.parseInt(start)+1)%1000);
				act.getIntent().putExtra(KEY_STARTNUMBER,start_i);
			}
			
			// The result is unused; outcomes travel through the tag and the intent extras.
			return null;
		}

		@Override
		protected void onPostExecute(CursorJoiner.Result result) {
			((RelativeLayout) act.findViewById(R.id.RelativeLayout01))
					.setVisibility(View.INVISIBLE);
			// Runs on the UI thread: hides the progress layout, then shows either the bitmap or an
			// error toast.
			Bitmap bp = (Bitmap) img.getTag();
			if (bp == null) {
				String error_msg = act.getIntent().getStringExtra(
						KEY_error_message);
				// A failure that came from parsing or a null bitmap stores no message in this run,
				// so the toast shows whatever the extra already holds, which may be null.
				Toast.makeText(act, "retry later\nerror:" + error_msg,
						Toast.LENGTH_LONG).show();
			}
			else
			{
				TextView descriptionView = (TextView) act.findViewById(R.id.TextView02);
				
				if (descriptionView != null) {
					
					final String description = act.getIntent().getStringExtra(KEY_DESCRIPTION);
					final String sourcepage = act.getIntent().getStringExtra(KEY_SOURCE_PAGE);
				
					if (description != null) {
						descriptionView.setText(description);
						if (sourcepage != null
								&& sourcepage.length() != 0) {
							// A tap opens BrowserActivity on the source page, passing the
							// description under the keyword key; the listener is set only when a
							// source page is known.
							descriptionView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent i = new Intent(act,BrowserActivity.class);
											i.putExtra(INTENT_STR_KEYWORD, description);
											i.setData(Uri.parse(sourcepage));
											act.startActivity(i);
										}
									});
						}
					}
					else
					{
						// With no description, the text and its click target are cleared.
						descriptionView.setOnClickListener(null);
						descriptionView.setText("");
					}
				}
				img.setImageBitmap(bp);
				System.gc();
				
			}
			((ImageButton) act.findViewById(R.id.ImageButtonNext))
					.setVisibility(View.VISIBLE);

			// The next button is shown again whether or not loading worked, so the user can always
			// try again.
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// Sets the shared flag so copy and read stop at their next check.
			cancel = true;

		}

		/**
		 * Loads a bitmap from url and decodes it
		 * 
		 * @param url
		 * @return the decoded bitmap, or null on failure
		 */
		private final Bitmap getRemotePic(String url) {
			// Reads the whole response into memory before decoding it. If copy stops early on
			// cancel, only the bytes read so far are decoded. Returns null when an IO error occurs
			// or decoding yields no bitmap.
			Bitmap bm = null;
			try {
				URL uri = new URL(url);
				URLConnection uconnection = uri.openConnection();
				uconnection.setRequestProperty("User-agent", "Mozilla/4.0");
				uconnection.setUseCaches(true);
				uconnection.setConnectTimeout(2000);

				// The stream comes from uconnection, so its timeout and user agent apply.
				BufferedInputStream in = new BufferedInputStream(
						uconnection.getInputStream(), IO_BUFFER_SIZE);
				if (in == null)
					return null;
				ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
				BufferedOutputStream out = new BufferedOutputStream(dataStream,
						IO_BUFFER_SIZE);
				copy(in, out);
				// Flush is needed before toByteArray, or bytes still held in the
				// BufferedOutputStream would be missing from the data.
				out.flush();
				byte[] data = dataStream.toByteArray();
				bm = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (MalformedURLException e) {
				Log.e(LOG_TAG, "getRemotePic Error!" + url, e);
			} catch (IOException e) {
				Log.e(LOG_TAG, "getRemotePic Error!" + url, e);
			}

			if (bm == null)
				Log.e(LOG_TAG, "getRemotePic Error!" + url);
			else
				Log.d(LOG_TAG, "getRemotePic OK:" + url);
			return bm;

		}

		private final void copy(InputStream in, OutputStream out)
				throws IOException {
			byte[] b = new byte[IO_BUFFER_SIZE];
			int read;
			// The flag is checked after each read and before the write, so the chunk read when
			// cancel is seen is dropped.
			while ((read = in.read(b)) != -1) {
				if (cancel == true)
					return;
				out.write(b, 0, read);
			}
		}
	}

	/**
	 * Uses a 15000 ms connection timeout and a desktop browser user agent; returns the body as a
	 * string on status 200, otherwise the literal "error", which loadImg compares
	 * case-insensitively.
	 */
	private String ApacheHttpGet(String url)
			throws IOException, ClientProtocolException {

		String res = "error";
		DefaultHttpClient httpclient = new DefaultHttpClient();
	
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
				15000);
		
		HttpProtocolParams.setUserAgent(
				httpclient.getParams(),
				"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.1.2)");

		HttpGet httpget = new HttpGet(url);
		HttpResponse response = httpclient.execute(httpget);
		if (response.getStatusLine().getStatusCode() == 200) {
			Log.i(LOG_TAG, String.format("step_url_get ok"));
			res = EntityUtils.toString(response.getEntity());
			httpclient.getConnectionManager().shutdown();
		} else {
			httpclient.getConnectionManager().shutdown();
		}
		return res;
	}

	// ----------------------------------------------------------
	public void startPreview(final Activity act) {

		RelativeLayout mRelativeLayout01 = (RelativeLayout) act.findViewById(R.id.RelativeLayout01);
		TextView textView = (TextView) act.findViewById(R.id.TextView01);

		final String keyword_encode = act.getIntent().getStringExtra(INTENT_STR_KEYWORD);
		// Decoded only for display; the task still reads the encoded extra when it builds the
		// search URL.
		final String keyword = URLDecoder.decode(keyword_encode);
		textView.setText(keyword + " ...");

		TextView descriptionView = (TextView) act.findViewById(R.id.TextView02);
		// Enlarges the description text by 10 percent, for example 20 px to 22 px; each call of
		// startPreview enlarges it again.
		float t = descriptionView.getTextSize() * 1.1f;
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);

		mRelativeLayout01.setVisibility(View.VISIBLE);
		// Resets the sequential offset before the first task reads it.
		act.getIntent().putExtra(KEY_STARTNUMBER, "0");
		downloadtask = new LoadimageTask().execute(act);

		ImageView imgView = (ImageView) act.findViewById(R.id.img_View);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// SETTING BUTTON===================================
		ImageButton nextButton = (ImageButton) act
				.findViewById(R.id.ImageButtonNext);
		// Hidden until onPostExecute shows it again, so the button cannot start a second task
		// while one is loading.
		nextButton.setVisibility(View.INVISIBLE);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RelativeLayout mRelativeLayout01 = (RelativeLayout) act
						.findViewById(R.id.RelativeLayout01);


				// The progress layout is visible while a task runs, so a load starts only when it
				// is hidden.
				if (mRelativeLayout01.isShown() == false) {
					mRelativeLayout01.setVisibility(View.VISIBLE);
					
					((ImageButton)act.findViewById(R.id.ImageButtonNext)).setVisibility(View.INVISIBLE);
					downloadtask = new LoadimageTask().execute(act);

					//refresh Admob
					((ImageBrowserActivity)act).refreshAD(keyword);	

				
				}
			}
		});
		// SETTING BUTTON===================================
		ImageButton SaveButton = (ImageButton) act
				.findViewById(R.id.ImageButtonSave);
		SaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String keyword = act.getIntent().getStringExtra(
						INTENT_STR_KEYWORD);
				
				keyword = URLDecoder.decode(keyword);
				
				// doInBackground has already advanced this value, so after a first-try success at
				// "0" the save receives "1".
				String start_number = act.getIntent().getStringExtra(KEY_STARTNUMBER);
				
				((ImageBrowserActivity)act).savePicture(keyword,start_number);
				
			}
		});

	}
}
