/*
 * Collects an avatar, a gender and a nickname and submits them to the user API before leaving the
 * registration flow. Intent extras prefill the icon, the name and the sex. A picked avatar is
 * uploaded at once, and the returned URL is kept in head. On submit, judge() validates the form,
 * then updateInfo sends the gender and then the nickname as a chain. On success it updates the
 * cached user info and routes by isFromSplash and isRegisterFromRedPacket. The camera and crop
 * helpers pass head_filec, imgUri and head_dir between startActivityForResult round trips, and
 * every exit goes through the confirmation dialog.
 */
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

import app.image.ImagePicker;

import app.image.ImageSelectCallback;

import app.log.LogFileManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.feedback.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ui.dialog.ListDialog;

import account.ChatConfig;
import app.user2.UserInfoStore;

import app.user3.UserResponse;

import org.jetbrains.annotations.NotNull;

import event.RegisterFinishEvent;

import app.config5.StatusBarConfig;

import app.util.FileUtils2;

import app.net.common.HttpErrorConsumer;
import app.net.common.RxHelper;

import app.user.api.UserApiService;
import app.user.api.UserRepository;

import ui.dialog.CommonDialog;

import com.bumptech.glide.Glide;

import app.util.ActivityStack;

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
    /**
     * Stays empty until an avatar upload succeeds; updateInfo copies it into the cached user only
     * when it is non-empty, so a prefilled icon is never overwritten with an empty value.
     */
    public String head = "";
    private RxPermissions rxPermissions;
    private String head_dir;

    /**
     * Camera output file; showCameraAction sets it before launching the camera so that the
     * REQUEST_CODE_FILL_CAMER_HEAD result can find the photo.
     */
    public File head_filec;

    /**
     * Crop output target; startPhotoZoom sets it and the REQUEST_CODE_CUT handler reads and then
     * clears it, so a null value means no crop is pending.
     */
    private Uri imgUri;
    private String head_path;

    private int finishNum = 0;

    private static final int REQUEST_CODE_FILL_CAMER_HEAD = 21012; // 手机 拍照
    private static final int IMAGE_PICKER = 32001; // 图片选择
    private static final int REQUEST_CODE_CUT = 21003;  //裁剪照片的request_code

    /**
     * -1 means not chosen yet, and judge() blocks submit while it stays -1; it is sent to the
     * server as a decimal string, e.g. "2".
     */
    private int gender = -1;// 性别 1 男，2 女

    /**
     * Set to true only in the upload success callback; together with a non-empty icon it decides
     * whether the avatar check passes.
     */
    public boolean isSelected;//判断是否选择过头像

    private boolean isFromSplash;//是否从闪屏页过来的标识   用于登录成功后的跳转

    private boolean isRegisterFromRedPacket;


    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }


    /**
     * Must run after initDataAndEvent has bound the views and read the extras, because it
     * dereferences sdv_head, et_nick and tv_sex and reads icon, name and sex.
     */
    public void init() {
        rxPermissions = new RxPermissions(this);

        // Ends with a slash because callers append file names straight onto it.
        head_dir = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/sampleapp/img/" + "head_img/";

        //头像地址
        if (!TextUtils.isEmpty(icon)) {
            Glide.with(this).load(icon).fitCenter().error(R.drawable.user_regist_photo).into(sdv_head);
        }

        //姓名
        if (!TextUtils.isEmpty(name)) {
            et_nick.setText(name);
        }

        //性别
        if (!TextUtils.isEmpty(sex)) {
            // Any non-empty value other than "1" counts as female; for example, "2" and "0" both
            // show 女 and set gender to 2.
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

        // Views are bound here, before init() needs them.
        tb_title = (TitleBar) findViewById(R.id.tb_title);
        sdv_head = (CircleImageView) findViewById(R.id.sdv_head);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        et_nick = (EditText) findViewById(R.id.et_nick);
        rcb_submit = (RoundCornerButton) findViewById(R.id.rcb_submit);


        sdv_head.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        rcb_submit.setOnClickListener(this);

        // Extras are read before init() so that the prefill has values to show.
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
        // Cancelled or failed results are ignored entirely, so imgUri and head_filec keep their
        // previous values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FILL_CAMER_HEAD:// 相机 返回
                    // Clearing imgUri makes startPhotoZoom take its else branch, which writes the
                    // crop result to head_path.
                    imgUri = null;
                    // Before Android N a plain file URI is passed on, but only if the camera
                    // actually wrote the file; from N on, a content URI from FileUtils2 is used,
                    // and a null URI skips cropping.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        if (head_filec.exists()) {
                            Uri uri = Uri.fromFile(head_filec);
                            startPhotoZoom(uri);
                        }
                    } else {
                        Uri uri = new FileUtils2(this).getImageUri(this, head_filec);
                        if (uri != null) {
                            startPhotoZoom(uri);
                        }
                    }
                    break;
                case REQUEST_CODE_CUT:// 裁剪之后
                    if (imgUri != null) {
                        // The cropped image is decoded, compressed, saved back over the same path
                        // as PNG and then uploaded, so the server receives the compressed file.
                        String imgPath = FileUtils2.getFilePath(this, imgUri);
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgPath);
                        myBitmap = FileUtils2.compressBitmap(myBitmap, 200);
                        FileUtils2.saveBitmap(myBitmap, imgPath, Bitmap.CompressFormat.PNG);// 保存裁剪后
                        uploadImage(new File(imgPath).getAbsolutePath(), 1002);
                        // Reset so that a later crop result without a fresh startPhotoZoom call
                        // does nothing.
                        imgUri = null;
                    }
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The back key never finishes the screen directly; only the dialog's 退出 button does.
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sdv_head) {
            ImageSelectCallback bVar = new ImageSelectCallback() {
                @Override
                public void onResult(List<LocalMedia> resultList) {
                    if (resultList.isEmpty()) {
                        return;
                    } else {
                        for (int i = 0; i < resultList.size(); i++) {
                            uploadImage(resultList.get(0).getPath(), 1002);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            };

            // Opens the single-image picker; a non-empty result is uploaded straight away, and a
            // cancel leaves the current avatar unchanged.
            ImagePicker.selectSingleImage(this, bVar);

        } else if (id == R.id.tv_sex) {
            final List<String> strs = new ArrayList<>();
            strs.add("男");
            strs.add("女");
            // Item positions map to gender codes: position 0 (男) gives 1 and position 1 (女) gives
            // 2, and the dialog closes only on those two.
            ListDialog.ListBuilder alertDialogBuilder = new ListDialog.ListBuilder(this, strs, 0);

            alertDialogBuilder.SetOnItemClickLister(new ListDialog.ListBuilder.ItemClickListener() {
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
            // Nothing is sent unless every check in judge() passes.
            if (this.judge()){
                this.setInfo();
            }
        }
    }

    private boolean judge() {
        // Checks run in order and only the first failure is toasted; for example, with no uploaded
        // avatar and an empty icon, the avatar message appears even when the gender and nickname
        // are filled.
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
        // Dismissed by doAfterTerminate in updateInfo on both success and error.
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
        // onPause and onResume toggle the chatting account through UserRouter, but only while
        // ChatConfig.enabled is set.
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
        // Resolves the path to a File, posts it as a HeadParam, unwraps the result with
        // RxHelper.resultData() and handles it on the main thread. A loading drawable fills the
        // avatar view at subscription time, and a failure only shows the error text.
        UserApiService userService = UserRepository.Companion.getApi();
        File file = FileUtils.INSTANCE.getFileByUri(this, imgPath);
        userService.updateAvatar(new HeadParam(file)).compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    dismissProgressDialog();
                    Glide.with(this)
                            .load(R.drawable.user_loading2)
                            .into(sdv_head);
                })
                .subscribe(map -> {
                    // The upload result is treated as a map and its "url" entry becomes the head
                    // value that is later saved in the user cache.
                    String headUrl = (String) ((Map) map).get("url");
                    FillInfoActivity.this.isSelected = true;
                    Glide.with(FillInfoActivity.this)
                            .load(imgPath)
                            .fitCenter()
                            .error(R.drawable.user_regist_photo)
                            .into(FillInfoActivity.this.sdv_head);
                    FillInfoActivity.this.head = headUrl;
                }, new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull String s) {
                        ToastHelper.Companion.show(s);
                    }
                });

    }

    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a square 200x200 crop; with return-data set to false, the image
        // is written to the output URI rather than returned in the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scaleUpIfNeeded", true);// 黑边
        // 设置裁剪区域的宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        // A non-null imgUri gets a new timestamped file under head_dir, so each crop lands in a
        // distinct file; otherwise head_path is used. Both branches store the target in imgUri for
        // the REQUEST_CODE_CUT handler.
        if (imgUri != null) {
            FileUtils2.ensureDir(head_dir);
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

    /**
     * Deletes and recreates head_dir before each capture, so earlier head images are removed, then
     * records head_filec for the result handler.
     */
    private void showCameraAction(int requestCode, String imgPath) {
        File dirs = new File(this.head_dir);
        if (dirs.exists()) {
            new FileUtils2(this).deleteRecursive(dirs);
        }
        dirs.mkdirs();
        head_filec = new File(imgPath);
        Intent intent = new Intent();
        // The camera package is pinned only when it is installed; otherwise any app that handles
        // IMAGE_CAPTURE may answer.
        if (this.getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
            intent.setPackage("com.android.camera");
        }
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {// 从Android 6及之前版本
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("autofocus", true);
            intent.putExtra("output", android.net.Uri.fromFile(head_filec));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, requestCode);
        } else {
            // 从Android 7的nougat版本开始,就不能使用Uri.fromFile了
            try {
                // From N on, the file is created first so that FileUtils2 can build a content URI
                // for it; an IOException is only printed and the camera is still launched.
                head_filec.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Uri contentUri = new FileUtils2(this).getImageUri(this, new File(imgPath));
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("output", contentUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("autofocus", true);
            startActivityForResult(intent, requestCode);
        }
    }

    private void showExitDialog() {
        // 退出 sits on the cancel button and 继续 on the confirm button, which only closes the dialog.
        // Exiting routes the same way as a successful submit and shows the same success toast, but
        // without saving anything.
        new CommonDialog(this).setTitleText("提示").setMessageText("确定退出完善资料？").setCancelButton("退出", (View v) -> {
            if (this.isFromSplash) {
                UserRouter.INSTANCE.mainIntent(this);
                ActivityStack.Companion.finishAllOfClass(InputPhoneActivity.class);
                ActivityStack.Companion.finishAllOfClass(LoginActivity.class);
                this.finish();
            } else {
                if (isRegisterFromRedPacket) {
                    EventBus.getDefault().post(new RegisterFinishEvent());
                    UserRouter.INSTANCE.mainIntent(this);
                    this.finish();
                } else {
                    EventBus.getDefault().post(new RegisterFinishEvent());
                    ActivityStack.Companion.finishAllOfClass(InputPhoneActivity.class);
                    ActivityStack.Companion.finishAllOfClass(LoginActivity.class);
                    this.finish();
                }
            }
            ToastHelper.Companion.showResource(R.string.platform_register_success);

            LogFileManager.Companion.getInstance().logWithCaller("完善资料页退出");
        }).setConfirmButton("继续", (View v) -> {

        }).show();

    }

    /**
     * Sends parameter/value on the io scheduler and, only after that succeeds, the nickname
     * through flatMap. An error in either request skips the success handler and goes to the error
     * consumer, which toasts and logs the message.
     */
    private void updateInfo(String parameter, String value) {
        UserApiService userService = UserRepository.Companion.getApi();
        userService.updateUserInfo(new UserInfoParam(parameter, value))
                .subscribeOn(Schedulers.io())
                .compose(RxHelper.resultData()).flatMap(data -> {
            return userService.updateUserInfo(new UserInfoParam("nickName", this.et_nick.getText().toString())).compose(RxHelper.resultData());
        }).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> {
            this.dismissProgressDialog();
        }).subscribe(data -> {
            // The cache is updated only when a user is stored; navigation still happens when it is
            // null.
            UserResponse userInfo = UserInfoStore.INSTANCE.getUserInfo();
            if (userInfo != null) {
                if (!TextUtils.isEmpty(this.head)) {
                    userInfo.getUserInfo().setHead(this.head);
                }
                userInfo.getUserInfo().setGender(this.gender);
                userInfo.getUserInfo().setNick_name(this.et_nick.getText().toString());
            }

            // From the splash screen it opens the main screen and closes the phone and login
            // screens. In the red-packet registration it posts RegisterFinishEvent and opens the
            // main screen. Otherwise it posts the event and closes the phone and login screens,
            // returning to whatever lies beneath them.
            if (this.isFromSplash) {
                UserRouter.INSTANCE.mainIntent(this);
                ActivityStack.Companion.finishAllOfClass(InputPhoneActivity.class);
                ActivityStack.Companion.finishAllOfClass(LoginActivity.class);
                this.finish();
            } else {
                if (this.isRegisterFromRedPacket) {
                    EventBus.getDefault().post(new RegisterFinishEvent());
                    UserRouter.INSTANCE.mainIntent(this);
                    this.finish();
                } else {
                    EventBus.getDefault().post(new RegisterFinishEvent());
                    ActivityStack.Companion.finishAllOfClass(InputPhoneActivity.class);
                    ActivityStack.Companion.finishAllOfClass(LoginActivity.class);
                    this.finish();
                }
            }

            ToastHelper.Companion.showResource(R.string.platform_register_success);

            LogFileManager.Companion.getInstance().logWithCaller("完善资料成功");
        }, new HttpErrorConsumer() {
            public void accept(@NotNull String msg) {
                ToastHelper.Companion.show(msg);
                LogFileManager.Companion.getInstance().logWithCaller(String.format("完善资料失败%s", msg));
            }
        });
    }
}
