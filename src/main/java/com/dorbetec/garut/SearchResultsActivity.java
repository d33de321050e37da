/*
 * Shows search results for a query that arrives in the launching intent, inside a fragment placed
 * in a frame built in code. The fragment reads the intent's action and query and runs one of three
 * searches through SearchPresenter: a remote call answered by searchCallback, a strict search, or
 * a local search with '%' wildcards. Results, from the callback or posted on EventBus as a list,
 * are grouped into grid rows for ResultsAdapter; otherwise a retry or empty panel is shown. The
 * activity styles the action-bar SearchView, saves the query to recent suggestions and flags deep
 * links for analytics. Submitting a new query or picking a suggestion finishes the activity.
 */
package com.dorbetec.garut;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.model.UserSubscriptionDataModel;
import com.dorbetec.garut.model.response.ProductsResponse;
import com.dorbetec.garut.utility.GlobalApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.ContentCorruptEvent;
import unnamed.DebugLog;
import unnamed.DocumentUpdateEvent;
import unnamed.DownloadInfo;
import unnamed.DownloadTriggerEvent;
import unnamed.EventBus;
import unnamed.EventDispatcher;
import unnamed.EventListener;
import unnamed.KioskItemView;
import unnamed.Listener;
import unnamed.MemoryTrimHelper;
import unnamed.NotificationHelper;
import unnamed.PriceUpdateEvent;
import unnamed.PublicationRow;
import unnamed.AppUtils3;
import unnamed.ResultsAdapter;
import unnamed.SearchPresenter;

public class SearchResultsActivity extends Activity implements Listener {

	/**
	 * Set in onCreate when the activity is opened by an ACTION_VIEW intent whose data URI has a
	 * last path segment; onResume reports it to analytics.
	 */
	public boolean deepLink = false;

	/**
	 * Stays registered on the default EventBus from onAttach until onDetach, so download, price,
	 * document and corrupt-content events reach the adapter while it is attached.
	 */
	public static class ResultsFragment extends Fragment implements  EventListener {
		
		/**
		 * Copied from the activity's intent in onCreateView; showEmpty branches on it to pick the
		 * icon and the retry behaviour.
		 */
		public String action;

		public SearchPresenter searchPresenter;
		
		public ResultsAdapter adapter;
		
		public ListView listView;
		/**
		 * The last list shown, kept so onCreateView can rebuild the rows when the same fragment
		 * inflates a new view.
		 */
		public List<PublicationModel> publications;
		
		public ProgressBar progressBar;
		
		public TextView emptyText;
		public TextView tapToRefresh;
		public ImageView noConnectionIcon;
		public RelativeLayout retryLayout;

		public List<PublicationRow> rows;
		public Activity activity;

		/**
		 * Set only by the remote (non-full) search path; the retry panel reruns exactly this
		 * query.
		 */
		public String pendingQuery;

		public String emptyMessage;

		/**
		 * Records whether the empty panel or the results were shown last, so onCreateView restores
		 * the same state together with emptyMessage.
		 */
		public boolean showingEmpty;
		
		/**
		 * Text for the search box: the raw intent query, with its outer '%' pair removed for the
		 * library action.
		 */
		public String query;

		/**
		 * Answers the remote search. The spinner is hidden before any check, so a non-200 status,
		 * a null body or a nonzero result code ends quietly with no results and no message.
		 * Otherwise each Publication is converted, saved through the presenter and shown; an empty
		 * data list shows the no_result text.
		 */
		public Callback<ProductsResponse> searchCallback = new Callback<ProductsResponse>(){
			@Override
			public void success(ProductsResponse resp, Response response) {
				showLoading(false);
				
				if(response.getStatus()!=200) return;
				if(resp==null) return;
				if(resp.getResultCode()!=0) return;
				
				if(resp.getData().size()>0){
					List<PublicationModel> publications = new ArrayList<PublicationModel>();
					for(Publication publication : resp.getData()) publications.add( AppUtils3.toPublicationModel(publication) );
					
					searchPresenter.saveResults(publications);
					showResults(publications);

				}else{
					showEmpty(GlobalApplication.getResources2().getString(R.string.no_result));
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				showLoading(false);
				// Only network errors produce the no-connection panel; any other failure leaves
				// the screen with the spinner hidden and nothing else.
				if (retrofitError.isNetworkError())
					showEmpty(GlobalApplication.getResources2().getString(R.string.no_connection));
			}
			
		};
		
		/**
		 * Hides the panel and repeats the remote search with pendingQuery; the spinner is not
		 * shown again here. showEmpty removes this listener for both search actions.
		 */
		public View.OnClickListener retryClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retryLayout.setVisibility(View.GONE);
				searchPresenter.search(pendingQuery, searchCallback);
			}
		};
		
	
		/**
		 * Picks the search mode from the two flags. Not full: remote search with spinner, answered
		 * by searchCallback. Full and strict: every '%' is stripped and no callback or spinner is
		 * used. Full and not strict: local search, wrapping the query in '%' unless it already
		 * starts and ends with one, so "news" becomes "%news%" while "%news%" passes unchanged and
		 * "%news" becomes "%%news%".
		 */
		public final void search(String query,boolean fullSearch,boolean strictSearch) {
			if(!fullSearch)
			{
				showLoading(true);
				pendingQuery = query;
				searchPresenter.search(query, searchCallback);
			}
			else if(strictSearch)
			{
				query=query.replaceAll("%","");
				searchPresenter.searchStrict(query, strictSearch);			}
			else
			{
				// charAt(0) requires a non-empty query on this path.
				if(query.charAt(0)=='%' && query.charAt(query.length()-1)=='%')
				{
					searchPresenter.searchLocal(query);
				}
				else
				{
					searchPresenter.searchLocal("%"+query+"%");
				}

			}
		}
		
		public String getQuery() {
			return query;
		}

		/**
		 * Splits the list into rows of `columns` items, where the count comes from the grid
		 * setting for this activity. rowCount is the ceiling of size/columns; e.g. 7 items in 3
		 * columns gives rowCount 3, the loop emits two full rows and counts processed = 2, and the
		 * check after the loop adds the leftover row holding item 7. With 6 items processed equals
		 * rowCount 2, so no empty row is added; an empty list yields no rows.
		 */
		public final List<PublicationRow> buildRows(List<PublicationModel> publications) {
			List<PublicationRow> rows = new ArrayList<PublicationRow>();
			
			int columns = AppUtils3.getColumnsForType (AppUtils3.getGridColumns(getActivity()), getActivity());
			
			int rowCount = publications.size()/columns;
			rowCount += publications.size()%columns>0? 1: 0;
			
			List<PublicationModel> currentRow = new ArrayList<PublicationModel>();
			int processed = 0;
			
			for(PublicationModel publication : publications){
				if(currentRow.size()<columns){
					currentRow.add( publication );
				}
				
				if(currentRow.size()==columns){
					PublicationRow row = new PublicationRow();
					row.setPublications(currentRow);
					rows.add(row);
					
					processed++;
					currentRow = new ArrayList<PublicationModel>();
				}
			}
			
			// Only a partly filled final row can remain here, because a full row is emitted and
			// currentRow reset as soon as it fills.
			if(processed < rowCount){
				PublicationRow row = new PublicationRow();
				row.setPublications(currentRow);
				rows.add(row);
			}
			
			return rows;
		}

		public final void setActionBarBackIcon() {
			getActivity().getActionBar().setIcon(R.drawable.button_back_search);
		}

		/**
		 * Called by the activity on each resume, so a later adapter is created with, and refreshed
		 * against, the current activity.
		 */
		public void setActivity(Activity activity){
			this.activity = activity;
		}
		
		/**
		 * Ignored when detached or given null. The first call creates the adapter and hands it the
		 * presenter; later calls only swap the rows, so the adapter keeps its ListView.
		 */
		public void showResults(List<PublicationModel> publications) {
			if(getActivity()==null) return;

			if(publications==null)
				return;
			
			showingEmpty = false;
			this.publications = publications;
			this.rows = buildRows(publications);
			
			if(adapter==null){
				adapter = new ResultsAdapter(activity, this.rows);
				listView.setAdapter(adapter);
				adapter.setPresenter(searchPresenter);
				
			}else{
				adapter.setRows(this.rows);
				adapter.notifyDataSetChanged();
			}
		}
		
		/**
		 * Always shows the retry panel. Library searches get the no-result icon, a hidden tap hint
		 * and no click listener; ACTION_SEARCH picks the icon by comparing the message with the
		 * no_connection string and also drops the listener; any other action shows the
		 * no-connection icon and keeps the hint and retry listener.
		 */
		public void showEmpty(String emptyMessage){
			if(getActivity()==null) return;

			this.emptyMessage = emptyMessage;
			showingEmpty = true;
			emptyText.setText(emptyMessage);
			if(action.equalsIgnoreCase("search_mylibrary"))
			{

				noConnectionIcon.setImageResource(R.drawable.no_result_icon);
				tapToRefresh.setVisibility(View.INVISIBLE);
				
				retryLayout.setOnClickListener(null);


			}
			else if(action.equalsIgnoreCase(Intent.ACTION_SEARCH))
			{

				if(emptyMessage.equals(getString(R.string.no_connection))){
					noConnectionIcon.setImageResource(R.drawable.no_connection_icon);

				} else {
					noConnectionIcon.setImageResource(R.drawable.no_result_icon);
				}
				tapToRefresh.setVisibility(View.INVISIBLE);

				retryLayout.setOnClickListener(null);
			}
			else {

				noConnectionIcon.setImageResource(R.drawable.no_connection_icon);
			}
			retryLayout.setVisibility(View.VISIBLE);


		
		}


		public void showLoading(boolean loading){
			if(getActivity()==null) return;

			if(loading) progressBar.setVisibility(View.VISIBLE);
			else 		progressBar.setVisibility(View.GONE);
		}
		
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The fragment is not kept across activity recreation, so the restore branch in
			// onCreateView applies only when this same instance inflates a new view.
			setRetainInstance(false);
		}
		
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			
			this.activity = activity;
			// A new presenter is made on each attach, before onCreateView starts the first search;
			// the isRegistered guard avoids registering twice on the bus.
			this.searchPresenter = new SearchPresenter(activity);

			if(!EventBus.getDefault().isRegistered(this)){
				EventBus.getDefault().register(this);
			}
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fragment_view_more2, container, false);

			listView = (ListView) v.findViewById(R.id.lvPublications);

			retryLayout = (RelativeLayout) v.findViewById(R.id.rlRetry);
			retryLayout.setOnClickListener( retryClickListener );
			noConnectionIcon = (ImageView) retryLayout.findViewById(R.id.ivNoConnection);
			tapToRefresh=(TextView) retryLayout.findViewById(R.id.tvTapToRefresh);
			emptyText = (TextView) retryLayout.findViewById(R.id.tvNoContent);
			progressBar = (ProgressBar) v.findViewById(R.id.pbLoading);


            // A null adapter means this instance has not shown results yet, so the intent is read
            // and a search started; otherwise the last results or empty message are restored
            // without searching.
            if(adapter == null){

				Intent intent = getActivity().getIntent();
                action = intent.getAction();
				String query = intent.getStringExtra(SearchManager.QUERY);
				if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
					// String concatenation turns a missing query into the text "null" rather than
					// a null reference.
					this.query = "" + query;
					search(query,isFullSearch(),isStrictSearch());
				} else if (intent.getAction().equals("search_mylibrary")) {
					this.query = "" + query;
					// the library query arrives wrapped in '%' wildcards
					this.query = this.query.substring(1, this.query.length() - 1);
					// The raw query, still wrapped in '%', is searched, so the full non-strict
					// path hands it to searchLocal unchanged while the search box shows the
					// stripped text.
					search(query, isFullSearch(), isStrictSearch());
				}
			}
			else  if(!showingEmpty)
			{
				// showResults rebuilds rows for the current column count, but with an existing
				// adapter it only swaps rows, so the adapter must be attached to the newly
				// inflated ListView here.
				showResults(publications);

				listView.setAdapter(adapter);
				adapter.setPresenter(searchPresenter);


				 
			}
			else
			{
				showEmpty(emptyMessage);
			}
			setActionBarBackIcon();
			return v;
		}
		
		@Override
		public void onDetach() {
			
			if(EventBus.getDefault().isRegistered(this)){
				EventBus.getDefault().unregister(this);
			}			
			super.onDetach();
		}
		
		@Override
		public void onEvent(DownloadInfo event) {
			EventDispatcher.dispatchDownload(event, adapter, activity, adapter);
		}

		/**
		 * Handles result lists posted on the bus, treating them like the remote callback:
		 * non-empty lists are saved and shown, an empty list shows the no_result text.
		 */
		public void onEventMainThread(List<PublicationModel> publications) {
			if(publications.size()>0){
				searchPresenter.saveResults(publications);
				showResults(publications);

			}else{
				showEmpty(GlobalApplication.getResources2().getString(R.string.no_result));
			}
		}
		
		@Override
		public void onResume() {
			super.onResume();
			
			if(adapter!=null){
				adapter.setActivity( activity );
				adapter.refresh();
			}
			
			// A sticky download trigger posted while the fragment was away is removed before it is
			// handled, so it runs once and is not delivered again on a later resume.
			DownloadTriggerEvent event = EventBus.getDefault().getStickyEvent(DownloadTriggerEvent.class);
			if(event!=null){
				EventBus.getDefault().removeStickyEvent(event);
				onEventMainThread(event);
			}

			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onEvent(PriceUpdateEvent event) {
			EventDispatcher.dispatchPriceUpdate(activity, event, adapter);
		}

		/**
		 * Only a posted string equal to the no_result text switches to the empty state; other
		 * strings are ignored.
		 */
		public void onEventMainThread( String emptyMessage ){
			if(GlobalApplication.getResources2().getString(R.string.no_result).equals(emptyMessage) )
				showEmpty(emptyMessage);
		}
		
		@Override
		public void onEventMainThread(DocumentUpdateEvent event) {
			EventDispatcher.dispatchDocumentUpdate(activity, event, adapter, adapter);
		}
		
		@Override
		public void onEventMainThread(DownloadTriggerEvent event) {
			EventDispatcher.dispatchDownloadTrigger(event, adapter, searchPresenter, activity);
		}
		
		@Override
		public void onEventMainThread(ContentCorruptEvent event) {
			EventDispatcher.dispatchContentCorrupt(event, adapter, adapter, activity);
		}
	}
	
	
	public Menu menu;
	public SearchView searchView;
	
	/**
	 * Item waiting for a storage-permission answer; set through notifyChanged and started and
	 * cleared once every requested permission is granted.
	 */
	public KioskItemView permissionKioskItemView;
	/**
	 * Static, so it applies to every instance and is read when the fragment starts its search;
	 * with the defaults below a search runs locally with wildcards.
	 */
	public static void setFullSearch(boolean b) {
		fullSearch=b;
	}

	public static boolean strictSearch=false;
	public static boolean fullSearch=true;
	public static boolean isStrictSearch() {
		return strictSearch;
	}
	public static boolean isFullSearch() {
		return fullSearch;
	}
	
	/**
	 * Static, so a deep-link query survives for the process; when non-empty it fills the search
	 * box in place of the fragment's query.
	 */
	public static String lastQuery="";
	
	@Override
	public void notifyChanged(KioskItemView view) {
		permissionKioskItemView = view;
	}
	
	public final ResultsFragment getResultsFragment(){
		return (ResultsFragment)getFragmentManager().findFragmentByTag("result_tag");
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.lockOrientationIfSmall(this);
		AppUtils.setImmersiveMode(this);
		AppUtils.setEdgeToEdgeLight(this);
		
		FrameLayout frame = new FrameLayout( this );
		// The fixed id must match the container passed to the fragment transaction below.
		frame.setId( 5000 );
		setContentView( frame, new ActionBar.LayoutParams(-1, -1));
		
		
		// Only on first creation; after recreation the FragmentManager restores the fragment under
		// "result_tag", and adding it again would stack a second copy.
		if ( savedInstanceState == null)
	    {
	        // During initial setup, plug in the details fragment.
	        ResultsFragment result = new ResultsFragment();
	        getFragmentManager().beginTransaction().add( 5000,result,"result_tag" ).commit();
	    }

		if (!NotificationHelper.getInstance(this).isRegistered()) {
            NotificationHelper.getInstance(this).register(this);
        }
		
		Intent intent = getIntent();
		// Every '%' is removed before saving, so a library query such as "%news%" is stored as
		// "news"; the authority string must match the app's suggestion provider.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())||"search_mylibrary".equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			query=query.replace("%","");
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,"com.dorbetec.garut.database.SearchHistoryProvider", 1);
			suggestions.saveRecentQuery(query, null);
		}
		
		
		if(savedInstanceState==null){
			Intent intent2 = getIntent();
			String action = intent2.getAction();
			Uri uri = intent2.getData();
			// A deep link whose last path segment is "screen_search" only marks the visit as a
			// deep link; any other segment, e.g. a path ending in "news", becomes lastQuery.
			if(Intent.ACTION_VIEW.equals(action)&&uri!=null){
				final String path= uri.getLastPathSegment();
				if(path!=null){
					deepLink = true;
					if(!path.equals("screen_search"))
					{
						lastQuery=path;
					}
				}
			}
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.search, menu);

		// Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
			this.searchView = searchView;
			searchView.setMaxWidth(Integer.MAX_VALUE);
			// The framework's own view ids are found by name; the reflective tweaks below sit in
			// try blocks so a failure only prints a stack trace.
			int searchCloseId = this.getResources().getIdentifier("android:id/search_close_btn", null, null);
			final ImageView clearButton = (ImageView) searchView.findViewById(searchCloseId);

			try {
				clearButton.setImageResource(R.drawable.search_close);

				Field mSearchHintIcon = SearchView.class.getDeclaredField("mSearchHintIcon");
				mSearchHintIcon.setAccessible(true);
				Drawable navIcon = (Drawable) mSearchHintIcon.get(searchView);
				// Zero alpha hides the search hint icon.
				navIcon.setAlpha(0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
			final View searchPlate = searchView.findViewById(searchPlateId);

			int searchTextId = searchPlate.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
			final EditText searchText = (EditText) searchPlate.findViewById(searchTextId);

			searchPlate.setBackground(new ColorDrawable(Color.TRANSPARENT));

			if (searchText != null) {
				searchText.setTextColor(getResources().getColor(R.color.search_text));
				searchText.setHintTextColor(getResources().getColor(R.color.search_text));
			}

			try {
				Field mCursorDrawableRes = TextView.class
						.getDeclaredField("mCursorDrawableRes");
				mCursorDrawableRes.setAccessible(true);
				mCursorDrawableRes.set(searchText, R.drawable.cursor);
			} catch (Exception e) {
				e.printStackTrace();
			}

			searchView.setSearchableInfo(searchManager
					.getSearchableInfo(getComponentName()));

			// Expanding the view and then clearing focus shows the text field without raising the
			// keyboard; onWindowFocusChanged clears focus again later.
			searchView.setIconified(false);
			searchView.clearFocus();
			if (searchText != null) {
				// Falls back to the fragment's query only when no deep-link query is stored; a
				// deep-link query also takes focus.
				searchText.setText(lastQuery.equals("")?getResultsFragment().getQuery():lastQuery);
				if(!lastQuery.equals(""))
			    {
					searchText.requestFocus();
			    }
			}
			
			searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
				@Override
				public boolean onSuggestionSelect(int position) {
					return false;
				}

				@Override
				public boolean onSuggestionClick(int position) {
					// Returning false after finishing lets the SearchView still carry out its
					// default suggestion handling.
					finish();
					return false;
				}
			});

			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextSubmit(String query) {
					DebugLog.info(SearchResultsActivity.class.getSimpleName(), "onQueryTextSubmit -> search? " + query);

					// Returning false lets the SearchView perform its default submit after this
					// activity finishes.
					finish();
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {

					// The clear button is shown only while the field holds text.
					if (TextUtils.isEmpty(searchText.getText())) {
						clearButton.setVisibility(View.GONE);
					} else {
						clearButton.setVisibility(View.VISIBLE);
					}
					return false;
				}
			});

			clearButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchText.setText("");
					searchText.requestFocus();
					clearButton.setVisibility(View.GONE);
				}
			});
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Received while the activity is registered, between onResume and onPause; after saving
	 * subscriptions it posts PriceUpdateEvent, which the fragment's price handler receives.
	 */
	public void onEvent(UserSubscriptionDataModel syncSubsInfo) {
		AppUtils.saveSubscriptionsAsync(syncSubsInfo.getSubscriptions());
		EventBus.getDefault().post(new PriceUpdateEvent());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
		}

		// Every item is reported as handled; only Home has an action, closing the screen.
		return true;
	}

	@Override
	public void onPause() {
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		GlobalApplication.cancelRunningTasks();
		super.onPause();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The request code must match the one passed to showPermissionRationale. The first denied
		// result shows the rationale and stops the loop; only when all are granted does the
		// waiting item start its download, once, before being cleared.
		if(requestCode==900001 && grantResults.length > 0){
			boolean isGranted = true;
			for(int res:grantResults){
				if(res==PackageManager.PERMISSION_GRANTED){
					
				}else{
					isGranted = false;
					AppUtils.showPermissionRationale(this, 900001, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.ask_for_permission_explanation);
					break;
				}
			}
			
			if(isGranted && permissionKioskItemView != null){
				permissionKioskItemView.startDownload();
				permissionKioskItemView = null;
			}
		}
	}
	@Override
	public void onResume() {
	


		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		
		// Gives the fragment the current activity before its own onResume refreshes the adapter.
		if(getResultsFragment()!=null) getResultsFragment().setActivity(this);
		
		Map<String,String> map = new HashMap<String,String>();
		map.put("deeplink", deepLink? "true":"false");
		Analytics.logEvent("SCREEN_SEARCH", map);
		
		super.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Image memory is trimmed only at TRIM_MEMORY_RUNNING_LOW; other levels just reach the
		// superclass.
		if (level == TRIM_MEMORY_RUNNING_LOW) {
			MemoryTrimHelper.trim(Picasso.get());
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	
		if(searchView!=null) searchView.clearFocus();

		// Immersive mode is reapplied each time the window regains focus.
		if(hasFocus) AppUtils.setImmersiveMode(this);
	}
}
