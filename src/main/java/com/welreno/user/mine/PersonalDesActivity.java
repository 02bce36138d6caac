/*
 * Lets the user edit a personal description and save it to the server. The text box starts with
 * the description from the IM service, or stays empty if that call throws. Saving sends the text
 * under the home_desc type through the user API while a progress dialog shows. On success the text
 * goes into the cached user info and the screen closes. On an error the dialog is dismissed and
 * the message is shown.
 */
package com.welreno.user.mine;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.link.ServiceLocator;

import com.obtenia.ydlcommon.base.BaseActivity;
import com.welreno.im.api.service.IImService;
import com.welreno.user.R;
import com.welreno.user.http.request.UserInfoParam;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.feedback.ToastHelper;

import org.jetbrains.annotations.NotNull;

import app.user2.UserInfoStore;

import app.config5.StatusBarConfig;

import toast.ToastUtils;

import app.net.common.HttpErrorConsumer;
import app.net.common.RxHelper;
import app.user.api.UserRepository;

public class PersonalDesActivity extends BaseActivity {
  public ImageView backButton;
  public TextView titleText;
  public TextView saveText;
  public RelativeLayout contentLayout;
  public EditText descEdit;

  private void onBackClicked(View view) {
    finish();
  }

  private void onSaveClicked(View view) {
    // The type key is fixed to home_desc here, which is the one value the filter in updateInfo
    // lets through.
    updateInfo("home_desc", descEdit.getText().toString());
  }

  @NotNull @Override public StatusBarConfig getStatusViewOptions() {
    return new StatusBarConfig(true, true);
  }

  @Override
  public int layoutResId() {
    return R.layout.user_mine_activity_personal_des;
  }

  @Override
  public void initDataAndEvent() {
   backButton = (ImageView) findViewById(R.id.image_back);
   titleText = (TextView) findViewById(R.id.tv_center_title);
   descEdit = (EditText) findViewById(R.id.edit_des);
   saveText = (TextView) findViewById(R.id.text_save);
   backButton.setOnClickListener(view -> onBackClicked(view));
   saveText.setOnClickListener(view -> onSaveClicked(view));
   init();
  }

  private void init() {
    String des = "";
    try{
      // Any exception leaves des as the empty string, so the box starts blank instead of the
      // screen failing.
      des = ServiceLocator.INSTANCE.getService(IImService.class).getUserInfoDescription();
    }catch (Exception err){

    }
    descEdit.setText(des);
  }

  @SuppressLint("CheckResult")
  private void updateInfo(final String type, final String inputString) {
    showProgressDialog("保存中");
    // The response passes the filter only when type is home_desc, and only then reaches resultData
    // and the main-thread subscriber.
    UserRepository.Companion.getApi()
        .updateUserInfo(new UserInfoParam(type, inputString))
        .filter(response -> type.equals("home_desc"))
        .compose(RxHelper.resultData())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(s -> {
          onSaveSuccess(inputString, s);
        }, new HttpErrorConsumer() {
          @Override public void accept(@NotNull String errorMsg) {
            dismissProgressDialog();
            ToastHelper.Companion.showToast(errorMsg);
          }
        });
  }

  private void onSaveSuccess(String inputString, Object data) throws Exception {
    dismissProgressDialog();
    // The cached user info is given the saved text, so it matches what the server accepted.
    UserInfoStore.INSTANCE.getUserInfo().getUserInfo().setDescription(inputString);
    ToastUtils.showToast("保存成功");
    finish();
  }
}
