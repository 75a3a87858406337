/*
 * Product detail screen for a self-drive item. initView reads the goods id and the sold-out flag
 * from the intent, and initData asks ItemDetailPresenter for the detail. getLocalView then fills
 * the header, the HTML description and a horizontal list of departure dates. The loaded
 * ItemDetailBean is the state shared by the booking, date-click and share actions, which refuse to
 * run until it is set. Collecting needs a logged-in user, and the presenter reports the outcome
 * through getCollectView.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.CommentActivity;
import com.pelbenix.izijia.activity.InfoDetailActivity;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.activity.help.ShareActivity;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.base.ContentApi;
import com.pelbenix.izijia.dfyli.drive.base.adapter.BaseViewHolder;
import com.pelbenix.izijia.dfyli.drive.base.adapter.CommenBaseAdpter;
import com.pelbenix.izijia.dfyli.drive.base.listener.OnItemClickListsner;
import com.pelbenix.izijia.dfyli.drive.bean.carbean.ItemDetailBean;
import com.pelbenix.izijia.dfyli.drive.bean.shop.CollectBean;
import com.pelbenix.izijia.dfyli.drive.model.OrderInfoModel;
import com.pelbenix.izijia.dfyli.drive.presenter.carpresenter.ItemDetailPresenter;
import com.pelbenix.izijia.dfyli.drive.utils.ImageLoader;
import com.pelbenix.izijia.dfyli.drive.utils.WebViewHelper;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.vo.UserVo;

import java.util.ArrayList;

/**
 * 租车自驾商品详情：商品图、名称、价格、行程、出发日期和图文详情。
 * 收藏、分享到社区（ShareActivity）、查看点评，预订进入选择出游日期和人数（DateChoseActivity，"order" 为详情，点某个日期时 "oreder_item" 为该日期）。
 * 打开时需要 "order"（OrderInfoModel，shop_id 为商品 id），"isUseUp" 为 true 时已售罄不能预订
 */
public class CarDetailAcitivity extends BaseDemoActivity implements ItemDetailPresenter.IDetailItemView {

    /**
     * 收藏和分享的内容类型：租车自驾
     */
    private static final String COLLECT_TYPE = "33";

    private ToolTitle mToolbar;
    private ImageView mImgGoods;
    private TextView mTvGoodsName;
    private TextView mTvGoodsBrief;
    private TextView mTvGoodsPrice;
    private TextView mTvXingcheng;
    private TextView mTvDateTitle;
    private RecyclerView mRecyDate;
    private TextView mTvPingjia;
    private WebView mWvDesc;
    private TextView mTvCollect;
    private TextView mTvBook;

    private ItemDetailPresenter mDetailPresenter;
    /**
     * Stays null until getLocalView accepts a successful response; share and goDateChose test it
     * before use.
     */
    private ItemDetailBean mItemDetailBean;
    private String mGoodsId;
    /**
     * Set once from the intent and checked both here and in goDateChose, because the date items
     * can start booking even though the book button is disabled.
     */
    private boolean isUseUp;

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_cardetail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mToolbar = (ToolTitle) findViewById(R.id.toolbar);
        mImgGoods = (ImageView) findViewById(R.id.img_goods);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsBrief = (TextView) findViewById(R.id.tv_goods_brief);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mTvXingcheng = (TextView) findViewById(R.id.tv_xingcheng);
        mTvDateTitle = (TextView) findViewById(R.id.tv_date_title);
        mRecyDate = (RecyclerView) findViewById(R.id.recy_date);
        mTvPingjia = (TextView) findViewById(R.id.tv_pingjia);
        mWvDesc = (WebView) findViewById(R.id.wv_desc);
        mTvCollect = (TextView) findViewById(R.id.tv_collect);
        mTvBook = (TextView) findViewById(R.id.tv_book);

        mToolbar.setToolTitle("商品详情")
                .setBackListener(this)
                .setToolRightOneVisiable(false)
                .setToolRightTwoVisable(true)
                .setRightTwoText("分享");
        new WebViewHelper(mWvDesc).setWebView();
        mRecyDate.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // Without an "order" extra, mGoodsId stays null and initData shows the "product does not
        // exist" toast instead of loading.
        OrderInfoModel orderInfoModel = (OrderInfoModel) getIntent().getSerializableExtra("order");
        if (orderInfoModel != null) {
            mGoodsId = orderInfoModel.getShop_id();
        }
        isUseUp = getIntent().getBooleanExtra("isUseUp", false);
        if (isUseUp) {
            mTvBook.setText("已售罄");
            // A disabled view does not deliver clicks, so the book listener never fires while the
            // item is sold out.
            mTvBook.setEnabled(false);
            mTvBook.setAlpha(0.5f);
        }
    }

    @Override
    public void initData() {
        // The presenter is created before the empty-id check because the collect listener uses it
        // even when no detail was loaded.
        mDetailPresenter = new ItemDetailPresenter(this);
        if (TextUtils.isEmpty(mGoodsId)) {
            toastLong("商品不存在!");
            return;
        }
        // The dialog is dismissed in getLocalView, whatever the result.
        showDialog("加载中...");
        mDetailPresenter.getLocalData(mGoodsId);
    }

    @Override
    public void setListener() {
        mTvBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDateChose(null);
            }
        });
        mTvPingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AllPingJiaActivity.class);
                // The review list gets the plain goods id string under "order", unlike this
                // screen, which takes an OrderInfoModel under that key.
                intent.putExtra("order", mGoodsId);
                startActivity(intent);
            }
        });
        mToolbar.setRightTwoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        mTvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserVo userInfo = Util.getUserInfo();
                // The login state is read again on each click, so logging in and coming back works
                // without reopening the screen.
                if (TextUtils.isEmpty(userInfo.getUid())) {
                    toastLong("请您先登录再收藏");
                    startActivity(new Intent(mContext, LoginActivity.class).putExtra("notgotohomepage", true));
                } else {
                    mDetailPresenter.collectData(userInfo.getUid(), userInfo.getAuth(), COLLECT_TYPE, mGoodsId);
                }
            }
        });
    }

    /**
     * 分享到社区，分享链接为商品页 goods.php?id=
     */
    private void share() {
        // Checks run in order: the detail must be loaded, then the user must be logged in. The
        // goods fields used below come from the loaded bean, not from the intent.
        if (mItemDetailBean == null || mItemDetailBean.getData() == null) {
            toastLong("商品信息加载中，请稍候!");
            return;
        }
        if (TextUtils.isEmpty(Util.getUserInfo().getUid())) {
            toastLong("请您先登录再分享");
            startActivity(new Intent(mContext, LoginActivity.class).putExtra("notgotohomepage", true));
            return;
        }
        ItemDetailBean.DataBean.GoodsBean goods = mItemDetailBean.getData().getGoods();
        Intent intent = new Intent(mContext, ShareActivity.class);
        intent.putExtra(InfoDetailActivity.EXTRA_DOCID, goods.getGoods_id());
        intent.putExtra(CommentActivity.EXTRA_TYPE, COLLECT_TYPE);
        intent.putExtra(ShareActivity.EXTRA_IS_SHARE_INSIDE, true);
        intent.putExtra(ShareActivity.EXTRA_TITLE, goods.getGoods_name());
        intent.putExtra(ShareActivity.EXTRA_IMGURL, goods.getGoods_appimg());
        // For goods id 15, the link is BASE_NOAPI_URL followed by "goods.php?id=15".
        intent.putExtra(ShareActivity.EXTRA_URL, ContentApi.BASE_NOAPI_URL + "goods.php?id=" + goods.getGoods_id());
        startActivity(intent);
    }

    /**
     * 进入选择出游日期和人数；cfrqBean 不为空时预选该日期
     */
    private void goDateChose(ItemDetailBean.DataBean.CfrqBean cfrqBean) {
        // Sold out is checked before loaded, so a sold-out item shows the sold-out toast even
        // while the detail is still loading.
        if (isUseUp) {
            toastLong("该商品已售罄!");
            return;
        }
        if (mItemDetailBean == null || mItemDetailBean.getData() == null) {
            toastLong("商品信息加载中，请稍候!");
            return;
        }
        Intent intent = new Intent(mContext, DateChoseActivity.class);
        // The whole detail bean is passed, so the date screen has every departure date;
        // "oreder_item" is added only when a specific date was tapped.
        intent.putExtra("order", mItemDetailBean);
        if (cfrqBean != null) {
            intent.putExtra("oreder_item", cfrqBean);
        }
        startActivity(intent);
    }

    @Override
    public void getLocalView(ItemDetailBean bean) {
        dismissDialog();
        // Any of a non-zero result, missing data or missing goods counts as failure.
        // mItemDetailBean keeps its earlier value, which is null on first load, so booking and
        // sharing keep answering "loading".
        if (bean.getResult() != 0 || bean.getData() == null || bean.getData().getGoods() == null) {
            toastLong(TextUtils.isEmpty(bean.getMsg()) ? "获取商品详情失败!" : bean.getMsg());
            return;
        }
        mItemDetailBean = bean;
        ItemDetailBean.DataBean.GoodsBean goods = bean.getData().getGoods();
        mTvGoodsName.setText(goods.getGoods_name());
        mTvGoodsBrief.setText(goods.getGoods_brief());
        // A price of "0" only changes the label to sold out; booking stays blocked by isUseUp
        // alone.
        if (isUseUp || "0".equals(goods.getShop_price())) {
            mTvGoodsPrice.setText("售罄");
        } else {
            mTvGoodsPrice.setText("￥" + goods.getShop_price() + "起");
        }
        mTvXingcheng.setText(goods.getXingcheng());
        ImageLoader.loadImageRec(mContext, goods.getGoods_appimg(), mImgGoods);
        if (!TextUtils.isEmpty(goods.getGoods_desc())) {
            // Using the site base URL lets relative image and link paths in the HTML resolve
            // against the site.
            mWvDesc.loadDataWithBaseURL(ContentApi.BASE_NOAPI_URL, goods.getGoods_desc(), "text/html", "utf-8", null);
        }
        initDateList(bean.getData().getCfrq());
    }

    private void initDateList(final ArrayList<ItemDetailBean.DataBean.CfrqBean> cfrq) {
        // A null or empty list hides the RecyclerView and replaces the title with a "no departure
        // dates" message.
        if (cfrq == null || cfrq.isEmpty()) {
            mTvDateTitle.setText("暂无可选出发日期");
            mRecyDate.setVisibility(View.GONE);
            return;
        }
        mTvDateTitle.setText("出发日期");
        mRecyDate.setVisibility(View.VISIBLE);
        // The adapter and both callbacks index the same final cfrq list, so a position from a bind
        // or a click maps straight to its CfrqBean.
        mRecyDate.setAdapter(new CommenBaseAdpter<ItemDetailBean.DataBean.CfrqBean>(mContext, R.layout.dfy_adapter_cardetail_date)
                .setArraryDatas(cfrq)
                .setHolderData(new CommenBaseAdpter.ViewHolderData() {
                    @Override
                    public void bindVHTheData(BaseViewHolder holder, int position) {
                        ItemDetailBean.DataBean.CfrqBean bean = cfrq.get(position);
                        // An empty price shows as "￥0" rather than a bare "￥".
                        String price = TextUtils.isEmpty(bean.getPrice()) ? "0" : bean.getPrice();
                        holder.setText(R.id.tv_date, bean.getCfrq())
                                .setText(R.id.tv_price, "￥" + price);
                    }
                })
                .setItemClickListsner(new OnItemClickListsner() {
                    @Override
                    public void setItemOnClickListener(View view, int pos) {
                        // Passing the tapped date makes goDateChose put it in the intent as
                        // "oreder_item" so the next screen can preselect it.
                        goDateChose(cfrq.get(pos));
                    }
                }));
    }

    @Override
    public void getCollectView(CollectBean collectBean) {
        // Code 0 is success. Otherwise the server message is shown, or a generic failure when the
        // bean or its message is missing.
        if (collectBean != null && collectBean.getCode() == 0) {
            toastLong("收藏成功!");
        } else {
            toastLong(collectBean == null || TextUtils.isEmpty(collectBean.getMsg()) ? "收藏失败!" : collectBean.getMsg());
        }
    }
}
