/*
 * Lets the user pick one of their Sina Weibo followings and returns its screen name as the result.
 * On start it shows a loading dialog and loads cached followings on a background task; refreshing
 * asks the ShareSDK platform for friend pages of 30. Platform callbacks parse the data and post
 * message codes to a MessageHandler built on this activity. Each edit of the search box starts a
 * SearchFollowingsTask.
 */
package com.daldemex.share;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.daldemex.R;
import com.daldemex.model.Following;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowList extends ActionBarActivity implements TextWatcher,
		AdapterView.OnItemClickListener, PlatformActionListener {

	ProgressDialog loadingDialog;

	private EditText searchEdit;

	private ListView followListView;
	FollowingAdapter followAdapter;

	/**
	 * Zero-based page index passed to listFriend and used in the hasNextPage count.
	 */
	private int page = 0;

	/**
	 * hasNextPage is set by parseFollowingList; isSearching becomes true on refresh.
	 */
	boolean hasNextPage = false;
	boolean isSearching = false;

	private Platform platform;

	ShareHelper shareHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Registering this activity routes onComplete, onError and onCancel back here.
		this.platform = ShareSDK.getPlatform(FollowList.this, SinaWeibo.NAME);
		this.platform.setPlatformActionListener(this);
		this.shareHelper = new ShareHelper(this);
		// The layout must be set before initViews looks up views, and initViews must create
		// loadingDialog before startLoading shows it.
		setContentView(R.layout.follow_list);
		initViews();
		startLoading();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.follow_list_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_update) {
			refreshFollowings();
		} else if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadCachedFollowings() {
		LocalLoadTask task = new LocalLoadTask(this);
		task.start();
	}

	void saveFollowings(List<Following> followings) {
		SaveFollowingsTask task = new SaveFollowingsTask(this, followings);
		task.start();
	}

	/**
	 * Restarting at page 0 with the dialog shown.
	 */
	public void refreshFollowings() {
		this.loadingDialog.show();
		isSearching = true;
		this.page = 0;
		requestFriendPage();
	}

	final void requestFriendPage() {
		// The page size of 30 must match the 30 used when parseFollowingList works out
		// hasNextPage.
		this.platform.listFriend(30, page, null);
	}

	private void startLoading() {
		this.loadingDialog.show();
		loadCachedFollowings();
	}

	final void postMessage(int what, Object obj) {
		// Message.obtain takes a message from the shared pool.
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		this.handler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new MessageHandler(this);

	/**
	 * Returns null for null or empty data, and an empty list if the platform is not SinaWeibo. A
	 * missing user field becomes the string "null" through String.valueOf.
	 */
	private List<Following> parseFollowingList(HashMap<String, Object> data) {
		List<Following> followings = null;
		if (data != null && data.size() > 0) {
			followings = new ArrayList<Following>();
			if ("SinaWeibo".equals(this.platform.getName())) {
				ArrayList<HashMap<String, Object>> users = (ArrayList<HashMap<String, Object>>) data
						.get("users");
				for (HashMap<String, Object> user : users) {
					Following following = new Following();
					following.uid = String.valueOf(user.get("id"));
					following.screenName = String.valueOf(user.get("name"));
					following.description = String.valueOf(user
							.get("description"));
					following.photo = String.valueOf(user
							.get("profile_image_url"));
					followings.add(following);
				}
				// total_number is unboxed, so a missing key throws NullPointerException. The
				// total is compared with the users of the earlier pages (30 each) and this one:
				// with 75 total, page 1 ends at 60 and leaves more, page 2 ends at 75 and does not.
				int totalNumber = (Integer) data.get("total_number");
				this.hasNextPage = totalNumber > page * 30 + followings.size();
			}
		}
		return followings;
	}

	private void searchUsers(String query) {
		new SearchFollowingsTask(this, query).start();
	}

	void showFollowings(List<Following> followings) {
		new ShowFollowingsTask(this, followings).start();
	}

	private void initViews() {
		// setup loading progress dialog
		this.loadingDialog = new ProgressDialog(this);
		this.loadingDialog.setMessage(getString(R.string.loading));

		// setup search edit text
		this.searchEdit = (EditText) this.findViewById(R.id.et_search);
		this.searchEdit.addTextChangedListener(this);

		// setup list view
		this.followListView = (ListView) this.findViewById(R.id.lv_follows);
		this.followListView.setOnItemClickListener(this);
		this.followAdapter = new FollowingAdapter(this, this);
		this.followListView.setAdapter(this.followAdapter);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each change starts a new search task with the full current text.
		searchUsers(s.toString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Following following = this.followAdapter.getFollowing(position);
		Intent data = new Intent();
		// The caller reads the chosen screen name from the "SELECTED" extra.
		data.putExtra("SELECTED", following.screenName);
		setResult(RESULT_OK, data);
		finish();
	}

	final void loadNextPage() {
		// Incremented before the request so that it asks for the following page.
		page++;
		requestFriendPage();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Message codes: 0 carries the parsed list, which may be null; 3 marks an error; 4 marks a
		// cancel.
		postMessage(4, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> data) {
		// Parsing runs in this callback before posting, so the handler receives a ready list.
		postMessage(0, parseFollowingList(data));
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		postMessage(3, null);
	}
}
