/*
 * Loads one page of voice jokes for a category in the background. The default category is read
 * from JokeDao, and any other category is fetched through ApiClient2, with page 0 also saved to
 * the database. After loading, unless cancelled, it reveals the list, fills the prompt text and
 * either passes the page to the callback or resets the adapter and rolls back
 * fragment.categoryIndex. In both cases it then clears fragment.isFetching.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.db.JokeDao;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.net.ProgressAsyncTask;

import java.util.ArrayList;

final class VoiceJokeLoadTask extends ProgressAsyncTask
{
	String category;
	int page;
	VoiceJokeLoadCallback callback;
	/**
	 * Checked only in onPostExecute. The background query still runs after cancelLoad.
	 */
	private boolean cancelled = false;
	final VoiceJokeFragment fragment;

	protected VoiceJokeLoadTask(VoiceJokeFragment aVoicesFragment, VoiceJokeLoadCallback aVoiceJokeLoadCallback, String aString, int aPage)
	{
		this.fragment = aVoicesFragment;
		this.callback = aVoiceJokeLoadCallback;
		this.category = aString;
		this.page = aPage;
	}

	private ArrayList doInBackground()
	{
		ArrayList localArrayList = new ArrayList();
		try
		{
			// The default category is served from the local database only
			if (this.category.equals(NetConfig.defaultId))
			{
				// For the default category, any page above 0 returns an empty list. When that list
				// reaches onResult, paging turns off because 0 is less than 10.
				if (this.page <= 0)
				{
					localArrayList = JokeDao.queryByCategory(this.fragment.currentCategory.id);
				}
			}
			else
			{
				localArrayList = ApiClient2.getInstance(
						this.fragment.activity).getVoiceJokes(this.category,
						this.page);
				// Only the first page of a remote category is written to JokeDao.
				if (this.page == 0)
				{
					JokeDao.saveJokes(this.fragment.activity, this.category,
							localArrayList);
				}
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			// If the request throws, the returned list is still the empty one made above. If only
			// the save throws, the list holds the fetched items.
			setFailure(localException);
		}
		return localArrayList;
	}

	protected final void cancelLoad()
	{
		this.cancelled = true;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject)
	{
		// The arguments are ignored, because the category and page come from the constructor.
		return doInBackground();
	}

	protected final void onPostExecute(Object paramObject)
	{
		ArrayList localArrayList = (ArrayList) paramObject;
		// A cancelled task skips every UI update, including clearing isFetching.
		if (!this.cancelled)
		{
			this.fragment.refreshList.setVisibility(View.VISIBLE);
			this.fragment.listView.setVisibility(View.VISIBLE);
			this.fragment.rootView.findViewById(R.id.com_refresh_header).setVisibility(View.GONE);
			// description is static and built once from the first successful result. The title and
			// size are concatenated, so the title "Hot" with 12 items gives "Hot12".
			if (!TextUtils.isEmpty(VoiceJokeFragment.description))
			{
				this.fragment.showPrompt.setText(VoiceJokeFragment.description);
			}
			else
			{
				if (this.success && localArrayList != null)
				{
					int i = localArrayList.size();
					VoiceJokeFragment.description = this.fragment.activity.getString(
								R.string.voice_joke_desc,
								new Object[] {fragment.currentCategory.name + i });
					this.fragment.showPrompt.setText(VoiceJokeFragment.description);
				}
			}
			if (this.success)
			{
				this.callback.onResult(this.page, localArrayList);
				this.fragment.listAdapter.onDataReady();
			}
			else
			{
				// On failure the page counter goes back down so the same page is asked for next.
				// For example, an index raised to 2 returns to 1, and the next fetch asks for page
				// 2 again.
				this.fragment.listAdapter.reset();
				VoiceJokeFragment localVoiceJokeFragment3 = this.fragment;
				localVoiceJokeFragment3.categoryIndex = (-1 + localVoiceJokeFragment3.categoryIndex);
			}
			// Cleared after either outcome, so cacheInBackground can start the next load.
			this.fragment.isFetching.set(false);
			if (this.fragment.refreshList != null)
			{
				this.fragment.refreshList.l();
			}
		}
	}
}
