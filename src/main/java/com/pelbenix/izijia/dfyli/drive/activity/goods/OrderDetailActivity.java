/*
 * Shows the details of one order and lets the user cancel it or go on to pay. initView reads the
 * order id from the intent extra "order". initData loads the user and creates the three
 * presenters, and only the detail request starts right away. When the detail arrives through
 * getOrderDetailView, the views are looked up, filled in and wired to listeners. The cancel and
 * resubmit buttons then call the delete and pay presenters, whose answers come back through
 * deleteOrderSuccess and getOrderPayView. Every request sends the same userInfo uid and auth
 * together with order_id.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.base.BaseLoadActivity;
import com.pelbenix.izijia.dfyli.drive.base.adapter.BaseViewHolder;
import com.pelbenix.izijia.dfyli.drive.base.adapter.CommenBaseAdpter;
import com.pelbenix.izijia.dfyli.drive.bean.order.OrderDetailBean;
import com.pelbenix.izijia.dfyli.drive.bean.order.OrderPayBean;
import com.pelbenix.izijia.dfyli.drive.presenter.order.DeleteOrderPresenter;
import com.pelbenix.izijia.dfyli.drive.presenter.order.OrderDetailPresenter;
import com.pelbenix.izijia.dfyli.drive.presenter.order.OrderPayPresenter;
import com.pelbenix.izijia.dfyli.drive.utils.ImageLoader;
import com.pelbenix.izijia.dfyli.drive.widget.BaseDilog;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.pelbenix.izijia.vo.UserVo;
import com.pelbenix.izijia.yd.activity.YDInfoMapActivity;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import java.util.ArrayList;

/**
 * Serves as the view for three presenters, which report back through getOrderDetailView,
 * deleteOrderSuccess and getOrderPayView.
 */
public class OrderDetailActivity extends BaseLoadActivity implements OrderDetailPresenter.IOrderDetailView, DeleteOrderPresenter.IDeleteOrderView, OrderPayPresenter.IOrderDetailView {
    private OrderDetailPresenter mDetailPresenter;
    private ToolTitle mToolbar;
    private TextView mTvAdd;
    private TextView mTvDate;
    private TextView mTvCperson;
    private TextView mTvPerson;
    private TextView mTvOrdernum;
    private TextView mTvOdate;
    private TextView mTvOnum;
    private TextView mTvOmoney;
    private TextView mEtName;
    private TextView mTvFjiben;
    private TextView mTvFcping;
    private TextView mTvFbaoxian;
    private TextView mTvFjibi;
    private TextView mTvFzuce;
    private ImageView mImgImg;
    private TextView mTvName;
    private TextView mTvDetail;
    private TextView mTvType;
    private TextView mTvLocal;
    private RecyclerView mRecyHotel;
    private RecyclerView mRecyPiao;
    private RecyclerView mRecyDaoyou;
    private RecyclerView mRecyBao;
    private TextView mLxName;
    private TextView mLxSex;
    private TextView mLxTel;
    private RecyclerView mRecyCxing;
    private CardView mCvFp;
    private TextView mFpName;
    private TextView mFpNum;
    private LinearLayout mBottom;
    private TextView mTvTotalmoney;
    private TextView mTvPhone;
    /**
     * Kept as a field so the dialog's cancel listener can dismiss it; each tap on the cancel
     * button builds a new one.
     */
    private BaseDilog.Builder mDilogBuilder;
    private DeleteOrderPresenter mDeleteOrderPresenter;
    private TextView mTvOrderSubmit;
    private OrderPayPresenter mOrderPayPresenter;
    /**
     * Read from the "order" intent extra in initView and sent with the detail, delete and pay
     * requests.
     */
    private String order_id;
    /**
     * Set in initData and read again later inside the click listeners for the cancel and resubmit
     * requests.
     */
    UserVo userInfo;

    @Override
    public void setRetryListener() {

    }

    @Override
    public int setRootView() {
        return R.layout.dfy_activity_orderdetail;
    }

    @Override
    public void initView() {
        // Only the order id is read here; the views are not looked up until initAllview runs after
        // the detail data arrives.
        order_id = getIntent().getStringExtra("order");
    }

    @Override
    public void initData() {
        userInfo = Util.getUserInfo();
        mDetailPresenter = new OrderDetailPresenter(this);
        // The detail request is sent before the delete and pay presenters exist; those two are
        // only used from click listeners that getOrderDetailView wires up later.
        mDetailPresenter.getOrderItemData(userInfo.getUid(), userInfo.getAuth(), order_id);
        mDeleteOrderPresenter = new DeleteOrderPresenter(this);
        mOrderPayPresenter = new OrderPayPresenter(this);
    }

    @Override
    public void getOrderDetailView(OrderDetailBean bean) {
        statusViewChange(1);
        // Must run before any setText below, because every view field stays null until initAllview
        // has looked it up.
        initAllview();
        setListener();
        OrderDetailBean.DataBean data = bean.getData();
        mTvAdd.setText(data.getGoods_name());
        mTvDate.setText(data.getCar().getCfrq() + "出发");
        mTvCperson.setText(data.getCrnum() + "成人");
        // The child count arrives as a string, so the row is hidden only on the exact text "0";
        // any other value is shown as "<n>儿童".
        if ("0".equals(data.getEtnum())) {
            mTvPerson.setVisibility(View.GONE);
        } else {
            mTvPerson.setText(data.getEtnum() + "儿童");
        }
        mTvOrdernum.setText(data.getOrder_sn());
        mTvOdate.setText(data.getCar().getCfrq());
        // Adult and child counts are parsed as ints and added, so "2" and "1" give 3. Text that is
        // not a number throws NumberFormatException.
        int i = Integer.parseInt(data.getCrnum()) + Integer.parseInt(data.getEtnum());
        mTvOnum.setText("" + i);
        mTvOmoney.setText("￥" + data.getAll_amount());
        mEtName.setText(data.getStatus());
        mTvFjiben.setText("￥" + data.getGoods_amount());
        // The product fee is the sum of the guide, ticket and insurance fees parsed as doubles.
        // For example, "100", "50.5" and "20" give 170.5, shown as "￥170.5", and whole sums keep a
        // ".0".
        double v1 = Double.parseDouble(data.getDao_fee()) + Double.parseDouble(data.getPiao_fee()) + Double.parseDouble(data.getXian_fee());
        mTvFcping.setText("￥" + (v1));
        mTvFbaoxian.setText("￥" + data.getXian_fee());
        mTvFjibi.setText("无");
        initCarData(data.getCar());
        mLxName.setText(data.getConsignee());
        mLxSex.setText(data.getSex());
        mLxTel.setText(data.getMobile());
        // The invoice card is hidden only when an invoice object exists and its name is empty.
        // Otherwise it shows the title and taxpayer number, and with no invoice object the card
        // keeps its layout default.
        if (data.getFp() != null) {
            if (TextUtils.isEmpty(data.getFp().getName())) {
                mCvFp.setVisibility(View.GONE);
            } else {
                mFpName.setText(data.getFp().getTitle());
                mFpNum.setText(data.getFp().getNsrsbh());
            }
        }
        initRecyclerView(data);
        // The bottom bar with the total price appears only when ostatus is 1; every other status
        // hides it.
        if (data.getOstatus() == 1) {
            mBottom.setVisibility(View.VISIBLE);
            mTvTotalmoney.setText("总价：" + data.getAll_amount());
        } else {
            mBottom.setVisibility(View.GONE);
        }
        // The tv_phone view works as the cancel-order button. It opens a confirm dialog whose OK
        // button sends the delete request, and the outcome arrives in deleteOrderSuccess.
        mTvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDilogBuilder = new BaseDilog.Builder(OrderDetailActivity.this);
                mDilogBuilder.setMsgNotification().setMsg("确认取消订单").setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDeleteOrderPresenter.deleteOrder(userInfo.getUid(), userInfo.getAuth(), order_id);
                    }
                }).setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDilogBuilder.dismiss();
                    }
                }).show();
            }
        });
        //重新提交订单
        mTvOrderSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the pay presenter for payment info on this order; getOrderPayView then
                // chooses between payment and user verification.
                mOrderPayPresenter.getOrderItemData(userInfo.getUid(),userInfo.getAuth(),order_id);
            }
        });
    }

    /**
     * Gives all five lists their non-scrolling layout managers, then binds travellers, hotels,
     * tickets, guides and insurance. Every list except hotels gets a header item at index 0 whose
     * type is set. The binder treats an item with a non-empty type as the header and any other
     * item as a data row.
     */
    private void initRecyclerView(final OrderDetailBean.DataBean dataBean) {
        initLayoutMananger();
        /**
         * 出行人
         */
        final ArrayList<OrderDetailBean.DataBean.YoukeBean> youkeList = dataBean.getYouke();
        if (youkeList.size() > 0) {
            // The header is inserted into the bean's own list, so the data rows shift by one: 2
            // travellers become 3 items, with the header at position 0.
            youkeList.add(0, new OrderDetailBean.DataBean.YoukeBean().setType("出行人信息"));
            mRecyCxing.setAdapter(new CommenBaseAdpter<OrderDetailBean.DataBean.YoukeBean>(this, R.layout.dfy_adapter_person).setArraryDatas(youkeList).setVHolderData(new CommenBaseAdpter.ViewHolderData() {
                @Override
                public void bindVHTheData(BaseViewHolder holder, int position) {
                    OrderDetailBean.DataBean.YoukeBean youkeBean = youkeList.get(position);
                    // An empty type marks a real traveller: the consignee and ID number are shown
                    // and the title view is hidden. The header row instead shows its title and
                    // hides the ln_type row.
                    if (TextUtils.isEmpty(youkeBean.getType())) {
                        holder.setText(R.id.tv_type, youkeBean.getConsignee()).setText(R.id.tv_name, youkeBean.getZjhm());
                        holder.getView(R.id.name).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.name).setVisibility(View.VISIBLE);
                        holder.setText(R.id.name, youkeBean.getType());
                        holder.getView(R.id.ln_type).setVisibility(View.GONE);
                    }
                }
            }));
        }
        final ArrayList<OrderDetailBean.DataBean.HotelListBean> hotel_list = dataBean.getHotel_list();
        // Hotels are checked for null, get no header row, and every item is bound as a data row.
        if (null != hotel_list && hotel_list.size() > 0) {
            mRecyHotel.setAdapter(new CommenBaseAdpter<OrderDetailBean.DataBean.HotelListBean>(this, R.layout.dfy_adapter_hotel).setArraryDatas(hotel_list).setVHolderData(new CommenBaseAdpter.ViewHolderData() {
                @Override
                public void bindVHTheData(BaseViewHolder holder, int position) {
                    final OrderDetailBean.DataBean.HotelListBean hotelListBean = hotel_list.get(position);
                    // Builds texts such as "住宿(name)" and "start至end(n晚)", then hides the detail,
                    // ln_de, tv_mz, addview and hotel-type views, which this screen does not use.
                    holder.setText(R.id.tv_typeone, "住宿(" + hotelListBean.getGoods_name() + ")")
                            .setText(R.id.tv_timeone, hotelListBean.getStarttime() + "至" + hotelListBean.getEndtime() + "(" + hotelListBean.getZhu() + "晚)")
                            .setText(R.id.tv_local, hotelListBean.getArea())
                            .setText(R.id.tv_name, hotelListBean.getFx())
                            .setText(R.id.tv_type, hotelListBean.getGoods_brief())
                            .getView(R.id.tv_detail).setVisibility(View.GONE);
                    holder.getView(R.id.ln_de).setVisibility(View.GONE);
                    holder.getView(R.id.tv_mz).setVisibility(View.GONE);
                    holder.getView(R.id.addview).setVisibility(View.GONE);
                    holder.getView(R.id.tv_hotaltype).setVisibility(View.GONE);
                    ImageLoader.loadImageRec(OrderDetailActivity.this, hotelListBean.getGoods_appimg(), (ImageView) holder.getView(R.id.img_img));
                    // Tapping the area opens YDInfoMapActivity, with the hotel's zuobiao string as
                    // "geo" and its area as "name".
                    holder.getView(R.id.tv_local).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String geo = hotelListBean.getZuobiao();
                            Log.e("local", "local geo " + geo);
                            Intent intent = new Intent(OrderDetailActivity.this, YDInfoMapActivity.class);
                            intent.putExtra("geo", geo);
                            intent.putExtra("name", hotelListBean.getArea());
                            startActivity(intent);
                        }
                    });
                }
            }));
        }
        //门票
        final ArrayList<OrderDetailBean.DataBean.PiaoListBean.ListBean> piaoList = dataBean.getPiao_list().getList();
        // Tickets are shown only when the list is non-empty and the ticket money is not 0;
        // otherwise mRecyPiao gets no adapter and stays empty.
        if (piaoList.size() > 0 && dataBean.getPiao_list().getMoney() != 0) {
            piaoList.add(0, new OrderDetailBean.DataBean.PiaoListBean.ListBean().setType("门票"));
            mRecyPiao.setAdapter(new CommenBaseAdpter<OrderDetailBean.DataBean.PiaoListBean.ListBean>(this, R.layout.dfy_adapter_piao).setArraryDatas(piaoList).setVHolderData(new CommenBaseAdpter.ViewHolderData() {
                @Override
                public void bindVHTheData(BaseViewHolder holder, int position) {
                    OrderDetailBean.DataBean.PiaoListBean.ListBean listBean = piaoList.get(position);
                    // The header row hides ln_type and shows its title. A data row hides tv_type
                    // and shows the name and "￥price(n张)".
                    if (!TextUtils.isEmpty(listBean.getType())) {
                        holder.getView(R.id.ln_type).setVisibility(View.GONE);
                        holder.setText(R.id.tv_type, listBean.getType());
                    } else {
                        holder.getView(R.id.tv_type).setVisibility(View.GONE);
                        holder.setText(R.id.cb_name, listBean.getGoods_name())
                                .setText(R.id.tv_money, "￥" + listBean.getShop_price() + "(" + listBean.getNum() + "张)");
                    }
                }
            }));
        }
        //导游
        final ArrayList<OrderDetailBean.DataBean.DaoListBean.ListBeanXX> daoYouList = dataBean.getDao_list().getList();
        if (daoYouList.size() > 0 && dataBean.getDao_list().getMoney() != 0) {
            daoYouList.add(0, new OrderDetailBean.DataBean.DaoListBean.ListBeanXX().setType("导游"));
            // Guides reuse the ticket row layout and header logic, with the unit "份" in place of
            // "张".
            mRecyDaoyou.setAdapter(new CommenBaseAdpter<OrderDetailBean.DataBean.DaoListBean.ListBeanXX>(this, R.layout.dfy_adapter_piao).setArraryDatas(daoYouList).setVHolderData(new CommenBaseAdpter.ViewHolderData() {
                @Override
                public void bindVHTheData(BaseViewHolder holder, int position) {
                    OrderDetailBean.DataBean.DaoListBean.ListBeanXX listBeanXX = daoYouList.get(position);
                    if (!TextUtils.isEmpty(listBeanXX.getType())) {
                        holder.getView(R.id.ln_type).setVisibility(View.GONE);
                        holder.setText(R.id.tv_type, listBeanXX.getType());
                    } else {
                        holder.getView(R.id.tv_type).setVisibility(View.GONE);
                        holder.setText(R.id.cb_name, listBeanXX.getGoods_name())
                                .setText(R.id.tv_money, "￥" + listBeanXX.getShop_price() + "(" + listBeanXX.getNum() + "份)");
                    }
                }
            }));
        }
        //保险
        final ArrayList<OrderDetailBean.DataBean.XianListBean.ListBeanX> xianList = dataBean.getXian_list().getList();
        if (xianList.size() > 0 && dataBean.getXian_list().getMoney() != 0) {
            xianList.add(0, new OrderDetailBean.DataBean.XianListBean.ListBeanX().setType("保险"));
            // Insurance follows the same rule as tickets: it appears only when the list is
            // non-empty and its money is not 0, and it uses the same layout with the unit "份".
            mRecyBao.setAdapter(new CommenBaseAdpter<OrderDetailBean.DataBean.XianListBean.ListBeanX>(this, R.layout.dfy_adapter_piao).setArraryDatas(xianList).setVHolderData(new CommenBaseAdpter.ViewHolderData() {
                @Override
                public void bindVHTheData(BaseViewHolder holder, int position) {
                    OrderDetailBean.DataBean.XianListBean.ListBeanX listBeanX = xianList.get(position);
                    if (!TextUtils.isEmpty(listBeanX.getType())) {
                        holder.getView(R.id.ln_type).setVisibility(View.GONE);
                        holder.setText(R.id.tv_type, listBeanX.getType());
                    } else {
                        holder.getView(R.id.tv_type).setVisibility(View.GONE);
                        holder.setText(R.id.cb_name, listBeanX.getGoods_name())
                                .setText(R.id.tv_money, "￥" + listBeanX.getShop_price() + "(" + listBeanX.getNum() + "份)");
                    }
                }
            }));
        }
    }

    /**
     * Fills the car card. The period reads "cfrq至jsrq(cyday天)", for example "start至end(3天)", and
     * tapping the pickup location opens the map with the car's map string and address.
     */
    private void initCarData(final OrderDetailBean.DataBean.CarBean car) {
        mTvFzuce.setText(car.getCfrq() + "至" + car.getJsrq() + "(" + car.getCyday() + "天)");
        mTvName.setText(car.getGoods_name());
        mTvType.setText(car.getGoods_brief());
        mTvLocal.setText("取车地点：" + car.getAddress());
        ImageLoader.loadImageRec(this, car.getGoods_appimg(), mImgImg);
        mTvLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String geo = car.getMap();
                Log.e("local", "local geo " + geo);
                Intent intent = new Intent(OrderDetailActivity.this, YDInfoMapActivity.class);
                intent.putExtra("geo", geo);
                intent.putExtra("name", car.getAddress());
                startActivity(intent);
            }
        });
    }

    private void setListener() {
        // Sets the back handler and the title, and hides both right-hand toolbar buttons.
        mToolbar.setBackListener(this).setToolTitle("订单详情").setToolRightTwoVisable(false).setToolRightOneVisiable(false);
    }

    @Override
    public void deleteOrderSuccess(BaseBean submitOrderBean) {
        // A result of 0 is treated as success: a toast is shown and the screen closes. Any other
        // result shows a failure toast and leaves the screen open.
        if (submitOrderBean.getResult() == 0) {
            toastLong("订单取消成功!");
            finish();
        } else {
            toastLong("订单取消失败!");
        }
    }

    private void initLayoutMananger() {
        // Each list returns false from canScrollVertically, so it never scrolls by itself. All
        // five lists are set up the same way and marked as fixed size.
        mRecyBao.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyBao.setHasFixedSize(true);
        mRecyHotel.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyHotel.setHasFixedSize(true);
        mRecyPiao.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyPiao.setHasFixedSize(true);
        mRecyDaoyou.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyDaoyou.setHasFixedSize(true);
        mRecyCxing.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {

                return false;
            }
        });
        mRecyCxing.setHasFixedSize(true);
    }


    private void initAllview() {
        // Runs every time a detail response arrives, so the lookups repeat on each response and
        // each view is bound to the layout from setRootView.
        mToolbar = (ToolTitle) findViewById(R.id.toolbar);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvCperson = (TextView) findViewById(R.id.tv_cperson);
        mTvPerson = (TextView) findViewById(R.id.tv_person);
        mTvOrdernum = (TextView) findViewById(R.id.tv_ordernum);
        mTvOdate = (TextView) findViewById(R.id.tv_odate);
        mTvOnum = (TextView) findViewById(R.id.tv_onum);
        mTvOmoney = (TextView) findViewById(R.id.tv_omoney);
        mEtName = (TextView) findViewById(R.id.et_name);
        mTvFjiben = (TextView) findViewById(R.id.tv_fjiben);
        mTvFcping = (TextView) findViewById(R.id.tv_fcping);
        mTvFbaoxian = (TextView) findViewById(R.id.tv_fbaoxian);
        mTvFjibi = (TextView) findViewById(R.id.tv_fjibi);
        mTvFzuce = (TextView) findViewById(R.id.tv_fzuce);
        mImgImg = (ImageView) findViewById(R.id.img_img);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvDetail = (TextView) findViewById(R.id.tv_detail);
        // The ids tv_type, tv_name, tv_local and img_img also appear in the adapter row layouts.
        // Here they resolve against the activity's own layout.
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvLocal = (TextView) findViewById(R.id.tv_local);
        mRecyHotel = (RecyclerView) findViewById(R.id.recy_hotel);
        mRecyPiao = (RecyclerView) findViewById(R.id.recy_piao);
        mRecyDaoyou = (RecyclerView) findViewById(R.id.recy_daoyou);
        mRecyBao = (RecyclerView) findViewById(R.id.recy_bao);
        mLxName = (TextView) findViewById(R.id.lx_name);
        mLxSex = (TextView) findViewById(R.id.lx_sex);
        mLxTel = (TextView) findViewById(R.id.lx_tel);
        mRecyCxing = (RecyclerView) findViewById(R.id.recy_cxing);
        mCvFp = (CardView) findViewById(R.id.cv_fp);
        mFpName = (TextView) findViewById(R.id.fp_name);
        mFpNum = (TextView) findViewById(R.id.fp_num);
        mBottom = (LinearLayout) findViewById(R.id.bottom);
        mTvTotalmoney = (TextView) findViewById(R.id.tv_totalmoney);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvOrderSubmit = (TextView) findViewById(R.id.tv_order_submit);
    }

    @Override
    public void getOrderPayView(OrderPayBean bean) {
        // With result 0, an is_validated of 1 opens PayActivity and 0 shows the verification
        // dialog; any other value does nothing. Any result other than 0 shows a failure toast.
        if (bean.getResult() == 0) {
            if (bean.getData().getIs_validated() == 1) {
                //支付
                Intent intent = new Intent(this, PayActivity.class);
                OrderPayBean.DataBean data = bean.getData();
                // The whole DataBean is passed under the key "oreder_item", so PayActivity must
                // read exactly that key.
                intent.putExtra("oreder_item", data);
                startActivity(intent);
            }else if (bean.getData().getIs_validated()==0){
                //状态false是为了跳转认证
                MaterialDialogDefault();
            }
        }else {
            toastLong("获取支付信息失败!");
        }

    }
    private void MaterialDialogDefault() {
        // Shows an untitled dialog whose buttons are cancel and confirm, with listeners attached
        // after show. The left button only dismisses it; the right one opens TelYanZhenActivity
        // and then dismisses it.
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content("用户未认证，否去认证!")
                .isTitleShow(false)
                .btnText("取消", "确定").show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        startActivity(new Intent(OrderDetailActivity.this,TelYanZhenActivity.class));
                        dialog.dismiss();
                    }
                }
        );
    }
}
