/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, profession,
 * marriage state, plus a link to the description screen. initDataAndEvent binds the views and
 * reads the cached user from UserInfoStore, then init fills the rows through setData. Each row
 * click opens a picker, a dialog or a child activity, and the chosen value goes to updateInfo.
 * updateInfo sends one field to the server and, on success, rewrites that row and the cached user,
 * then posts the user on EventBus. The avatar flow chains activity result 21001 (gallery) or 21002
 * (camera) into crop request 21003, which compresses the image and hands it to uploadImage.
 */
package com.welreno.user.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import account.LoginStateEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.JumpTextView;
import com.obtenia.ydlcommon.view.TitleBar;
import com.welreno.im.api.service.IImService;
import com.welreno.user.R;
import com.welreno.user.http.request.HeadParam;
import com.welreno.user.http.request.UserInfoParam;

import app.config5.StatusBarConfig;
import app.feedback.ToastHelper;
import app.net.common.HttpErrorConsumer;
import app.net.common.RxHelper;
import app.user.api.UserRepository;
import app.user2.UserInfoStore;
import app.user3.UserResponse;
import app.util.FileUtils2;
import app.util.PopupWindowUtils;
import ui.dialog.ListDialog;
import toast.ToastUtils;
import com.bumptech.glide.Glide;
import app.link.ServiceLocator;
import transform.HeadTransform;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Registered under the ARouter path "/user/personInfo", so it can be opened by route as well as
 * through newIntent.
 */
@Route(path = "/user/personInfo")
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_NAME = 1;
    private static final int REQUEST_IMAGE = 2;
    /**
     * Birthday picker shared by every tap on the birthday row; the listener set in init turns each
     * date change into an update request.
     */
    public DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
    public TitleBar tb_title;
    private PopupWindow popupWindow;
    public ImageView persion_head_iv, person_head_hint_iv;
    public RelativeLayout persion_head_rel;
    /**
     * Each row shows its current value as right text; setData fills all of them at start and
     * updateInfo rewrites one after a successful save.
     */
    public JumpTextView jtv_nick, jtv_sex, jtv_birthday, jtv_career, jtv_marriage_state,jtv_jianjie;
    public FileUtils2 fileUtils;
    /**
     * Working directory for camera and crop output under FileUtils2.getAppDir(); it is wiped
     * before each new avatar choice, so its files only last for one avatar change.
     */
    private String head_dir;
    /**
     * Camera output file, assigned in showCameraAction and read back when result 21002 arrives.
     */
    public File head_filec;
    /**
     * User read once in initDataAndEvent; when null, setData returns early and the rows keep their
     * layout defaults.
     */
    public UserResponse.UserInfo2 userInfoData;
    private RxPermissions rxPermissions;

    private ArrayList<String> mSelectPath = new ArrayList<>();
    public List<String> name = new ArrayList<>();
    /**
     * Carries two meanings: non-null when startPhotoZoom starts means the image came from the
     * gallery, and after startPhotoZoom it holds the crop output location that result 21003
     * decodes.
     */
    private Uri imgUri;
    /**
     * Path of the latest camera capture; for camera images the crop writes its output back onto
     * this same file.
     */
    private String head_path;


    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, PersonalInfoActivity.class);
        return intent;
    }
    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
       return new StatusBarConfig(true,true);
    }
    /**
     * Binds the views and makes this activity the click listener for every row and the avatar row,
     * then runs init. userInfoData is read before init because setData inside init depends on it.
     */
    @Override
    public void initDataAndEvent() {
        tb_title = findViewById(R.id.tb_title);
        persion_head_iv = findViewById(R.id.persion_head_iv);
        person_head_hint_iv = findViewById(R.id.person_head_hint_iv);
        persion_head_rel = findViewById(R.id.persion_head_rel);
        jtv_nick = findViewById(R.id.jtv_nick);
        jtv_sex = findViewById(R.id.jtv_sex);
        jtv_birthday = findViewById(R.id.jtv_birthday);
        jtv_marriage_state = findViewById(R.id.jtv_marriage_state);
        jtv_career = findViewById(R.id.jtv_career);
        jtv_jianjie = findViewById(R.id.jtv_jianjie);
        userInfoData = UserInfoStore.INSTANCE.getUserInfo().getUserInfo();
        jtv_nick.setOnClickListener(this);
        jtv_sex.setOnClickListener(this);
        jtv_birthday.setOnClickListener(this);
        jtv_career.setOnClickListener(this);
        jtv_marriage_state.setOnClickListener(this);
        jtv_jianjie.setOnClickListener(this);
        persion_head_rel.setOnClickListener(this);
        init();
    }

    public void init() {
        rxPermissions = new RxPermissions(this);
        // The right title icon opens a centered popup; the window is kept in popupWindow.
        tb_title.setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = PopupWindowUtils.showPopupCentered(PersonalInfoActivity.this, tb_title.getRootView(), 0, 0);
            }
        });
        tb_title.setRightImageLeftMargin();
        setData();
        // DatePicker months are zero-based, hence the +1; no part is zero-padded, so month index 0
        // with day 5 ends the value in "-1-5".
        datePickerDialogFragment.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                updateInfo("birthday", year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        });

        fileUtils = new FileUtils2(this);
        // head_dir must be set here, before any click handler builds capture or crop paths from
        // it.
        this.head_dir = FileUtils2.getAppDir() + "/img/head_img/";
    }

    /**
     * Avatar and nickname are read from UserInfoStore, while gender, profession, marriage and
     * birthday come from userInfoData. Glide loads the avatar at 100x100 through HeadTransform and
     * shows the placeholder drawable on error.
     */
    private void setData() {
        if (userInfoData == null) {
            return;
        }
        if (userInfoData == null) {
            return;
        }
        UserInfoStore store = UserInfoStore.INSTANCE;
        String imgUrl = store.getUserInfo().getUserInfo().getHead();
        Glide.with(this)
                .load(imgUrl)
                .override(100, 100).transform(new HeadTransform(PersonalInfoActivity.this))
                .error(R.drawable.platform_head_place_hold_pic)
                .into(persion_head_iv);
        String nickname = store.getUserInfo().getUserInfo().getNick_name();
        if (!TextUtils.isEmpty(nickname)) {
            jtv_nick.setRightText(nickname);
        } else {
            jtv_nick.setRightText("");
        }

        // Any gender code other than 1 shows "女", including 0 and unknown codes.
        if (userInfoData.getGender() == 1) {
            jtv_sex.setRightText("男");
        } else {
            jtv_sex.setRightText("女");
        }
        setCareer(userInfoData.getProfession());
        setMarriage(userInfoData.getMarriage());
        if (userInfoData.getProfession() == 0) {
            jtv_career.setRightText("请选择");
        }
        jtv_birthday.setRightText(userInfoData.getBirthday());
    }

    /**
     * Code 0 shows "请选择", and codes 1 to 4 match the career dialog's list in order. Any other code
     * leaves the previous text in place.
     */
    private void setCareer(int profession) {

        switch (profession) {
            case 0:
                jtv_career.setRightText("请选择");
                break;
            case 1:
                jtv_career.setRightText("学生党");
                break;
            case 2:
                jtv_career.setRightText("上班族");
                break;
            case 3:
                jtv_career.setRightText("全职父母");
                break;
            case 4:
                jtv_career.setRightText("商人");
                break;
        }
    }

    /**
     * Code 0 shows "请选择", and codes 1 to 3 match the marriage dialog's list in order. Any other
     * code leaves the previous text in place.
     */
    private void setMarriage(int marriage) {
        switch (marriage) {
            case 0:
                jtv_marriage_state.setRightText("请选择");
                break;
            case 1:
                jtv_marriage_state.setRightText("单身");
                break;
            case 2:
                jtv_marriage_state.setRightText("恋爱中");
                break;
            case 3:
                jtv_marriage_state.setRightText("已婚");
                break;
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.user_mine_activity_personal_info;
    }

    /**
     * Only RESULT_OK is handled; a cancelled pick, capture or crop simply ends the flow and leaves
     * the avatar unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Gallery pick: storing the picked URI in imgUri before cropping makes
                // startPhotoZoom take its gallery branch and write to a new file.
                case 21001:
                    if (data != null) {
                        imgUri = data.getData();
                        startPhotoZoom(data.getData());
                    }
                    break;

                // Camera capture: clearing imgUri makes startPhotoZoom crop onto head_path. Before
                // Android N the capture file is passed as a file URI; from N on
                // fileUtils.getImageUri supplies the URI.
                case 21002:
                    imgUri = null;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        if (head_filec.exists()) {
                            startPhotoZoom(Uri.fromFile(head_filec));
                        }
                    } else {
                        Uri uri = fileUtils.getImageUri(PersonalInfoActivity.this, head_filec);
                        if (uri != null) {
                            startPhotoZoom(uri);
                        }
                    }
                    break;

                // Crop result: the file behind imgUri is decoded, passed through compressBitmap
                // with 200, saved over the same path and uploaded. If saveBitmap throws
                // IOException the trace is printed and nothing is uploaded. imgUri is then cleared
                // so the next flow starts from the camera branch unless a gallery pick sets it.
                case 21003:
                    if (imgUri != null) {
                        String path = FileUtils2.getFilePath(PersonalInfoActivity.this, imgUri);
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        bitmap = FileUtils2.compressBitmap(bitmap, 200);
                        try {
                            File haha = fileUtils.saveBitmap(bitmap, path);
                            uploadImage(haha.getAbsolutePath(), 1001);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        imgUri = null;
                    }
                    break;
                // Nickname result from SetInfoActivity; the returned text is saved as field
                // "nickName".
                case REQUEST_NAME:
                    String name = SetInfoActivity.getInput(data);
                    updateInfo("nickName", name);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.persion_head_rel) {
            // The chooser opens only after both permissions are granted; RxPermissions' request
            // emits one true only when every requested permission is granted.
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            List<String> name = new ArrayList<>();
                            name.add("相册");
                            name.add("拍照");
                            ListDialog.ListBuilder builder = new ListDialog.ListBuilder(PersonalInfoActivity.this, name, 0);
                            builder.SetOnItemClickLister(new ListDialog.ListBuilder.ItemClickListener() {
                                @Override
                                public void onItemClick(Dialog dialog, View view, int which) {
                                    // Clears head_dir before either choice; here it is recreated
                                    // only if it existed, and showCameraAction or startPhotoZoom's
                                    // ensureDir create it later when needed.
                                    File head_file = new File(head_dir);
                                    if (head_file.exists()) {
                                        fileUtils.deleteRecursive(head_file);
                                        head_file.mkdirs();
                                    }
                                    switch (which) {
                                        //相册
                                        case 0:
                                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                            startActivityForResult(intent, 21001);
                                            dialog.dismiss();
                                            break;
                                        //拍照
                                        case 1:
                                            // A millisecond timestamp in the name gives each
                                            // capture its own file path.
                                            head_path = head_dir + System.currentTimeMillis() + "hand_carmer.jpg";
                                            showCameraAction(21002, head_path);
                                            dialog.dismiss();
                                            break;
                                    }
                                }

                                @Override
                                public void onItemLongClick(Dialog dialog, View view, int which) {

                                }
                            });
                            // The permission answer arrives asynchronously, so the dialog is
                            // skipped if the activity is already finishing.
                            if (!isFinishing()) {
                                builder.create().show();
                            }
                        } else {
                            ToastUtils.showToast(this, "缺少使用相机和读取存储权限，无法获取图片");
                        }
                    });
        } else if (id == R.id.jtv_nick) {
            // The current nickname and the dialog title go in extras; the edited text comes back
            // under REQUEST_NAME.
            Intent intent1 = new Intent(this, SetInfoActivity.class);
            intent1.putExtra("mOldString", jtv_nick.getRightText());
            intent1.putExtra("mTitle", "修改昵称");
            startActivityForResult(intent1, REQUEST_NAME);
        } else if (id == R.id.jtv_sex) {
            List<String> list1 = new ArrayList<>();
            list1.add("男");
            list1.add("女");
            ListDialog.ListBuilder builder = new ListDialog.ListBuilder(PersonalInfoActivity.this, list1, 0);
            builder.SetOnItemClickLister(new ListDialog.ListBuilder.ItemClickListener() {
                @Override
                public void onItemClick(Dialog dialog, View view, int which) {
                    switch (which) {
                        case 0:
                            // Skips the request when the chosen gender equals the cached one; with
                            // no cached user it always sends. List index 0 is sent as code "1" and
                            // index 1 as "2", the codes setData reads.
                            if (userInfoData == null || userInfoData.getGender() != 1) {
                                updateInfo("gender", "1");
                            }
                            dialog.dismiss();
                            break;
                        case 1:
                            if (userInfoData == null || userInfoData.getGender() != 2) {
                                updateInfo("gender", "2");
                            }
                            dialog.dismiss();
                            break;
                    }
                }

                @Override
                public void onItemLongClick(Dialog dialog, View view, int which) {

                }
            });
            builder.create().show();
        } else if (id == R.id.jtv_birthday) {
            // Only opens the shared fragment; saving happens in the date listener set in init.
            datePickerDialogFragment.show(getFragmentManager(), DatePickerDialogFragment.class.getName());
        } else if (id == R.id.jtv_career) {
            List<String> list2 = new ArrayList<>();
            list2.add("学生党");
            list2.add("上班族");
            list2.add("全职父母");
            list2.add("商人");
            ListDialog.ListBuilder builder2 = new ListDialog.ListBuilder(this, list2, 0);
            builder2.SetLastStr("取消");
            builder2.SetLastButton("取消", (dialog, which) -> {
                dialog.dismiss();
            });

            builder2.SetOnItemClickLister(new ListDialog.ListBuilder.ItemClickListener() {
                @Override
                public void onItemClick(Dialog dialog, View view, int which) {

                    // List index maps to profession code which + 1, so "上班族" at index 1 is sent as
                    // "2", which setCareer then shows as the same label.
                    switch (which) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            updateInfo("profession", String.valueOf(which + 1));

                            dialog.dismiss();
                            break;
                    }
                }

                @Override
                public void onItemLongClick(Dialog dialog, View view, int which) {

                }
            });

            builder2.create().show();
        } else if (id == R.id.jtv_marriage_state) {
            List<String> list3 = new ArrayList<>();
            list3.add("单身");
            list3.add("恋爱中");
            list3.add("已婚");
            ListDialog.ListBuilder builder3 = new ListDialog.ListBuilder(this, list3, 0);
            builder3.SetLastStr("取消");
            builder3.SetLastButton("取消", (dialog, which) -> {
                dialog.dismiss();
            });
            builder3.SetOnItemClickLister(new ListDialog.ListBuilder.ItemClickListener() {
                @Override
                public void onItemClick(Dialog dialog, View view, int which) {

                    // List index maps to marriage code which + 1, so "已婚" at index 2 is sent as
                    // "3", matching setMarriage.
                    switch (which) {
                        case 0:
                        case 1:
                        case 2:
                            updateInfo("marriage", String.valueOf(which + 1));
                            dialog.dismiss();
                            break;
                    }
                }

                @Override
                public void onItemLongClick(Dialog dialog, View view, int which) {

                }
            });

            builder3.create().show();
        } else if (id == R.id.jtv_jianjie) {
            // The description is edited in PersonalDesActivity; this screen starts it without
            // waiting for a result.
            startActivity(new Intent(this,PersonalDesActivity.class));
        }
    }

    /**
     * Recreates head_dir, points head_filec at path and starts an image capture under requestCode.
     * The package "com.android.camera" is preferred when it has a launch intent; otherwise any app
     * that handles ACTION_IMAGE_CAPTURE can answer.
     */
    private void showCameraAction(int requestCode, String path) {
        File file = new File(this.head_dir);
        if (file.exists()) {
            this.fileUtils.deleteRecursive(file);
        }
        file.mkdirs();
        this.head_filec = new File(path);
        Intent intent = new Intent();
        if (this.getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
            intent.setPackage("com.android.camera");
        }

        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // Before Android N the raw file URI is passed as EXTRA_OUTPUT; from N on the empty file is
        // created first and the URI from fileUtils.getImageUri is passed instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.head_filec));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("autofocus", true);
            this.startActivityForResult(intent, requestCode);
        } else {
            try {
                this.head_filec.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            Uri uri = this.fileUtils.getImageUri(this, new File(path));
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("autofocus", true);
            this.startActivityForResult(intent, requestCode);
        }

    }

    /**
     * Asks the "com.android.camera.action.CROP" activity for a square 1:1 crop at 200x200, written
     * to a file instead of returned in the Intent, under request 21003. imgUri picks the target:
     * after a gallery pick a new timestamped file in head_dir, after a capture head_path itself.
     * Either way imgUri ends up pointing at the output that result 21003 reads.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);    //输出图片大小
        intent.putExtra("outputY", 200);
        if (imgUri != null) {
            FileUtils2.ensureDir(head_dir);
            imgUri = Uri.fromFile(new File(head_dir + System.currentTimeMillis() + "my_head1.jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("return-data", false);
            startActivityForResult(intent, 21003);
        } else {
            imgUri = Uri.fromFile(new File(head_path));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", false);
            startActivityForResult(intent, 21003);
        }
    }

    /**
     * Sends one field as a UserInfoParam name and value; the progress dialog stays up until
     * success (after the delay) or error. The success switch expects "gender" as "1" or "2", and
     * "profession" and "marriage" as decimal integers, because Integer.valueOf throws on any other
     * text.
     */
    @SuppressLint("CheckResult")
    public void updateInfo(String param_name, String param_val){
        showProgressDialog("保存中...");
        UserRepository.Companion.getApi()
                .updateUserInfo(new UserInfoParam(param_name,param_val))
                .compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resut -> {
                    // On success the progress dialog is dismissed 500 ms later. The error path
                    // dismisses it right away.
                    jtv_sex.postDelayed(() -> {
                        dismissProgressDialog();
                        ToastUtils.showToast("保存成功");
                    }, 500L);
                    // The store's user object is changed in place, so other code that reads
                    // UserInfoStore sees the new value.
                    UserResponse.UserInfo2 userInfo2 = UserInfoStore.INSTANCE.getUserInfo().getUserInfo();
                    switch (param_name) {
                        case "gender":
                            switch (param_val) {
                                case "1":
                                    jtv_sex.setRightText("男");
                                    userInfo2.setGender(1);
                                    break;
                                case "2":
                                    jtv_sex.setRightText("女");
                                    userInfo2.setGender(2);
                                    break;
                            }
                            break;
                        case "nickName":
                            jtv_nick.setRightText(param_val);
                            userInfo2.setNick_name(param_val);
                            try {
                                // A failing IM service lookup or call is swallowed, so the local
                                // update still finishes.
                                ServiceLocator.INSTANCE.getService(IImService.class).updateUserName(param_val);
                            } catch (Exception e) {
                            }
                            break;
                        case "birthday":
                            jtv_birthday.setRightText(param_val);
                            userInfo2.setBirthday(param_val);
                            break;
                        // "homeBg" and "home_desc" change no row on this screen; they only update
                        // the cached user.
                        case "homeBg":
                            userInfo2.setHome_bg(param_val);
                            break;
                        case "home_desc":
                            userInfo2.setDescription(param_val);
                            break;
                        case "profession":
                            setCareer(Integer.valueOf(param_val));
                            userInfo2.setProfession(Integer.valueOf(param_val));
                            break;
                        case "marriage":
                            setMarriage(Integer.valueOf(param_val));
                            userInfo2.setMarriage(Integer.valueOf(param_val));
                            break;
                    }
                    // Posts userInfoData, the object read in initDataAndEvent, to EventBus
                    // subscribers after any field save.
                    EventBus.getDefault().post(userInfoData);

                }, new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull String er) {
                        ToastHelper.Companion.showError(er);
                        dismissProgressDialog();
                    }
                });
    }
    /**
     * Uploads the file at path as a HeadParam; the success result is a map whose "url" entry is
     * the new avatar address.
     */
    @SuppressLint("CheckResult")
    public void uploadImage(String path, int requestCode) {
        // runOnUiThread lets the progress dialog be shown even if this method is called off the
        // main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("保存中...");
            }
        });
        UserRepository.Companion.getApi()
                .updateAvatar
                        (new HeadParam(new File(path)))
                .compose(RxHelper.resultData()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resut -> {
                    dismissProgressDialog();
                    // The result is cast to Map and "url" is read; it may be null, which the
                    // reload below handles.
                    String avatar = (String) ((Map) resut).get("url");
                    if (userInfoData != null) {
                        userInfoData.setHead(avatar);
                    }
                    try {
                        ServiceLocator.INSTANCE.getService(IImService.class).updateUserHead(avatar);
                    } catch (Exception e) {
                    }
                    UserResponse.UserInfo2 userInfo = UserInfoStore.INSTANCE.getUserInfo().getUserInfo();
                    if (userInfo != null) {
                        userInfo.setHead(avatar);
                    }
                    // A LoginStateEvent(true) and the updated user are both posted so subscribers
                    // can refresh the avatar.
                    LoginStateEvent loginStateEvent = new LoginStateEvent(true);
                    EventBus.getDefault().post(loginStateEvent);
                    if (userInfoData != null) {
                        EventBus.getDefault().post(userInfoData);
                    }
                    // A null or empty url falls back to the placeholder drawable, shaped by the
                    // same HeadTransform.
                    if (avatar != null && !"".equals(avatar)) {
                        Glide.with(this)
                                .load(avatar)
                                .override(100, 100).transform(new HeadTransform(PersonalInfoActivity.this))
                                .error(R.drawable.platform_head_place_hold_pic)
                                .into(persion_head_iv);
                    } else {
                        Glide.with(this)
                                .load(R.drawable.platform_head_place_hold_pic)
                                .transform(new HeadTransform(PersonalInfoActivity.this))
                                .into(persion_head_iv);
                    }
                }, new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull String er) {
                        // On failure the error text is shown and the dialog is dismissed at once;
                        // the previous avatar stays.
                        ToastHelper.Companion.showError(er);
                        dismissProgressDialog();
                    }
                });
    }
}
