/*
 * Shows a package trip read from the serialized ChoseDateBean passed under "order". The user can
 * change car, hotel and ticket counts, tick guide and insurance rows, and swap the car, its
 * pick-up place or a hotel, while one running total in price is raised or lowered by every change.
 * initView reads the extra, initData fills the header views, builds the five list adapters and
 * sums the starting total, and setListener wires the controls; initData and setListener both read
 * mChoseDateBean, so they rely on initView having run first. Swaps return through
 * onActivityResult, which edits the bean or an adapter row and rebalances price. The phone control
 * goes through TelInfoPresenter to successView, showCall and call, while the confirm control has
 * submitInfo turn the adapters' current rows into a SubmitOrderInfoModel that is handed to
 * OrderWriteActivity.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.activity.chose.CarLocal_Activity;
import com.pelbenix.izijia.dfyli.drive.activity.chose.HotelTypeActivity;
import com.pelbenix.izijia.dfyli.drive.adapter.TaoCanKuanAdapter;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.base.adapter.BaseViewHolder;
import com.pelbenix.izijia.dfyli.drive.base.adapter.CommenBaseAdpter;
import com.pelbenix.izijia.dfyli.drive.base.listener.OnItemClickListsner;
import com.pelbenix.izijia.dfyli.drive.bean.chose.CarAddressChoseBean;
import com.pelbenix.izijia.dfyli.drive.bean.chose.CarTypeChoseBean;
import com.pelbenix.izijia.dfyli.drive.bean.chose.ChoseDateBean;
import com.pelbenix.izijia.dfyli.drive.bean.chose.HotelTypeChoseBean;
import com.pelbenix.izijia.dfyli.drive.bean.shop.TelBean;
import com.pelbenix.izijia.dfyli.drive.dialog.DetailDialog;
import com.pelbenix.izijia.dfyli.drive.dialog.HotelDialog;
import com.pelbenix.izijia.dfyli.drive.model.HotelModel;
import com.pelbenix.izijia.dfyli.drive.model.SubmitOrderInfoModel;
import com.pelbenix.izijia.dfyli.drive.presenter.chose.ChoseCarAddressPresenter;
import com.pelbenix.izijia.dfyli.drive.presenter.shop.TelInfoPresenter;
import com.pelbenix.izijia.dfyli.drive.utils.ImageLoader;
import com.pelbenix.izijia.dfyli.drive.utils.LogUtils;
import com.pelbenix.izijia.dfyli.drive.widget.AddView;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.vo.UserVo;
import com.pelbenix.izijia.yd.activity.YDInfoMapActivity;
import com.flyco.dialog.widget.MaterialDialog;
import com.soundcloud.android.crop.util.Log;

import java.util.ArrayList;

/**
 * Serves as the click listener for the phone popup and as the view for both presenters; the two
 * successView overloads are told apart only by their bean type, TelBean for the phone number and
 * CarAddressChoseBean for car addresses.
 */
public class TaoCanChoseActivity extends BaseDemoActivity implements View.OnClickListener, TelInfoPresenter.ITelInfoView, ChoseCarAddressPresenter.IChoseCarAddressView {

    private ToolTitle mToolbar;
    private TextView mTvAdd;
    private TextView mTvDate;
    private TextView mTvType;
    private TextView mTvPerson;
    private TextView mTvTypeone;
    private TextView mTvShuoming;
    private TextView mTvTimeone;
    private ImageView mImgImg;
    private TextView mTvName;
    private TextView mTvDetail;
    /**
     * Car count stepper; its number multiplies the car unit price in submitInfo and when a new car
     * type replaces the old one.
     */
    private AddView mAddview;
    private LinearLayout mLnQuche;
    private TextView mTvLocal;
    private TextView mTvCartype;
    private RecyclerView mHotelItem;
    private RecyclerView mPenpaioItem;
    private RecyclerView mGuideItem;
    private RecyclerView mBaoxianItem;
    private RecyclerView mZensongItem;
    private TextView mTvBm;
    private TextView mTvTel;
    private TextView mTvCon;
    private TextView mTvCarType;
    /**
     * Trip data from the launching screen; initView sets it, and the car's cid and price inside it
     * are overwritten when a new car type comes back.
     */
    ChoseDateBean mChoseDateBean;
    private TelInfoPresenter mTelInfoPresenter;
    /**
     * Running order total, shown in mTvBm as "￥" followed by the double, so 650 displays as
     * ￥650.0. Every count change, checkbox toggle and swap adjusts it in place instead of
     * recomputing it, and the confirm control sends it as the order price.
     */
    double price;
    private PopupWindow popCall;
    private View popView;
    /**
     * Consultation phone number, stored by successView(TelBean) before showCall displays it and
     * call dials it.
     */
    String mTel;
    private TextView tv_Callphone;
    private TextView tv_number;
    private TextView tv_cancel;
    private TextView tv_phone;
    ChoseCarAddressPresenter mChoseCarAddressPresenter;
    /**
     * Adapters for the five lists; every list except the hotel one gets a header entry inserted at
     * index 0 when it is non-empty, which the item click handlers skip by starting their loops at
     * 1.
     */
    private CommenBaseAdpter mBaoxianAdapter;
    private CommenBaseAdpter mHotelAdapter;
    private CommenBaseAdpter mMengpiaoAdapter;
    private CommenBaseAdpter mDaoyouAdapter;
    private CommenBaseAdpter mYouhuiAdapter;
    UserVo userInfo;
    private TaoCanKuanAdapter mKuanAdapter;
    private RelativeLayout mRootview;
    /**
     * Replaced with a new model by submitInfo on every confirm click.
     */
    private SubmitOrderInfoModel mInfoModel;
    private CardView c1;
    private CardView c2;
    private CardView c3;
    private CardView c4;
    /**
     * Latest results from the car-address, car-type and hotel pickers, filled in onActivityResult.
     */
    CarAddressChoseBean.DataBean mLocalDataBean;
    CarTypeChoseBean.DataBean mCarDataBean;
    HotelTypeChoseBean.DataBean  mHotelBean;
    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_taocanchose;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAllView();
        // Sets the screen title, routes the back control to this activity as listener and hides
        // both right-hand toolbar buttons.
        mToolbar.setToolTitle("确认行程安排").setBackListener(this).setToolRightOneVisiable(false).setToolRightTwoVisable(false);
        // The trip arrives as a Serializable under "order"; when it is missing, initData leaves
        // the trip views unfilled.
        mChoseDateBean = (ChoseDateBean) getIntent().getSerializableExtra("order");

    }
    @Override
    public void initData() {
        // The uid and auth from this user are passed to the phone presenter, and the uid to the
        // car address lookup.
        userInfo = Util.getUserInfo();
        mTelInfoPresenter=new TelInfoPresenter(this);
        mChoseCarAddressPresenter=new ChoseCarAddressPresenter(this);
        if (mChoseDateBean != null) {
            ChoseDateBean.DataBean data = mChoseDateBean.getData();
            mTvAdd.setText(data.getGoods_name());
            mTvDate.setText(data.getCfrq()+"出发");
            mTvType.setText(data.getCrnum() + "成人");
            // The child count comes as a string, so "0" is compared as text; it hides the child
            // label instead of showing a zero count.
            if ("0".equals(data.getEtnum())) {
                mTvPerson.setVisibility(View.GONE);
            } else {
                mTvPerson.setText(data.getEtnum() + "儿童");
            }
            // Shows the start and end dates with the trip's day count in brackets.
            mTvTimeone.setText(data.getCfrq() + "至" + data.getJsrq()+"("+data.getCyday()+"天)");
            ChoseDateBean.DataBean.CarBean car = data.getCar();
            mTvName.setText(car.getGoods_name());
            mTvCarType.setText(car.getGoods_brief());
            ImageLoader.loadImageRec(mContext, car.getGoods_thumb(), mImgImg);
            mTvLocal.setText(car.getArea());
            // The car count starts at 1, which matches the starting total adding the car price
            // once.
            mAddview.setNumber("1");
            initRecyclerView(mChoseDateBean);
            ChoseDateBean.DataBean.CarBean car1 = mChoseDateBean.getData().getCar();
            double shop_price = car1.getPrice();
           ArrayList<ChoseDateBean.DataBean.HotelListBean> hotel_list=mChoseDateBean.getData().getHotel_list();
            // The starting total is the car price plus each hotel row's price once. Example: a car
            // at 300 with hotels at 200 and 150 gives 650, shown as ￥650.0.
            for (int i = 0; i <hotel_list.size() ; i++) {
              price+=hotel_list.get(i).getPrice();
            }
            price+=shop_price;
            mTvBm.setText("￥"+price);
        }
        // Registers this activity in ActivityUtil's shared activity list.
        ActivityUtil.allActivity.add(this);
    }

    /**
     * Layout managers must be set and the adapters built before each list receives its adapter.
     */
    private void initRecyclerView(ChoseDateBean mChoseDateBean) {
        initLayoutMananger();
        initAdapter(mChoseDateBean);
        mBaoxianItem.setAdapter(mBaoxianAdapter);
        mPenpaioItem.setAdapter(mMengpiaoAdapter);
        mHotelItem.setAdapter(mHotelAdapter);
        mGuideItem.setAdapter(mDaoyouAdapter);
        mZensongItem.setAdapter(mYouhuiAdapter);
    }
    /**
     * Reads mChoseDateBean directly, including for the car-swap label, so it needs the trip data
     * that initView stored.
     */
    @Override
    public void setListener() {
        mTvTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Requests the phone number; the reply arrives in successView(TelBean), which opens
            // the call popup.
            mTelInfoPresenter.getData(userInfo.getUid(),userInfo.getAuth());
            }
        });
        mTvCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // submitInfo must run first because it replaces mInfoModel with a new model; the
                // fields set after it depend on that model existing.
                submitInfo();
                ChoseDateBean.DataBean data = mChoseDateBean.getData();
               mInfoModel.setName(data.getGoods_name());
                mInfoModel.setCnum(data.getCrnum());
                mInfoModel.setEdnum(data.getEtnum());
                mInfoModel.setDate(data.getCfrq());
                // Sends the running total, which already reflects every count, checkbox and swap
                // made on this screen.
                mInfoModel.setPrice(price);
                Log.e(mInfoModel.toString());
                Intent intent = new Intent(mContext, OrderWriteActivity.class);
                // The model goes to OrderWriteActivity under the same "order" key this screen read
                // its own data from.
                intent.putExtra("order",mInfoModel);
                startActivity(intent);
                }
        });
        mAddview.addClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each added car adds one car unit price to the total; for example, with a car at
                // 300, going from count 1 to 2 raises 650 to 950.
                int i = mAddview.getNumber();
                  i++;
                mAddview.setNumber(i+"");
                price+=mChoseDateBean.getData().getCar().getPrice();
                mTvBm.setText("￥"+price);
            }
        }).jianClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The car count cannot drop below 1; at 1, a toast reports that the minimum is
                // reached.
                if (mAddview.getNumber() == 1) {
                    toastLong("已经最低数量了，不可减少!");
                } else {
                    int i = mAddview.getNumber();
                    i--;
                    price-=mChoseDateBean.getData().getCar().getPrice();
                    mTvBm.setText("￥"+price);
                    mAddview.setNumber(i + "");
                }
            }
        });
        mLnQuche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CarLocal_Activity.class);
                // Passes the car's cid to the pick-up place picker; the reply is handled in
                // onActivityResult, where result code 1 is read as a pick-up address.
                intent.putExtra("order",mChoseDateBean.getData().getCar().getCid());
                startActivityForResult(intent,1);
            }
        });
        // The label and half opacity show whether the car may be swapped; the click handler below
        // does nothing when it may not.
        mTvCartype.setText(mChoseDateBean.getData().getCar().isChange()?"更换车辆":"不可更换车辆");
        mTvCartype.setAlpha(mChoseDateBean.getData().getCar().isChange()?1.0f:0.5f);
        mTvCartype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if (mChoseDateBean.getData().getCar().isChange()) {
                // Passes the current cid; a car returned under result code 2 replaces the cid and
                // price stored in mChoseDateBean.
                Intent intent = new Intent(mContext, CarTypeActivity.class);
                intent.putExtra("order",mChoseDateBean.getData().getCar().getCid());
                startActivityForResult(intent,1);
            }
            }
        });
        mTvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoseDateBean.DataBean.CarBean car = mChoseDateBean.getData().getCar();
                // Shows the car's description as H5 content in a dialog tagged "TaoCan".
                DetailDialog.newInstance().setTitle(car.getGoods_name()).setH5(car.getGoods_desc())
                        .show(getSupportFragmentManager(),"TaoCan");
            }
        });
        mTvShuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MaterialDialog dialog = new MaterialDialog(mContext);
                ChoseDateBean.DataBean.CarBean car = mChoseDateBean.getData().getCar();
                // Shows the car's rental note in a dialog with a single confirm button.
                dialog.title("租车说明")
                        .content(car.getNote())
                        .btnText("确定")
                        .show();
            }
        });
    }
    /**
     * Builds the order model from the adapters' current rows. Each section appends values with a
     * trailing comma and then cuts at the last comma, so counts 2 and 1 become "2,1," and then
     * "2,1". A section that collects nothing leaves its model fields unset, and both buffers are
     * cleared between sections.
     */
    private void submitInfo() {
        mInfoModel = new SubmitOrderInfoModel();
        mInfoModel.setCar_num(mAddview.getNumber()+"");
        ChoseDateBean.DataBean.CarBean car = mChoseDateBean.getData().getCar();
        // The car subtotal is the unit price times the count, e.g. 300 × 2 = 600.
        mInfoModel.setCarprice((car.getPrice()*mAddview.getNumber()));
      ArrayList<ChoseDateBean.DataBean.HotelListBean> arraryDatas=  mHotelAdapter.getArraryDatas();
        StringBuffer num=new StringBuffer();
        StringBuffer typeId=new StringBuffer();
        // Every hotel row's count is appended in list order, without filtering.
        for (int i = 0; i <arraryDatas.size() ; i++) {
            ChoseDateBean.DataBean.HotelListBean hotelListBean = arraryDatas.get(i);
            num.append(hotelListBean.getNum()+",");
        }
        // The length check keeps lastIndexOf from returning -1 on an empty buffer, which would
        // make substring throw.
        if(num.toString().length()>0) {
            int i = num.toString().lastIndexOf(",");
            mInfoModel.setHotel_num(num.substring(0, i));
        }
        // Clearing both buffers lets the ticket section start empty.
        typeId.setLength(0);
        num.setLength(0);
        //门票
        ArrayList<ChoseDateBean.DataBean.PiaoListBean> mengpiao = mMengpiaoAdapter.getArraryDatas();
        for (int i = 0; i <mengpiao.size() ; i++) {
            ChoseDateBean.DataBean.PiaoListBean piaoListBean = mengpiao.get(i);
            // Only tickets with a count of at least 1 are sent, and their counts and goods ids
            // stay in matching positions.
            if(piaoListBean.getNum()>=1){
                num.append(piaoListBean.getNum()+",");
                typeId.append(piaoListBean.getGoods_id()+",");
            }
        }
        if(num!=null&&num.toString().length()>0) {
            int i = num.toString().lastIndexOf(",");
            int m = typeId.toString().lastIndexOf(",");
            mInfoModel.setPnum(num.substring(0, i));
            mInfoModel.setPid(typeId.substring(0, m));
        }
        //导游
        ArrayList<ChoseDateBean.DataBean.DaoListBean> mDaoyouAdapterArraryDatas = mDaoyouAdapter.getArraryDatas();
        typeId.setLength(0);
        num.setLength(0);
        // Guides carry no count; each checked row is sent with count 1 next to its goods id.
        for (int i = 0; i <mDaoyouAdapterArraryDatas.size() ; i++) {
            ChoseDateBean.DataBean.DaoListBean daoListBean = mDaoyouAdapterArraryDatas.get(i);
            if(daoListBean.isChecked()){
                num.append("1"+",");
                typeId.append(daoListBean.getGoods_id()+",");
            }
        }
        if(num!=null&&num.toString().length()>0) {
            int i = num.toString().lastIndexOf(",");
            int m = typeId.toString().lastIndexOf(",");
            mInfoModel.setDid(typeId.substring(0, m));
            mInfoModel.setDnum(num.substring(0, i));
        }
        //保险
        ArrayList<ChoseDateBean.DataBean.XianListBean> mBaoxianAdapterArraryDatas = mBaoxianAdapter.getArraryDatas();
        typeId.setLength(0);
        num.setLength(0);
        // Insurance works the same way as guides: each checked row sends count 1 and its goods id.
        for (int i = 0; i <mBaoxianAdapterArraryDatas.size() ; i++) {
            ChoseDateBean.DataBean.XianListBean xianListBean = mBaoxianAdapterArraryDatas.get(i);
            if(xianListBean.isChecked()){
                num.append("1"+",");
                typeId.append(xianListBean.getGoods_id()+",");
            }
        }
        if(num!=null&&num.toString().length()>0) {
            int i = num.toString().lastIndexOf(",");
            int m = typeId.toString().lastIndexOf(",");
            mInfoModel.setXid(typeId.substring(0, m));
            mInfoModel.setXnum(num.substring(0, i));
        }
        //优惠
        typeId.setLength(0);
        ArrayList<ChoseDateBean.DataBean.YouhuiListBean> mYouhuiAdapterArraryDatas = mYouhuiAdapter.getArraryDatas();
        if(mYouhuiAdapterArraryDatas!=null||mYouhuiAdapterArraryDatas.size()>1) {
            // Starts at 1 to skip the header entry; the goods id of every other gift row is sent,
            // because these rows carry no selection state.
            for (int i = 1; i < mYouhuiAdapterArraryDatas.size(); i++) {
                ChoseDateBean.DataBean.YouhuiListBean youhuiListBean = mYouhuiAdapterArraryDatas.get(i);
                typeId.append(youhuiListBean.getGoods_id() + ",");
            }
            if(typeId.length()>0) {
                int m = typeId.toString().lastIndexOf(",");
                mInfoModel.setYh(typeId.substring(0, m));
            }
        }
    }
    /**
     * Builds the five adapters. Each non-hotel list gets a header bean at index 0 with its name
     * set, and the bind code uses a non-empty name to draw that row as a section title instead of
     * an item; an empty list hides its card instead.
     */
    private void initAdapter(final ChoseDateBean mChoseDateBean) {
        //酒店
        mHotelAdapter = new CommenBaseAdpter<ChoseDateBean.DataBean.HotelListBean>(mContext,R.layout.dfy_adapter_hotel)
                .setArraryDatas(mChoseDateBean.getData().getHotel_list())
                .setHolderData(new CommenBaseAdpter.ViewHolderData() {
            @Override
            public void bindVHTheData(BaseViewHolder holder, final int position) {
                // Reads the row straight from the bean's hotel list by position.
                final ChoseDateBean.DataBean.HotelListBean hotelListBean = mChoseDateBean.getData().getHotel_list().get(position);
                holder.setText(R.id.tv_typeone,"酒店")
                        .setText(R.id.tv_timeone,hotelListBean.getStarttime()+"至"+hotelListBean.getEndtime()+"("+hotelListBean.getZhu()+"晚)")
                        .setText(R.id.tv_mz,hotelListBean.getGoods_name())
                        .setText(R.id.tv_name,hotelListBean.getFx())
                        .setText(R.id.tv_local,hotelListBean.getGoods_address())
                        .setText(R.id.tv_type,hotelListBean.getGoods_brief());
              ImageLoader.loadImageRec(mContext,hotelListBean.getGoods_thumb(),((ImageView)holder.getView(R.id.img_img)));
                ((TextView)holder.getView(R.id.tv_local)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the map only when a coordinate string is present, passing it as
                        // "geo" with the address as "name"; otherwise a toast says the location is
                        // unknown.
                        if(hotelListBean.getZuobiao()!=null&&!"".equals(hotelListBean.getZuobiao())){
                            Intent intent = new Intent(mContext, YDInfoMapActivity.class);
                            intent.putExtra("geo",hotelListBean.getZuobiao());
                            intent.putExtra("name",hotelListBean.getGoods_address());
                            startActivity(intent);
                        }else{
                            toastLong("地理位置不确定!");
                        }
                    }
                });
                ((TextView)holder.getView(R.id.tv_detail)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            // Shows the hotel name, room image and content in a dialog.
                            HotelDialog.newInstance().setTitle(hotelListBean.getGoods_name())
                                    .setImg(hotelListBean.getRoom_thumb())
                                    .setContent(hotelListBean.getContent())
                                    .show(getSupportFragmentManager(),"sdsd");
                    }
                });
                // The label and opacity show whether the hotel may be swapped; the click handler
                // below acts only when it may.
                holder.setText(R.id.tv_hotaltype,!hotelListBean.isChange()?"不可更换酒店":"更换酒店");
                holder.setAlpha(R.id.tv_hotaltype,!hotelListBean.isChange()?0.5f:1f);
                ((TextView)holder.getView(R.id.tv_hotaltype)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (hotelListBean.isChange()) {
                            Intent intent = new Intent(mContext, HotelTypeActivity.class);
                            HotelModel hotelModel = new HotelModel();
                            // The key is this row's position as a string; onActivityResult parses
                            // a position string from the returned hotel and replaces that row.
                            hotelModel.setHid(hotelListBean.getHid()).setKey(position+"");
                            intent.putExtra("order",hotelModel);
                            startActivityForResult(intent,1);
                        }
                    }
                });
                // The hotel count starts from the bean's num and changes by one per tap, with a
                // floor of 1. It is stored back into the bean so submitInfo sends it, and each
                // step moves the total by one unit price, e.g. 200 per tap.
                final AddView mAdd = ((AddView) holder.getView(R.id.addview));
                mAdd.setNumber(hotelListBean.getNum()+"");
                mAdd.addClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int i = mAdd.getNumber();
                        i++;
                        mAdd.setNumber(i+"");
                        hotelListBean.setNum(i);
                        price+=hotelListBean.getPrice();
                        mTvBm.setText("￥"+price);
                    }
                }).jianClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAdd.getNumber() == 1) {
                            toastLong("已经最低数量了，不可减少!");
                        } else {
                            int i = mAdd.getNumber();
                            i--;
                            mAdd.setNumber(i+"");
                            hotelListBean.setNum(i);
                            price-=hotelListBean.getPrice();
                            mTvBm.setText("￥"+price);
                        }
                    }
                });
            }
        });
        //门票
        final ArrayList<ChoseDateBean.DataBean.PiaoListBean> piao_list = mChoseDateBean.getData().getPiao_list();
        // A header entry is added only when there are tickets; with none, the ticket card c1 is
        // hidden.
        if(piao_list.size()>0){
            piao_list.add(0,new ChoseDateBean.DataBean.PiaoListBean().setName("门票"));
        }
        if(piao_list.size()==0){
            c1.setVisibility(View.GONE);
        }
        mMengpiaoAdapter = new CommenBaseAdpter<ChoseDateBean.DataBean.PiaoListBean>(mContext,R.layout.dfy_adapter_ticket)
                .setArraryDatas(piao_list)
                .setHolderData(new CommenBaseAdpter.ViewHolderData() {
                    @Override
                    public void bindVHTheData(BaseViewHolder holder, int position) {
                        final ChoseDateBean.DataBean.PiaoListBean piaoListBean = piao_list.get(position);
                       // The header has a name and hides the item layout; real tickets have no
                       // name and show their goods name and per-ticket price.
                       if(!TextUtils.isEmpty(piaoListBean.getName())){
                           holder.setVisible(R.id.ln_piao,false);
                       }else
                        {
                            holder.setVisible(R.id.tv_type, false)
                                    .setText(R.id.tv_name, piaoListBean.getGoods_name())
                                    .setText(R.id.tv_money, "￥" + piaoListBean.getShop_price() + "/张");
                        }
                        // Ticket counts may drop to 0, unlike car and hotel counts. The shop price
                        // is a string parsed on each tap, so a price of "80" moves the total by
                        // 80.0 and the count is saved back into the bean for submitInfo.
                        final AddView mAdd = ((AddView) holder.getView(R.id.addview));
                        mAdd.setNumber(piaoListBean.getNum()+"");
                        mAdd.addClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int i = mAdd.getNumber();
                                i++;
                                mAdd.setNumber(i+"");
                                piaoListBean.setNum(i);
                                price+=Double.parseDouble(piaoListBean.getShop_price());
                                mTvBm.setText("￥"+price);
                            }
                        }).jianClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mAdd.getNumber() == 0) {
                                    toastLong("已经最低数量了，不可减少!");
                                } else {
                                    int i = mAdd.getNumber();
                                    i--;
                                    price-=Double.parseDouble(piaoListBean.getShop_price());
                                    mTvBm.setText("￥"+price);
                                    mAdd.setNumber(i+"");
                                    piaoListBean.setNum(i);
                                }
                            }
                        });
                    }
                });
        // 保险
        final ArrayList<ChoseDateBean.DataBean.XianListBean> xian_list = mChoseDateBean.getData().getXian_list();
        // An insurance header is added only when the list is non-empty; with none, card c3 is
        // hidden.
        if(xian_list.size()>0){
            xian_list.add(0,new ChoseDateBean.DataBean.XianListBean().setName("保险"));
        }
        if(xian_list.size()==0){
            c3.setVisibility(View.GONE);
        }
        mBaoxianAdapter = new CommenBaseAdpter<ChoseDateBean.DataBean.XianListBean>(mContext,R.layout.dfy_adapter_gsafe)
                .setArraryDatas(xian_list)
                .setHolderData(new CommenBaseAdpter.ViewHolderData() {
                    @Override
                    public void bindVHTheData(BaseViewHolder holder, int position) {
                        ChoseDateBean.DataBean.XianListBean xianListBean = xian_list.get(position);
                        // Rows without a name are items with a checkbox and a per-copy price; the
                        // named header shows only its title.
                        if(TextUtils.isEmpty(xianListBean.getName())){
                            holder.setVisible(R.id.tv_type, false)
                                    .setVisible(R.id.ln_type,true);
                            holder.setText(R.id.cb_name,xianListBean.getGoods_name())
                                    .setText(R.id.tv_money,"￥"+xianListBean.getShop_price()+"/份")
                                    .setChecked(R.id.cb_name,xianListBean.isChecked());
                        }else{
                            holder.setVisible(R.id.ln_type,false)
                                    .setVisible(R.id.tv_type, true).setText(R.id.tv_type,xianListBean.getName());
                        }
                    }
                })
                .setItemClickListsner(new OnItemClickListsner() {
                    @Override
                    public void setItemOnClickListener(View view, int position) {
                        // Skips index 0, toggles only the tapped row and moves the total by that
                        // row's price. For example, checking a 20 policy adds 20 and unchecking it
                        // removes 20; resetting the data redraws the checkboxes.
                        ArrayList<ChoseDateBean.DataBean.XianListBean> mXianList = mBaoxianAdapter
                                .getArraryDatas();
                        for (int i = 1; i < mXianList.size(); i++) {
                            if (i == position) {
                                if (mXianList.get(i).isChecked()) {
                                    mXianList.get(i).setChecked(false);
                                     price -= mXianList.get(i).getShop_price();
                                    mTvBm.setText("￥" + price);
                                } else {
                                    mXianList.get(i).setChecked(true);
                                    price += mXianList.get(i).getShop_price();
                                    mTvBm.setText("￥" + price);
                                }
                            }
                        }
                        LogUtils.e("集合大小" + mXianList.size());
                        mBaoxianAdapter.setArraryDatas(mXianList);
                    }
                });
        //导游
        final ArrayList<ChoseDateBean.DataBean.DaoListBean> dao_list = mChoseDateBean.getData().getDao_list();
        // A guide header is added only when the list is non-empty; with none, card c2 is hidden.
        if(dao_list.size()>0){
            dao_list.add(0,new ChoseDateBean.DataBean.DaoListBean().setName("导游"));
        }
        if(dao_list.size()==0){
            c2.setVisibility(View.GONE);
        }
        mDaoyouAdapter = new CommenBaseAdpter<ChoseDateBean.DataBean.DaoListBean>(mContext,R.layout.dfy_adapter_gsafe)
                .setArraryDatas(dao_list)
                .setHolderData(new CommenBaseAdpter.ViewHolderData() {
                    @Override
                    public void bindVHTheData(BaseViewHolder holder, int position) {
                        ChoseDateBean.DataBean.DaoListBean daoListBean = dao_list.get(position);
                        // The same split as insurance: unnamed rows are checkable items showing
                        // their price, and the named header shows its title.
                        if(TextUtils.isEmpty(daoListBean.getName())){
                            holder.setVisible(R.id.tv_type, false)
                                    .setVisible(R.id.ln_type,true);
                            holder.setText(R.id.cb_name,daoListBean.getGoods_name())
                                    .setText(R.id.tv_money,"￥"+daoListBean.getShop_price())
                                    .setChecked(R.id.cb_name,daoListBean.isChecked());
                        }else{
                            holder.setVisible(R.id.ln_type,false)
                                    .setVisible(R.id.tv_type, true).setText(R.id.tv_type,daoListBean.getName());
                        }
                    }
                })
                .setItemClickListsner(new OnItemClickListsner() {
            @Override
            public void setItemOnClickListener(View view, int position) {
                ArrayList<ChoseDateBean.DataBean.DaoListBean> mDaoyou = mDaoyouAdapter
                        .getArraryDatas();
                // Works like the insurance toggle: it skips the header, flips the tapped row and
                // adds or removes its price from the total.
                for (int i = 1; i < mDaoyou.size(); i++) {
                    if (i == position) {
                        if (mDaoyou.get(i).isChecked()) {
                            mDaoyou.get(i).setChecked(false);
                             price -= mDaoyou.get(i).getShop_price();
                            mTvBm.setText("￥" + price);
                        } else {
                             price += mDaoyou.get(i).getShop_price();
                            mTvBm.setText("￥" + price);
                            mDaoyou.get(i).setChecked(true);
                        }
                    }
                }
                mDaoyouAdapter.setArraryDatas(mDaoyou);
            }
        });
        //限时赠送
        final ArrayList<ChoseDateBean.DataBean.YouhuiListBean> youhui_list = mChoseDateBean.getData().getYouhui_list();
        // A gift header is added only when the list is non-empty; with none, card c4 is hidden.
        if(youhui_list.size()>0){
            youhui_list.add(0,new ChoseDateBean.DataBean.YouhuiListBean().setName("限时赠送"));
        }
        if(youhui_list.size()==0){
            c4.setVisibility(View.GONE);
        }
        mYouhuiAdapter = new CommenBaseAdpter<ChoseDateBean.DataBean.YouhuiListBean>(mContext,R.layout.dfy_adapter_coupon)
                .setArraryDatas(youhui_list)
                .setHolderData(new CommenBaseAdpter.ViewHolderData() {
                    @Override
                    public void bindVHTheData(BaseViewHolder holder, int position) {
                        ChoseDateBean.DataBean.YouhuiListBean youhuiListBean = youhui_list.get(position);
                        // Gift items show their original price per copy; the header shows only its
                        // title.
                        if(TextUtils.isEmpty(youhuiListBean.getName())){
                            holder.setVisible(R.id.tv_type, false)
                                   .setText(R.id.tv_name,youhuiListBean.getGoods_name())
                                    .setText(R.id.tv_money,"原价￥"+youhuiListBean.getShop_price()+"/份");
                        }else{
                            holder.setVisible(R.id.ln_type,false).setText(R.id.tv_type, youhuiListBean.getName());
                        }
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                 mLocalDataBean= (CarAddressChoseBean.DataBean) data.getSerializableExtra("order");
                // Shows the chosen pick-up area; the chosen address stays in mLocalDataBean.
                mTvLocal.setText(mLocalDataBean.getArea());
                break;
            case 2:
                mCarDataBean= (CarTypeChoseBean.DataBean) data.getSerializableExtra("order");
                mTvName.setText(mCarDataBean.getGoods_name());
                mTvCarType.setText(mCarDataBean.getGoods_brief());
                ImageLoader.loadImageRec(mContext,mCarDataBean.getGoods_thumb(),mImgImg);
                // Swaps the car's share of the total: the old unit price times the count comes
                // out, and the new one times the count goes in. Example: at count 2, an old price
                // of 300 and a new one of 350 remove 600 and add 700, a net rise of 100.
                price-=mChoseDateBean.getData().getCar().getPrice()*mAddview.getNumber();
                mChoseDateBean.getData().getCar().setCid(mCarDataBean.getGid()).setPrice(mCarDataBean.getShop_price());
                price+=mChoseDateBean.getData().getCar().getPrice()*mAddview.getNumber();
                mTvBm.setText("￥"+price);
                // Looks up addresses for the new car; successView(CarAddressChoseBean) then shows
                // the one marked as the car's.
                mChoseCarAddressPresenter.getData(mCarDataBean.getGid(),userInfo.getUid());
                break;
            case 3:  mHotelBean= (HotelTypeChoseBean.DataBean) data.getSerializableExtra("order");
                LogUtils.e(mHotelBean.getGoods_name());
                ArrayList<ChoseDateBean.DataBean.HotelListBean> mHotelAdapterArraryDatas = mHotelAdapter.getArraryDatas();
                // Without a position string the row is left unchanged, and only the adapter data
                // is reset.
                if(!TextUtils.isEmpty(mHotelBean.getPosition())) {
                int i = Integer.parseInt(mHotelBean.getPosition());
                ChoseDateBean.DataBean.HotelListBean hotelListBean = mHotelAdapterArraryDatas.get(i);
                // The row's current cost is removed before its fields are overwritten, then the
                // new hotel's cost is added.
                price-=hotelListBean.getPrice()*hotelListBean.getNum();
                hotelListBean.setPrice(Double.parseDouble(mHotelBean.getShop_price()));
                hotelListBean.setHid(mHotelBean.getHid());
                hotelListBean.setChi(mHotelBean.getChi());
                hotelListBean.setDay(mHotelBean.getDay());
                hotelListBean.setGoods_name(mHotelBean.getGoods_name());
                hotelListBean.setGoods_thumb(mHotelBean.getGoods_thumb());
                hotelListBean.setGoods_desc(mHotelBean.getGoods_desc());
                hotelListBean.setGoods_brief(mHotelBean.getGoods_brief());
                hotelListBean.setZr(mHotelBean.getZr());
                hotelListBean.setContent(mHotelBean.getContent());
                hotelListBean.setRoom_thumb(mHotelBean.getRoom_thumb());
               // Example: a row at 200 with count 2 had 400 taken off; a new shop price of "260"
               // now adds 520, a net rise of 120.
               price+=hotelListBean.getPrice()*hotelListBean.getNum();
                mTvBm.setText("￥"+price);
                }
                // Resetting the data makes the list redraw the replaced row.
                mHotelAdapter.setArraryDatas(mHotelAdapterArraryDatas);

                break;
        }
    }

    /**
     * Binds every view by id; initView runs this first, so later code can assume these fields are
     * set.
     */
    private void initAllView() {
        mToolbar = (ToolTitle) findViewById(R.id.toolbar);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvPerson = (TextView) findViewById(R.id.tv_person);
        mTvTypeone = (TextView) findViewById(R.id.tv_typeone);
        mTvShuoming = (TextView) findViewById(R.id.tv_shuoming);
        mTvTimeone = (TextView) findViewById(R.id.tv_timeone);
        mImgImg = (ImageView) findViewById(R.id.img_img);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvDetail = (TextView) findViewById(R.id.tv_detail);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mAddview = (AddView) findViewById(R.id.addview);
        mLnQuche = (LinearLayout) findViewById(R.id.ln_quche);
        mTvLocal = (TextView) findViewById(R.id.tv_local);
        mTvCartype = (TextView) findViewById(R.id.tv_cartype);
        mHotelItem = (RecyclerView) findViewById(R.id.hotel_item);
        mPenpaioItem = (RecyclerView) findViewById(R.id.penpaio_item);
        mGuideItem = (RecyclerView) findViewById(R.id.guide_item);
        mBaoxianItem = (RecyclerView) findViewById(R.id.baoxian_item);
        mZensongItem = (RecyclerView) findViewById(R.id.zensong_item);
        mTvBm = (TextView) findViewById(R.id.tv_bm);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mTvCon = (TextView) findViewById(R.id.tv_con);
        mTvCarType = (TextView) findViewById(R.id.tv_typecar);
        mRootview = (RelativeLayout) findViewById(R.id.rootview);

        // Gives the itinerary text view focus when the screen opens.
        mTvTypeone.setFocusable(true);
        mTvTypeone.setFocusableInTouchMode(true);
        mTvTypeone.requestFocus();

        c1 = (CardView) findViewById(R.id.c1);
        c2 = (CardView) findViewById(R.id.c2);
        c3 = (CardView) findViewById(R.id.c3);
        c4 = (CardView) findViewById(R.id.c4);
    }

    private void initLayoutMananger() {
        // Each list has vertical scrolling turned off, and setHasFixedSize tells RecyclerView that
        // content changes do not change the list's own size.
        mBaoxianItem.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mBaoxianItem.setHasFixedSize(true);
        mGuideItem.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mGuideItem.setHasFixedSize(true);
        mHotelItem.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mHotelItem.setHasFixedSize(true);
        mPenpaioItem.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mPenpaioItem.setHasFixedSize(true);
        mZensongItem.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mZensongItem.setHasFixedSize(true);
    }
    /**
     * Builds a new focusable popup on each call and shows it at the bottom of the root layout,
     * with the fetched number and a hotline label; this activity handles the popup's clicks.
     */
    private void showCall() {
        popView = View.inflate(this, R.layout.dfy_tel_tishi, null);
        popCall = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popCall.setAnimationStyle(R.style.mypopwindow_anim_style);
        tv_number = (TextView) popView.findViewById(R.id.tv_number);
        tv_phone = (TextView) popView.findViewById(R.id.tv_phone);
        tv_Callphone = (TextView) popView.findViewById(R.id.tv_Callphone);
        tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);


        tv_number.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_Callphone.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        popCall.showAtLocation(mRootview, Gravity.BOTTOM, 0, 0);
        tv_number.setText("");
        tv_phone.setText(mTel+"(咨询热线)");

    }
    /**
     * Closes the popup and tries a direct call; ACTION_CALL throws SecurityException without call
     * permission, and in that case the dialer opens with the same tel: URI for the user to
     * confirm.
     */
    private void call() {
        popCall.dismiss();
        //直接拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTel));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
        }
    }
    @Override
    public void onClick(View view) {
        // Only cancel and the call button act; the number and phone text views also route here but
        // match no case.
        switch (view.getId()) {
            case R.id.tv_cancel:
                popCall.dismiss();
                break;
            case R.id.tv_Callphone:
                call();
                break;
        }
    }
    @Override
    public void successView(TelBean commonBean) {
        // Result 0 means success: the number is stored and the popup opened; any other result only
        // shows a toast.
        if(commonBean.getResult()==0){
            mTel = commonBean.getData().getTel();
            showCall();
        }else{
            toastLong("获取电话失败!");
        }
    }
    @Override
    public void saveCarAdress(BaseBean baseBean) {

    }
    @Override
    public void successView(CarAddressChoseBean commonBean) {
        // Shows the area of an entry flagged is_car; if several are flagged, the last one wins
        // because the loop keeps overwriting the text.
        ArrayList<CarAddressChoseBean.DataBean> data = commonBean.getData();
        for (int i = 0; i <data.size() ; i++) {
            CarAddressChoseBean.DataBean dataBean = data.get(i);
            if(dataBean.is_car()){
                mTvLocal.setText(dataBean.getArea());
            }
        }

    }
}
