/*
 * Binds TourMapBO items into RecyclerView cards in one of two modes fixed at construction. The
 * main mode, chosen when formType is empty, shows the author's avatar, nickname, address and like
 * button, and sizes each image to half the screen width. The community mode hides those parts and
 * loads images unsized. Every card shows the caption, an image that opens TourMapImageDialog, and
 * tag rows built by showTag. Likes and tag taps go out through RxBus as DIAN_ZAN and TAG_CLICK
 * events, and avatar and like taps depend on the uid stored in SpUtil.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.TourMapBO;
import com.pelbenix.izijia.microdrive.community.MyCommunityActivity;
import com.pelbenix.izijia.microdrive.tourmap.DesTourMapActivity;
import com.pelbenix.izijia.microdrive.utils.AppManager;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.view.TourMapImageDialog;
import com.pelbenix.izijia.utils.ToastUtil;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TourMapAdapter extends ListBaseAdapter<TourMapBO>{

    private Context mContext;
    /**
     * True for the main mode. It decides the row layout, which parts are shown, how images are
     * sized and how many tags fit on a row.
     */
    private boolean isMian = true;

    public TourMapAdapter(Context context,String formType){
        mContext = context;
        // A null or empty formType selects the main mode; any non-empty value selects the
        // community mode.
        if (TextUtils.isEmpty(formType)){
            isMian = true;
        }else{
            isMian = false;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The layout for each mode must contain every view the bind touches in that mode, since
        // visibility is set on them unconditionally.
        if (isMian){
             itemView = getLayoutInflater(parent.getContext())
                    .inflate(R.layout.item_tour_map_layout, parent, false);
        }else {
            itemView = getLayoutInflater(parent.getContext())
                    .inflate(R.layout.item_tour_map_community, parent, false);
        }

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewholder = (ViewHolder) holder;
        final TourMapBO tourMapBO = getItem(position);
        // The caption text is set even when hidden, so a recycled card never keeps an old caption.
        if (TextUtils.isEmpty(tourMapBO.getInfo())){
            viewholder.textView.setVisibility(View.GONE);
        }else{
            viewholder.textView.setVisibility(View.VISIBLE);
        }
        viewholder.textView.setText(tourMapBO.getInfo());
        if (isMian){
            viewholder.textAvatar.setText(tourMapBO.getUserinfo().getNickname());
            viewholder.textAvatar.setVisibility(View.VISIBLE);
        }else{
            viewholder.textAvatar.setVisibility(View.GONE);
        }
        if (isMian){
            // getThumbinfo is read here and below without a check, so each item must carry one.
            if (TextUtils.isEmpty(tourMapBO.getThumbinfo().getAddress())){
                viewholder.location.setVisibility(View.GONE);
            }else{
                viewholder.location.setVisibility(View.VISIBLE);
                viewholder.textLocation.setText(tourMapBO.getThumbinfo().getAddress());
            }
        }else{
            viewholder.location.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)viewholder.imageView.getLayoutParams();
        int width = tourMapBO.getThumbinfo().getWidth();
        int height = tourMapBO.getThumbinfo().getHeight();
        // A size of 0 falls back to 600 by 800. The width fallback also keeps the scale factor
        // below finite.
        if (width == 0 ){
            width = 600;
        }
        if (height == 0){
            height = 800;
        }

        if (isMian){
            // Half the screen width less 24 pixels, using integer division: a 1080-pixel screen
            // gives (1080 - 24) / 2 = 528.
            float imageWidth = (float)((ScreenUtils.getScreenWidth()-24)/2);//每个图片的宽度
            params.width = (int)imageWidth;
            // The height keeps the source aspect ratio. For the 600 by 800 fallback and a
            // 528-pixel column, 800 * (528 / 600) = 704, and Glide is then asked for exactly 528
            // by 704.
            params.height = (int)(height * (double)((imageWidth+0) / width));//根据缩放比例获取新的高度
            viewholder.imageView.setLayoutParams(params);
            Glide.with(mContext).load(tourMapBO.getThumbinfo().getThumbnail()).override(params.width,params.height)
                    .into(viewholder.imageView);
        }else{
            Glide.with(mContext).load(tourMapBO.getThumbinfo().getThumbnail())
                    .into(viewholder.imageView);
        }

        if (isMian){
            viewholder.imageAvatar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(tourMapBO.getUserinfo().getAvatar128(),
                    viewholder.imageAvatar,
                    iDriveApplication.
                            buildDisplayOption(R.drawable.default_img_large));
            // The listener is reassigned on every bind, so it always refers to the item now in
            // this holder. With no stored uid it opens LoginActivity instead of the author's
            // MyCommunityActivity page.
            viewholder.imageAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUtil manage = new SpUtil(mContext);
                    String uid = manage.getStringValue("com.pelbenix.izijia.uid");
                    if (StringUtil.isEmpty(uid)) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra("notgotohomepage", true);
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, MyCommunityActivity.class);
                        intent.putExtra("uid",tourMapBO.getUserinfo().getUid());
                        mContext.startActivity(intent);
                    }

                }
            });
        }else{
            viewholder.imageAvatar.setVisibility(View.GONE);
        }
        showTag(tourMapBO,viewholder.tagLayout);
        viewholder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TourMapImageDialog dialog = new TourMapImageDialog(mContext);
                dialog.setImage(tourMapBO.getThumbinfo().getThumbnail());
                dialog.show();
            }
        });
        if (isMian){
            viewholder.imageDianZan.setVisibility(View.VISIBLE);
        }else{
            viewholder.imageDianZan.setVisibility(View.GONE);
        }
        // Any value of 1 or more shows the filled icon. The tap handler below treats every value
        // other than 0 as liked and resets it to 0.
        if (tourMapBO.getDianzan()>=1) {
            viewholder.imageDianZan.setBackground(mContext.getResources().
                    getDrawable(R.drawable.mirco_tour_map_dian_zan));
        }else{
            viewholder.imageDianZan.setBackground(mContext.getResources().
                    getDrawable(R.drawable.mirco_tour_map_dian_zan_normal));
        }
        viewholder.imageDianZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtil spUtil = new SpUtil(mContext);
               String uid =  spUtil.getStringValue("com.pelbenix.izijia.uid");
                // Unlike the avatar tap, a missing uid here only shows a short toast and does not
                // open the login screen.
                if (TextUtils.isEmpty(uid)){
                    ToastUtil.getInstance(mContext).getShortToast("请先登录");
                }else{
                    // The event carries the same TourMapBO instance, posted before its flag is
                    // flipped below. The icon and flag change locally without waiting for any
                    // result.
                    RxBus.getInstance().post("DIAN_ZAN",tourMapBO);
                    if (tourMapBO.getDianzan() == 0){
                        tourMapBO.setDianzan(1);
                        viewholder.imageDianZan.setBackground(mContext.getResources().
                                getDrawable(R.drawable.mirco_tour_map_dian_zan));
                    }else{
                        tourMapBO.setDianzan(0);
                        viewholder.imageDianZan.setBackground(mContext.getResources().
                                getDrawable(R.drawable.mirco_tour_map_dian_zan_normal));
                    }
                }
            }
        });
    }

    /**
     * 显示标签
     */
    private void showTag(final TourMapBO tourMapBOs, LinearLayout ll_intent_list) {

        // Builds the tag rows. The city goes first unless it is empty or already one of the tags,
        // and the first entry gets a "#" prefix.
        List<String> menus = new ArrayList<>();
        // getTag must not return null, since addAll throws on a null collection. An empty tag list
        // with an empty city leaves the tag area empty after removeAllViews.
        menus.addAll(tourMapBOs.getTag());
        String city = tourMapBOs.getCity();
        if (!TextUtils.isEmpty(city) && !menus.contains(city)){
            menus.add(0,city);
        }

        // Clearing first is needed because tagLayout belongs to a recycled holder; without it,
        // tags from earlier items would pile up.
        ll_intent_list.removeAllViews();
        if (menus.size() != 0) {
            // Only the first entry gets the "#" prefix, whether that entry is the inserted city or
            // the first tag.
            String firstTag = "#"+menus.get(0);
            menus.remove(0);
            menus.add(0, firstTag);
            ll_intent_list.removeAllViews();
            ll_intent_list.setGravity(Gravity.LEFT);
            LinearLayout ll = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(params);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setHorizontalGravity(Gravity.LEFT);
            ll_intent_list.addView(ll);
            // Tags per row: 4 in community mode, 2 in main mode. With 5 tags in main mode, indices
            // 0 and 1 share the first row, 2 and 3 the second, and 4 starts a third.
            int total_num_line = 4;
            if (isMian){
                total_num_line = 2;
            }
            for (int i = 0; i < menus.size(); i++) {
                final String menu = menus.get(i);
                // The first row was added before the loop, so a new row starts only at later
                // multiples of the per-row count.
                if (i % total_num_line == 0 && i > 0) {
                    ll = new LinearLayout(mContext);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll.setLayoutParams(params1);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll_intent_list.addView(ll);
                }
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_micro_tour_map_tag_layout, null);
                TextView rb_value = (TextView) view.findViewById(R.id.rb_value);
                String newMenu = menu;
                // Labels longer than six characters are cut to six plus an ellipsis, with the "#"
                // counted, so "#Guangzhou" becomes "#Guang...". The view tag and the click handler
                // keep the full text.
                if (!TextUtils.isEmpty(newMenu)){
                    if (newMenu.length() > 6){
                        newMenu = newMenu.substring(0,6) + "...";
                    }
                }
                rb_value.setText(newMenu);
                rb_value.setTag(menu);
                rb_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String item = menu;
                        // replace drops every "#" in the label, which strips the prefix added to
                        // the first entry before the tag is used as a title.
                        if (menu.contains("#")){
                            item = menu.replace("#","");
                        }

                        AppManager manager = AppManager.getAppManager();
                        // Asks AppManager to finish any open DesTourMapActivity, then starts a new
                        // one with this item's author uid, the tag and the item's city.
                        manager.finishActivity(DesTourMapActivity.class);
                        List<String> tags = new ArrayList<>();
                        L.m("tourMapBOs : " + tourMapBOs.toString());
                        tags.add(tourMapBOs.getUserinfo().getUid());
                        tags.add(item);
                        Intent intent = new Intent(mContext, DesTourMapActivity.class);
                        intent.putExtra("uid", tags.get(0));
                        intent.putExtra("title", tags.get(1));
                        intent.putExtra("city", tourMapBOs.getCity());
                        mContext.startActivity(intent);
                        // The TAG_CLICK payload is a two-element list holding the author uid at
                        // index 0 and the tag text at index 1, the same values put into the
                        // intent.
                        RxBus.getInstance().post("TAG_CLICK", tags);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                if (ll != null)
                    ll.addView(view, lp);
            }
        }
    }


    private class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView textView;
        View card;
        ImageView imageDianZan;
        CircleImageView imageAvatar;
        TextView textAvatar;
        LinearLayout tagLayout;
        TextView textLocation;
        LinearLayout location;
        ViewHolder(View itemView) {
            super(itemView);
            card = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.img_recyclerview);
            textView = (TextView) itemView.findViewById(R.id.tv_recyclerview);
            imageDianZan = (ImageView)itemView.findViewById(R.id.mirco_dian_zan_id);
            imageAvatar = (CircleImageView)itemView.findViewById(R.id.tour_map_avatar);
            textAvatar = (TextView)itemView.findViewById(R.id.tour_map_avatar_name);
            tagLayout = (LinearLayout)itemView.findViewById(R.id.add_tag_layout);
            textLocation = (TextView)itemView.findViewById(R.id.mirco_tour_map_location_text);
            location = (LinearLayout)itemView.findViewById(R.id.layout_location_id);
        }
    }

}
