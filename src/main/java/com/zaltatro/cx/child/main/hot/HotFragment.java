/*
 * Builds the hot tab's list from one home request and turns clicks in its header blocks and story
 * rows into playback, detail screens or lists. loadHome fetches the raw body off the main thread.
 * parseHome turns it into one HeaderWrapper followed by Song items, which replace the adapter's
 * items on the main thread. Both binders call back into this fragment through their listener
 * interfaces. "More" lists are pushed onto the parent fragment, while detail screens start
 * activities. A follow changes the RecommendUserInfo in place and redraws the user block's pager.
 */
package com.zaltatro.cx.child.main.hot;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AttentionApi;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.ApiException;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.PlayerUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.main.album.AlbumDetailActivity;
import com.zaltatro.cx.child.main.album.AlbumFragment;
import com.zaltatro.cx.child.main.model.BannerInfo;
import com.zaltatro.cx.child.main.model.BlockConfig;
import com.zaltatro.cx.child.main.model.HeaderWrapper;
import com.zaltatro.cx.child.main.model.HotType;
import com.zaltatro.cx.child.main.model.RecommendUserInfo;
import com.zaltatro.cx.child.main.model.Topic;
import com.zaltatro.cx.child.main.story.HotTypeStoryListFragment;
import com.zaltatro.cx.child.main.topic.TopicDetailActivity;
import com.zaltatro.cx.child.main.topic.TopicListFragment;
import com.zaltatro.cx.child.main.user.UserListFragment;
import com.zaltatro.cx.child.main.widget.ScrollableUserBlock;
import com.zaltatro.cx.child.personal.homepage.HomePageActivity;
import com.zaltatro.cx.child.personal.model.FollowRequest;
import com.zaltatro.cx.common.util.JsonUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.yokeyword.fragmentation.ISupportFragment;
import okhttp3.ResponseBody;

/**
 * Hot tab of the home screen: one header row (banner and the blocks of kid/v1/index/v3) followed by
 * the stories of the bottom block. The page is parsed here because its blocks are named by the
 * configs, so data is read as a JSONObject.
 */
public class HotFragment extends BaseFragment implements DynamicStoryHeaderBinder.OnHeaderActionListener,
        DynamicStoryItemBinder.OnSongClickListener {
    /**
     * Sent as the only argument of getHomeIndex.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_hot, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MultiTypeAdapter();
        // Both binders report their clicks to this fragment.
        DynamicStoryHeaderBinder headerBinder = new DynamicStoryHeaderBinder();
        headerBinder.setHeaderActionListener(this);
        mAdapter.register(HeaderWrapper.class, headerBinder);
        // The header takes position 0, so the bottom stories start at index 1.
        DynamicStoryItemBinder itemBinder = new DynamicStoryItemBinder(1);
        itemBinder.setSongClickListener(this);
        mAdapter.register(Song.class, itemBinder);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, so a recreated view loads the page again.
        loadHome();
    }

    private void loadHome() {
        // map sits before observeOn, so parseHome runs on the io thread. A thrown ApiException or
        // JSONException goes to the observer's error path.
        ServiceCache.getService(SongApi.class).getHomeIndex(PAGE_SIZE)
                .map(this::parseHome)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<Items>bindToLifecycle())
                .subscribe(new BaseObserver<Items>() {
                    @Override
                    protected void onSuccess(Items items) {
                        // The whole list is replaced, not appended, and every row is redrawn.
                        mAdapter.setItems(items);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // false reports the error as not handled here.
                        return false;
                    }
                });
    }

    /**
     * Builds the adapter's items from the envelope: the header, then the bottom block's stories.
     */
    private Items parseHome(ResponseBody body) throws Exception {
        // Reads the whole response body into one string.
        JSONObject root = new JSONObject(body.string());
        // A non-zero code becomes an ApiException carrying the code and msg. optInt gives 0 when
        // "code" is missing, so such a body passes as success.
        if (root.optInt("code") != 0) {
            throw new ApiException(root.optInt("code"), root.optString("msg"));
        }
        // getJSONObject throws when "data" is missing, which fails the whole load.
        JSONObject data = root.getJSONObject("data");
        HeaderWrapper header = new HeaderWrapper();
        header.field_name = data.optString("field_name");
        // banners, configs and field_songs must each be present as arrays. optJSONArray returns
        // null otherwise, and toString on null throws.
        header.banners = JsonUtils.fromJsonList(data.optJSONArray("banners").toString(), BannerInfo.class);
        header.configs = JsonUtils.fromJsonList(data.optJSONArray("configs").toString(), BlockConfig.class);
        // The header gets the raw data object, because its block lists are not parsed here.
        header.dataJsonObject = data;
        List<Song> songs = JsonUtils.fromJsonList(data.optJSONArray("field_songs").toString(), Song.class);
        // is_show is 0 when absent.
        header.isBottomBlockListShow = data.optInt("is_show");
        header.isBottomBlockListEmpty = songs.isEmpty();
        header.bottomBlockQueryMap = new HashMap<>();
        // The bottom block's "more" query sends field_classes_id as theme_classes_id, e.g. 12
        // becomes "12". A missing id gives "0".
        header.bottomBlockQueryMap.put("theme_classes_id", String.valueOf(data.optInt("field_classes_id")));
        Items items = new Items();
        // The header goes first to take position 0, matching the offset of 1 given to the item
        // binder.
        items.add(header);
        items.addAll(songs);
        return items;
    }

    /**
     * The lists open over the whole home screen, in the container of the fragment holding the tabs.
     */
    private void startOverHome(ISupportFragment fragment) {
        ((BaseFragment) getParentFragment()).start(fragment);
    }

    @Override
    public void onSongClick(List<Song> songs, int position, Song song) {
        // The tapped row's whole list is played, starting at its index.
        PlayerUtil.playList(getActivity(), songs, position);
    }

    @Override
    public void onStoryClick(String title, List<Song> songs, int position, Song song) {
        PlayerUtil.playList(getActivity(), songs, position);
    }

    @Override
    public void onAlbumClick(String title, Album album) {
        // Opens the album screen by album_id.
        AlbumDetailActivity.startAlbumDetail(getActivity(), album.album_id);
    }

    @Override
    public void onTopicClick(String title, Topic topic) {
        TopicDetailActivity.start(getActivity(), topic.topic_id);
    }

    @Override
    public void onUserClick(String title, RecommendUserInfo userInfo) {
        // Opens the user's home page by account_id.
        HomePageActivity.open(getActivity(), userInfo.account_id);
    }

    @Override
    public void onStoryTypeClick(HotType type, HashMap<String, String> map) {
        // The type's name becomes the list title, and the map is passed on as the query.
        startOverHome(HotTypeStoryListFragment.newInstance(type.name, map));
    }

    @Override
    public void onTopicMoreClick(String title) {
        startOverHome(TopicListFragment.newInstance(title));
    }

    @Override
    public void onUserMoreClick(String title) {
        startOverHome(UserListFragment.newInstance(title));
    }

    @Override
    public void onStoryMoreClick(String title, HashMap<String, String> query) {
        startOverHome(HotTypeStoryListFragment.newInstance(title, query));
    }

    @Override
    public void onAlbumMoreClick(String title, HashMap<String, String> query) {
        startOverHome(AlbumFragment.newInstance(query));
    }

    /**
     * Follows or unfollows the user (login first), then redraws the cards with the new state.
     */
    @Override
    public void onUserFocusClick(final ScrollableUserBlock.PagerAdapter adapter, final RecommendUserInfo userInfo) {
        // When logged out, this opens login and returns without sending any request.
        if (!UserManager.getInstance().isLoggedIn()) {
            NavigationUtil.openLogin(getActivity());
            return;
        }
        AttentionApi attentionApi = ServiceCache.getService(AttentionApi.class);
        // Any is_attention other than 1 counts as not followed: 0 sends a follow, and 1 sends an
        // unfollow.
        final boolean follow = userInfo.is_attention != 1;
        // A follow sends a FollowRequest body, while an unfollow passes only the account id.
        Observable<ObjectResult> request = follow
                ? attentionApi.followAccount(new FollowRequest(userInfo.account_id))
                : attentionApi.unfollowAccount(userInfo.account_id);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContextCallback<ObjectResult>(getActivity()) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        // The state changes only after the server succeeds, and uses the direction
                        // chosen before the request. The adapter then rebuilds the cards so the
                        // button label matches.
                        userInfo.is_attention = follow ? 1 : 0;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // false reports the error as not handled here.
                        return false;
                    }
                });
    }
}
