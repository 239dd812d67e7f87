/*
 * Builds the header row of a feed from a HeaderWrapper: a banner carousel, a vertical stack of
 * content blocks, and an optional bottom-section title with a "more" link. Each bind sets the
 * bottom title, hands the banners to the carousel, and rebuilds the block views only when the
 * config list reference changed. The built views live on the binder, not on the holder, and are
 * moved into whichever holder is being bound. Each create* method turns one JSON array, looked up
 * by a config key, into model objects and a block widget. It wires that widget's clicks to the one
 * OnHeaderActionListener, or returns null on any failure so that the block is skipped.
 */
package com.zaltatro.cx.child.main.hot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.player.ui.PlayerActivity;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.widget.listener.ItemInsertListener;
import com.zaltatro.cx.child.main.album.AlbumDetailActivity;
import com.zaltatro.cx.child.main.model.BannerInfo;
import com.zaltatro.cx.child.main.model.BlockConfig;
import com.zaltatro.cx.child.main.model.HeaderWrapper;
import com.zaltatro.cx.child.main.model.HotType;
import com.zaltatro.cx.child.main.model.RecommendUserInfo;
import com.zaltatro.cx.child.main.model.Topic;
import com.zaltatro.cx.child.main.topic.TopicDetailActivity;
import com.zaltatro.cx.child.main.widget.GridAlbumBlock;
import com.zaltatro.cx.child.main.widget.GridStoryBlock;
import com.zaltatro.cx.child.main.widget.GridStoryTypeBlock;
import com.zaltatro.cx.child.main.widget.GridTopicBlock;
import com.zaltatro.cx.child.main.widget.LinearVerticalStoryBlock;
import com.zaltatro.cx.child.main.widget.ScrollableUserBlock;
import com.zaltatro.cx.child.personal.homepage.HomePageActivity;
import com.zaltatro.cx.child.purse.RechargeActivity;
import com.zaltatro.cx.common.util.JsonUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicStoryHeaderBinder extends ItemViewBinder<HeaderWrapper, DynamicStoryHeaderBinder.ViewHolder> {

    /**
     * The config list is compared by reference, not by contents. A new list with equal entries
     * still triggers a rebuild, while a list changed in place does not.
     */
    private List<BlockConfig> lastBlockConfigs;
    /**
     * The block views are cached across binds and across holders. Because a view can have only one
     * parent, binding a second header holder moves the views away from the first.
     */
    private List<View> blockViews = new ArrayList<>();
    /**
     * The field is replaced on every bind. The "more" link reads it at click time, so it always
     * sends the map from the most recent bind, whichever header that was.
     */
    private HashMap<String, String> bottomBlockQuery;

    /**
     * The map starts empty so that a "more" click before the first bind sends an empty map, not
     * null.
     */
    public DynamicStoryHeaderBinder() {
        bottomBlockQuery = new HashMap<>();
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.main_item_hot_dynamic_stroy_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, HeaderWrapper item) {
        bottomBlockQuery = item.bottomBlockQueryMap;
        // Both conditions must hold. For example, isBottomBlockListShow 1 with
        // isBottomBlockListEmpty true hides the title and the link.
        boolean showBottomBlock = item.isBottomBlockListShow != 0 && !item.isBottomBlockListEmpty;
        if (showBottomBlock) {
            holder.mBottomBlockTitle.setText(item.field_name);
            holder.mBottomBlockTitle.setVisibility(View.VISIBLE);
            holder.mBottomBlockMore.setVisibility(View.VISIBLE);
        } else {
            holder.mBottomBlockTitle.setVisibility(View.GONE);
            holder.mBottomBlockMore.setVisibility(View.GONE);
        }
        // The banners are rebound on every bind, whether or not the block configs changed.
        holder.bindBanners(item.banners);

        Context context = holder.itemView.getContext();
        JSONObject dataJsonObject = item.dataJsonObject;
        List<BlockConfig> configs = item.configs;
        // rebuild the block views only when the config list changed
        if (lastBlockConfigs != configs) {
            // The old cached views are dropped. Any that are still attached get removed from the
            // container below.
            blockViews.clear();
            // Blocks appear in config order. An entry whose create method returns null, or whose
            // type is not 1 to 6, adds no view, so the remaining blocks close up.
            for (BlockConfig config : configs) {
                String key_name = config.key_name;
                int type = config.type;
                int is_show = config.is_show;
                HashMap<String, String> field_classes_id = config.field_classes_id;
                String field_name = config.field_name;

                // The types map to blocks as follows: 1 story grid, 2 album grid, 3 scrollable
                // user list, 4 vertical story list, 5 story-type grid, 6 topic grid. Only types 1
                // and 2 receive field_classes_id.
                switch (type) {
                    case 1:
                        GridStoryBlock gridStoryBlock = createGridStoryBlock(context, dataJsonObject, key_name, is_show, field_classes_id, field_name);
                        if (gridStoryBlock != null) blockViews.add(gridStoryBlock);
                        break;
                    case 2:
                        GridAlbumBlock gridAlbumBlock = createAlbumBlock(context, dataJsonObject, key_name, is_show, field_classes_id, field_name);
                        if (gridAlbumBlock != null) blockViews.add(gridAlbumBlock);
                        break;
                    case 3:
                        ScrollableUserBlock scrollableUserBlock = createUserBlock(context, dataJsonObject, key_name, is_show, field_name);
                        if (scrollableUserBlock != null)
                            blockViews.add(scrollableUserBlock);
                        break;
                    case 4:
                        LinearVerticalStoryBlock linearVerticalStoryBlock = createVerticalStoryBlock(context, dataJsonObject, key_name, is_show, field_name);
                        if (linearVerticalStoryBlock != null)
                            blockViews.add(linearVerticalStoryBlock);
                        break;
                    case 5:
                        GridStoryTypeBlock gridStoryTypeBlock = createStoryTypeBlock(context, dataJsonObject, key_name, is_show, field_name);
                        if (gridStoryTypeBlock != null) blockViews.add(gridStoryTypeBlock);
                        break;
                    case 6:
                        GridTopicBlock gridTopicBlock = createTopicBlock(context, dataJsonObject, key_name, is_show, field_name);
                        if (gridTopicBlock != null) blockViews.add(gridTopicBlock);
                        break;
                }
            }
        }

        // The container is emptied first so that repeated binds do not stack duplicate copies of
        // the blocks.
        holder.mContainer.removeAllViews();
        for (View view : blockViews) {
            // Android rejects addView for a child that already has a parent. A cached view still
            // inside another holder's container is therefore detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            holder.mContainer.addView(view);
        }
        // The list is recorded only after the views are placed, so the next bind compares against
        // the configs actually shown.
        lastBlockConfigs = configs;
    }

    @Override
    protected void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Auto-play is stopped while the row is recycled. It resumes only when a later bind calls
        // start() through bindBanners.
        holder.mBannerView.stopAutoPlay();
    }

    /**
     * The class is non-static so that its handlers can read the binder's headerActionListener and
     * bottomBlockQuery.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner) Banner mBannerView;
        @BindView(R.id.container) LinearLayout mContainer;
        @BindView(R.id.bottom_block_title) TextView mBottomBlockTitle;
        @BindView(R.id.bottom_block_more) TextView mBottomBlockMore;
        /**
         * The list is kept so that a banner click can map its position back to a BannerInfo.
         */
        private List<BannerInfo> banners;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The carousel hands each element given to setImages back as path. The cast therefore
            // holds only while the banner list contains BannerInfo objects.
            mBannerView.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    BannerInfo item = (BannerInfo) path;
                    com.zaltatro.cx.common.imageloader.ImageLoader.loadImage(context, imageView, item.img_url, R.drawable.kid_pic_banner_default);
                }
            });
            mBannerView.setBannerStyle(1);
            mBannerView.setIndicatorGravity(6);
            // The delay is 5000 ms between automatic page changes.
            mBannerView.setDelayTime(5000);
            mBannerView.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // position indexes straight into the list saved by bindBanners.
                    if (banners != null && itemView.getContext() != null) {
                        BannerInfo banner = banners.get(position);
                        // jump_type 1 opens a web view with content.click. Types 2 to 5 open the
                        // player, album detail, topic detail or home page with content.id, and
                        // type 6 opens recharge. Any other value does nothing.
                        switch (banner.jump_type) {
                            case 1:
                                NavigationUtil.openWebView(itemView.getContext(), banner.content.click, "");
                                break;
                            case 2:
                                PlayerActivity.startPlayerBySongId(itemView.getContext(), banner.content.id);
                                break;
                            case 3:
                                AlbumDetailActivity.startAlbumDetail(itemView.getContext(), banner.content.id);
                                break;
                            case 4:
                                TopicDetailActivity.start(itemView.getContext(), banner.content.id);
                                break;
                            case 5:
                                HomePageActivity.open(itemView.getContext(), banner.content.id);
                                break;
                            case 6:
                                RechargeActivity.startActivity(itemView.getContext());
                                break;
                        }
                    }
                }
            });

            // The link reports the title text currently shown, together with the bottom query map
            // from the latest bind.
            mBottomBlockMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (headerActionListener != null) {
                        headerActionListener.onStoryMoreClick(mBottomBlockTitle.getText().toString(), bottomBlockQuery);
                    }
                }
            });
        }

        /**
         * The list is stored before setImages, so clicks use the same list the carousel shows. An
         * exception from setImages or start is printed and swallowed, and the field still holds
         * the new list.
         */
        void bindBanners(List<BannerInfo> banners) {
            try {
                this.banners = banners;
                mBannerView.setImages(banners);
                mBannerView.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One listener serves every block, the banner's "more" link and the bottom section. Handlers
     * read it at click time, so setting it after the blocks are built still takes effect. While it
     * is null, clicks are ignored.
     */
    private OnHeaderActionListener headerActionListener;

    public void setHeaderActionListener(OnHeaderActionListener headerActionListener) {
        this.headerActionListener = headerActionListener;
    }

    public interface OnHeaderActionListener {
        void onStoryClick(String title, List<Song> songs, int position, Song song);
        void onAlbumClick(String title, Album album);
        void onTopicClick(String title, Topic topic);
        void onUserClick(String title, RecommendUserInfo userInfo);
        void onStoryTypeClick(HotType type, HashMap<String, String> map);

        void onTopicMoreClick(String title);
        void onUserMoreClick(String title);
        void onStoryMoreClick(String title, HashMap<String, String> query);
        void onAlbumMoreClick(String title, HashMap<String, String> query);

        void onUserFocusClick(ScrollableUserBlock.PagerAdapter adapter, RecommendUserInfo userInfo);
    }

    /**
     * When the key is missing or not an array, optJSONArray returns null and toString() throws.
     * The catch then returns null, so the config adds no block.
     */
    private GridStoryTypeBlock createStoryTypeBlock(Context context, JSONObject dataJsonObject,
                                                    String key, int isShow, String title) {
        GridStoryTypeBlock gridType = null;
        try {
            JSONArray jsonArray = dataJsonObject.optJSONArray(key);
            List<HotType> types = JsonUtils.fromJsonList(jsonArray.toString(), HotType.class);
            gridType = new GridStoryTypeBlock(context);
            gridType.updateTypes(isShow, types);
            gridType.setItemClickListener(new ItemInsertListener<HotType>() {
                @Override
                public void onItemInserted(List<HotType> models, int position, HotType model) {
                    if (headerActionListener != null) {
                        // The handler builds a fresh map on each click, holding the tapped type's
                        // classes_type and theme_classes_id as strings.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("classes_type", String.valueOf(model.type));
                        map.put("theme_classes_id", String.valueOf(model.theme_classes_id));
                        headerActionListener.onStoryTypeClick(model, map);
                    }
                }
            });
        } catch (Exception e) {
            gridType = null;
        }
        return gridType;
    }

    /**
     * Failure handling matches the other builders: any exception during parsing or building yields
     * null and no block.
     */
    private LinearVerticalStoryBlock createVerticalStoryBlock(Context context, JSONObject dataJsonObject,
                                                              String key, int isShow, String title) {
        LinearVerticalStoryBlock verticalType = null;
        try {
            JSONArray jsonArray = dataJsonObject.optJSONArray(key);
            List<Song> songs = JsonUtils.fromJsonList(jsonArray.toString(), Song.class);
            verticalType = new LinearVerticalStoryBlock(context);
            verticalType.updateStories(isShow, title, songs);
        } catch (Exception e) {
            verticalType = null;
        }
        return verticalType;
    }

    /**
     * The block gets three listeners for item, "more" and focus clicks. Each forwards to the
     * header listener only if one is set when the click happens.
     */
    private ScrollableUserBlock createUserBlock(Context context, JSONObject dataJsonObject,
                                                String key, int isShow, String title) {
        ScrollableUserBlock userType = null;
        try {
            JSONArray jsonArray = dataJsonObject.optJSONArray(key);
            List<RecommendUserInfo> userInfo = JsonUtils.fromJsonList(jsonArray.toString(), RecommendUserInfo.class);
            userType = new ScrollableUserBlock(context);
            userType.updateUsers(isShow, title, userInfo);
            userType.setItemClickListener(new ItemInsertListener<RecommendUserInfo>() {
                @Override
                public void onItemInserted(List<RecommendUserInfo> models, int position, RecommendUserInfo model) {
                    if (headerActionListener != null) {
                        headerActionListener.onUserClick(title, model);
                    }
                }
            });
            userType.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerActionListener != null) {
                        headerActionListener.onUserMoreClick(title);
                    }
                }
            });
            // The block's adapter is passed through unchanged, so the listener receives the
            // block's own adapter along with the user.
            userType.setOnFocusClickListener(new ScrollableUserBlock.OnFocusClickListener() {
                @Override
                public void onFocusClick(ScrollableUserBlock.PagerAdapter adapter, RecommendUserInfo userInfo) {
                    if (headerActionListener != null) {
                        headerActionListener.onUserFocusClick(adapter, userInfo);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            userType = null;
        }
        return userType;
    }

    /**
     * classesId goes both to the block and to the "more" handler, so the album-more query matches
     * the ids the block was built with.
     */
    private GridAlbumBlock createAlbumBlock(Context context, JSONObject dataJsonObject,
                                            String key, int isShow, HashMap<String, String> classesId, String title) {
        GridAlbumBlock gridType = null;
        try {
            JSONArray jsonArray = dataJsonObject.optJSONArray(key);
            List<Album> albumInfo = JsonUtils.fromJsonList(jsonArray.toString(), Album.class);
            gridType = new GridAlbumBlock(context);
            gridType.updateAlbums(isShow, title, classesId, albumInfo);
            gridType.setItemClickListener(new ItemInsertListener<Album>() {
                @Override
                public void onItemInserted(List<Album> models, int position, Album model) {
                    if (headerActionListener != null) {
                        headerActionListener.onAlbumClick(title, model);
                    }
                }
            });
            gridType.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerActionListener != null) {
                        headerActionListener.onAlbumMoreClick(title, classesId);
                    }
                }
            });
        } catch (Exception e) {
            gridType = null;
        }
        return gridType;
    }

    /**
     * Any exception from parsing or building the block yields null, and the block is skipped.
     */
    private GridStoryBlock createGridStoryBlock(Context context, JSONObject dataJsonObject,
                                                String key, int isShow, HashMap<String, String> classesId, String title) {
        GridStoryBlock gridType = null;
        try {
            JSONArray jsonArray = dataJsonObject.optJSONArray(key);
            List<Song> songs = JsonUtils.fromJsonList(jsonArray.toString(), Song.class);
            gridType = new GridStoryBlock(context);
            gridType.updateStories(isShow, title, classesId, songs);
            gridType.setItemClickListener(new ItemInsertListener<Song>() {
                @Override
                public void onItemInserted(List<Song> models, int position, Song model) {
                    if (headerActionListener != null) {
                        // The block passes its list of songs, the tapped index and the tapped
                        // song; these are forwarded with the block's title.
                        headerActionListener.onStoryClick(title, models, position, model);
                    }
                }
            });
            gridType.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerActionListener != null) {
                        // The story "more" click here carries this block's classesId, while the
                        // bottom section's link carries bottomBlockQuery through the same
                        // callback.
                        headerActionListener.onStoryMoreClick(title, classesId);
                    }
                }
            });
        } catch (Exception e) {
            gridType = null;
        }
        return gridType;
    }

    /**
     * Topic "more" clicks send only the title, with no query map.
     */
    private GridTopicBlock createTopicBlock(Context context, JSONObject dataJsonObject,
                                            String key, int isShow, String title) {
        GridTopicBlock gridType = null;
        try {
            JSONArray jsonArray = dataJsonObject.optJSONArray(key);
            List<Topic> topics = JsonUtils.fromJsonList(jsonArray.toString(), Topic.class);
            gridType = new GridTopicBlock(context);
            gridType.updateTopics(isShow, title, topics);
            gridType.setItemClickListener(new ItemInsertListener<Topic>() {
                @Override
                public void onItemInserted(List<Topic> models, int position, Topic model) {
                    if (headerActionListener != null) {
                        headerActionListener.onTopicClick(title, model);
                    }
                }
            });
            gridType.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerActionListener != null) {
                        headerActionListener.onTopicMoreClick(title);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            gridType = null;
        }
        return gridType;
    }
}
