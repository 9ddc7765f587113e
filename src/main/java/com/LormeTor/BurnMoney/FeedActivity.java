/*
 * Shows a paged feed of burn entries fetched as JSON from the server, with a search mode that
 * swaps in a second adapter over paged search results, and lets a row be shared as a drawn bill
 * image or a downloaded video. onCreate wires the list, footer and listeners and fetches page 1;
 * after that, the inner adapter's getView asks for the next page when the last row is bound, and
 * the isSync flag lets only one fetch run at a time. Each fetch is an AsyncTask whose worker
 * thread downloads a page and sets hasMore or filteredHasMore; its onPostExecute, on the UI
 * thread, appends rows, shows or removes the footer and clears isSync. The share taps take the
 * row's shown name and time and the adapter's amount, draw them onto one of the static bill
 * bitmaps, save a PNG in the external cache and hand it to another app with a send intent. The
 * static bitmapArr and bitmapArrIndices are filled in onCreate and onResume and are read by both
 * the adapter and the share code.
 */
package com.LormeTor.BurnMoney;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Network.Network;
import com.android.volley.Cache;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Shows the feed of all burns in the application.
 * The feed can be filtered by search text. The rows are rendered by
 * MySimpleArrayAdapter (extends ArrayAdapter<JSONObject>) and loaded page by page from the server with AsyncTasks.
 */
public class FeedActivity extends Activity implements AdapterView.OnItemClickListener, View.OnKeyListener, TextWatcher {
	// feed
	public  final String  FEED_URL = "Feed?pagenumber=";
	// the search table URL
	public  final String  SEARCH_URL ="feed/get?searchText=%s&pagenumber=%d";
	/**
	 * Text of the current search; tapSearch sets it from the field, and getView passes it again
	 * when it asks for later pages of the same search.
	 */
	private String strSearch;
	// key of the results array in the server response
	public final String ARRAY_CERTIFICATES_TAG = "Results";
	// the current page of the feed
	public int pageNum = 1;
	// the current page of the filtered feed
	public int searchPageNum = 0;
	
	/**
	 * Becomes false once a main-feed page comes back empty; getView then stops asking for pages
	 * and onPostExecute removes the footer.
	 */
	private boolean hasMore = true;
	/**
	 * Same role as hasMore but for search results; tapSearch resets it to true for each new
	 * search, so one search ending does not stop the next.
	 */
	private boolean filteredHasMore = true;
	// if true , no update the feed
	private boolean isSync = false;

	// if true , the feed is loaded for the first time
	private boolean isSetSpinnerCenter = true;
	// if true , now the list is in search mode.
	private boolean isFilterdList = false;
	// the context
	private  Context context;
	// the list of the feed data
	private  JSONArray feedData ;
	// the array adapter of the feed  
	private  MySimpleArrayAdapter arrayAdapter;
	// the array adapter of the filtered feed 
	private  MySimpleArrayAdapter filteredAdapter;
	// the list view of the feed data 
	private ListView listCertificates;
	
	private int currentScrollState;
	private int currentFirstVisibleItem;
	private int currentVisibleItemCount;
	//  bitmap array for bills.
	public static Bitmap[] bitmapArr = new Bitmap[7];
	// maps a bill amount to its index in bitmapArr
	public static HashMap<Integer, Integer> bitmapArrIndices;
	private String errorUrl;
	/**
	 * Placeholder avatar that getView puts on every row before its user image loads, so a reused
	 * row does not keep the previous user's picture while loading.
	 */
	private Bitmap userImageDefault;
	
	// the search field
	private EditText etSearch;
	// the progress bar of the list
	private ProgressBar progressBar;
	// the footer of the list 
	private View footer;

	/**
    * Instantiates the activity .
    * @param savedInstanceState Bundle
    */	
	@Override
	protected   void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_layout_new);
		
		progressBar = findViewById(R.id.progressBar);
		etSearch = findViewById(R.id.etSearch);
		
		// the context 
		context = this;
		
		// get the list view of the feed  
	    listCertificates = (ListView) findViewById(R.id.listCertificates);
	    // get an array adapter.
	    arrayAdapter = new MySimpleArrayAdapter(this, R.layout.list_item_certificates);
	    // get an inflater .
	    LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
     
	    // Enter in the search field goes to onKey, and each edit goes to afterTextChanged, which
	    // restores the full feed when the field is emptied.
	    etSearch.setOnKeyListener(this);
	    etSearch.addTextChangedListener(this);

	    // The footer starts invisible but attached; onPostExecute makes it visible when the first
	    // page answers, or removes it if there is nothing more. Adding it before setAdapter keeps
	    // it in the list from the start.
	    footer = inflater.inflate(R.layout.footer, null, false);
	    footer.setVisibility(View.INVISIBLE);
		listCertificates.addFooterView(footer);

		// set an array adapter to the list.
		listCertificates.setAdapter(arrayAdapter);
	    // isSync is set before the first fetch so getView and tapSearch start no other request
	    // while page 1 loads; onPostExecute clears it.
	    hasMore = true;
	    isSync = true;
	    
	    // init the listener of clicked item.
	    listCertificates.setOnItemClickListener(this);
	    
	    // load the list of certificates.
	    getCertificates();
	    
	    // create the indices of image
		bitmapArrIndices = new HashMap<Integer, Integer>(7);
		// Keys are bill amounts and values are slots in bitmapArr, in the same order as the
		// resource array in initBitmaps; for example amount 20 maps to slot 4, which holds cer_20.
		// The map is built after the fetch starts, but rows are bound only after onPostExecute,
		// which runs later on this same UI thread.
		bitmapArrIndices.put(1, 0);
		bitmapArrIndices.put(2, 1);
		bitmapArrIndices.put(5, 2);
		bitmapArrIndices.put(10, 3);
		bitmapArrIndices.put(20, 4);
		bitmapArrIndices.put(50, 5);
		bitmapArrIndices.put(100, 6);

		userImageDefault = BitmapFactory.decodeResource(getResources(), R.drawable.avater_score_profile);

	}
	
	@Override
	protected   void onResume() {
		super.onResume();
		// Runs on every resume, but initBitmaps fills only empty slots, so bitmaps decoded by an
		// earlier instance of this activity are reused through the static array.
		initBitmaps();
	}

	@Override
	protected  void onDestroy() {
		super.onDestroy();
	}

	

	/********************** Methods implements ****************************************************************************************/
	
	public void initBitmaps() {
		try {
			// This order must match the slot numbers in bitmapArrIndices, or an amount would be
			// drawn on the wrong bill.
			final int [] arr = {R.drawable.cer_1, R.drawable.cer_2, R.drawable.cer_5, R.drawable.cer_10, R.drawable.cer_20, R.drawable.cer_50, R.drawable.cer_100};
			for(int i = 0; i < bitmapArr.length; i++) {
				if (bitmapArr[i] == null)
					bitmapArr[i] = BitmapFactory.decodeResource(getResources(), arr[i]);
			}
		} catch(java.lang.OutOfMemoryError e) {	
			Log.d("FeedActivity", "OutOfMemory");
			// On OutOfMemoryError it logs and calls itself again; slots that were already decoded
			// are skipped on the retry.
			initBitmaps();
		}
	}

	/*
	 * get all of certificates from server while update the bottom of list .
	 */
    public void getCertificates() {
				
				// The task reads pageNum when doInBackground runs; getView raises pageNum before
				// calling here, and onPostExecute lowers it again if no page arrived.
				final AsyncTask<Void, Void, Void> getCertificatesTask=
	    		new AsyncTask<Void, Void, Void>(){
					// the page that doInBackground got, or null when none came
					JSONArray page;

					@Override
					protected void onPostExecute(Void result) 	
					{
						super.onPostExecute(result);
						// The center spinner is only for the first load and each new search; once
						// any page answers, the footer takes its place.
						progressBar.setVisibility(View.INVISIBLE);
						footer.setVisibility(View.VISIBLE);
						
						// if no more elements yet
						if (!hasMore) {
							// An empty page ended the feed, so the footer is taken off and the
							// list shows no loading row below the last item.
							listCertificates.removeFooterView(footer);
						} else if (isSetSpinnerCenter){
							// On the first load with more pages to come, the footer is re-added
							// only if it was removed; isSetSpinnerCenter then stays false, so
							// later loads skip this branch.
							if(listCertificates.getFooterViewsCount() == 0)
								listCertificates.addFooterView(footer);
							isSetSpinnerCenter = false;
						}
						
						// update the list view  with new items. They are added here, on the UI thread
						// that reads the adapter, together with the notice. A page that did not come
						// is given back, so the next request asks for it again.
						arrayAdapter.addData(page);
						// Example: getView raised pageNum from 2 to 3 and the request for page 3
						// gave nothing, so pageNum drops back to 2; the next bind of the last row
						// raises it to 3 and asks for page 3 again.
						if (page == null)
							pageNum--;
						arrayAdapter.notifyDataSetChanged();
						// Clearing isSync here, on the UI thread after the rows are added, is what
						// lets getView and tapSearch start the next request.
						isSync = false;
					}

					protected Void doInBackground(Void... params) 
					{
						// get the data from server
						JSONObject jObject=HttpMethodHelper.getJSONFromUrl(FEED_URL+ getPageNum());
						if(jObject!=null)							
						{
							try 
							{
								JSONArray arrCert=jObject.getJSONArray(ARRAY_CERTIFICATES_TAG);
								if(arrCert==null)
									hasMore = false;
								else {
									// onPostExecute inserts each element of arr
									page = arrCert;
									// An empty results array means the feed has ended. hasMore and
									// page are written on the worker thread and read in
									// onPostExecute, which AsyncTask runs after doInBackground.
									hasMore = arrCert.length() !=0;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception ex) {
								
							}
		                }								
						return null;
					}
				};	    			

			// start  a new thread to get the certificates.
			getCertificatesTask.execute();	
    }
    
    /**
   * get filtered list with text
   * @param strSearch the search text
   * @param pagingNum the page of the filtered list
   */
    public void getFilterdCertificates(final String strSearch,final int pagingNum) {
    		
    		
    		// Returns the page's results array, or null after an exception; strSearch and
    		// pagingNum are the values captured when the search or page was asked for.
    		final AsyncTask<Void, Void, JSONArray> getCertificatesTask=
    		new AsyncTask<Void, Void, JSONArray>(){

				@Override
				protected void onPostExecute(JSONArray arrCert) 	
				{
					super.onPostExecute(arrCert);

					progressBar.setVisibility(View.INVISIBLE);
					footer.setVisibility(View.VISIBLE);

					// When the search has ended, the footer goes and nothing is added; otherwise
					// the page is appended to the search adapter, not the main one.
					if (!filteredHasMore) {
						listCertificates.removeFooterView(footer);
					} 
					// if no more elements yet
					else {
						// insert get data to array adapter 
						filteredAdapter.addData(arrCert);
						
						// onPostExecute already runs on the UI thread, so runOnUiThread runs the
						// notify at once here.
						runOnUiThread(new Runnable() {
					        @Override
					        public void run() {
								filteredAdapter.notifyDataSetChanged();
					        }
						});
					}
					// Cleared in both branches so a finished search still lets tapSearch and
					// getView start new requests.
					isSync = false;
				}
				
				protected JSONArray doInBackground(Void... params) 
				{
					try{
						Log.v(FeedActivity.class.getName(),"get filter list txt: " + strSearch+ " num: " + pagingNum);
						// SEARCH_URL gets the URI-encoded search text for %s and the page number
						// for %d; text "gold coin" with page 2 gives
						// searchText=gold%20coin&pagenumber=2.
						JSONObject jObject=HttpMethodHelper.getJSONFromUrl(String.format(SEARCH_URL,Uri.encode(strSearch),pagingNum));
						// A missing response or an empty array marks the search as finished; an
						// empty array is still returned, and onPostExecute then only removes the
						// footer.
						if(jObject == null || jObject.getJSONArray(ARRAY_CERTIFICATES_TAG).length() == 0)
							filteredHasMore = false;						
						return jObject.getJSONArray(ARRAY_CERTIFICATES_TAG);
					}
					catch(JSONException e){
					} catch (Exception e) {
					}
					// Reached only after an exception was caught; the spinner is hidden and
					// onPostExecute then gets null, which addData ignores.
					runOnUiThread(new Runnable() {
				        @Override
				        public void run() {
							progressBar.setVisibility(View.INVISIBLE);
				        }
					});
					return null;	
					
				}
    		};
			// start a new thread to perform the search.
			getCertificatesTask.execute();
    	
    }
	
    
    /**
     * Read on the worker thread by getCertificates' task when it builds the feed URL.
     */
    public int getPageNum() {
    	return pageNum;
    }
	
   /*
    * the listener of Facebook button in row of the list.
    * 
    * param 
    * 		pos - the position of relevant row 
    * 		urlVideo  - the video url of the row
    */
    public void tapFacebook(int pos,String urlVideo) {
		// pos is the adapter index of the tapped row; the name and time come from that row's
		// on-screen text views, and the amount from the adapter that is currently showing.
		playSound(R.raw.sound_zip);
		// get and View and image of certificate .
	   View view= listCertificates.getChildAt(pos - listCertificates.getFirstVisiblePosition());
	   // getChildAt counts only on-screen children, so pos minus the first visible position picks
	   // the row; pos 12 with first visible 10 reads child 2. A row scrolled off screen gives null
	   // and ends here with a toast.
	   if(view==null) {
		showToast("couldn't post image");
		return;
	   }
	   // get name and time from the View to post in facebook
	   String name = "";
	   String time = "";
	   TextView temp;
	   temp=((TextView)view.findViewById(R.id.txtName));
	   if(temp==null)
	   name="";
	   else
	   name=temp.getText().toString();
	   // txtTime is hidden by getView, but its text still holds the formatted date, which is drawn
	   // onto the bill image.
	   temp=((TextView)view.findViewById(R.id.txtTime));
	   if(temp==null)
	   time="";
	   else
	   time=temp.getText().toString();
	   // An empty name or time means the row's views were not filled, so no image is drawn.
	   if(name.length() == 0 || time.length() == 0) {
		   showToast("couldn't post image");
		   return;
	   }
	   int amount = 0;
	   // The amount comes from whichever adapter is showing, so pos must index that adapter's
	   // values list, the same list getView binds from.
	   try {
			//get amount of Certificate.
			amount = Integer.valueOf((isFilterdList ? filteredAdapter : arrayAdapter).getValues().get(pos).getString(MySimpleArrayAdapter.Amount_TAG));
	   } catch (JSONException e) {
			e.printStackTrace();
			showToast("couldn't post image");
			return;
	   }
	   // post Certificate to Facebook
	   // An amount with no bill image can't be drawn.
	   if (!bitmapArrIndices.containsKey(amount)) {
		   showToast("couldn't post image");
		   return;
	   }
	   // The clean bill is shared by all rows; drawTextToBitmap draws on a copy, so the static
	   // bitmap stays blank for later shares and rows.
	   Bitmap cleanBitmap = bitmapArr[bitmapArrIndices.get(amount)];
	   FlurryAgent.logEvent("Share with other");
	   String sn="American Dollar bill";
		// For amount 5 the second line reads "5 American Dollar bill"; a null result means drawing
		// failed and only a toast is shown.
		Bitmap tempImg = drawTextToBitmap(context, name,amount+" "+sn, time, cleanBitmap);
		if(tempImg != null) {
			FlurryAgent.logEvent("Share with Facebook");
			File cacheDir = getExternalCacheDir();
			// Written to the app's external cache directory under a fixed name, so each share
			// replaces the previous file.
			File downloadingMediaFile = new File(cacheDir,  "burn-money.png");
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(downloadingMediaFile);
				tempImg.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				showToast("couldn't post image");
				return;
			}
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_TEXT, "#Burnmoney");
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"  + downloadingMediaFile));
			share.putExtra(Intent.EXTRA_SUBJECT,"#Burnmoney");
			
			PackageManager packManager = getPackageManager();
			   // Among the activities that accept this send intent, the first whose package starts
			   // with the given prefix is targeted directly by class name, which skips the
			   // chooser; with no match only a toast is shown.
			   List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(share,  PackageManager.MATCH_DEFAULT_ONLY);
	 
			   boolean resolved = false;
			   for(ResolveInfo resolveInfo: resolvedInfoList){
			        if(resolveInfo.activityInfo.packageName.startsWith("com.facebook.katana")){
			            share.setClassName(resolveInfo.activityInfo.packageName, 
			                            resolveInfo.activityInfo.name );
			            resolved = true;
			            break;
			        }
			   }
			   if(resolved){
					 startActivity(share);
			   }else{
			        Toast.makeText(this, "Facebook app isn't found", Toast.LENGTH_LONG).show();
			   }

			
		} else {
			showToast("couldn't post image");
		}

    }
    
    public void tapShare(int pos) {
		// Follows the same steps as tapFacebook, but the image is saved as abc.png, the same file
		// tapTweet writes, and handed to a system chooser instead of one app.
		playSound(R.raw.sound_zip);
		   View view= listCertificates.getChildAt(pos - listCertificates.getFirstVisiblePosition());

		   if(view==null) {
			   showToast("couldn't post image");
			   return;
		   }
		   String name ;
		   String time ;
		   TextView temp;
		   temp=((TextView)view.findViewById(R.id.txtName));
		   if(temp==null)
		   name="";
		   else
		   name=temp.getText().toString();
		   temp=((TextView)view.findViewById(R.id.txtTime));
		   if(temp==null)
		   time="";
		   else
		   time=temp.getText().toString();
		   if(name.length() == 0 || time.length() == 0) {
			   showToast("couldn't post image");
			   return;
		   }
		  
			   int amount = 0;
			   try {
					//get amount of Certificate.
					amount = Integer.valueOf((isFilterdList ? filteredAdapter : arrayAdapter).getValues().get(pos).getString(MySimpleArrayAdapter.Amount_TAG));
			   } catch (JSONException e) {
					e.printStackTrace();
					showToast("couldn't post image");
					return;
			   }
			   // share the Certificate with any app
			   // An amount with no bill image can't be drawn.
			   if (!bitmapArrIndices.containsKey(amount)) {
				   showToast("couldn't post image");
				   return;
			   }
			   Bitmap cleanBitmap = bitmapArr[bitmapArrIndices.get(amount)];
			   FlurryAgent.logEvent("Share with other");
			   String sn="American Dollar bill";
				Bitmap tempImg = drawTextToBitmap(context, name,amount+" "+sn, time, cleanBitmap);
				if(tempImg == null) 
					showToast("couldn't post image");
				else{
					File cacheDir = getExternalCacheDir();
					File downloadingMediaFile = new File(cacheDir,  "abc.png");
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(downloadingMediaFile);
						tempImg.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
						showToast("couldn't post image");
						return;
					}

					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_TEXT, "#Burnmoney");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT,"#Burnmoney");

					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + downloadingMediaFile));
					shareIntent.setType("image/*");
					startActivity(Intent.createChooser(shareIntent, "Share with:"));	 
				}				
		}

   /*
    * the listener of Twitter button in row of the list.
    * 
    * param 
    * 		pos - the position of relevant row .
    * 		urlVideo  - the video url of the row
    */
    public void tapTweet(int pos,String urlVideo) {
		// Same steps as tapFacebook, except the intent is aimed at the first app whose package
		// starts with the Twitter prefix, and the image is saved as abc.png.
		playSound(R.raw.sound_zip);
		// get and View and image of certificate .
	   View view= listCertificates.getChildAt(pos - listCertificates.getFirstVisiblePosition());
	   if(view==null) {
		showToast("couldn't post image");
		return;
	   }
	   String name ;
		String time ;
		TextView temp;
		temp=((TextView)view.findViewById(R.id.txtName));
		if(temp == null)
		   name = "";
		else
			name=temp.getText().toString();
		temp=((TextView)view.findViewById(R.id.txtTime));
		if(temp == null)
			time = "";
		else
			time=temp.getText().toString();		
		
		if(name.length() == 0 || time.length() == 0) {
			   showToast("couldn't post image");
			   return;
		}
		int amount = 0;
		try {
			//get amount of Certificate.
			amount = Integer.valueOf((isFilterdList ? filteredAdapter : arrayAdapter).getValues().get(pos).getString(MySimpleArrayAdapter.Amount_TAG));
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("couldn't post image");
			return;
		}	
		
		// post Certificate to Twitter
		// An amount with no bill image can't be drawn.
		if (!bitmapArrIndices.containsKey(amount)) {
			showToast("couldn't post image");
			return;
		}
		Bitmap cleanBitmap = bitmapArr[bitmapArrIndices.get(amount)];
		  FlurryAgent.logEvent("Share with other");
		  String sn="American Dollar bill";
		Bitmap tempImg = drawTextToBitmap(context, name,amount+" "+sn, time, cleanBitmap);
		if(tempImg != null) {
			FlurryAgent.logEvent("Share with Twitter");
			File cacheDir = getExternalCacheDir();
			File downloadingMediaFile = new File(cacheDir,  "abc.png");
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(downloadingMediaFile);
				tempImg.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				showToast("couldn't post image");
				return;
			}
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_TEXT, "#Burnmoney");
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"  + downloadingMediaFile));
			share.putExtra(Intent.EXTRA_SUBJECT,"#Burnmoney");

			PackageManager packManager = getPackageManager();
			   List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(share,  PackageManager.MATCH_DEFAULT_ONLY);
	 
			   boolean resolved = false;
			   for(ResolveInfo resolveInfo: resolvedInfoList){
			        if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
			            share.setClassName(resolveInfo.activityInfo.packageName, 
			                            resolveInfo.activityInfo.name );
			            resolved = true;
			            break;
			        }
			   }
			   if(resolved){
					 startActivity(share);
			   }else{
			        Toast.makeText(this, "Twitter app isn't found", Toast.LENGTH_LONG).show();
			   }

			
		} else {
			showToast("couldn't post image");
		}
    }

    public void tapSearch(View v) {
		// Ignored while any fetch runs, so pressing search again during a load does nothing.
		if (!isSync)
		{
			// Reset to 0 so the pre-increment in the call below asks for page 1 of the new search.
			searchPageNum = 0;
			isSync = true;
			filteredHasMore = true;
			// after search click we load filterd list.
			 strSearch=etSearch.getText().toString();
			 progressBar.setVisibility(View.VISIBLE);
			 footer.setVisibility(View.INVISIBLE);
			 // A previous search that reached its end removed the footer; it is added back so the
			 // new search can show its loading row.
			 if(listCertificates.getFooterViewsCount() == 0)
					listCertificates.addFooterView(footer);
			 // A new adapter per search drops the previous search's rows, while the main feed
			 // adapter keeps its loaded pages for when the search is cleared.
			 filteredAdapter = new MySimpleArrayAdapter(context, R.layout.list_item_certificates);
			 
			 listCertificates.setAdapter(filteredAdapter);
			 isFilterdList=true;
			 getFilterdCertificates(strSearch,++searchPageNum);
		}
    }
	

	/********************** Implements OnKeyListener ****************************************************************************************/
	// for press enter on search text filed 
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		  // Enter starts a search and hides the keyboard; a second Enter event while the search
		  // loads finds isSync set and does nothing in tapSearch. Returning true consumes the key
		  // so the field gets no newline.
		  if (keyCode == KeyEvent.KEYCODE_ENTER) {
			  tapSearch(v);
			  InputMethodManager inputManager = (InputMethodManager) context.
			  getSystemService(Context.INPUT_METHOD_SERVICE);
			  inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		      return true;
		    }
		    return false;
	}
	
	
	

	/********************** Implements TextWatcher ***********************************************************/
	// restores the full feed when the search text is cleared
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only emptying the field while in search mode goes back to the main feed; its adapter
		// still holds every page loaded so far, and pageNum is unchanged, so paging continues
		// where it stopped.
		if ((s.length()==0) &&(isFilterdList==true))
		{
			listCertificates.setAdapter(arrayAdapter);
			isFilterdList=false;
			InputMethodManager inputManager = (InputMethodManager) context.
					  getSystemService(Context.INPUT_METHOD_SERVICE);
					  inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					  // The footer is re-added only when the main feed has more pages and the
					  // footer is missing, for example after a search reached its end and removed
					  // it.
					  if (this.hasMore == true)
						  if(listCertificates.getFooterViewsCount() == 0)
						{
							listCertificates.addFooterView(footer);
							footer.setVisibility(View.VISIBLE);
						}
					 
		} 
	}

	
	
	/********************** Implements OnItemClickListener    ****************************************************************************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer's position equals the count and has no item.
		if(position < (isFilterdList ? filteredAdapter : arrayAdapter).getCount()) {
		   	// Clears the check state the tap may have left on the row.
		   	listCertificates.setItemChecked(position, false);
		
		   // The row's JSON fields go to CertificateHistory as string extras; a missing field
		   // throws JSONException, which is swallowed, and the activity still starts with the
		   // extras put before it.
		   Intent intent = new Intent(getApplicationContext(), CertificateHistory.class);
		   try{
				JSONObject item ;
			   if (isFilterdList)
			   	item= filteredAdapter.getItem(position);
			   else 
				item = arrayAdapter.getItem(position);
			
			   intent.putExtra("UserId",item.getString("UserId"));
			   intent.putExtra("UserName",item.getString("FullName"));
			   intent.putExtra("ImageUrl",item.getString("Image"));
			   intent.putExtra("Amount",item.getString("Amount"));
			   // Joins country and city with a space, unlike the row's own Country.City text.
			   intent.putExtra("Location", item.getString("Country") + " " + item.getString("City"));
			   intent.putExtra("Date",item.getString("Date"));
			   intent.putExtra("city",item.getString("City"));
			   intent.putExtra("country",item.getString("Country"));
			   intent.putExtra("Feedback",item.getString("Feedback"));
			   intent.putExtra("DeviceType",item.getString("DeviceType"));
			   intent.putExtra("VideoUrl",item.getString("VideoUrl"));

		   }
		   catch(JSONException e){
			   
		   }
		   startActivity(intent);
	   		}
	}
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	public Bitmap getCroppedBitmap(Bitmap bitmap) {
		// Scales the image to a 50 dp square, paints an opaque circle on a transparent bitmap,
		// then draws the image with SRC_IN, which keeps its pixels only inside the circle, giving
		// a round avatar.
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		// The side is 50 dp: density 3.0 gives 150 px, and 1.5 gives 75 px.
		Bitmap finalImg =  Bitmap.createScaledBitmap(bitmap, (int)(50*metrics.density), (int)(50*metrics.density), false);
	
	    Bitmap output = Bitmap.createBitmap(finalImg.getWidth(),
	    		finalImg.getHeight(), Bitmap.Config.ARGB_8888);
	    final Canvas canvas = new Canvas(output);
	
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, finalImg.getWidth(), finalImg.getHeight());
	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(0xff424242);
	    // The circle is centred with radius half the side: a 150 px side gives a circle of radius
	    // 75 at (75, 75).
	    canvas.drawCircle(finalImg.getWidth()/2, finalImg.getHeight()/2,
	    		finalImg.getWidth()/2, paint);
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(finalImg, rect, rect, paint);
	    finalImg.recycle();
	    return output;
	}


	public Bitmap drawTextToBitmap(Context mContext, String name, String amount, String date, Bitmap bitmap) {
	    // Draws the name, amount line and date in white bold text onto a mutable copy of the bill
	    // bitmap, at offsets scaled by screen density; any exception returns null, which every
	    // caller turns into a toast.
	    try {
	      Resources resources = mContext.getResources();
	      // Text sizes are 12, 8 and 6 times density: at density 2.0 the name is 24 px, the amount
	      // 16 px and the date 12 px.
	      float scale = resources.getDisplayMetrics().density;

	      android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();
	      // set default bitmap config if none
	      if(bitmapConfig == null) {
	    	  bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
	      }
	      // resource bitmaps are imutable, 
	      // so we need to convert it to mutable one
	      bitmap = bitmap.copy(bitmapConfig, true);

	      Canvas canvas = new Canvas(bitmap);
	      // new antialised Paint
	      Paint paintName = new Paint(Paint.ANTI_ALIAS_FLAG);
	      Paint paintAmount = new Paint(Paint.ANTI_ALIAS_FLAG);
	      Paint paintDate = new Paint(Paint.ANTI_ALIAS_FLAG);
	      // text color - white
	      paintName.setColor(Color.WHITE);
	      paintName.setStyle(Paint.Style.FILL);
	      // text size in pixels
	      paintName.setTextSize((int) (12 * scale));
	      // bold text
	      paintName.setTypeface(Typeface.DEFAULT_BOLD);
	      // amount
	      paintAmount.setColor(Color.WHITE);
	      paintAmount.setStyle(Paint.Style.FILL);
	      // text size in pixels
	      paintAmount.setTextSize((int) (8 * scale));
	      // bold text
	      paintAmount.setTypeface(Typeface.DEFAULT_BOLD);
	      // Date
	      paintDate.setColor(Color.WHITE);
	      paintDate.setStyle(Paint.Style.FILL);
	      // text size in pixels
	      paintDate.setTextSize((int) (6 * scale));
	      // bold text
	      paintDate.setTypeface(Typeface.DEFAULT_BOLD);


	      // draw the texts to the Canvas
	      Rect bounds = new Rect();
	      // Each call overwrites bounds, so x and y below come from the date text's box alone.
	      paintName.getTextBounds(name, 0, name.length(), bounds);
	      paintAmount.getTextBounds(amount, 0, amount.length(), bounds);
	      paintDate.getTextBounds(date, 0, date.length(), bounds);
	      // Example: an 800 px wide bill with a 100 px wide date box gives x = (800 − 100) / 4 =
	      // 175.
	      int x = (bitmap.getWidth() - bounds.width())/4;
	      int y = (bitmap.getHeight() + bounds.height())/4;

	      // The name shifts left as it grows: at scale 2.0 a 5-character name starts (93 − 5·3)·2
	      // = 156 px right of x, and a 10-character one 126 px.
	      canvas.drawText(name, x +(93-name.length()*(1+ scale))*scale, y + 20 * scale, paintName);
	      
	      // The amount and date sit at fixed density-scaled offsets from x and y; the date starts
	      // 15 units left of x.
	      canvas.drawText(amount, x + 60 * scale, y + 148 * scale, paintAmount);
	      canvas.drawText(date, x - 15 * scale, y + 215 * scale, paintDate);
	    
	      return bitmap;

	    } catch (Exception e) {
	      return null;	    
	    }
	  }
	
	public void showToast(final String msg) {
		// Goes through runOnUiThread so worker threads and scan callbacks can call it as well as
		// the UI thread.
		runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	        }
		});
	}


	// the array adapter of the customized list view
 class MySimpleArrayAdapter extends ArrayAdapter<JSONObject> {

		private final Context context;
 	/**
 	 * The adapter's own row list; getCount, getItem and getView read it instead of ArrayAdapter's
 	 * storage, so rows enter only through addData. The share taps index it with the row position.
 	 */
 	private ArrayList<JSONObject> values;
 	private int layoutResourceId;
 	/**
 	 * Keys read from each row's JSON object.
 	 */
 	public static final String FULL_NAME_TAG = "FullName";
 	public static final String  Date_TAG ="Date";
 	public static final String Country_TAG="Country";
	public static final String City_TAG="City";
 	public static final String Amount_TAG="Amount";

 	public  ArrayList<JSONObject> getValues()
 	{
 		return values; 		
 	}

	public MySimpleArrayAdapter(Context context, int res) {
		// The superclass gets a fixed layout, but getView inflates layoutResourceId instead.
		super(context, R.layout.list_item_certificates);
		this.context = context;
 		this.layoutResourceId = res;
 		this.values = new ArrayList<JSONObject>();
	}
	
	@Override
	public int getCount() {
		return values == null ? 0 : values.size();
	}

	@Override
	public JSONObject getItem(int position) {
		// An empty list gives null, which onItemClick would then dereference.
		return values != null && values.size() > 0 ? values.get(position) : null;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		// 1. Create inflater 
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// 2. Get rowView from inflater
		
		View rowView = convertView;
		// A recycled row keeps its old content, so the views below are set again on each bind.
		if (rowView == null) 
			rowView= inflater.inflate(layoutResourceId, parent, false);
		
		// Final so the click listeners created below capture this row's object and position.
		final  JSONObject jsonObject = values.get(position); // get jsonObject from array of data
		
	  // share buttons and their actions
	   View btnFacebook = rowView.findViewById(R.id.btnFacebook);
	   // Listeners are re-created on each bind so a reused row acts on its current item. Rows
	   // without a video draw and share the bill image; rows with a video download it first and
	   // share the downloaded file.
	   btnFacebook.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				String urlVideo=jsonObject.getString("VideoUrl");
				if(urlVideo.equals(""))
					tapFacebook(position,urlVideo);
				else
					new HttpMethodHelper().new DownloadVideo(FeedActivity.this){
					@Override
					protected void onPostExecute(final Uri videoUri){
						// Facebook is matched by the substring "facebook" in shareVideoInFbOrTw,
						// while Twitter passes its full package name.
						// A failed download gives null.
						if (videoUri == null)
							showToast("couldn't post video");
						else
							shareVideoInFbOrTw("#Burnmoney",videoUri.getPath(),"facebook");
					}
					
				}.execute(urlVideo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	         
		}
	});
		   View btnShare = rowView.findViewById(R.id.btnShare);
		   btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					String urlVideo=jsonObject.getString("VideoUrl");
					if(urlVideo.equals(""))
						tapShare(position);
					else
							new HttpMethodHelper().new DownloadVideo(FeedActivity.this){
						@Override
						protected void onPostExecute(final Uri videoUri){
							// A failed download gives null.
							if (videoUri == null)
								showToast("couldn't post video");
							else
								shareVideo("#Burnmoney",videoUri.getPath());
						}
						
					}.execute(urlVideo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		         
			}
			});
		   View btnTweet = rowView.findViewById(R.id.btnTweet);
		   btnTweet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					String urlVideo=jsonObject.getString("VideoUrl");
					if(urlVideo.equals(""))
						tapTweet(position,urlVideo);
					else 
							new HttpMethodHelper().new DownloadVideo(FeedActivity.this){
						@Override
						protected void onPostExecute(final Uri videoUri){
							// A failed download gives null.
							if (videoUri == null)
								showToast("couldn't post video");
							else
								shareVideoInFbOrTw("#Burnmoney",videoUri.getPath(),"com.twitter.android");
						}
						
					}.execute(urlVideo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		         
			}
			});

		   // org.json's getString gives the text "null" for a JSON null, which is why each field
		   // below is compared with "null".
		   try {
			   ((TextView)rowView.findViewById(R.id.txtName)).setText(jsonObject.getString(FULL_NAME_TAG).equals("null") ? "Guest" : jsonObject.getString(FULL_NAME_TAG));
		   } catch (JSONException e) {
			   e.printStackTrace();
		}

		   try {
			   ((TextView)rowView.findViewById(R.id.textViewDescription)).setText(jsonObject.getString("Feedback").equals("null") ? "" : jsonObject.getString("Feedback"));
			   
		   } catch (JSONException e) {
			   e.printStackTrace();
		  }
		   ((TextView)rowView.findViewById(R.id.textViewDescription)).setMovementMethod(new ScrollingMovementMethod());

		   try {
			   ((TextView)rowView.findViewById(R.id.tvDeviceType)).setText(jsonObject.getString("DeviceType").equals("null") ? "" : jsonObject.getString("DeviceType"));
			   
		   } catch (JSONException e) {
			   e.printStackTrace();
		  }
		   // Shows Country.City, only the country when City is null, and nothing when Country is
		   // null.
		   try {
			   ((TextView)rowView.findViewById(R.id.txtLocation)).setText(jsonObject.getString(Country_TAG).equals("null") ? "" : (jsonObject.getString(Country_TAG)+ (jsonObject.getString(City_TAG).equals("null") ? "" :"."+jsonObject.getString(City_TAG))));
		   } catch (JSONException e) {
			   e.printStackTrace();
		   }
			
		   try {
			   ((TextView)rowView.findViewById(R.id.txtAmount)).setText(jsonObject.getString(Amount_TAG).equals("null") ? "" : ("$"+jsonObject.getString(Amount_TAG)));
		   } catch (JSONException e) {
			   e.printStackTrace();
		}
		   
		   try {
			   // The play icon shows only for rows with a video URL, the same test the share
			   // buttons use.
			   if(jsonObject.getString("VideoUrl").equals(""))
				   ((ImageView)rowView.findViewById(R.id.play)).setVisibility(View.GONE);
			   else
				   ((ImageView)rowView.findViewById(R.id.play)).setVisibility(View.VISIBLE);			   
		   } catch (JSONException e) {
			   e.printStackTrace();
		}
		   ((TextView)rowView.findViewById(R.id.txtTime)).setVisibility(View.GONE);
		   // Characters 11 to 15 of the date, the HH:mm part in the yyyy-MM-dd'T'HH:mm:ss layout,
		   // are the fallback text if parsing below fails.
		   try {
			   ((TextView)rowView.findViewById(R.id.txtTime)).setText(jsonObject.getString(Date_TAG).equals("null") ? "" : String.copyValueOf(jsonObject.getString(Date_TAG).toCharArray(), 11, 5));
		   } catch (JSONException e) {
			   e.printStackTrace();
		   }
		   try {
			   String date = (jsonObject.get(MySimpleArrayAdapter.Date_TAG) != null) ? jsonObject.getString(MySimpleArrayAdapter.Date_TAG) : "";
			   
			   if (date.length() > 0) {
				   // The server value is UTC; the fraction and 'Z' after the seconds are not read. On
				   // ParseException the HH:mm text from above is kept.
				   SimpleDateFormat parserSDF=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss" );
				   parserSDF.setTimeZone(TimeZone.getTimeZone("UTC"));
				   Date dobj = null;
				try {
				   dobj = parserSDF.parse(date);
				   // The new formatter has no zone set, so the day.month.year text is in the
				   // device's default time zone.
				   parserSDF = new SimpleDateFormat("dd.MM.yyyy");
				  ((TextView)rowView.findViewById(R.id.txtTime)).setText(parserSDF.format(dobj));
				} catch (ParseException e) {
					e.printStackTrace();
				}
					   
			   }
	   } catch (JSONException e) {
		   e.printStackTrace();
	   }
		   try {
			   // Only amounts that have a bill in bitmapArrIndices get an image set.
			   if (!jsonObject.getString(Amount_TAG).isEmpty() && !jsonObject.getString(Amount_TAG).equals("null")) {
				   int amount = Integer.valueOf(jsonObject.getString(Amount_TAG));
				   					if (bitmapArrIndices.containsKey(amount))
				   						((ImageView)rowView.findViewById(R.id.imgCertificate)).setImageBitmap(bitmapArr[bitmapArrIndices.get(amount)]);
			   }
		   } catch (JSONException e) {
			   e.printStackTrace();
		   }
		   final ImageView img = (ImageView) rowView.findViewById(R.id.imgUser);
                img.setImageBitmap(userImageDefault);
		   try {
			   // A cached entry for the URL is decoded here at once; otherwise the ImageLoader
			   // fetches it and calls back later.
			   if(jsonObject.get("Image")!=null && jsonObject.getString("Image").length()>0 && !jsonObject.getString("Image").equals("null"))
				{
					//load Image from cache or network
					ImageLoader imageLoader = Network.getInstance(context).getImageLoader();
					Cache cache = Network.getInstance(context).getRequestQueue().getCache();
						Cache.Entry entry = cache.get(jsonObject.getString("Image"));
						if (entry != null) {
							Bitmap bitmap = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
		                	img.setImageBitmap(getCroppedBitmap(bitmap));	
		              } else {
							imageLoader.get(jsonObject.getString("Image"), new ImageLoader.ImageListener() {
				                @Override
				                public void onErrorResponse(VolleyError error) {
				                    Log.e("FeedActivity", "Image Load Error: " + error.getMessage());
				                }
				                @Override
				                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				                    // The loader can answer first with no bitmap while the request
				                    // is still in flight, so only a real bitmap is drawn.
				                    if (response.getBitmap() != null) {
				                    	// only set the image if the row is still visible
				                    	ListView listView = (ListView) parent;
				                    	int first = listView.getFirstVisiblePosition();
				                    	int last = listView.getLastVisiblePosition();
				                    	// The row's ImageView may have been reused for another
				                    	// position by the time the image arrives, so it is drawn
				                    	// only while this position is on screen.
				                    	if (position>=first && position<=last) {
				                    		img.setImageBitmap(getCroppedBitmap(response.getBitmap()));
				                    	}
				                    }
				                }
					});
							
	              }
				}
		   } catch (JSONException e1) {
			   e1.printStackTrace();
		   }

		   // load the next page when the last row is shown
		   int start = position+1;
		   // Example: with 20 rows, binding position 19 gives start 20, so the next page is asked
		   // for unless a fetch is running. isSync set before the call stops further binds of the
		   // last row from starting a second request.
		   if(start == values.size() && !isSync){
			  if(isFilterdList)
			  {
				  if(FeedActivity.this.filteredHasMore) {
				  	isSync = true;
					getFilterdCertificates(strSearch, ++FeedActivity.this.searchPageNum);
				  }
			  }
			  else
			  {
				if(hasMore) {
					// pageNum is raised before the fetch; onPostExecute lowers it again if the
					// page did not arrive.
					FeedActivity.this.pageNum++;
					isSync = true;
					getCertificates();
				}
			  }
		   }
		   
		   return rowView;
		}
 	
 	public void addData(JSONArray array){  	
 		// A null page adds nothing; elements that are not JSON objects are skipped, and duplicate
 		// rows are appended as given.
 		if (array != null)
        {
            for (int i = 0; i < array.length(); i++) {
                try {
                	values.add(array.getJSONObject(i));
                } catch (JSONException ex) { }
            }
        }        
 	}

	 public void updateList() {
		 // Notifies the main feed adapter, arrayAdapter, on the UI thread.
		 runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
					arrayAdapter.notifyDataSetChanged();
		        }
			});
	 }

	
 }
 private void playSound(int sound){
		// A new player per tap, released when playback completes, so overlapping taps each play
		// and free their own player.
		MediaPlayer mPlayer= MediaPlayer.create(FeedActivity.this, sound);
		
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mPlayer.start();
		
	}
 
 public void shareVideo(final String msg,final String filePath)
	{
  	 // The downloaded file is scanned first so the media store supplies a content URI; the
  	 // callback puts that URI in a send intent and opens a chooser.
  	 MediaScannerConnection.scanFile(
    		    FeedActivity.this,
    		    new String[]{filePath},
    		    null,
    		    new MediaScannerConnection.OnScanCompletedListener() {
    		        @Override
    		        public void onScanCompleted(String path, Uri uri) {
    		        	Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("video/*");
						shareIntent.putExtra(Intent.EXTRA_SUBJECT,msg);
						shareIntent.putExtra(Intent.EXTRA_TITLE,msg);
						shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
						shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						context.startActivity(Intent.createChooser(shareIntent, "")); 
    		        
    		        }
    		});
	}	
 /**
  * Same scan as shareVideo, then the intent is aimed at the first send activity whose package name
  * contains provider, with a toast when none matches.
  */
 public void shareVideoInFbOrTw(final String msg,final String filePath,final  String provider)
	{
		
  	 MediaScannerConnection.scanFile(
    		    FeedActivity.this,
    		    new String[]{filePath},
    		    null,
    		    new MediaScannerConnection.OnScanCompletedListener() {
    		        @Override
    		        public void onScanCompleted(String path, Uri uri) {
    		        	Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("video/*");
						shareIntent.putExtra(Intent.EXTRA_SUBJECT,msg);
						shareIntent.putExtra(Intent.EXTRA_TITLE,msg);
						shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
						shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						
						List<ResolveInfo> resolvedInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
						
			            boolean resolved = false;
			            for(ResolveInfo resolveInfo: resolvedInfoList){
			                // A substring match: "facebook" matches any package containing it,
			                // while the Twitter caller passes its full package name.
			                if(resolveInfo.activityInfo.packageName.contains(provider)){
			                   ActivityInfo activity=resolveInfo.activityInfo;
			                   ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);
			                   shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			                   // setFlags replaces the flags set above, so
			                   // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET is dropped for this targeted
			                   // launch.
			                   shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			                   shareIntent.setComponent(name);                  
			                  resolved = true;
			                    break;
			                }
			            }
			            if(resolved){
			             startActivity(shareIntent);
			            }else{
			             // The scan callback runs on a binder thread, and a toast needs the UI thread.
			             runOnUiThread(new Runnable() {
			                 @Override
			                 public void run() {
			                     Toast.makeText(FeedActivity.this, "This app isn't found", Toast.LENGTH_LONG).show();
			                 }
			             });
			        
			            }
    		        
    		        }
    		});
	}
}
