/*
 * Collects feedback text, an optional phone number and up to five pictures, then posts them with
 * PostFeedback. Pictures come from the camera through resultPhotoPath or from
 * MultiSelectorImagesActivity through the static onRefresh callback. Each change rebuilds three
 * index-aligned lists: selectedList holds converted paths, imgBeanList holds grid cells plus a
 * trailing "+" cell, and fileList holds the files. Every change then re-uploads the whole fileList
 * through uploadImg, which stores the returned view_url in imgPaths. onClick later sends that
 * value as imgs.
 */
package com.lc.zhimiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.adapter.AddPicAdapter;
import com.lc.zhimiaoapp.bean.ImgBean;
import com.lc.zhimiaoapp.conn.PostFeedback;
import com.lc.zhimiaoapp.conn.PostUploadPic;
import com.lc.zhimiaoapp.conn.PostUploadPics;
import com.lc.zhimiaoapp.dialog.ChoosePicDialog;
import com.lc.zhimiaoapp.dialog.SubmitDialog;
import com.lc.zhimiaoapp.util.PictureUtil;
import com.lc.zhimiaoapp.util.Validator;
import com.lc.zhimiaoapp.util.statusbarutil.StatusBarUtil;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 客服
 */
public class CustomServiceActivity extends BasePicActivity implements View.OnClickListener {
    @BoundView(value = R.id.tv_submit, isClick = true)
    TextView tv_submit;
    @BoundView(R.id.grid_img)
    AppAdaptGrid grid_img;
    @BoundView(R.id.et_feedback)
    EditText et_feedback;
    @BoundView(R.id.et_phone)
    EditText et_phone;
    /**
     * Adapter over imgBeanList for the picture grid; it reports delete taps back through
     * setDeletePic.
     */
    private AddPicAdapter addPicAdapter;
    /**
     * Server path string from the latest accepted upload, sent as the feedback's imgs.
     */
    private String imgPaths;
    /**
     * Grid cells: type 0 is a picture with its url, and type 1 is the "+" cell that opens the
     * picker.
     */
    private List<ImgBean> imgBeanList = new ArrayList<>();
    private List<File> fileList = new ArrayList<>();
    /**
     * Converted picture paths; this is also the default_list handed to the album picker.
     */
    private List<String> selectedList = new ArrayList<>();

    /**
     * The field is static so that another screen can hand picked image paths back. It is replaced
     * each time this activity is created, and dropped at onDestroy while it is still this one's.
     */
    public static OnRefresh onRefresh;
    /**
     * Kept so onDestroy can compare by identity and leave a newer instance's callback in place.
     */
    private OnRefresh ownRefresh;

    public interface OnRefresh {
        void onRefreshPicList(List<String> strings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_service);
        setBackTrue();
        setTitleName(getString(R.string.customService));
        StatusBarUtil.setRootViewFitsSystemWindows(CustomServiceActivity.this, false);
        initView();
        // Replaces the whole selection with the returned paths rather than adding to it, then
        // re-uploads.
        onRefresh = ownRefresh = new OnRefresh() {
            @Override
            public void onRefreshPicList(List<String> strings) {
                Log.e("dr", "相册?");
                imgBeanList.clear();
                selectedList.clear();
                fileList.clear();
                for (int i = 0; i < strings.size(); i++) {
                    try {
                        ImgBean imgBean = new ImgBean();
                        imgBean.url = strings.get(i);
                        imgBean.type = 0;
                        // The three lists share each picture's index. A picture that can't be
                        // converted (IOException) is left out of all three.
                        selectedList.add(PictureUtil.bitmapToPath(strings.get(i)));
                        imgBeanList.add(imgBean);
                        fileList.add(new File(selectedList.get(selectedList.size() - 1)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The "+" cell (type 1) is added only while fewer than 5 images are shown. This
                // matches max_select_count.
                if (imgBeanList.size() < 5) {
                    ImgBean imgBean = new ImgBean();
                    imgBean.type = 1;
                    imgBeanList.add(imgBean);
                }
                addPicAdapter.notifyDataSetChanged();
                uploadImg();
            }
        };

    }

    @Override
    protected void onDestroy() {
        if (onRefresh == ownRefresh) {
            onRefresh = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Empty content is rejected. An empty phone is accepted, a non-empty phone must
                // pass Validator.isMobile, and otherwise a format error toast is shown.
                if (TextUtils.isEmpty(et_feedback.getText().toString())) {
                    UtilToast.show("请输入内容");
                } else if (TextUtils.isEmpty(et_phone.getText().toString()) || Validator.isMobile(et_phone.getText().toString())) {
                    PostFeedback feedback = new PostFeedback(new AsyCallBack<PostFeedback.FeedbackInfo>() {
                        @Override
                        public void onSuccess(String s, int i, Object o, PostFeedback.FeedbackInfo feedbackInfo) throws Exception {
                            // On code "200" a dialog is shown, and confirming it closes this
                            // screen. A success with any other code shows nothing, while onFail
                            // shows the server message.
                            if (feedbackInfo.code.equals("200")) {
                                new SubmitDialog(context) {
                                    @Override
                                    protected void onSure() {
                                        dismiss();
                                        finish();
                                    }
                                }.show();
                            }
                        }

                        @Override
                        public void onFail(String s, int i) throws Exception {
                            UtilToast.show(s);
                        }
                    });
                    try {
                        feedback.apikey = Validator.getApiKey();
                        feedback.device_id = BaseApplication.BasePreferences.readDeviceId();
                        feedback.utoken = BaseApplication.BasePreferences.readToken();
                        feedback.content = et_feedback.getText().toString();
                        feedback.mobile = et_phone.getText().toString();
                        // imgPaths holds the view_url of the last finished upload, "" once every
                        // picture is removed. It stays null if no upload has succeeded yet.
                        feedback.imgs = imgPaths;
                        feedback.execute();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    UtilToast.show("手机号格式错误");
                }
                break;
        }

    }

    /**
     * Starts the grid with a single "+" cell and wires the add and delete handlers over the three
     * lists.
     */
    private void initView() {
        ImgBean imgBean = new ImgBean();
        imgBean.type = 1;
        imgBean.url = "";
        imgBeanList.add(imgBean);
        grid_img.setNumColumns(4);
        addPicAdapter = new AddPicAdapter(context, imgBeanList);
        grid_img.setAdapter(addPicAdapter);
        grid_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only the "+" cell reacts to taps; taps on picture cells are ignored here.
                if (imgBeanList.get(position).type == 1) {
                    new ChoosePicDialog(context) {
                        @Override
                        protected void onCamera() {
                            startCamera(null);
                            dismiss();

                        }

                        @Override
                        protected void onAlbum() {
                            Intent intent = new Intent(context, MultiSelectorImagesActivity.class);
                            intent.putExtra("show_camera", false);
                            // The picker is capped at 5, matching the limit at which the "+" cell
                            // stops being added.
                            intent.putExtra("max_select_count", 5);
                            intent.putExtra("select_count_mode", 1);
                            intent.putExtra("default_list", (Serializable) selectedList);
                            startActivity(intent);
                            dismiss();
                        }
                    }.show();
                }
            }
        });
        addPicAdapter.setDeletePic(new AddPicAdapter.DeletePic() {
            @Override
            public void onDeletePic(int idx) {
                // When one cell is left, the selection is reset to a lone "+" cell and imgPaths to
                // "", and no upload is made.
                if (imgBeanList.size() == 1) {//仅剩一项时重置为+号
                    selectedList.clear();
                    imgBeanList.clear();
                    ImgBean imgBean = new ImgBean();
                    imgBean.type = 1;
                    imgBeanList.add(imgBean);
                    imgPaths = "";
                    fileList.clear();
                } else {
                    // Otherwise only selectedList loses idx. fileList is rebuilt from the
                    // remaining paths and the full set is uploaded again.
                    selectedList.remove(idx);
                    fileList.clear();
                    for (int i = 0; i < selectedList.size(); i++) {
                        fileList.add(new File(selectedList.get(i)));
                    }
                    uploadImg();
                }

            }
        });
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        try {
            Log.e("dr", "拍照?");
            imgBeanList.clear();
            fileList.clear();
            selectedList.add(PictureUtil.bitmapToPath(photoPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < selectedList.size(); i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.url = selectedList.get(i);
            imgBean.type = 0;
            imgBeanList.add(imgBean);
            fileList.add(new File(selectedList.get(i)));
        }
        // For example, 2 pictures plus a new photo give 3 picture cells and a "+" cell, while 5
        // pictures get no "+" cell.
        if (selectedList.size() < 5) {
            ImgBean imgBean = new ImgBean();
            imgBean.type = 1;
            imgBeanList.add(imgBean);
        }
        addPicAdapter.notifyDataSetChanged();
        uploadImg();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera photos are written under a ZhiMiaoApp folder in external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZhiMiaoApp";

    }

    /**
     * Sends the whole current fileList. Exactly one file goes through PostUploadPic, and any other
     * count, including zero, goes through PostUploadPics.
     */
    private void uploadImg() {
        // Copied now so the callback can tell whether fileList has changed while the request was
        // in flight; List.equals compares the File entries in order.
        final List<File> sentFiles = new ArrayList<>(fileList);
        if (fileList.size() == 1) {
            PostUploadPic pic = new PostUploadPic(new AsyCallBack<PostUploadPic.UploadInfo>() {
                @Override
                public void onSuccess(String s, int i, Object o, PostUploadPic.UploadInfo uploadInfo) throws Exception {
                    // Each successful upload overwrites imgPaths instead of adding to it, unless
                    // the selection has changed since it was sent.
                    if (sentFiles.equals(fileList)) {
                        imgPaths = uploadInfo.view_url;
                    }
                }
            });

            try {
                pic.apikey = Validator.getApiKey();
                pic.device_id = BaseApplication.BasePreferences.readDeviceId();
                pic.utoken = BaseApplication.BasePreferences.readToken();
                pic.file = fileList;
                pic.execute();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            PostUploadPics pics = new PostUploadPics(new AsyCallBack<PostUploadPics.UploadInfo>() {
                @Override
                public void onSuccess(String s, int i, Object o, PostUploadPics.UploadInfo uploadInfo) throws Exception {
                    // A response for an older selection is dropped, so imgPaths only reflects the
                    // files that were current when the reply arrived.
                    if (sentFiles.equals(fileList)) {
                        imgPaths = uploadInfo.view_url;
                    }
                }
            });
            try {
                pics.apikey = Validator.getApiKey();
                pics.device_id = BaseApplication.BasePreferences.readDeviceId();
                pics.utoken = BaseApplication.BasePreferences.readToken();
                pics.file = fileList;
                pics.execute();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
