package com.welreno.user.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import router.UserRouter;

import com.luck.picture.lib.entity.LocalMedia;
import com.ixlaren.view.imageeditor.utils.FileUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.CircleImageView;
import com.obtenia.ydlcommon.view.RoundCornerButton;
import com.obtenia.ydlcommon.view.TitleBar;
import com.welreno.user.R;
import com.welreno.user.http.request.HeadParam;
import com.welreno.user.http.request.UserInfoParam;

import de.greenrobot.event.EventBus;

import picker.ImagePicker;

import callback.ImagePickCallback;

import log.LogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import toast.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import dialog.ListDialog;

import account.ChatConfig;
import account.UserHelper;

import bean.UserResponse;

import org.jetbrains.annotations.NotNull;

import event.RegisterFinishEvent;

import status.StatusViewOptions;

import util.FileHelper;
import util.ImageHelper;

import common.ErrorConsumer;
import common.RxUtils;

import api.ApiProvider;
import api.UserApi;

import widget.CommonDialog;

import image.ImageLoader;

import activity.ActivityStack;

/**
 * 类描述：完善资料
 */
public class FillInfoActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar tb_title;
    public CircleImageView sdv_head;
    public TextView tv_sex;
    public EditText et_nick;
    public RoundCornerButton rcb_submit;
    public int type = 0;
    public String name;
    public String icon;
    public String sex;
    public String path;
    public String head = "";
    private RxPermissions rxPermissions;
    private String head_dir;

    public File head_filec;

    private Uri imgUri;
    private String head_path;

    private int finishNum = 0;

    private static final int REQUEST_CODE_FILL_CAMER_HEAD = 21012; // 手机 拍照
    private static final int IMAGE_PICKER = 32001; // 图片选择
    private static final int REQUEST_CODE_CUT = 21003;  //裁剪照片的request_code

    private int gender = -1;// 性别 1 男，2 女

    public boolean isSelected;//判断是否选择过头像

    private boolean isFromSplash;//是否从闪屏页过来的标识   用于登录成功后的跳转

    private boolean isRegisterFromRedPacket;


    @NotNull
    @Override
    public StatusViewOptions getStatusViewOptions() {
        return new StatusViewOptions(true, true);
    }


    public void init() {
        rxPermissions = new RxPermissions(this);

        head_dir = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/sampleapp/img/" + "head_img/";

        //头像地址
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.with(this).load(icon).fitCenter().error(R.drawable.user_regist_photo).into(sdv_head);
        }

        //姓名
        if (!TextUtils.isEmpty(name)) {
            et_nick.setText(name);
        }

        //性别
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("1")) {
                tv_sex.setText("男");
                gender = 1;
            } else {
                tv_sex.setText("女");
                gender = 2;
            }
        }


        //左按钮
        tb_title.setOnLeftTextClick((view, txt) -> {
            showExitDialog();
        });
    }


    @Override
    public void initDataAndEvent() {

        tb_title = (TitleBar) findViewById(R.id.tb_title);
        sdv_head = (CircleImageView) findViewById(R.id.sdv_head);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        et_nick = (EditText) findViewById(R.id.et_nick);
        rcb_submit = (RoundCornerButton) findViewById(R.id.rcb_submit);


        sdv_head.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        rcb_submit.setOnClickListener(this);

        icon = getIntent().getStringExtra("icon");
        name = getIntent().getStringExtra("name");
        sex = getIntent().getStringExtra("sex");
        type = getIntent().getIntExtra("type", 0);
        isFromSplash = getIntent().getBooleanExtra("isFromSplash", false);
        isRegisterFromRedPacket = getIntent().getBooleanExtra("isRegisterFromRedPacket", false);

        init();
    }


    @Override
    public int layoutResId() {
        return R.layout.user_activity_fill_info;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FILL_CAMER_HEAD:// 相机 返回
                    imgUri = null;
                    if (Build.VERSION.SDK_INT < 24) {
                        if (head_filec.exists()) {
                            Uri uri = Uri.fromFile(head_filec);
                            startPhotoZoom(uri);
                        }
                    } else {
                        Uri uri = FileHelper.getUriForFile(this, head_filec);
                        if (uri != null) {
                            startPhotoZoom(uri);
                        }
                    }
                    break;
                case REQUEST_CODE_CUT:// 裁剪之后
                    if (imgUri != null) {
                        String imgPath = FileHelper.getPathFromUri(this, imgUri);
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgPath);
                        myBitmap = ImageHelper.compressBitmap(myBitmap, 200);
                        ImageHelper.saveBitmap(myBitmap, imgPath, Bitmap.CompressFormat.PNG);// 保存裁剪后
                        uploadImage(new File(imgPath).getAbsolutePath(), 1002);
                        imgUri = null;
                    }
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sdv_head) {
            ImagePickCallback bVar = new ImagePickCallback() {
                @Override
                public void onResult(List<LocalMedia> resultList) {
                    if (resultList.isEmpty()) {
                        return;
                    } else {
                        for (int i = 0; i < resultList.size(); i++) {
                            uploadImage(resultList.get(0).m(), 1002);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            };

            ImagePicker.Companion.pickImage(this, bVar);

        } else if (id == R.id.tv_sex) {
            final List<String> strs = new ArrayList<>();
            strs.add("男");
            strs.add("女");
            ListDialog.Builder alertDialogBuilder = new ListDialog.Builder(this, strs, 0);

            alertDialogBuilder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickListener() {
                @Override
                public void onItemClick(final Dialog dialog, View customView, int position) {

                    switch (position) {
                        case 0:
                            tv_sex.setText("男");
                            gender = 1;
                            dialog.dismiss();
                            break;
                        case 1:
                            tv_sex.setText("女");
                            gender = 2;
                            dialog.dismiss();

                            break;
                        default:
                            break;
                    }
                }


                @Override
                public void onItemLongClick(Dialog dialog, View customView, int position) {

                }
            });

            alertDialogBuilder.create().show();

        } else if (id == R.id.rcb_submit) {
            if (this.judge()){
                this.setInfo();
            }
        }
    }

    private boolean judge() {
        if (!this.isSelected && TextUtils.isEmpty(this.icon)) {
            ToastHelper.Companion.show("选个头像吧");
            return false;
        } else if (this.gender == -1) {
            ToastHelper.Companion.show("设置下性别哦");
            return false;
        } else if (TextUtils.isEmpty(this.et_nick.getText().toString())) {
            ToastHelper.Companion.show("大侠，请留个名");
            return false;
        } else if (TextUtils.isEmpty(this.et_nick.getText().toString())) {
            ToastHelper.Companion.show("昵称最多5个字哦");
            return false;
        } else {
            return true;
        }
    }

    private void setInfo() {
        this.showProgressDialog("");
        updateInfo("gender", gender + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (ChatConfig.enabled) {
            UserRouter.INSTANCE.setChattingAccountNone();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ChatConfig.enabled) {
            UserRouter.INSTANCE.setChattingAccountAll();
        }
    }

    /**
     * 上传头像
     */
    public void uploadImage(final String imgPath, int REQUEST_CODE) {
        UserApi userService = ApiProvider.Companion.getUserApi();
        File file = FileUtils.INSTANCE.getFileByUri(this, imgPath);
        userService.uploadHead(new HeadParam(file)).compose(RxUtils.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    dismissProgressDialog();
                    ImageLoader.with(this)
                            .load(R.drawable.user_loading2)
                            .into(sdv_head);
                })
                .subscribe(map -> {
                    String headUrl = map.get("url");
                    FillInfoActivity.this.isSelected = true;
                    ImageLoader.with(FillInfoActivity.this)
                            .load(imgPath)
                            .fitCenter()
                            .error(R.drawable.user_regist_photo)
                            .into(FillInfoActivity.this.sdv_head);
                    FillInfoActivity.this.head = headUrl;
                }, new ErrorConsumer() {
                    @Override
                    public void accept(@NotNull String s) {
                        ToastHelper.Companion.show(s);
                    }
                });

    }

    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scaleUpIfNeeded", true);// 黑边
        // 设置裁剪区域的宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        if (imgUri != null) {
            FileHelper.createDir(head_dir);
            imgUri = Uri.fromFile(new File(head_dir + System.currentTimeMillis() + "my_head1.jpg"));
            intent.putExtra("output", imgUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("return-data", false);
            startActivityForResult(intent, REQUEST_CODE_CUT);
        } else {
            imgUri = Uri.fromFile(new File(head_path));
            intent.putExtra("output", imgUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("return-data", false); // 直接返回数据的话，时间长或者图太大会异常
            intent.putExtra("noFaceDetection", false);// 是否脸部识别
            startActivityForResult(intent, REQUEST_CODE_CUT);
        }
    }

    private void showCameraAction(int requestCode, String imgPath) {
        File dirs = new File(this.head_dir);
        if (dirs.exists()) {
            FileHelper.deleteDir(dirs);
        }
        dirs.mkdirs();
        head_filec = new File(imgPath);
        Intent intent = new Intent();
        if (this.getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
            intent.setPackage("com.android.camera");
        }
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT < 24) {// 从Android 6及之前版本
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("autofocus", true);
            intent.putExtra("output", android.net.Uri.fromFile(head_filec));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, requestCode);
        } else {
            // 从Android 7的nougat版本开始,就不能使用Uri.fromFile了
            try {
                head_filec.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Uri contentUri = FileHelper.getUriForFile(this, new File(imgPath));
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("output", contentUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("autofocus", true);
            startActivityForResult(intent, requestCode);
        }
    }

    private void showExitDialog() {
        CommonDialog.builder(this).title("提示").message("确定退出完善资料？").leftButton("退出", (View v) -> {
            if (this.isFromSplash) {
                UserRouter.INSTANCE.mainIntent(this);
                ActivityStack.Companion.finishByClass(InputPhoneActivity.class);
                ActivityStack.Companion.finishByClass(LoginActivity.class);
                this.finish();
            } else {
                if (isRegisterFromRedPacket) {
                    EventBus.getDefault().post(new RegisterFinishEvent());
                    UserRouter.INSTANCE.mainIntent(this);
                    this.finish();
                } else {
                    EventBus.getDefault().post(new RegisterFinishEvent());
                    ActivityStack.Companion.finishByClass(InputPhoneActivity.class);
                    ActivityStack.Companion.finishByClass(LoginActivity.class);
                    this.finish();
                }
            }
            ToastHelper.Companion.showRes(R.string.platform_register_success);

            LogHelper.Companion.getInstance().writeLog("完善资料页退出");
        }).rightButton("继续", (View v) -> {

        }).show();

    }

    private void updateInfo(String parameter, String value) {
        UserApi userService = ApiProvider.Companion.getUserApi();
        userService.updateUserInfo(new UserInfoParam(parameter, value))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.resultData()).flatMap(data -> {
            return userService.updateUserInfo(new UserInfoParam("nickName", this.et_nick.getText().toString())).compose(RxUtils.resultData());
        }).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> {
            this.dismissProgressDialog();
        }).subscribe(data -> {
            UserResponse userInfo = UserHelper.Companion.getUserResponse();
            if (userInfo != null) {
                userInfo.getUserInfo().setHead(this.head);
                userInfo.getUserInfo().setGender(this.gender);
                userInfo.getUserInfo().setNick_name(this.et_nick.getText().toString());
            }

            if (this.isFromSplash) {
                UserRouter.INSTANCE.mainIntent(this);
                ActivityStack.Companion.finishByClass(InputPhoneActivity.class);
                ActivityStack.Companion.finishByClass(LoginActivity.class);
                this.finish();
            } else {
                if (this.isRegisterFromRedPacket) {
                    EventBus.getDefault().post(new RegisterFinishEvent());
                    UserRouter.INSTANCE.mainIntent(this);
                    this.finish();
                } else {
                    EventBus.getDefault().post(new RegisterFinishEvent());
                    ActivityStack.Companion.finishByClass(InputPhoneActivity.class);
                    ActivityStack.Companion.finishByClass(LoginActivity.class);
                    this.finish();
                }
            }

            ToastHelper.Companion.showRes(R.string.platform_register_success);

            LogHelper.Companion.getInstance().writeLog("完善资料成功");
        }, new ErrorConsumer() {
            public void accept(@NotNull String msg) {
                ToastHelper.Companion.show(msg);
                LogHelper.Companion.getInstance().writeLog(String.format("完善资料失败%s", msg));
            }
        });
    }
}
