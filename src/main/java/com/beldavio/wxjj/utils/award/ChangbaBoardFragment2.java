/*
 * Builds and drives a leaderboard screen. init supplies the context and inflater, and createView
 * must run after it: it inflates the layouts, creates the list adapter once, restores the user's
 * own entry from preferences and starts the first page load. The "me" header is re-rendered by
 * refreshSelfView whenever login, binding or rank changes. Its buttons go through static entry
 * points that check login first and account binding second. Follow and bring-to-top actions change
 * local state at once and then run background tasks through TaskExecutor. ListLoadTask receives
 * this fragment, the adapter and the page number.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.FriendBringTopActiviity;
import com.beldavio.wxjj.activity.SelfBringTopActiviity;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.model.ForumInfo;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.share.ChangbaLogin;
import com.beldavio.wxjj.task.BegFansTask;
import com.beldavio.wxjj.task.SelfBringTopTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.ConfigManager;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.TimeUtil;
import com.beldavio.wxjj.utils.ToastUtils;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ChangbaBoardFragment2 implements com.handmark.pulltorefresh.library.m {
  static final String TAG = ChangbaBoardFragment2.class.getSimpleName();

  Context context;
  LayoutInflater inflater;
  View rootView;
  AppInfo dataSource;
  ForumInfo selfBoardInfo;
  PullToRefreshListView pullToRefreshList;
  ListView listView;
  static final Interpolator linearInterpolator = new LinearInterpolator();

  int currentPage = 0;
  /**
   * This is set before each list load starts, and the pull-to-refresh handler skips a new load
   * while it is true.
   */
  AtomicBoolean isLoading = new AtomicBoolean(false);
  View emptyView;
  View errorView;
  ChangbaListAdapter adapter = null;
  ArrayList dataList = null;
  /**
   * Follow requests the user may still send. Each submitted follow lowers it by one, and at zero
   * or below, follow shows a notice dialog instead. Starting at 2, for example, the third attempt
   * shows the dialog.
   */
  public int pendingRequests = 0;
  /**
   * Text for that notice; when it is empty, the follow_disable_toast string is shown instead.
   */
  public String toastMessage = "";

  /**
   * Receives the result of the binding authorization started in requestBindStatus.
   */
  Handler updateHandler = new BindResultHandler(this);
  /**
   * Receives the result of the login flow started in startLogin.
   */
  Handler loginHandler = new LoginResultHandler(this);

  /**
   * Stores selfInfo, which may be null, and renders the header row from it. There are three
   * states: not logged in, logged in but not bound, and bound. A bound user sees the two
   * bring-to-top buttons only when a rank other than 0 is known; otherwise the beg-fans button is
   * shown.
   */
  private void refreshSelfView(ForumInfo selfInfo) {
    this.selfBoardInfo = selfInfo;
    if (selfBoardInfo != null && LoginUtils.isLoggedIn()) {
      ChangbaPrefs.saveExtra(selfInfo.extra);
    }

    View layoutItemMe = rootView.findViewById(R.id.layout_item_me);
    ImageView avatarMe = (ImageView) rootView.findViewById(R.id.avatar_me);
    TextView nameMe = (TextView) rootView.findViewById(R.id.name_me);
    TextView rankDesc = (TextView) rootView.findViewById(R.id.rank_desc);
    View butnBegFans = rootView.findViewById(R.id.butn_beg_fans);
    View butnSelfBringTop = rootView.findViewById(R.id.butn_self_bring_top);
    View butnFriendBringTop = rootView.findViewById(R.id.butn_friend_bring_top);
    // Clears any earlier background, because the row is re-rendered in place.
    layoutItemMe.setBackgroundResource(0);
    LoginUser localUser = LoginUtils.getLoginUser();

    avatarMe.setOnClickListener(new LoginBoardClickListener(this));
    if (LoginUtils.isLoggedIn() && localUser != null) { // logined
      ImageLoader.getInstance().displayImage(localUser.avatar, avatarMe, ImageOptions.avatarOptions);
      nameMe.setText(R.string.changba_me);
      if (ChangbaLogin.isChangbaBound()) {
        if (selfBoardInfo != null && selfBoardInfo.rank != 0) {
          butnBegFans.setVisibility(View.GONE);
          butnSelfBringTop.setVisibility(View.VISIBLE);
          butnFriendBringTop.setVisibility(View.VISIBLE);
          rankDesc.setText(selfBoardInfo.rankDesc);
          rankDesc.setTextColor(context.getResources().getColor(R.color.green));
          butnSelfBringTop.setOnClickListener(new SelfBringTopClickListener(this));
          butnFriendBringTop.setOnClickListener(new FriendBringTopClickListener2(this));
        } else {
          butnBegFans.setVisibility(View.VISIBLE);
          butnSelfBringTop.setVisibility(View.GONE);
          butnFriendBringTop.setVisibility(View.GONE);
          rankDesc.setText(R.string.changba_not_beg);
          rankDesc.setTextColor(context.getResources().getColor(R.color.light_gray1));
          butnBegFans.setOnClickListener(new BindBegFansClickListener(this));
        }
      } else { // not bind changba
        butnBegFans.setVisibility(View.VISIBLE);
        butnSelfBringTop.setVisibility(View.GONE);
        butnFriendBringTop.setVisibility(View.GONE);
        rankDesc.setText(R.string.changba_not_bind);
        rankDesc.setTextColor(context.getResources().getColor(R.color.light_gray1));
        butnBegFans.setOnClickListener(new BindChangeBaClickListener(this));
      }
    } else { // not login
      butnBegFans.setVisibility(View.VISIBLE);
      butnSelfBringTop.setVisibility(View.GONE);
      butnFriendBringTop.setVisibility(View.GONE);
      rankDesc.setText(R.string.changba_not_login);
      rankDesc.setTextColor(context.getResources().getColor(R.color.light_gray1));
      butnBegFans.setOnClickListener(new BegFansLoginClickListener(this));
    }
  }

  private void submitFavourRequest(BoardItem user) {
    // The row is marked waiting (state 2, the butn_wait image) and redrawn before the request
    // finishes, so the user sees feedback at once.
    user.followState = 2;
    adapter.notifyDataSetChanged();

    ChangbaLogin cbl = new ChangbaLogin(context, new FollowHandler(this, user));
    // The quota is spent when the request is sent, not when it succeeds.
    pendingRequests--;
    cbl.fetchUserInfo(user);
  }

  static void showSelfInfo(ChangbaBoardFragment2 fragment, ForumInfo selfInfo) {
    fragment.refreshSelfView(selfInfo);
  }

  /**
   * The checks run in order: login, then binding, then the remaining follow quota. With quota
   * left, a tip dialog comes first when the preference allows it and a tip text is configured; its
   * follow button acts through FollowClickListener. Any exception falls back to requestBindStatus.
   */
  static void follow(ChangbaBoardFragment2 fragment, BoardItem user) {
    try {
      if (!LoginUtils.isLoggedIn()) {
        fragment.startLogin();
      } else if (!ChangbaLogin.isChangbaBound()) {
        fragment.requestBindStatus();
      } else if (fragment.pendingRequests <= 0) {
        String message = fragment.toastMessage;
        GlobalApplication app = GlobalApplication.instance;
        ConfirmDialog dialog = new ConfirmDialog(app);
        // TYPE_SYSTEM_ALERT is needed because the dialog uses the application context
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        if (TextUtils.isEmpty(message)) {
          dialog.setMessage(R.string.follow_disable_toast);
        } else {
          dialog.setMessage(message);
        }
        dialog.setPositiveButton(R.string.isee, null);
        dialog.show();
      } else {
        String followTip = ConfigManager.getInstance(fragment.context).followTip;
        if (ChangbaPrefs.shouldShowFollowTip() && !TextUtils.isEmpty(followTip)) {
          ConfirmDialog dialog = new ConfirmDialog(fragment.context);
          dialog.setMessage(followTip);
          dialog.setCheckboxText(R.string.iknow);
          dialog.setNegativeButton(R.string.cancel, null);
          dialog.setPositiveButton(R.string.butn_follow, new FollowClickListener(fragment, user));
          dialog.setOnDismissListener(new AwardDismissListener(fragment, dialog));
          dialog.show();
        } else {
          fragment.submitFavourRequest(user);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      fragment.requestBindStatus();
    }
  }

  static void submitFavour(ChangbaBoardFragment2 fragment, BoardItem user) {
    fragment.submitFavourRequest(user);
  }

  /**
   * Acts only for a logged-in, bound user. The user is put at the top locally before BegFansTask
   * runs.
   */
  static void begFans(ChangbaBoardFragment2 fragment) {
    if (!LoginUtils.isLoggedIn()) {
      fragment.startLogin();
    } else if (!ChangbaLogin.isChangbaBound()) {
      fragment.requestBindStatus();
    } else {
      fragment.bringToTop(true);
      TaskExecutor.execute(new BegFansTask(fragment.context), new Object[0]);
    }
  }

  /**
   * Records a follow only for an item with a non-empty user id, together with the userInfo of the
   * current self info.
   */
  static void recordFollow(ChangbaBoardFragment2 fragment, BoardItem user) {
    if (user != null && !TextUtils.isEmpty(user.userId)) {
      ChangbaPrefs.recordFollow(user.userId, fragment.selfBoardInfo.userInfo);
    }
  }

  /**
   * Reads self info saved as JSON in preferences. It returns null when the user is logged out or
   * when reading or parsing fails, and the header then shows its no-rank state.
   */
  private static ForumInfo loadCachedSelfInfo() {
    ForumInfo cachedSelfInfo = null;
    try {
      if (LoginUtils.isLoggedIn()) {
        String myselfInfoStr = ChangbaPrefs.getSelfInfoJson();
        JSONObject myselfInfo = new JSONObject(myselfInfoStr);
        cachedSelfInfo = ForumInfo.fromJson(myselfInfo);
        cachedSelfInfo.userInfo = null; // reset the userInfo object
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cachedSelfInfo;
  }

  /**
   * Needs a known last bring time; without one, nothing happens. The time since then is compared
   * in milliseconds with the configured bringTopInterval. With an interval of 3600000 and a last
   * bring 600000 ms ago, the interval has not passed. In that case the self bring-top activity
   * opens, or TopLoadTask(true) runs first when no link is stored. Once the interval has passed,
   * the top is claimed locally and SelfBringTopTask runs.
   */
  static void selfBringTop(ChangbaBoardFragment2 fragment) {
    if (!LoginUtils.isLoggedIn()) {
      fragment.startLogin();
    } else if (!ChangbaLogin.isChangbaBound()) {
      fragment.requestBindStatus();
    } else if (fragment.selfBoardInfo != null && !TextUtils.isEmpty(fragment.selfBoardInfo.lastBringTime)) {
      long lastBringTime = TimeUtil.parseTime(fragment.selfBoardInfo.lastBringTime);
      if (System.currentTimeMillis() - lastBringTime > ConfigManager.getInstance(GlobalApplication.instance).bringTopInterval) {
        fragment.bringToTop(true);
        TaskExecutor.execute(new SelfBringTopTask(fragment.context), new Object[0]);
      } else if (ChangbaPrefs.getChangbaLink() == null) {
        TaskExecutor.execute(new TopLoadTask(fragment, true));
      } else {
        Intent intent = new Intent(fragment.context, SelfBringTopActiviity.class);
        intent.putExtra("EXTRA_CHANGBALINK", ChangbaPrefs.getChangbaLink());
        intent.putExtra("EXTRA_LASTBRINGTIME", fragment.selfBoardInfo.lastBringTime);
        fragment.context.startActivity(intent);
      }
    }
  }

  final void startLogin() {
    try {
      LoginNavigator.startLogin(context, loginHandler);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Without a stored link, TopLoadTask(false) runs; with one, the friend bring-top activity opens
   * with that link.
   */
  static void friendBringTop(ChangbaBoardFragment2 fragment) {
    if (!LoginUtils.isLoggedIn()) {
      fragment.startLogin();
    } else if (!ChangbaLogin.isChangbaBound()) {
      fragment.requestBindStatus();
    } else if (ChangbaPrefs.getChangbaLink() == null) {
      TaskExecutor.execute(new TopLoadTask(fragment, false));
    } else {
      Intent intent = new Intent(fragment.context, FriendBringTopActiviity.class);
      intent.putExtra("EXTRA_CHANGBALINK", ChangbaPrefs.getChangbaLink());
      fragment.context.startActivity(intent);
    }
  }

  /**
   * If starting the authorization throws and ChangbaLogin reports that its app is not installed,
   * an update toast is shown.
   */
  final void requestBindStatus() {
    try {
      new ChangbaLogin(context, updateHandler).authorize(false);
    } catch (Exception e) {
      e.printStackTrace();
      if (!ChangbaLogin.isChangbaInstalled())
        showToast(R.string.update_changba);
    }
  }

  /**
   * init must have run first, because the inflater and context come from it. The adapter and data
   * list are created only on the first call, so a later call binds the rows it already has to the
   * new views.
   */
  public final View createView() {
    rootView = inflater.inflate(R.layout.fragment_changba_board, null);
    emptyView = inflater.inflate(R.layout.empty_changba_board, null);
    errorView = inflater.inflate(R.layout.empty_changba_board_error, null);

    if (adapter == null) {
      dataList = new ArrayList();
      adapter = new ChangbaListAdapter(this, dataList);
      adapter.reset();
      adapter.prepare();
    }
    pullToRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
    pullToRefreshList.a(this);
    listView = (ListView) pullToRefreshList.h();
    listView.setAdapter(adapter);
    pullToRefreshList.a(com.handmark.pulltorefresh.library.j.PULL_FROM_START);
    pullToRefreshList.b(true).b(context.getString(R.string.loading_changba_board));
    pullToRefreshList.b(false).b(context.getString(R.string.loading_changba_board));
    if (NetConfig.debugMode) {
      pullToRefreshList.a(context.getResources().getDrawable(R.drawable.ico_loading2),
          com.handmark.pulltorefresh.library.j.PULL_FROM_START);
    }
    TextView txtReresh = (TextView) rootView.findViewById(R.id.refresh_text);
    txtReresh.setText(R.string.loading_changba_board);

    // Cached self info is shown at once, before any network result arrives.
    selfBoardInfo = loadCachedSelfInfo();
    refreshSelfView(selfBoardInfo);
    updateNewFansBadge();
    refreshList();

    return this.rootView;
  }

  public final void showToast(final int stringResId) {
    try {
      ToastUtils.show(context, stringResId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void init(Context context, AppInfo dataSource) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.dataSource = dataSource;
  }

  /**
   * Pull-to-refresh handler. It is ignored while a load runs; otherwise it hides the empty view,
   * clears the adapter and restarts at page 0.
   */
  @Override
  public final void a(PullToRefreshBase refreshView) {
    if (!isLoading.get()) {
      isLoading.set(true);
      emptyView.setVisibility(View.GONE);
      adapter.reset();
      currentPage = 0;
      TaskExecutor.execute(new ListLoadTask(this, adapter, currentPage));
    }
  }

  /**
   * Puts the logged-in user at rank 1 locally without waiting for the server. A self bring stamps
   * the current time as the last bring time; a friend bring notifies NotifierProvider instead. The
   * two parts are wrapped separately, so a failure in the header update still lets the list update
   * run.
   */
  public final void bringToTop(boolean isSelf) {
    if (LoginUtils.isLoggedIn()) {
      try {
        showToast(R.string.bring_top_toast);
        if (isSelf) {
          selfBoardInfo.lastBringTime = TimeUtil.now();
        } else {
          NotifierProvider.onFriendBringTop();
        }
        selfBoardInfo.rank = 1;
        selfBoardInfo.rankDesc = context.getString(R.string.changba_board_top1);
        refreshSelfView(selfBoardInfo);
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        ChangbaPrefs.saveBringTop(isSelf);
        // contains, indexOf and remove use BoardItem equality to find an existing row for the same
        // user. That row's description is kept, the row is removed, and the new row goes in at
        // index 0.
        BoardItem user = new BoardItem();
        user.userId = LoginUtils.getUid();
        user.avatarUrl = LoginUtils.getAvatar();
        user.nickname = LoginUtils.getNickname();
        user.selfBringTop = isSelf;
        user.top = true;
        if (dataList != null) {
          try {
            if (dataList.contains(user))
              user.description = ((BoardItem) dataList.get(dataList.indexOf(user))).description;
          } catch (Exception e) {
            e.printStackTrace();
          }

          dataList.remove(user);
          dataList.add(0, user);
          adapter.notifyDataSetChanged();
          // Scrolls back to the first row so the new top entry is visible.
          listView.requestFocusFromTouch();
          listView.setSelection(0);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Unlike the pull handler, this starts a load even while one is running, and it also starts the
   * spinner on the loading image.
   */
  public final void refreshList() {
    isLoading.set(true);
    AppHelper.startSpinning(rootView.findViewById(R.id.imgLoading));
    adapter.reset();
    currentPage = 0;
    TaskExecutor.execute(new ListLoadTask(this, adapter, currentPage));
  }

  /**
   * A count above 0, for example 3, puts "3" on the badge and the formatted new_fans_tip on the
   * tip and makes both visible. At 0 or below, both are hidden.
   */
  public final void updateNewFansBadge() {
    try {
      int newFansCount = NotifierProvider.getNewFansCount();
      TextView tvBadge = (TextView) rootView.findViewById(R.id.badge_me);
      TextView tvTip = (TextView) rootView.findViewById(R.id.new_fans_tip);
      if (newFansCount > 0) {
        tvTip.setText(context.getString(R.string.new_fans_tip, newFansCount));
        tvBadge.setText(String.valueOf(newFansCount));
        tvTip.setVisibility(View.VISIBLE);
        tvBadge.setVisibility(View.VISIBLE);
        tvTip.setOnClickListener(new OpenMembersClickListener(this));
      } else {
        tvTip.setVisibility(View.GONE);
        tvBadge.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
