/*
 * Collects a written review for one order, four star-style ratings and up to five photos, then
 * submits them all through PingJiaWritePresenter. Photos are chosen in ImagePicker's grid, opened
 * from a bottom popup. They are uploaded with OkGo as soon as the picker returns, and the returned
 * URLs are kept in tempFilePath and img1 to img4. The publish button later reads these fields, the
 * ratings and the order passed in the "order" extra. The presenter answers through successView,
 * which closes the screen when the result is 0.
 */
package com.pelbenix.izijia.dfyli.drive.activity.sushop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.order.OrderItemBean;
import com.pelbenix.izijia.dfyli.drive.bean.person.UpLoadFileBean;
import com.pelbenix.izijia.dfyli.drive.bean.shop.PingJiaBean;
import com.pelbenix.izijia.dfyli.drive.presenter.shop.PingJiaWritePresenter;
import com.pelbenix.izijia.dfyli.drive.utils.ImageLoader;
import com.pelbenix.izijia.dfyli.drive.utils.PicassoImageLoader;
import com.pelbenix.izijia.dfyli.drive.widget.ChoseView;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.vo.UserVo;
import com.froyo.commonjar.utils.AppUtils;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;

public class PingJiaWriteActivity extends BaseDemoActivity implements PingJiaWritePresenter.ICommentView {


    private ToolTitle mTool;
    private EditText mEtContent;
    private ImageView mImgImg;
    private ChoseView mChoseOn;
    private ChoseView mChoseTh;
    private ChoseView mChoseFo;
    private ChoseView mChoseFi;
    /**
     * Each rating holds the last value reported by its ChoseView listener. A widget the user never
     * touches leaves the int default 0, so "0" is submitted for it.
     */
    private int serviceRating;
    private int carRating;
    private int driverRating;
    private int punctualityRating;
    /**
     * The popup and its view are built once, on the first showWindow call, and reused afterwards.
     */
    private PopupWindow popupWindow;
    private LinearLayout mLnRoot;
    private View popupView;
    private File mCurrentPhotoFile;
    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;
    private ImageView mImg4;
    /**
     * img1 to img4 hold server URLs of uploaded photos 2 to 5. An unfilled slot stays null and is
     * passed to the presenter as null.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    /**
     * Read from the intent in initData. It is null when no "order" extra is present, and
     * publishing then only shows a toast.
     */
    OrderItemBean.DataBean mOrderBean;
    UserVo userInfo;
    private PingJiaWritePresenter mWritePresenter;
    /**
     * Holds the URL of the first uploaded photo, not a local file path.
     */
    private String tempFilePath;


    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run before the toolbar setup below, because mTool is only assigned inside
        // initAllView.
        initAllView();

        mTool.setToolTitle("评价")
                .setBackListener(this)
                .setToolRightOneVisiable(false)
                .setToolRightTwoVisable(true)
                .setRightTwoText("发布")
                .setRightTwoListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOrderBean != null) {
                            // Trimming makes whitespace-only input count as empty, so it is
                            // rejected like blank input.
                            String content = mEtContent.getText().toString().trim();
                            if (!TextUtils.isEmpty(content)) {
                                // Ratings become strings by concatenation, e.g. driverRating 4
                                // gives "4". userInfo must already be set by initData, or this
                                // call fails on a null reference.
                                mWritePresenter.getData(userInfo.getUid(),mOrderBean.getOrder_sn(),userInfo.getNickName(),userInfo.getUserPhoto(),content,""+serviceRating,""+carRating,""+driverRating,""+punctualityRating,tempFilePath,img1,img2,img3,img4);
                            } else {
                                toastLong("评论内容不能为空!");
                            }

                        }else{
                            toastLong("订单为空!");
                        }
                    }
                });

        // These settings go on ImagePicker's shared instance, so they apply to every
        // ImageGridActivity launched from the popup. The limit of 5 matches the five URL slots.
        // Crops use an 800x800 frame and are saved as 1000x1000 files.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪
        imagePicker.setSaveRectangle(true);                 //是否按矩形区域保存
        imagePicker.setSelectLimit(5);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                   //裁剪框的宽度
        imagePicker.setFocusHeight(800);                  //裁剪框的高度
        imagePicker.setOutPutX(1000);                       //保存文件的宽度
        imagePicker.setOutPutY(1000);                       //保存文件的高度

    }

    @Override
    public void initData() {
        userInfo = Util.getUserInfo();
        mWritePresenter = new PingJiaWritePresenter(this);
        // The cast yields null when the extra is absent; the publish handler checks for that.
        mOrderBean = (OrderItemBean.DataBean) getIntent().getSerializableExtra("order");
    }

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_pinjiawrite;
    }

    @Override
    public void setListener() {

        // Relies on initAllView having assigned mImgImg, which is the tappable add-photo image.
        mImgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWindow();
            }
        });


    }

    @Override
    public void successView(PingJiaBean dataBean) {

        // A result of 0 means the review was stored, and the screen closes. Any other value shows
        // the server's data text and keeps the user's input for another try.
        if (dataBean.getResult()==0){
            toastLong("添加评论成功!");
            finish();
        }else{
            toastLong(dataBean.getData());
        }

    }

    private void initAllView() {
        mTool = (ToolTitle) findViewById(R.id.tool);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mImgImg = (ImageView) findViewById(R.id.img_img);
        mChoseOn = (ChoseView) findViewById(R.id.chose_on);
        mChoseTh = (ChoseView) findViewById(R.id.chose_th);
        mChoseFo = (ChoseView) findViewById(R.id.chose_fo);
        mChoseFi = (ChoseView) findViewById(R.id.chose_fi);
        mLnRoot = (LinearLayout) findViewById(R.id.ln_root);
        mImg1 = (ImageView) findViewById(R.id.img1);
        mImg2 = (ImageView) findViewById(R.id.img2);
        mImg3 = (ImageView) findViewById(R.id.img3);
        mImg4 = (ImageView) findViewById(R.id.img4);

        // Each ChoseView writes one field: chose_on sets service, chose_th car, chose_fo driver
        // and chose_fi punctuality.
        mChoseOn.setChoseListener(new ChoseView.ChoseListener() {
            @Override
            public void onCheckListener(int s) {
                serviceRating = s;
            }
        });

        mChoseTh.setChoseListener(new ChoseView.ChoseListener() {
            @Override
            public void onCheckListener(int s) {
                carRating = s;
            }
        });

        mChoseFo.setChoseListener(new ChoseView.ChoseListener() {
            @Override
            public void onCheckListener(int s) {
                driverRating = s;
            }
        });

        mChoseFi.setChoseListener(new ChoseView.ChoseListener() {
            @Override
            public void onCheckListener(int s) {
                punctualityRating = s;
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's item result code is handled. A cancelled picker or any other result
        // code is ignored without a message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {              //添加图片返回
            // Request code 1 is the one both popup buttons use.
            if (data != null && requestCode == 1) {
                // The picked items carry local file paths, and those paths are turned into the
                // files sent in the upload.
                final ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images.size() > 0) {
                    ArrayList<File> files = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        File file = new File(images.get(i).path);
                        files.add(file);
                    }
                    // One multipart POST carries the uid, act and token fields plus every file
                    // under the key "file[]". tag(this) links the request to this activity in
                    // OkGo.
                    OkGo.<String>post("https://biz.tripshop.example/trip/api/uploadpic.php")
                            .tag(this)
                            .params("uid", userInfo.getUid())
                            .params("act", "upload")
                            .params("token", userInfo.getAuth())
                            .addFileParams("file[]", files)
                            .execute(new StringCallback() {
                                @Override
                                public void onStart(Request<String, ? extends Request> request) {
                                    super.onStart(request);
                                    // The dialog stays up until onFinish, which dismisses it after
                                    // either success or error.
                                    showDialog("上传图片中!");
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    // A body that fails to parse, or a null field such as data, is
                                    // caught and reported as a generic upload failure.
                                    try {
                                        Gson gson = new Gson();
                                        UpLoadFileBean upLoadFileBean = gson.fromJson(response.body(), UpLoadFileBean.class);
                                        // Success is tested by comparing the result to the string
                                        // "0", while the review response in successView compares
                                        // an int.
                                        if (upLoadFileBean.getResult().equals("0")) {
                                            ArrayList<String> photos = upLoadFileBean.getData();
                                            // Returned URLs are mapped to slots by position: index
                                            // 0 goes to tempFilePath and index 1 to 4 go to img1
                                            // to img4. With the picker limit of 5, every slot can
                                            // be filled. Any extra entry falls through the switch.
                                            // A later batch first clears every slot and preview
                                            // 1 to 4, so no URL from an earlier upload remains.
                                            tempFilePath = null;
                                            img1 = null;
                                            img2 = null;
                                            img3 = null;
                                            img4 = null;
                                            mImg1.setImageDrawable(null);
                                            mImg2.setImageDrawable(null);
                                            mImg3.setImageDrawable(null);
                                            mImg4.setImageDrawable(null);
                                            // The loop runs once per returned URL. For example,
                                            // three URLs fill tempFilePath, img1 and img2 and show
                                            // previews in mImgImg, mImg1 and mImg2.
                                            for (int i = 0; i < photos.size(); i++) {
                                                switch (i) {
                                                    case 0:
                                                        tempFilePath = photos.get(0);
                                                        // Slot 0 is previewed from the local picked file in
                                                        // the add-photo button itself, not from the returned
                                                        // URL. The other slots load their server URL.
                                                        ImageLoader.loadImageRec(mContext, images.get(i).path, mImgImg);
                                                        break;
                                                    case 1:
                                                        img1 = photos.get(1);
                                                        ImageLoader.loadImageRec(mContext, photos.get(i), mImg1);
                                                        break;
                                                    case 2:
                                                        img2 = photos.get(2);
                                                        ImageLoader.loadImageRec(mContext, photos.get(i), mImg2);
                                                        break;
                                                    case 3:
                                                        img3 = photos.get(3);
                                                        ImageLoader.loadImageRec(mContext, photos.get(i), mImg3);
                                                        break;
                                                    case 4:
                                                        img4 = photos.get(4);
                                                        ImageLoader.loadImageRec(mContext, photos.get(i), mImg4);
                                                        break;
                                                }
                                            }
                                        } else {
                                            // On a non-zero result the server's message is shown
                                            // and no slot is changed.
                                            toastLong(upLoadFileBean.getMsg());
                                        }
                                    } catch (Exception e) {
                                        toastLong("图片上传失败!");
                                    }

                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissDialog();
                                }
                            });
                }
            } else {
                // Reached when the picker returned items but data is null or the request code is
                // not 1.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The first call builds the popup and wires its buttons. Every call then toggles it: it hides
     * if showing and otherwise shows.
     */
    private void showWindow() {
        if (popupView == null) {
            popupView = makeView(R.layout.view_upload_photo_window);
            // A width of -1 fills the parent, and the height is the value AppUtils.getHeight
            // returns. The popup therefore covers the screen, and its outer area acts as a dimmed
            // background.
            popupWindow = new PopupWindow(popupView, -1, AppUtils.getHeight(this));
            LinearLayout window = (LinearLayout) popupView.findViewById(R.id.ll_window);
            LinearLayout content = (LinearLayout) popupView.findViewById(R.id.ll_content);
            final TextView tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
            final TextView tv_photo = (TextView) popupView.findViewById(R.id.tv_photo);
            final TextView tv_select = (TextView) popupView.findViewById(R.id.tv_select);
            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    popupWindow.dismiss();
                }
            });

            tv_select.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Opens the gallery grid; the result comes back to onActivityResult with
                    // request code 1.
                    Intent intent = new Intent(mContext, ImageGridActivity.class);
                    startActivityForResult(intent, 1); //打开图库选择图片
                    popupWindow.dismiss();
                }
            });

            tv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Opens the same grid activity with EXTRAS_TAKE_PICKERS set to true, so it
                    // starts on the camera. The result returns under the same request code 1.
                    Intent intent = new Intent(mContext, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                    startActivityForResult(intent, 1);                          //打开拍照选择图片
                    popupWindow.dismiss();
                }
            });
            // A tap anywhere on the outer layout dismisses the popup.
            window.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    popupWindow.dismiss();
                }
            });
            // Swallow clicks on the content so they don't reach the dismissing background
            content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                }
            });
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Anchored to the root layout at bottom centre with no offset, so the content panel
            // sits at the screen bottom.
            popupWindow.showAtLocation(mLnRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
