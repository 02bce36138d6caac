/*
 * Shows a full-screen, swipeable gallery of ParcelableImage paths passed in an intent bundle, one
 * PhotoView per image, with a "current/total" counter. The browse_type extra picks the mode. In
 * "browse" the button saves the current image through a background ImageSaveTask whose callbacks
 * report to a main-thread Handler. In "preview" the button deletes the current image and the
 * edited list is returned as the activity result. In "member" the button and counter are hidden.
 * The images and photoViews lists are shared with the pager adapter and must stay the same length
 * and index-aligned, since removals touch both. Back, the back icon and a tap on a photo all end
 * through finishWithResult.
 */
package com.welreno.medical.pic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import imageloader.ImageLoader;

import com.luck.picture.lib.photoview.PhotoView;
import com.ixlaren.view.imageeditor.utils.FileUtils;
import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.ui.ParcelableImage;
import com.welreno.im.R;

import app.image.ImageLoadCallback;
import app.image.ImageSaveTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

public class MedicalBrowsePicturesActivity extends BaseActivity  implements ViewPager.OnPageChangeListener{
    private ViewPager viewPager;
    private ImageView backView;
    private TextView numView;
    private TextView saveView;
    /**
     * One view per image, created up front and reused by the adapter each time a page is
     * instantiated.
     */
    private List<PhotoView> photoViews ;

    public String browseType; //浏览类型
    public String trendId; //Trend id
    /**
     * Set on any delete in preview mode; returned to the caller as the "chane_state" extra.
     */
    public boolean stateChanged;  //图片有改变
    /**
     * Index of the visible page; save and delete act on it, and onPageSelected keeps it current.
     */
    public int position ;
    public MyAdapter pagerAdapter;
    /**
     * The same list object is handed to MyAdapter and returned in the preview result, so removals
     * through the adapter show up in both.
     */
    private ArrayList<ParcelableImage> images = new ArrayList<>();

    @Override
    public void initDataAndEvent() {

    }

    @Override
    public int layoutResId() {
        // Returns no layout because onCreate sets its own content view.
        return 0;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_activity_browse_pictures);
        viewPager = findViewById(R.id.browse_pictures_vp);
        backView = findViewById(R.id.browse_pictures_back_iv);
        numView = findViewById(R.id.browse_pictures_num_tv);
        saveView = findViewById(R.id.browse_pictures_save_tv);

        setTranslucentStatus();
        Intent intent = getIntent();
        browseType = intent.getStringExtra("browse_type");
        // The "allTrendImages_bd" bundle is required, since its list is read without a null check
        // on the bundle itself.
        Bundle bdImages = intent.getBundleExtra("allTrendImages_bd");
        ArrayList<ParcelableImage> temp = bdImages.getParcelableArrayList("allTrendImages");
        //存储所有画面的image
        if(temp != null) {
            images.addAll(temp);
        }
        if ("browse".equals(browseType)) {
            position = intent.getIntExtra("position", 0);
            saveView.setText("保存");
            trendId = intent.getStringExtra("trend_id");
        } else if ("preview".equals(browseType)){
            position = intent.getIntExtra("position", 0);
            saveView.setText("删除");
        } else if ("member".equals(browseType)) {
            saveView.setVisibility(View.GONE);
            numView.setVisibility(View.GONE);
        }

        // Creates exactly one PhotoView per image, which keeps the adapter's count equal to the
        // image count.
        photoViews = new ArrayList<>();
        //存储所有画面的PhotoView
        for (int i=0; i<images.size(); i++) {
            PhotoView photoView = new PhotoView(this);
            photoViews.add(photoView);
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage(MedicalBrowsePicturesActivity.this);
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save task runs on a new thread while a progress dialog is shown. Its
                // callbacks only post SAVED_SUCCESS or SAVED_FAILED, and the main-thread handler
                // dismisses the dialog and shows the toast.
                if ("browse".equals(browseType)) {
                    //图片下载
                    ImageSaveTask imageSaveRunnable = new ImageSaveTask(MedicalBrowsePicturesActivity.this,images.get(position).getPath(),
                            new ImageLoadCallback() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    getMessageHandler(MedicalBrowsePicturesActivity.this).sendEmptyMessage(SAVED_SUCCESS);
                                }

                                @Override
                                public void onFailure() {
                                    getMessageHandler(MedicalBrowsePicturesActivity.this).sendEmptyMessage(SAVED_FAILED);
                                }


                                @Override
                                public void onFileSaved(File path) {

                                }

                            });
                    showProgressDialog(null);
                    new Thread(imageSaveRunnable).start();
                } else if ("preview".equals(browseType)) {
                    //图片被删除了
                    stateChanged = true;

                        // With more than one image, both branches remove the current one and
                        // refresh the counter. Removal shifts later images down, so the same index
                        // now shows the next image. For example, with 3 images at position 1, one
                        // is removed and the counter reads "2/2".
                        if (getImages(MedicalBrowsePicturesActivity.this).size() > 1) {
                            if (position < (getImages(MedicalBrowsePicturesActivity.this).size() - 1)) {
                                pagerAdapter.removeImage(position);
                                getNumView(MedicalBrowsePicturesActivity.this).setText((position + 1) + "/" + getImages(MedicalBrowsePicturesActivity.this).size());
                            } else {
                                pagerAdapter.removeImage(position);
                                getNumView(MedicalBrowsePicturesActivity.this).setText((position + 1) + "/" + getImages(MedicalBrowsePicturesActivity.this).size());
                            }
                        } else {
                            // Deleting the last remaining image closes the page at once, returning
                            // an empty list with the changed flag set.
                            pagerAdapter.removeImage(position);
                            exitPage(MedicalBrowsePicturesActivity.this);
                        }

                }
            }
        });
        // The counter is 1-based: position 0 of 5 shows "1/5".
        numView.setText(position + 1 + "/" + images.size());
        if (pagerAdapter == null) {
            pagerAdapter = new MyAdapter(MedicalBrowsePicturesActivity.this,photoViews, images);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Jumps to the page the caller asked for; onPageSelected then keeps the position and
        // counter in step.
        viewPager.setCurrentItem(position);

    }

    //点击back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishWithResult so that preview mode still returns its edited list.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Serves the pre-built PhotoViews as pages and loads each image path into its view when the
     * page is created.
     */
    public class MyAdapter extends PagerAdapter {
        private Context context;

        private List<PhotoView> photoViews;
        private List<ParcelableImage> images;

        public MyAdapter(Context context, List<PhotoView> photoViews,List<ParcelableImage> images) {
            this.context = context;
            this.photoViews = photoViews;
            this.images = images;
        }

        @Override
        public int getCount() {
            // The count comes from photoViews, so it matches the image count only while both lists
            // shrink together, as removeImage does.
            return photoViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // With POSITION_NONE, a notifyDataSetChanged after a removal makes the pager rebuild
            // every page from the shortened lists instead of keeping stale views at shifted
            // indexes.
            return POSITION_NONE;      //返回类型参数为POSITION_NONE表明对象被移除，或对象发生改变。
        }

        private void onPhotoTapped(ImageView view, float x, float y) {
            finishWithResult();
        }

        /**
         * Removes the same index from the activity's image list and from the view list, keeping
         * the two aligned before the pager refreshes.
         */
        public void removeImage(int position) {
            getImages(MedicalBrowsePicturesActivity.this).remove(position);
            photoViews.remove(position);
            notifyDataSetChanged();
        }

        public void setPhotoViews(List<PhotoView> photoViews) {
            this.photoViews = photoViews;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View ContainerView = (View) object;
            ((ViewPager)container).removeView(ContainerView);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            FileUtils.INSTANCE.getUriByPath(container.getContext(),images.get(position).getPath());
            // A failed load shows the default image in place of the picture.
            ImageLoader.with(context).load(images.get(position).getPath()).error(R.drawable.meidica_dynamic_default_img).into(photoViews.get(position));
            photoViews.get(position).setOnPhotoTapListener((view, x, y) -> {
                //PhotoView的单击事件；
                onPhotoTapped(view,x,y);
            });

            ((ViewPager)container).addView(photoViews.get(position),0);

            // The view itself is the page key, which is what the identity check in
            // isViewFromObject expects.
            return photoViews.get(position);
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so pages are rebuilt from the lists after a restore.
            return null;
        }
    }

    /**
     * Message codes sent from the save callbacks to messageHandler.
     */
    private static final int SAVED_SUCCESS = 21004;
    private static final int SAVED_FAILED = 21005;

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Static accessors let the anonymous listeners and the adapter reach this activity's private
     * members through an explicit instance.
     */
    public static void exitPage(MedicalBrowsePicturesActivity activity) {
        activity.finishWithResult();
    }

    public static ArrayList<ParcelableImage> getImages(MedicalBrowsePicturesActivity activity) {
        return activity.images;
    }

    public static Handler getMessageHandler(MedicalBrowsePicturesActivity activity) {
        return activity.messageHandler;
    }

    public static TextView getNumView(MedicalBrowsePicturesActivity activity) {
        return activity.numView;
    }

    /**
     * Only preview mode sets a result, reusing the launch intent with "chane_state" and a bundle
     * holding the edited list under "publish_img". Browse and member modes just finish, with no
     * result set.
     */
    private void finishWithResult() {
        if ("browse".equals(browseType)) {

        } else if ("preview".equals(browseType)) {
            Intent intent = this.getIntent();
            Bundle bd = new Bundle();
            intent.putExtra("chane_state", stateChanged);
            bd.putParcelableArrayList("publish_img", images);
            intent.putExtra("bundle", bd);
            this.setResult(Activity.RESULT_OK, intent);
        }

        finish();
    }

    //沉浸式状态栏
    private void setTranslucentStatus() {
        // Translucent status bar is applied only on API 19 and newer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Created together with the activity on the main thread, so messages sent from the save thread
     * are handled here, where the dialog and toasts can be touched.
     */
    private Handler messageHandler = new Handler() {
        @Override
        @SuppressLint("WrongConstant")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVED_SUCCESS :
                    dismissProgressDialog();
                    ToastUtils.showToast(MedicalBrowsePicturesActivity.this, "保存成功");
                    break;
                case SAVED_FAILED :
                    dismissProgressDialog();
                    ToastUtils.showToast(MedicalBrowsePicturesActivity.this, "保存失败");
                    break;
                default:

            }
        }
    };

    @Override
    public void onPageSelected(int i) {
        // Tracking the selected page keeps save and delete acting on the image the user is looking
        // at.
        position = i;
        numView.setText(position + 1 + "/" + images.size());

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
